/*
 * Keeps every link navigation inside the browser activity's own web view and resets cookie syncing
 * as each page starts.
 */
package com.jalrolor.app.card.ui;

import android.graphics.Bitmap;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the navigation in this web view rather
        // than handing it elsewhere.
        activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Restarts the sync timer at page start; the chrome client asks for the actual sync when
        // progress reaches 100.
        CookieSyncManager.getInstance().resetSync();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
