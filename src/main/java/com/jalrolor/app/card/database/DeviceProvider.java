/*
 * Read-only content provider over the haierregion table of device.db in the app's database
 * directory. The database opens on the first region query and is reused after that. A closedevice
 * query drops it and returns null, and the next region query opens the file again. Insert, delete
 * and update all throw UnsupportedOperationException.
 */
package com.jalrolor.app.card.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the region table of device.db, which StartupThread installs from assets/device. A query on
 * closedevice closes the database, so that a new device.db can be copied over it.
 */
public class DeviceProvider extends ContentProvider {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.jalrolor.app.card.provider.DeviceProvider", "haierregion", 0);
        uriMatcher.addURI("com.jalrolor.app.card.provider.DeviceProvider", "closedevice", 1);
    }

    private SQLiteDatabase database;

    /**
     * Synchronized together with closeDatabase, so one thread cannot open the database while
     * another is closing it.
     */
    synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.openDatabase(getContext().getDatabasePath("device.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            // Clearing the field makes the next getDatabase open the file again.
            database = null;
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; getDatabase opens on demand.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case 0:
                return getDatabase().query("haierregion", projection, selection, selectionArgs, null, null, sortOrder);
            case 1:
                closeDatabase();
                // The close query returns no cursor.
                return null;
        }
        // Reached only for an unmatched uri, since both cases return.
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("device.db is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("device.db is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("device.db is read-only");
    }
}
