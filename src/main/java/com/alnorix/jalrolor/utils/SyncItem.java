package com.alnorix.jalrolor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;

/** An item that stores itself in the local database. */
public interface SyncItem {
    boolean saveInDatabase(ContentResolver resolver, ContentValues optionalValues);
}
