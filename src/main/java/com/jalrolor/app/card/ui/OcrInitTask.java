/*
 * Prepares the OCR camera before opening it. doInBackground asks OcrAuthManager for camera sizes,
 * and onPostExecute launches the camera on success or shows the ocr_init_failed message otherwise.
 */
package com.jalrolor.app.card.ui;

import com.jalrolor.app.card.R;
import com.jalrolor.app.common.ocr.OcrAuthManager;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.DialogUtil;

class OcrInitTask extends BaseQueryTask<Void, Void, Boolean> {

	final InfoFragment fragment;
	OcrInitTask(InfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
        // Any exception from the query is printed and turned into false, so every failure ends in
        // the message dialog.
        try {
        	OcrAuthManager.getInstance().queryCameraSizes();
            return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        fragment.showLoading(10008);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		fragment.hideLoading(10008);
		if (result) {
			OcrAuthManager.getInstance().launchCamera(false, fragment.getActivity());
		} else {
			DialogUtil.showMessage(fragment.getActivity(), fragment.getActivity().getString(R.string.ocr_init_failed));
		}
	}
}
