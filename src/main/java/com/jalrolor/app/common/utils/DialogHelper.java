/*
 * Builds and shows a message dialog whose buttons and cancel all report to one listener.
 */
package com.jalrolor.app.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class DialogHelper {
	
	public static void showDialog(Context context, String msg, String positiveText, String negativeText, DialogClickListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(context)
		.setMessage(msg);
		// A null label leaves that button off; with both null the dialog can only be closed by
		// cancelling it.
		if (positiveText != null) {
			b.setPositiveButton(positiveText, listener);
		}
		if (negativeText != null) {
			b.setNegativeButton(negativeText, listener);
		}
		b.setOnCancelListener(listener);
		final Dialog dialog = b.create();
		// With a context that is not an Activity, the dialog gets the system-alert window type,
		// since there is no activity window to attach to.
		if (!(context instanceof Activity)) {
			//对于window,窗口的等级高于activity才可以
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}

}
