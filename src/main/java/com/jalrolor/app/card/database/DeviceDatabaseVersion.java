/*
 * Keeps a database version number under "version" in the default shared preferences, where 0 means
 * nothing is stored. isFreshInstall is true while the stored value is below 1. updateVersion only
 * raises the value, writing it synchronously with commit. It returns false when the new version is
 * not higher or the commit fails.
 */
package com.jalrolor.app.card.database;

import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.alnorix.jalrolor.utils.Logger;

public class DeviceDatabaseVersion {
	public static boolean isFreshInstall(){
		final int oldVersion = getVersion();
		return 1 > oldVersion;
	}
	
	public static boolean updateVersion(final int newVersion){
		final int oldVersion = getVersion();
		Logger.debug("DeviceDBHelper", "updateDeviceDatabaseVersion oldVersion " + oldVersion + ", newVersion " + newVersion);
		boolean stored = false;
		if (newVersion > oldVersion) {
			stored = PreferenceHelper.getInstance().defaultPrefs.edit().putInt("version", newVersion).commit();
		}
		return stored;
	}
	
	public static int getVersion(){
		return PreferenceHelper.getInstance().defaultPrefs.getInt("version", 0);
	}
}
