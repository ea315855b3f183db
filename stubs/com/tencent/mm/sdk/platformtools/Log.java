/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.platformtools.Log), which no registry serves:
 * its log helper, writing to Android's log.
 */
package com.tencent.mm.sdk.platformtools;

/** Writes to android.util.Log. */
public class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
