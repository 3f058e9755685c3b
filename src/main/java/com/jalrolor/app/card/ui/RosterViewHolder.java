/*
 * Holds a roster row's views and its last bound RosterGroup; newView fills the views, bindView
 * sets the item.
 */
package com.jalrolor.app.card.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.data.RosterGroup;

class RosterViewHolder {
	final RosterFragment roster;
	RosterViewHolder(RosterFragment roster) {
		this.roster = roster;
	}
	TextView nameView, countView;
	ImageView avatarView;
	RosterGroup item;
}
