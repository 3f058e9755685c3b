package dalbelia.BusinessCard.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.dalbelia.lisence.MachineCode;

/**
 * Runs the licence check: binding returns an AuthBinder, whose authorize reads the device ids and
 * machine code filled in here and writes authResult.
 */
public class AuthService extends Service
{
	int authResult = -1;
	String machineCode;
	String deviceId;
	String androidId;
	String simSerial;

	@Override
	public void onCreate()
	{
		super.onCreate();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId() + "";
		androidId = android.provider.Settings.Secure.getString(
				this.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID)
				+ "";
		simSerial = tm.getSimSerialNumber() + "";
		machineCode = new MachineCode().MachineNO("1.0", deviceId, androidId,
				simSerial);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new AuthBinder(this);
	}
}
