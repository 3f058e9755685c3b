package com.alnorix.jalrolor;

/**
 * Defers showMessage with an int argument until run; the owner and value are fixed at
 * construction.
 */
class IntArgRunnable implements Runnable {
    final BaseApplication owner;
    final int value;

    IntArgRunnable(BaseApplication outer, int value2) {
        this.owner = outer;
        this.value = value2;
    }

    @Override
    public void run() {
        this.owner.showMessage(this.value, 1);
    }
}
