/*
 * Click listener that moves the browser activity's web view one page back in its history.
 */
package com.jalrolor.app.card.ui;

import android.view.View;

class BrowserBackListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserBackListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.goBack();
    }
}
