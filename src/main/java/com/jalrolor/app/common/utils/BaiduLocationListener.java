package com.jalrolor.app.common.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each location from the Baidu client to LocationHelper's listeners. A location without a fix goes
 * to onLocationInvalid. A fix goes to onLocationChanged; when that answers that the fix is usable,
 * locating is over and onLocationInvalid is called too, which ends locating and goes on without waiting
 * for more fixes; an unusable fix waits for the next one.
 */
class BaiduLocationListener implements BDLocationListener {
	final LocationHelper helper;

	BaiduLocationListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		List<LocationCallback> callbacks;
		synchronized (helper) {
			callbacks = new ArrayList<LocationCallback>(helper.listeners);
		}
		boolean valid = location != null && (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation);
		for (LocationCallback callback : callbacks) {
			if (!valid) {
				callback.onLocationInvalid(location);
			} else if (callback.onLocationChanged(location)) {
				callback.onLocationInvalid(location);
			}
		}
	}
}
