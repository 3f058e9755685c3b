package com.alnorix.jalrolor.utils;

import android.graphics.Bitmap;

public interface AvatarCallback {
    void onAvatarLoaded(Bitmap avatar);
}
