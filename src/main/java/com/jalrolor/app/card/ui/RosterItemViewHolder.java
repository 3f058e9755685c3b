/*
 * Holds one roster row's views, set in newView, and the person last bound to it, which is read
 * when the row is tapped.
 */
package com.jalrolor.app.card.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.data.RosterPerson;

class RosterItemViewHolder {
	final RosterPersonFragment fragment;
	ImageView image;
	TextView name;
	RosterPerson person;
	RosterItemViewHolder(RosterPersonFragment fragment) {
		this.fragment = fragment;
	}
}
