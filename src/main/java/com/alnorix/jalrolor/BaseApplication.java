/*
 * Acts as the process-wide application object. onCreate stores the singleton that static helpers
 * reach through getInstance, and sets up a main-looper Handler that lets any thread post work or
 * toasts to the UI thread. It also maps request exceptions to user-facing strings, lazily builds
 * one shared pooled HttpClient, and resolves app file paths, creating folders along the way.
 * getInstance returns null until onCreate has run, so every other helper depends on the platform
 * creating the application first.
 */
package com.alnorix.jalrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.File;
import java.io.IOException;

/**
 * Base of the application object: messages on the main thread, error texts, the app's file
 * locations and the shared HTTP client.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private Handler handler;
    private HttpClient httpClient;
    public DisplayMetrics displayMetrics;
    public InputMethodManager inputMethodManager;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so post and postDelayed run their work on the UI thread
        // whichever thread calls them.
        handler = new Handler(Looper.getMainLooper());
        displayMetrics = getResources().getDisplayMetrics();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Shows a long toast from any thread. */
    public void showMessage(int resId) {
        post(new IntArgRunnable(this, resId));
    }

    public void showMessage(String message) {
        post(new StringArgRunnable(this, message));
    }

    /** Shows a toast on the main thread; duration 0 is short, 1 is long. */
    public void showMessage(int resId, int duration) {
        showMessage(getString(resId), duration);
    }

    /**
     * Calls Toast directly without posting, so it must run on the main thread; the single-argument
     * showMessage overloads post instead.
     */
    public void showMessage(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public void showToast(int resId) {
        showMessage(resId, Toast.LENGTH_SHORT);
    }

    public void showToast(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public String getNetworkErrorMessage() {
        return getString(StringIds.msg_gernal_network_error);
    }

    public String getErrorMessage(Exception e) {
        // Order matters: HttpResponseException extends ClientProtocolException, which extends
        // IOException, so the most specific check comes first. A 404 thrown by HttpUtils gives the
        // status text with 404, not the general network message.
        if (e instanceof HttpResponseException) {
            return getString(StringIds.msg_network_error_statue, ((HttpResponseException) e).getStatusCode());
        } else if (e instanceof ClientProtocolException) {
            return getString(StringIds.msg_network_error_client_protocol_exception);
        } else if (e instanceof IOException) {
            return getNetworkErrorMessage();
        }
        // Only exceptions outside the IOException family reach here, with their own message put
        // into the text.
        return getString(StringIds.format_network_exception, e.getMessage());
    }

    public Dialog createNoNetworkDialog(Context context) {
        // A null listener on the button still closes the dialog, since AlertDialog dismisses
        // itself when any of its buttons is pressed.
        return new AlertDialog.Builder(context).setTitle(StringIds.dialog_no_network_title)
                .setMessage(StringIds.dialog_no_network_message)
                .setPositiveButton(StringIds.button_close, null).create();
    }

    public void showNetworkError(Activity activity) {
        createNoNetworkDialog(activity).show();
    }

    public void hideKeyboard(IBinder windowToken) {
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Synchronized so threads racing on first use build only one client; the pooling manager lets
     * that single client serve several threads at once.
     */
    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            // System properties let http.proxyHost / http.proxyPort route the app's requests. The
            // app's addresses are all http, and the platform's own org.apache.http.conn.ssl
            // classes clash with the library's, so only the plain socket factory is registered.
            Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
            httpClient = HttpClientBuilder.create().useSystemProperties()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(sockets)).build();
        }
        return httpClient;
    }

    public String getUserAgent() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure version stays empty, so the agent reads like "Name/ (Android)".
            e.printStackTrace();
        }
        return getString(StringIds.app_name) + "/" + version + " (Android)";
    }

    /** The request JSON of an endpoint goes to the server as it is. */
    public String encodeParam(String value, String action) {
        return value;
    }

    public boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Returns base/dir/name, creating base/dir but never the file itself; with name null it
     * returns the folder, and with base null it returns null. getInternalFile("img", "a.jpg")
     * gives filesDir/img/a.jpg after making filesDir/img.
     */
    private File child(File base, String dir, String name) {
        if (base == null) {
            return null;
        }
        if (dir != null) {
            base = new File(base, dir);
            ensureDir(base);
        }
        return name != null ? new File(base, name) : base;
    }

    public File getInternalFile(String dir, String name) {
        return child(getFilesDir(), dir, name);
    }

    public File getExternalDir(String dir) {
        return child(getExternalFilesDir(null), dir, null);
    }

    /** A file of the app, on external storage when it is mounted, else internal. */
    public File getAppFile(String dir, String name) {
        // getExternalFilesDir may return null even when storage reports mounted, hence the
        // fallback to the internal folder on the next line.
        File base = isExternalStorageAvailable() ? getExternalFilesDir(null) : null;
        return child(base != null ? base : getFilesDir(), dir, name);
    }

    public File getCachedFile(String dir, String name) {
        return child(getCacheDir(), dir, name);
    }

    public File getExternalCachedFile(String dir, String name) {
        // Null when external storage is not mounted, so callers must check the result.
        return isExternalStorageAvailable() ? child(getExternalCacheDir(), dir, name) : null;
    }

    public File getDownloadDir(String dir) {
        // With no name, child returns the folder itself, already created.
        return getAppFile(dir, null);
    }
}
