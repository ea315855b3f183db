/*
 * Keeps push messages in a local SQLite database with two tables: pushmsgtb holds messages keyed
 * by message id, and pushmsgddtb holds entries keyed by cid. Each method gets a database from the
 * inner PushMSGDB helper, does its query or write, and closes the database before returning,
 * storing the handle in the shared db field meanwhile. A message counts as unread while its stat
 * column is 0. saveItem and createItemDD replace a row with the same key by deleting it before
 * inserting, and queryAll trims the message table to the newest 2000 rows.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.MsgInfoWithStat;
import com.garvinex.locoso.revise.android.service.PullBean;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PushMSGDBHelper {
	public static final String 	DBNAME 		 = "pushmsg.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate both tables, which discards every
	 * stored row.
	 */
	public static final int    	VERSION 	 = 9;
	public static final String 	DBID 		 = "_id";
	public static final String 	TBNAME 		 = "pushmsgtb";
	public static final String 	TIME 		 = "time";
	public static final String 	TYPE 		 = "type";
	public static final String 	BODY 		 = "body";
	public static final String 	MTITLE 		 = "title";
	public static final String 	STAT 		 = "stat";
	public static final String 	MID 		 = "mid";

	public static final String 	MCMD 		 = "cmd";
	public static final String 	MURL 		 = "url";
	public static final String 	PARA 		 = "para";
	public static final String 	MNAME 		 = "name";
	public static final String 	MSUBID 		 = "subid";

	public static final String 	IMGDD 		 = "imgdd";
	public static final String 	NAMEDD 		 = "namedd";
	public static final String 	EXPDATEDD 	 = "expdatedd";
	public static final String 	CIDDD 	  	 = "ciddd";
	public static final String 	CITYIDDD 	 = "cityiddd";
	public static final String 	ELSEDD 	  	 = "elsedd";
	/**
	 * Same "_id" name as DBID, used as the key of the second table.
	 */
	public static final String 	DBIDDD 		 = "_id";
	public static final String 	TBNAMEDD 	 = "pushmsgddtb";

	/**
	 * Under SQLite's affinity rules the declared type STRING gives these columns numeric affinity,
	 * so text that looks like a number is stored as a number.
	 */
	public static final String CREATEDBSQL = "CREATE TABLE IF NOT EXISTS pushmsgtb( "
		  +DBID+" integer primary key autoincrement, "
		  +TIME+" STRING, "
		  +TYPE+" STRING, "
		  +BODY+" STRING, "
		  +MTITLE+" STRING, "
		  +STAT+" INTEGER, "
		  +MID+" STRING, "
		  +MCMD+" STRING, "
		  +MURL+" STRING, "
		  +PARA+" STRING, "
		  +MNAME+" STRING, "
		  +MSUBID+" STRING);";

	public static final String CREATEDBSQLDD = "CREATE TABLE IF NOT EXISTS pushmsgddtb("
		  +DBIDDD+" integer primary key autoincrement, "
		  +IMGDD+" STRING, "
		  +NAMEDD+" STRING, "
		  +EXPDATEDD+" STRING, "
		  +CIDDD+" STRING, "
		  +CITYIDDD+" STRING, "
		  +ELSEDD+" STRING );" ;
	/**
	 * Each method replaces this handle and closes it before returning, so no open handle outlives
	 * a call.
	 */
	Context context=null;
	SQLiteDatabase db = null;
	PushMSGDB pushmsgdb =null;
	public PushMSGDBHelper(Context context)
	{
		this.context=context;
		pushmsgdb=new PushMSGDB(context);
		
	}
	/**
	 * Inserts the new row, then returns how many old rows had this cid (0 for a new cid). Returns
	 * -1 when cid is empty or any step throws. Example: if the cid was stored once before, that
	 * row is deleted, the new one is inserted, and 1 is returned.
	 */
	public int createItemDD(String img,String name,String epdate,String cid,String cityid,String s)
	{
		try
		{
			if(TextUtils.isEmpty(cid))
				return -1;
			
			int re=-1;
			db=pushmsgdb.getWritableDatabase();
			re=db.delete(TBNAMEDD, CIDDD+"=?",new String[]{String.valueOf(cid)});
			ContentValues initialValues=new ContentValues();
			initialValues.put(IMGDD, img);
			initialValues.put(NAMEDD,name);
			initialValues.put(EXPDATEDD, epdate);
			initialValues.put(CIDDD, cid);
			initialValues.put(CITYIDDD, cityid);
			initialValues.put(ELSEDD, s);
			
			db.insert(TBNAMEDD, null,initialValues);
			db.close();
			return re;
			
		}catch(Exception e){e.printStackTrace();}
		return -1;
	}
	/**
	 * Swallows any error and always returns 0.
	 */
	public int deleteAllDD()
	{
		try
		{
			db=pushmsgdb.getWritableDatabase();
			db.delete(TBNAMEDD, null,null);
			db.close();
			
		}catch(Exception e){}
		return 0;
		
	}
	/**
	 * Has no try/catch, so database errors reach the caller. Returns the number of rows deleted.
	 */
	public int deleteItemByCIdDD(String cid)
	{
	 int r=0;
	 db=pushmsgdb.getWritableDatabase();
	 r=db.delete(TBNAMEDD, CIDDD+"=?",new String[]{String.valueOf(cid)});
	 db.close();
	 return r;
		
	}

	/**
	 * Writes only time, type, body, title, stat and message id, so cmd, url, para, name and subid
	 * stay null. Always returns 0, even when the insert fails.
	 */
	public long createItem(MsgInfoWithStat miws)
	{
		try
		{
			db=pushmsgdb.getWritableDatabase();
			ContentValues initialValues=new ContentValues();
			initialValues.put(TIME, miws.getTime());
			initialValues.put(TYPE,String.valueOf(miws.getType()));
			initialValues.put(BODY, miws.getBody());
			initialValues.put(MTITLE,miws.getSubject());
			initialValues.put(STAT,miws.getStat());
			initialValues.put(MID,miws.getMsgid());
			db.insert(TBNAME, null,initialValues);
			db.close();
		}catch(Exception e){}
		return 0;
	}
	public int deleteAll()
	{
		try
		{
			db=pushmsgdb.getWritableDatabase();
			db.delete(TBNAME, null,null);
			db.close();
		}catch(Exception e){}
		return 0;
	}
	/**
	 * Returns the number of rows deleted. Errors propagate because there is no catch.
	 */
	public int deleteItemByMsgId(String msgid)
	{
	 int r=0;
	 db=pushmsgdb.getWritableDatabase();
	 r=db.delete(TBNAME, MID+"=?",new String[]{String.valueOf(msgid)});
	 db.close();
	 return r;
	}
	/**
	 * Sets stat on every row with this message id, and always returns 0.
	 */
	public long updateItemStateByMsgId(String msgid,int state)
	{
		try
		{
			db=pushmsgdb.getWritableDatabase();
			ContentValues initialValues=new ContentValues();
			initialValues.put(STAT,state);
			db.update(TBNAME, initialValues, MID+"=?", new String[]{String.valueOf(msgid)});
			db.close();
		}catch(Exception e){}
		
		return 0;
	}
	
	/**
	 * Applies state to every row whose stat is currently 0.
	 */
	public long updateItemStateByMsgId(int state)
	{
		try
		{
			db=pushmsgdb.getWritableDatabase();
			ContentValues initialValues=new ContentValues();
			initialValues.put(STAT,state);
			db.update(TBNAME, initialValues, STAT+"='0'", null);
			db.close();
		}catch(Exception e){}
		
		return 0;
	}
	public List<PullBean> queryAll()
	{
		Cursor cursor;
		int count=0;
	    List<PullBean> list_out=new ArrayList<PullBean>();
	    try
	    {
		db=pushmsgdb.getReadableDatabase();
	    // Autoincrement ids grow with insertion order, so ordering by _id desc puts the latest
	    // message first, which the 2000-row cut depends on.
	    cursor=db.query(TBNAME, new String[]{DBID,TIME,TYPE,BODY,MTITLE,STAT,MID,MCMD,MURL,PARA,MNAME,MSUBID},null,null,null,null,DBID+" desc");
		cursor.moveToFirst(); 
		while(cursor.isAfterLast()==false)
		{
			// count is the 1-based position in newest-first order. With 2003 rows, positions 1 to
			// 2000 are returned and the three oldest are deleted by their _id.
			count++;
			PullBean pullBean = null;
			pullBean = new PullBean();
			// The row id is used only to delete rows beyond the limit.
			int itemId=cursor.getInt(cursor.getColumnIndex(DBID));
			pullBean.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
			
			pullBean.setMsgBody(cursor.getString(cursor.getColumnIndex(BODY)));
			pullBean.setTitle(cursor.getString(cursor.getColumnIndex(MTITLE)));
			pullBean.setStatu(cursor.getInt(cursor.getColumnIndex(STAT)));
			pullBean.setMsgId(cursor.getString(cursor.getColumnIndex(MID)));
			pullBean.setCmd(cursor.getString(cursor.getColumnIndex(MCMD)));
			pullBean.setUrl(cursor.getString(cursor.getColumnIndex(MURL)));
			pullBean.setPara(cursor.getString(cursor.getColumnIndex(PARA)));
			pullBean.setName(cursor.getString(cursor.getColumnIndex(MNAME)));
			pullBean.setSubId(cursor.getString(cursor.getColumnIndex(MSUBID)));
			
			// keep the newest 2000 messages, drop the older ones
			if(count<=2000)
				list_out.add(pullBean);
			else if(count>2000)
				db.delete(TBNAME, DBID+"="+itemId,null);
			
			cursor.moveToNext();
			
		}
		cursor.close();
		db.close();
		
		}catch(Exception e){}
		
		
		// If an exception occurs, the rows collected before it are still returned.
		return list_out;
	}
	public int queryUnreadNum()
	{
		Cursor cursor;
		int count=0;
	    try
	    {
		db=pushmsgdb.getReadableDatabase();
	    // Fetches only the mid column, since only the row count is used.
	    cursor=db.query(TBNAME, new String[]{MID},STAT+"=0",null,null,null,null);
		if(cursor==null)
			return 0;
		count=cursor.getCount();
		cursor.close();
		db.close();
		}catch(Exception e){}
		
		
		return count;
	}
	public int queryReadStatu(String mid){
		Cursor cursor;
	    int statu=0;
	    try
	    {
		db=pushmsgdb.getReadableDatabase();
	    // If no row has this id, moveToFirst leaves the cursor empty and getInt throws. The catch
	    // then returns 0, the same value an unread message gives.
	    cursor=db.query(TBNAME, new String[]{STAT},MID+"=?",new String[]{String.valueOf(mid)},null,null,null);
	    cursor.moveToFirst(); 
		statu=cursor.getInt(cursor.getColumnIndex(STAT));
		cursor.close();
		db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return statu;
	}
	
	public List<PullBean> queryMsgByCmd(String cmdname){
		Cursor cursor;
	    List<PullBean> list_out=null;
	    try
	    {
	    	PullBean pullBean = null;
		db=pushmsgdb.getReadableDatabase();
	    // Returns an empty list when nothing matches and null if the query throws. Rows come back
	    // in table order because there is no ORDER BY.
	    cursor=db.query(TBNAME, new String[]{DBID,TIME,TYPE,BODY,MTITLE,STAT,MID,MCMD,MURL,PARA,MNAME,MSUBID},MCMD+"=?",new String[]{String.valueOf(cmdname)},null,null,null);
	    list_out=new ArrayList<PullBean>();
		cursor.moveToFirst(); 
		while(cursor.isAfterLast()==false)
		{
			pullBean=new PullBean();
			pullBean.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
			pullBean.setMsgBody(cursor.getString(cursor.getColumnIndex(BODY)));
			pullBean.setTitle(cursor.getString(cursor.getColumnIndex(MTITLE)));
			pullBean.setStatu(cursor.getInt(cursor.getColumnIndex(STAT)));
			pullBean.setMsgId(cursor.getString(cursor.getColumnIndex(MID)));
			pullBean.setCmd(cursor.getString(cursor.getColumnIndex(MCMD)));
			pullBean.setUrl(cursor.getString(cursor.getColumnIndex(MURL)));
			pullBean.setPara(cursor.getString(cursor.getColumnIndex(PARA)));
			pullBean.setName(cursor.getString(cursor.getColumnIndex(MNAME)));
			pullBean.setSubId(cursor.getString(cursor.getColumnIndex(MSUBID)));
			list_out.add(pullBean);
			cursor.moveToNext();
			
		}
		cursor.close();
		db.close();
		}catch(Exception e){
			e.printStackTrace();
			list_out=null;
		}
		
		
		return list_out;
	}
	
	public List<PullBean> queryUnreadItems()
	{
		Cursor cursor;
	    List<PullBean> list_out=null;
	    try
	    {
	    	PullBean pullBean = null;
		int count=0;
		db=pushmsgdb.getReadableDatabase();
	    // Maps rows the same way as queryMsgByCmd but only rows with stat 0, and returns null on
	    // any exception.
	    cursor=db.query(TBNAME, new String[]{DBID,TIME,TYPE,BODY,MTITLE,STAT,MID,MCMD,MURL,PARA,MNAME,MSUBID},STAT+"=0",null,null,null,null);
	    list_out=new ArrayList<PullBean>();
		cursor.moveToFirst(); 
		while(cursor.isAfterLast()==false)
		{   count++;
			pullBean=new PullBean();
			pullBean.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
			pullBean.setMsgBody(cursor.getString(cursor.getColumnIndex(BODY)));
			pullBean.setTitle(cursor.getString(cursor.getColumnIndex(MTITLE)));
			pullBean.setStatu(cursor.getInt(cursor.getColumnIndex(STAT)));
			pullBean.setMsgId(cursor.getString(cursor.getColumnIndex(MID)));
			pullBean.setCmd(cursor.getString(cursor.getColumnIndex(MCMD)));
			pullBean.setUrl(cursor.getString(cursor.getColumnIndex(MURL)));
			pullBean.setPara(cursor.getString(cursor.getColumnIndex(PARA)));
			pullBean.setName(cursor.getString(cursor.getColumnIndex(MNAME)));
			pullBean.setSubId(cursor.getString(cursor.getColumnIndex(MSUBID)));
			list_out.add(pullBean);
			cursor.moveToNext();
			
		}
		cursor.close();
		db.close();
		
	    }catch(Exception e){
	    	list_out=null;
	    }
	    
		return list_out;
		
	}
	
	// replaces any stored message with the same id
	public int saveItem( PullBean miws) {
		// Returns how many rows with this message id were deleted, which is 0 for a new message,
		// for null input, or when an early step fails. The type column is always stored as an
		// empty string.
		int num=0;
		try {
			if(miws==null)
				return 0;
			db = pushmsgdb.getWritableDatabase();
			
			num=db.delete(TBNAME, MID+"=?",new String[]{String.valueOf(miws.getMsgId())});
			
			ContentValues initialValues = new ContentValues();
			initialValues.put(TIME, miws.getTime());
			initialValues.put(TYPE, String.valueOf(""));
			initialValues.put(BODY, miws.getMsgBody());
			initialValues.put(MTITLE, miws.getTitle());
			initialValues.put(STAT, miws.getStatu());
			initialValues.put(MID, miws.getMsgId());
			initialValues.put(MCMD, miws.getCmd());
			initialValues.put(MURL, miws.getUrl());
			initialValues.put(PARA, miws.getPara());
			initialValues.put(MNAME, miws.getName());
			initialValues.put(MSUBID, miws.getSubId());
			// Holds the new row id, or -1 if the insert failed. The value is only logged.
			long row = db.insert(TBNAME, null, initialValues);
			LogUtil.i("MicroLife", "[PUSHMSG] save row = " + row);
			db.close();
		} catch (Exception e) {
		}
		return num;
	}
	
	
	/**
	 * Opens pushmsg.db at VERSION, and onCreate builds both tables on first open.
	 */
	class PushMSGDB extends SQLiteOpenHelper
	{
		public PushMSGDB(Context context) {
			super(context, DBNAME, null, VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(PushMSGDBHelper.CREATEDBSQL);
			db.execSQL(PushMSGDBHelper.CREATEDBSQLDD);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade from any older version drops both tables before recreating them, so
			// stored messages and cid entries are not migrated.
			db.execSQL("drop table if exists "+TBNAME+";");
			db.execSQL("drop table if exists "+TBNAMEDD+";");
			db.execSQL(PushMSGDBHelper.CREATEDBSQL);
			db.execSQL(PushMSGDBHelper.CREATEDBSQLDD);
		}
		
		
	}

}
