/*
 * Blocks the calling thread for the given time; SystemClock.sleep ignores interrupts, so on the
 * main thread it freezes the UI.
 */
package com.alnorix.jalrolor.utils;

import android.os.SystemClock;

public class TimerUtils {
    private static final TimerUtils INSTANCE = new TimerUtils();

    public static TimerUtils getInstance() {
        return INSTANCE;
    }

    /** Waits on the calling thread. */
    public void delay(int millis) {
        SystemClock.sleep(millis);
    }
}
