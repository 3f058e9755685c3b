/*
 * Runnable that onChanged posts with a 500 ms delay so the card fragment refreshes after an
 * account change.
 */
package com.jalrolor.app.card.ui;

class AccountChangeRefresher implements Runnable {

    final CardHolderFragment fragment;

    AccountChangeRefresher(CardHolderFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        this.fragment.refresh();
    }

}
