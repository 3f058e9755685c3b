package com.jalrolor.app.common.utils;

/**
 * Shows a fixed warning string through the owner thread's handler; needs appContext to be set.
 */
class ShowWarningRunnable implements Runnable {

    final QrDecodeThread owner;

    ShowWarningRunnable(QrDecodeThread qrDecodeThread) {
        super();
        this.owner = qrDecodeThread;
    }

    @Override
    public void run() {
        owner.handler.showMessage(null, TaskManager.appContext.getString(2131558747));
    }
}
