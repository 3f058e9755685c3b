package com.alnorix.jalrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnorix.jalrolor.BaseApplication;

import java.io.File;

/**
 * What is known of a newer version of a package that the server offers: read from the
 * preferences file of that package, with the downloaded file under the download folder.
 */
public class ServiceAppInfo {
    protected Context mContext;
    protected final String mPackageName;
    public int versionCode;
    protected String mVersionName;
    protected String mReleaseTime;
    protected String mReleaseSize;
    protected String mReleaseNote;

    public ServiceAppInfo(Context context) {
        this(context, context.getPackageName());
    }

    public ServiceAppInfo(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        versionCode = prefs.getInt("versionCode", 0);
        mVersionName = prefs.getString("versionName", "");
        mReleaseTime = prefs.getString("releaseTime", "");
        mReleaseSize = prefs.getString("releaseSize", "");
        mReleaseNote = prefs.getString("releaseNote", "");
    }

    /** The downloaded file of this version, whether or not it is there yet. */
    public File getFile() {
        return new File(BaseApplication.getInstance().getDownloadDir(".download"), mPackageName + "-" + versionCode);
    }

    public boolean isAvailable() {
        return versionCode > 0;
    }

    public String getReleaseInfo() {
        return mReleaseNote;
    }
}
