/*
 * Uploads the activity's edited invoiceData for the account on a background thread, identified by
 * uuid and a hashed key. When the server accepts, it writes the value to the account's row by _id.
 * If at least one row changed, it copies the value into the cached current account and saves it.
 * The UI thread closes the dialog and always shows the message, then on success returns RESULT_OK
 * and finishes.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.ContentValues;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.database.AccountsTable;
import com.jalrolor.app.card.database.CardResolver;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class SaveKaiFapiaoTask extends BaseQueryTask<Void, Void, ApiResult> {

	final ModifyKaiFapiaoActivity activity;

	SaveKaiFapiaoTask(ModifyKaiFapiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.dismissDialog(10008);
	}

	@Override
	protected ApiResult doInBackground(Void... params) {
		InputStream inputStream = null;
		ApiResult apiResult = new ApiResult();
		try {
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", activity.account.invoiceData)
					.put("uuid", activity.account.uuid);
			// Logged before the key is added, so the debug line shows only the data and uuid.
			Logger.debug("ModifyKaiFapiaoActivity", "SaveAsyncTask doInBackground() jsonObject " + jsonObject.toString());
			jsonObject.put("key",HashUtils.hash(activity.account.uuid +activity.account.password));
			inputStream = HttpUtils.openStream(ServerUrls.getUpdateFapiaoUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
			if (inputStream != null) {
				apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
				if (apiResult.isSuccess()) {
					//更新数据库和缓存对象
					final ContentValues values = new ContentValues();
					values.put(UserAccount.columns[14], activity.account.invoiceData);
					final int rows = CardResolver.updateRecord(activity.context.getContentResolver(),
							AccountsTable.accountsUri, values, "_id =?", new String[]{String.valueOf(activity.account.id)});
					// When no row matches, the miss is only logged; the returned result still
					// reports the server's success.
					if (rows > 0) {
						// The cached account is changed only after the database write, so the
						// cache never holds a value the row lacks.
						AccountManager.getInstance().getCurrentAccount().invoiceData = activity.account.invoiceData;
						UserAccount.save(AccountManager.getInstance().getCurrentAccount(), true);
					} else {
						Logger.error("ModifyKaiFapiaoActivity", "SaveAsyncTask update local failed");
					}

				}
			}
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
			apiResult.message = e.getMessage();
		} catch (final UnknownHostException e) {
			// UnknownHostException and other IOExceptions both map to the generic network message,
			// while protocol and JSON errors pass on their own text; UnknownHostException extends
			// IOException, so its clause must come first.
			e.printStackTrace();
			apiResult.message = MyApplication.getInstance().getNetworkErrorMessage();
		} catch (final IOException e) {
			e.printStackTrace();
			apiResult.message = MyApplication.getInstance().getNetworkErrorMessage();
		} catch (JSONException e) {
			e.printStackTrace();
			apiResult.message = e.getMessage();
		} finally {
			HttpUtils.close(inputStream);
		}
		return apiResult;
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		activity.dismissDialog(10008);
		// The message is shown before the success check, so failures show it too, but only success
		// sets RESULT_OK and finishes.
		MyApplication.getInstance().showToast(result.message);
		if (result.isSuccess()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

}
