package com.jalrolor.app.card.data;

/**
 * Internal runnable that sends card change notifications to all registered
 * listeners.
 */
class ListenerNotifier implements Runnable {
	final AccountManager manager;
	final UserAccount account;

	ListenerNotifier(AccountManager accountManager, UserAccount userAccount) {
		manager = accountManager;
		account = userAccount;
	}

	@Override
	public void run() {
		for (CardListener listener : manager.listeners) {
			listener.onChanged(account);
		}
	}
}
