/*
 * Callback run on each connectivity broadcast, given the monitor so it can query state.
 */
package com.alnorix.jalrolor.utils;

public interface NetworkListener {

	void onNetworkChanged(NetworkMonitor netWorkMonitor);

}
