/*
 * Stand-in for the LitePal ORM, which no registry serves: the SQLite side of the stand-in, one
 * database whose tables are made from the model classes' fields. Written from the app's callers.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

/**
 * Opens the database "litepal.db" and maps model classes to tables: the table is named after the
 * class, with one column per stored field (strings, numbers, booleans as 0/1, dates as epoch
 * milliseconds) and the model's "id" field as its auto-increment key.
 */
final class LitePalDatabase {

	/**
	 * The name is fixed here, unlike LitePal, which takes the database name and version from
	 * litepal.xml; this stub never reads that file.
	 */
	private static final String DB_NAME = "litepal.db";

	private static final String ID = "id";

	private static SQLiteOpenHelper helper;

	private static Context helperContext;

	private static final Set<String> createdTables = new HashSet<String>();

	private LitePalDatabase() {
	}

	/** The writable database, with the table of the given model class made if it is missing. */
	static synchronized SQLiteDatabase open(Class<?> modelClass) {
		Context context = LitePalApplication.getContext();
		if (helper == null || helperContext != context) {
			if (helper != null) {
				helper.close();
			}
			// Version 1 with empty onCreate and onUpgrade means a changed model class never alters
			// a table already made. LitePal itself upgrades its tables when the configured version
			// goes up.
			helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			helperContext = context;
			createdTables.clear();
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = tableName(modelClass);
		if (!createdTables.contains(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
					.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : fields(modelClass)) {
				if (!isId(field)) {
					sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
			createdTables.add(table);
		}
		return db;
	}

	static String tableName(Class<?> modelClass) {
		return '"' + modelClass.getSimpleName() + '"';
	}

	/** The where clause of LitePal-style conditions (clause, then its arguments), or null. */
	static String whereClause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	/** The arguments of LitePal-style conditions, bound in place of the clause's '?'s. */
	static String[] whereArgs(String[] conditions) {
		if (conditions == null || conditions.length < 2) {
			return null;
		}
		String[] args = new String[conditions.length - 1];
		System.arraycopy(conditions, 1, args, 0, args.length);
		return args;
	}

	/** The stored fields of a model class and its superclasses below DataSupport. */
	static List<Field> fields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	static boolean isId(Field field) {
		Class<?> type = field.getType();
		return ID.equalsIgnoreCase(field.getName()) && (type == int.class || type == long.class
				|| type == Integer.class || type == Long.class);
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	/** Puts the value of a model's field into values under the field's name. */
	static void put(ContentValues values, Field field, Object model) {
		Object value = get(field, model);
		String key = field.getName();
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Date) {
			values.put(key, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(key, ((Number) value).doubleValue());
		} else {
			values.put(key, ((Number) value).longValue());
		}
	}

	/** Sets a model's field from the cursor's column of the same name; NULL leaves the field as it is. */
	static void read(Cursor cursor, Field field, Object model) {
		int column = cursor.getColumnIndex(field.getName());
		if (column < 0 || cursor.isNull(column)) {
			return;
		}
		Class<?> type = field.getType();
		Object value;
		if (type == String.class) {
			value = cursor.getString(column);
		} else if (type == Date.class) {
			value = new Date(cursor.getLong(column));
		} else if (type == boolean.class || type == Boolean.class) {
			value = cursor.getLong(column) != 0;
		} else if (type == int.class || type == Integer.class) {
			value = cursor.getInt(column);
		} else if (type == long.class || type == Long.class) {
			value = cursor.getLong(column);
		} else if (type == short.class || type == Short.class) {
			value = cursor.getShort(column);
		} else if (type == byte.class || type == Byte.class) {
			value = (byte) cursor.getInt(column);
		} else if (type == float.class || type == Float.class) {
			value = cursor.getFloat(column);
		} else {
			value = cursor.getDouble(column);
		}
		set(field, model, value);
	}

	/** Sets a model's id field to a new row id. */
	static void setId(Field field, Object model, long rowId) {
		Class<?> type = field.getType();
		set(field, model, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
	}

	private static Object get(Field field, Object model) {
		try {
			return field.get(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field field, Object model, Object value) {
		try {
			field.set(model, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
