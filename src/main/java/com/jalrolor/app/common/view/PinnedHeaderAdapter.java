/*
 * Lets a list ask its adapter, per position, whether and how to draw a pinned header.
 */
package com.jalrolor.app.common.view;

import android.view.View;

public interface PinnedHeaderAdapter {

	int getPinnedHeaderState(int position);
	
	void configurePinnedHeader(View header, int position, int alpha);
}
