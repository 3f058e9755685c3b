/*
 * Forwards any button click from a dialog to its owner's onDialogAction, whichever button was
 * pressed.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener {

    final DialogOwner owner;

    DialogActionListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onDialogAction();
    }
}
