/*
 * Asks the server to delete the roster identified by activity.rosterInfo.did, and removes the
 * matching local RosterGroup rows once the server reports success. The request and the local
 * delete both run in doInBackground. onPostExecute then either clears the roster's saved
 * preference key and finishes RosterActivity, or shows the failure message in a dialog. Any
 * exception during the request becomes code -1 with a message from MyApplication.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.RosterGroup;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.DialogUtil;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.PreferenceHelper;

import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

class DeleteRosterTask extends BaseQueryTask<Void, Void, ApiResult> {

    final RosterActivity activity;
    DeleteRosterTask(RosterActivity rosterActivity) {
        this.activity = rosterActivity;
    }

    @Override
    protected ApiResult doInBackground(Void... params) {
        ApiResult result = new ApiResult();
        InputStream inputStream = null;
        Date now = new Date();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", AccountManager.getInstance().getUuid());
            // timeSpan is the current time in whole seconds: 12,345 ms gives 12 after integer
            // division.
            jsonObject.put("key", AccountManager.getInstance().getKey())
                    .put("timeSpan", now.getTime()/1000)
                    .put("hmcid", activity.rosterInfo.did);
            inputStream = HttpUtils.openStream(ServerUrls.getDeleteRosterUrl("para", jsonObject.toString()), MyApplication.getInstance().getUserAgent());
            // A null stream leaves result as the freshly built ApiResult, so its defaults decide
            // what onPostExecute shows.
            if (inputStream != null) {
                result = ApiResult.parse(HttpUtils.readString(inputStream));
                if (result.isSuccess()) {
                    // Local rows are removed only after the server accepted the delete, so a
                    // failed request keeps them.
                    RosterGroup.deleteAllByUidAndDid(activity.context.getContentResolver(), AccountManager.getInstance().getUuid(), activity.rosterInfo.did);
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
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        if (result.isSuccess()) {
            // Clears the saved preference key for this roster, e.g. "FragmentRosterPerson_" followed by
            // its hmcid.
            PreferenceHelper.getInstance().remove("FragmentRosterPerson_" + activity.rosterInfo.did);
            activity.finish();
        }else{
            DialogUtil.showMessage(activity.context, result.message);
        }
    }
}
