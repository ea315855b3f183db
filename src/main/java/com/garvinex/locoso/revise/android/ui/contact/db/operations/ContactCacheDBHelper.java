/*
 * Opens the local SQLite cache named contact_cache and defines its five tables: contacts, groups,
 * the contact–group relations, third-party accounts keyed by local contact ID, and a version
 * table. The nested classes hold the table and column names, and the CREATE statements are built
 * from them, so callers and schema share one set of names. On first open, onCreate builds every
 * table and seeds one version row. On any version change, onUpgrade drops every table and rebuilds
 * it, so cached rows never survive an upgrade.
 */
package com.garvinex.locoso.revise.android.ui.contact.db.operations;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactCacheDBHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file. Raising it
	 * makes onUpgrade run on existing installs, which is how any schema change here reaches them.
	 */
	public final static int CONTACT_DB_VERSION = 6;// 数据库版本号

	public final static String CONTACT_DB_NAME = "contact_cache";// 数据库名称
	/**
	 * onCreate executes these in order. A table added here must also be listed in DROP_TABLES.
	 * Otherwise onUpgrade leaves the old copy in place, and the if-not-exists clause then skips
	 * recreating it with the new columns.
	 */
	private final static String[] CREATE_TABLES = {
			"create table if not exists " + Tables.WEIBO_TABLE + " (" +
					WeiboTableColumns._ID + " integer primary key autoincrement, " +
					WeiboTableColumns.LOCAL_CONTACT_ID + " varchar(32), " +
					WeiboTableColumns.WEIBO_ACCOUNT + " varchar(256), " +
					WeiboTableColumns.QQ_ACCOUNT + " varchar(256), " +
					WeiboTableColumns.RENREN_ACCOUNT + " varchar(256)" +
					")",
					
			"create table if not exists " + Tables.VERSION_TABLE + " (" +
					VersionTableColumns._ID + " integer primary key autoincrement, " +
					VersionTableColumns.VERSION 	+ " varchar(32), " +
					VersionTableColumns.MEMBER	+ " varchar(64)" +
					")",
					
			"create table if not exists " + Tables.CONTACT_TABLE + " (" +
					ContactTableColumns._ID + " integer  primary key autoincrement, " +
					ContactTableColumns.CONTACT_LOCAL_ID + " varchar(32), " +
					ContactTableColumns.CONTACT_REMOTE_ID + " varchar(32), " +
					ContactTableColumns.CONTACT_CONTENT_ALIAS + " text, " +
					ContactTableColumns.CONTACT_BLOG_ACCOUNT + " varchar(256), " +
					ContactTableColumns.CONTACT_GIVEN_NAME + " varchar(128), " +
					ContactTableColumns.CONTACT_FAMILY_NAME + " varchar(128)," +
					ContactTableColumns.PREFIX_NAME + " varchar(128)," +
					ContactTableColumns.SUFFIX_NAME + " varchar(128)," +
					ContactTableColumns.PHONETIC_FAMILY_NAME + " varchar(128)," +
					ContactTableColumns.PHONETIC_GIVEN_NAME + " varchar(128)," +
					ContactTableColumns.MIDDLE_NAME + " varchar(128)," +
					ContactTableColumns.NICK_NAME + " varchar(128) ," +
					ContactTableColumns.NOTE + " varchar(128)," +
					ContactTableColumns.POSITION + " varchar(128)," +
					ContactTableColumns.COMPANY + " varchar(128)" +
					")",
					
			"create table if not exists " + Tables.GROUP_TABLE + " (" +
					GroupTableColumns._ID + " integer  primary key autoincrement, " +
					GroupTableColumns.GROUP_LOCAL_ID + " varchar(32), " +
					GroupTableColumns.GROUP_REMOTE_ID + " varchar(32), " +
					GroupTableColumns.GROUP_NAME + " varchar(256)" +
					")",
					
			"create table if not exists " + Tables.RELATION_TABLE + " (" +
					ContactGroupRelationTableColumns._ID + " integer  primary key autoincrement, " +
					ContactGroupRelationTableColumns.CONTACT_LOCAL_ID + " varchar(32), " +
					"contact_remote_id varchar(32), " +
					ContactGroupRelationTableColumns.GROUP_LOCAL_ID + " varchar(32), " +
					"group_remote_id varchar(32)" +
					")",
					
	};
	/**
	 * Must name every table created above so that an upgrade starts from an empty schema before
	 * onCreate runs.
	 */
	private final static String[] DROP_TABLES = {"drop table if exists " + Tables.WEIBO_TABLE,
												 "drop table if exists " + Tables.VERSION_TABLE,
												 "drop table if exists " + Tables.CONTACT_TABLE,
												 "drop table if exists " + Tables.GROUP_TABLE,
												 "drop table if exists " + Tables.RELATION_TABLE};

	public ContactCacheDBHelper(Context context) {
		super(context, CONTACT_DB_NAME, null, CONTACT_DB_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
		// half-built schema behind.
		for (final String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
		final ContentValues cv = new ContentValues();
		// Seeds a single version row with -1. The column has text affinity, so SQLite keeps the
		// value as the text -1, and MEMBER stays null.
		cv.put(VersionTableColumns.VERSION, -1);
		db.insert(Tables.VERSION_TABLE, null, cv);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// 先删除已有的表，然后重新创建
		for (final String sql : DROP_TABLES) {
			// Drops every table whatever oldVersion and newVersion are, discarding all cached
			// contacts, groups, relations and account rows.
			db.execSQL(sql);
		}
		// Rebuilds the schema and reseeds the version row with -1, giving the same state as a
		// fresh install.
		onCreate(db);
	}

	/**
	 * Table names used both in the DDL above and by code that queries the cache.
	 */
	public final class Tables {

		public static final String VERSION_TABLE = "version";
		
		public static final String WEIBO_TABLE = "weibo";

		public static final String CONTACT_TABLE = "contacts";

		public static final String GROUP_TABLE = "groups";

		public static final String RELATION_TABLE = "relations";
	}
	
	// 版本表
	public final class VersionTableColumns {

		public static final String _ID = "_id";

		public static final String VERSION = "version";
		
		public static final String MEMBER = "member";
	}
	
	// 第三方账号表
	public final class WeiboTableColumns {

		public static final String _ID = "_id";

		/**
		 * Same column name, local_id, as the local-ID columns of the contacts and groups tables.
		 */
		public static final String LOCAL_CONTACT_ID = "local_id";

		public static final String WEIBO_ACCOUNT = "weibo_account";
		
		public static final String QQ_ACCOUNT = "qq_account";
		
		public static final String RENREN_ACCOUNT = "renren_account";
	}


	public final class ContactTableColumns {

		public static final String _ID = "_id";

		public static final String CONTACT_LOCAL_ID = "local_id";

		public static final String CONTACT_REMOTE_ID = "remote_id";

		public static final String CONTACT_CONTENT_ALIAS = "content_alias";

		public static final String CONTACT_BLOG_ACCOUNT = "blog_account";
		
		public static final String CONTACT_GIVEN_NAME = "given_name"; //名

		public static final String CONTACT_FAMILY_NAME = "family_name"; //姓
		
		public static final String PREFIX_NAME = "prefix_name";//前辍

		public static final String SUFFIX_NAME = "suffix_name";//后辍
		
		public static final String PHONETIC_FAMILY_NAME = "phonetic_family_name";//姓的拼音
		
		public static final String PHONETIC_GIVEN_NAME = "phonetic_given_name";//名的拼音

		public static final String MIDDLE_NAME = "middle_name";//中间名
		
		public static final String NICK_NAME = "nick_name";//昵称

		public static final String NOTE = "note";//笔记
		
		public static final String POSITION = "position";//职位
		
		public static final String COMPANY = "company";//公司名称
	}

	public final class GroupTableColumns {

		public static final String _ID = "_id";

		public static final String GROUP_LOCAL_ID = "local_id";

		public static final String GROUP_REMOTE_ID = "remote_id";

		public static final String GROUP_NAME = "group_name";
	}

	/**
	 * Only the two local-ID columns have constants. The relations table also has contact_remote_id
	 * and group_remote_id, which are spelled as literals in CREATE_TABLES and must be named the
	 * same way in queries.
	 */
	public final class ContactGroupRelationTableColumns {

		public static final String _ID = "_id";

		public static final String CONTACT_LOCAL_ID = "contact_local_id";

		public static final String GROUP_LOCAL_ID = "group_local_id";

	}

}
