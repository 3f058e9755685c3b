/*
 * Receives a card lookup result for IDCardDetialActivity. On success it renders the card; on
 * failure it offers retry or cancel through ErrorDialogListener.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.R;
import com.jalrolor.app.common.qrcode.data.QrCodeData;
import com.jalrolor.app.common.utils.ResultHandler;
import com.alnorix.jalrolor.utils.DialogUtil;

class IDCardDetailCallback extends ResultHandler {
	final IDCardDetialActivity activity;
	IDCardDetailCallback(IDCardDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showDownloading() {
		activity.showDialog(10008);
	}

	@Override
	public void showMessage(QrCodeData qrdata, String message) {
		// Stored even when null, and before renderCard is called, so the activity always holds the
		// latest result.
		activity.cardSource = qrdata;
		activity.dismissDialog(10008);
		if (qrdata == null) {
			DialogUtil.showChoiceDialog(activity.context,
							message,
							activity.getString(R.string.button_retry),
							activity.getString(R.string.button_cancel),
							new ErrorDialogListener(this));
		} else {
			activity.renderCard();
		}
	}

	@Override
	public boolean isWaiting() {
		return true;
	}
}
