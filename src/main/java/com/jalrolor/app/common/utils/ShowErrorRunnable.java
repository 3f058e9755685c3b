package com.jalrolor.app.common.utils;

/**
 * Shows a fixed error string through the owner thread's handler; needs appContext to be set.
 */
class ShowErrorRunnable implements Runnable {

    final QrDecodeThread owner;

    ShowErrorRunnable(QrDecodeThread qrDecodeThread) {
        super();
        this.owner = qrDecodeThread;
    }

    @Override
    public void run() {
        owner.handler.showMessage(null, TaskManager.appContext.getString(2131558746));
    }
}
