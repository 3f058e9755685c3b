/*
 * Receives the device token once push registration succeeds, stores it on the helper and logs it.
 */
package com.jalrolor.app.common.utils;

import com.alnorix.jalrolor.utils.Logger;
import com.umeng.message.IUmengRegisterCallback;

class RegisterCallback implements IUmengRegisterCallback{
	final PushMessageHelper helper;
	RegisterCallback(PushMessageHelper helper){
		this.helper = helper;
	}
	@Override
	public void onRegistered(String token) {
		helper.setDeviceToken(token);
		Logger.debug("YouMengMessageHelper", "IUmengRegisterCallback onRegistered() get " + token);
	}
}
