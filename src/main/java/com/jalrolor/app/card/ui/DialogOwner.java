package com.jalrolor.app.card.ui;

/**
 * A screen that answers its own dialogs: the two choices of a choice list (ChoiceClickListener)
 * and a dialog's button (DialogActionListener).
 */
interface DialogOwner {

    void onFirstOption();

    void onSecondOption();

    void onDialogAction();
}
