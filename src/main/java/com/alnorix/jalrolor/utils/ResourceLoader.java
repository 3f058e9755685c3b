package com.alnorix.jalrolor.utils;

import android.content.Context;

/** Loads the beep that the app sounds after a scan. */
public class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int beepRawId) {
        SoundPlayer.getInstance().init(context);
        SoundPlayer.getInstance().load(beepRawId, 1);
    }
}
