package com.jalrolor.app.common.utils;

import com.jalrolor.app.common.qrcode.data.QrCodeData;

/**
 * Shows the decoded result's message through the owner thread's handler; it is a Runnable so that
 * it can run on another thread.
 */
class ShowMessageRunnable implements Runnable {

    final QrDecodeThread owner;
    final QrCodeData qrResult;

    ShowMessageRunnable(QrDecodeThread qrDecodeThread, QrCodeData qrResult) {
        super();
        this.owner = qrDecodeThread;
        this.qrResult = qrResult;
    }

    @Override
    public void run() {
        owner.handler.showMessage(qrResult, TaskManager.appContext.getString(2131558683));
    }
}
