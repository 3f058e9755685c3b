/*
 * Handles two incoming intents: an ACTION_SEND share of vCard text, which requires a logged-in
 * account and starts ParseVcfTask, and any other action, whose data URI must contain a 17-digit
 * code in the expected link form. A matched code is kept in mmCode, and onResume then shows a
 * confirmation dialog once, whose listener gets this activity. saveCard runs SaveYCardTask. Both
 * tasks show the same progress dialog and are cancelled in onDestroy.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.alnorix.jalrolor.utils.DialogUtil;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaveYCardDialogActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * find() accepts the link anywhere in the URI string, and group 1 is exactly the 17 digits
	 * after /mm/.
	 */
	private static final Pattern vcardPattern = Pattern.compile("xycard://c\\.card\\.example/mm/(\\d{17})");
	private static final String[] projection = { "_display_name" }; 
	private Bundle extras;
	private SaveYCardTask saveTask;
	private ParseVcfTask parseTask;
	String mmCode = "";

	final void saveCard() {
		TaskUtils.cancelTask(saveTask);
		saveTask = new SaveYCardTask(this);
		saveTask.execute();
		showDialog(10008);
	}
	
	private void parseVCard() {
		TaskUtils.cancelTask(parseTask);
		parseTask = new ParseVcfTask(this);
		parseTask.execute();
		showDialog(10008);
	}
	
	@Override
	protected boolean checkIntent(Intent intent) {
		extras = intent.getExtras();
		// Any intent is accepted here, with or without extras.
		return true;
	}
	

	@Override
	public void onClick(View v) {
		v.getId();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (action.equals(Intent.ACTION_SEND)) {
			if (!AccountManager.getInstance().isLoggedIn()) {
				MyApplication.getInstance().showToast(R.string.saveycard_request_login_string);
				finish();
				return;
			}
			// The MIME type is compared ignoring case; any other shared type finishes without
			// parsing.
			if ("text/x-vcard".equalsIgnoreCase(type)) {
				parseVCard();
			} else {
				finish();
			}
		} else {
			Uri uri = getIntent().getData();
			// The dialog is deferred to onResume; the flag is set before matching, so it is set
			// even when the activity then finishes.
			pendingDialog = true;
			boolean foundMM = true;
			Matcher matcher = vcardPattern.matcher(uri.toString());
			if (matcher.find()) {
				mmCode = matcher.group(1);
				if (TextUtils.isEmpty(mmCode)) {
					foundMM = false;
				}
			} else {
				foundMM = false;
			}
			Logger.debug("SaveYCardDialogActivity", "find mm "+mmCode);
			if (!foundMM) {
				finish();
			}
			
		}
	}
	/**
	 * Its initializer runs at construction, before onCreate, so the true set there is not
	 * overwritten.
	 */
	private boolean pendingDialog = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(saveTask);
		TaskUtils.cancelTask(parseTask);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (pendingDialog) {
			// Cleared before the dialog is shown, so a later resume does not show it again.
			pendingDialog = false;
			DialogUtil.showTitledDialog(activity, 
					getString(R.string.visitor_info_title)
					, getString(R.string.saveycard_string)
					, getString(android.R.string.ok), getString(android.R.string.cancel), new SaveYCardDialogListener(this));
		}
	}
}
