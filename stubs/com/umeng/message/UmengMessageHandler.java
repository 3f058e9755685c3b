// Stand-in for com.umeng.message.UmengMessageHandler of the Umeng push SDK (no registry serves it). The push
// service hands each message that arrives to handleMessage, which passes it on by its display_type. The
// stand-in puts up no notification of its own; PushAgent.clickNotification stands for a tap on one.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_NOTIFICATION.equals(msg.display_type)) {
            dealWithNotificationMessage(context, msg);
        } else {
            dealWithCustomMessage(context, msg);
        }
    }

    /** A message for the app itself, shown nowhere. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A message to show as a notification. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
