/*
 * Loads one image into an ImageView through ImageFetcher with a memory cache. setParm builds cache
 * settings under "cimages", sized at a quarter of app memory. It then creates the fetcher with a
 * placeholder drawable and starts the load. doImageCacheAction passes progress, the finished
 * bitmap, or null on error to an optional listener. setParm must run first, because
 * doImageCacheAction and getKey use the fields it sets; cleanCache does nothing before then.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.renrenix.android.util.LogUtil;
import com.garvinex.framework.bitmapfun.ImageCache;
import com.garvinex.framework.bitmapfun.ImageFetcher;
import com.garvinex.framework.bitmapfun.ImageWorker;
import com.garvinex.locoso.revise.android.R;

public class ImageLoader {
	ImageResultListener callBack;
	ImageCache.ImageCacheParams cacheParams;
	private ImageFetcher mImageWorker;

	/**
	 * Each call builds a new cache setup and fetcher, replacing those from any earlier call.
	 */
	public void setParm(Context context,String imageUrl,ImageView iv){
		cacheParams = new ImageCache.ImageCacheParams(context,
				"cimages");
		cacheParams.setMemCacheSizePercent(context,
		0.25f); // Set memory cache to 25% of app memory
		cacheParams.memoryCacheEnabled = true;
		mImageWorker = new ImageFetcher(context, 600);
		mImageWorker.addImageCache(cacheParams);
		mImageWorker.setLoadingImage(R.drawable.att_company_item_iv_default);
		doImageCacheAction(imageUrl,iv);
	}
	
	public void setCallBack(ImageResultListener callBack) {
		this.callBack=callBack;
	}
	
	public void cleanCache(){
		if (mImageWorker!=null) {
			mImageWorker.clearCache();
		}
	}
	/**
	 * Needs setParm to have run, since cacheParams is set nowhere else.
	 */
	public String getKey(){
		LogUtil.d("cacheParams", cacheParams.getkey());
		return cacheParams.getkey();
	}
	/**
	 * Needs mImageWorker from setParm. Register the listener with setCallBack beforehand, or early
	 * progress is not reported.
	 */
	public void doImageCacheAction(String imageUrl, ImageView iv) {
		mImageWorker.loadImage(imageUrl, iv, new ImageWorker.LoadImageCallBack() {

			@Override
			public void loadingImage(int currentProgress) {
				if (callBack!=null) {
					callBack.ImageProgressCallBack(currentProgress);
				}
			}

			@Override
			public void loadImageProgressAble(boolean progressAble) {

			}

			@Override
			public void loadImageCompleted(ImageView imageView, Bitmap bitmap) {
				LogUtil.v("loadImageCompleted","loadImageCompleted");
				if (callBack!=null) {
					callBack.ImageCallBack(bitmap);
				}
				// Once an image arrives the view is made visible and clickable, whether or not a
				// listener is set.
				imageView.setVisibility(View.VISIBLE);
				imageView.setClickable(true);
			}

			@Override
			public void loadError() {
				// An error is reported to the listener as a null bitmap, and the view's visibility
				// is left unchanged.
				LogUtil.v("loadError","loadError");
				if (callBack!=null) {
					callBack.ImageCallBack(null);
				}
			}
		});
	}
	
	public interface ImageResultListener{
		public void ImageProgressCallBack(int progress);
		public void ImageCallBack(Bitmap bitmap);
	}
}
