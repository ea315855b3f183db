package com.garvinex.locoso.revise.android.util;

import android.util.Log;

/**
 * Logging helper for the app: each method writes to Android's log at its level.
 */
public class LogUtil {

	public static void v(String tag, String msg) {
		// String.valueOf writes a null msg as "null" rather than passing null to Log.
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
