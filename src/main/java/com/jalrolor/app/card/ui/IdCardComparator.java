package com.jalrolor.app.card.ui;

import java.util.Comparator;

/**
 * Orders person items by ascending time stamp.
 */
public class IdCardComparator implements Comparator {

    final ChangeIDCardActivity activity;
    public IdCardComparator(ChangeIDCardActivity activity) {
        this.activity = activity;
    }

    public int compareByTime(PersonItem lhs, PersonItem rhs) {
        // Casting the difference to int can overflow or truncate for very distant times and
        // give the wrong sign.
        return (int) (lhs.info.timeStamp - rhs.info.timeStamp);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((PersonItem)lhs, (PersonItem)rhs);
    }
}
