/*
 * Runnable that calls refresh on its RosterFragment after an account change.
 */
package com.jalrolor.app.card.ui;

class RosterDelayedReload implements Runnable {

	final RosterFragment roster;
	RosterDelayedReload(RosterFragment roster) {
		this.roster = roster;
	}
	@Override
	public void run() {
		roster.refresh();
	}

}
