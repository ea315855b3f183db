/*
 * Keeps downloaded images as files named by the MD5 hex of their URL, under a directory on
 * external storage or, when external storage is not mounted, the app's files directory, and
 * decodes them into Bitmaps. A lookup first decodes the cached file; if the file is missing or
 * fails to decode, it is deleted, and asyncLoaderTask fetches the URL over HTTP on the calling
 * thread and writes it to the same path, which is then decoded again. The asynchronous variants
 * run this sequence on a new thread and pass successful results to an ImageCallback through a
 * Handler on the caller's thread. Each decode stamps the file's last-modified time, which the
 * expiry and size cleanup methods read as a last-access time.
 */
package com.garvinex.framework.bitmap_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * All callers share one instance from getInstance, so every setter below changes the settings for
 * the whole process.
 */
public class ImageCache {

	public Context context;

	// 512000byte sd存储的大小
	public static int HARDCACHEDSIZE = 512000;

	public static final int KB = 1024;

	public static final int MB = 1024 * KB;

	/**
	 * Joined directly to the hash with no separator added, so a replacement value must end with a
	 * path separator. Because the field is static, setCacheImageDir changes it for every caller.
	 */
	private static String IMAGE_SAVE_DIR = "microlife/cache/image_cache/";

	private int SOFT_CACHE_CAPACITY = 100;

	// 最大 200KB
	private int SINGLE_IMAGE_MAX_SIZE = 200 * 1024;

	private static ImageCache imageChach;

	/**
	 * In days; removeExpiredCache multiplies it by ONE_DAY_TIME.
	 */
	private int mTimeDiff = 4;

	// 内部存储 cache 大小
	private int CACHE_SIZE = 8;

	// 3M的sd空间
	private int FREE_SD_SPACE_NEEDED_TO_CACHE = 3;

	// 内部清除老文件的百分比
	private double PERCENT_CACHE = 0.4;

	public void setPercentCache(double percent_cache) {
		PERCENT_CACHE = percent_cache;
	}

	// 换成MB值
	public void setCache_Size(int cach_size) {
		this.CACHE_SIZE = cach_size;
	}

	// 获取 MB 大小
	public int getCache_Size() {
		return CACHE_SIZE;
	}

	// 设置cache 需要留的储存空间 MB
	public void setNeededSdFreeCache_Size(int Free_space_sd_cache) {
		this.FREE_SD_SPACE_NEEDED_TO_CACHE = Free_space_sd_cache;
	}

	public int getNeededSdFreeCache_Size() {
		return FREE_SD_SPACE_NEEDED_TO_CACHE;
	}

	public void setCacheImageDir(String dir) {
		IMAGE_SAVE_DIR = dir;
	}

	public String getCacheImageDir() {
		return IMAGE_SAVE_DIR;
	}

	public void setHardCacheSize(int hard_Size) {
		HARDCACHEDSIZE = hard_Size;
	}

	public int getHardCacheSize() {
		return HARDCACHEDSIZE;
	}

	/**
	 * Creates the instance lazily. The Context from the first call is kept and fixes root_file;
	 * Contexts passed later are ignored.
	 */
	public static ImageCache getInstance(Context context) {
		if (imageChach == null) {
			imageChach = new ImageCache(context);
		}

		return imageChach;
	}

	private final String WHOLESALE_CONV = "image_cach";

	private File root_file = null;

	/**
	 * Constructor of ImageCache
	 */
	private ImageCache(Context context) {
		this.context = context;

		// Decided once, when the instance is built; if storage is mounted or removed later, the
		// root does not change.
		if (!sdkExist())
			root_file = context.getFilesDir();// /data/data/pagename/files/

		else
			root_file = Environment.getExternalStorageDirectory()
					.getAbsoluteFile();

	}

	/**
	 * Builds the path where url would be cached without checking that the file exists. Returns
	 * null for a null, blank or literal "null" URL.
	 */
	public File getLocalFile(final String url) {

		File file = null;

		try {

			if (url == null || "".equals(url.trim())
					|| "null".equalsIgnoreCase(url.trim())) {
				return null;
			}

			String hashcode_key = toMd5Url(url);
			file = new File(root_file, IMAGE_SAVE_DIR + hashcode_key + ".jpg");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * 获取小图片 异步
	 * 
	 * @param url
	 * @param imageCallback
	 * @param options
	 *            inSampleSize
	 * @return
	 */
	public Bitmap getSmallBitmap(final String url,
			final ImageCallback imageCallback, final int options) {

		// Returns null straight away. A bitmap reaches imageCallback only when the load succeeds;
		// on failure no callback is made.
		if (url == null || "".equals(url.trim())
				|| "null".equalsIgnoreCase(url.trim())) {
			return null;
		}

		final String hashcode_key = toMd5Url(url);

		// The no-argument Handler binds to the calling thread's Looper, so this method must be
		// called on a thread that has one, and imageLoaded runs there.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, url);
			}

		};

		new Thread() {
			@Override
			public void run() {

				Bitmap tempBitmap = null;

				File bitmp_File = new File(root_file, IMAGE_SAVE_DIR
						+ hashcode_key + ".jpg");

				if (bitmp_File != null && bitmp_File.exists()) {
					try {

						tempBitmap = getLocalFileBitmap(bitmp_File, options);

					} catch (Exception e) {
						// A cached file that throws or decodes to null is deleted, so the download
						// below writes a fresh copy to the same path.
						if (bitmp_File != null)
							bitmp_File.delete();
					}

					if (tempBitmap != null) {

						Message message = handler.obtainMessage(0, tempBitmap);
						handler.sendMessage(message);
					} else {
						// 删除临时文件
						if (bitmp_File != null)
							bitmp_File.delete();
					}
				}

				if (tempBitmap == null && root_file != null) {

					File file = null;

					try {

						file = asyncLoaderTask(url);

						if (file != null) {

							tempBitmap = getLocalFileBitmap(file, options);
						}

						if (tempBitmap != null) {

							Message message = handler.obtainMessage(0,
									tempBitmap);
							handler.sendMessage(message);
						} else {

							// 删除临时文件
							if (file != null)
								file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		return null;
	}

	/*
	 * 根据URL下载图片
	 */
	public void downLoadImage(String url) {
		// Blocks the caller. It fetches only when no cached file exists and never decodes, so a
		// corrupt cached file is left in place.
		final String hashcode_key = toMd5Url(url);

		File bitmp_File = new File(root_file, IMAGE_SAVE_DIR + hashcode_key
				+ ".jpg");

		if (bitmp_File == null || !bitmp_File.exists()) {
			try {
				asyncLoaderTask(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取小图片 同步
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getSmallBitmap(final String url, final int options) {
		// Runs the same cache-then-network sequence as the asynchronous overload, but on the
		// calling thread, so it blocks on network I/O. url must be non-null, because here it is
		// hashed without the blank check.
		Bitmap tempBitmap = null;

		String hashcode_key = toMd5Url(url);

		File bitmp_File = new File(root_file, IMAGE_SAVE_DIR + hashcode_key
				+ ".jpg");

		Log.e("bitmp_File", "" + bitmp_File.getAbsolutePath());

		if (bitmp_File != null && bitmp_File.exists()) {

			try {
				tempBitmap = getLocalFileBitmap(bitmp_File, options);
			} catch (Exception e) {
				if (bitmp_File != null)
					bitmp_File.delete();

				e.printStackTrace();
			}

			if (tempBitmap != null) {
				return tempBitmap;
			} else {
				// 删除临时文件
				if (bitmp_File != null)
					bitmp_File.delete();
			}
		}

		if (tempBitmap == null && root_file != null) {
			File file = null;

			try {
				file = asyncLoaderTask(url);

				if (file != null) {
					tempBitmap = getLocalFileBitmap(file, options);
				}

				if (tempBitmap != null) {
					return tempBitmap;
				} else {
					// 删除临时文件
					if (file != null)
						file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Reads the cache only and never downloads; returns null when the file is absent or cannot be
	 * decoded.
	 */
	public Bitmap getLocalFileBitmap(String url, int sampleSize) {
		try {
			File bitmp_File = null;
			bitmp_File = new File(root_file, IMAGE_SAVE_DIR + toMd5Url(url)
					+ ".jpg");

			if (bitmp_File != null && bitmp_File.exists()) {
				return getLocalFileBitmap(bitmp_File, sampleSize);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Stamps the access time, then decodes at sampleSize. If that returns null or throws any
	 * Throwable, including OutOfMemoryError, it retries once at double the rate, so 2 becomes 4.
	 * Failures of the retry are swallowed and the method returns null.
	 */
	private Bitmap getLocalFileBitmap(File file, int sampleSize) {
		Bitmap bitmap = null;
		try {
			if (file != null && file.exists()) {
				// 更新 文件的时间
				updateFileTime(file);

				try {

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = sampleSize;
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
							options);
					if (bitmap != null) {
						return bitmap;
					}
				} catch (Throwable e) {
					e.printStackTrace();
					bitmap = null;
				}

				// 解码出错时用更大的采样率重试
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = (sampleSize * 2);

					bitmap = BitmapFactory.decodeFile(
							file.getAbsolutePath(), options);
				} catch (Throwable e) {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			return bitmap;
		}
		return bitmap;
	}

	// type 0为头像，1为普通图片
	public Bitmap getBitmap(final String url,
			final ImageCallback imageCallback, final int type) {

		if (url == null || "".equals(url.trim())
				|| "null".equalsIgnoreCase(url.trim())) {
			return null;
		}

		final String hashcode_key = toMd5Url(url);

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, url);
			}

		};

		new Thread() {
			@Override
			public void run() {
				Bitmap tempBitmap = null;

				try {
					File bitmp_File = new File(root_file, IMAGE_SAVE_DIR
							+ hashcode_key + ".jpg");

					if (bitmp_File != null && bitmp_File.exists()) {
						try {

							tempBitmap = getNativrBitmap(
									bitmp_File.getAbsolutePath(), type);

						} catch (Exception e) {

							if (bitmp_File != null)
								bitmp_File.delete();
						}

						if (tempBitmap != null) {

							Message message = handler.obtainMessage(0,
									tempBitmap);
							handler.sendMessage(message);
						} else {
							// 删除临时文件
							if (bitmp_File != null)
								bitmp_File.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (tempBitmap == null && root_file != null) {
					try {
						downImageServer(handler, hashcode_key, url,
								imageCallback, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		return null;
	}

	public Bitmap getNativrBitmap(String file_Path, int type) throws Exception {

		Bitmap bitmap = null;

		File file = new File(file_Path);

		if (file != null && file.exists()) {
			bitmap = getBitmap4Loacal(file, type);
		}
		return bitmap;
	}

	/**
	 * 设置一张图片的最大size
	 * 
	 * @param imageSize
	 */
	public void setSingleImageSize(int imageSize) {
		this.SINGLE_IMAGE_MAX_SIZE = imageSize;
	}

	public int getSingleImageSize() {
		return this.SINGLE_IMAGE_MAX_SIZE;
	}

	/**
	 * Chooses inSampleSize from the file's byte length rather than its pixel size, so large files
	 * are shrunk when decoded.
	 */
	public Bitmap getBitmap4Loacal(File file, int type) throws Exception {

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;

		if (file != null && file.exists()) {

			updateFileTime(file);

			if (type > 0) {

				int inSampleSize = 1;

				long file_size = file.length();

				// With the default 204800: a file of 650000 bytes gives 650000 / 204800 = 3, while
				// any file up to 204800 bytes keeps 1.
				if (file_size > SINGLE_IMAGE_MAX_SIZE)
					inSampleSize = (int) (file_size / SINGLE_IMAGE_MAX_SIZE);

				options.inSampleSize = inSampleSize;

			} else {
				long file_size = file.length();

				// 超过阈值时按 300kb 计算采样率
				if (file_size > 507200L)
					options.inSampleSize = (int) (file_size / (300 * 1024));
				else
					options.inSampleSize = 1;
			}

			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		}

		return bitmap;
	}

	private boolean isEmpty(String key) {
		return key == null || "".equals(key.trim())
				|| "null".equalsIgnoreCase(key.trim());
	}

	/*
	 * 下载服务照片
	 */
	private void downImageServer(final Handler handler,
			final String hashcode_key, final String url,
			final ImageCallback imageCallback, final int type) throws Exception {

		File file = null;
		Bitmap temp_Bitmap = null;

		try {
			file = asyncLoaderTask(url);

			if (file != null) {
				temp_Bitmap = getBitmap4Loacal(file, type);
			}

			if (temp_Bitmap != null) {

				Message message = handler.obtainMessage(0, temp_Bitmap);
				handler.sendMessage(message);
			} else {

				// 删除临时文件
				if (file != null)
					file.delete();
			}
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}

	}

	/**
	 * Simple diskcache adapter Remove the cache<br>
	 * 1、已有缓存大小超过 cache大小<br>
	 * 2、SD card 空间不足<br>
	 */
	private void removeCache(String dirPath) {

		try {
			File dir = new File(dirPath);
			File[] files = dir.listFiles();

			if (files == null)
				return;
			int dirSize = 0;
			for (int i = 0; i < files.length; i++) {
				dirSize += files[i].length();
			}

			if (dirSize > CACHE_SIZE * MB
					|| FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {

				// With the default 0.4 and 10 files, (int)(4.0 + 1) = 5 files are deleted. At
				// least one file goes whenever the check trips.
				int removeFactor = (int) (PERCENT_CACHE * files.length + 1);

				// Sorts ascending by lastModified, so index 0 is the least recently used file.
				Arrays.sort(files, new FileLastModifSort());

				Log.i("file_size", "Clear some expiredcache files ");

				for (int i = 0; i < removeFactor; i++) {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return boolean 判断sdcard是否存在
	 */
	public static boolean sdkExist() {
		boolean status = false;
		String status1 = android.os.Environment.getExternalStorageState();
		if (status1 != null && status1.equals(android.os.Environment.MEDIA_MOUNTED)) {
			status = true;
		}
		return status;
	}

	/**
	 * 
	 * @return 当前SD卡的空间大小
	 */
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());

		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;

		return (int) sdFreeMB;
	}

	/**
	 * 设置缓存图片过期时间 (注意：这个时间大小是根据 用户最近访问时间算起)
	 * 
	 * @param day
	 */
	public void setTimeDiff(int day) {
		mTimeDiff = day;
	}

	public int getTimeDiff() {
		return this.mTimeDiff;
	}

	/**
	 * 更新文件的最近访问时间 格式 文件夹名称：文件名
	 * 
	 * @param dir
	 * @param fileName
	 */
	private synchronized void updateFileTime(String dir, String fileName) {

		File file = new File(dir, fileName);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);

	}

	/**
	 * 更新文件的最近访问时间
	 * 
	 * @param file
	 */
	private synchronized void updateFileTime(File file) {

		if (file.exists()) {
			long newModifiedTime = System.currentTimeMillis();
			file.setLastModified(newModifiedTime);
		}

	}

	/**
	 * 检查删除过期的cache 文件
	 */
	public synchronized void deleExpiredCacheFiles(final String dirPath) {

		new Thread() {
			@Override
			public void run() {
				if (sdkExist()) {
					File dir = new File(dirPath);
					File[] files = dir.listFiles();
					if (files == null) {
						return;
					} else {
						for (int i = 0; i < files.length; i++) {
							removeExpiredCache(files[i]);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Orders files oldest first by lastModified; equal times compare as 0.
	 */
	class FileLastModifSort implements Comparator<File> {
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 
	 * @param dirPath
	 *            文件路径
	 * @param filename
	 *            文件名
	 */
	private void removeExpiredCache(String dirPath, String filename) {

		File file = new File(dirPath, filename);

		if (System.currentTimeMillis() - file.lastModified() > mTimeDiff
				* ONE_DAY_TIME) {
			Log.i("clear", "自动清理超过几天使用的照片");
			file.delete();
		}

	}

	/**
	 * 
	 * @param file
	 *            文件
	 */
	private void removeExpiredCache(File file) {

		if (file != null && file.exists()) {

			if (System.currentTimeMillis() - file.lastModified() > mTimeDiff
					* ONE_DAY_TIME) {
				Log.i("clear", "自动清理超过几天使用的照片");
				file.delete();
			}
		}

	}

	/**
	 * Milliseconds in a day, against lastModified, so mTimeDiff is measured in days.
	 */
	public static final long ONE_DAY_TIME = 86400000L;

	/**
	 * Despite its name, this method blocks the calling thread for the whole request. It returns
	 * the written cache file, throws on any status other than 200 or on a missing Content-Type,
	 * and overwrites any existing file at the URL's cache path.
	 */
	public File asyncLoaderTask(String url) throws Exception {

		HttpGet hrpGet = null;

		OutputStream out = null;
		InputStream inputStream = null;

		DefaultHttpClient httpClient = new DefaultHttpClient();

		hrpGet = new HttpGet(url);

		// Built from the default Locale and lowercased; for example, English in the United States
		// gives "en-us".
		String header = Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry();
		header = header.toLowerCase();
		hrpGet.setHeader("Accept-Language", header);

		HttpResponse response = httpClient.execute(hrpGet);

		int stateCode = response.getStatusLine().getStatusCode();
		if (stateCode == 200) {
			if (response.getEntity().getContentType() == null) {
				throw new Exception("error Content : null");
			}

			Log.e("url:", "" + url);

			// Reads the whole body into memory first, and wraps it in GZIPInputStream when the
			// Content-Encoding value contains "gzip".
			if (response.getEntity().getContentEncoding() != null
					&& response.getEntity().getContentEncoding().getValue()
							.toLowerCase().indexOf("gzip") >= 0)

			{
				inputStream = new GZIPInputStream(new ByteArrayInputStream(
						EntityUtils.toByteArray(response.getEntity())));
			} else {
				inputStream = new ByteArrayInputStream(
						EntityUtils.toByteArray(response.getEntity()));
			}

			File file = null;

			if (inputStream != null) {
				final String hashcode_key = toMd5Url(url);

				String parent_temp = IMAGE_SAVE_DIR + hashcode_key;

				file = new File(root_file, parent_temp + ".jpg");

				File parent_file = file.getParentFile();

				if (!parent_file.exists()) {
					parent_file.mkdirs();
				}

				if (!file.exists())
					file.createNewFile();

				// FileOutputStream truncates the file, so an older copy is replaced rather than
				// appended to.
				out = new FileOutputStream(file);

				int currentByte = 0;
				byte[] sBuffer = new byte[1024];
				while ((currentByte = inputStream.read(sBuffer)) != -1) {
					out.write(sBuffer, 0, currentByte);
				}
				out.flush();
			}
			if (null != inputStream) {
				inputStream.close();
				inputStream = null;
			}

			if (null != out) {
				out.close();
				out = null;
			}

			return file;
		} else {
			throw new Exception("error code : " + stateCode);
		}
	}

	/**
	 * Hashes the URL's bytes in the platform default charset. Returns null if MD5 is unavailable,
	 * in which case callers build the name "null.jpg".
	 */
	private static String toMd5Url(String url) {
		MessageDigest algorithm = null;

		String hashcode_key = null;
		try {

			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(url.getBytes());
			hashcode_key = toHexString(algorithm.digest());

		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}

		return hashcode_key;
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; for example, byte 0x0A
	 * becomes "0a", so a 16-byte MD5 digest yields 32 characters.
	 */
	private static String toHexString(byte[] bytes) {
		StringBuffer md5 = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			md5.append(Character.forDigit((0xF0 & bytes[i]) >> 4, 16));
			md5.append(Character.forDigit(0xF & bytes[i], 16));
		}

		return md5.toString();
	}

	/**
	 * Called on the thread whose Looper the posting Handler was built on, with the decoded bitmap
	 * and the URL that was requested.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String url);
	}

}
