package com.alnorix.jalrolor;

/**
 * Defers showMessage with a String argument until run; the owner and value are fixed at
 * construction.
 */
class StringArgRunnable implements Runnable {
    final BaseApplication owner;
    final String value;

    StringArgRunnable(BaseApplication outer, String value2) {
        this.owner = outer;
        this.value = value2;
    }

    @Override
    public void run() {
        this.owner.showMessage(this.value, 1);
    }
}
