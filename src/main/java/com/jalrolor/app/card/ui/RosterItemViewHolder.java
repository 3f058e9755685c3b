/*
 * Holds one roster row's views, set in newView, and the person last bound to it, which is read
 * when the row is tapped.
 */
package com.jalrolor.app.card.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.data.RosterPerson;

class RosterItemViewHolder {
	final RosterFragment2 fragment;
	ImageView image;
	TextView name;
	RosterPerson person;
	RosterItemViewHolder(RosterFragment2 fragment) {
		this.fragment = fragment;
	}
}
