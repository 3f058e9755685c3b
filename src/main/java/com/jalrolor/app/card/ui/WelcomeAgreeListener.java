package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.PreferenceHelper;

/**
 * Stores the agreement flag before launching the main activity, so a later start can tell that
 * agreement was already given.
 */
class WelcomeAgreeListener implements DialogInterface.OnClickListener {
    final WelcomeActivity welcomeActivity;

    WelcomeAgreeListener(WelcomeActivity activity) {
        welcomeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the flag is on disk before the main activity starts.
        PreferenceHelper.getInstance().defaultPrefs.edit().putBoolean("preferences_latest_version_install", true).commit();
        welcomeActivity.launchMainActivity();
    }
}
