package com.renrenix.android.lazyloaderdemo.util;

import java.io.File;

/**
 * File helpers of the image cache.
 */
public class FileHelper {

	/**
	 * Deletes the directory at path with everything in it. False when path is null, names no
	 * directory, or something could not be deleted.
	 */
	public static boolean deleteDirectory(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		if (!dir.isDirectory()) {
			return false;
		}
		return delete(dir);
	}

	private static boolean delete(File f) {
		boolean ok = true;
		// listFiles gives null for a plain file, which is then deleted directly.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because only an empty directory can be deleted. A failure is
				// noted, but the rest are still tried.
				ok &= delete(child);
			}
		}
		return f.delete() && ok;
	}
}
