/*
 * Callback for location results from the Baidu SDK, with one method for a usable fix and one for
 * an invalid one.
 */
package com.jalrolor.app.common.utils;

import com.baidu.location.BDLocation;

public interface LocationCallback {
	boolean onLocationChanged(BDLocation location);

	boolean onLocationInvalid(BDLocation location);
}
