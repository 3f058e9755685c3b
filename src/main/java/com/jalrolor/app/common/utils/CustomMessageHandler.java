package com.jalrolor.app.common.utils;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class CustomMessageHandler extends UmengMessageHandler {
	final FontManager helper;
	public CustomMessageHandler(FontManager helper) {
		this.helper = helper;
	}

	@Override
	public void dealWithCustomMessage(Context context, UMessage msg) {

		super.dealWithCustomMessage(context, msg);
		FontManager.handleMessage(helper, msg);
	}

	@Override
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		super.dealWithNotificationMessage(context, msg);
		FontManager.handleMessage(helper, msg);
	}

}
