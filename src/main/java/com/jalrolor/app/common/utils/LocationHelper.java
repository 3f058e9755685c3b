/*
 * Single shared holder of the Baidu location and geofence clients. init must run first: it sets up
 * the map SDK and creates both clients and the internal listener. restartLocation then applies new
 * options and registers that listener again. Callbacks are kept in a list that is changed only
 * under the helper's monitor.
 */
package com.jalrolor.app.common.utils;

import android.content.Context;

import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.jalrolor.app.card.R;

import java.util.LinkedList;
import java.util.List;

public class LocationHelper {

	private final static LocationHelper instance = new LocationHelper();
	public LocationClient locationClient;
	public GeofenceClient geofenceClient;
	private Context mContext;
	/**
	 * Changed only in the synchronized addListener and removeListener.
	 */
	List<LocationCallback> listeners = new LinkedList<LocationCallback>();
	private BaiduLocationListener listener;
	private LocationHelper() {
	}

	public static LocationHelper getInstance() {
		return instance;
	}

	/**
	 * Unregisters before changing options and registers again after, so the listener is attached
	 * once, with the new settings. period goes to setScanSpan as the interval between fixes. init
	 * must have run, since locationClient, listener and mContext are set there.
	 */
	public void restartLocation(int period){

		locationClient.unRegisterLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setScanSpan(period);
		option.setIsNeedAddress(true);
		option.setOpenGps(false);
        option.setProdName(mContext.getString(R.string.scan_product_name));
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(listener);
	}

	public void init(Context context) {
		this.mContext = context;
		// The SDK gets the application context, while both clients get the context as passed.
		SDKInitializer.initialize(context.getApplicationContext());

		locationClient = new LocationClient(context);
		geofenceClient = new GeofenceClient(context);

		listener = new BaiduLocationListener(this);
		
	}

	/**
	 * A callback already in the list (by equals) is not added again, so each one is stored once.
	 */
	public synchronized void addListener(LocationCallback callback) {
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public synchronized void removeListener(LocationCallback callback) {
		if (listeners.contains(callback)) {
			listeners.remove(callback);
		}
	}
}
