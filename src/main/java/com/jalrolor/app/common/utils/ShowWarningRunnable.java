/*
 * When run, shows the card read error text through the decode thread's handler;
 * TaskManager.appContext must be set first.
 */
package com.jalrolor.app.common.utils;

import com.jalrolor.app.card.R;

class ShowWarningRunnable implements Runnable {

    final VcfDecodeThread owner;

    ShowWarningRunnable(VcfDecodeThread vcfDecodeThread) {
        super();
        this.owner = vcfDecodeThread;
    }

    @Override
    public void run() {
        owner.handler.showMessage(null, TaskManager.appContext.getString(R.string.msg_vcf_read_error));
    }
}
