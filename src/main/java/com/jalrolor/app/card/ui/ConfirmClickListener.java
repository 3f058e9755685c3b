/*
 * Dialog click listener that calls the host activity's onConfirmed whichever button was pressed,
 * since position is ignored.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final BaseActivity host;

    ConfirmClickListener(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        this.host.onConfirmed();
    }

}
