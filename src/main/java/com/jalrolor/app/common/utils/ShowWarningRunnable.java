package com.jalrolor.app.common.utils;

/**
 * Shows a fixed warning string through the owner thread's handler; needs appContext to be set.
 */
class ShowWarningRunnable implements Runnable {

    final VcfDecodeThread owner;

    ShowWarningRunnable(VcfDecodeThread vcfDecodeThread) {
        super();
        this.owner = vcfDecodeThread;
    }

    @Override
    public void run() {
        owner.handler.showMessage(null, TaskManager.appContext.getString(2131558747));
    }
}
