/*
 * Attached only to the OK button of the clear-card confirmation. Any click starts
 * InfoFragment.clearCard, and the button index is ignored.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final InfoFragment fragment;
	ConfirmDialogListener(InfoFragment fragment)  {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearCard();
	}
	
}
