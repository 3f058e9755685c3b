/*
 * Receives the auth service binder, makes one authorize call with the unpacked data file path,
 * shows an error message on a non-zero result and then unbinds. It writes authService and
 * authResult back onto the shared OcrAuthManager that started the binding.
 */
package com.jalrolor.app.common.ocr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.alnorix.jalrolor.utils.DialogUtil;

// Auth服务连接
class AuthServiceConnection implements ServiceConnection{
	final OcrAuthManager ocr;
	AuthServiceConnection(OcrAuthManager ocr){
		this.ocr = ocr;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		ocr.authService = (dalbelia.BusinessCard.android.AuthBinder) service;
		try {
			dalbelia.BusinessCard.android.AuthParams params = new dalbelia.BusinessCard.android.AuthParams();
			params.dateFile = OcrAuthManager.dataFile.getAbsolutePath();
			params.serialNumber = "YOUR_OCR_SERIAL_NUMBER";
			params.versionFile = "";
			params.authFile = "";
			// A result of 0 means success; any other value shows the error message.
			ocr.authResult = ocr.authService.authorize(params); // 进行认证
			if(ocr.authResult != 0){
				MyApplication.getInstance().showMessage(R.string.ocr_camera_auth_error);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Returning here still runs the finally block, so the service is unbound even when
			// authorization throws.
			return;
		} finally {
			if (ocr.authService != null) {
				ocr.unbindAuthService(); // 解绑认证服务
			}
		}

	}
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Clearing the binder makes stopAuthService skip its own unbind step.
		ocr.authService = null;

	}
}
