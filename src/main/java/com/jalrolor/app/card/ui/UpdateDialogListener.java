/*
 * On any click of the update prompt, saves preferences_latest_version_install as true, starts
 * UpdateActivity and finishes WelcomeActivity. commit writes the flag synchronously before the
 * activity switch begins.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.jalrolor.app.common.update.UpdateActivity;
import com.alnorix.jalrolor.utils.PreferenceHelper;

class UpdateDialogListener implements DialogInterface.OnClickListener{
    final WelcomeActivity activity;
    UpdateDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceHelper.getInstance().defaultPrefs.edit().putBoolean("preferences_latest_version_install", true).commit();
        activity.context.startActivity(UpdateActivity.createIntent(activity.context));
        activity.finish();
    }
}
