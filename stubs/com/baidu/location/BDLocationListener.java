// Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (no registry serves it).
package com.baidu.location;

public interface BDLocationListener {

    /** Called on the main thread with each fix, or with a location whose type tells that there is none. */
    void onReceiveLocation(BDLocation location);
}
