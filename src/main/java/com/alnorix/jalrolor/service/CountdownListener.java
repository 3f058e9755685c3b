package com.alnorix.jalrolor.service;

/** Told by TimeService when a countdown starts and at each second after. */
public interface CountdownListener {
    void startCountdown(int countdown);

    void updateCountdown(int count);
}
