/*
 * Sends a close signal to the device provider as a query on its "closedevice" path.
 */
package com.jalrolor.app.card.database;

import android.content.ContentResolver;
import android.net.Uri;

public class CloseDeviceTable extends CardResolver {
    private static final Uri closeDeviceUri = Uri.withAppendedPath(deviceUri, "closedevice");

    //通过查询通知设备提供者，结果不使用
    public static void closeDevice(ContentResolver contentResolver) {
        contentResolver.query(closeDeviceUri, null, null, null, null);
    }
}
