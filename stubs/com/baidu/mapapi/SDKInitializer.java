// Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK (no registry serves it). The stand-in
// location classes need no set-up (they read Android's own LocationManager), so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
