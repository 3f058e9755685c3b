/*
 * Opens dialog 10008 on the activity; RejectTask posts it before its network call starts.
 */
package com.jalrolor.app.card.ui;

class RejectShowProgressRunnable implements Runnable {

    final RejectTask parent;
    RejectShowProgressRunnable(RejectTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.adapter.activity.showDialog(10008);
    }
}
