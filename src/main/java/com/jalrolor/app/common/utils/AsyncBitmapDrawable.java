/*
 * Shows the default bitmap for its preview type while an avatar task loads. It keeps a weak link
 * to that task, so PhotoManager can find the task from an ImageView and cancel it.
 */
package com.jalrolor.app.common.utils;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncBitmapDrawable extends BitmapDrawable {
	final PhotoManager photoManager;
	private final WeakReference taskRef;
	private
	PreviewType previewType;

	public AsyncBitmapDrawable(PhotoManager manager, AvatarTask avatarTask,
			PreviewType previewType) {
		super(manager.getDefaultBitmap(previewType));
		photoManager = manager;
		taskRef = new WeakReference(avatarTask);
		this.previewType = previewType;
	}

	public AvatarTask getTask() {
		// Returns null once the task has been garbage-collected.
		return (AvatarTask) taskRef.get();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}
