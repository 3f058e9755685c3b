/*
 * Shutter callback that plays a beep at full music-stream volume on each shot. The ToneGenerator
 * is created on first use and kept on the activity, so later shots reuse it.
 */
package com.jalrolor.app.common.ocr;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

// 快门回调，播放一次提示音
class ShutterSoundCallback implements Camera.ShutterCallback{
	final OcrCameraActivity activity;
	ShutterSoundCallback(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void onShutter() {
		Log.i("CameraActivity", "onShutter");
		// 播放一次提示音
		if (activity.toneGenerator == null) {
			activity.toneGenerator =new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME); 
		}
		activity.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		Log.i("CameraActivity", "onShutter startTone");
		
	}
}
