package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.DialogCallback;

/**
 * Same behaviour as DeleteRosterConfirmListener: only the positive button deletes the roster, and
 * dismiss and cancel are ignored.
 */
class LeaveRosterConfirmListener implements DialogCallback {
    final RosterActivity activity;
    LeaveRosterConfirmListener(RosterActivity activity) {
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
