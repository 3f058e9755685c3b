/*
 * Loads one card into IDCardLocalDetialActivity. While loading it shows dialog 10008. When a
 * result arrives it removes that dialog, then either parses the QR data content as a JSON card and
 * shows it, or toasts the message it was given.
 */
package com.jalrolor.app.card.ui;

import android.os.Bundle;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.utils.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CardLoadCallback extends ResultHandler {

  final IDCardLocalDetialActivity activity;

  CardLoadCallback(IDCardLocalDetialActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean isWaiting() {
    return true;
  }

  @Override
  public void showDownloading() {
    activity.showDialog(10008);

  }

  @Override
  public void showMessage(QrCodeData data, String message) {
    // The dialog is removed before either branch runs, so it closes on success, on parse failure
    // and on a null result alike.
    activity.removeDialog(10008);
    if (data != null) {
      try {
        IdCard card = new IdCard(new JSONObject(data.getContent()));
        // The parsed card reaches the activity's cardInfo only through a Bundle round trip.
        // populateView runs last so it reads the values that were just copied in.
        Bundle b = new Bundle();
        card.writeToBundle(b);
        activity.cardInfo.readFromBundle(b);
        activity.populateView();
      } catch (JSONException e) {
        e.printStackTrace();
        // A malformed JSON body leaves cardInfo untouched and shows the error text instead.
        MyApplication.getInstance().showToast(MyApplication.getInstance().getErrorMessage(e));
      }
    } else {
      MyApplication.getInstance().showToast(message);
    }
    
  }

}
