package com.jalrolor.app.common.utils;

/**
 * Shows a fixed error string through the owner thread's handler; needs appContext to be set.
 */
class ShowErrorRunnable implements Runnable {

    final VcfDecodeThread owner;

    ShowErrorRunnable(VcfDecodeThread vcfDecodeThread) {
        super();
        this.owner = vcfDecodeThread;
    }

    @Override
    public void run() {
        owner.handler.showMessage(null, TaskManager.appContext.getString(2131558746));
    }
}
