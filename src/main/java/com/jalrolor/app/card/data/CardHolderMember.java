/*
 * Stores and loads members of a card holder: IdCard records extended with a server id (sid), the
 * uuid of the account the member joined (suuid) and a creation time. Members arrive from server
 * JSON through fromJson or listFromJson. saveInDatabase writes them to the name-card-holder
 * content URI, and queryMembers with fromCursor reads them back; both depend on the fixed COLUMNS
 * order. A row is identified by owner uid, sid and itemType together, so saving updates a matching
 * row and inserts otherwise. The Bundle methods nest the member fields beside the parent's own
 * nested Bundle.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolor.app.card.database.NameCardHolderTable;
import com.jalrolor.app.common.utils.PinyinUtils;
import com.alnorix.jalrolor.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardHolderMember extends IdCard {
		/**
		 * Projection and column names in index order. fromCursor reads by these positions and
		 * saveInDatabase writes by them, so reordering entries changes what each index means.
		 * data21 and data22 are projected but neither read nor written here.
		 */
		public static final String[] COLUMNS = new String[] {
				"_id",//0
				"uid",//1
				"data1",// name//2
				"data2",//tel//3
				"data3",//organization//4
				"data4",//title//5
				"data5",//pincode//6
				"data6",//address//7
				"data7",//avator//8
				"data8",//wordindex by name//9
				"data9",//wordindex by organization//10
				"data10",//wordindex by address//11
				"data11",//createTime//12
				"data12",//sid//13
				"data13",//itemType//14
				"data14",//suuid//15
				"data15",//phone//16
				"data16",//fax//17
				"data17",//email//18
				"data18",//web//19
				"data19",//admin code//20
				"data20",//address street//21
				"data21",//22
				"data22",//23
				};


	    /**
	     * Selection clauses with ? placeholders; arguments go in the order the clauses are joined,
	     * e.g. WHERE_UID_SID_TYPE takes {uid, sid, itemType}.
	     */
	    public static final String WHERE_UID = COLUMNS[1] + "=?";
	    public static final String WHERE_SID = COLUMNS[13] + "=?";
	    public static final String WHERE_ID = COLUMNS[0] + "=?";
		public static final String WHERE_UID_SID = WHERE_UID +" and " +WHERE_SID;
		public static final String WHERE_UID_ID = WHERE_UID +" and " +WHERE_ID;
		public static final String WHERE_UID_SID_TYPE = WHERE_UID +" and " +WHERE_SID + " and " + COLUMNS[14] +"=?";
		
		/**
		 * Positions in COLUMNS, usable directly as Cursor column indexes on cursors from
		 * queryMembers.
		 */
		public static final int ID_NAME = 2, ID_MOBILE = 3, ID_COMPANY = 4;
		public static final int ID_DATA9 = 9, ID_DATA10 = 10, ID_DATA11 = 11, ID_DATA12 = 12;
		/**
		 * Sort orders for queryMembers: the first three sort ascending by the pinyin index of
		 * name, organization and address, and the last puts the largest createTime first.
		 */
		public static final String ORDER_BY_DATA9 = COLUMNS[9] + " asc";
		public static final String ORDER_BY_DATA10 = COLUMNS[10] + " asc";
		public static final String ORDER_BY_DATA11 = COLUMNS[11] + " asc";
		public static final String ORDER_BY_DATA12_DESC = COLUMNS[12] + " desc";
		/**
		 * 需要通过sid来同步最新数据 
		 */
		public long sid = -1;
		/**
		 * suuid是这个用户加入的帐号uuid
		 */
		public String suuid;
		public long createTime;//sid对应的创建时间
		
		/**
		 * Starts with sid and createTime at -1 and an empty suuid; a default member saved as is
		 * looks up and stores sid -1.
		 */
		public CardHolderMember() {
			super();
			sid = -1;
			suuid = "";
			createTime = -1;
		}
		
		/**
		 * 执行删除命令，这里的uuid就是拥有者的uuid
		 * @param uuid如果uuid为空，删除所有的数据
		 */
		public static int deleteAllByUid(ContentResolver cResolver, String uuid) {
			int deleted = 0;
			// A null or empty uuid passes a null selection, which deletes every row of the table
			// rather than one owner's rows.
			if(TextUtils.isEmpty(uuid)) {
				deleted = cResolver.delete(NameCardHolderTable.nameCardHolderUri, null,null);
			} else {
				deleted = cResolver.delete(NameCardHolderTable.nameCardHolderUri, WHERE_UID, new String[]{uuid});
			}
			Logger.debug("NameCardHolderMemberObject", "deleteAll deleted "+deleted);
			return deleted;
		}
		public static int deleteAllByUidAndSid(ContentResolver cResolver, String uuid, long sid) {
			int deleted = 0;
			// sid is compared as its decimal text, e.g. 42 becomes "42".
			deleted = cResolver.delete(NameCardHolderTable.nameCardHolderUri, WHERE_UID_SID, new String[]{uuid, String.valueOf(sid)});
			Logger.debug("NameCardHolderMemberObject", "deleteAll deleted "+deleted);
			return deleted;
		}
		
		public static Cursor queryMembers(ContentResolver cResolver,String selection,String[] selectionArgs,String sortBy) {
			// Always projects COLUMNS so fromCursor's fixed indexes line up; the cursor may be
			// null and is the caller's to close.
			return cResolver.query(NameCardHolderTable.nameCardHolderUri, COLUMNS, selection, selectionArgs, sortBy);
		}
		private long findIdByUidSidType(ContentResolver cResolver, String uid, long sid, int type) {
			// Returns the _id of the first row matching uid, sid and type, or -1 when the query
			// gives null or no row; the cursor is closed here.
			long id = -1;
			Cursor c = cResolver.query(NameCardHolderTable.nameCardHolderUri, COLUMNS, WHERE_UID_SID_TYPE, new String[]{uid,String.valueOf(sid),String.valueOf(type)}, null);
			if(c!=null) {
				if (c.moveToNext()) {
					id = c.getLong(0);
				}
				c.close();
			}
			return id;
		}
		/**
		 * 从Cursor中读取一条数据
		 */
		public static CardHolderMember fromCursor(Cursor cursor) {
			// The cursor must come from the COLUMNS projection and already sit on a row; it is
			// neither moved nor closed. timeStamp is not read, so it stays -1.
			CardHolderMember holder = new CardHolderMember();
			holder.id = cursor.getLong(0);
			holder.sid = cursor.getLong(13);
			holder.createTime = cursor.getLong(12);
			holder.uuid = cursor.getString(1);
			holder.name = cursor.getString(2);
			holder.title = cursor.getString(5);
			holder.tel = cursor.getString(3);
			holder.organization = cursor.getString(4);
			holder.pinCode = cursor.getString(6);
			holder.adminCode = cursor.getString(20);
			holder.address = cursor.getString(7);
			holder.avatar = cursor.getString(8);
			holder.itemType = cursor.getInt(14);
			holder.suuid = cursor.getString(15);
			holder.phone = cursor.getString(16);
			holder.fax = cursor.getString(17);
			holder.email = cursor.getString(18);
			holder.website = cursor.getString(19);
			holder.addressStreet = cursor.getString(21);
			
			return holder;
		}
		
		/**
		 * 保存这条成员到数据库中
		 */
		@Override
		public boolean saveInDatabase(ContentResolver cResolver, ContentValues values) {
			// Caller values are copied first and then overwritten by the member's own fields for
			// every column they share, so they can only add columns this method does not set.
			ContentValues itemValues = new ContentValues();
			if (values != null) {
				itemValues.putAll(values);
			}
			boolean result = true;
			Uri uri = null;
			//按uid、sid、itemType查找已存在的记录，存在则更新，否则插入
			long id = findIdByUidSidType(cResolver, this.uuid, sid, this.itemType);
			itemValues.put(COLUMNS[1], this.uuid);
			itemValues.put(COLUMNS[2], this.name);
			itemValues.put(COLUMNS[3], this.tel);
			itemValues.put(COLUMNS[4], this.organization);
			itemValues.put(COLUMNS[5], this.title);
			itemValues.put(COLUMNS[6], this.pinCode);
			itemValues.put(COLUMNS[7], this.address);
			itemValues.put(COLUMNS[20], this.adminCode);
			itemValues.put(COLUMNS[8], this.avatar);
			itemValues.put(COLUMNS[13], this.sid);
			// The three index columns hold the pinyin form so the ascending sort orders follow
			// spelling; empty or null text is stored unchanged.
			itemValues.put(COLUMNS[9], toPinyin(this.name));
			itemValues.put(COLUMNS[10], toPinyin(this.organization));
			itemValues.put(COLUMNS[11], toPinyin(this.address));
			itemValues.put(COLUMNS[12], this.createTime);
			itemValues.put(COLUMNS[14], this.itemType);
			
			itemValues.put(COLUMNS[15], this.suuid);
			itemValues.put(COLUMNS[16], this.phone);
			itemValues.put(COLUMNS[17], this.fax);
			itemValues.put(COLUMNS[18], this.email);
			itemValues.put(COLUMNS[19], this.website);
			
			itemValues.put(COLUMNS[21], this.addressStreet);
			
			// Every save stamps the current time in milliseconds into a date column, which is not
			// part of COLUMNS.
			itemValues.put("date", new Date().getTime());
			int updated = 0;
			// A non-positive id from the lookup, including -1 for no match, takes the insert path.
			// The update applies to all rows matching uid, sid and type, while this.id takes the
			// single id found earlier.
			if(id > 0) {
				updated = cResolver.update(NameCardHolderTable.nameCardHolderUri, itemValues, WHERE_UID_SID_TYPE, new String[]{uuid, String.valueOf(sid), String.valueOf(this.itemType)});
				if(updated > 0) {
					Logger.debug("NameCardHolderMemberObject", "saveInDatebase update exsited sid#"+sid);
					this.id = id;
				} else {
					Logger.debug("NameCardHolderMemberObject", "saveInDatebase failly update exsited sid "+sid);
					result = false;
				}
			} else {
				uri = cResolver.insert(NameCardHolderTable.nameCardHolderUri, itemValues);
				if (uri != null) {
					Logger.debug("NameCardHolderMemberObject", "saveInDatebase insert sid#"+sid);
					// The new row id is the numeric last path segment of the returned Uri.
					this.id = ContentUris.parseId(uri);
					result = true;
				} else {
					result = false;
					Logger.debug("NameCardHolderMemberObject", "saveInDatebase failly insert sid#"+sid);
				}
			}
			return result;
		}
		/**
		 * 返回全拼的结果，用于排序
		 */
		public String toPinyin(String value) {
			// Null or empty input is returned unchanged without calling PinyinUtils.
			String result = value;
			if(!TextUtils.isEmpty(value)){
				result = PinyinUtils.toPinyin(value);
			}
			return result;
		}
		/**
		 * 从后台发送回来的json数据中列出所有的创建数据 
		 */
		public static List listFromJson(JSONArray array) {
			// Elements that fail to parse are printed and skipped, so the list can be shorter than
			// the array; a null array gives an empty list, never null.
			int size = 0;
			List<CardHolderMember> list = null;
			if(array!=null) {
				size = array.length();
				list = new ArrayList<CardHolderMember>(size);
				for(int i=0;i<size;i++) {
					try {
						list.add(fromJson(array.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else {
				list = new ArrayList<CardHolderMember>();
			}
			return list;
		}
		/**
		 * 从json数据解析结果
		 */
		public static CardHolderMember fromJson(JSONObject jsonObject)throws JSONException {
			// getString, getLong and getInt throw JSONException when a key is missing, so only mm
			// and admin_code are optional, plus imgaddr unless the type is TYPE_MY_CARD. uuid is
			// not read from the JSON and stays empty.
			CardHolderMember holderMember = new CardHolderMember();
			holderMember.sid = jsonObject.getLong("_id");
			holderMember.suuid = jsonObject.getString("uuid");
			holderMember.createTime = jsonObject.getLong("rtime");
			holderMember.name = jsonObject.getString("username");
			holderMember.title = jsonObject.getString("title");
			holderMember.tel = jsonObject.getString("mobile");
			holderMember.organization = jsonObject.getString("org");
			holderMember.pinCode = jsonObject.optString("mm","");	
			holderMember.phone = jsonObject.getString("phone");	
			holderMember.fax = jsonObject.getString("fax");	
			holderMember.website = jsonObject.getString("website");	
			holderMember.email = jsonObject.getString("email");	
			holderMember.adminCode = jsonObject.optString("admin_code", "");
			// With an admin code the JSON address is only the street part and address is rebuilt
			// by getFullAddress; address is still empty at that call, so if no location matches it
			// stays empty.
			if (!TextUtils.isEmpty(holderMember.adminCode)) {
				holderMember.addressStreet = jsonObject.getString("address");
				holderMember.address = holderMember.getFullAddress();
			} else {
				holderMember.address = jsonObject.getString("address");				
			}
			holderMember.itemType = jsonObject.getInt("type");
			if (holderMember.itemType == TYPE_MY_CARD) {
				//表示简单名片，将members同步到本地的时候名片可以使用
				holderMember.avatar = jsonObject.getString("imgaddr");					
			} else {
				holderMember.avatar = jsonObject.optString("imgaddr","");					
			}
			return holderMember;
		}
		
	/**
	 * readFromBundle also runs the IdCard part, so a Bundle filled by writeToBundle restores both
	 * sets of fields.
	 */
	public static CardHolderMember fromBundle(Bundle bundle) {
		CardHolderMember member = new CardHolderMember();
		member.readFromBundle(bundle);
		return member;
	}
	
	@Override
	public void writeToBundle(Bundle outState) {
		super.writeToBundle(outState);
		// The parent has already written its fields under IDCardObject; the member fields go in a
		// separate nested Bundle under NameCardHolderMemberObject in the same outState.
		if (outState != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("mSid", sid);
			bundle.putString("mSuuid", suuid);
			bundle.putLong("mCreateTime", createTime);
			outState.putBundle("NameCardHolderMemberObject", bundle);
		}
	}
	
	@Override
	public void readFromBundle(Bundle savedInstanceState) {
		super.readFromBundle(savedInstanceState);
		if (savedInstanceState != null) {
			Bundle bundle = savedInstanceState.getBundle("NameCardHolderMemberObject");
			if(bundle != null){
				suuid = bundle.getString("mSuuid");
				// Bundle.getLong returns 0 for a missing key, so a nested Bundle without these
				// entries gives sid and createTime 0, not -1.
				sid = bundle.getLong("mSid");
				createTime = bundle.getLong("mCreateTime");
			}
		}
	}
}
