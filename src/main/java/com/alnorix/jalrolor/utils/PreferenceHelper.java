/*
 * Singleton giving access to two SharedPreferences stores, the app's default preferences and a
 * private "first_launch" file, plus boolean, remove and clear helpers on the latter.
 */
package com.alnorix.jalrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	private static final PreferenceHelper INSTANCE = new PreferenceHelper();
    private PreferenceHelper() {}
    public static PreferenceHelper getInstance() {	return INSTANCE; }
    private Context context;
    public SharedPreferences defaultPrefs;
    public SharedPreferences firstLaunchPrefs;
    
    /**
     * Must run before any helper; otherwise firstLaunchPrefs is null and each call throws.
     */
    public void init(Context context) {
    	this.context = context;
    	// The helper methods below act only on this file, not on defaultPrefs.
    	firstLaunchPrefs = this.context.getSharedPreferences("first_launch", Context.MODE_PRIVATE);
    	defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    public boolean remove(String key) {
    	// commit writes synchronously and returns whether the write succeeded.
    	return firstLaunchPrefs.edit().remove(key).commit();
    }
    public boolean getBoolean(String key, boolean defValue) {
    	return firstLaunchPrefs.getBoolean(key, defValue);
    }
    public void clear() {
    	// Empties the whole first_launch file; the commit result is dropped.
    	firstLaunchPrefs.edit().clear().commit();
    }
    public boolean putBoolean(String key, boolean value) {
    	return firstLaunchPrefs.edit().putBoolean(key, value).commit();
    }
}
