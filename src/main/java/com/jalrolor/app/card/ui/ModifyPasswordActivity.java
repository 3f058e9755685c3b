/*
 * Changes the account's password. The typed old password must equal the password stored on the
 * current account. The new password must be non-empty and typed the same twice. Only then does
 * ChangePasswordTask run, with the new value and dialog 10008 shown.
 */
package com.jalrolor.app.card.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.alnorix.jalrolor.utils.TaskUtils;

/**
 * Changes the account's password: the old one is checked against the account, the new one typed
 * twice.
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private ChangePasswordTask changePasswordTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		setTitle(R.string.title_modify_password);
		oldPasswordEdit = (EditText) findViewById(R.id.old_pwd_input);
		newPasswordEdit = (EditText) findViewById(R.id.pwd_input);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_pwd_input);
		findViewById(R.id.button_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both inputs are trimmed, so a password with spaces at either end can neither be entered
		// nor matched that way.
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		// Compared with the in-memory account, so no network call happens when the old password is
		// wrong.
		if (!oldPassword.equals(AccountManager.getInstance().getCurrentAccount().password)) {
			MyApplication.getInstance().showToast(R.string.msg_input_old_password_error);
			return;
		}
		if (TextUtils.isEmpty(newPassword) || !newPassword.equals(confirmPasswordEdit.getText().toString().trim())) {
			MyApplication.getInstance().showToast(R.string.msg_input_new_password_error);
			return;
		}
		// Only one change request runs at a time; a new tap cancels the one still pending.
		TaskUtils.cancelTask(changePasswordTask);
		changePasswordTask = new ChangePasswordTask(this, newPassword);
		showDialog(10008);
		changePasswordTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(changePasswordTask);
	}
}
