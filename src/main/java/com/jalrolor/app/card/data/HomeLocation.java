/*
 * Holds one home location (admin code, province, city, district, place detail, name), copies it to
 * and from an Android Bundle nested under the key "HomeObject", and reads region rows through a
 * ContentResolver query on RegionTable.regionUri. Each query projects COLUMNS, so fromCursor's
 * numeric column positions and ADMIN_CODE_SELECTION depend on that array's order. Lookups keep
 * only the first matching row.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.jalrolor.app.card.database.RegionTable;
import com.alnorix.jalrolor.utils.SyncItem;

public class HomeLocation implements SyncItem {
	/**
	 * Order matters: index 5 is "admin_code", so ADMIN_CODE_SELECTION becomes "admin_code=?", and
	 * fromCursor reads positions 2 to 5 from this projection.
	 */
	public static final String[] COLUMNS = new String[]{
		"region_code",
		"country",
		"province",
		"city",
		"region_name",
		"admin_code"
	};

    public String name;
	public String province = "";
	public String city = "";// 市
	public String district = "";


	public String placeDetail = "";

	public String adminCode = "";
	
	public static final String ADMIN_CODE_SELECTION = COLUMNS[5]+"=?"; 


    public static HomeLocation fromBundle(Bundle bundle) {
        Bundle bundleHome = bundle.getBundle("HomeObject");
        HomeLocation homeObject = new HomeLocation();
        // With no nested bundle, the result keeps its defaults: empty strings, and a null name.
        // Bundle.getString returns null for a missing key, so a nested bundle without a key sets
        // that field to null.
        if (bundleHome != null) {
            homeObject.adminCode = bundleHome.getString("mAdminCode");

            homeObject.province = bundleHome.getString("mHomeProvince");
            homeObject.city = bundleHome.getString("mHomeCity");
            homeObject.district = bundleHome.getString("mHomeDis");
            homeObject.placeDetail = bundleHome.getString("mHomePlaceDetail");

            homeObject.name = bundleHome.getString("mHomeName");
        }
        return homeObject;
    }

    public Bundle toBundle(Bundle bundle) {
        Bundle bundleHome = new Bundle();
        bundleHome.putString("mAdminCode", adminCode);

        bundleHome.putString("mHomeName", name);

        bundleHome.putString("mHomeProvince", province);
        bundleHome.putString("mHomeCity", city);
        bundleHome.putString("mHomeDis", district);
        bundleHome.putString("mHomePlaceDetail", placeDetail);
        // A null argument still builds and returns the nested bundle, but attaches it to nothing.
        if (bundle != null) {
            bundle.putBundle("HomeObject", bundleHome);
        }
        return bundleHome;
    }

    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        // Concatenates with no separator; a null field is appended as the text "null".
        sb.append(city).append(district).append(placeDetail);
        return sb.toString();
    }


    public HomeLocation() {

	}
	
	public static HomeLocation findByAdminCode(ContentResolver resolver, String adminCode) {
		HomeLocation region = null;
		// Returns null when the cursor is null or no row matches.
		Cursor cursor = resolver.query(RegionTable.regionUri, COLUMNS, ADMIN_CODE_SELECTION, new String[]{adminCode}, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				region = fromCursor(cursor);				
			}
			cursor.close();
		}
		return region;
	}
	
	public static HomeLocation queryWhere(ContentResolver resolver, String selection, String[] selectionArgs) {
		HomeLocation region = null;
		Cursor cursor = resolver.query(RegionTable.regionUri, COLUMNS, selection, selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				region = fromCursor(cursor);				
			}
			cursor.close();
		}
		return region;
	}
	
	
	private static HomeLocation fromCursor(Cursor cursor) {
		HomeLocation region = new HomeLocation();
		// The name stays null and placeDetail stays empty, because neither is read from the row.
		region.adminCode = cursor.getString(5);
		region.province = cursor.getString(2);
		region.city = cursor.getString(3);
		region.district = cursor.getString(4);

		return region;
	}

	
	@Override
	public boolean saveInDatabase(ContentResolver resolver, ContentValues row) {
		// Writes nothing and reports false for every row.
		return false;
	}
	
	public static String findAdminCodeByRegion(ContentResolver resolver, String province, String city, String region_name) {
		final String selection = "province=? and city=? and region_name=?";
		Cursor cursor = resolver.query(RegionTable.regionUri, COLUMNS, selection, new String[]{province, city, region_name}, null);
		String adminCode = null;
		if (cursor.moveToNext()) {
			// Looks up the column by name rather than by its position in COLUMNS.
			adminCode = cursor.getString(cursor.getColumnIndex("admin_code"));
		}
		cursor.close();
		return adminCode;
	}

	/**
	 * 用逗号分隔
     */
	@Override
	public String toString() {
		// Lists the province, city, district and place detail; the name and admin code are left
		// out.
		StringBuilder sb = new StringBuilder();
		sb.append("HomeObject").append("[");
		sb.append(", mHomeProvince=").append(province);
		sb.append(", mHomeCity=").append(city);
		sb.append(", mHomeDis=").append(district);
		sb.append(", placeDetail=").append(placeDetail);
		sb.append("]");
		return sb.toString();
	}
}
