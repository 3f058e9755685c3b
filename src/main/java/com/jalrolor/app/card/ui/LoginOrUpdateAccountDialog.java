package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.UserAccount;

/**
 * A dialog-styled screen that logs in with the given number and password through LoginTask and
 * shows its status; its result is RESULT_OK once the account is stored.
 */
public class LoginOrUpdateAccountDialog extends BaseActivity {
	UserAccount account;
	String cell;
	String pwd;
	TextView statusText;
	private boolean login;
	private LoginTask loginTask;

	/** login true titles the dialog as a login, false as an update of the account. */
	public static Intent createIntent(Context context, boolean login, String tel, String pwd) {
		Intent intent = new Intent(context, LoginOrUpdateAccountDialog.class);
		intent.putExtra("extra_login", login);
		intent.putExtra("extra_tel", tel);
		intent.putExtra("extra_pwd", pwd);
		return intent;
	}

	@Override
	protected boolean checkIntent(Intent intent) {
		login = intent.getBooleanExtra("extra_login", true);
		cell = intent.getStringExtra("extra_tel");
		pwd = intent.getStringExtra("extra_pwd");
		return !TextUtils.isEmpty(cell) && !TextUtils.isEmpty(pwd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_login_or_update_layout);
		setTitle(login ? R.string.msg_login_dialog_title_wait : R.string.msg_update_dialog_title_wait);
		setFinishOnTouchOutside(false);
		statusText = (TextView) findViewById(R.id.status_text_view);
		loginTask = new LoginTask(this);
		loginTask.execute();
	}

	/** Back cancels the login; LoginTask then closes the dialog. */
	@Override
	public void onBackPressed() {
		loginTask.cancelTask(true);
	}
}
