/*
 * Bound service that decides at creation whether this device is licensed and, if so, initializes
 * the native recognition engine. onCreate derives a machine code from the device identifiers, then
 * checks a version init file, the two date init files, or an authorization file, in that order of
 * precedence. Each is compared with the device id or validated against the machine code.
 * initResult holds the native init code when a check passes, -10003 when init throws, and -10012
 * otherwise. onBind hands out the binder created in onCreate.
 */
package dalbelia.BusinessCard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalbelia.lisence.CDKey;
import com.dalbelia.lisence.Common;
import com.dalbelia.lisence.DeviceFP;
import com.dalbelia.lisence.MachineCode;
import com.dalbelia.lisence.ProcedureAuthOperate;
import com.dalbelia.lisence.DalbeliaLSCOperateTools;
import com.dalbelia.lisence.DalbeliaLSCXMLInformation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class RecogService extends Service
{
	private RecogServiceBinder binder;
	RecogResult result;
	String logTag = "RecogService";
	int initResult = -10012;
	Common common;
	private String dataDir;
	private String machineCode;

	public RecogService()
	{
		common = new Common();
		// Fixed at construction to the BuCard folder under the SD path; this is the directory
		// passed to native init.
		dataDir = this.common.getSDPath() + "/AndroidWT/BuCard/";
	}

	/**
	 * Returns the decoded first line of filePath, or an empty string when the file is absent or
	 * any step fails; each call rereads and decodes the file.
	 */
	public String readPasswordFromFile(String filePath)
	{
		String key = "";
		File file = new File(filePath);
		if (file.exists())
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader(file));
				key = reader.readLine();
				reader.close();
				// The raw line is run through getSrcPassword with a fixed key before it is
				// compared with the device id.
				key = this.common.getSrcPassword(key, "wtversion5_5");
			} catch (FileNotFoundException e)
			{
				key = "";
				e.printStackTrace();
			} catch (IOException e)
			{
				key = "";
				e.printStackTrace();
			} catch (Exception e)
			{
				key = "";
				e.printStackTrace();
			} finally
			{
				try
				{
					if (reader != null)
						reader.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return key;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Set in onCreate, which the framework runs before onBind.
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		binder = new RecogServiceBinder(this);

		// 判断key
		Boolean keyEqual = false;

		// 取出手机deviceid，androidid，sim卡序列号，生成授权机器码
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId() + "";
		String androidId = android.provider.Settings.Secure.getString(
				this.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID)
				+ "";
		String simSerial = tm.getSimSerialNumber() + "";

		this.machineCode = new MachineCode().MachineNO("1.0", deviceId,
				androidId, simSerial);

		// A new local Common that shadows the field of the same name.
		Common common = new Common();
		// Four empty slots; readOriginalAuthFileContent replaces the array, and entries 1 to 3 are
		// read from it below.
		String[] str = new String[] { "", "", "", "" };

		DeviceFP fp = new DeviceFP();

		TelephonyManager telephonyManage = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		try
		{
			String wtVersionInitPath = Environment.getExternalStorageDirectory()
					+ "/AndroidWT/wtversioninit.lsc";
			File wtVersionFile = new File(wtVersionInitPath);
			// A version init file takes precedence; when it exists, the date and authorization
			// files are never consulted.
			if (wtVersionFile.exists())
			{
				// A device that reports no device id passes without any comparison.
				if (telephonyManage.getDeviceId() == null)
					keyEqual = true;
				else if (telephonyManage.getDeviceId().equals(
						this.readPasswordFromFile(wtVersionInitPath)))
				{
					fp.deviceid = this.readPasswordFromFile(wtVersionInitPath);
					keyEqual = true;
				}
			}
			else
			{
				String bucardDateInitPath = Environment
						.getExternalStorageDirectory()
						+ "/dalbelia/bucarddateinit.lsc";
				String wtDateInitPath = Environment
						.getExternalStorageDirectory()
						+ "/AndroidWT/wtdateinit.lsc";
				File bucardDateInitfile = new File(bucardDateInitPath);
				File wtDateinitFile = new File(wtDateInitPath);

				// An authorization file is checked only when neither date init file exists; if no
				// authorization file exists either, keyEqual stays false.
				if (!wtDateinitFile.exists() && !bucardDateInitfile.exists())
				{
					ProcedureAuthOperate procedureAuthOperate = new ProcedureAuthOperate();
					String fileName = procedureAuthOperate
							.getOriginalAuthFilePathByProjectType("12");
					String authFilePath = common.getSDPath()
							+ "/AndroidWT/wt.lsc";
					File file = new File(fileName);
					File wtauthfile = new File(authFilePath);
					CDKey wtC = new CDKey();
					if (file.exists() || wtauthfile.exists())
					{
						// The file from the procedure lookup is preferred; otherwise the static
						// ReadAuthFile result is validated.
						if (file.exists())
						{
							str = procedureAuthOperate
									.readOriginalAuthFileContent(fileName);
							// Validation uses entries 2 and 1 of the file content together with
							// this device's machine code.
							keyEqual = wtC.checkjhm(str[2],
									this.machineCode, str[1]);
							// The device id is filled only when it holds no usable value: null, a
							// single space, or the text "null".
							if (fp.deviceid == null
									|| fp.deviceid.equals(" ")
									|| fp.deviceid.equals("null"))
								fp.deviceid = str[3];
						}
						else
						{
							DalbeliaLSCXMLInformation sacnFile = DalbeliaLSCOperateTools
									.ReadAuthFile();
							keyEqual = wtC.checkjhm(sacnFile.anoString,
									machineCode, sacnFile.snoString);
							if (fp.deviceid == null
									|| fp.deviceid.equals(" ")
									|| fp.deviceid.equals("null"))
								fp.deviceid = sacnFile.deviceIdString;
						}
					}
				}
				else if (telephonyManage.getDeviceId() == null)
					keyEqual = true;
				else if (bucardDateInitfile.exists())
				{
					// The BuCard date init file is preferred over the wt one when both exist.
					if (telephonyManage.getDeviceId().equals(
							this.readPasswordFromFile(bucardDateInitPath)))
					{
						fp.deviceid = this
								.readPasswordFromFile(bucardDateInitPath);
						keyEqual = true;
					}
				}
				else if (telephonyManage.getDeviceId().equals(
						this.readPasswordFromFile(wtDateInitPath)))
				{
					fp.deviceid = this.readPasswordFromFile(wtDateInitPath);
					keyEqual = true;
				}
			}
		} catch (Exception ex)
		{
			// Any failure during the checks counts as unlicensed, so init is skipped.
			keyEqual = false;
		}

		try
		{
			if (keyEqual)
			{
				// The fingerprint gets a fixed placeholder id when the platform reports no device
				// id.
				if (telephonyManage.getDeviceId() == null)
				{
					fp.deviceid = "DeviceIdIsNull";
				}

				BusinessCardAPI api = new BusinessCardAPI();
				Date beforeInitDate = new Date();
				// Language value 10 and dataDir go to native init, and its return code becomes
				// initResult.
				initResult = api.InitBusinessCard(10, dataDir,
						telephonyManage, fp);
				Date afterInitDate = new Date();
				// Elapsed milliseconds for native init, logged under TimeTAG.
				Long initTime = afterInitDate.getTime()
						- beforeInitDate.getTime();
				Log.i("TimeTAG", "InitBuCard=" + initTime);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			initResult = -10003;
		}
	}
}
