/*
 * Exposes the recognition service to bound clients through calls that share the service's single
 * result object. checkAuthority replaces that object and sets its authCode from the first source
 * given: a version license file, a date license file, or a license file on external storage. It
 * also copies the service's init status into the object. recognizeImage then writes the image
 * status, and the engine version if asked, into that same object. buildRecogResult returns the
 * shared object filled with 13 fields of results only when authCode is 0; otherwise it returns a
 * fresh result holding just the two status codes.
 */
package dalbelia.BusinessCard.android;

import android.os.Binder;
import android.os.Environment;
import android.util.Log;

import com.dalbelia.lisence.DateAuthFileOperate;
import com.dalbelia.lisence.VersionAuthFileOperate;
import com.dalbelia.lisence.DalbeliaAuthOperateTools;
import com.dalbelia.lisence.DalbeliaLSCOperateTools;
import com.dalbelia.lisence.DalbeliaLSCXMLInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RecogServiceBinder extends Binder{
	final RecogService service;
	/**
	 * Used only by recognizeImage; buildRecogResult reads results through a new instance of its
	 * own.
	 */
	BusinessCardAPI api = new BusinessCardAPI();
	
	public RecogServiceBinder(RecogService service) {
		this.service = service;
	}
	//鉴权
	public int checkAuthority(AuthRequest param){
		service.result = new RecogResult();
		// Starting at 0 means the check passes when the chosen date file or default license file
		// does not exist.
		service.result.authCode = 0;
		if (param.versionFilePath != null && !param.versionFilePath.equals(""))
		{
			// The literal "assets" swaps in a fixed path under external storage and overwrites the
			// request's own field.
			if (param.versionFilePath.equals("assets"))
			{
                param.versionFilePath = Environment.getExternalStorageDirectory().toString()
						+"/AndroidWT/BuCard/wtversion.lsc";
			}
			VersionAuthFileOperate cvfao = new VersionAuthFileOperate();
			service.result.authCode = cvfao.verifyVersionAuthFile(param.versionFilePath, param.authKey, "12","");
		}
		else if (param.dateFilePath != null && !param.dateFilePath.equals(""))
		{
			File file = new File(param.dateFilePath);
			if (file.exists())
			{
				//根据时间文件的文件路径判断读取的授权文件是否是旧时间授权文件  true-新时间授权文件  false-旧时间授权文件
				Boolean ifNew = DateAuthFileOperate.judgeDateAuthFileBoolean(param.dateFilePath);
				DateAuthFileOperate cdfao = new DateAuthFileOperate();
				if(ifNew){
					service.result.authCode = cdfao.verifyDateAuthFile(param.dateFilePath, param.authKey, "12");
					// A code of -10090 is treated the same as success.
					if(service.result.authCode==-10090){
						service.result.authCode = 0;
					}
				}else{
					service.result.authCode = cdfao.verifyOldDateAuthFile(param.dateFilePath, param.authKey);
					if(service.result.authCode==-10090){
						service.result.authCode = 0;
					}
				}
			}
		}
		else
		{
			String fileName = service.common.getSDPath() + "/AndroidWT/wt.lsc";
			File file = new File(fileName);
			if (file.exists())
			{
				DalbeliaLSCXMLInformation info=DalbeliaLSCOperateTools.ReadAuthFile();
				//验证   
				service.result.authCode = DalbeliaAuthOperateTools.accordTypeDateNumber("12", info.typeStrings, info.duedateStrings, info.sumStrings);
				// The usage count in the license file is changed only after a passing check, so a
				// failed check leaves it untouched.
				if (service.result.authCode == 0)
				{
					//当验证成功后,处理列队文件（修改使用次数）
					DalbeliaLSCOperateTools.ModifyNumberInAuthFileByProjectType("12");
				}	
			}
		}
		// Stores the engine init result so that the failure path of buildRecogResult can report
		// it.
		service.result.serviceStatus = service.initResult;
		return service.result.authCode;
	};
	//识别数据
	public RecogResult buildRecogResult(){
		Log.e(service.logTag, "ReturnAuthority:" + service.result.authCode);
		if (service.result.authCode == 0)
		{
			BusinessCardAPI m_sdkAPI=new BusinessCardAPI();
			service.result.results = new ArrayList();
			int nResultCount = 0;
			// Fields 0 to 12 are read in order. A field with no results still gets one map with
			// Index 0 and an empty Val, so every field appears at least once. A field with 2
			// results gives two maps, with Index 0 and 1.
			for (int j = 0; j < 13; j++) {
				nResultCount = m_sdkAPI.ObtainResultCount(j);
				Log.e(service.logTag, "字段个数:" + nResultCount);
				String strKey = m_sdkAPI.ObtainFieldName(j);
				Log.e(service.logTag, "键:" + strKey);
				if (nResultCount == 0) {
					HashMap<String, String> tmpMap = new HashMap<String, String>();
					tmpMap.put("nId", j + "");
					tmpMap.put("Index", 0 + "");
					tmpMap.put("Name", strKey);
					tmpMap.put("Val", "");
					service.result.results.add(tmpMap);
				}
				for (int i = 0; i < nResultCount; i++) {
					String strValue = m_sdkAPI.ObtainRecogResult(j, i);
					Log.e(service.logTag, "值:" + strValue);
					HashMap<String, String> tmpMap = new HashMap<String, String>();
					tmpMap.put("nId", j + "");
					tmpMap.put("Index", i + "");
					tmpMap.put("Name",strKey);
					tmpMap.put("Val", strValue);
					service.result.results.add(tmpMap);
				}
			}
			return service.result;
		}
		else {
			// A new object is returned so that a failed check yields no results list, only the
			// auth and service codes.
			RecogResult result = new RecogResult();
			result.authCode = service.result.authCode;
			result.serviceStatus = service.result.serviceStatus;
			return result;
		}
	};
	//返回识别核心初始化结果
	public int getServiceStatus(){
		return service.initResult;
	}
	//识别图像
	public void recognizeImage(AuthRequest param){
		if (param.needVersion)
		{
			service.result.version = api.ObtainVersionInfo();
			Log.e(service.logTag, "识别核心版本号:" + service.result.version);
		}
		// The two Date readings bracket the recognition call, and the gap between them is logged
		// in milliseconds.
		Date date = new Date();
		service.result.imageStatus = api.RecogImage(param.imagePath, 1);
		Date d2 = new Date();
		Log.i("TimeTAG", "LoadImageToMemory=" + (d2.getTime()-date.getTime()));
	};
}
