package com.garvinex.framework.icache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * ImageloadMgr's disk cache: the downloaded bytes of each image in a file of its own, named by
 * the MD5 of its key, in a folder on the external storage. flush() keeps the folder under its size
 * by deleting the images used longest ago.
 */
public class DiskICache {

	/**
	 * The size flush() trims the folder to: 10 MiB = 10,485,760 bytes.
	 */
	private static final long MAX_BYTES = 10L * 1024 * 1024;

	private final File cacheDir;

	private DiskICache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * The folder of that name on the external storage.
	 */
	public static File getDiskCacheDir(String uniqueName) {
		// External storage may be absent or read-only; openCache then returns null.
		return new File(Environment.getExternalStorageDirectory(), uniqueName);
	}

	/**
	 * A cache in the folder, made if need be; null when the folder cannot be written.
	 */
	public static DiskICache openCache(File cacheDir) {
		if (cacheDir == null) {
			return null;
		}
		if (!cacheDir.exists()) {
			// mkdirs may fail without telling; the check below decides.
			cacheDir.mkdirs();
		}
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskICache(cacheDir);
		}
		return null;
	}

	/**
	 * The image kept under the key, or null.
	 */
	public synchronized Bitmap get(String key) {
		// All methods lock the cache, so within one instance a read never runs during put or
		// flush.
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		// Marks the file as used now, so flush deletes it last.
		file.setLastModified(System.currentTimeMillis());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes a pixel instead of 4 and drops any transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(file.getPath(), opt);
	}

	/**
	 * The image kept under the key, cut to the given width and height, or null.
	 */
	public synchronized Bitmap get(String key, int width, int height) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opt);
		int sample = 1;
		// Example: 1200 x 900 for 300 x 300: sample 2 gives 600 x 450; 4 would give 225 rows,
		// below 300, so 2.
		while (opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opt);
		if (bitmap == null) {
			return null;
		}
		// Scales and center-crops to exactly width x height; OPTIONS_RECYCLE_INPUT recycles the
		// decoded bitmap when a new one is made.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Keeps the image's bytes under the key.
	 */
	public synchronized void put(String key, byte[] data) {
		if (key == null || data == null) {
			return;
		}
		File file = fileFor(key);
		// Written beside the final name and renamed, so get() never reads a half-written image.
		File part = new File(cacheDir, file.getName() + ".part");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(part);
			out.write(data);
			out.close();
			// Set to null once closed, so finally does not close it again.
			out = null;
			if (!part.renameTo(file)) {
				part.delete();
			}
		} catch (IOException e) {
			part.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to undo
				}
			}
		}
	}

	/**
	 * Deletes the images used longest ago until the folder is under its size.
	 */
	public synchronized void flush() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// Under the limit nothing is deleted and the sort is skipped.
		if (total <= MAX_BYTES) {
			return;
		}
		// Oldest modification first; get() touches each file it reads, so this is least recently
		// used first.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long d = a.lastModified() - b.lastModified();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		for (int i = 0; i < files.length && total > MAX_BYTES; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private File fileFor(String key) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(cacheDir, name.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
