package com.garvinex.aclient.util;

import android.util.Log;

/**
 * Logging helper: each method writes to Android's log at its level.
 */
public class LogUtil {

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so a null msg is still logged.
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
