package com.renrenix.android.lazyloaderdemo.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the image cache may keep its files.
 */
public class CommonUtil {

	/**
	 * True when external storage (the SD card) is mounted and writable.
	 */
	public static boolean hasSDCard() {
		// Only a mounted, writable state counts; read-only media does not.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The root for the app's files, ending in a separator: the SD card when there is one, else
	 * the data directory.
	 */
	public static String getRootFilePath() {
		File root = hasSDCard() ? Environment.getExternalStorageDirectory() : Environment
				.getDataDirectory();
		// The trailing separator lets callers append a file name directly.
		return root.getAbsolutePath() + File.separator;
	}
}
