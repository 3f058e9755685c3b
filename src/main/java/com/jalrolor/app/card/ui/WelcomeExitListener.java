/*
 * Dialog click listener that finishes the welcome activity, whichever button is pressed.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

class WelcomeExitListener implements DialogInterface.OnClickListener {
    final WelcomeActivity welcomeActivity;

    WelcomeExitListener(WelcomeActivity activity) {
        welcomeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        welcomeActivity.finish();
    }
}
