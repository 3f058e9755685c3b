/*
 * Opens dialog 10008 on the activity; AgreeTask posts it before its network call starts.
 */
package com.jalrolor.app.card.ui;

class AgreeShowProgressRunnable implements Runnable {

    final AgreeTask parent;
    AgreeShowProgressRunnable(AgreeTask parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.adapter.activity.showDialog(10008);
    }
}
