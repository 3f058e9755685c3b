/*
 * Adds text formatting to ServiceAppInfo. Release time and size are filled into string resources,
 * each on its own line, followed by a blank line and the release note. toString wraps the version
 * code, the name and this text, rebuilding the text on each call.
 */
package com.alnorix.jalrolor.utils;

import android.content.Context;

import com.alnorix.jalrolor.StringIds;

public class ServiceAppInfoCompat extends ServiceAppInfo {
	
	public ServiceAppInfoCompat(Context context) {
		super(context);
	}	
	
	@Override
	public String getReleaseInfo() {
		StringBuilder info = new StringBuilder();
		info.append(mContext.getString(StringIds.msg_app_release_time, mReleaseTime)).append("\n");
		info.append(mContext.getString(StringIds.msg_app_release_size, mReleaseSize)).append("\n").append("\n");
		info.append(mReleaseNote);
		return info.toString();
	}
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Find new version[").append("mVersionCode=").append(versionCode).append(", ");
    	sb.append("mVersionName=").append(mVersionName).append(", ");
    	sb.append("content=").append(getReleaseInfo()).append("]");
    	return sb.toString();
    }
}
