package com.renrenix.android.lazyloaderdemo.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renrenix.android.lazyloaderdemo.util.FileManager;
import com.garvinex.locoso.revise.android.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images by URL into ImageViews off the main thread: from memory, then from the file
 * cache (FileManager's directory), then from the network, which fills both caches. A view that
 * has been given another URL meanwhile (a recycled row) is left alone.
 */
public class ImageLoader {

	/**
	 * Soft references let the system reclaim bitmaps under memory pressure. A cleared entry reads
	 * as a miss, and the image is loaded again.
	 */
	private final Map<String, SoftReference<Bitmap>> memoryCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * The weak keys let views that are gone drop out. Each view maps to the last URL asked for it,
	 * and loads check this before showing.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final AbstractFileCache fileCache;
	/**
	 * At most five loads run at once; the rest wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Results are posted to the main thread, the only thread that may touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new AbstractFileCache(context) {
			@Override
			public String getCacheDir() {
				return new File(FileManager.getSaveFilePath(), "images").getPath();
			}

			@Override
			public String getSavePath(String imageUrl) {
				// One file per URL, named by MD5.getMD5 of it.
				return getCacheDir() + File.separator + MD5.getMD5(imageUrl);
			}
		};
	}

	/**
	 * Shows the image at url in imageView. With isLoadOnlyFromCache only the memory and file
	 * caches are used; the view keeps what it shows when the image is in neither. An empty url
	 * loads nothing.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		if (url == null || url.length() == 0) {
			// Forgetting the view's URL makes any load still running for it leave the view alone.
			imageViews.remove(imageView);
			return;
		}
		// Recorded before loading, so a later call for the same view supersedes this one.
		imageViews.put(imageView, url);
		Bitmap bitmap = fromMemory(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Loader(url, imageView, isLoadOnlyFromCache));
	}

	private Bitmap fromMemory(String url) {
		SoftReference<Bitmap> ref = memoryCache.get(url);
		return ref == null ? null : ref.get();
	}

	private Bitmap load(String url, boolean onlyFromCache) {
		File f = fileCache.getFile(url);
		// decodeFile gives null for an unreadable file, which falls through to the download.
		Bitmap bitmap = f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
		if (bitmap == null && !onlyFromCache) {
			try {
				download(url, f);
				bitmap = BitmapFactory.decodeFile(f.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				// Drops the cached bitmaps to free memory. This image is not shown, but a later
				// request tries again.
				memoryCache.clear();
			}
		}
		if (bitmap != null) {
			memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	private static void download(String url, File f) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(8000);
		conn.setReadTimeout(8000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(f);
			boolean done = false;
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				done = true;
			} finally {
				out.close();
				if (!done) {
					// A broken download is deleted, so a half-written file is never decoded as the
					// image.
					f.delete();
				}
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Whether imageView was given another URL since url was asked for. */
	private boolean reused(ImageView imageView, String url) {
		return !url.equals(imageViews.get(imageView));
	}

	private class Loader implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final boolean onlyFromCache;

		Loader(String url, ImageView imageView, boolean onlyFromCache) {
			this.url = url;
			this.imageView = imageView;
			this.onlyFromCache = onlyFromCache;
		}

		@Override
		public void run() {
			// Skips the work when the view got another URL while this task waited.
			if (reused(imageView, url)) {
				return;
			}
			final Bitmap bitmap = load(url, onlyFromCache);
			if (bitmap == null) {
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread, because the view may have been reused
					// during the load.
					if (!reused(imageView, url)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
