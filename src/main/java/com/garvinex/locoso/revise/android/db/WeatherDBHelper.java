/*
 * Keeps city weather forecasts in a local SQLite table and reads them back as
 * BeanWeatherItemsWithIDs objects. An inner SQLiteOpenHelper builds the table when the database is
 * created and on any version change. Each public method opens a database through that helper,
 * stores the handle in the shared db field, runs one insert, update, delete or query, and closes
 * it. Each forecast is flattened into six numbered columns each for temperatures, image codes,
 * weather text and wind, and read back into arrays of six. To insert-or-update, callers pass the
 * result of isExists to isExistsAndHandle.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvinex.locoso.revise.android.bin.BeanWeatherItemsWithIDs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 天气服务数据表
 */
public class WeatherDBHelper {

	/**
	 * Database file name given to the open helper; VERSION below decides when onUpgrade runs.
	 */
	public final static String DBNAME = "microlifeweather.db";
	public final static int VERSION = 5;
	public final static String TBNAME = "microlifeweathertb";
	public final static String DBID = "_id";
	public final static String WEATHERID = "weatherId";
	public final static String CITY = "city";
	public final static String CITYID = "cityid";
	public final static String DATA_Y = "data_y";
	public final static String INDEX_D = "index_d";
	public final static String WEEK = "week";
	public final static String TEMPS0 = "temps0";
	public final static String TEMPS1 = "temps1";
	public final static String TEMPS2 = "temps2";
	public final static String TEMPS3 = "temps3";
	public final static String TEMPS4 = "temps4";
	public final static String TEMPS5 = "temps5";
	public final static String WEATHERIMGS0 = "weatherImgs0";
	public final static String WEATHERIMGS1 = "weatherImgs1";
	public final static String WEATHERIMGS2 = "weatherImgs2";
	public final static String WEATHERIMGS3 = "weatherImgs3";
	public final static String WEATHERIMGS4 = "weatherImgs4";
	public final static String WEATHERIMGS5 = "weatherImgs5";
	public final static String WEATHER0 = "weathers0";
	public final static String WEATHER1 = "weathers1";
	public final static String WEATHER2 = "weathers2";
	public final static String WEATHER3 = "weathers3";
	public final static String WEATHER4 = "weathers4";
	public final static String WEATHER5 = "weathers5";
	public final static String WIND0 = "wind0";
	public final static String WIND1 = "wind1";
	public final static String WIND2 = "wind2";
	public final static String WIND3 = "wind3";
	public final static String WIND4 = "wind4";
	public final static String WIND5 = "wind5";
	public final static String INDEX_XC = "index_xc";
	public final static String INDEX_TR = "index_tr";
	public final static String INDEX_UV = "index_uv";
	public final static String INDEX_CO = "index_co";
	public final static String INDEX_CL = "index_cl";
	public final static String INDEX_LS = "index_ls";
	public final static String INDEX_AG = "index_ag";
	/**
	 * Column names here are written out by hand and must match the constants above, because
	 * inserts, updates and queries address columns only through those constants. SQLite gives the
	 * declared type STRING numeric affinity, so text that looks like a number may be stored as a
	 * number, while other text stays text.
	 */
	public final static String CREATEDBSQL = "CREATE TABLE IF NOT EXISTS microlifeweathertb( "
			+ "_id integer primary key autoincrement, " 
			+ "weatherId STRING, "
			+ "city STRING, " 
			+ "cityid STRING, " 
			+ "data_y STRING, "
			+ "index_d STRING, " 
			+ "week STRING, " 
			+ "temps0 STRING, " 
			+ "temps1 STRING, " 
			+ "temps2 STRING, " 
			+ "temps3 STRING, "
			+ "temps4 STRING, " 
			+ "temps5 STRING, " 
			+ "weatherImgs0 STRING, " 
			+ "weatherImgs1 STRING, "
			+ "weatherImgs2 STRING, " 
			+ "weatherImgs3 STRING, " 
			+ "weatherImgs4 STRING, " 
			+ "weatherImgs5 STRING, "
			+ "weathers0 STRING, " 
			+ "weathers1 STRING, " 
			+ "weathers2 STRING, " 
			+ "weathers3 STRING, " 
			+ "weathers4 STRING, " 
			+ "weathers5 STRING, " 
			+ "wind0 STRING, " 
			+ "wind1 STRING, "
			+ "wind2 STRING, " 
			+ "wind3 STRING, " 
			+ "wind4 STRING, " 
			+ "wind5 STRING, " 
			+ "index_xc STRING, " 
			+ "index_tr STRING, " 
			+ "index_uv STRING, "
			+ "index_co STRING, "
			+ "index_cl STRING, "
			+ "index_ls STRING, "
			+ "index_ag STRING" + ");";
	Context context = null;
	/**
	 * Every public method assigns this field with a freshly opened database and closes it before
	 * returning, so between calls it holds only the last, already closed handle.
	 */
	SQLiteDatabase db = null;
	/**
	 * Created once per helper instance; the database file itself is only opened when a method asks
	 * for a readable or writable database.
	 */
	WeatherDB weatherdb = null;

	public WeatherDBHelper(Context context) {
		this.context = context;
		weatherdb = new WeatherDB(context);
	}

	/**
	 * Bound to DBNAME and VERSION; Android calls onCreate when the file has no schema yet and
	 * onUpgrade when the stored version is lower than VERSION.
	 */
	class WeatherDB extends SQLiteOpenHelper {

		public WeatherDB(Context context) {
			super(context, DBNAME, null, VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			try {
				// Dropping first leaves a fresh empty table even if one of the same name is
				// already there.
				db.execSQL("drop table if exists " + TBNAME + ";");
				db.execSQL(CREATEDBSQL);
			} catch (Exception e) {
				
			}
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Any version change drops the table and all saved forecasts, then recreates it
				// empty; nothing is migrated. A file at version 4 opened with VERSION 5 comes back
				// with no rows.
				db.execSQL("drop table if exists " + TBNAME + ";");
				db.execSQL(CREATEDBSQL);
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * 清空本地数据库
	 * 
	 * @return
	 */

	public int deleteAll() {
		// Stays 0 if opening or deleting throws, so a failure looks the same as an empty table.
		int back = 0;
		try {
			db = weatherdb.getWritableDatabase();
			// A null where clause deletes every row, and the return value is the number of rows
			// removed.
			back = db.delete(TBNAME, null, null);
			db.close();
		} catch (Exception e) {
			
		}
		return back;
	}

	/**
	 * 删除一条数据
	 * 
	 * @return
	 */

	public int deleteItem(String id) {
		int back = 0;
		try {
			db = weatherdb.getWritableDatabase();
			// The id is bound as a parameter against the autoincrement key; a null id becomes the
			// text "null" through String.valueOf, matches no row, and the method returns 0.
			back = db.delete(TBNAME, DBID + "=?", new String[] { String.valueOf(id) });
			db.close();
		} catch (Exception e) {
			
		}
		return back;
	}

	/**
	 * 创建一条数据
	 * 
	 * @return
	 */

	public long createItem(String weatherId, String city, String cityid, String data_y,
			String index_d, String week, String temps0, String temps1,
			String temps2, String temps3, String temps4, String temps5,
			String weatherImgs0, String weatherImgs1, String weatherImgs2,
			String weatherImgs3, String weatherImgs4, String weatherImgs5,
			String weathers0, String weathers1, String weathers2, String weathers3,
			String weathers4, String weathers5, String wind0, String wind1,
			String wind2, String wind3, String wind4, String wind5,
			String index_xc, String index_tr, String index_uv, String index_co,
			String index_cl, String index_ls, String index_ag) {
		// Stays 0 if an exception is thrown before insert; SQLiteDatabase.insert itself returns -1
		// on a failed insert, otherwise the new _id.
		long back = 0;
		try {
			db = weatherdb.getWritableDatabase();
			// Every column except _id is filled, so the inserted row gets a new autoincrement key
			// and duplicates of the same weatherId are not prevented here.
			ContentValues values = new ContentValues();
			
			values.put(WEATHERID, weatherId);
			values.put(CITY, city);
			values.put(CITYID, cityid);
			values.put(DATA_Y, data_y);
			values.put(INDEX_D, index_d);
			values.put(WEEK, week);
			values.put(TEMPS0, temps0);
			values.put(TEMPS1, temps1);
			values.put(TEMPS2, temps2);
			values.put(TEMPS3, temps3);
			values.put(TEMPS4, temps4);
			values.put(TEMPS5, temps5);
			values.put(WEATHERIMGS0, weatherImgs0);
			values.put(WEATHERIMGS1, weatherImgs1);
			values.put(WEATHERIMGS2, weatherImgs2);
			values.put(WEATHERIMGS3, weatherImgs3);
			values.put(WEATHERIMGS4, weatherImgs4);
			values.put(WEATHERIMGS5, weatherImgs5);
			values.put(WEATHER0, weathers0);
			values.put(WEATHER1, weathers1);
			values.put(WEATHER2, weathers2);
			values.put(WEATHER3, weathers3);
			values.put(WEATHER4, weathers4);
			values.put(WEATHER5, weathers5);
			values.put(WIND0, wind0);
			values.put(WIND1, wind1);
			values.put(WIND2, wind2);
			values.put(WIND3, wind3);
			values.put(WIND4, wind4);
			values.put(WIND5, wind5);
			values.put(INDEX_XC, index_xc);
			values.put(INDEX_TR, index_tr);
			values.put(INDEX_UV, index_uv);
			values.put(INDEX_CO, index_co);
			values.put(INDEX_CL, index_cl);
			values.put(INDEX_LS, index_ls);
			values.put(INDEX_AG, index_ag);
			// Returns the rowid of the new row, which is also its _id since _id is the integer
			// primary key.
			back = db.insert(TBNAME, null, values);
			db.close();
		} catch (Exception e) {
			
		}
		return back;
	}

	/**
	 * 按本地ID修改本地数据
	 * 
	 * @param items
	 * @return
	 */

	public long updateItems(List<BeanWeatherItemsWithIDs> items) {
		try {
			db = weatherdb.getWritableDatabase();
			// Each bean is written to the row whose _id equals its getDbid(), so beans must come
			// from queryAll or queryOneByWeatherID, which fill that id.
			Iterator<BeanWeatherItemsWithIDs> ss = items.iterator();
			while (ss.hasNext()) {
				BeanWeatherItemsWithIDs ds = ss.next();
				ContentValues values = new ContentValues();
				values.put(WEATHERID, ds.getWeatherid());
				values.put(CITY, ds.getCity());
				values.put(CITYID, ds.getCityid());
				values.put(DATA_Y, ds.getDate_y());
				values.put(INDEX_D, ds.getIndex_d());
				values.put(WEEK, ds.getWeek());
				// The four array getters must each return at least six entries; a shorter array
				// throws, the catch swallows it, and the remaining beans in the list are not
				// written.
				values.put(TEMPS0, ds.getTemps()[0]);
				values.put(TEMPS1, ds.getTemps()[1]);
				values.put(TEMPS2, ds.getTemps()[2]);
				values.put(TEMPS3, ds.getTemps()[3]);
				values.put(TEMPS4, ds.getTemps()[4]);
				values.put(TEMPS5, ds.getTemps()[5]);
				values.put(WEATHERIMGS0, ds.getWeatherImgs()[0]);
				values.put(WEATHERIMGS1, ds.getWeatherImgs()[1]);
				values.put(WEATHERIMGS2, ds.getWeatherImgs()[2]);
				values.put(WEATHERIMGS3, ds.getWeatherImgs()[3]);
				values.put(WEATHERIMGS4, ds.getWeatherImgs()[4]);
				values.put(WEATHERIMGS5, ds.getWeatherImgs()[5]);
				values.put(WEATHER0, ds.getWeathers()[0]);
				values.put(WEATHER1, ds.getWeathers()[1]);
				values.put(WEATHER2, ds.getWeathers()[2]);
				values.put(WEATHER3, ds.getWeathers()[3]);
				values.put(WEATHER4, ds.getWeathers()[4]);
				values.put(WEATHER5, ds.getWeathers()[5]);
				values.put(WIND0, ds.getWinds()[0]);
				values.put(WIND1, ds.getWinds()[1]);
				values.put(WIND2, ds.getWinds()[2]);
				values.put(WIND3, ds.getWinds()[3]);
				values.put(WIND4, ds.getWinds()[4]);
				values.put(WIND5, ds.getWinds()[5]);
				values.put(INDEX_XC, ds.getIndex_xc());
				values.put(INDEX_TR, ds.getIndex_tr());
				values.put(INDEX_UV, ds.getIndex_uv());
				values.put(INDEX_CO, ds.getIndex_co());
				values.put(INDEX_CL, ds.getIndex_cl());
				values.put(INDEX_LS, ds.getIndex_ls());
				values.put(INDEX_AG, ds.getIndex_ag());
				// Long.valueOf throws NumberFormatException when the stored id is not decimal
				// digits, which also ends the loop through the catch.
				long id = Long.valueOf(ds.getDbid());
				// The id is put into the where clause as a number, so a bean whose id matches no
				// row changes nothing and raises no error.
				db.update(TBNAME, values, DBID + "=" + id, null);
			}
			db.close();
		} catch (Exception e) {
			
		}
		
		
		// Returns 0 whether the updates succeeded, matched no rows or failed, so callers learn
		// nothing from this value.
		return 0;
	}

	/**
	 * 判断有没有
	 * 
	 * @return 1 存在，0 不存在，-1 出错
	 */
	public int isExists(String currentWeatherID) {
		// Starts at -1 so any exception, such as the database failing to open, reports an error
		// instead of a false "not found".
		int back=-1;
		try
		{
		db = weatherdb.getReadableDatabase();
		// Only _id is fetched because the count of matching rows is all that is needed; more than
		// one row with the same weatherId still gives 1.
		Cursor cursor = db.query(TBNAME, new String[] { DBID }, WEATHERID + " = ?",
				new String[] { String.valueOf(currentWeatherID) }, null, null, null);
		if (cursor.getCount() == 0)
		{
			back = 0;
		} else
		{
			back = 1;
		}
		cursor.close();
		db.close();
		}
		catch (Exception e) {
			back = -1;
		}
		return back;

	}

	/**
	 * 存在则按weatherID修改，不存在则新增
	 * 
	 * @param isExists
	 */
	public void isExistsAndHandle (int isExists, String weatherID, String city, String cityid, String data_y,
			String index_d, String week, String temps0, String temps1,
			String temps2, String temps3, String temps4, String temps5,
			String weatherImgs0, String weatherImgs1, String weatherImgs2,
			String weatherImgs3, String weatherImgs4, String weatherImgs5,
			String weathers0, String weathers1, String weathers2, String weathers3,
			String weathers4, String weathers5, String wind0, String wind1,
			String wind2, String wind3, String wind4, String wind5,
			String index_xc, String index_tr, String index_uv, String index_co,
			String index_cl, String index_ls, String index_ag) {
		// Expects isExists to be the result of isExists for the same weatherID; the check and the
		// write use separate database opens, so the row can change in between.
		try {
		db = weatherdb.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(WEATHERID, weatherID);
		values.put(CITY, city);
		values.put(CITYID, cityid);
		values.put(DATA_Y, data_y);
		values.put(INDEX_D, index_d);
		values.put(WEEK, week);
		values.put(TEMPS0, temps0);
		values.put(TEMPS1, temps1);
		values.put(TEMPS2, temps2);
		values.put(TEMPS3, temps3);
		values.put(TEMPS4, temps4);
		values.put(TEMPS5, temps5);
		values.put(WEATHERIMGS0, weatherImgs0);
		values.put(WEATHERIMGS1, weatherImgs1);
		values.put(WEATHERIMGS2, weatherImgs2);
		values.put(WEATHERIMGS3, weatherImgs3);
		values.put(WEATHERIMGS4, weatherImgs4);
		values.put(WEATHERIMGS5, weatherImgs5);
		values.put(WEATHER0, weathers0);
		values.put(WEATHER1, weathers1);
		values.put(WEATHER2, weathers2);
		values.put(WEATHER3, weathers3);
		values.put(WEATHER4, weathers4);
		values.put(WEATHER5, weathers5);
		values.put(WIND0, wind0);
		values.put(WIND1, wind1);
		values.put(WIND2, wind2);
		values.put(WIND3, wind3);
		values.put(WIND4, wind4);
		values.put(WIND5, wind5);
		values.put(INDEX_XC, index_xc);
		values.put(INDEX_TR, index_tr);
		values.put(INDEX_UV, index_uv);
		values.put(INDEX_CO, index_co);
		values.put(INDEX_CL, index_cl);
		values.put(INDEX_LS, index_ls);
		values.put(INDEX_AG, index_ag);
		// Only 1 selects update; 0 and the error value -1 both lead to an insert, so after an
		// error in isExists a second row with the same weatherId can be added.
		if (1 == isExists) // 存在
		{
			// Updates every row with this weatherId, not a single row by _id, and leaves _id
			// untouched.
			db.update(TBNAME, values,
					WEATHERID + "=?", new String[] { String.valueOf(weatherID) });

		}
		else // 不存在
		{
			db.insert(TBNAME, null, values);

		}

		db.close();
		} catch (Exception e) {
			
		}
	}

	/**
	 * 查询数据库所有数据
	 * 
	 * @return
	 */

	public List<BeanWeatherItemsWithIDs> queryAll() {
		// Created before the try so the caller always receives a list, empty if the table is empty
		// or the database cannot be opened.
		List<BeanWeatherItemsWithIDs> list_out = new ArrayList<BeanWeatherItemsWithIDs>();
		try {
			db = weatherdb.getReadableDatabase();
			// The projection order fixes the cursor indexes used below: 0 is _id, 1 to 6 the
			// scalar fields, 7 to 12 temperatures, 13 to 18 image codes, 19 to 24 weather text, 25
			// to 30 wind, 31 to 37 the index fields.
			Cursor cursor = db.query(TBNAME, new String[] { DBID, 
					WEATHERID, CITY, CITYID, DATA_Y, INDEX_D, WEEK,
					TEMPS0, TEMPS1, TEMPS2, TEMPS3, TEMPS4, TEMPS5,
					WEATHERIMGS0, WEATHERIMGS1, WEATHERIMGS2, WEATHERIMGS3,
					WEATHERIMGS4, WEATHERIMGS5, WEATHER0, WEATHER1, WEATHER2,
					WEATHER3, WEATHER4, WEATHER5, WIND0, WIND1, WIND2, WIND3,
					WIND4, WIND5, INDEX_XC, INDEX_TR, INDEX_UV, INDEX_CO,
					INDEX_CL, INDEX_LS, INDEX_AG}, 
					null, null, null, null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and the empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				BeanWeatherItemsWithIDs ds = new BeanWeatherItemsWithIDs();
				ds.setDbid(cursor.getString(0));
				ds.setWeatherid(cursor.getString(1));
				ds.setCity(cursor.getString(2));
				ds.setCityid(cursor.getString(3));
				ds.setDate_y(cursor.getString(4));
				ds.setIndex_d(cursor.getString(5));
				ds.setWeek(cursor.getString(6));
				String[] temps = { cursor.getString(7), cursor.getString(8),
						cursor.getString(9), cursor.getString(10),
						cursor.getString(11), cursor.getString(12) };
				ds.setTemps(temps);
				// Image columns are read as text and parsed; a null or non-numeric value throws
				// NumberFormatException, the catch swallows it, and the list returned holds only
				// the rows read before that one.
				int[] weatherImgs = {
						Integer.valueOf(cursor.getString(13)),
						Integer.valueOf(cursor.getString(14)),
						Integer.valueOf(cursor.getString(15)),
						Integer.valueOf(cursor.getString(16)),
						Integer.valueOf(cursor.getString(17)),
						Integer.valueOf(cursor.getString(18))
						};
				ds.setWeatherImgs(weatherImgs);
				String[] weathers = { cursor.getString(19),
						cursor.getString(20), cursor.getString(21),
						cursor.getString(22), cursor.getString(23),
						cursor.getString(24) };
				ds.setWeathers(weathers);
				String[] winds = { cursor.getString(25),
						cursor.getString(26), cursor.getString(27),
						cursor.getString(28), cursor.getString(29),
						cursor.getString(30) };
				ds.setWinds(winds);
				ds.setIndex_xc(cursor.getString(31));
				ds.setIndex_tr(cursor.getString(32));
				ds.setIndex_uv(cursor.getString(33));
				ds.setIndex_co(cursor.getString(34));
				ds.setIndex_cl(cursor.getString(35));
				ds.setIndex_ls(cursor.getString(36));
				ds.setIndex_ag(cursor.getString(37));
				list_out.add(ds);
				// Advancing last lets isAfterLast end the loop once the final row has been added.
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			
		}
		return list_out;
	}
	
	
	/**
	 * Returns the first row whose weatherId equals the argument, filled the same way as in
	 * queryAll, or null when no row matches or any step throws.
	 */
	public BeanWeatherItemsWithIDs queryOneByWeatherID(String currentWeatherID)
	{
		try
		{
		db = weatherdb.getReadableDatabase();
		// Same projection as queryAll, so the same cursor indexes apply; if several rows share the
		// weatherId, the one the cursor yields first is returned.
		Cursor cursor = db.query(TBNAME, new String[] { DBID, 
				WEATHERID, CITY, CITYID, DATA_Y, INDEX_D, WEEK,
				TEMPS0, TEMPS1, TEMPS2, TEMPS3, TEMPS4, TEMPS5,
				WEATHERIMGS0, WEATHERIMGS1, WEATHERIMGS2, WEATHERIMGS3,
				WEATHERIMGS4, WEATHERIMGS5, WEATHER0, WEATHER1, WEATHER2,
				WEATHER3, WEATHER4, WEATHER5, WIND0, WIND1, WIND2, WIND3,
				WIND4, WIND5, INDEX_XC, INDEX_TR, INDEX_UV, INDEX_CO,
				INDEX_CL, INDEX_LS, INDEX_AG}, 
				WEATHERID + " = ?",
				new String[] { String.valueOf(currentWeatherID) }, null, null, null);
		cursor.moveToFirst();
		// When no row matches, control falls past this block and out of the try to return null.
		if (!cursor.isAfterLast())
		{
			BeanWeatherItemsWithIDs ds = new BeanWeatherItemsWithIDs();
			ds.setDbid(cursor.getString(0));
			ds.setWeatherid(cursor.getString(1));
			ds.setCity(cursor.getString(2));
			ds.setCityid(cursor.getString(3));
			ds.setDate_y(cursor.getString(4));
			ds.setIndex_d(cursor.getString(5));
			ds.setWeek(cursor.getString(6));
			String[] temps = { cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getString(12) };
			ds.setTemps(temps);
			// A null or non-numeric image column throws here, and the caller gets null just as if
			// the row were missing.
			int[] weatherImgs = {
					Integer.valueOf(cursor.getString(13)),
					Integer.valueOf(cursor.getString(14)),
					Integer.valueOf(cursor.getString(15)),
					Integer.valueOf(cursor.getString(16)),
					Integer.valueOf(cursor.getString(17)),
					Integer.valueOf(cursor.getString(18))
					};
			ds.setWeatherImgs(weatherImgs);
			String[] weathers = { cursor.getString(19),
					cursor.getString(20), cursor.getString(21),
					cursor.getString(22), cursor.getString(23),
					cursor.getString(24) };
			ds.setWeathers(weathers);
			String[] winds = { cursor.getString(25),
					cursor.getString(26), cursor.getString(27),
					cursor.getString(28), cursor.getString(29),
					cursor.getString(30) };
			ds.setWinds(winds);
			ds.setIndex_xc(cursor.getString(31));
			ds.setIndex_tr(cursor.getString(32));
			ds.setIndex_uv(cursor.getString(33));
			ds.setIndex_co(cursor.getString(34));
			ds.setIndex_cl(cursor.getString(35));
			ds.setIndex_ls(cursor.getString(36));
			ds.setIndex_ag(cursor.getString(37));
			// Closing before returning ends this path with both the cursor and the database
			// released.
			cursor.close();
			db.close();
			return ds;
		}
		}
		catch (Exception e) {
		}
		return null;
	}

}
