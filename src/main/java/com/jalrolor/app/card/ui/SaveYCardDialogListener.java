/*
 * Handles the save-card confirmation for SaveYCardDialogActivity. The positive button starts
 * saveCard, while the negative button or cancelling the dialog finishes the activity. A plain
 * dismissal or any other button does nothing.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.DialogCallback;

class SaveYCardDialogListener implements DialogCallback{
    final SaveYCardDialogActivity activity;
    SaveYCardDialogListener(SaveYCardDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.saveCard();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.finish();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Cancelling, for example with the back key, ends the activity just as the negative button
     * does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
