/*
 * Returns 0 for any bundle, without reading it.
 */
package com.jalrolor.app.common.utils;

import android.os.Bundle;

public class BundleUtils {
	public static int getFlags(Bundle bundle) {
		return 0;
	}
}
