/*
 * Dialog callback for the app's login prompt. Only the positive button does anything: it opens the
 * login screen from the application context with a null second argument. Cancel and dismiss are
 * ignored.
 */
package com.jalrolor.app.card;

import android.content.DialogInterface;

import com.jalrolor.app.card.ui.LoginActivity;
import com.jalrolor.app.common.utils.DialogClickListener;

class LoginDialogListener implements DialogClickListener {
    final MyApplication app;
    
    LoginDialogListener(MyApplication app){
        this.app = app;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                LoginActivity.start(app, null);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        
    }

}
