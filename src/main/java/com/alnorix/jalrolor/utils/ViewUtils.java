/*
 * Switches an EditText between editable and read-only by toggling focus and cursor, leaving its
 * text in place.
 */
package com.alnorix.jalrolor.utils;

import android.widget.EditText;

public class ViewUtils {

    public static void setEditable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
    }
}
