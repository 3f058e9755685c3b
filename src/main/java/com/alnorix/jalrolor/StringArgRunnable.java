/*
 * Defers one call to the owner's showMessage with a stored String, so it can go anywhere a
 * Runnable is accepted.
 */
package com.alnorix.jalrolor;

import android.widget.Toast;

class StringArgRunnable implements Runnable {
    final BaseApplication owner;
    final String value;

    StringArgRunnable(BaseApplication owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        // Both fields are final, so repeated runs make the identical call.
        this.owner.showMessage(this.value, Toast.LENGTH_LONG);
    }
}
