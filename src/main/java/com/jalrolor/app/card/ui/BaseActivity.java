package com.jalrolor.app.card.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalrolor.app.card.R;

/**
 * Base of the app's screens: checks the starting intent, and owns the progress dialog 10008 and
 * the confirm and choice callbacks of its dialogs.
 */
public class BaseActivity extends AppCompatActivity {
    public Context context;
    public Activity activity;
    /** 11000 when the first choice of a choice dialog was picked, 11001 for the second. */
    int choiceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        if (!checkIntent(getIntent())) {
            finish();
        }
    }

    /** Reads the starting intent; false finishes the screen. */
    protected boolean checkIntent(Intent intent) {
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 10008) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.msg_progressdialog_wait));
            dialog.setCancelable(false);
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    /** Called by a confirm dialog's button. */
    protected void onConfirmed() {
    }

    protected void onFirstChoice() {
    }

    protected void onSecondChoice() {
    }
}
