/*
 * Holds a business card's contact fields as strings defaulting to empty, plus a database id,
 * timestamp and item type defaulting to -1. A card can be filled from server JSON, where empty or
 * literal "null" text keeps the default, and copied to and from a nested Bundle. getFullAddress
 * joins a city and district looked up by admin code with the street part for display.
 * saveInDatabase here stores nothing and returns false; CardHolderMember overrides it.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolor.app.card.MyApplication;
import com.alnorix.jalrolor.utils.SyncItem;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCard implements SyncItem {
	/** 数据库编号 */
	public long id = -1;	
	/** Uid */
	public String uuid = "";
	/** 名字*/
	public String name = "";
	/** 手机 */
	public String tel = "";
	/** 职位*/
	public String title = "";
	/** 公司 */
	public String organization = "";
	/** 家庭地址 */
	public String address = "";
	
	/**
	 * Filled from the JSON key mm and stored in the Bundle as mMm.
	 */
	public String pinCode ="";
	
	public String adminCode = ""; //用来查找数据库中的城市和区县，构建地址
	/**
	 * Street part that getFullAddress appends after the city and district found for adminCode.
	 */
	public String addressStreet = "";
	
	public String email = "";
	public String avatar = "";
	
	public String fax = "";
	public String website = "";
	public String phone = "";
	/** Shown before the name in the exchange request list (IdCardAdapter); empty unless set. */
	public String prefix = "";
	
	/**
	 * 本地数据库保存的时间戳
	 */
	public long timeStamp = -1;
	
	/**
	 * itemType value for which CardHolderMember.fromJson requires the imgaddr key.
	 */
	public static final int TYPE_MY_CARD = 0;//简单名片类型
	/**
	 * 本条数据的名片类型，比如简单名片
	 */
	public int itemType = -1;

	/**
	 * Resets the fields to the same values as their initializers; prefix is not touched and keeps
	 * its initializer value.
	 */
	public IdCard(){
		uuid = "";
		name = "";
		tel = "";
		title = ""; 
		organization= "";
		address= "";
		pinCode = "";
		email = "";
		avatar = "";
		fax = "";
		website = "";
		addressStreet = "";
		adminCode = "";
		phone = "";
		id = -1;
		timeStamp = -1;
		itemType = -1;
	}
	
	/**
	 * Field initializers run before this body, so a skipped value leaves the empty default. Every
	 * key must be present or getString throws JSONException, and a value is kept only when
	 * non-empty and not the text "null". uuid, id and itemType are not read.
	 */
	public IdCard(JSONObject jsonObject)throws JSONException {
		String data;
		data = jsonObject.getString("username");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			name = data;
		}
		data = jsonObject.getString("mobile");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			tel = data;
		}
		
		data = jsonObject.getString("phone");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			phone = data;
		}
		data = jsonObject.getString("fax");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			fax = data;
		}
		
		data = jsonObject.getString("mm");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			pinCode = data;
		}
		
		data = jsonObject.getString("email");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			email = data;
		}
		data = jsonObject.getString("title");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			title = data;
		}
		data = jsonObject.getString("org");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			organization = data;
		}

		data = jsonObject.getString("website");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			website = data;
		}
		
		data = jsonObject.getString("imgaddr");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			avatar = data;
		}
		
		// With a usable admin code the JSON address goes to addressStreet and address stays empty;
		// otherwise the raw text goes to address, even if it is "null".
		data = jsonObject
				.getString("admin_code");
		if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
			adminCode = data;
			if(!TextUtils.isEmpty(adminCode)) {
				addressStreet = jsonObject
						.getString("address");	
			} else {
				address = jsonObject
						.getString("address");	
			}
		} else {
			address = jsonObject
					.getString("address");	
		}
	}
	/**
	 * 组合成地址全称，展示给用户看
	 */
	public String getFullAddress() {
		// Without an admin code the stored address is returned as is.
		if (TextUtils.isEmpty(adminCode)) {
			return address;
		} else {
			StringBuilder sb = new StringBuilder();
			// Queries through the application's content resolver on every call. For city A,
			// district B and street "C 1" the result is "A B C 1"; with no street it is "A B".
			HomeLocation location = HomeLocation.findByAdminCode(MyApplication.getInstance().getContentResolver(),adminCode);
			if (location != null) {
				sb.append(location.city).append(" ").append(location.district);
				if (!TextUtils.isEmpty(addressStreet)) {
					sb.append(" ").append(addressStreet);
				}
			} else {
				// No matching location falls back to the stored address.
				sb.append(address); 
			}
			return sb.toString();
		}
	}
	
	public static IdCard fromBundle(Bundle bundle) {
		IdCard card = new IdCard();
		card.readFromBundle(bundle);
		return card;
	}
	/**
	 * Every field except prefix goes into one nested Bundle under IDCardObject, leaving room for a
	 * subclass to add its own nested Bundle beside it; a null outState writes nothing.
	 */
	public void writeToBundle(Bundle outState) {
		if (outState != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("mId", id);
			bundle.putString("mUuid", uuid);
			bundle.putString("mName", name);
			bundle.putString("mTel", tel);
			bundle.putString("mTitle", title);
			bundle.putString("mOrg", organization);
			bundle.putString("mAddress", address);
			bundle.putString("mAddressStreet", addressStreet);
			bundle.putString("mMm", pinCode);
			bundle.putString("mEmail", email);
			bundle.putString("mAvator", avatar);
			bundle.putString("mFax", fax);
			bundle.putString("mWeb", website);
			bundle.putString("mAdminCode", adminCode);
			bundle.putString("mPhone", phone);
			bundle.putLong("mTimeStamp", timeStamp);
			bundle.putInt("mItemType", itemType);
			
			outState.putBundle("IDCardObject", bundle);
		}
	}

	public void readFromBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing nested Bundle leaves every field as it was. Bundle.getString gives null
			// for an absent key, so a partial Bundle can leave string fields null.
			Bundle bundle = savedInstanceState.getBundle("IDCardObject");
			if(bundle != null){
				id = bundle.getLong("mId");
				uuid = bundle.getString("mUuid");
				name = bundle.getString("mName");
				tel = bundle.getString("mTel");
				phone = bundle.getString("mPhone");
				title = bundle.getString("mTitle");
				organization = bundle.getString("mOrg");
				address = bundle.getString("mAddress");
				addressStreet = bundle.getString("mAddressStreet");
				pinCode = bundle.getString("mMm");
				email = bundle.getString("mEmail");
				avatar = bundle.getString("mAvator");
				fax = bundle.getString("mFax");
				website = bundle.getString("mWeb");
				adminCode = bundle.getString("mAdminCode");
				timeStamp = bundle.getLong("mTimeStamp");
				itemType = bundle.getInt("mItemType");
			}
		}
	}

	/**
	 * A plain card is never stored, so this always reports false.
	 */
	@Override
	public boolean saveInDatabase(ContentResolver cResolver, ContentValues optionalValues) {
		return false;
	}
}
