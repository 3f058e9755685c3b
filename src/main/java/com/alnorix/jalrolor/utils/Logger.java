/*
 * Thin wrappers over android.util.Log. verbose, info, trace and fine log only when
 * EnvironmentUtility.DEBUG is true; error, debug, debugMessage, warn, caution and alert always
 * log.
 */
package com.alnorix.jalrolor.utils;

import android.util.Log;

public class Logger {

	public static final void verbose(String TAG, String msg) {
		// The empty-string concatenation turns a null msg into the text "null" before it reaches
		// Log.
		if (EnvironmentUtility.DEBUG) {Log.v(TAG, ""+msg);}
	}
	public static final void info(String TAG, String msg) {
		if (EnvironmentUtility.DEBUG) {Log.i(TAG, ""+msg);}
	}
	public static final void error(String TAG, String msg) {
		Log.e(TAG, ""+msg);
	}
	public static final void trace(String TAG, String msg) {
		// Logs only in debug builds, yet writes at error level.
		if (EnvironmentUtility.DEBUG) {Log.e(TAG, ""+msg);}
	}
	public static final void fine(String TAG, String msg) {
		if (EnvironmentUtility.DEBUG) {Log.v(TAG, ""+msg);}
	}
	public static final void debug(String TAG, String msg) {
		Log.d(TAG, ""+msg);
	}
	public static final void debugMessage(String TAG, String msg) {
		Log.d(TAG, ""+msg);
	}
	public static final void warn(String TAG, String msg) {
		Log.w(TAG, ""+msg);
	}
	public static final void caution(String TAG, String msg) {
		Log.w(TAG, ""+msg);
	}
	public static final void alert(String TAG, String msg) {
		Log.w(TAG, ""+msg);
	}
}
