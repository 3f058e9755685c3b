/*
 * A service that does no work. It refuses binding by returning null and only logs its create,
 * start and destroy calls.
 */
package com.jalrolor.app.common.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alnorix.jalrolor.utils.Logger;

public class EmptyService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("EmptyService", "onCreate()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("EmptyService", "onDestroy()");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.debug("EmptyService", "onStart()");
	}

}
