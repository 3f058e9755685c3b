/*
 * Holds the two provider authority uris that the table classes extend from, and shared
 * projections: count(*) for counting rows and _id for fetching ids. The static helpers pass calls
 * straight to ContentResolver, so each call returns whatever the provider returns.
 */
package com.jalrolor.app.card.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public class CardResolver {
    public static final Uri bjnoteUri = Uri.parse("content://com.jalrolor.app.card.provider.BjnoteProvider");
    public static final String[] countProjection = new String[] { "count(*)"};
    public static final Uri deviceUri = Uri.parse("content://com.jalrolor.app.card.provider.DeviceProvider");

    public static final String[] idProjection = new String[] {"_id"};

    public static int updateRecord(ContentResolver contentResolver, Uri uri, ContentValues cv, String selection, String[] selectionArgs){
        return contentResolver.update(uri, cv, selection, selectionArgs);
    }
    public static int deleteRecord(ContentResolver contentResolver, Uri uri, String selection, String[] selectionArgs) {
        return contentResolver.delete(uri, selection, selectionArgs);

    }
    public static Uri insertRecord(ContentResolver contentResolver, Uri uri, ContentValues cv) {
        return contentResolver.insert(uri, cv);
    }
}
