/*
 * When run, passes the decoded result and the download success text to the decode thread's
 * handler, reading the text from TaskManager.appContext, which must be set.
 */
package com.jalrolor.app.common.utils;

import com.jalrolor.app.card.R;
import com.jalrolor.app.common.qrcode.data.QrCodeData;

class ShowMessageRunnable implements Runnable {

    final VcfDecodeThread owner;
    /**
     * The result handed on to showMessage with the text.
     */
    final QrCodeData qrResult;

    ShowMessageRunnable(VcfDecodeThread vcfDecodeThread, QrCodeData qrResult) {
        super();
        this.owner = vcfDecodeThread;
        this.qrResult = qrResult;
    }

    @Override
    public void run() {
        owner.handler.showMessage(qrResult, TaskManager.appContext.getString(R.string.msg_download_card_success));
    }
}
