/*
 * Asks the server to send a verification code to the number typed in the activity, identified by
 * the account's uuid and hashed key. Any failure becomes a result with code -1 and a readable
 * message. On success it starts a 60 countdown task named "ModifyMobileActivity" in the activity's
 * time service and clears the code field. The server's or error message is shown either way.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.alnorix.jalrolor.service.ServiceTask;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

class GetVerificationCodeTask extends BaseQueryTask<Void, Void, ApiResult> {
    final ModifyMobileActivity activity;

    GetVerificationCodeTask(ModifyMobileActivity modifyMobileActivity) {
        activity = modifyMobileActivity;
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
            final UserAccount account = AccountManager.getInstance().getCurrentAccount();
            // Same cleaning as ChangeMobileTask, so the number that gets the code matches the
            // number later submitted for the change.
            String phone = activity.phoneEdit.getText().toString().trim().replaceAll("[- +]", "");

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phone)
                    .put("uuid", account.uuid);

            // Logged before the key is added, so the debug line holds only the mobile and uuid.
            Logger.debug("ModifyMobileActivity", "GetVerificationCodeAsyncTask doInBackground() jsonObject " + jsonObject.toString());

            jsonObject.put("key", HashUtils.hash(account.uuid + account.password));

            inputStream = HttpUtils.openStream(ServerUrls.getSendCodeUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
            apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
        } catch (final Exception ex) {
            ex.printStackTrace();
            // The catch-all covers every failure, including parsing, and sets code -1 so the
            // result reads as a failure.
            apiResult.code = -1;
            apiResult.message = MyApplication.getInstance().getErrorMessage(ex);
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
            // 重新启动发送时间
            ServiceTask task = new ServiceTask("ModifyMobileActivity", 60,
                    activity);
            activity.timeService.startTask(task, true);
            activity.codeEdit.setText("");
        }
        // Shown on both paths, so the server's message or the error text always reaches the user.
        MyApplication.getInstance().showToast(result.message);
    }
}
