package com.garvinex.framework.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageWorker for images on the web: downloads each address (into the cache's folder when
 * there is a cache, where later loads find it) and decodes it scaled down to about the size given.
 */
public class ImageFetcher extends ImageWorker {

	/**
	 * The smallest width and height, in pixels, that sampling may bring an image down to.
	 */
	private final int mImageSize;

	/**
	 * @param imageSize the width and height, in pixels, that the images are decoded to at least
	 */
	public ImageFetcher(Context context, int imageSize) {
		super(context);
		mImageSize = imageSize;
	}

	@Override
	protected Bitmap processBitmap(String url, LoadImageCallBack callBack) {
		ImageCache cache = getImageCache();
		try {
			if (cache == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (!download(url, out, callBack)) {
					return null;
				}
				byte[] data = out.toByteArray();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The first pass reads only the size, so the sample size is chosen before any
				// pixels are allocated.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				opt.inSampleSize = sampleSize(opt.outWidth, opt.outHeight);
				opt.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
			}
			File file = cache.getDiskCacheFile(url);
			if (!file.exists()) {
				// Written under a per-thread name and renamed when complete, so two threads
				// fetching one address never write the same file and a failed download never sits
				// under the final name.
				File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
				OutputStream out = new FileOutputStream(part);
				boolean ok;
				try {
					ok = download(url, out, callBack);
				} finally {
					out.close();
				}
				// A download that fails or cannot be renamed leaves no file behind and gives null.
				if (!ok || !part.renameTo(file)) {
					part.delete();
					return null;
				}
			} else {
				// Touching the file marks it as recently used, which is the order ImageCache.flush
				// deletes by.
				file.setLastModified(System.currentTimeMillis());
			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opt);
			opt.inSampleSize = sampleSize(opt.outWidth, opt.outHeight);
			opt.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file.getPath(), opt);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The largest power of two that keeps both sides at least the image size.
	 */
	private int sampleSize(int width, int height) {
		int sample = 1;
		// Example: 1000 x 800 with size 200: sample 2 gives 500 x 400, 4 gives 250 x 200, 8 would
		// give 125 x 100, so 4.
		while (width / (sample * 2) >= mImageSize && height / (sample * 2) >= mImageSize) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Copies the body of a successful GET of the address into out, telling the progress.
	 */
	private boolean download(String url, OutputStream out, LoadImageCallBack callBack)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status but 200 is a failure, and nothing is written to out.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// Without a Content-Length (-1) no progress is told; done * 100L keeps the
					// product from overflowing an int past about 21 MB.
					if (length > 0) {
						publishProgress(callBack, (int) (done * 100L / length));
					}
				}
			} finally {
				in.close();
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}
}
