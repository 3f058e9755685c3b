/*
 * Push message handler that runs the library's default handling for custom and notification
 * messages. It then passes each message to PushMessageHelper.handleMessage with the helper given
 * at construction.
 */
package com.jalrolor.app.common.utils;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class CustomMessageHandler extends UmengMessageHandler {
	final PushMessageHelper helper;
	public CustomMessageHandler(PushMessageHelper helper) {
		this.helper = helper;
	}

	@Override
	public void dealWithCustomMessage(Context context, UMessage msg) {

		// The default handling runs before the helper sees the message.
		super.dealWithCustomMessage(context, msg);
		PushMessageHelper.handleMessage(helper, msg);
	}

	@Override
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		super.dealWithNotificationMessage(context, msg);
		PushMessageHelper.handleMessage(helper, msg);
	}

}
