package com.garvinex.locoso.revise.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;

/**
 * Asks whether an app is installed and starts it, through ApkUtil.
 */
public class ApkUtility {

	public static boolean isPackageExists(Context context, String packageName) {
		// Only hands the question to ApkUtil.
		return ApkUtil.isPkgInstalled(context, packageName);
	}

	/**
	 * Starts the launcher screen of the app packageName.
	 * 
	 * @throws ActivityNotFoundException when it is not installed or has no launcher screen
	 */
	public static void launch(Context context, String packageName) {
		// A failed start becomes the same exception startActivity throws, so callers handle both
		// alike.
		if (!ApkUtil.startApp(context, packageName)) {
			throw new ActivityNotFoundException("No launcher activity in " + packageName);
		}
	}
}
