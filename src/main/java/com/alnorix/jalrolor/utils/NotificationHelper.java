/*
 * Singleton that keeps a context and the NotificationManager fetched from it in init; both stay
 * null until init runs, and each later call replaces them.
 */
package com.alnorix.jalrolor.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

	private static final NotificationHelper INSTANCE = new NotificationHelper();
    private NotificationHelper() {}
    public static NotificationHelper getInstance() {	return INSTANCE; }
    private Context context;
    private NotificationManager notificationManager;
    
    public void init(Context context) {
    	this.context = context;    	
    	notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
