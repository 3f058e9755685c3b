/*
 * Roster groups read from server JSON or from the roster group content URI, written back with
 * saveInDatabase, and passed through a nested Bundle. Rows are keyed by owner uid and server id
 * did: saving looks for a row with both and updates it, otherwise inserts and records the new row
 * id. fromCursor and queryByUid share the COLUMNS order, and queries sort newest lastModified
 * first.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.card.database.RosterTable;
import com.alnorix.jalrolor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterGroup extends RosterBase{
	
	/**
	 * Projection in index order; fromCursor and saveInDatabase use these positions, so the array
	 * and the index comments must stay in step.
	 */
	public static final String[] COLUMNS = new String[] {
		"_id",//0
		"uid",//1
		"did",//2
		"data1",//name//3
		"data2",//avatarAddr//4
		"data3",//lastModified，排序字段 desc//5
		"data4",//needFreshChild//6
		"data5",//childCount//7
		"data6",//ownerUid//8
		"data7",//ownerName//9
		};
	
	/**
	 * Sorts by the data3 column at COLUMNS[5], which holds lastModified, largest first.
	 */
	public static final String ORDER_BY_DATA3_DESC = COLUMNS[5] + " desc";

	
	/**
	 * Stored as 1 or 0 in data4.
	 */
	public boolean childNeedRefresh;
	
	public int childCount;
	
	//fromJson的时候有
	public String ownerUid;
	public String ownerName;
	
	/**
	 * childCount and lastModified keep Java's default 0 here, after RosterBase's constructor has
	 * set the shared defaults.
	 */
	public RosterGroup() {
		childNeedRefresh = false;
		ownerUid = "";
    	ownerName = "";
	}
	/**
	 * 从网络json转换
	 */
	public static RosterGroup fromJson(JSONObject jsonObject) throws JSONException {
		// uid and lastModified are not read from the JSON and keep their defaults. hmcid,
		// huaMingCeName, count, createUuid and username are required; a missing one throws
		// JSONException.
		RosterGroup groupItem = new RosterGroup();
		groupItem.did = jsonObject.getInt("hmcid");
		groupItem.name = jsonObject.getString("huaMingCeName");
		groupItem.avatarAddr = jsonObject.optString("himgaddr","");
		// The literal text "null" becomes empty.
		if("null".equals(groupItem.avatarAddr)) {
			groupItem.avatarAddr = "";
		}
		groupItem.childCount = jsonObject.getInt("count");
		
		groupItem.ownerUid = jsonObject.getString("createUuid");
		groupItem.ownerName = jsonObject.getString("username");
		return groupItem;
	}
	/**
	 * 从数据库的Cursor中生成数据
	 */
	public static RosterGroup fromCursor(Cursor cursor) {

		RosterGroup groupItem = new RosterGroup();
		groupItem.id = cursor.getLong(0);
		groupItem.uid = cursor.getString(1);
		groupItem.did = cursor.getLong(2);
		groupItem.name = cursor.getString(3);
		groupItem.lastModified = cursor.getLong(5);
		groupItem.avatarAddr = cursor.getString(4);
		// Any stored value other than 1 reads as false.
		groupItem.childNeedRefresh = cursor.getInt(6) == 1 ? true : false;
		groupItem.childCount = cursor.getInt(7);
		
		groupItem.ownerUid = cursor.getString(8);
		groupItem.ownerName = cursor.getString(9);
		
		return groupItem;
	}
	
	/**
	 * 将json数据转换为List结果
	 */
	public static List listFromJson(JSONArray array) {
		// The array must not be null. Elements that fail to parse are printed and skipped, so the
		// result can be shorter than the array.
		int len = array.length();
		List<RosterGroup> listImpl = new ArrayList<RosterGroup>(len);
		for (int i = 0; i < len; i++) {
			try {
				listImpl.add(RosterGroup.fromJson(array.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listImpl;
	}
	/**
	 * 删除指定uid的所有华名册分类数据
	 */
	public static int deleteAllByUid(ContentResolver cResolver, String uid) {
		int delete = CardResolver.deleteRecord(cResolver, RosterTable.daleiUri, "uid=?", new String[] {uid});
		Logger.debug("RosterDaleiObject", "deleteAll " + delete);
		return delete;
	}
	
	/**
	 * 删除指定uid指定did的华名册分类数据
	 */
	public static int deleteAllByUidAndDid(ContentResolver cResolver, String uid, long did) {
		// did is matched as its decimal text.
		int delete = CardResolver.deleteRecord(cResolver, RosterTable.daleiUri, "uid=? and did=?", new String[] {uid, String.valueOf(did)});
		Logger.debug("RosterDaleiObject", "deleteAll " + delete);
		return delete;
	}
	
	/**
	 * 执行查询命令
	 */
	public static Cursor queryByUid(ContentResolver cResolver, String uid) {
		// The cursor uses COLUMNS, so its rows can go to fromCursor; it is the caller's to close.
		return cResolver.query(RosterTable.daleiUri, COLUMNS, "uid=?", new String[]{uid}, ORDER_BY_DATA3_DESC);
	}
	
	/**
	 * 返回一个华名册的实体信息
	 */
	public static RosterGroup fromBundle(Bundle bundle) {
		// A null bundle or a missing RosterDaleiObject entry yields a new default group with id
		// and did -1. groupTag and sortKey are never stored, so they always come back as
		// constructor defaults.
		RosterGroup daleiItem = new RosterGroup();
		if (bundle != null) {
			Bundle rosterDaleiBundle = bundle.getBundle("RosterDaleiObject");
			if (rosterDaleiBundle != null) {
				daleiItem.id = rosterDaleiBundle.getLong("mId");
				daleiItem.uid = rosterDaleiBundle.getString("mUid");
				daleiItem.did = rosterDaleiBundle.getLong("mDid");
				daleiItem.name = rosterDaleiBundle.getString("mName");
				daleiItem.lastModified = rosterDaleiBundle.getLong("mLastModified");
				daleiItem.avatarAddr = rosterDaleiBundle.getString("mAvatorAddr");
				daleiItem.childNeedRefresh = rosterDaleiBundle.getBoolean("mChildNeedRefresh");
				daleiItem.childCount = rosterDaleiBundle.getInt("mChildCount");
				daleiItem.ownerUid = rosterDaleiBundle.getString("mOwnerUid");
				daleiItem.ownerName = rosterDaleiBundle.getString("mOwnerName");
			}
		}
		return daleiItem;
	}
	public void writeToBundle(Bundle outState) {
		// Writes under the RosterDaleiObject key that fromBundle reads; a null outState writes
		// nothing.
		Bundle rosterDaleiBundle = new Bundle();
		if (outState != null) {
			rosterDaleiBundle.putLong("mId", id);
			rosterDaleiBundle.putLong("mDid", did);
			rosterDaleiBundle.putString("mUid", uid);
			rosterDaleiBundle.putString("mName", name);
			rosterDaleiBundle.putString("mAvatorAddr", avatarAddr);
			rosterDaleiBundle.putBoolean("mChildNeedRefresh", childNeedRefresh);
			rosterDaleiBundle.putInt("mChildCount", childCount);
			rosterDaleiBundle.putString("mOwnerUid", ownerUid);
			rosterDaleiBundle.putString("mOwnerName", ownerName);
			rosterDaleiBundle.putLong("mLastModified", lastModified);
			outState.putBundle("RosterDaleiObject", rosterDaleiBundle);
		}
	}
	@Override
	public boolean saveInDatabase(ContentResolver cResolver, ContentValues values) {
		// Only the _id of the first row in newest-first order is used, to choose between update
		// and insert.
		long existingId = -1;
		String[] queryArgs = new String[] { uid, String.valueOf(did) };
		Cursor c = cResolver.query(RosterTable.daleiUri, RosterGroup.COLUMNS, "uid=? and did=?", queryArgs, ORDER_BY_DATA3_DESC);
		
		ContentValues daleiValues = new ContentValues();
		Uri uri = null;
		daleiValues.put(COLUMNS[1], uid);
		daleiValues.put(COLUMNS[2], did);
		daleiValues.put(COLUMNS[3], name);
		daleiValues.put(COLUMNS[4], avatarAddr);
		// lastModified is stored as its decimal text.
		daleiValues.put(COLUMNS[5], String.valueOf(lastModified));
		daleiValues.put(COLUMNS[6], childNeedRefresh?1:0);
		daleiValues.put(COLUMNS[7], childCount);
		daleiValues.put(COLUMNS[8], ownerUid);
		daleiValues.put(COLUMNS[9], ownerName);
		// Caller values are applied after the fields, so they replace any column set above, unlike
		// CardHolderMember where the fields win.
		if (values != null) {
			daleiValues.putAll(values);
		}
		boolean result = true;
		if(c != null) {
			if (c.moveToFirst()) {
				existingId = c.getLong(0);
			}
			c.close();
		}
		// The update hits every row with this uid and did and leaves id unchanged; only an insert
		// sets id, from the returned Uri's last segment. A failed update or insert returns false.
		if (existingId > 0) {
			int updated = CardResolver.updateRecord(cResolver, RosterTable.daleiUri, daleiValues, "uid=? and did=?", queryArgs);
			Logger.debug("RosterDaleiObject", "saveInDatebase update " + updated);
			result = updated > 0 ? true : false;
		} else {
			uri = CardResolver.insertRecord(cResolver, RosterTable.daleiUri, daleiValues);
			Logger.debug("RosterDaleiObject", "saveInDatebase insert " + uri);
			if (uri != null) {
				id = ContentUris.parseId(uri);
			}
			result = uri != null ? true : false;
		}
		return result;
	}
}
