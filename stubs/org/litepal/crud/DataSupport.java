/*
 * Stand-in for the LitePal ORM, which no registry serves: the base class of the app's models, with
 * the saving, querying, deleting and updating that the app calls, on Android's SQLite. Written
 * from the app's callers; every value reaches SQL as a bound parameter.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * Base class of a stored model. Conditions are LitePal-style: a where clause with '?'s, then the
 * values bound to them, e.g. {@code deleteAll(PushMsg.class, "msgid = ?", msgid)}.
 */
public class DataSupport {

	/** Starts a query with a where clause and its arguments. */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	/** Starts a query that returns at most the given number of rows. */
	public static ClusterQuery limit(int value) {
		return new ClusterQuery().limit(value);
	}

	/** Deletes the model's rows that match the conditions, or all of them; returns how many. */
	public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
		SQLiteDatabase db = LitePalDatabase.open(modelClass);
		String where = LitePalDatabase.whereClause(conditions);
		return db.delete(LitePalDatabase.tableName(modelClass), where == null ? "1" : where,
				LitePalDatabase.whereArgs(conditions));
	}

	/** Sets the given columns on the model's rows that match the conditions; returns how many. */
	public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		SQLiteDatabase db = LitePalDatabase.open(modelClass);
		return db.update(LitePalDatabase.tableName(modelClass), values,
				LitePalDatabase.whereClause(conditions), LitePalDatabase.whereArgs(conditions));
	}

	/**
	 * Adds this model as a new row and sets its id field to the row's id. Returns false when the
	 * row could not be stored.
	 */
	public boolean save() {
		synchronized (DataSupport.class) {
			try {
				SQLiteDatabase db = LitePalDatabase.open(getClass());
				ContentValues values = new ContentValues();
				Field idField = null;
				for (Field field : LitePalDatabase.fields(getClass())) {
					if (LitePalDatabase.isId(field)) {
						idField = field;
					} else {
						LitePalDatabase.put(values, field, this);
					}
				}
				// Always inserts a new row, unlike LitePal, which updates a model that was already
				// saved.
				long rowId = db.insert(LitePalDatabase.tableName(getClass()), "id", values);
				if (rowId == -1) {
					return false;
				}
				if (idField != null) {
					LitePalDatabase.setId(idField, this, rowId);
				}
				return true;
			} catch (SQLException e) {
				return false;
			}
		}
	}
}
