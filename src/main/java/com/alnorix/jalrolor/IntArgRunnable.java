/*
 * Holds an owner and an int so a later run() passes that int to the owner's showMessage with the
 * long Toast duration.
 */
package com.alnorix.jalrolor;

import android.widget.Toast;

class IntArgRunnable implements Runnable {
    final BaseApplication owner;
    final int value;

    IntArgRunnable(BaseApplication owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        // Both fields are final, so every run repeats the identical call.
        this.owner.showMessage(this.value, Toast.LENGTH_LONG);
    }
}
