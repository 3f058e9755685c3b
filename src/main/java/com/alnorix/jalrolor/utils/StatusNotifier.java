package com.alnorix.jalrolor.utils;

import android.content.Intent;
import android.os.Bundle;

import com.alnorix.jalrolor.Dispatcher;

/** Broadcasts a status bundle inside the app, with the action ACTION_STATUS. */
public class StatusNotifier {
    public static final String ACTION_STATUS = "com.alnorix.jalrolor.action.STATUS";
    private static final StatusNotifier INSTANCE = new StatusNotifier();

    public static StatusNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyStatus(Bundle status) {
        Dispatcher app = Dispatcher.getInstance();
        app.sendBroadcast(new Intent(ACTION_STATUS).setPackage(app.getPackageName()).putExtras(status));
    }
}
