/*
 * Asks the server to recover the password for the mobile number typed on the login screen, then
 * shows the server's reply in a message dialog. doInBackground builds a one-field JSON query,
 * fetches the reply and parses it into an ApiResult. Each kind of failure becomes a message rather
 * than an exception. onPostExecute closes dialog 10008 and displays result.message.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.DialogUtil;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordTask extends BaseQueryTask<Void, Void, ApiResult>{

	
	final LoginActivity activity;
	FindPasswordTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected ApiResult doInBackground(Void... params) {
		InputStream inputStream = null;
		// Starts as an empty result, so a null stream or a caught exception still returns an
		// object whose message the UI can show.
		ApiResult result = new ApiResult();		
		try {
			JSONObject query = new JSONObject();
			// The number is trimmed, so leading or trailing spaces typed into the field are not
			// sent.
			query.put("mobile",activity.mobileEdit.getText().toString().trim());
			Logger.debug("NewCardActivity", "FidnPasswordTask QueryJsonObject " + query.toString());
			inputStream = HttpUtils.openStream(ServerUrls.getFindPwdUrl("para", query.toString()), MyApplication.getInstance().getUserAgent());
			if (inputStream != null) {
				result = ApiResult.parse(HttpUtils.readString(inputStream));
			}
		}catch (ClientProtocolException e) {
			e.printStackTrace();
			result.message = e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			// Network failures show the application's generic network message, while protocol and
			// JSON failures show the exception text.
			result.message = MyApplication.getInstance().getNetworkErrorMessage();
		} catch (JSONException e) {
			e.printStackTrace();
			result.message = e.getMessage();
		} finally {
			// Runs whether the request succeeded or threw, so the stream opened above is released
			// on each path.
			HttpUtils.close(inputStream);
		}
		return result;

	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.dismissDialog(10008);
	}
	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		activity.dismissDialog(10008);
		DialogUtil.showMessage(activity.context, result.message);
	}

}
