/*
 * Stand-in for the LitePal ORM, which no registry serves: the query that DataSupport.where(...)
 * and DataSupport.limit(...) start. Written from the app's callers.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query on one model's table: where clause and arguments, order, limit and offset, run by
 * find(). The where and limit/offset values are bound; the order is the caller's SQL fragment.
 */
public class ClusterQuery {

	private String[] conditions;

	private String orderBy;

	private int limit = -1;

	private int offset = 0;

	ClusterQuery() {
	}

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	/** Orders the rows, e.g. "id desc". */
	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		this.limit = value;
		return this;
	}

	/** Skips the given number of rows before the first one returned. */
	public ClusterQuery offset(int value) {
		this.offset = value;
		return this;
	}

	/** The matching rows as models of the given class; an empty list when none match. */
	public <T> List<T> find(Class<T> modelClass) {
		synchronized (DataSupport.class) {
			SQLiteDatabase db = LitePalDatabase.open(modelClass);
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(LitePalDatabase.tableName(modelClass));
			List<String> args = new ArrayList<String>();
			String where = LitePalDatabase.whereClause(conditions);
			if (where != null) {
				sql.append(" WHERE ").append(where);
				String[] whereArgs = LitePalDatabase.whereArgs(conditions);
				if (whereArgs != null) {
					for (String arg : whereArgs) {
						args.add(arg);
					}
				}
			}
			if (orderBy != null) {
				sql.append(" ORDER BY ").append(orderBy);
			}
			if (limit >= 0 || offset > 0) {
				sql.append(" LIMIT ? OFFSET ?");
				args.add(String.valueOf(limit >= 0 ? limit : -1));
				args.add(String.valueOf(Math.max(offset, 0)));
			}
			List<Field> fields = LitePalDatabase.fields(modelClass);
			List<T> models = new ArrayList<T>();
			Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			try {
				Constructor<T> constructor = modelClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T model = constructor.newInstance();
					for (Field field : fields) {
						LitePalDatabase.read(cursor, field, model);
					}
					models.add(model);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot make a " + modelClass.getName(), e);
			} finally {
				cursor.close();
			}
			return models;
		}
	}
}
