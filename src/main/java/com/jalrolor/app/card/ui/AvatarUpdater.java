package com.jalrolor.app.card.ui;

import android.graphics.Bitmap;

/**
 * Sets the generated avatar and restores full opacity; this must run on the UI thread.
 */
class AvatarUpdater implements Runnable {
  final Bitmap bitmap;
  final HomePageFragment fragment;
  AvatarUpdater(HomePageFragment fragment, Bitmap bitmap) {
    this.fragment = fragment;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    fragment.avatarView.setImageBitmap(bitmap);
    fragment.avatarView.setAlpha(255);
  }
}
