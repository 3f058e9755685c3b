/*
 * Sets the login dialog's status text to the login-started string when run after LoginTask posts
 * it.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.R;

class StatusTextRunnable implements Runnable {
	final LoginTask task;
	StatusTextRunnable(LoginTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.dialog.statusText.setText(R.string.login_status_start);
	}
}
