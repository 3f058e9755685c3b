/*
 * Runnable that setMenuVisibility posts with a 500 ms delay to refresh the card fragment.
 */
package com.jalrolor.app.card.ui;

class MenuVisibleRefresher implements Runnable {

    final CardHolderFragment fragment;

    MenuVisibleRefresher(CardHolderFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        this.fragment.refresh();
    }

}
