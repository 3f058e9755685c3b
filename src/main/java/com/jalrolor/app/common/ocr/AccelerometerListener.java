/*
 * Samples the accelerometer at most once per activity.pollIntervalMs and watches how steady the
 * device is. Once it has stayed within the motion band for five samples, it schedules the
 * activity's autofocus task two seconds later and, if autoTakePic is set, takes a picture. The
 * sample time, axis values, steady count and recognizing flag all live on the activity, so the
 * autofocus callback reads the same count.
 */
package com.jalrolor.app.common.ocr;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

// 监听传感器变化，设备稳定时触发自动对焦
class AccelerometerListener implements SensorEventListener{
	final OcrCameraActivity activity;
	AccelerometerListener(OcrCameraActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currTime = System.currentTimeMillis();
		// Events arriving sooner than pollIntervalMs after the last kept sample are dropped
		// entirely, so the steady count advances at most once per interval.
		if (currTime - activity.lastSampleTime >= activity.pollIntervalMs) {
			activity.lastSampleTime = currTime;
			activity.sensorX = event.values[0];
			activity.sensorY = event.values[1];
			activity.sensorZ = event.values[2];
			
			double variance = activity.sensorVariance(activity.sensorX, activity.sensorY, activity.sensorZ);
			// autoFocus
			if(activity.steadySamples < 5){
				// The count stops at 5 and the trigger below needs exactly 5, so five kept samples
				// must pass after any reset before autofocus can start.
				activity.steadySamples++;
			}
			if (variance <= activity.motionThresholdHigh && variance >= activity.motionThresholdLow && activity.steadySamples == 5) {
				// Prevent autoFocus re-launch if already recognizing
				if (!activity.recognizing) {
					activity.recognizing = true;
					activity.handler.postDelayed(activity.autoFocusTask, 2000); // 2秒延时
					if(activity.autoTakePic)
					    activity.takePicture(); // 拍照
				}
			} else {
				// A reading below motionThresholdLow changes nothing; only one above the high
				// threshold resets the count, clears recognizing and cancels the pending or
				// repeating autofocus task.
				if(variance > activity.motionThresholdHigh){
					activity.steadySamples = 0;
					activity.recognizing = false;
					activity.handler.removeCallbacks(activity.autoFocusTask);
				}
			}
		}
		
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
