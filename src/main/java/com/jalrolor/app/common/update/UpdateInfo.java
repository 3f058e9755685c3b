package com.jalrolor.app.common.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnorix.jalrolor.utils.ServiceAppInfoCompat;

/**
 * The newer version of the app found by UpdateService, with where to download it and the MD5 the
 * download must have; kept in the same preferences as the rest of ServiceAppInfo.
 */
class UpdateInfo extends ServiceAppInfoCompat {
    final String versionName;
    final String downloadUrl;
    final String md5;

    UpdateInfo(Context context) {
        super(context);
        SharedPreferences prefs = context.getSharedPreferences(mPackageName, 0);
        versionName = mVersionName;
        downloadUrl = prefs.getString("downloadUrl", "");
        md5 = prefs.getString("md5", "");
    }
}
