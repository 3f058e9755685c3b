/*
 * Saves the card identified by activity.mmCode to the signed-in account on the server. When the
 * server accepts it, the returned CardHolderMember is stored locally under the current uuid.
 * onPostExecute removes dialog 10008, shows the result message and finishes the activity. A
 * cancelled run removes the dialog and finishes without a message. Exceptions become code -1 with
 * a message from MyApplication.
 */
package com.jalrolor.app.card.ui;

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

class SaveYCardTask extends BaseQueryTask<Void, Void, ApiResult> {

    final SaveYCardDialogActivity activity;

    SaveYCardTask(SaveYCardDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        InputStream inputStream = null;
        ApiResult apiResult = new ApiResult();
        Date now = new Date();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", AccountManager.getInstance().getUuid());
            // timeSpan is whole seconds, e.g. 12,345 ms gives 12.
            jsonObject.put("key", AccountManager.getInstance().getKey())
                    .put("timeSpan", now.getTime() / 1000)
                    .put("mm", activity.mmCode);
            inputStream = HttpUtils.openStream(ServerUrls.getSaveYCardUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
            // A null stream leaves the default ApiResult, so nothing is stored.
            if (inputStream != null) {
                apiResult = ApiResult.parse(HttpUtils.readString(inputStream));
                if (apiResult.isSuccess()) {
                    CardHolderMember member = CardHolderMember.fromJson(apiResult.data);
                    member.uuid = AccountManager.getInstance().getUuid();
                    member.saveInDatabase(activity.context.getContentResolver(), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult.code = -1;
            apiResult.message = MyApplication.getInstance().getErrorMessage(e);
        } finally {
            HttpUtils.close(inputStream);
        }
        return apiResult;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // removeDialog, unlike dismissDialog, makes the activity drop the managed dialog, so a
        // later showDialog builds it again.
        activity.removeDialog(10008);
        activity.finish();
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        activity.removeDialog(10008);
        MyApplication.getInstance().showMessage(result.message);
        activity.finish();
    }
}
