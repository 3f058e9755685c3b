/*
 * Phone-number registration screen: the send-code button requests a verification code through
 * GetRegisterCodeTask, and the register button validates phone, password and code before running
 * RegisterTask. A TimeService is bound in onCreate through RegisterServiceConnection. The
 * CountdownListener callbacks disable the send-code button and show the remaining count until it
 * reaches zero. A result with request code 1 and RESULT_OK shows a success toast and opens
 * MainActivityV2, and onDestroy unbinds the service and cancels both tasks.
 */
package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.common.utils.BundleUtils;
import com.alnorix.jalrolor.service.CountdownListener;
import com.alnorix.jalrolor.service.TimeService;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.NetworkMonitor;
import com.alnorix.jalrolor.utils.TaskUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CountdownListener{
    Button registerButton;
    private Button sendCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * Filled from the form by validateInput and by the send-code click; created in onCreate only
     * after the finishing check.
     */
    UserAccount account;
    /**
     * Set by validateInput only once the phone and password checks have passed.
     */
    String verifyCode;

    private RegisterTask registerTask;
    private GetRegisterCodeTask sendCodeTask;

    private Bundle extras;

    private ServiceConnection serviceConnection = new RegisterServiceConnection(this);

    TimeService timeService;

    /**
     * Extras are copied only when a bundle is given; checkIntent reports false when the started
     * intent carries no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
    private void bindViews() {
        registerButton = (Button) findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phone_num);
        passwordEdit = (EditText) findViewById(R.id.password);
        codeEdit = (EditText) findViewById(R.id.code);

        sendCodeButton = (Button) findViewById(R.id.send_code_btn);
        sendCodeButton.setOnClickListener(this);
    }

    private boolean validateInput() {
        // Hyphens, spaces and plus signs are stripped, so "138 0013 8000" becomes "13800138000",
        // 11 characters; both fields are written to account before any check, even if validation
        // then fails.
        account.tel = phoneEdit.getText().toString().trim().replaceAll("[- +]", "");
        account.password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(account.tel) || TextUtils.isEmpty(account.password)) {
            MyApplication.getInstance().showToast(R.string.msg_not_more_input);
            return false;
        }
        // Only a minimum of 11 is enforced here, so a 12-character number passes, while the
        // send-code click requires exactly 11.
        if (account.tel.length() < 11) {
            MyApplication.getInstance().showToast(R.string.msg_phone_pattern);
            return false;
        }
        // The code is read only after the phone and password checks pass, and an empty code stops
        // registration with its own message.
        verifyCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            MyApplication.getInstance().showToast(R.string.msg_verification_code_not_input);
            return false;
        }
        return true;
    }

    private void startRegister() {
        // Any earlier registration task is cancelled first so only the newest one runs, and the
        // register button is disabled while it is in flight.
        TaskUtils.cancelTask(registerTask);
        showDialog(10008);
        registerButton.setEnabled(false);
        registerTask = new RegisterTask(this);
        registerTask.execute();
        //隐藏键盘
        if (MyApplication.getInstance().inputMethodManager.isActive()) {
            MyApplication.getInstance().hideKeyboard(phoneEdit.getWindowToken());
        }
    }
    private void startSendCode() {
        // A previous code request is cancelled before a new one starts; the button is disabled
        // only later, when startCountdown is called.
        TaskUtils.cancelTask(sendCodeTask);
        showDialog(10008);
        sendCodeTask = new GetRegisterCodeTask(this);
        sendCodeTask.execute();
    }

    @Override
    protected boolean checkIntent(Intent intent) {
        extras = getIntent().getExtras();
        return extras != null;
    }

    @Override
    public void updateCountdown(int count) {
        // The countdown text is set first; at zero or below it is replaced by the plain send label
        // and the button is re-enabled, so count 0 ends the countdown.
        sendCodeButton.setText(getString(R.string.resend_count_down, count));
        if (count <= 0) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(R.string.send_code);
        }
    }

    @Override
    public void startCountdown(int countdown) {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(getString(R.string.resend_count_down, countdown));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled here; other codes go to the base class, and a non-OK
        // result for request 1 does nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                MyApplication.getInstance().showToast(R.string.msg_register_successfully);
                BundleUtils.getFlags(extras);
                MainActivityV2.start(activity);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons are blocked without a network connection, before any input is read.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            MyApplication.getInstance().showNetworkError(this);
            return ;
        }
        switch (v.getId()) {
            case R.id.register_btn :
                if (validateInput()) {
                    startRegister();
                }
                break;
            case R.id.send_code_btn :
                // Same normalization as validateInput, but the number must be exactly 11
                // characters; the password and code are not checked for a code request.
                account.tel = phoneEdit.getText().toString().trim().replaceAll("[- +]", "");
                if (TextUtils.isEmpty(account.tel) || account.tel.length() != 11) {
                    MyApplication.getInstance().showToast(R.string.msg_not_more_input);
                    return ;
                }
                startSendCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.debug("RegisterActivity", "onCreate()");
        // If the base onCreate already finished the activity, layout, view binding and service
        // binding are all skipped and account stays null.
        if (isFinishing()) {
            return;
        }
        account = new UserAccount();
        setContentView(R.layout.activity_register_phone_native);

        bindViews();
        Intent bindIntent = new Intent(activity, TimeService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (account != null) { // made only when onCreate went on to bind the service
            unbindService(serviceConnection);
        }

        // Either task field may still be null here if its button was never used.
        TaskUtils.cancelTask(registerTask);
        TaskUtils.cancelTask(sendCodeTask);
    }


}
