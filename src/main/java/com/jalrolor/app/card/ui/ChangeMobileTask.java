/*
 * Submits a phone number change for the signed-in account on a background thread. The request
 * carries the new and old numbers, the password, the code held by the activity and a hashed key.
 * On success the account's phone and token are updated in memory and stored. On the UI thread the
 * progress dialog is closed and a toast is shown, and the activity finishes only when the server
 * accepts.
 */
package com.jalrolor.app.card.ui;

import android.content.ContentValues;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class ChangeMobileTask extends BaseQueryTask<Void, Void, ApiResult> {

    final ModifyMobileActivity activity;

    ChangeMobileTask(ModifyMobileActivity ac) {
        activity = ac;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Uses the same dialog id as onPostExecute, so the progress dialog closes whether the task
        // finishes or is cancelled.
        activity.dismissDialog(10008);
        MyApplication.getInstance().showToast(R.string.msg_op_canceled);
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        ApiResult apiResult = new ApiResult();
        InputStream inputStream = null;
        try {
            final UserAccount account = AccountManager.getInstance().getCurrentAccount();
            JSONObject jsonObject = new JSONObject();
            // Removes hyphens, spaces and plus signs, so "+86 138-0000-0000" becomes
            // "8613800000000"; the same cleaned value is sent and later saved as account.tel.
            String newPhone = activity.phoneEdit.getText().toString().trim().replaceAll("[- +]", "");
            jsonObject.put("newmobile", newPhone)
                    .put("pwd", account.password)
                    .put("oldmobile", account.tel)
                    .put("activecode", activity.verifyCode)
                    .put("uuid", account.uuid)
                    .put("key",HashUtils.hash(account.uuid +account.password));
            // The JSON text is handed to the URL builder as the "para" value; if no stream comes
            // back, the fresh ApiResult made above is returned unchanged.
            inputStream = HttpUtils.openStream(ServerUrls.getChangeMobileUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
            if (inputStream != null) {
                apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
                if (apiResult.isSuccess()) {
                    // Only the tel column goes into ContentValues; the new token reaches storage
                    // through AccountManager.setToken rather than the account row.
                    account.tel = newPhone;
                    account.token = apiResult.data.getString("token");
                    final ContentValues accountValues = new ContentValues();
                    accountValues.put(UserAccount.columns[2], account.tel);
                    account.update(activity.context.getContentResolver(), accountValues);
                    AccountManager.getInstance().setToken(account.token);
                }
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so its clause must come first; each
            // clause keeps whatever apiResult held when the exception was thrown and only replaces
            // its message.
            e.printStackTrace();
            apiResult.message = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            apiResult.message = e.getMessage();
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
        if (result.isSuccess()) {
            MyApplication.getInstance().showToast(R.string.msg_op_successed);
            activity.finish();
        } else {
            MyApplication.getInstance().showToast(result.message);
        }
    }
}
