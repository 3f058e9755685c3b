/*
 * Re-queries the stored cards for the current uuid with the fragment's current filter and sort,
 * then hands the cursor to the list adapter. doInBackground builds the cursor, and onPostExecute
 * passes it to applyCursor.
 */
package com.jalrolor.app.card.ui;

import android.database.Cursor;
import android.text.TextUtils;

import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.CardHolderMember;
import com.alnorix.jalrolor.utils.BaseQueryTask;

class CardQueryTask extends BaseQueryTask {

    final CardHolderFragment fragment;

    CardQueryTask(CardHolderFragment f) {
        this.fragment = f;
    }

    /**
     * params is not used; keyword and sortType are read from the fragment when this runs, so they
     * reflect its state at that moment.
     */
    protected Cursor queryCursor(String... params) {

        StringBuilder where = new StringBuilder(CardHolderMember.WHERE_UID);
        String selection = fragment.buildSelection();
        if (!TextUtils.isEmpty(selection)) {
            where.append(" and ").append(selection);
        }
        return CardHolderMember.queryMembers(fragment.getActivity().getContentResolver(), where.toString(), new String[]{
                AccountManager.getInstance().getUuid()
        }, fragment.getSortOrder());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void applyCursor(Cursor result) {
        // changeCursor closes the previous cursor after swapping in the new one.
        this.fragment.cardAdapter.changeCursor(result);
    }

    @Override
    protected void onPostExecute(Object object) {
        applyCursor((Cursor) object);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return queryCursor((String[]) objects);
    }
}
