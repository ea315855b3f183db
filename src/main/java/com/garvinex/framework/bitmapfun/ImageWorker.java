package com.garvinex.framework.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews in the background: from its ImageCache when it holds them, else
 * through processBitmap. A view shows the loading image meanwhile, and only the image it was last
 * asked for. Callbacks come on the main thread.
 */
public abstract class ImageWorker {

	/**
	 * Shared by every worker: at most three images are fetched at once, and the rest wait in the
	 * order they were asked for.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	protected Context mContext;
	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	/**
	 * volatile, as it is set on the main thread and read by the pool's threads.
	 */
	private volatile boolean mExitTasksEarly;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** the address each view waits for */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

	/**
	 * Told on the main thread how one load goes.
	 */
	public interface LoadImageCallBack {
		/** the download's progress, 0 to 100 */
		void loadingImage(int currentProgress);

		/** true while the image is being fetched, false once it is done */
		void loadImageProgressAble(boolean progressAble);

		void loadImageCompleted(ImageView imageView, Bitmap bitmap);

		void loadError();
	}

	protected ImageWorker(Context context) {
		// The application context, when there is one, so a long-lived worker does not keep an
		// activity alive.
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	protected ImageCache getImageCache() {
		return mImageCache;
	}

	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	/**
	 * While true, loads not yet done are dropped (the screen is paused).
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null);
	}

	public void loadImage(final String url, final ImageView imageView,
			final LoadImageCallBack callBack) {
		if (url == null || imageView == null) {
			if (callBack != null) {
				callBack.loadError();
			}
			return;
		}
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
		synchronized (mPending) {
			// Recorded even for a memory hit, so a load still running for this view's earlier
			// address sees it was replaced and does not overwrite it. mPending holds its views
			// weakly, so views that are gone drop out.
			mPending.put(imageView, url);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (callBack != null) {
				callBack.loadImageCompleted(imageView, cached);
			}
			return;
		}
		if (mLoadingBitmap != null) {
			imageView.setImageBitmap(mLoadingBitmap);
		}
		if (callBack != null) {
			callBack.loadImageProgressAble(true);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// A view that asked for another address meanwhile, or a paused screen, skips the
				// fetch; the callback is told loading stopped, but gets no loadError.
				if (mExitTasksEarly || !url.equals(pendingUrl(imageView))) {
					if (callBack != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.loadImageProgressAble(false);
							}
						});
					}
					return;
				}
				Bitmap bitmap = null;
				try {
					bitmap = processBitmap(url, callBack);
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
				// Read once into a local, since closeCache may set the field to null meanwhile.
				ImageCache imageCache = mImageCache;
				// Cached even when the view no longer wants it, so a later request for the address
				// hits memory.
				if (bitmap != null && imageCache != null) {
					imageCache.addBitmapToMemCache(url, bitmap);
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.loadImageProgressAble(false);
						}
						if (result == null) {
							if (callBack != null) {
								callBack.loadError();
							}
						} else if (!mExitTasksEarly && url.equals(pendingUrl(imageView))) {
							imageView.setImageBitmap(result);
							if (callBack != null) {
								callBack.loadImageCompleted(imageView, result);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Tells the callback, on the main thread, how far a download has come.
	 */
	protected void publishProgress(final LoadImageCallBack callBack, final int progress) {
		if (callBack == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.loadingImage(progress);
			}
		});
	}

	/**
	 * Makes the bitmap of the address; runs in the background. Null when it cannot.
	 */
	protected abstract Bitmap processBitmap(String url, LoadImageCallBack callBack);

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void flushCache() {
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}

	/**
	 * Flushes the cache and lets it go; later loads fetch afresh.
	 */
	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.flush();
			mImageCache = null;
		}
	}

	private String pendingUrl(ImageView imageView) {
		synchronized (mPending) {
			return mPending.get(imageView);
		}
	}
}
