/*
 * Backs the app's tables under one authority. Each uri maps to a match code; code >> 8 selects the
 * table name, and the low bit marks a trailing row id. query, insert, update and delete all follow
 * one path: matchUri rejects unknown uris, getDatabase lazily opens one shared writable database,
 * and buildSelection folds any row id into the WHERE clause. Successful writes then call
 * notifyChange with the table's uri. openFile checks the uri and then always throws.
 */
package com.jalrolor.app.card.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alnorix.jalrolor.utils.Logger;

import java.io.FileNotFoundException;

public class BjnoteProvider extends ContentProvider {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Base codes are multiples of 256 and each "/#" form adds 1, so both select the same
        // table: 257 >> 8 = 1, which is "history". The roster uris have no "/#" form.
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "accounts", 0);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "accounts/#", 1);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "scan_history", 256);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "scan_history/#", 257);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "ymessage", 512);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "ymessage/#", 513);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "roster/dalei", 768);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "roster/xiaolei", 1024);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "roster/person", 1280);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "namecardholder", 1536);
        uriMatcher.addURI("com.jalrolor.app.card.provider.BjnoteProvider", "namecardholder/#", 1537);
    }

    /**
     * Opened on first use by getDatabase and reused by every later call.
     */
    private SQLiteDatabase database;
    // 下标为匹配码右移8位
    private String[] tableNames = new String[]{
            "accounts",
            "history",
            "youmeng_push_message_history",
            "roster_dalei",
            "roster_xiaolei",
            "roster_person",
            "name_card_holder",
    };

    /**
     * UriMatcher.NO_MATCH is -1, so an unregistered uri throws IllegalArgumentException before any
     * database access.
     */
    private static int matchUri(Uri uri, String caller) {
        final int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        Logger.debug("BjnoteProvider", caller + ": uri=" + uri + ", match is " + match);
        return match;
    }

    /**
     * Only the "/#" codes carry a row id. It is prepended as "_id=N and (selection)" ("id=N" for the
     * history table, whose key is id). An
     * unparsable id leaves the selection unchanged.
     */
    private String buildSelection(int match, Uri uri, String selection) {
        // -1 means no row id applies, which holds for every code not listed below.
        long id = -1;
        switch (match) {
            case 1:
            case 257:
            case 513:
            case 1537:
                try {
                    id = ContentUris.parseId(uri);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    id = -1;
                }
                break;
        }
        // For example "accounts/7" with selection "name=?" becomes "_id=7 and (name=?)";
        // "scan_history/7" gives "id=7".
        if (id == -1) {
            return selection;
        }
        Logger.caution("BjnoteProvider", "find id from Uri#" + id);
        StringBuilder stringBuilder = new StringBuilder();
        // Precedence matters: the caller's selection is parenthesised, so an "or" in it stays
        // inside the _id test.
        stringBuilder.append(match == 257 ? "id" : "_id").append("=").append(id);
        if (!TextUtils.isEmpty(selection)) {
            stringBuilder.append(" and (").append(selection).append(")");
        }
        Logger.caution("BjnoteProvider", "rebuild selection#" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Both forms of a uri notify the table's base uri, so a write to "accounts/7" notifies
     * accounts. bjnoteUri is kept only for a code not listed, and every code registered above is
     * listed.
     */
    private void notifyChange(int match){
        final Context context = getContext();
        Uri uri = CardResolver.bjnoteUri;
        switch (match) {
            case 0:
            case 1:
                uri = AccountsTable.accountsUri;
                break;
            case 1536:
            case 1537:
                uri = NameCardHolderTable.nameCardHolderUri;
                break;
            case 256:
            case 257:
                uri = ScanHistoryTable.scanHistoryUri;
                break;
            case 512:
            case 513:
                uri = YmessageTable.ymessageUri;
                break;

            case 768:
                uri = RosterTable.daleiUri;
                break;
            case 1024:
                uri = RosterTable.xiaoleiUri;
                break;
            case 1280:
                uri = RosterTable.personUri;
                break;
        }
        context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final int match = matchUri(uri, "query");
        final SQLiteDatabase db = getDatabase(getContext());
        // Like update and delete, query adds any "/#" id, so a single-row uri returns that row.
        String tableName = tableNames[match >> 8];
        Logger.caution("BjnoteProvider", "query table " +tableName);
        Cursor c = db.query(tableName,
                projection, buildSelection(match, uri, selection), selectionArgs, null, null, sortOrder);
        if (c != null) {
            final ContentResolver cr = getContext().getContentResolver();
            // Observers of the request uri are tied to this cursor.
            c.setNotificationUri(cr, uri);
        }
        return c;
    }

    /**
     * Synchronized so that concurrent first calls open only one helper and database.
     */
    synchronized SQLiteDatabase getDatabase(Context context) {
        // Build if missing
        if (database != null) return database;
        final CardDatabaseHelper openHelper;
        openHelper = new CardDatabaseHelper(context);
        database = openHelper.getWritableDatabase();
        database.setLockingEnabled(true);
        return database;
    }

    @Override
    public boolean onCreate() {
        // No setup happens here; the database opens on the first request.
        return false;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = matchUri(uri, "insert");
        final SQLiteDatabase db = getDatabase(getContext());
        String tableName = tableNames[match >> 8];
        Logger.caution("BjnoteProvider", "insert values into table " +tableName);
        long rowId = 0;
        Uri newUri = null;
        // The row id is always assigned by the database, never taken from the caller.
        if (values.containsKey("_id")) {
            values.remove("_id");
        }
        // SQLiteDatabase.insert returns -1 on failure, which leaves newUri null and sends no
        // notification.
        rowId = db.insert(tableName, null, values);
        if (rowId > 0) {
            notifyChange(match);
            newUri = ContentUris.withAppendedId(uri, rowId);
        }
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = matchUri(uri, "delete");
        final SQLiteDatabase db = getDatabase(getContext());
        String tableName = tableNames[match >> 8];
        Logger.caution("BjnoteProvider", "delete data from table " +tableName);
        // buildSelection restricts an "/#" uri to its row; observers are notified only when rows
        // were removed.
        int rowDeleteCount = db.delete(tableName, buildSelection(match, uri,  selection), selectionArgs);
        if (rowDeleteCount > 0) {
            notifyChange(match);
        }
        return rowDeleteCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        final int match = matchUri(uri, "update");
        final SQLiteDatabase db = getDatabase(getContext());
        String tableName = tableNames[match >> 8];
        Logger.caution("BjnoteProvider", "update data for table " +tableName);
        // Same id handling as delete; notification happens only when rows changed.
        int rowUpdateCount = db.update(tableName, values, buildSelection(match, uri,  selection), selectionArgs);
        if (rowUpdateCount > 0) {
            notifyChange(match);
        }
        return rowUpdateCount;
    }


    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Matching first makes an unknown uri throw IllegalArgumentException instead of
        // FileNotFoundException.
        matchUri(uri, "openFile");
        throw new FileNotFoundException("no Image found for uri " +uri);

    }
}
