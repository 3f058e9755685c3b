/*
 * Sets up the app's singletons at start-up and works out where per-account and card files are
 * stored. onCreate publishes the instance for the static getInstance, then initialises cookies,
 * preferences, accounts, networking, sounds and other helpers one after another. File lookups use
 * an internal accounts directory, or an external one when external storage is available. The
 * id-card lookups require a logged-in account and place files in an idcard folder under that
 * account's id. Card, group and vCard files follow the mm_ and g_ naming scheme.
 */
package com.jalrolor.app.card;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.card.wxapi.MyWXUtils;
import com.jalrolor.app.common.ocr.OcrAuthManager;
import com.jalrolor.app.common.qrcode.QrCodeStore;
import com.jalrolor.app.common.utils.DialogHelper;
import com.jalrolor.app.common.utils.PushMessageHelper;
import com.jalrolor.app.common.utils.LocationHelper;
import com.jalrolor.app.common.utils.PhotoManager;
import com.jalrolor.app.common.utils.ProductFavorManager;
import com.jalrolor.app.common.utils.TaskManager;
import com.alnorix.jalrolor.BaseApplication;
import com.alnorix.jalrolor.utils.AppContextHolder;
import com.alnorix.jalrolor.utils.NetworkMonitor;
import com.alnorix.jalrolor.utils.NotificationHelper;
import com.alnorix.jalrolor.utils.PreferenceHelper;
import com.alnorix.jalrolor.utils.ResourceLoader;
import com.alnorix.jalrolor.utils.ScreenMetrics;
import com.alnorix.jalrolor.utils.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MyApplication extends BaseApplication {

    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MyApplication instance;
    private boolean initialized = false;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns the internal accounts directory, creating it if needed, or a named child that is
     * also created; for example, dir "42" yields accounts/42.
     */
    public File getAccountDir(String dir) {
        File useFile = getInternalFile("accounts", null);
        ensureDir(useFile);
        if (dir != null) {
            useFile = new File(useFile, dir);
            ensureDir(useFile);
        }
        return useFile;
    }

    /**
     * Builds accounts/<accountId>/<filename>. It creates the account folder but only names the
     * file, so the caller must create the file. A null accountId puts the file directly in
     * accounts, and a null filename returns the folder.
     */
    public File getAccountSubFile(String accountId, String filename) {
        File useFile = getAccountDir(null);
        if (accountId != null) {
            useFile = new File(useFile, accountId);
            ensureDir(useFile);
        }
        if (filename != null) {
            useFile = new File(useFile, filename);
        }
        return useFile;
    }
    
    public void showLoginDialog(Context ctx) {
        DialogHelper.showDialog(ctx, getString(R.string.msg_need_login_operation), 
                getString(android.R.string.ok), getString(android.R.string.cancel), new LoginDialogListener(this));
    }

    /**
     * Returns null when external storage is unavailable; unlike the internal variant, this method
     * creates neither the accounts folder nor the child.
     */
    public File getExternalAccountDir(String dir) {
        if (!isExternalStorageAvailable()) {
            return null;
        }
        File useFile = getExternalDir("accounts");
        if (dir != null) {
            useFile = new File(useFile, dir);
        }
        return useFile;
    }

    /**
     * Same layout as getAccountSubFile, but on external storage; only the account folder is
     * created here, and the result is null without external storage.
     */
    public File getExternalAccountFile(String accountId, String filename) {
        File useFile = null;
        if (isExternalStorageAvailable()) {
            useFile = getExternalAccountDir(null);
            if (accountId != null) {
                useFile = new File(useFile, accountId);
                ensureDir(useFile);
            }
            if (filename != null) {
                useFile = new File(useFile, filename);
            }
        }
        return useFile;
    }

    /**
     * Without a logged-in account, this logs a stack trace and returns null instead of throwing,
     * so callers must check for null.
     */
    public File getIdCardFile(String name) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            IllegalAccessException e = new IllegalAccessException("you must login in befor call getAccountFile(), than you can get account file");
            e.printStackTrace();
            return null;
        }
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        // "idcard" is passed as the filename and then made a directory by ensureDir, so files land
        // in <account>/idcard/; name "front" gives mm_front.p.
        File baseDir = MyApplication.getInstance().getAccountOrExternalFile(String.valueOf(account.id), "idcard");
        ensureDir(baseDir);
        return new File(baseDir, "mm_" + name + ".p");
    }

    /**
     * External storage wins whenever it is available; otherwise the same relative path is resolved
     * under internal storage.
     */
    public File getAccountOrExternalFile(String accountId, String filename) {
        if (!isExternalStorageAvailable()) {
            return getAccountSubFile(accountId, filename);
        } else {
            return getExternalAccountFile(accountId, filename);
        }
    }

    /**
     * Strips the folder and only the last extension: "cards/a.b.vcf" becomes "a.b". Because both
     * checks use ix > 0, a slash or dot at index 0 is kept, so ".vcf" comes back unchanged.
     */
    public String getFileNameWithoutExtension(String fileName) {
        int ix = fileName.lastIndexOf("/");
        if (ix > 0) {
            fileName = fileName.substring(ix+1);
        }
        ix = fileName.lastIndexOf(".");
        if (ix > 0) {
            fileName = fileName.substring(0, ix);
        }
        return fileName;
    }

    /**
     * Resolved by getAppFile with no sub folder; group and vCard files follow the same pattern
     * with g_<name>.g and mm_<name>.vcf.
     */
    public File getContactCardFile(String name) {
        return getAppFile(null, "mm_"+name+".p");
    }

    public File getGroupFile(String name) {
        return getAppFile(null, "g_"+name+".g");
    }

    public File getVcfFile(String name) {
        return getAppFile(null, "mm_"+name+".vcf");
    }

    public File getIdCardVcfFile(String name) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            IllegalAccessException e = new IllegalAccessException("you must login in befor call getAccountFile(), than you can get account file");
            e.printStackTrace();
            return null;
        }
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        File baseDir = MyApplication.getInstance().getAccountOrExternalFile(String.valueOf(account.id), "idcard");
        ensureDir(baseDir);
        return new File(baseDir, "mm_"+ name +".vcf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any helper below is initialised, so code they run can already use
        // getInstance.
        instance = this;
        // The sync manager is created before CookieManager is used, and expired cookies are then
        // dropped.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeExpiredCookie();
        
        PreferenceHelper.getInstance().init(this);

        AccountManager.getInstance().init(this);
        
        MobclickAgent.setDebugMode(false);

        NetworkMonitor.getInstance().init(this);

        NotificationHelper.getInstance().init(this);

        ResourceLoader.getInstance().init(this, R.raw.beep);

        ScreenMetrics.getInstance().init(this);

        PhotoManager.getInstance().init(this);

        PushMessageHelper.getInstance().init(this);

        AppContextHolder.getInstance().setContext(this);
        
        LocationHelper.getInstance().init(this);
        

        OcrAuthManager.getInstance().setContext(this);

        TaskManager.getInstance().setContext(MyApplication.this);
        
        QrCodeStore.getInstance().init(this);
        
        SoundPlayer.getInstance().init(MyApplication.this);
        // The five clips are loaded only after SoundPlayer.init, each with the same second
        // argument of 1.
        SoundPlayer.getInstance().load(R.raw.radar_hold, 1);
        SoundPlayer.getInstance().load(R.raw.shake_match, 1);
        SoundPlayer.getInstance().load(R.raw.radar_pop, 1);
        SoundPlayer.getInstance().load(R.raw.found, 1);
        SoundPlayer.getInstance().load(R.raw.requested, 1);
        
        MyWXUtils.getInstance().init(this);
        
        ProductFavorManager.getInstance().init(this);
    }




}
