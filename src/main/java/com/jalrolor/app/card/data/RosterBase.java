/*
 * Fields shared by roster groups, like contact groups on a phone, with ids and sortKey starting at
 * -1 and strings empty. saveInDatabase stores nothing and returns false; RosterGroup replaces it.
 */
package com.jalrolor.app.card.data;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.alnorix.jalrolor.utils.SyncItem;

/**
 * 名册群组，和手机通讯录中的群组类似
 */
public class RosterBase implements SyncItem{
	
	public long id;
	
	public String uid;
	
	public String groupTag;
	/**
	 * did是改名册在服务器端的id
	 */
	public long did;
	/**
	 * 名册中群列表在最内部排序
	 */
	public long sortKey;
	/**
	 * 名册中群名
	 */
	public String name;
	/**
	 * 群老板头像
	 */
	public String avatarAddr;
	public long lastModified;//最近的更新时间
	
	
	public RosterBase() {
		id = -1;
		uid = "";
		did = -1;
		sortKey= -1;
		name = "";
		avatarAddr = "";
		groupTag = "";
	}
	@Override
	public boolean saveInDatabase(ContentResolver cResolver, ContentValues values) {
		return false;
	}

}
