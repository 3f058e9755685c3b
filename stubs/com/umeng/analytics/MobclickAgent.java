// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK (no registry serves it, and its
// servers are out of reach). Nothing is counted or sent, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
