package com.jalrolor.app.card.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnorix.jalrolor.service.ServiceBinder;
import com.alnorix.jalrolor.service.ServiceTask;

class RegisterServiceConnection implements ServiceConnection {

	final RegisterActivity activity;
	
	RegisterServiceConnection(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Keeps the service so that onServiceDisconnected can clear it.
		this.activity.timeService = ((ServiceBinder) service)
				.getService();
		ServiceTask task = this.activity.timeService
				.getTask("RegisterActivity");
		// A new 60-unit task is started only when a task for this screen already exists with more
		// than one tick of its countdown left.
		if ((task != null) && (task.getCountdown() > 1)) {
			ServiceTask newTask = new ServiceTask("RegisterActivity", 60, this.activity);
			this.activity.timeService.startTask(newTask, false);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.activity.timeService = null;
	}
}
