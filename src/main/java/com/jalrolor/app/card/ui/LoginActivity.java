/*
 * Takes a phone number and password and, on login, hands them to LoginOrUpdateAccountDialog under
 * request code 1. This screen finishes when that dialog answers RESULT_OK. Find password starts a
 * FindPasswordTask behind progress dialog 10008, after cancelling the previous task. The phone
 * field can be prefilled from the extra_tel extra.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.TaskUtils;

/**
 * Login screen: logs in through LoginOrUpdateAccountDialog, opens registration and asks the server
 * to send a forgotten password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EditText mobileEdit;
	private EditText passwordEdit;
	private FindPasswordTask findPasswordTask;

	/** The context may be the application, e.g. from the login dialog. */
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mobileEdit = (EditText) findViewById(R.id.tel);
		passwordEdit = (EditText) findViewById(R.id.pwd);
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.button_register).setOnClickListener(this);
		findViewById(R.id.button_find_password).setOnClickListener(this);
		String tel = getIntent().getStringExtra("extra_tel");
		if (!TextUtils.isEmpty(tel)) {
			mobileEdit.setText(tel);
		}
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a number of only spaces counts as empty.
		String tel = mobileEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.button_login:
			String pwd = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(pwd)) {
				MyApplication.getInstance().showToast(R.string.msg_not_more_input);
				return;
			}
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(LoginOrUpdateAccountDialog.createIntent(this, true, tel, pwd), 1);
			break;
		case R.id.button_register:
			// RegisterActivity needs extras to open.
			RegisterActivity.start(this, new Bundle());
			break;
		case R.id.button_find_password:
			if (TextUtils.isEmpty(tel)) {
				MyApplication.getInstance().showToast(R.string.msg_input_tel_when_find_password);
				return;
			}
			// Cancels the earlier lookup first, so only the newest press runs.
			TaskUtils.cancelTask(findPasswordTask);
			showDialog(10008);
			findPasswordTask = new FindPasswordTask(this);
			findPasswordTask.execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result from the login dialog, such as a cancel, leaves this screen open.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the lookup so it does not run on after the screen is gone.
		TaskUtils.cancelTask(findPasswordTask);
	}
}
