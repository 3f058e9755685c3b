/*
 * Acts on the option picked in a roster row's dialog, using the RosterPerson held by that row's
 * holder.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.IdCard;
import com.alnorix.jalrolor.utils.IntentUtils;

class RosterItemDialogListener implements DialogInterface.OnClickListener {
	
	final RosterPersonFragment fragment;
	final RosterItemViewHolder item;
	RosterItemDialogListener(RosterPersonFragment fragment, RosterItemViewHolder item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 0 opens the card detail screen with a card that carries only the person's password as
		// its pinCode, 1 dials the person's mobile number, and any other index does nothing.
		switch (which) {
		case 0:
			Bundle bundle = new Bundle();
			IdCard card = new IdCard();
			card.pinCode = item.person.password;
			card.writeToBundle(bundle);
			bundle.putInt("extra_type", R.id.module_roster_person_preview);
			IDCardLocalDetialActivity.startWithForceMm(fragment.getActivity(), bundle, true);
			break;
		case 1:
			IntentUtils.callPhone(fragment.getActivity(), item.person.mobile);
			break;
		}
	}
	
}
