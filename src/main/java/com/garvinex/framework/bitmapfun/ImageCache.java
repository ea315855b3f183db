package com.garvinex.framework.bitmapfun;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The images an ImageWorker has loaded: decoded bitmaps in memory (while memoryCacheEnabled),
 * and the downloaded files in a folder of the app's cache named by ImageCacheParams.
 */
public class ImageCache {

	/**
	 * The size flush() trims the download folder to: 10 MiB = 10,485,760 bytes.
	 */
	private static final long DISK_CACHE_SIZE = 10L * 1024 * 1024;

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskCacheDir;

	public ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		if (params.memoryCacheEnabled) {
			// memCacheSize is in bytes, so each entry weighs its pixel bytes: a 100 x 100
			// ARGB_8888 bitmap has 400-byte rows and counts 40,000.
			memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		} else {
			// With the memory cache off, lookups always miss and additions are ignored.
			memoryCache = null;
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache == null ? null : memoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		if (memoryCache != null && key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * The file that holds (or will hold) the download of the key, named by its MD5.
	 */
	public File getDiskCacheFile(String key) {
		// Made on demand so the returned file's folder exists before a download writes there; a
		// failing mkdirs is not reported.
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}
		try {
			StringBuilder name = new StringBuilder();
			// The 32 hex digits of the MD5 make a usable file name from any address, even one with
			// '/' or '?'.
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(diskCacheDir, name.toString());
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these are not expected to
			// happen.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Forgets every image, in memory and on disk.
	 */
	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
		// listFiles gives null when the folder is missing or cannot be read.
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Deletes the downloads used longest ago until the folder is under its size.
	 */
	public void flush() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// Oldest modification first; ImageFetcher touches a file on each reuse, so this is least
		// recently used first. The difference is compared by sign, since casting a long to int
		// could overflow.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long d = a.lastModified() - b.lastModified();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		// Example: with 12 MiB in the folder, the oldest files go one by one until the total is at
		// most 10 MiB.
		for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	/**
	 * Where and how much an ImageCache keeps.
	 */
	public static class ImageCacheParams {

		private final String uniqueName;
		final File diskCacheDir;
		/**
		 * In bytes; 5 MiB unless setMemCacheSizePercent replaces it.
		 */
		int memCacheSize = 5 * 1024 * 1024;
		public boolean memoryCacheEnabled = true;

		/**
		 * @param uniqueName the folder of the app's cache that holds the downloads
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
			this.diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * Lets the memory cache take that part (0.05 to 0.8) of the memory the app may use.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException("percent must be between 0.05 and 0.8");
			}
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// getMemoryClass is in megabytes: 0.25 of a 64 MB class gives 16,777,216 bytes.
			memCacheSize = Math.round(percent * am.getMemoryClass() * 1024 * 1024);
		}

		/**
		 * The name this cache's downloads are kept under.
		 */
		public String getkey() {
			return uniqueName;
		}
	}
}
