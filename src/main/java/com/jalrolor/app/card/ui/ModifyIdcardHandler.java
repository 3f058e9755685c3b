/*
 * Dispatches ModifyIDCardActivity's image uploads on this handler's looper: a message whose what
 * is 2 calls uploadAvatar, and 3 calls uploadBgImage.
 */
package com.jalrolor.app.card.ui;

import android.os.Handler;
import android.os.Message;

import com.alnorix.jalrolor.utils.Logger;

class ModifyIdcardHandler  extends Handler{
	final ModifyIDCardActivity activity;
	ModifyIdcardHandler(ModifyIDCardActivity activity){
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
        switch (msg.what) {
            case 2:{
        		Logger.debug("ModifyIDCardActivity", "handleMessage() REQUEST_UPDATE_AVATOR");
        		activity.uploadAvatar();
        		break;
        	}
            case 3:{
        		Logger.debug("ModifyIDCardActivity", "handleMessage() REQUEST_UPDATE_BGIMG");
        		activity.uploadBgImage();
        		break;
        	}
        }
        // Reset after every message, including what values that have no case, so currentRequest is
        // 0 once any message has been handled.
        activity.currentRequest = 0;
    }
}
