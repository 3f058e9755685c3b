/*
 * Handles the camera screen's buttons: a manual shot, closing the screen, and switching the flash.
 * Closing releases the camera and cancels the autofocus task before finishing, so the repeating
 * task stops along with the screen.
 */
package com.jalrolor.app.common.ocr;

import android.hardware.Camera;
import android.view.View;

import com.jalrolor.app.card.R;

// 点击事件处理监听器
class OcrCameraClickListener implements View.OnClickListener {
	final OcrCameraActivity activity;
	OcrCameraClickListener(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.takePhotoButton_imagebutton:
			// 禁用拍摄按钮,防止重复拍摄
			activity.takePhotoButton.setEnabled(false);
			activity.takePicture();
			break;

		case R.id.closeCameraButton_imagebutton:
		    activity.releaseCamera();
			activity.handler.removeCallbacks(activity.autoFocusTask);
			activity.finish();
			break;

		// The flash button on show tells the current state; pressing it switches to the other.
		case R.id.flashOff_button:
			activity.flashOnButton.setVisibility(View.VISIBLE);
			activity.flashOffButton.setVisibility(View.INVISIBLE);
			activity.flashText.setText(activity.getString(R.string.tip_compatapp_flash_on));
			// The flash is set through the raw "flash-mode" key on the current parameters, so
			// other settings are kept.
			Camera.Parameters params = activity.camera.getParameters();
			params.set("flash-mode", "on");
			activity.camera.setParameters(params);
			break;

		case R.id.flashOn_button:
			activity.flashOffButton.setVisibility(View.VISIBLE);
			activity.flashOnButton.setVisibility(View.INVISIBLE);
			activity.flashText.setText(activity.getString(R.string.tip_compatapp_flash_off));
			Camera.Parameters pa = activity.camera.getParameters();
			pa.set("flash-mode", "off");
			activity.camera.setParameters(pa);

			break;
		default:
			break;
		}
	}
}
