/*
 * Web chrome callbacks for the browser activity: load progress drives the activity's progress
 * indicator, and the page title becomes the activity title.
 */
package com.jalrolor.app.card.ui;

import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress arrives as 0 to 100 and is multiplied by 100, so 50 becomes 5000. At 100 the
        // cookie sync manager is told to sync.
        activity.setSupportProgress(newProgress * 100);
        if (newProgress == 100) {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}
