/*
 * Opens the download.db SQLite file and creates the info table, keyed by path and name, that
 * DInfoDao reads and writes.
 */
package com.garvinex.aclient.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DLoadDBHelper extends SQLiteOpenHelper {

	public DLoadDBHelper(Context context) {
		// This is schema version 2. A database stored with a lower version triggers onUpgrade when
		// it is opened.
		super(context, "download.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE info(path VARCHAR(512), name VARCHAR(50), filelen INTEGER, done INTEGER, PRIMARY KEY(path, name))");
	}

	/**
	 * An upgrade drops the table and all stored progress, then recreates it empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists info ;");
		db.execSQL("CREATE TABLE info(path VARCHAR(512), name VARCHAR(50), filelen INTEGER, done INTEGER, PRIMARY KEY(path, name))");
	}

}
