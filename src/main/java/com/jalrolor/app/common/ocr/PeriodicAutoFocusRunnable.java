/*
 * Starts autofocus and reposts itself three seconds later, so it repeats until it is removed from
 * the handler.
 */
package com.jalrolor.app.common.ocr;

// 每3秒自动对焦一次
class PeriodicAutoFocusRunnable implements Runnable{
	final OcrCameraActivity activity;
	PeriodicAutoFocusRunnable(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.startAutoFocus();
		activity.handler.postDelayed(this, 3000);
	}
}
