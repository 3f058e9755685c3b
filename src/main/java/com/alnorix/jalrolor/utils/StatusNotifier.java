/*
 * Sends status bundles as broadcasts limited to the app's own package, so only receivers inside
 * this app registered for ACTION_STATUS get them.
 */
package com.alnorix.jalrolor.utils;

import android.content.Intent;
import android.os.Bundle;

import com.alnorix.jalrolor.BaseApplication;

/** Broadcasts a status bundle inside the app, with the action ACTION_STATUS. */
public class StatusNotifier {
    public static final String ACTION_STATUS = "com.alnorix.jalrolor.action.STATUS";
    private static final StatusNotifier INSTANCE = new StatusNotifier();

    public static StatusNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyStatus(Bundle status) {
        BaseApplication app = BaseApplication.getInstance();
        // setPackage keeps the broadcast inside this package; the bundle's keys become the
        // intent's extras.
        app.sendBroadcast(new Intent(ACTION_STATUS).setPackage(app.getPackageName()).putExtras(status));
    }
}
