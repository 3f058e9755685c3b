package com.jalrolor.app.card.data;

import java.util.List;

/**
 * Internal runnable that sends card change notifications to all registered
 * listeners.
 */
class ListenerNotifier implements Runnable {
	final AccountManager notifier;
	final UserAccount card;

	ListenerNotifier(AccountManager ni, UserAccount c) {
		notifier = ni;
		card = c;
	}

	@Override
	public void run() {
		for (CardListener listener : (List<CardListener>) notifier.listeners) {
			listener.onChanged(card);
		}
	}
}
