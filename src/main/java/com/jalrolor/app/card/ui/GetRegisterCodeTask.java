/*
 * Requests a verification code for activity.account.tel and, on success, hands a new ServiceTask
 * to RegisterActivity's timeService. doInBackground sends the mobile number as JSON and maps each
 * exception type to a message. onPostExecute dismisses dialog 10008 and shows the result message
 * whether or not the request succeeded.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.alnorix.jalrolor.service.ServiceTask;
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
 * 获取短信验证码
 * <p/>
 * 参数：手机号mobile
 */
class GetRegisterCodeTask extends BaseQueryTask<Void, Void, ApiResult> {
    final RegisterActivity activity;

    GetRegisterCodeTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        InputStream inputStream = null;
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", activity.account.tel);
            Logger.debug("RegisterActivity", "GetVerificationCodeAsyncTask doInBackground() jsonObject " + jsonObject.toString());
            inputStream = HttpUtils.openStream(ServerUrls.getSendIdentifyingUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
            apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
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
        activity.dismissDialog(10008);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        activity.dismissDialog(10008);
        if (result.isSuccess()) {
            // The ServiceTask is created only for a successful send; the message below is shown in
            // either case.
            ServiceTask task = new ServiceTask("RegisterActivity", 60, activity);
            activity.timeService.startTask(task, true);
        }
        MyApplication.getInstance().showMessage(result.message);
    }
}
