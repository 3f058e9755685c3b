/*
 * Autofocus callback that discards the focus result, so a focus pass started with it never leads
 * to a picture or a message.
 */
package com.jalrolor.app.common.ocr;

import android.hardware.Camera;

// 自动对焦完毕后的回调，该回调什么也没有做
class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {
	final OcrCameraActivity activity;
	EmptyAutoFocusCallback(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
	}
}
