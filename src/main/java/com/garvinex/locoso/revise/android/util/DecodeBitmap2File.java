package com.garvinex.locoso.revise.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture to a file on external storage, for sharing it with other apps.
 */
public class DecodeBitmap2File {
	/** Folder under external storage; each new picture replaces the last. */
	private static final String SHARE_FOLDER = "ynlocoso/share";
	private static final String SHARE_FILE = "share_pic.png";

	/**
	 * Saves bitmap as a PNG and gives the file's path, or null when there is no bitmap or it
	 * cannot be written.
	 */
	public static String decodeBitmap2File(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), SHARE_FOLDER);
		// Goes on when the folder exists or can be created.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		// The name is always the same, so each share overwrites the last picture.
		File file = new File(folder, SHARE_FILE);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 does not change the output.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("DecodeBitmap2File", "", e);
			return null;
		} finally {
			if (out != null) {
				try {
					// A failed close is ignored; the path decided above is still returned.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
