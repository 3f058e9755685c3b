/*
 * Receives the outcome of a card preview started from InfoFragment and either opens the card's
 * detail screen or shows the error, hiding loading dialog 10008 first.
 */
package com.jalrolor.app.card.ui;

import android.os.Bundle;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.IdCard;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.utils.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CardPreviewCallback extends ResultHandler {
	final InfoFragment fragment;
	CardPreviewCallback(InfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void showDownloading() {
		fragment.showLoading(10008);
	}

	@Override
	public void showMessage(QrCodeData qrdata, String message) {
		fragment.hideLoading(10008);
		// The content is parsed as a JSON card. A parse error is shown as a message, and a null
		// result shows the message passed in.
		if (qrdata != null) {
			try {
				JSONObject json = new JSONObject(qrdata.getContent());
				IdCard remoteCard = new IdCard(json);
				Bundle extra = new Bundle();
				remoteCard.writeToBundle(extra);
				extra.putInt("extra_type", R.id.module_roster_person_preview);
				IDCardLocalDetialActivity.start(fragment.getActivity(), extra);
			} catch (JSONException e) {
				e.printStackTrace();
				MyApplication.getInstance().showMessage(MyApplication.getInstance().getErrorMessage(e));
			}
		} else {
			MyApplication.getInstance().showMessage(message);
		}
	}

	@Override
	public boolean isWaiting() {
		return true;
	}

}
