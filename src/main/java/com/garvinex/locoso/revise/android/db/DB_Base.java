package com.garvinex.locoso.revise.android.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's small key-value stores (DB_Set, DB_City, DB_Data, DB_User): a subclass names
 * its store with setName, and its values are kept as strings in the SharedPreferences file of
 * that name.
 */
public class DB_Base {

	/**
	 * The store's preferences, opened by getSettings; subclasses may read and edit it directly.
	 */
	protected SharedPreferences settings;

	private Context context;
	private String name;

	public DB_Base(Context context) {
		this.context = context;
	}

	/**
	 * Names the store; later reads and writes go to the preferences file of this name.
	 */
	public void setName(String name) {
		this.name = name;
		// Dropping the open preferences makes the next getSettings open the file of the new name.
		// Without this reset, the earlier file would keep being used.
		settings = null;
	}

	/**
	 * Opens the named store on first use.
	 */
	public SharedPreferences getSettings() {
		// setName must run before the first call, because the file is opened by the name held at
		// that moment.
		if (settings == null) {
			settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		}
		return settings;
	}

	/**
	 * The string saved under key, or defValue when nothing is saved there.
	 */
	public String getSaveString(String key, String defValue) {
		return getSettings().getString(key, defValue);
	}

	/**
	 * Saves value under key at once; a null value removes the key.
	 */
	public void setSaveString(String key, String value) {
		// commit() writes synchronously on the calling thread, unlike apply().
		getSettings().edit().putString(key, value).commit();
	}
}
