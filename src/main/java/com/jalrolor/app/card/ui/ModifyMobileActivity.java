/*
 * Changes the account's mobile number in two steps, each started by a button. Both steps first
 * need an 11-character number. The first step starts GetVerificationCodeTask; the second needs a
 * typed code and starts ChangeMobileTask. TimeService is bound for as long as the activity lives.
 * It reports back through startCountdown and updateCountdown, which lock and unlock the send
 * button.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.service.CountdownListener;
import com.alnorix.jalrolor.service.TimeService;
import com.alnorix.jalrolor.utils.TaskUtils;

/**
 * Changes the account's mobile number: a code is sent to the new number, then the number and the
 * code go to the server. The resend countdown runs in TimeService.
 */
public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener, CountdownListener {
	EditText phoneEdit;
	EditText codeEdit;
	/** The code typed by the user. */
	String verifyCode;
	TimeService timeService;
	private Button sendCodeButton;
	private MobileServiceConnection serviceConnection = new MobileServiceConnection(this);
	private GetVerificationCodeTask sendCodeTask;
	private ChangeMobileTask changeMobileTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_mobile);
		setTitle(R.string.title_modify_mobile);
		phoneEdit = (EditText) findViewById(R.id.tel_input);
		codeEdit = (EditText) findViewById(R.id.verification_code_input);
		sendCodeButton = (Button) findViewById(R.id.button_get_verification_code);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.button_next).setOnClickListener(this);
		// Bound here and unbound in onDestroy, so each created activity holds exactly one binding.
		bindService(new Intent(activity, TimeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		// Removes dashes, spaces and plus signs before the check. For example, "138-0000-0000"
		// becomes "13800000000" (11, accepted), but "+86 138 0000 0000" becomes "8613800000000"
		// (13, rejected). Only the length is checked, not whether every character is a digit.
		String phone = phoneEdit.getText().toString().trim().replaceAll("[- +]", "");
		if (phone.length() != 11) {
			MyApplication.getInstance().showToast(R.string.msg_phone_pattern);
			return;
		}
		switch (v.getId()) {
		case R.id.button_get_verification_code:
			// Cancels any earlier request first, so repeated taps leave only the newest task
			// running.
			TaskUtils.cancelTask(sendCodeTask);
			sendCodeTask = new GetVerificationCodeTask(this);
			showDialog(10008);
			sendCodeTask.execute();
			break;
		case R.id.button_next:
			// Kept in a field rather than a local variable, so it stays on the activity after the
			// click.
			verifyCode = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				MyApplication.getInstance().showToast(R.string.msg_verification_code_not_input);
				return;
			}
			// As with the code request, any earlier change request is cancelled before a new one
			// starts.
			TaskUtils.cancelTask(changeMobileTask);
			changeMobileTask = new ChangeMobileTask(this);
			showDialog(10008);
			changeMobileTask.execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void startCountdown(int countdown) {
		sendCodeButton.setEnabled(false);
		sendCodeButton.setText(getString(R.string.resend_count_down, countdown));
	}

	@Override
	public void updateCountdown(int count) {
		sendCodeButton.setText(getString(R.string.resend_count_down, count));
		// At zero the countdown text is replaced with the plain send label and the button can be
		// tapped again.
		if (count <= 0) {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(R.string.send_code);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both tasks here means neither task is left running after the activity is
		// destroyed.
		unbindService(serviceConnection);
		TaskUtils.cancelTask(sendCodeTask);
		TaskUtils.cancelTask(changeMobileTask);
	}
}
