/*
 * Row views cached by CardCursorAdapter.newView, plus the card last bound to the row for
 * onItemClick to read.
 */
package com.jalrolor.app.card.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolor.app.card.data.CardHolderMember;

public class CardViewHolder  {
		TextView nameView, titleView, companyView;
		ImageView photoView;
		CardHolderMember card;
		TextView dateView;
	}
