/*
 * Callback for push unregistration; it ignores the token and does nothing.
 */
package com.jalrolor.app.common.utils;

import com.umeng.message.IUmengUnregisterCallback;

class UnregisterCallback implements IUmengUnregisterCallback {
	final PushMessageHelper helper;
	UnregisterCallback(PushMessageHelper helper){
		this.helper = helper;
	}
	@Override
	public void onUnregistered(String token) {

	}

}
