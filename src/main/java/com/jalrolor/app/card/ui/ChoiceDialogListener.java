/*
 * Routes a two-item choice dialog to its owner. Index 0 or 1 stores request code 11000 or 11001 in
 * owner.choiceRequest before calling the matching handler, so the handler can read which choice
 * was made. Any other index is ignored.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
  final BaseActivity owner;

  ChoiceDialogListener(BaseActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0: {
        owner.choiceRequest = 11000;
        owner.onFirstChoice();
        break;
      }
      case 1: {
        owner.choiceRequest = 11001;
        owner.onSecondChoice();
        break;
      }
      default:
        break;
    }
  }
}
