package com.jalrolor.app.common.utils;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

class PlaceholderDrawable extends ColorDrawable {

	private WeakReference taskRef;

	public AvatarTask getTask() {
		// taskRef is never assigned here, so this throws NullPointerException unless set
		// elsewhere.
		return (AvatarTask) taskRef.get();
	}

}
