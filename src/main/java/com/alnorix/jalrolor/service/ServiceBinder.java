/*
 * Binder handed out by TimeService.onBind; bound clients in this process call getService to reach
 * the running service directly.
 */
package com.alnorix.jalrolor.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    private final TimeService service;

    ServiceBinder(TimeService service) {
        this.service = service;
    }

    public TimeService getService() {
        return service;
    }
}
