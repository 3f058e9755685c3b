/*
 * Runs on the IntentService worker thread and sends the installed versionCode and package name as
 * an encoded parameter. The JSON answer is parsed with ApiResult, and on success every version
 * field is committed to the package-named preferences before the versions are compared. Only a
 * server versionCode strictly greater than the installed one opens UpdateActivity, which reads
 * those same preferences.
 */
package com.jalrolor.app.common.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalrolor.app.card.MyApplication;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.UrlBuilder;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Asks the server for the latest version of the app and keeps what it answers in the preferences
 * named after the package, where ServiceAppInfo reads it; a newer version opens UpdateActivity.
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    public static void startUpdate(Context context) {
        context.startService(new Intent(context, UpdateService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Starts as null so the finally block has a value to pass to close even when opening the
        // stream fails.
        InputStream inputStream = null;
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            JSONObject query = new JSONObject().put("package", getPackageName()).put("versionCode", versionCode);
            UrlBuilder url = new UrlBuilder("http://www.namecard.example:8099/Update");
            url.append("/CheckVersion.ashx?para=").appendValue(MyApplication.getInstance().encodeParam(query.toString(), "CheckVersion"));
            inputStream = HttpUtils.openStream(url.toString(), MyApplication.getInstance().getUserAgent());
            ApiResult result = ApiResult.parse(HttpUtils.readString(inputStream));
            Logger.debug("UpdateService", "check version " + result.message);
            if (result.isSuccess()) {
                // getInt throws when versionCode is missing, which is caught below before commit,
                // so nothing is stored; missing optString fields are stored as empty strings.
                getSharedPreferences(getPackageName(), 0).edit()
                        .putInt("versionCode", result.data.getInt("versionCode"))
                        .putString("versionName", result.data.optString("versionName"))
                        .putString("releaseTime", result.data.optString("releaseTime"))
                        .putString("releaseSize", result.data.optString("releaseSize"))
                        .putString("releaseNote", result.data.optString("releaseNote"))
                        .putString("downloadUrl", result.data.optString("downloadUrl"))
                        .putString("md5", result.data.optString("md5"))
                        .commit();
                // Equal codes do nothing, for example server 12 against installed 12; server 13
                // opens the activity.
                if (result.data.getInt("versionCode") > versionCode) {
                    // A service is not an activity, so starting one from here needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    startActivity(UpdateActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } catch (Exception e) {
            // Any failure in the check, including network and JSON errors, is only logged, and the
            // app carries on without an update prompt.
            e.printStackTrace();
        } finally {
            HttpUtils.close(inputStream);
        }
    }
}
