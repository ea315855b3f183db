/*
 * Stores and reads download records in the info table through DLoadDBHelper, so that a download
 * can resume from its stored byte count. Every method first calls openDB, which opens the database
 * once and then reuses that handle until closeDb closes it. Rows are written on insert, and
 * afterwards only their done count changes through update. They are looked up by path, or listed
 * as finished or unfinished by comparing done with filelen.
 */
package com.garvinex.aclient.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DInfoDao {
	/**
	 * This is the shared connection. openDB creates it lazily and reopens it after closeDb.
	 */
	SQLiteDatabase db;
	private DLoadDBHelper helper;

	public DInfoDao(Context context) {
		helper = new DLoadDBHelper(context);
	}

	public void insert(DInfo info) throws Exception {
		openDB();
		LogUtil.i("ZZZ","insert------"+info+";path-"+info.getPath()+";flen-"+info.getFilelen()+";dlen-"+info.getDone()+";name-"+info.getName());
		db.execSQL("INSERT INTO info(path, name, filelen, done) VALUES(?, ?, ?, ?)", new Object[]{info.getPath(),info.getName(),info.getFilelen(),info.getDone()});
	}

	public void delete(String path) throws Exception {
		openDB();
		db.execSQL("DELETE FROM info WHERE path=?", new Object[]{path});
	}

	/**
	 * Only the done column is written, and it is matched by path alone, so every row sharing that
	 * path gets the same count even though the key is (path, name).
	 */
	public void update(DInfo info) throws Exception {
		openDB();
		db.execSQL("UPDATE info SET done=? WHERE path=?",new Object[]{info.getDone(),info.getPath()});
	}

	/**
	 * This returns the first matching row, or null when no row exists. The cursor is closed before
	 * returning.
	 */
	public DInfo query(String path) throws Exception {
		openDB();
		Cursor c = db.rawQuery("SELECT path, name, filelen, done FROM info WHERE path=?", new String[]{path});
		DInfo info = null;
		if(c != null && c.moveToFirst()){
			info = new DInfo(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3));
		}
		if(info!=null)
		LogUtil.i("ZZZ","query------"+info+";path-"+info.getPath()+";flen-"+info.getFilelen()+";dlen-"+info.getDone()+";name-"+info.getName());
		if(c!=null)c.close();
		return info;
	}
	
	/**
	 * This lists rows whose done equals filelen. With no such rows the list is empty. If any step
	 * throws, the error is logged and null is returned instead.
	 */
	public List<DInfo> queryDone() {
		      List<DInfo> pathList;
			try {
				openDB();
				Cursor c = db
				          .rawQuery(
				              "SELECT path, name, filelen, done FROM info where done=filelen",
				              null);
				      pathList = new ArrayList<DInfo>();
				      // 不为空时。取出数据
				      while (c.moveToNext()) {
				        DInfo info = new DInfo(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3));
				        pathList.add(info);
				      }
				      c.close();
			} catch (Exception e) {
				pathList = null;
				LogUtil.e("ZZZ","query",e);
			}
		      return pathList;
		  }
	/**
	 * This lists rows with done < filelen, and it handles empty results and errors in the same way
	 * as queryDone.
	 */
	public List<DInfo> queryUndone() {
	      List<DInfo> pathList;
		try {
			openDB();
			Cursor c = db
			          .rawQuery(
			              "SELECT path, name, filelen, done FROM info where done<filelen",
			              null);
			       pathList = new ArrayList<DInfo>();
			      // 不为空时。取出数据
			      while (c.moveToNext()) {
			        DInfo info = new DInfo(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3));
			        pathList.add(info);
			      }
			      c.close();
		} catch (Exception e) {
			pathList = null;
			LogUtil.e("ZZZ","query",e);
		}
			      return pathList;
			  }
	
	/**
	 * An already open handle is kept as it is. Otherwise a writable database is obtained, which
	 * also runs onCreate or onUpgrade when needed.
	 */
	public  void  openDB(){
		if(db!=null&&db.isOpen()){
			
		}else{
			db  = helper.getWritableDatabase();
		}
	}
	
	public void closeDb(){
		if(db!=null&&db.isOpen()){
			db.close();
		}
	}
}
