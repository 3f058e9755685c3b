/*
 * Runnable that calls refresh on its RosterFragment when that fragment becomes visible.
 */
package com.jalrolor.app.card.ui;

class RosterReloadRunnable implements Runnable {
	final RosterFragment roster;

	RosterReloadRunnable(RosterFragment roster) {
		this.roster = roster;
	}
	@Override
	public void run() {
		roster.refresh();
	}

}
