package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.DialogCallback;

/**
 * Deletes the roster only when the positive button is pressed; every other button, dismiss and
 * cancel do nothing.
 */
class DeleteRosterConfirmListener implements DialogCallback {
    final RosterActivity activity;
    DeleteRosterConfirmListener(RosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                activity.deleteRoster();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
