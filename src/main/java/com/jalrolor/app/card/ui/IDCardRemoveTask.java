/*
 * Removes the relation to the activity's card on the server and mirrors that in local storage.
 * doInBackground builds a JSON parameter from the account's uuid and key, a timestamp in seconds
 * and cardInfo.sid, and sends it through getDelRelateUrl. On a successful reply it deletes the
 * matching CardHolderMember rows. onPostExecute closes dialog 10008, toasts the result message and
 * finishes the activity only on success.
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

class IDCardRemoveTask extends BaseQueryTask<Void, Void, ApiResult> {

  final IDCardLocalDetialActivity activity;

  IDCardRemoveTask(IDCardLocalDetialActivity activity) {
    this.activity = activity;
  }

  @Override
  protected ApiResult doInBackground(Void... params) {
    ApiResult result = new ApiResult();
    InputStream inputStream = null;
    try {
      JSONObject data = new JSONObject();
      data.put("uuid", AccountManager.getInstance().getUuid());
      data.put("key", AccountManager.getInstance().getKey());
      long timeSpan = new Date().getTime();
      // Integer division turns milliseconds into whole seconds, e.g. 12345678 ms becomes 12345.
      data.put("timeSpan", timeSpan / 1000);
      data.put("_id", activity.cardInfo.sid);

      inputStream = HttpUtils.openStream(ServerUrls.getDelRelateUrl("para", data.toString()),
          MyApplication.getInstance().getUserAgent());
      // A null stream skips parsing and returns the default ApiResult created above.
      if (inputStream != null) {
        result = ApiResult.parse(HttpUtils.readString(inputStream));
        if (result.isSuccess()) {
          // Local rows are deleted only after the server reports success, so a failed request
          // leaves them in place.
          CardHolderMember.deleteAllByUidAndSid(activity.context.getContentResolver(), AccountManager.getInstance().getUuid(), activity.cardInfo.sid);
        }
      }

    } catch (Exception e) {
      result.code = -1;
      result.message = MyApplication.getInstance().getErrorMessage(e);
      e.printStackTrace();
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
    MyApplication.getInstance().showToast(result.message);
    if (result.isSuccess()) {
      activity.finish();
    }
  }


}
