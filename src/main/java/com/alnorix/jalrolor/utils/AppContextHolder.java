/*
 * Eager singleton storing a single Context; the field stays null until setContext is called, and
 * each call replaces it.
 */
package com.alnorix.jalrolor.utils;

import android.content.Context;

public class AppContextHolder {
	
	private static AppContextHolder INSTANCE = new AppContextHolder();
	private Context context;
	private AppContextHolder() {}
	
	public static AppContextHolder getInstance() {
		return INSTANCE;
	}
	public void setContext(Context context) {
		this.context = context;
	}
}
