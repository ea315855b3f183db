/*
 * Adds an in-memory layer over the ImageCache singleton: bitmaps are held through SoftReferences
 * keyed by the URL string, so the garbage collector may drop them under memory pressure. On a miss
 * or a cleared reference, the image is loaded on a fixed pool of ten threads with ImageCache's
 * blocking getSmallBitmap, stored in the map, and posted to the callback through a Handler bound
 * to the calling thread.
 */
package com.garvinex.framework.bitmap_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftReferenceCache {
	private ImageCache imageCache;
	public Map<String, SoftReference<Bitmap>> imageCache_bitmp = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private ExecutorService executorService = null;
	private Context context;

	public SoftReferenceCache(Context context) {

		imageCache = ImageCache.getInstance(context);

		executorService = Executors.newFixedThreadPool(10);

		this.context = context;
	}

	/**
	 * Returns the bitmap immediately on a live hit; otherwise it returns null, and the result
	 * arrives through imageCallback. Loaded bitmaps are stored in the map only when a callback is
	 * given.
	 */
	public Bitmap getBitmap(final String imageUrl,
			final ImageCache.ImageCallback imageCallback, final int options) {

		if (imageCache_bitmp == null)
			imageCache_bitmp = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

		if (imageCache_bitmp.containsKey(imageUrl)) {

			SoftReference<Bitmap> softReference = imageCache_bitmp
					.get(imageUrl);

			Bitmap bitmap1 = softReference.get();

			if (bitmap1 != null) {
				return bitmap1;
			}

			// Drops an entry whose referent was collected, so the image is loaded again below.
			imageCache_bitmp.remove(imageUrl);
		}

		// Binds to the calling thread's Looper, so getBitmap must be called from a thread that has
		// one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {

				if (imageCallback != null)
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};

		executorService.execute(new Runnable() {

			@Override
			public void run() {

				Bitmap bitmap = imageCache.getSmallBitmap(imageUrl, options);

				if (bitmap == null)
					return;

				Map<String, SoftReference<Bitmap>> cache = imageCache_bitmp;
				if (imageCallback != null && cache != null) {
					// The map is synchronized; it is written from pool threads while read on the
					// caller's thread.
					cache.put(imageUrl,
							new SoftReference<Bitmap>(bitmap));

					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
				}

			}
		});

		return null;
	}
	
	/**
	 * Blocks the caller and skips the memory map entirely.
	 */
	public Bitmap downLoadImage(String imageUrl, int options) {
		Bitmap bitmap = imageCache.getSmallBitmap(imageUrl, options);
		return bitmap;
	}

	public void downLoadImage(final String imageUrl) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {

				imageCache.downLoadImage(imageUrl);

			}
		});
	}

	/**
	 * 创建 照片底图
	 * 
	 * @param src
	 *            底图
	 * @param dest
	 *            底图上面的 图片
	 */

	public Bitmap createBitmap(Bitmap src, Bitmap dest) {

		Bitmap newbmp = null;

		if (src != null && dest != null) {

			int bgWidth = src.getWidth();
			int bgHeight = src.getHeight();

			// For a 100×80 src and a 20×20 dest, this creates a 110×82 canvas, draws src at (5,2),
			// and places dest flush with the top-right corner at x = 100 + 10 − 20 = 90.
			newbmp = Bitmap.createBitmap(bgWidth + 10, bgHeight + 2,
					Bitmap.Config.ARGB_4444);

			Canvas cv = new Canvas(newbmp);

			// draw src into
			cv.drawBitmap(src, 5, 2, null);// 在 5，2坐标开始画入src

			// draw dest into
			int left = src.getWidth() + 10 - dest.getWidth();
			cv.drawBitmap(dest, left, 0, null);// 在src的右上角画入水印

			// save all clip
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存

			// store
			cv.restore();// 存储
		}

		return newbmp;
	}

	/**
	 * 销毁起
	 */
	public void destory() {

		// Call this last: it shuts down and nulls the executor that getBitmap and downLoadImage
		// submit work to.
		if (imageCache == null || executorService == null)
			return;

		executorService.shutdown();
		executorService = null;

		if (imageCache_bitmp != null) {

			imageCache_bitmp.clear();
			imageCache_bitmp = null;

		}

	}
}
