/*
 * A long press on the keypad's delete key empties the search input.
 */
package com.jalrolor.app.card.ui;

import android.view.View;

class ClearInputListener implements View.OnLongClickListener {
	final InfoFragment fragment;
	ClearInputListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		if(fragment.numberInput.getText().length() > 0) {
			fragment.numberInput.getText().clear();
		}
		// Returning true consumes the long press, so the ordinary click that deletes one character
		// does not also fire.
		return true;
	}
	
}
