/*
 * A colour drawable whose only added role is a weak reference to an avatar task, which
 * PhotoManager.getAvatarTask reads back from an ImageView.
 */
package com.jalrolor.app.common.utils;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

class PlaceholderDrawable extends ColorDrawable {

	private WeakReference taskRef;

	PlaceholderDrawable(AvatarTask avatarTask) {
		taskRef = new WeakReference(avatarTask);
	}

	public AvatarTask getTask() {
		return (AvatarTask) taskRef.get();
	}

}
