/*
 * Handles the buttons of the retry dialog that IDCardDetailCallback shows, reaching the activity
 * through that callback.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;

import com.jalrolor.app.common.utils.VcfPreviewType;
import com.jalrolor.app.common.utils.TaskManager;
import com.alnorix.jalrolor.utils.DialogCallback;

class ErrorDialogListener implements DialogCallback {
	final IDCardDetailCallback callback;
	ErrorDialogListener(IDCardDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onClick(DialogInterface dialog, int option) {
        // Retry starts the same card lookup again with the activity's cardId and loadListener.
        // Cancel finishes the activity, and any other button does nothing.
        switch (option) {
            case DialogInterface.BUTTON_POSITIVE:
                TaskManager.getInstance().startTask(callback.activity.cardId, false, callback.activity.loadListener,
                		VcfPreviewType.PREVIEW);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                callback.activity.finish();
                break;
        }
	}
	
}
