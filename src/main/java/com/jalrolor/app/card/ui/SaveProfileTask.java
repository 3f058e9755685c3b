/*
 * Sends the edited profile in ModifyIDCardActivity.account to the server and, on success, saves it
 * locally. The JSON carries every profile field plus a key hashed from uuid followed by pinCode.
 * The reply's url becomes the account's avatar before AccountManager saves the account, and
 * AccountManager's current account is then written out through UserAccount.save. onPostExecute
 * closes dialog 10008, shows the message, and sets RESULT_OK and finishes only on success.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

class SaveProfileTask extends BaseQueryTask<Void, Void, ApiResult> {
	final ModifyIDCardActivity activity;

	SaveProfileTask(ModifyIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(Void... params) {
		InputStream inputStream = null;
		ApiResult result = new ApiResult();
		try {
			JSONObject jsonObject = new JSONObject();
			// JSONObject.put returns the same object, which lets every field be chained in one
			// statement; the key is the hash of the uuid string with pinCode appended.
			jsonObject.put("username", activity.account.name).put("title", activity.account.title)
					.put("org", activity.account.organization).put("mobile", activity.account.tel)
					.put("phone", activity.account.phone).put("fax", activity.account.fax)
					.put("email", activity.account.email).put("website", activity.account.website)
					.put("address", activity.account.address).put("admin_code", activity.account.adminCode)
					.put("uuid", activity.account.uuid).put("note", activity.account.note)
					.put("key", HashUtils.hash(activity.account.uuid + activity.account.pinCode));
			Logger.debug("ModifyIDCardActivity", "RegisterAsyncTask doInBackground()");
			inputStream = HttpUtils.openStream(ServerUrls.getCreateVcfUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
			if (inputStream != null) {
				result = ApiResult.parse(HttpUtils.readString(inputStream));
				if (result.isSuccess()) {
					// The avatar is taken from the reply's url and set before the save, so the
					// stored account carries it.
					activity.account.avatar = result.url;
                    // A false return is only logged; the task still reports the server's success.
                    boolean updated = AccountManager.getInstance().saveAccount(activity.context.getContentResolver(), activity.account);
                    Logger.debug("ModifyIDCardActivity", "SaveAsyncTask updated " + updated);
                    // Writes AccountManager's current account rather than activity.account itself.
                    UserAccount.save(AccountManager.getInstance().getCurrentAccount(), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.code = -1;
			// Any exception becomes code -1 with a message from MyApplication.getErrorMessage, so
			// the activity stays open and shows it.
			result.message = MyApplication.getInstance().getErrorMessage(e);
		}finally{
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
		MyApplication.getInstance().showToast(result.message);
		if (result.isSuccess()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
