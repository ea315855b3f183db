/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics), which no registry serves: the
 * members the app calls, doing nothing (no analytics are sent or fetched).
 */
package com.umeng.analytics;

import android.content.Context;

/** Umeng analytics entry point; here it does nothing. */
public class MobclickAgent {

	/** Would fetch the app's online parameters; here nothing is fetched. */
	public static void updateOnlineConfig(Context context) {
	}
}
