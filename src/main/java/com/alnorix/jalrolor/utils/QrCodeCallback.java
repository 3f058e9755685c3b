/*
 * Receives the finished QR bitmap from QrCodeGenerator, on the generator's own thread.
 */
package com.alnorix.jalrolor.utils;

import android.graphics.Bitmap;

public interface QrCodeCallback {
    void onQrCodeReady(Bitmap qrCode);
}
