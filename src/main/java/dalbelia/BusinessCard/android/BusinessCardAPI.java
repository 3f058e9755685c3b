/*
 * Declares the native recognition entry points, backed by a JNI library loaded when the class is
 * first initialized. RecogService calls InitBusinessCard with a language value, the BuCard data
 * directory, the telephony manager and a device fingerprint, and keeps the return code as its init
 * status. The remaining methods expose version text, recognition of an image file, and per-field
 * queries of the results.
 */
package dalbelia.BusinessCard.android;

import android.telephony.TelephonyManager;

import com.dalbelia.lisence.DeviceFP;

public class BusinessCardAPI
{
	static
	{
		// Loads libBusinessCardAndroid.so; if it is absent, class initialization fails and none of
		// these methods can be called.
		System.loadLibrary("BusinessCardAndroid");
	}

	/***************************************************************************
	 * SDK初始化。
	 * 
	 * @param dirPath
	 *            识别所需数据的目录
	 * @param tm
	 *            TelephonyManager在android中取得deviceID使用
	 * @param fp
	 *            设备信息
	 * @return 初始化结果
	 **************************************************************************/
	public native int InitBusinessCard(int language, String dirPath,
			TelephonyManager tm, DeviceFP fp);

	/***************************************************************************
	 * 返回版本号信息
	 **************************************************************************/
	public native String ObtainVersionInfo();

	/***************************************************************************
	 * BuCard 识别功能。
	 * 
	 * @param path
	 *            要识别图像的完整路径
	 * @return 识别结果代码
	 **************************************************************************/
	public native int RecogImage(String path, int reserved);


	/***************************************************************************
	 * BuCard 取指定栏位名称
	 **************************************************************************/
	public native String ObtainFieldName(int position);

	/***************************************************************************
	 * BuCard 取识别结果的数量
	 **************************************************************************/
	public native int ObtainResultCount(int n);

	/***************************************************************************
	 * BuCard 返回指定栏位的识别结果
	 **************************************************************************/
	public native String ObtainRecogResult(int i, int position);
}
