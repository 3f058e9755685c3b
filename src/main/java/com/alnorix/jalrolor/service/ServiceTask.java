package com.alnorix.jalrolor.service;

/** One countdown of whole seconds, known by its tag. */
public class ServiceTask {
    final String tag;
    int countdown;
    final CountdownListener listener;

    public ServiceTask(String tag, int seconds, CountdownListener listener) {
        this.tag = tag;
        this.countdown = seconds;
        this.listener = listener;
    }

    /** The seconds left. */
    public int getCountdown() {
        return countdown;
    }
}
