/*
 * Does WelcomeActivity's startup work on its own thread, then schedules StartupRunnable to leave
 * the welcome screen. A first start or an upgrade installs the bundled device files and records
 * database version 1. Otherwise a pending temporary database file is copied over device.db. The
 * OCR data file is extracted whenever it is missing.
 */
package com.jalrolor.app.card.ui;

import android.content.SharedPreferences;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.database.DeviceDatabaseVersion;
import com.jalrolor.app.common.ocr.OcrAuthManager;
import com.jalrolor.app.common.utils.ProductFavorManager;
import com.alnorix.jalrolor.utils.FilesUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.ServiceAppInfo;

import java.io.File;

class StartupThread extends Thread {
    final WelcomeActivity activity;
    final boolean firstStartup;
    final boolean needsUpgrade;
    final SharedPreferences preferences;
    final File tempFile;
    final boolean deleteTempFile;
    final ServiceAppInfo appInfo;
    StartupThread(WelcomeActivity activity,
                  boolean firstStartup,
                  boolean needsUpgrade,
                  SharedPreferences preferences,
                  boolean deleteTempFile,
                  File tempFile,
                  ServiceAppInfo serviceAppInfo) {
        this.activity = activity;
        this.firstStartup = firstStartup;
        this.needsUpgrade = needsUpgrade;
        this.preferences =  preferences;
        this.deleteTempFile = deleteTempFile;
        this.tempFile = tempFile;
        this.appInfo = serviceAppInfo;
    }

    @Override
    public void run() {
        if (firstStartup || needsUpgrade) {
            FilesUtils.installFiles(activity.context, "device", ".png", ".db");
            if (firstStartup) {
                OcrAuthManager.getInstance().extractDataFile();
                // commit writes the flag synchronously before the thread continues.
                preferences.edit().putBoolean("preferences_first_startup", false).commit();
            }
            DeviceDatabaseVersion.updateVersion(1);
        } else {
            // The temp file is deleted and appInfo.versionCode is recorded only when the copy
            // succeeds. A failed copy leaves both the file and the recorded version unchanged.
            if (deleteTempFile && FilesUtils.copyFile(tempFile, activity.getDatabasePath("device.db"))) {
                Logger.debug("WelcomeActivity", "delete tem " + tempFile.getAbsolutePath());
                tempFile.delete();
                //升级完毕，记录device.db的版本
                DeviceDatabaseVersion.updateVersion(appInfo.versionCode);
            }

        }
        // This check runs on every start, so the data file is extracted again if it was removed
        // after the first run.
        if (!OcrAuthManager.dataFile.exists()) {
            OcrAuthManager.getInstance().extractDataFile();
        }
        ProductFavorManager.getInstance();
        long delay = 500;
        // The delay before StartupRunnable runs is 500, raised to 2000 for one specific channel
        // value.
        if ("baidu".equals(ProductFavorManager.getInstance().getChannel())) {
            delay = 2000;
        }
        MyApplication.getInstance().postDelayed(new StartupRunnable(this), delay);
    }

}
