/*
 * Handles taps on push notifications and ignores custom actions. Opening an activity first offers
 * the message to IDCardLocalDetialActivity.handlePushMessage and falls back to the library's
 * default only when that returns false.
 */
package com.jalrolor.app.common.utils;

import android.content.Context;

import com.jalrolor.app.card.ui.IDCardLocalDetialActivity;
import com.alnorix.jalrolor.utils.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler{
	final PushMessageHelper helper;
	NotificationClickHandler(PushMessageHelper helper){
		this.helper = helper;
	}
	@Override
	public void dealWithCustomAction(Context context, UMessage message) {
	}
	@Override
	public void openActivity(Context context, UMessage message) {
		Logger.debug("YouMengMessageHelper", "openActivity " + message.activity);
		// Passes the helper's mContext rather than the context given to this callback.
		if (!IDCardLocalDetialActivity.handlePushMessage(helper.mContext, message)) {
			//区分是本页还是web
			super.openActivity(context, message);
		}
	}
}
