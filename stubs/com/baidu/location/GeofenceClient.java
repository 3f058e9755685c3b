// Stand-in for com.baidu.location.GeofenceClient of the Baidu location SDK (no registry serves it). The app
// only constructs it and sets no fence, so it holds nothing.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    public GeofenceClient(Context context) {
    }
}
