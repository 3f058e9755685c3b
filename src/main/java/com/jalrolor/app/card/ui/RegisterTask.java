/*
 * Submits a new registration and routes the user by the server's answer. doInBackground posts the
 * phone number, password and verification code held by RegisterActivity. Before branching,
 * onPostExecute dismisses dialog 10008 and re-enables the register button. On success it records
 * the phone as last login and opens LoginOrUpdateAccountDialog for a result. Code 2 offers a
 * dialog leading to LoginActivity through RegisterSuccessDialogListener, and any other outcome
 * just shows the message.
 */
package com.jalrolor.app.card.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册新用户
 * <p/>
 * 参数按JSON格式生成字符串，提交名称para：
 * <p/>
 * mobile，手机号
 * <p/>
 * IRpwd，密码
 * <p/>
 * IRidentifying_code，验证码
 */
class RegisterTask extends BaseQueryTask<Void, Void, ApiResult> {
    final RegisterActivity activity;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        InputStream inputStream = null;
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", activity.account.tel)
                    .put("IRpwd", activity.account.password)
                    .put("IRidentifying_code", activity.verifyCode);
            Logger.debug("RegisterActivity", "RegisterAsyncTask doInBackground() jsonObject " + jsonObject.toString());

            inputStream = HttpUtils.openStream(ServerUrls.getRegisterUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
            // A null stream skips parsing and returns the ApiResult built above.
            if (inputStream != null) {
                apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            apiResult.message = e.getMessage();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            apiResult.message = MyApplication.getInstance().getNetworkErrorMessage();
        } catch (IOException e) {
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
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled run undoes the same UI state as a finished one: the dialog is dismissed and
        // the register button is enabled again.
        activity.dismissDialog(10008);
        activity.registerButton.setEnabled(true);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        activity.dismissDialog(10008);
        activity.registerButton.setEnabled(true);
        if (result.isSuccess()) {
            MyApplication.getInstance().showMessage(result.message);
            AccountManager.getInstance().setLastLoginTel(activity.account.tel);
            Intent intent = LoginOrUpdateAccountDialog.createIntent(activity.context, true, activity.account.tel, activity.account.password);
            // The login dialog is started for a result with request code 1, carrying the phone
            // number and password just registered.
            activity.startActivityForResult(intent, 1);
        } else if (result.code == 2) {
            // code为2时提示去登录
            new AlertDialog.Builder(activity.context)
                    .setMessage(result.message)
                    .setPositiveButton(R.string.go_login, new RegisterSuccessDialogListener(this))
                    .setNegativeButton(R.string.global_cancel, null)
                    .show();
        } else {
            // Every other code just shows the server's or the exception's message.
            MyApplication.getInstance().showMessage(result.message);
        }
    }
}
