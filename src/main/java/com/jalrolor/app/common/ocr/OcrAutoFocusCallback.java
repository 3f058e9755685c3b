/*
 * Autofocus callback that takes the picture once focus succeeds, using the activity's shutter and
 * picture callbacks. It fires only if at least two steady accelerometer samples have been counted;
 * otherwise it shows a hint, and a failed focus does nothing.
 */
package com.jalrolor.app.common.ocr;

import android.hardware.Camera;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.Logger;

// 用于自动对焦的回调处理
class OcrAutoFocusCallback implements Camera.AutoFocusCallback {
	final OcrCameraActivity activity;
	OcrAutoFocusCallback(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	    Logger.debug("CameraActivity", "autoFocus " + success + ", count=" + activity.steadySamples);
		// 只有对焦成功了才能够拍照
		if (success) {
			if(activity.steadySamples >= 2){
				try {
					// The picture callback is passed as the JPEG callback, so PictureTakenCallback
					// gets compressed bytes; an exception shows its cause instead of propagating.
					camera.takePicture(activity.shutterCallback, null, activity.pictureCallback);
				} catch (Exception e) {
					MyApplication.getInstance().showMessage("异常:"+e.getCause());
					e.printStackTrace();
				}
			}else{
				MyApplication.getInstance().showMessage(R.string.toast_ocr_camera_autofocus_recognize_count_too_less);
			}
		}

	}

}
