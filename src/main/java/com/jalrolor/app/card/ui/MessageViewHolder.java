/*
 * Holds one message row's views and the push message bound to it. The cursor adapter creates it in
 * newView, stores it as the row tag, and refills it in bindView.
 */
package com.jalrolor.app.card.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.message.entity.UMessage;

class MessageViewHolder {
    final YMessageListActivity activity;

    MessageViewHolder(YMessageListActivity activity) {
        this.activity = activity;
    }

    TextView titleView;
    TextView contentView;
    TextView dateView;
    CheckBox checkBox;
    UMessage message;
}
