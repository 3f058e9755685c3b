package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.PreferenceHelper;

/**
 * The later button of the update dialog: stores the install flag, so the downloaded update is not
 * offered again, then launches the main activity.
 */
class SkipUpdateListener implements DialogInterface.OnClickListener {
    final WelcomeActivity welcomeActivity;

    SkipUpdateListener(WelcomeActivity activity) {
        welcomeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the flag is on disk before the main activity starts.
        PreferenceHelper.getInstance().defaultPrefs.edit().putBoolean("preferences_latest_version_install", true).commit();
        welcomeActivity.launchMainActivity();
    }
}
