/*
 * Maps a store name to a new DB_Base subclass instance and creates a fresh object on every call. A
 * name that matches none of the four constants returns null; so does a null name, because each
 * check calls equals on the constant.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.Context;

public class DB_Share {

	// 所有表名字
	public static final String DB_SET = "APP_SET";
	public static final String DB_CITY = "APP_CITY";
	public static final String DB_USER = "APP_USER";
	public static final String DB_DATA = "APP_DATA";

	/**
	 * 获取数据库操作类实例
	 */
	public static DB_Base getDBInstance(Context context, String DataName) {
		DB_Base dbBase = null;
		if (DB_SET.equals(DataName)) {
			dbBase = new DB_Set(context);
		} else if (DB_CITY.equals(DataName)) {
			dbBase = new DB_City(context);
		} else if (DB_USER.equals(DataName)) {
			dbBase = new DB_User(context);
		} else if (DB_DATA.equals(DataName)) {
			dbBase = new DB_Data(context);
		}
		return dbBase;
	}

	/**
	 * 获取数据库操作类实例
	 */
	public static DB_Base getDBInstance(Context context) {
		DB_Base dbBase = null;
		dbBase = new DB_Data(context);
		return dbBase;
	}
}
