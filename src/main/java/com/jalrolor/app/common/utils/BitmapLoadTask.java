/*
 * Loads one photo's bitmap in the background and hands it to an ImageView on completion. The
 * constructor registers the task with PhotoManager under token, and exactly one of onPostExecute
 * or onCancelled removes it again. doInBackground decodes photoData if given, otherwise the local
 * preview file, downloading it first when absent. onPostExecute caches the result, sets it on the
 * view if the view still belongs to this task, and publishes a status Bundle through
 * StatusNotifier.
 */
package com.jalrolor.app.common.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.alnorix.jalrolor.BaseApplication;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.StatusNotifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Loads the bitmap for photoId: decodes photoData (saving it to the local file), or the local file,
 * downloading it first from the photo id's URL when it is missing. The result is cached and set on
 * the view only if the view still waits for this task.
 */
class BitmapLoadTask extends AvatarTask {
	final PhotoManager photoManager;
	/**
	 * Held weakly so a pending task does not keep a discarded view alive; a cleared reference just
	 * skips setting the bitmap.
	 */
	private final WeakReference<ImageView> viewRef;
	private final String token;
	private final PreviewType previewType;
	private final byte[] photoData;

	BitmapLoadTask(PhotoManager photoManager, ImageView view, String token, String photoId, PreviewType previewType, byte[] photoData, boolean isUserRequested) {
		this.photoManager = photoManager;
		this.viewRef = new WeakReference<ImageView>(view);
		this.token = token;
		// photoId is inherited from AvatarTask rather than declared here.
		this.photoId = photoId;
		this.previewType = previewType;
		this.photoData = photoData;
		photoManager.addTask(token, this);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		File file = PhotoManager.parsePreviewFile(previewType, photoId);
		// Supplied bytes take priority over both the local file and the network, and decodeAndSave
		// also writes them to the file.
		if (photoData != null) {
			return photoManager.decodeAndSave(file, photoData, previewType);
		}
		// An IOException during download is only printed, and control still reaches decodeFile
		// below on whatever file exists.
		if (!file.exists()) {
			InputStream in = null;
			try {
				in = HttpUtils.openStream(PhotoManager.extractPhotoId(previewType, photoId), BaseApplication.getInstance().getUserAgent());
				PhotoManager.copyToFile(in, file);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				HttpUtils.close(in);
			}
		}
		return photoManager.decodeFile(file, previewType);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Caching happens before the view check, so a result whose view was reused for another
		// photo is still kept.
		photoManager.addToCache(photoId, previewType, bitmap);
		ImageView view = viewRef.get();
		// The identity check stops a stale task from overwriting a view that has since been bound
		// to a newer task.
		if (bitmap != null && view != null && PhotoManager.getAvatarTask(view) == this) {
			view.setImageBitmap(bitmap);
		}
		photoManager.removeTask(token, this);
		Bundle keyValuePairs = new Bundle();
		keyValuePairs.putBoolean("status", bitmap != null);
		keyValuePairs.putString("message", bitmap != null ? "get Bitmap from file" : "no Bitmap for photoId");
		keyValuePairs.putString("extra_photoid", photoId);
		keyValuePairs.putString("extra_type", previewType.toString());
		StatusNotifier.getInstance().notifyStatus(keyValuePairs);
	}

	@Override
	protected void onCancelled() {
		// Cancellation only unregisters: nothing is cached and no status is sent.
		photoManager.removeTask(token, this);
	}
}
