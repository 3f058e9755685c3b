/*
 * Turns search box edits into card queries on the fragment, and consumes submits without doing
 * anything.
 */
package com.jalrolor.app.card.ui;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.jalrolor.app.card.data.AccountManager;

class CardQueryListener implements SearchView.OnQueryTextListener {

    final CardHolderFragment fragment;

    CardQueryListener(CardHolderFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (AccountManager.getInstance().isLoggedIn()) {
            // In date mode only eight-digit text is used; anything else, including clearing the
            // box, is ignored and the previous keyword stays.
            if (fragment.sortType == 3) {
                if (TextUtils.isDigitsOnly(newText) && newText.length() == 8) {
                    // only an 8-digit date starts a query
                } else {
                    return true;
                }
            }
            // Single quotes are removed because buildSelection places the keyword inside quoted
            // like patterns.
            fragment.keyword = newText.replaceAll("[']", "");
            // No new query starts while the fragment's loading flag is set.
            if (!fragment.loading)
                fragment.startQuery(fragment.keyword);
        }
        return true;
    }

}
