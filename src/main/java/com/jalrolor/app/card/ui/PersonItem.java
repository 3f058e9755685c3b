/*
 * Pairs a person's IdCard, created empty, with the activity; FindPersonTask fills it in and
 * PersonListAdapter shows it.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.data.IdCard;

class PersonItem {
    final ChangeIDCardActivity activity;
    IdCard info;
    private int tagCount = 0;
    private int stateCount = 0;
    PersonItem(ChangeIDCardActivity activity){
        this.activity = activity;
        this.info = new IdCard();
        tagCount = 0;
        stateCount =0;
    }

}
