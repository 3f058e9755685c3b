/*
 * Receives the captured picture bytes from the camera, which are JPEG when it is registered as the
 * JPEG callback, and passes them to the activity's startRecognition.
 */
package com.jalrolor.app.common.ocr;

import android.hardware.Camera;
import android.util.Log;

// 图片发生拍照行为的回调
class PictureTakenCallback implements Camera.PictureCallback {
	final OcrCameraActivity activity;
	PictureTakenCallback(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.i("CameraActivity", "onPictureTaken");
		 activity.startRecognition(data);
	}
}
