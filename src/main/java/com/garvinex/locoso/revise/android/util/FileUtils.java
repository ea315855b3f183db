package com.garvinex.locoso.revise.android.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files on the SD card. The card checks (isSDCardExist, getsdcardDir) are those of
 * com.renrenix.android.util.FileUtils, which this extends; this adds reading and writing a whole
 * file as text.
 */
public class FileUtils extends com.renrenix.android.util.FileUtils {

	/**
	 * The whole file at path read as UTF-8; "" when it is missing or cannot be read.
	 */
	public static String readSDFile(String path) {
		File file = new File(path);
		// A folder or missing path gives "".
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Decoded once at the end, so a multi-byte character split across two reads stays
			// whole.
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Replaces the file at path with content (UTF-8), creating the folder dir first when it is
	 * missing. A failure leaves the file as it was or partly written.
	 */
	public static void writeSDFile(String dir, String path, String content) {
		File folder = new File(dir);
		// The result of mkdirs is not checked; if it fails, the open below throws and is ignored.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		OutputStream out = null;
		try {
			// false replaces the file rather than appending to it.
			out = new FileOutputStream(path, false);
			// A null content writes an empty file.
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (IOException e) {
			// Not reported: the callers save the whole file again with the next message.
		} finally {
			close(out);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
