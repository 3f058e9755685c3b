/*
 * Region content uri under the device provider's authority.
 */
package com.jalrolor.app.card.database;

import android.net.Uri;

public class RegionTable extends CardResolver {
    public static final Uri regionUri = Uri.withAppendedPath(deviceUri, "haierregion");
}
