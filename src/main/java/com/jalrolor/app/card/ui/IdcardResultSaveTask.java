/*
 * Sends the activity's recognitionResult to the server as a new card and returns the stored result
 * to the caller. The request carries the account's uuid and key, a timestamp in seconds and the
 * recognised fields through getRosterUrl, with no change flag. A successful reply becomes a
 * CardHolderMember that is stamped with the current uuid, saved locally and kept in card.
 * onPostExecute closes dialog 10008, toasts the message and, on success, returns the member as
 * RESULT_OK extras before finishing.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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

class IdcardResultSaveTask  extends BaseQueryTask<Void, Void, ApiResult> {

  final IdcardRecognitionResultActivity activity;
  /**
   * Written on the background thread only after the member is saved, and read in onPostExecute
   * only when the result reports success.
   */
  private CardHolderMember card;

  IdcardResultSaveTask(IdcardRecognitionResultActivity activity) {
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
      // Milliseconds divided by 1000 give whole seconds, e.g. 12345678 becomes 12345.
      data.put("timeSpan", timeSpan / 1000);
      data.put("username", activity.recognitionResult.name);
      data.put("cell", activity.recognitionResult.tel);
      data.put("org", activity.recognitionResult.organization);
      data.put("fax", activity.recognitionResult.fax);
      data.put("phone", activity.recognitionResult.phone);
      data.put("email", activity.recognitionResult.email);
      data.put("website", activity.recognitionResult.website);
      data.put("addr", activity.recognitionResult.address);
      data.put("title", activity.recognitionResult.title);
      data.put("admin_code", activity.recognitionResult.adminCode);

      inputStream = HttpUtils.openStream(ServerUrls.getRosterUrl("para", data.toString()),
          MyApplication.getInstance().getUserAgent());
      // A null stream leaves the default ApiResult and card stays null.
      if (inputStream != null) {
        result = ApiResult.parse(HttpUtils.readString(inputStream));
        if (result.isSuccess()) {
          CardHolderMember member = CardHolderMember.fromJson(result.data);
          // The current account's uuid replaces whatever the reply data carried, so the saved row
          // belongs to that account.
          member.uuid = AccountManager.getInstance().getUuid();
          member.saveInDatabase(activity.context.getContentResolver(), null);
          card = member;
        }
      }

    } catch (Exception e) {
      // Any failure in building, sending, parsing or saving becomes code -1 with a readable
      // message. The finally block closes the stream either way.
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
      // The saved member travels back to the caller as Bundle extras on a RESULT_OK intent.
      // setResult must run before finish so the caller receives it.
      Bundle bundle = new Bundle();
      card.writeToBundle(bundle);
      activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
      activity.finish();
    }
  }
}
