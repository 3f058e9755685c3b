/*
 * Maps a roster person between a server JSON object, a row of the roster/person table and a
 * RosterPerson object. fromJson and fromJsonArray parse the server form. saveInDatabase upserts a
 * row keyed on uid, did, xid and pid. queryAll and fromCursor read rows back by column index, and
 * deleteAll clears one uid/did/xid group. Fields inherited from RosterBase (uid, did, sortKey,
 * groupTag, name, lastModified, avatarAddr, id) are stored next to the contact fields declared
 * here.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.card.database.RosterTable;
import com.alnorix.jalrolor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterPerson extends RosterBase {

    /**
     * Default to empty strings, which the TextUtils.isEmpty checks in fromJson and
     * getDisplayAddress treat the same as null; fromCursor can still set null from a null column.
     */
    public String mobile="", password ="", organization="",
            address = "", title = "",
            adminCode = "", detailAddress = "";

    /**
     * Column order is fixed: fromCursor and saveInDatabase read and write by index, so reordering
     * here silently shifts every field.
     */
    public static final String[] COLUMNS = new String[]{
            "_id",
            "uid",
            "did",
            "xid",
            "pid",
            "data1",
            "data2",
            "data3",
            "data4",
            "data5",
            "data6",
            "data7",
            "data8",
            "data9",
            "data10"
    };

    @Override
    public boolean saveInDatabase(ContentResolver contentResolver, ContentValues values) {
        // Argument order follows the placeholders: sortKey is matched against xid and groupTag
        // against pid, the same columns the values below write them to.
        final String[] selectionArgs = new String[]{uid, String.valueOf(did), String.valueOf(sortKey), groupTag};
        final Cursor cursor = contentResolver.query(RosterTable.personUri,
                COLUMNS,
                "uid=? and did=? and xid=? and pid=?",
                selectionArgs, null);
        // Column mapping: xid holds sortKey, pid holds groupTag, data1 name, data2 mobile, data3
        // lastModified, data4 password, data5 avatarAddr, data6 organization, data7 title, data8
        // address, data9 adminCode, data10 detailAddress.
        ContentValues cv = new ContentValues();
        cv.put(COLUMNS[1], uid);
        cv.put(COLUMNS[2], did);
        cv.put(COLUMNS[4], groupTag);
        cv.put(COLUMNS[5], name);
        cv.put(COLUMNS[3], sortKey);
        // Stored as decimal text; fromCursor reads it back with getLong.
        cv.put(COLUMNS[7], String.valueOf(lastModified));
        cv.put(COLUMNS[6], mobile);
        cv.put(COLUMNS[8], password);
        cv.put(COLUMNS[9], avatarAddr);
        cv.put(COLUMNS[10], organization);
        cv.put(COLUMNS[11], title);
        cv.put(COLUMNS[12], address);
        cv.put(COLUMNS[13], adminCode);
        cv.put(COLUMNS[14], detailAddress);
        // Caller values are merged last, so they override any column set above; for example,
        // values holding data1 replace name.
        if (values != null) {
            cv.putAll(values);
        }
        // -1 means no row matched; only the first matching row's _id decides between update and
        // insert.
        long _id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                _id = cursor.getLong(0);
            }
            cursor.close();
        }
        // The update reuses the lookup selection, so it changes exactly the rows that matched;
        // true only when at least one row changed.
        if (_id > 0) {
            int result = CardResolver.updateRecord(
                    contentResolver,
                    RosterTable.personUri,
                    cv,
                    "uid=? and did=? and xid=? and pid=?",
                    selectionArgs);
            Logger.debug("RosterPersonObject", "saveInDatebase update " + result);
            return result > 0;
        } else {
            // 新增
            Uri url = CardResolver.insertRecord(contentResolver, RosterTable.personUri, cv);
            Logger.debug("RosterPersonObject", "saveInDatebase insert " + url);
            if (url != null) {
                // For example ".../roster/person/42" gives id 42.
                this.id = ContentUris.parseId(url);
            }
            return url != null ? true : false;
        }
    }

    /**
     * Removes every person under one uid/did/xid. hmcid is matched against xid, the column that
     * saveInDatabase fills from sortKey.
     */
    public static int deleteAll(ContentResolver contentResolver, String uid, String did, String hmcid) {
        final int result = CardResolver.deleteRecord(contentResolver,
                RosterTable.personUri,
                "uid=? and did=? and xid=?", new String[]{uid, did, hmcid});
        Logger.debug("RosterPersonObject", "deleteAll " + result);
        return result;
    }
    /**
     * Same selection as deleteAll, projected in COLUMNS order so each row can be passed to
     * fromCursor; the caller closes the cursor.
     */
    public static Cursor queryAll(ContentResolver resolver, String uid, String did, String hmcid) {
        return resolver.query(RosterTable.personUri,
                COLUMNS,
                "uid=? and did=? and xid=?", new String[]{uid, did, hmcid},
                null);
    }


    /**
     * Reads the current row without moving the cursor, using the COLUMNS indexes that queryAll's
     * projection provides.
     */
    public static RosterPerson fromCursor(Cursor cursor) {
        RosterPerson object = new RosterPerson();
        object.id = cursor.getLong(0);
        object.uid = cursor.getString(1);
        object.did = cursor.getInt(2);
        object.name = cursor.getString(5);
        object.lastModified = cursor.getLong(7);
        object.sortKey = cursor.getInt(3);
        object.groupTag = cursor.getString(4);
        object.mobile = cursor.getString(6);
        object.password = cursor.getString(8);
        object.avatarAddr = cursor.getString(9);
        object.organization = cursor.getString(10);
        object.title = cursor.getString(11);
        object.address = cursor.getString(12);
        object.adminCode = cursor.getString(13);
        object.detailAddress = cursor.getString(14);
        return object;
    }
    /**
     * Uses getInt and getString, so any missing key throws JSONException. "hmcid" feeds both did
     * and sortKey, so a saved row has did equal to xid.
     */
    public static RosterPerson fromJson(JSONObject jObject) throws JSONException {
        RosterPerson p = new RosterPerson();
        p.did = jObject.getInt("hmcid");
        p.name = jObject.getString("username");
        p.sortKey = jObject.getInt("hmcid");
        p.groupTag = jObject.getString("uuid");
        p.mobile = jObject.getString("mobile");
        p.password = jObject.getString("mm");
        p.avatarAddr = jObject.getString("imgaddr");
        p.organization = jObject.getString("org");
        p.title = jObject.getString("title");
        p.adminCode = jObject.getString("admin_code");
        // With an admin code the server address is taken as the detail part; without one it is the
        // whole address.
        if (!TextUtils.isEmpty(p.adminCode)) {
            p.detailAddress = jObject.getString("address");
        } else {
            p.address = jObject.getString("address");
        }
        // Replaces address with the display form; with an empty adminCode this returns address
        // unchanged.
        p.address = p.getDisplayAddress();
        return p;
    }

    /**
     * An entry that fails to parse is printed and skipped, so the list keeps array order but can
     * be shorter than the array.
     */
    public static List fromJsonArray(JSONArray jArray) {
        final int length = jArray.length();
        List objects = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            try {
                objects.add(RosterPerson.fromJson(jArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return objects;
    }

    /**
     * With an admin code, the city and district come from a HomeLocation lookup through the
     * application's ContentResolver; for example, city "A", district "B" and detailAddress "C"
     * give "A B C". If no location is found, address is returned as is.
     */
    public String getDisplayAddress() {
        if (TextUtils.isEmpty(adminCode)) {
            return address;
        }
        StringBuilder stringBuilder = new StringBuilder();
        HomeLocation homeLocation = HomeLocation.findByAdminCode(MyApplication.getInstance().getContentResolver(), adminCode);
        if (homeLocation != null) {
            stringBuilder.append(homeLocation.city).append(" ").append(homeLocation.district);
            if (!TextUtils.isEmpty(detailAddress)) {
                stringBuilder.append(" ").append(detailAddress);
            }
        } else {
            stringBuilder.append(address);
        }
        return stringBuilder.toString();
    }
}
