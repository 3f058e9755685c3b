package com.jalrolor.app.common.ocr;

// 每3秒自动对焦一次
class PeriodicAuthRunnable implements Runnable{
	final OcrCameraActivity activity;
	PeriodicAuthRunnable(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.startAutoFocus();
		activity.handler.postDelayed(this, 3000);
	}
}
