/*
 * Calls the fragment's refresh when run; onResume posts one through a Handler.
 */
package com.jalrolor.app.list;

class RefreshRunnable implements Runnable {
	final SwipeRefreshBaseFragment fragment;

	RefreshRunnable(SwipeRefreshBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refresh();
	}
}
