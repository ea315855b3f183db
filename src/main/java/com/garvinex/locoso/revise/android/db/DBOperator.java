/*
 * Stores key/value strings in a config_setting table reached through WirelessDBHelper, behind a
 * lazily created shared instance. Each call opens the database, queries by key, then closes both
 * the cursor and the database before returning, so no connection stays open between calls.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvinex.locoso.revise.android.util.LogUtil;

public class DBOperator {
	private static final String TAG = "WirelessCity";
	public static final int OVER_MINUTES = 60;
	private WirelessDBHelper dbHelpter = null;
	private static DBOperator mInstance = null;
	/**
	 * Public, so callers can still create separate instances besides the one from getInstance.
	 */
	public DBOperator() {
		dbHelpter = WirelessDBHelper.getInstance();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DBOperator getInstance(){
		if (mInstance == null){
			mInstance = new DBOperator();
		}
		return mInstance;
	}
	
	/**
	 * Only writes a log line; it reads nothing from the database.
	 */
	public void loadDataFromDB(){
		LogUtil.i(TAG, "loadDataFromDB");
	}

	
	public String getSettingValue(String key){
		String value = null;
		SQLiteDatabase db = dbHelpter.getReadableDatabase();
		Cursor cursor = db.query("config_setting", null, "key=?",new String[]{key}, null, null, null);
		// When no row matches the key, value stays null and null is returned.
		if (cursor.moveToFirst()){
			int col = cursor.getColumnIndex("value");
			value = cursor.getString(col);
		}
		cursor.close();
		db.close();
		return value;
	}
	
	/**
	 * Updates the row when the key exists, otherwise inserts one. For example, an existing key
	 * makes update return 1, which gives true; a failed insert returns -1, which gives false.
	 */
	public boolean setSettingValue(String key, String value){
		int retu = 0;
		SQLiteDatabase db = dbHelpter.getWritableDatabase();
		Cursor cursor = db.query("config_setting", null, "key=?",new String[]{key}, null, null, null);
		if (cursor.moveToFirst()){
			ContentValues values = new ContentValues();
			values.put("value", value);
			//replace old
			retu = db.update("config_setting", values, "key=?",new String[]{key});
		}else {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			long reid = db.insert("config_setting", null, values);
			retu = (int)reid;
		}
		cursor.close();
		// The database is closed on every call, so each later call opens it again.
		db.close();
		LogUtil.i(TAG, "Saving config key=" + key + "\tvalue=" + value + "\tstatus="+retu);
		return retu>0;
	}
}
