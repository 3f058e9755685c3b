package com.jalrolor.app.card.ui;

import android.graphics.Bitmap;

/**
 * Sets the generated QR code and restores full opacity; this must run on the UI thread.
 */
class QrCodeUpdater implements Runnable {
  final Bitmap bitmap;
  final HomePageFragment fragment;
  QrCodeUpdater(HomePageFragment fragment, Bitmap bitmap) {
    this.fragment = fragment;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    fragment.qrCodeView.setImageBitmap(bitmap);
    fragment.qrCodeView.setAlpha(255);
  }
}
