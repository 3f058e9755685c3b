/*
 * Singleton that watches connectivity broadcasts and tells registered listeners of each one. init
 * must run first: it keeps the context, fetches ConnectivityManager and registers the receiver.
 * Listeners then call isWifiConnected, isMobileConnected or isNetworkConnected on the monitor they
 * receive. These read the active network at call time and fail on a null manager before init.
 */
package com.alnorix.jalrolor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor{
    ConnectivityManager connectivityManager;    
    static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private NetworkMonitor(){};
    private Context context;
    /**
     * List shared with the broadcast receiver; add and remove lock on it so the same listener
     * is never added twice.
     */
    List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
    public static NetworkMonitor getInstance() {
    	return INSTANCE;
    }
    public void init(Context context) {
    	// Later calls with any context are ignored, so init registers the receiver at most once.
    	if (this.context == null) {
    		this.context = context;
    		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		register();
    	}
    }
    
    public void addListener(NetworkListener listener) {
    	// Without init no receiver exists, so listeners would never be called.
    	if (context == null) {
    		throw new RuntimeException("You must call ComConnectivityManager.getInstance().setContext() in Application.onCreate()");
    	}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
    }
    public void removeListener(NetworkListener listener) {
    	synchronized (listeners) {
    		if (listeners.contains(listener)) {
    			listeners.remove(listener);
    		}
    	}
    }
    
    /**
     * describe:判断网络是否是wifi连接
    * @return
     *
     */
     public boolean isWifiConnected() {
           NetworkInfo info = connectivityManager.getActiveNetworkInfo();
         // Needs the active network both connected and of type Wi-Fi; with only mobile data up
         // this is false and isMobileConnected is true.
         return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
     }

    /**
     * 
    * @describe:判断网络是否是移动连接
    * @return
     *
     */
     public boolean isMobileConnected() {
             NetworkInfo info = connectivityManager.getActiveNetworkInfo();
          return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
     }

     /**
      * 判断网络是否连接
     * @return boolean, true if the network is connected, otherwise false
     *
      */
     public boolean isNetworkConnected() {
    	 NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    	 return (info != null && info.isConnected());
     }
     
     private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent arg1) {
     		// Runs on the main thread. The loop walks a snapshot of the copy-on-write list, so a
     		// listener that removes itself here causes no ConcurrentModificationException.
     		for(NetworkListener listener : listeners) {
        		listener.onNetworkChanged(NetworkMonitor.this);
     		}
		}
	};
 	   
	public void register()  {
		IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, connectivityFilter);
	 }
 
	 public void unregister() {
		 // The context stays set after this, so init will not register again; register must be
		 // called directly to resume.
		 if (context != null) {
			 context.unregisterReceiver(receiver);
		 }
	 }
}
