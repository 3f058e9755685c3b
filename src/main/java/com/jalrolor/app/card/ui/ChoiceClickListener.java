/*
 * Routes a tapped list choice from a dialog to its owner: index 0 calls onFirstOption, index 1
 * calls onSecondOption, and any other index does nothing.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

    final DialogOwner owner;

    ChoiceClickListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                owner.onFirstOption();
            }
            break;

            case 1: {
                owner.onSecondOption();
            }
            break;
        }
    }
}
