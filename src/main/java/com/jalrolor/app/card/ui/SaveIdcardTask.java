/*
 * Uploads a recognised ID card to the server and stores the card the server returns.
 * doInBackground copies each field of activity.recognitionResult, plus the account key, the uuid
 * and a timestamp in seconds, into a JSON query and parses the reply. On success it builds a
 * CardHolderMember, tags it with the current uuid and saves it. onPostExecute removes dialog 10008
 * and shows the message. Only on success does it return the saved card to the caller in an Intent
 * bundle and finish the activity.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HttpUtils;

import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

class SaveIdcardTask extends BaseQueryTask<Void, Void, ApiResult>{
	final IdcardRecognitionResultActivity activity;
	/**
	 * Written by doInBackground after a successful reply, and read by onPostExecute under the same
	 * isSuccess check.
	 */
	private CardHolderMember card;
	SaveIdcardTask(IdcardRecognitionResultActivity activity){
		this.activity = activity;
	}
	@Override
	protected ApiResult doInBackground(Void... params) {
		InputStream inputStream = null;
		ApiResult result = new ApiResult();
		try {
			JSONObject query = new JSONObject();
			query.put("key", AccountManager.getInstance().getKey());
			query.put("uuid", AccountManager.getInstance().getUuid());
			// timeSpan is in whole seconds: milliseconds since the epoch divided by 1000 as a
			// long, so 5250 ms gives 5.
			query.put("timeSpan", new Date().getTime() / 1000l);
			query.put("username", activity.recognitionResult.name);
			query.put("mobile", activity.recognitionResult.tel);
			query.put("org", activity.recognitionResult.organization);
			query.put("fax", activity.recognitionResult.fax);
			query.put("phone", activity.recognitionResult.phone);
			query.put("email", activity.recognitionResult.email);
			query.put("website", activity.recognitionResult.website);
			query.put("address", activity.recognitionResult.address);
			query.put("title", activity.recognitionResult.title);
			// note is always sent empty; the recognised result contributes no note.
			query.put("note", "");
			query.put("admin_code", activity.recognitionResult.adminCode);
			query.put("mm", activity.recognitionResult.pinCode);
			query.put("type", activity.recognitionResult.itemType);
			
			inputStream = HttpUtils.openStream(ServerUrls.getUpdateVcfUrl("para", query.toString()), MyApplication.getInstance().getUserAgent());
			if (inputStream != null) {
				result = ApiResult.parse(HttpUtils.readString(inputStream));
				if (result.isSuccess()) {
					card= CardHolderMember.fromJson(result.data);					
					// The uuid in the server's card is replaced by the current account's uuid
					// before the card is stored.
					card.uuid=AccountManager.getInstance().getUuid();
					card.saveInDatabase(activity.context.getContentResolver(), null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.code = -1;
			result.message = MyApplication.getInstance().getErrorMessage(e);
		} finally {
			HttpUtils.close(inputStream);
		}

		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.removeDialog(10008);
	}
	
	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		activity.removeDialog(10008);
		// The message is shown on failure and on success alike, before the success-only hand-back
		// below.
		MyApplication.getInstance().showToast(result.message);
		if (result.isSuccess()){
			Bundle bundle = new Bundle();
			card.writeToBundle(bundle);
			Intent data = new Intent();
			data.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

}
