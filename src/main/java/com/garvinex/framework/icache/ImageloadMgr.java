/*
 * Loads bitmaps for ImageViews or listener-only requests through a memory LRU cache, a disk cache
 * and the network, doing the slow work on one background HandlerThread. UI-thread callers check
 * the memory cache first; on a miss an ImageRef is pushed onto a stack, and sendRequest hands at
 * most one request at a time to the loader thread while recording it in a FIFO of in-flight
 * requests. The loader decodes from a local file, the disk cache or a download, fills the caches
 * and posts the bitmap back to a UI-thread handler. That handler pairs the reply with the head of
 * the in-flight queue and applies it only if the view's tag still holds the same URL. It then
 * marks the loader idle and starts the next request.
 */
package com.garvinex.framework.icache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * 异步显示图片的管理器
 */
public class ImageloadMgr {
	/**
	 * Set from the application context, so the long-lived singleton holds no Activity.
	 */
	private Context mContext;
	/**
	 * Pending requests, kept as a stack so the most recently queued request is loaded first.
	 */
	private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();
	/**
	 * Requests already sent to the loader thread and awaiting their reply; sendRequest only sends
	 * while idle, so it holds at most one entry.
	 */
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();// 请求队列

	/**
	 * False from the moment a request is sent until its MSG_REPLY is handled; only sendRequest and
	 * the reply handler change it.
	 */
	private boolean mImageLoaderIdle = true;
	/**
	 * Chooses whether the reply cross-fades from the placeholder: the loader thread sets it after
	 * a download or a sized dcim thumbnail, and the reply handler clears it once used.
	 */
	private boolean isFromNet = true;//是否直接从网络加载
	public DiskICache mDiskCache;

	/**
	 * Keys are the URL, or for sized requests the URL with width and height appended.
	 */
	public LruCache<String, Bitmap> mMemoryCache;// 图片缓存
	private static ImageloadMgr imageManager = null;
	private static final int MSG_REQUEST = 0x1;
	private static final int MSG_REPLY = 0x2;
	private static final int MSG_STOP = 0x3;

	private static final String DISK_CACHE_SUBDIR = "microlife/cache/icache";

	/**
	 * 加载图片的回调接口 onSuccess ImageView需要有tag<这里应该是asycimagetView加上tag>
	 */
	public static interface OnImageLoadListener {
		void onSuccess(Bitmap bitmap, ImageRef imagRef);

		void onError(ImageView imageView, Integer position);
	}

	private ImageloadMgr(Context context) {
		this.mContext = context.getApplicationContext();
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		if (memClass > 32)
			memClass = 32;
		// The budget is in bytes because sizeOf counts bytes: with memClass capped at 32 it is
		// 32*1048576/6 = 5,592,405 bytes.
		final int cacheSize = 1024 * 1024 * memClass / 6;// 设置内存缓存图片区域大小
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		File cacheDir = DiskICache.getDiskCacheDir(DISK_CACHE_SUBDIR);
		mDiskCache = DiskICache.openCache(cacheDir);
	}

	/**
	 * 获取单例，只能在UI线程调用
	 */
	public static ImageloadMgr from(Context context) {
		// mImageManagerHandler is built with the no-argument Handler constructor, which binds to
		// the constructing thread's looper, so the first call must come from the UI thread for
		// replies to land there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException(
					"Cannot instantiate outside UI thread.");
		}
		if (imageManager == null) {
			create(context);
		}
		return imageManager;
	}

	private synchronized static ImageloadMgr create(Context context) {
		if (imageManager == null) {
			imageManager = new ImageloadMgr(context);
		}
		if (imageManager.mContext == null)
			imageManager.mContext = context.getApplicationContext();
		return imageManager;
	}

	/**
	 * 显示小图，文件服务器地址会附加控件的宽高
	 */
	public void displaySmallImage(ImageView imageView, String url,
			int defaultRes) {
		displaySmallImage(imageView, url, defaultRes, 0, null);
	}

	/**
	 * With a memory hit onSuccess runs synchronously before returning; otherwise the listener is
	 * called later from the UI-thread reply handler.
	 */
	public void downLoadImage(String url,
			int defaultRes,int position,
			final OnImageLoadListener loadListener) {
		if (TextUtils.isEmpty(url)) {
			// Position -1 marks the empty-URL error, since this request has no list position yet.
			if (loadListener != null)
				loadListener.onError(null, -1);
			return;
		}
		Bitmap b = mMemoryCache.get(url);
		if (b != null) {
			if (loadListener != null)
				loadListener.onSuccess(b, new ImageRef(null, url, defaultRes,
						position, loadListener, mDiskCache,true));
			return;
		}
		ImageRef imageRef = new ImageRef(null,
				url,defaultRes, position, loadListener, mDiskCache,true);
		queueImageWithoutImageView(imageRef);
	}

	public void displaySmallImage(ImageView imageView, String url,
			int defaultRes, Integer position,
			final OnImageLoadListener loadListener) {
		if (imageView == null) {
			if (loadListener != null)
				loadListener.onError(null, position);
			return;
		}
		if (defaultRes>0) {
			imageView.setImageResource(defaultRes);
		} 
		// For URLs with the file-server prefix the view's measured size is appended, e.g. a 120x80
		// view adds "&width=120&height=80&c=0"; before layout both sizes are 0.
		if(!TextUtils.isEmpty(url)&&url.startsWith("http://fileserver.example/fileserver/diskaccess.do")){
			url = url+"&width="+imageView.getMeasuredWidth()+"&height="+imageView.getMeasuredHeight()+"&c=0";
		}
		// The tag must be set before queuing: the reply handler applies a bitmap only if the tag
		// still equals this URL, so a view re-bound to another URL ignores the stale result.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			if (loadListener != null)
				loadListener.onError(imageView, position);
			return;
		}
		Bitmap b = mMemoryCache.get(url);
		// Memory hits are applied at once and never cross-fade.
		if (b != null) {
			setImageBitmap(new ImageRef(imageView, url, defaultRes, position,
					loadListener, mDiskCache), b, defaultRes,false);
		} else {
			ImageRef imageRef = new ImageRef(imageView, url, defaultRes,
					position, loadListener, mDiskCache);
			queueImage(imageRef);
		}
	}

	/**
	 * 显示 自适应图片的加载
	 */
	public void displayImage(ImageView imageView, String url,
			int defaultRes, Integer position,
			final OnImageLoadListener loadListener) {
		if (imageView == null) {
			if (loadListener != null)
				loadListener.onError(null, position);
			return;
		}
		if (defaultRes>0) {
			imageView.setImageResource(defaultRes);
		} 
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			if (loadListener != null)
				loadListener.onError(imageView, position);
			return;
		}
		Bitmap b = mMemoryCache.get(url);
		if (b != null) {
			setImageBitmap(new ImageRef(imageView, url, defaultRes, position,
					loadListener, mDiskCache), b, defaultRes,false);
		} else {
			ImageRef imageRef = new ImageRef(imageView, url, defaultRes,
					position, loadListener, mDiskCache);
			queueImage(imageRef);
		}
	}
	public void displayImage(ImageView imageView, String url,
			int defaultRes){
		displayImage(imageView, url, defaultRes, 0, null);
	}

	/**
	 * 显示 给定大小的图片
	 */
	public void displayImage(ImageView imageView, String url,
			int defaultRes, int width, int height) {
		if (imageView == null)
			return;
		if (defaultRes > 0) {
			imageView.setImageResource(defaultRes);
		}
		imageView.setTag(url);
		if (url == null || url.equals(""))
			return;
		// A sized entry uses a concatenated key, e.g. "a.jpg" at 100x200 becomes "a.jpg100200", so
		// each size of one URL is a separate entry.
		Bitmap b = mMemoryCache.get(url+width+height);
		if (b != null) {
			setImageBitmap(
					new ImageRef(imageView, url, defaultRes, 0, null,
							mDiskCache), b, defaultRes,false);
		} else {
			// The loader reads width and height from this ImageRef to center-crop and to build the
			// sized cache keys.
			ImageRef imageRef = new ImageRef(imageView, url, defaultRes, width,
					height, mDiskCache);// 这里的width height 是给定的
			queueImage(imageRef);
		}
	}

	/**
	 * Drops any pending request for the same ImageView, compared by reference, so a view waits
	 * only on its newest URL; a request already on the loader thread is unaffected.
	 */
	public void queueImage(ImageRef imageRef) {
		// 删除队列中已经存在的请求
		for (Iterator<ImageRef> iterator = mImageQueue.iterator(); iterator
				.hasNext();) {
			ImageRef existing = iterator.next();
			if (existing.imageView == imageRef.imageView) {
				iterator.remove();
			}
		}
		mImageQueue.push(imageRef);
		sendRequest();
	}

	/**
	 * Runs on the "image_loader" thread, so decoding, disk reads and downloads happen off the UI
	 * thread one request at a time.
	 */
	class ImageLoaderHandler extends Handler {
		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_REQUEST:
					Bitmap bitmap = null;
					if (msg.obj != null && msg.obj instanceof ImageRef) {
						ImageRef imageRef = (ImageRef) msg.obj;
						String url = imageRef.url;
						if (TextUtils.isEmpty(url))
							break;
						Bitmap tBitmap = null;
						// Paths containing "dcim" in any case are decoded as local files, skipping
						// the disk cache and the network.
						if(url.toLowerCase().contains("dcim")){
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inSampleSize = 1;  
			    	        // This first pass only fills outWidth and outHeight without allocating
			    	        // pixels.
			    	        opt.inJustDecodeBounds = true;
			    	        BitmapFactory.decodeFile(url,opt);
			    	        // The sample size grows with the 4-byte-per-pixel size: a 2000x1500
			    	        // photo gives 2000*1500*4/2000000 = 6, while under 500,000 pixels it
			    	        // gives 0, which the decoder treats as no subsampling.
			    	        opt.inSampleSize = opt.outHeight*opt.outWidth*4 / 2000000; 
			    	        opt.inJustDecodeBounds = false;
			    	        
			    	        tBitmap = BitmapFactory.decodeFile(url,opt);
			    	        if(imageRef.width!=0&&imageRef.height!=0)
			    	        {
			    	        	// Center-crops to the requested size and recycles the intermediate
			    	        	// bitmap.
			    	        	bitmap = ThumbnailUtils.extractThumbnail(
			    	        			tBitmap, imageRef.width, imageRef.height,
 										ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			    	        	isFromNet = true;
			    	        }else{
			    	        	bitmap = tBitmap;
			    	        }
						}else{
							if(mDiskCache!=null){
								if (imageRef.width != 0&&imageRef.height != 0) {
									bitmap = mDiskCache.get(url+imageRef.width+imageRef.height,imageRef.width, imageRef.height);
					    		}else{
					    			bitmap = mDiskCache.get(url);
					    		}
							}
						}
						if (bitmap != null) {
							if (imageRef.width != 0&&imageRef.height != 0) {
								// Inserts only when no entry exists, so a bitmap already cached
								// for this key stays in place.
								if (mMemoryCache.get(url+imageRef.width+imageRef.height) == null)
									mMemoryCache.put(url+imageRef.width+imageRef.height, bitmap);
				    		}
							else{
								if (mMemoryCache.get(url) == null)
									mMemoryCache.put(url, bitmap);
							}
							
						} else {
							try {
								// 从网络加载对应的bitmap
								byte[] b = loadByteArrayFromNetwork(url);
								if (b != null) {
									BitmapFactory.Options opt = new BitmapFactory.Options();
									// RGB_565 uses 2 bytes per pixel instead of 4 and has no
									// alpha.
									opt.inPreferredConfig = Bitmap.Config.RGB_565;
									
								   opt.inPurgeable = true;
								   opt.inInputShareable = true;
								   opt.inSampleSize = 1;  
				    	           opt.inJustDecodeBounds = true;
				    	           BitmapFactory.decodeByteArray(b,0,b.length,opt); 
				    	           // Halves each dimension when 4 bytes per pixel would exceed
				    	           // 1,200,000: a 600x600 image (1,440,000) decodes at 300x300,
				    	           // while 500x500 (1,000,000) stays full size.
				    	           if(opt.outHeight*opt.outWidth*4> 800*1500){
				    	        	   opt.inSampleSize = 2; 
				    	           }
				    	           opt.inJustDecodeBounds = false;
				    	           tBitmap = BitmapFactory.decodeByteArray(b,0,b.length,opt);
				    	           if(imageRef.width!=0&&imageRef.height!=0){
				    	        	   bitmap = ThumbnailUtils.extractThumbnail(
			    	        			tBitmap, imageRef.width, imageRef.height,
										ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				    	           }else{
				    	        	   bitmap = tBitmap;
				    	           }
				    	           if (bitmap != null && url != null) {
				    	        		if (imageRef.width != 0&&imageRef.height != 0) {//宽高不为0代表对图片压缩处理
				    	        			// The disk cache keeps the original downloaded bytes,
				    	        			// not the cropped bitmap, even under the sized key.
				    	        			if(mDiskCache!=null)
				    	        				mDiskCache.put(url+imageRef.width+imageRef.height, b);
				    	        			mMemoryCache.put(url+imageRef.width+imageRef.height, bitmap);
				    	        		}
				    	        		else{
				    	        			if(mDiskCache!=null)
				    	        				mDiskCache.put(url, b);
				    	        			mMemoryCache.put(url, bitmap);
				    	        		}
				    	        		isFromNet = true;
				    	        	}
								}
							} catch (OutOfMemoryError e) {
								// A decode that runs out of memory yields a null bitmap, which is
								// still posted back so the UI side reports onError and moves on.
								bitmap = null;
							}
						}

					}
					// The reply carries only the bitmap; the UI side learns which request it
					// answers from mRequestQueue.
					if (mImageManagerHandler != null) {
						Message message = mImageManagerHandler.obtainMessage(
								MSG_REPLY, bitmap);
						mImageManagerHandler.sendMessage(message);
					}
					break;
				case MSG_STOP:
					Log.d("ZZZ", "-------MSG_STOP----");
					Looper.myLooper().quit();
					break;
				default:
					break;
				}
			}

		}
	}

	private Handler mImageLoaderHandler;

	/**
	 * 发送图片加载请求
	 */
	private void sendRequest() {
		// The loader thread is created on the first request and reused afterwards.
		if (mImageLoaderHandler == null) {
			HandlerThread imageLoaderThread = new HandlerThread("image_loader");
			imageLoaderThread.start();
			mImageLoaderHandler = new ImageLoaderHandler(
					imageLoaderThread.getLooper());
		}
		// While a request is in flight new ones stay on the stack; the reply handler calls back
		// here to send the next.
		if (mImageQueue != null&&mImageLoaderIdle&&mImageQueue.size()>0) {
			ImageRef imageRef = mImageQueue.pop();
			Message message = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
					imageRef);
			mImageLoaderHandler.sendMessage(message);
			mImageLoaderIdle = false;
			mRequestQueue.add(imageRef);
		}
	}

	/**
	 * Skips queueImage's de-duplication: all these requests have a null view, so it would make
	 * each drop the others.
	 */
	public void queueImageWithoutImageView(ImageRef imageRef) {
		mImageQueue.push(imageRef);
		sendRequest();
	}

	/** 
	 * 图片加载完成后回到UI线程
	 */
	private Handler mImageManagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_REPLY:
					if (mRequestQueue != null) {
						// Treats the reply as belonging to the oldest in-flight request, which
						// holds because each sent MSG_REQUEST is answered by one MSG_REPLY in
						// order.
						ImageRef imageRef = mRequestQueue.remove();
						if (imageRef != null) {
							if (msg.obj instanceof Bitmap) {
								Bitmap bitmap = (Bitmap) msg.obj;
								// View-less requests get the result straight through onSuccess,
								// even a null bitmap, with no tag check.
								if (imageRef.withoutImageView) {
									if (imageRef.imageLoadListener != null)
										imageRef.imageLoadListener.onSuccess(
												bitmap, imageRef);
									break;
								}
								if ((imageRef.imageView == null)
										|| (imageRef.imageView.getTag() == null)
										|| (imageRef.url == null)) {
									if (imageRef.imageLoadListener != null)
										imageRef.imageLoadListener.onError(
												imageRef.imageView,
												imageRef.position);
									break;
								}
								// A changed tag means the view now shows another URL, so the
								// result is dropped with onError.
								if (imageRef.imageView.getTag() instanceof String
										&& imageRef.url.equals((String) imageRef.imageView
												.getTag())) {// 判断原始位置是否有new
									// 有就忽略这个
									if (bitmap == null) {
										if (imageRef.imageLoadListener != null)
											imageRef.imageLoadListener
													.onError(imageRef.imageView,
															imageRef.position);
									} else {
										setImageBitmap(imageRef, bitmap,
												imageRef.resId,isFromNet);
									}
									isFromNet = false;
								} else {
									if (imageRef.imageLoadListener != null)
										imageRef.imageLoadListener.onError(
												imageRef.imageView,
												imageRef.position);
								}

							} else {
								if (imageRef.imageLoadListener != null)
									imageRef.imageLoadListener.onError(
											imageRef.imageView,
											imageRef.position);
							}
						}
					}
					break;
				default:
					break;
				}
			}
			// Runs for every message, so the next pending request is sent even after an error.
			mImageLoaderIdle = true;
			if (mImageLoaderHandler != null) {
				sendRequest();
			}

		}
	};

	private void setImageBitmap(ImageRef iTem, Bitmap bitmap, int resid,
			boolean isTran) {
		// A null bitmap reports onError and leaves any placeholder in place.
		if (bitmap == null) {
			if (iTem.imageLoadListener != null)
				iTem.imageLoadListener.onError(iTem.imageView, iTem.position);
		} else {
			// Cross-fades from the placeholder resource to the bitmap over 250 ms; without a
			// placeholder id the bitmap is set directly.
			if (isTran && (resid > 0)) {
				Drawable drawableList[] = new Drawable[] {
						mContext.getResources().getDrawable(resid),
						new BitmapDrawable(bitmap) };
				// 输出TransitionDrawable
				TransitionDrawable td = new TransitionDrawable(drawableList);
				td.setCrossFadeEnabled(true);
				iTem.imageView.setImageDrawable(td);
				td.startTransition(250);
			} else {
				iTem.imageView.setImageBitmap(bitmap);
			}
			if (iTem.imageLoadListener != null)
				iTem.imageLoadListener.onSuccess(bitmap, iTem);
		}
	}

	/**
	 * 
	 * byte 返回地址的byte 数据！ 太大OOM
	 */
	private byte[] loadByteArrayFromNetwork(String imageUrl) {
		// Returns the whole body held in memory, or null if connecting or reading throws.
		byte[] retArray = null;
		InputStream input = null;
		URL url = null;
		URLConnection con = null;

		try {
			url = new URL(imageUrl);
			con = url.openConnection();
			con.setDoInput(true);		
			// Connect and read each time out after 10 seconds, which ends in the catch and a null
			// result.
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			con.connect();

			input = con.getInputStream();
			int length = con.getContentLength();
			// An unknown length (-1) reads until the stream ends. Otherwise at most length bytes
			// are read, so a body longer than Content-Length is cut off.
			if (length >= -1) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] temp = new byte[1024];
				int readLen = 0;
				int remaining = length;
				// Each read asks for at most 1024 bytes and never more than remain: a 2500-byte
				// body reads 1024, 1024, then 452.
				while ((length < 0 || remaining > 0)
						&& (readLen = input.read(temp, 0,
								length < 0 ? temp.length : Math.min(temp.length, remaining))) != -1) {
					output.write(temp, 0, readLen);
					remaining -= readLen;
				}
				retArray = output.toByteArray();
			}
			input.close();
		} catch (Exception e) {
			retArray = null;
		}
		return retArray;
	}

	/**
	 * Clears only pending requests; one already on the loader thread still completes and is
	 * delivered.
	 */
	public void stop() {
		mImageQueue.clear();
	}

	/**
	 * Besides clearing pending requests, empties the memory cache and flushes the disk cache.
	 */
	public void destoryLoader() {
		stop();
		mImageQueue.clear();
		mMemoryCache.evictAll();
		if(mDiskCache!=null)
			mDiskCache.flush();

	}
}
