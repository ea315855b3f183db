package com.garvinex.locoso.revise.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the application's default shared preferences.
 */
public class PreferencesUtils {

	/**
	 * Returns the long stored under key, or -1 when nothing is stored there.
	 */
	public static long getLong(Context context, String key) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored -1 reads the same as no value at all.
		return settings.getLong(key, -1);
	}

	/**
	 * Stores value under key; returns whether it was written.
	 */
	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes before returning, on the calling thread.
		return settings.edit().putLong(key, value).commit();
	}
}
