/*
 * Loads Drawables off the calling thread and hands them to a listener on the thread that built the
 * loader. Each public loadImage posts a task to the worker thread started in the constructor. The
 * task blocks while lock() is in force, then uses the soft-reference cache or loadImageFromUrl,
 * and posts the listener call through handler. lock, unlock and restore toggle the shared flags
 * mAllowLoad and firstLoad, and setLoadLimit sets the index range that Integer-tagged requests may
 * still load while firstLoad is off.
 */
package com.renrenix.android.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.garvinex.locoso.revise.android.config.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import com.garvinex.locoso.revise.android.util.MD5;

/**
 * 异步下载图片
 * 
 */
public class SyncImageLoader {// 用于异步加载图片
	/**
	 * Monitor that a task waits on while mAllowLoad is false; unlock wakes every waiter with
	 * notifyAll.
	 */
	private Object lock = new Object();// 锁
	// 是否允许加载
	private boolean mAllowLoad = true; // 控制线程加载，默认加载
	// 第一次加载
	private boolean firstLoad = true; // 让页面编译通过最开始都加载
	/**
	 * Inclusive bounds checked against the Integer tag of a request; both start at 0, so before
	 * setLoadLimit only tag 0 passes that check.
	 */
	private int mStartLoadLimit = 0; // 加载起始
	private int mStopLoadLimit = 0; // 加载结束

	/**
	 * Bound to the looper of the constructing thread, so listener callbacks posted here run on
	 * that thread.
	 */
	final Handler handler = new Handler();// 在该线程中刷新界面
	/**
	 * Keyed by URL; values are soft references, so the runtime may clear a Drawable under memory
	 * pressure and the next request reloads it.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();// 图片缓存
	RunInOtherThread runInOutherThread = new RunInOtherThread();// 后台加载线程

	public SyncImageLoader() {
		runInOutherThread.start();
	}

	/**
	 * 设置加载上限和下限
	 * 
	 * @param start
	 * @param end
	 */
	public void setLoadLimit(int start, int end) {
		// A reversed range is ignored and the previous bounds stay in effect.
		if (start > end) {
			return;
		}
		mStartLoadLimit = start;
		mStopLoadLimit = end;
	}

	/**
	 * 恢复加载线程，一般用于数据全部加载后
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * 锁定图片下载线程
	 */
	public void lock() {
		// Also clears firstLoad, so after unlock only Integer-tagged requests inside the load
		// limits proceed until restore sets it back.
		mAllowLoad = false;
		firstLoad = false;
	}

	/**
	 * 解除线程锁定
	 */
	public void unlock() {
		mAllowLoad = true;
		// notifyAll must be called while holding the monitor; it wakes every task blocked in wait.
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * 
	 * @param t
	 * @param imageUrl
	 * @param listener
	 */
	public void loadImage(final Integer t, final String imageUrl,
			final OnImageLoadListener listener) {
		final OnImageLoadListener mListener = listener;
		final String mImageUrl = imageUrl;
		final Integer mt = t;

		runInOutherThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// Checked when the task runs on the worker thread, not when it was posted, so
				// requests queued before lock() also pause.
				if (!mAllowLoad) {
					synchronized (lock) {
						try {
							lock.wait();// 线程等待
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// While firstLoad is true every request loads; after lock clears it, only the
				// range check below can load. Example with limits 5 to 10: tag 7 loads, tag 12 is
				// skipped and its listener is never called.
				if (mAllowLoad && firstLoad) { // 等于true 则允许加载图片
					loadImage(mImageUrl, mt, mListener);
				}
				// firstLoad 默认true。只加载界面编译过程已加载过的图片
				if (mAllowLoad && mt <= mStopLoadLimit
						&& mt >= mStartLoadLimit) {
					loadImage(mImageUrl, mt, mListener);
				}

			}
		});
	}

	private void loadImage(String mImageUrl, final Integer mt, final OnImageLoadListener mListener) {
		// A present key whose soft reference was cleared falls through, downloads again and
		// replaces the entry.
		if (imageCache.containsKey(mImageUrl)) { // 当前图片url是否已在缓存中
			SoftReference<Drawable> softReference = imageCache.get(mImageUrl);
			final Drawable d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() { 
					@Override
					public void run() {
						// Rechecked on the callback thread, so a lock() issued between fetch and
						// delivery drops the result.
						if (mAllowLoad) { // 是否已经由锁定返回可以加载状态
							mListener.onImageLoad(mt, d);
						}
					}
				});
				return;
			}
		}
		try {
			final Drawable d = loadImageFromUrl(mImageUrl);
			// A null Drawable is not cached but is still passed to the listener below.
			if (d != null) {
				imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
			}
			handler.post(new Runnable() {
				public void run() {
					if (mAllowLoad) { // 是否已经由锁定返回可以加载状态
						mListener.onImageLoad(mt, d);
					}
				}
			});
		} catch (IOException e) {
			// Download errors are only printed; the listener gets no call.
			e.printStackTrace();
		}
	}

	/**
	 * 使用流，将图片显示到控件上 加载图片（先判断sd卡中是否有缓存）
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException {
		Drawable d = null;
		// With Config.SDFLAG set, images are kept as files under Config.SDPATH, in a subfolder
		// named after the first two characters of the MD5.getMD5 string for the URL.
		if (Config.SDFLAG) {
			File f = new File(Config.SDPATH + "/"
					+ MD5.getMD5(url).substring(0, 2) + "/" + MD5.getMD5(url)
					+ ".tmp");
			// Runs on every call; a false result from mkdirs when the folder already exists is
			// ignored.
			f.getParentFile().mkdirs();
			if (!f.exists()) {
				URL m = new URL(url);
				InputStream i = (InputStream) m.getContent();
				DataInputStream in = new DataInputStream(i);
				FileOutputStream out = new FileOutputStream(f);
				int byteread = 0;
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks; on a read or write error the partial file is
				// deleted, so the next call downloads afresh instead of decoding a truncated file.
				try {
					while ((byteread = in.read(buffer)) != -1) {
						out.write(buffer, 0, byteread);
					}
				} catch (IOException e) {
					out.close();
					f.delete();
					in.close();
					throw e;
				}
				in.close();
				out.close();
				// The recursive call now finds the file and takes the else branch, so a fresh
				// download is decoded from disk like a cached one.
				d = loadImageFromUrl(url);
			} else {
				FileInputStream fis = new FileInputStream(f);
				try {
					// Decode failures are swallowed and leave d null; the file is kept.
					d = Drawable.createFromStream(fis, "src");
				} catch (Exception e) {
				}
				if (fis != null) {
					fis.close();
				}
			}
		} else {
			// Without the file cache the image is decoded straight from the network stream on
			// every call.
			URL m = new URL(url);
			InputStream i = (InputStream) m.getContent();
			d = Drawable.createFromStream(i, "src");
			if (i != null)
				i.close();
		}
		return d;
	}

	public void loadImage(final ImageView image, final String imageUrl,
			final OnImageLoadListener listener) {
		final OnImageLoadListener mListener = listener;
		final String mImageUrl = imageUrl;
		final ImageView im = image;
		runInOutherThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!mAllowLoad) {
					synchronized (lock) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Unlike the Integer variant there is no load-limit check, so while firstLoad is
				// false these requests are dropped.
				if (mAllowLoad && firstLoad) {
					loadImage(mImageUrl, im, mListener);
				}
			}
		});
	}

	private void loadImage(String mImageUrl, final ImageView im,
			final OnImageLoadListener mListener) {
		if (imageCache.containsKey(mImageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(mImageUrl);
			final Drawable d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mAllowLoad) {
							mListener.onImageLoad(im, d);
						}
					}
				});
				return;
			}
		}

		try {
			final Drawable d = loadImageFromUrl(mImageUrl);
			if (d != null) {
				imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAllowLoad) {
						mListener.onImageLoad(im, d);
					}
				}
			});
		} catch (IOException e1) {
			// This failure callback runs on the worker thread, not through handler, and ignores
			// mAllowLoad.
			mListener.onImageLoad(im, null);
		}
	}

	/**
	 * 加载成功后接口回调
	 */
	public interface OnImageLoadListener {
		/**
		 * Receives the tag given to loadImage(Integer, ...); drawable may be null when decoding
		 * fails.
		 */
		public void onImageLoad(Integer t, Drawable drawable);

		/**
		 * Receives ImageView requests, including a null drawable when the download throws.
		 */
		public void onImageLoad(ImageView im, Drawable drawable);

	}
	
}
