/*
 * Shows the string from the "extra_org" intent extra in a single text view and keeps the screen on
 * while the activity is visible: the flag is added in onResume and cleared in onStop.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrolor.app.card.R;

public class TextViewTransitionsActivity extends BaseActivity{

	@Override
	protected boolean checkIntent(Intent intent) {
		// Any intent is accepted, including one without the extra.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_text_transitions_activity);
		TextView textView = (TextView) findViewById(R.id.textview);
		textView.setText(getIntent().getStringExtra("extra_org"));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onStop() {
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
