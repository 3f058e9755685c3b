/*
 * Shows one web page in a WebView. The address comes from the intent extra "extra_address", and
 * the screen is titled from "extra_name" when that extra is present. checkIntent stores the
 * address, and onCreate configures the view and loads it. Both the back menu item and the back key
 * step back through the page history first.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.jalrolor.app.card.R;

public final class BrowserActivity extends BaseActivity {

  WebView webView;
  private final View.OnClickListener clickListener = new BrowserBackListener(this);
  private String address;

  @Override
  protected boolean checkIntent(Intent intent) {
	  address = intent.getStringExtra("extra_address");
	  return !TextUtils.isEmpty(address);
  }
  
  @Override
  public void onCreate(Bundle icicle) {
	// A window feature has to be requested before any content is added, so this call comes ahead
	// of super.onCreate and setContentView.
	requestWindowFeature(Window.FEATURE_PROGRESS);
    super.onCreate(icicle);
    Log.w("BrowserActivity", "onCreate");
    // On this early return webView stays null and no page is loaded.
    if (isFinishing()) return;

    Intent intent = getIntent();
    String name = intent.getStringExtra("extra_name");
    if (!TextUtils.isEmpty(name)) {
    	setTitle(name);
    }
    setContentView(R.layout.shwy_browse_activity);

    webView = (WebView) findViewById(R.id.webview);

    webView.setScrollbarFadingEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.setWebViewClient(new BrowserWebViewClient(this));
    webView.setWebChromeClient(new BrowserChromeClient(this));

    // Remove the session cookies.
    CookieManager.getInstance().removeSessionCookie();

    // Loads the address that checkIntent read and found non-empty.
    webView.loadUrl(address);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuItem backItem = menu.add(1, R.id.back_menu_id, 0, R.string.mb_browse_back);
    backItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // A screen that onCreate left at its early return has no page, so it shows no menu.
    return webView != null;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // This runs before each time the menu is shown, so the back item is visible only while the
    // page has an earlier entry to return to.
    menu.findItem(R.id.back_menu_id).setVisible(webView.canGoBack());
    return super.onPrepareOptionsMenu(menu);
  }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.back_menu_id:
      webView.goBack();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the WebView's history in the outgoing state bundle.
		webView.saveState(outState);
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back one page while there is history; only at the first page does the
		// default handling run, which normally closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
