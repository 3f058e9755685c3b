/*
 * Connects a DialogCallback to IDCardLocalDetialActivity, starting its runRemoveTask when the
 * dialog's positive button is clicked.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.alnorix.jalrolor.utils.DialogCallback;

/**
 * Only the positive button starts the removal; cancel and dismiss do nothing.
 */
class IDCardDialogListener implements DialogCallback {
  final IDCardLocalDetialActivity activity;

  IDCardDialogListener(IDCardLocalDetialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which holds the DialogInterface button constant; negative and neutral buttons, like list
    // indexes, fall through with no action.
    if (DialogInterface.BUTTON_POSITIVE == which) {
      activity.runRemoveTask();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {

  }

  @Override
  public void onDismiss(DialogInterface dialog) {

  }
}
