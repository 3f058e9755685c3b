/*
 * Saves the activity's cardInfo to the server and copies the server's answer into local storage.
 * doInBackground sends the account's uuid and key, a timestamp in seconds, the card fields and a
 * change flag through getRosterUrl. On success it turns the reply data into a CardHolderMember,
 * stamps it with the current uuid and saves it through the content resolver. onPostExecute closes
 * dialog 10008, toasts the message and finishes the activity only on success.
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

class IDCardSaveTask extends BaseQueryTask<Boolean, Void, ApiResult> {

  final IDCardLocalDetialActivity activity;

  IDCardSaveTask(IDCardLocalDetialActivity activity) {
    this.activity = activity;
  }

  @Override
  protected ApiResult doInBackground(Boolean... params) {
    ApiResult result = new ApiResult();
    InputStream inputStream = null;
    try {
      JSONObject data = new JSONObject();
      data.put("uuid", AccountManager.getInstance().getUuid());
      data.put("key", AccountManager.getInstance().getKey());
      long timeSpan = new Date().getTime();
      // Milliseconds divided by 1000 give whole seconds, e.g. 12345678 becomes 12345.
      data.put("timeSpan", timeSpan / 1000);
      data.put("username", activity.cardInfo.name);
      data.put("cell", activity.cardInfo.tel);
      data.put("org", activity.cardInfo.organization);
      data.put("fax", activity.cardInfo.fax);
      data.put("phone", activity.cardInfo.phone);
      data.put("email", activity.cardInfo.email);
      data.put("website", activity.cardInfo.website);
      data.put("addr", activity.cardInfo.address);
      data.put("title", activity.cardInfo.title);
      // The caller must pass one Boolean: true sends "change", false sends an empty string. A
      // missing or null argument throws inside the try and ends as code -1.
      data.put("change", params[0] ? "change" : "");
      data.put("admin_code", activity.cardInfo.adminCode);

      inputStream = HttpUtils.openStream(ServerUrls.getRosterUrl("para", data.toString()),
          MyApplication.getInstance().getUserAgent());
      // A null stream leaves the default ApiResult, which is then returned unchanged.
      if (inputStream != null) {
        result = ApiResult.parse(HttpUtils.readString(inputStream));
        if (result.isSuccess()) {
          CardHolderMember member = CardHolderMember.fromJson(result.data);
          // The reply data does not set uuid here; it is filled from the current account before
          // saving, so the row belongs to that account.
          member.uuid = AccountManager.getInstance().getUuid();
          member.saveInDatabase(activity.context.getContentResolver(), null);
        }
      }

    } catch (Exception e) {
      // Any failure, including a bad reply or a failed save, becomes code -1 with a readable
      // message. The stream is closed in the finally block either way.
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
    // On failure the activity stays open and only the toast reports the outcome.
    if (result.isSuccess()) {
      activity.finish();
    }
  }


}
