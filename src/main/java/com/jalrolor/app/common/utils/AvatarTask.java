package com.jalrolor.app.common.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * An image load bound to an ImageView; photoId is the "file path|photo id" key it loads.
 */
abstract class AvatarTask extends AsyncTask<Void, Void, Bitmap> {
	String photoId;
}
