/*
 * Sets up the app's local SQLite database at schema version 7: an accounts table, a history table,
 * a youmeng_push_message_history table, three roster tables and a name_card_holder table. onCreate
 * builds all of them on a fresh database through private helpers. The accounts table also gets two
 * triggers. onUpgrade rebuilds the whole schema rather than migrating it, so rows stored under an
 * older version are lost.
 */
package com.jalrolor.app.card.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnorix.jalrolor.utils.Logger;

public final class CardDatabaseHelper extends SQLiteOpenHelper {

  public CardDatabaseHelper(Context context) {
    // Opens "card.db" with the default cursor factory at version 7; raising this number makes
    // SQLiteOpenHelper call onUpgrade with the stored version on the next open.
    super(context, "card.db", null, 7);
  }

  /**
   * Both triggers clear isDefault on every other row before a row with isDefault 1 is written, so
   * at most one account stays marked default.
   */
  private void createTriggers(SQLiteDatabase db) {
    // ensure that at most one account is the default
    db.execSQL("CREATE TRIGGER insert_account BEFORE INSERT " +
        " ON accounts WHEN new.isDefault = 1 BEGIN UPDATE accounts SET isDefault = 0 WHERE " +
            "uid != new.uid" +
            " and isDefault = 1; END;");
    // Fires before an update that leaves the row default, so updating a non-default account keeps
    // the default flag where it is.
    db.execSQL("CREATE TRIGGER update_default_account BEFORE UPDATE " +
        " ON accounts WHEN new.isDefault = 1 BEGIN UPDATE accounts SET isDefault = 0 WHERE " + "uid != old.uid" +
        " and isDefault = 1; END;");
  }
  
  /**
   * isDefault defaults to 1, so an insert that leaves it out makes the new row the default, and
   * the insert trigger then clears the flag on every other account.
   */
  private void createAccountsTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE accounts (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "uid TEXT, " +
        "tel TEXT, " +
        "password TEXT, " +
        "isDefault INTEGER NOT NULL DEFAULT 1, " +
        "avator TEXT, " +
        "name TEXT, " +
        "title TEXT, " +
        "org TEXT, " +
        "workaddress TEXT, " +
        "mm TEXT, " +
        "email TEXT, " +
        "phone TEXT, " +
        "web TEXT, " +
        "bill_info TEXT, " +
        "admincode TEXT, " +
        "fax TEXT, " +
        "self_introduce TEXT, " +
        "self_bg_img TEXT, " +
        "date TEXT);");
    // The triggers are created only after the table, since CREATE TRIGGER ... ON accounts fails
    // while accounts does not yet exist.
    createTriggers(db);
  }

  /**
   * id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may hand out a deleted row's id
   * again when that row held the largest id.
   */
  private void createHistoryTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE history (" +
              "id INTEGER PRIMARY KEY, " +
              "text TEXT, " +
              "format TEXT, " +
              "display TEXT, " +
              "timestamp INTEGER, " +
              "details TEXT);");
  }
  
  private void createYoumengPushMessageHistoryTable(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE youmeng_push_message_history (" +
	    		"_id INTEGER PRIMARY KEY, " +
	    		"msg_id TEXT, " +
	    		"title TEXT, " +
	    		"text TEXT, " +
	    		"activity TEXT, " +
	    		"url TEXT, " +
	    		"custom TEXT, " +
	    		"raw_json TEXT, " +
	    	    "category INTEGER, " +
	    	    "service_time TEXT, " +
	    	    "data1 TEXT, " +
	    	    "data2 TEXT, " +
	    	    "data3 TEXT, " +
	    	    "data4 TEXT, " +
	    		"date TEXT);");
	  }
  
  private void createNameCardHolderTable(SQLiteDatabase db) {
	  db.execSQL("CREATE TABLE name_card_holder (" +
			  "_id INTEGER PRIMARY KEY, " +
			  "uid TEXT, " +
			  "data1 TEXT, " +
			  "data2 TEXT, " +
			  "data3 TEXT, " +
			  "data4 TEXT, " +
			  "data5 TEXT, " +
			  "data6 TEXT, " +
			  "data7 TEXT, " +
			  "data8 TEXT, " +
			  "data9 TEXT, " +
			  "data10 TEXT, " +
			  "data11 INTEGER, " +
			  "data12 TEXT, " +
			  "data13 TEXT, " +
			  "data14 TEXT, " +
			  "data15 TEXT, " +
			  "data16 TEXT, " +
			  "data17 TEXT, " +
			  "data18 TEXT, " +
			  "data19 TEXT, " +
			  "data20 TEXT, " +
			  "data21 TEXT, " +
			  "data22 TEXT, " +
			  "date TEXT);");
  }
  
  /**
   * Each table repeats the key columns of the one before and adds its own: roster_dalei has did,
   * roster_xiaolei adds xid, and roster_person adds pid. AUTOINCREMENT keeps deleted ids from
   * being reused.
   */
  private void createRosterTables(SQLiteDatabase db) {
	  db.execSQL("CREATE TABLE roster_dalei (" +
	    		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	    		"uid TEXT, " +
	    		"did INTEGER, " +
	    		"count INTEGER, " +
	    		"data1 TEXT, " +
	    		"data2 TEXT, " +
	    		"data3 TEXT, " +
	    		"data4 TEXT, " +
	    		"data5 TEXT, " +
	    		"data6 TEXT, " +
	    		"data7 TEXT, " +
	    		"data8 TEXT, " +
	    		"data9 TEXT, " +
	    		"data10 TEXT);");
	  
	  
	  db.execSQL("CREATE TABLE roster_xiaolei (" +
	    		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	    		"uid TEXT, " +
	    		"did INTEGER, " +
	    		"xid INTEGER, " +
	    		"count INTEGER, " +
	    		"data1 TEXT, " +
	    		"data2 TEXT, " +
	    		"data3 TEXT, " +
	    		"data4 TEXT, " +
	    		"data5 TEXT, " +
	    		"data6 TEXT, " +
	    		"data7 TEXT, " +
	    		"data8 TEXT, " +
	    		"data9 TEXT, " +
	    		"data10 TEXT);");
	    
	    db.execSQL("CREATE TABLE roster_person (" +
	    		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	    		"uid TEXT, " +
	    		"did INTEGER, " +
	    		"xid INTEGER, " +
	    		"pid TEXT, " +
	    		"data1 TEXT, " +
	    		"data2 TEXT, " +
	    		"data3 TEXT, " +
	    		"data4 TEXT, " +
	    		"data5 TEXT, " +
	    		"data6 TEXT, " +
	    		"data7 TEXT, " +
	    		"data8 TEXT, " +
	    		"data9 TEXT, " +
	    		"data10 TEXT);");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // SQLiteOpenHelper calls this once, when the database file is first created; the tables have
    // no foreign keys, so their order does not matter.
    Logger.debug("HaierDBHelper", "onCreate");
    createAccountsTable(db);
    createHistoryTable(db);
    createYoumengPushMessageHistoryTable(db);
    createRosterTables(db);
    createNameCardHolderTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Logger.debug("HaierDBHelper","onUpgrade oldVersion "+oldVersion+" newVersion "+newVersion);
    // With a stored version of 1 through 6 the whole schema is dropped and rebuilt; an upgrade
    // that starts at version 7 or higher would change nothing here.
    if (oldVersion < 7) {
      db.execSQL("DROP TABLE IF EXISTS accounts");
      db.execSQL("DROP TABLE IF EXISTS history");
      db.execSQL("DROP TABLE IF EXISTS youmeng_push_message_history");
      db.execSQL("DROP TABLE IF EXISTS roster_dalei");
      db.execSQL("DROP TABLE IF EXISTS roster_xiaolei");
      db.execSQL("DROP TABLE IF EXISTS roster_person");
      db.execSQL("DROP TABLE IF EXISTS name_card_holder");

      // SQLite already removes a table's triggers when the table is dropped, and IF EXISTS keeps
      // these two statements from failing in that case.
      db.execSQL("DROP TRIGGER IF EXISTS insert_account");
      db.execSQL("DROP TRIGGER IF EXISTS update_default_account");

      // Rebuilds every table and both triggers empty, exactly as on a first install.
      onCreate(db);
    }
  }

}
