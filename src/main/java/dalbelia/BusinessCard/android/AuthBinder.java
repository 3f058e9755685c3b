/*
 * Runs a license check inside the auth service and stores the outcome in the service's authResult,
 * which is also returned. authorize picks exactly one check by priority: a non-empty version file,
 * else a non-empty date file, else a procedure check built from the serial number, auth file,
 * server URL and the service's device identifiers. The value "assets" for either file name is
 * replaced by a fixed path under external storage. A date-based result of -10090 is shown to the
 * user as an expiry warning and then treated as success.
 */
package dalbelia.BusinessCard.android;

import android.os.Binder;
import android.os.Environment;
import android.widget.Toast;

import com.dalbelia.lisence.DateAuthFileOperate;
import com.dalbelia.lisence.ProcedureAuthOperate;
import com.dalbelia.lisence.VersionAuthFileOperate;

public class AuthBinder extends Binder
{
	final AuthService service;

	public AuthBinder(AuthService sv)
	{
		this.service = sv;
	}

	/**
	 * Returns 0 on success; any other value makes AuthConnection report the code and skip
	 * recognition.
	 */
	public int authorize(AuthParams params)
	{
		String serialNumber = params.serialNumber;
		String dateFile = params.dateFile;
		String devCode = params.devCode;
		String authFile = params.authFile;
		String versionFile = params.versionFile;
		String serverUrl = params.serverUrl;

		service.authResult = -1;
		DateAuthFileOperate dateAuthFileOperate;
		if ((versionFile != null) && (!versionFile.equals("")))
		{
			String versionFilePath = versionFile;
			// "assets" is a marker, not a path: it selects wtversion.lsc in the BuCard folder on
			// external storage.
			if (versionFile.equals("assets"))
			{
				versionFilePath = Environment.getExternalStorageDirectory()
						.toString() + "/AndroidWT/BuCard/wtversion.lsc";
			}
			VersionAuthFileOperate versionAuthFileOperate = new VersionAuthFileOperate();
			service.authResult = versionAuthFileOperate.getVersionAuthFile(
					versionFilePath, devCode, "12", "",service.machineCode);
		}
		else if ((dateFile != null) && (!dateFile.equals("")))
		{
			if (dateFile.equals("assets"))
			{
				dateFile = Environment.getExternalStorageDirectory().toString()
						+ "/AndroidWT/BuCard/wtdate.lsc";
			}
			// Chooses between the current and the older date-file format; both branches apply the
			// same -10090 handling.
			Boolean authTypeBoolean = DateAuthFileOperate
					.judgeDateAuthFileBoolean(dateFile);
			dateAuthFileOperate = new DateAuthFileOperate();
			if (authTypeBoolean)
			{
				service.authResult = dateAuthFileOperate.getDateAuth(dateFile,
						devCode, "12",service.machineCode);
				if (service.authResult == -10090)
				{
					// Duration 1 equals Toast.LENGTH_LONG; the message includes the end date read
					// from the date file.
					Toast
							.makeText(
									service.getApplicationContext(),
									"您的授权已于"
											+ dateAuthFileOperate
													.getEndDateString()
											+ "到期，请更新授权，否则识别功能将停止使用！",
									1).show();
					service.authResult = 0;
				}
			}
			else
			{
				service.authResult = dateAuthFileOperate.getOldDateAuth(
						dateFile, devCode,service.machineCode);
				if (service.authResult == -10090)
				{
					Toast
							.makeText(
									service.getApplicationContext(),
									"您的授权已于"
											+ dateAuthFileOperate
													.getEndDateString()
											+ "到期，请更新授权，否则识别功能将停止使用！",
									1).show();
					service.authResult = 0;
				}
			}

		}
		else
		{
			String deviceid = this.service.deviceId;
			String machineCode = this.service.machineCode;
			String androidId = this.service.androidId;
			String simSerial = this.service.simSerial;
			ProcedureAuthOperate procedureAuthOperate = new ProcedureAuthOperate();
			service.authResult = procedureAuthOperate.getDalbeliaAuth("12",
					serialNumber, authFile, deviceid, machineCode, androidId,
					simSerial, serverUrl);
		}
		return service.authResult;
	}
}
