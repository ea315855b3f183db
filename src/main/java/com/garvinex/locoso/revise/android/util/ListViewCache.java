/*
 * Loads remote bitmaps through the shared ImageCache and keeps those near the visible rows of a
 * ListView, GridView or Gallery in a MemoryCache keyed by adapter position. The adapter calls
 * setImage for each row, which tags the ImageView with its position and records its URL without
 * loading anything. The scroll listener installed by bindFreeViewImage then runs a pass when the
 * item count changes, after hideToVisible, or when scrolling stops. Each pass drops bitmaps
 * outside a margin around the visible range and reloads the positions inside it, finding each
 * ImageView by its position tag. The single-image helpers bypass the positional cache, and destory
 * releases both that cache and the last single image.
 */
package com.garvinex.locoso.revise.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvinex.framework.bitmap_cache.ImageCache;
import com.garvinex.framework.bitmap_cache.ImageCache.ImageCallback;

import java.io.File;

public class ListViewCache {

	/**
	 * Created by the first setter that receives a non-null view and shared by every attached view;
	 * setImage and the scroll passes dereference it, so a view must be attached before they run.
	 */
	private MemoryCache tempMemoryCache = null;

	private ListView listView;

	private GridView gridView;
	
	/**
	 * Set by hideToVisible and consumed by the next onScroll that sees an unchanged item count,
	 * which forces one extra free-and-reload pass.
	 */
	private boolean isReLoadImage = false;

	/**
	 * Last bitmap returned at once by setSimpleImage, kept so destorySimple can recycle it.
	 */
	private Bitmap simpleCachedImage = null;
	
	private ImageCache imageCache;
	
	private Gallery gallery;
	
	/**
	 * Leaves tempMemoryCache null until a setMemoryCache call attaches a view, so until then only
	 * the single-image methods can be used.
	 */
	public ListViewCache(Context context) {
		imageCache = ImageCache.getInstance(context);
	}
	
	public ListViewCache(Context context , Gallery gallery){
		imageCache = ImageCache.getInstance(context);
		setMemoryCacheGalleryView(gallery);
	}
	
	public ListViewCache(Context context ,GridView gridView) {
		imageCache = ImageCache.getInstance(context);
		setMemoryCacheGrideView(gridView);
	}
	
	public ListViewCache(Context context,ListView Cache_ListView) {
		imageCache = ImageCache.getInstance(context);
		setMemoryCacheListView(Cache_ListView);
	}

	/**
	 * Unlike the grid and list setters, installs no scroll listener, so the caller must call
	 * freeGalleryImage itself to trim and reload.
	 */
	public void setMemoryCacheGalleryView(Gallery gallery){
		this.gallery=gallery;
		if (this.gallery != null && tempMemoryCache == null) {
			tempMemoryCache = new MemoryCache();
		}
	}
	
	public void setMemoryCacheGrideView(GridView gridView) {
		this.gridView = gridView;
		if (this.gridView != null) {
			if (tempMemoryCache == null) {
				tempMemoryCache = new MemoryCache();
			}
			// setOnScrollListener replaces any listener already on the grid, since AbsListView
			// holds just one.
			bindFreeViewImage(this.gridView);
		}
	}

	public void setMemoryCacheListView(ListView Cache_ListView) {
		this.listView = Cache_ListView;
		if (listView != null) {
			if (tempMemoryCache == null) {
				tempMemoryCache = new MemoryCache();
			}
			bindFreeViewImage(listView);
		}
	}
	
	/**
	 * Frees bitmaps outside the exact visible range, with no margin, and reloads nothing.
	 */
	private void freeImage() {
		if (listView != null && tempMemoryCache != null) {
			int count = listView.getAdapter().getCount();
			int start_index = listView.getFirstVisiblePosition();
			int end_Index = listView.getLastVisiblePosition();
			tempMemoryCache.freeImage(0, start_index - 1);
			tempMemoryCache.freeImage(end_Index+1, count);
		}
	}
	/**
	 * 释放已经绑定的
	 */
	public void freeGalleryImage(){
		// Trims with no margin, then reloads exactly the visible positions; tempMemoryCache must
		// exist, which the Gallery constructor or setter ensures.
		if (gallery !=null && gallery.getAdapter() !=null) {
			int start_index = gallery.getFirstVisiblePosition();
			int end_Index = gallery.getLastVisiblePosition();
			int count = gallery.getAdapter().getCount();
			tempMemoryCache.freeImage(0, start_index - 1);
			tempMemoryCache.freeImage(end_Index + 1, count);
			reLoadImage(gallery, start_index, end_Index);
		}
	}
	
	public void hideToVisible(View tempView){
		if (tempView != null) {
			tempView.setVisibility(View.VISIBLE);
		}
		// Only raises the flag; the reload itself happens on the next onScroll callback whose item
		// count is unchanged.
		isReLoadImage = true;
	}
	
	public void visibleToHide(View tempView){
		if (tempView !=null) {
			tempView.setVisibility(View.GONE);
		}
		// Recycles every cached bitmap and clears the URL map, so rows must call setImage again
		// before any pass can reload them.
		freeAllImage();
	}
	
	public void bindFreeViewImage(GridView temp_GridView) {
		OnScrollListener onScrollListener = new OnScrollListener() {

			// Per-listener copy of the last totalItemCount seen; because it starts at 0, the first
			// onScroll that reports any items triggers a pass.
			private int oldCount = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A changed item count, for example after rows are appended, forces a pass;
				// otherwise a pending hideToVisible flag does.
				if (oldCount != totalItemCount) {
					oldCount = totalItemCount;
					clearFreeGridViewBitMap();
				}else if (isReLoadImage) {
					isReLoadImage = false;
					clearFreeGridViewBitMap();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Touch scrolling and flinging do nothing, so trimming and reloading wait
					// until scrolling stops.
					clearFreeGridViewBitMap();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				case OnScrollListener.SCROLL_STATE_FLING:
					
					break;
				}
			}
		};
		temp_GridView.setOnScrollListener(onScrollListener);
	}


	public void bindFreeViewImage(ListView temp_ListView) {
		// Same logic as the GridView listener, but calling the list variant of the pass.
		OnScrollListener onScrollListener = new OnScrollListener() {

			private int oldCount = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (oldCount != totalItemCount) {
					oldCount = totalItemCount;
					clearFreeListViewBitMap();
				}else if (isReLoadImage) {
					isReLoadImage = false;
					clearFreeListViewBitMap();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					clearFreeListViewBitMap();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
		};
		temp_ListView.setOnScrollListener(onScrollListener);
	}

	/**
	 * 释放gridView可视范围以外的图片, 并重新加载可视范围附近的图片
	 */
	private void clearFreeGridViewBitMap() {
		// Keeps a margin around the visible cells: with first 10, last 15 and 40 items, it calls
		// freeImage(0, 7) and freeImage(18, 40), then reloads positions 8 through 17. The grid
		// needs an adapter.
		if (gridView != null) {
			int start_index = gridView.getFirstVisiblePosition();
			int end_Index = gridView.getLastVisiblePosition();
			int count = gridView.getAdapter().getCount();
			tempMemoryCache.freeImage(0, start_index - 3);
			tempMemoryCache.freeImage(end_Index + 3, count);
			reLoadImage(gridView, start_index - 2, end_Index + 2);
		}
	}

	/**
	 * 释放listView可视范围以外的图片, 并重新加载可视范围附近的图片
	 */
	private void clearFreeListViewBitMap() {
		// Same margins as the grid pass: with first 0, last 6 and 30 items, it calls freeImage(0,
		// -3) and freeImage(9, 30), then reloads from -2 to 8.
		if (listView != null) {
			int start_index = listView.getFirstVisiblePosition();
			int end_Index = listView.getLastVisiblePosition();
			int count = listView.getAdapter().getCount();
			tempMemoryCache.freeImage(0, start_index - 3);
			tempMemoryCache.freeImage(end_Index + 3, count);
			reLoadImage(listView, start_index - 2, end_Index + 2);
		}
	}

	private void reLoadImage(final View tempView, final int start_index ,
			final int end_Index) {
		// The range is inclusive; a position with no recorded URL passes a null URL on to
		// loadImage.
		for (int i = start_index; i <= end_Index; i++) {
			final Integer key = i;
			String imageUrl = tempMemoryCache.getImageKey(key);
			loadImage(imageUrl, key, tempView);
		}
	}

	private void loadImage(String imageUrl, final Integer key,final View tempView) {
        // A bitmap already held for the position is applied straight from memory; otherwise
        // ImageCache fetches it and the callback applies it.
        if (key != null && !tempMemoryCache.containsKey(key)) {
    		imageCache.getBitmap(imageUrl, new ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// The lookup uses the Integer position tag set in setImage; if the row view
					// has since been rebound to another position, nothing matches and the bitmap
					// is neither shown nor cached.
					ImageView tempImageView=(ImageView)tempView.findViewWithTag(key);
					if (tempImageView !=null && bitmap !=null) {
						tempImageView.setImageBitmap(bitmap);
						// destory may have nulled the cache before this callback runs.
						if (tempMemoryCache !=null) {
							tempMemoryCache.putBitmap(key, bitmap);
						}
					}
				}
			}, 1);
		} else {
			ImageView tempImageView=(ImageView)tempView.findViewWithTag(key);
			if (tempImageView !=null && tempMemoryCache.getBitmap(key) !=null) {
				tempImageView.setImageBitmap(tempMemoryCache.getBitmap(key));
			}
		}
	}

	/**
	 * 设置, 图片瀑布显示效果
	 */
	public void setImage(int position, String imageUrl, ImageView imageView,
			Bitmap deafultBitmap) {
		if (imageUrl != null && imageUrl.indexOf("http://") != -1) {
			Integer key = position;
			imageView.setTag(key);
			if(deafultBitmap != null){
				imageView.setImageBitmap(deafultBitmap);
			}
			// The first URL recorded for a position wins; a different URL for the same position is
			// ignored until freeAllImage clears the map.
			if (!tempMemoryCache.contains_imageKey(key)) {
				tempMemoryCache.putKey(key, imageUrl);
			}
		}
	}
	
	/**
	 * 加载单张图片, 未取到时显示默认图片
	 */
	public void setSimpleImage(String imageUrl, final ImageView imageView , int defaultBitMap) {
		if (imageUrl != null && imageUrl.indexOf("http://") != -1) {
			// A non-null return is shown immediately; on null the default resource is shown, and
			// the callback sets the bitmap if it arrives later.
			simpleCachedImage = imageCache.getBitmap(imageUrl, new ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if (imageView !=null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}, 1);
			
			if (simpleCachedImage != null) {
				imageView.setImageBitmap(simpleCachedImage);
			}else {
				imageView.setImageResource(defaultBitMap);
			}
		}
	}
	
	/**
	 * 取本地的文件
	 */
	public File getLocalFile(String url) {
		return imageCache.getLocalFile(url);
	}
	
	/**
	 * 销毁simplebitmap 数据
	 */
	public void destorySimple() {
		// Guarded, so a second call or an already recycled bitmap does nothing.
		if (simpleCachedImage != null && !simpleCachedImage.isRecycled()) {
			simpleCachedImage.recycle();
			simpleCachedImage = null;
		}
	}
	
	public Bitmap getSimpleImage(String imageUrl , ImageCallback imageCallback) {
		if (imageUrl != null && imageUrl.indexOf("http://") != -1) {
			Bitmap tempCachedImage = imageCache.getBitmap(imageUrl, imageCallback, 1);
			if (tempCachedImage != null) {
				return tempCachedImage;
			}
		}
		return null;
	}
	
	public Bitmap getPicMap(String imageUrl , ImageCallback imageCallback) {
		if (imageUrl != null && imageUrl.indexOf("http://") != -1) {
			Bitmap tempCachedImage = imageCache.getBitmap(imageUrl, imageCallback, -1);
			if (tempCachedImage != null) {
				return tempCachedImage;
			}
		}
		return null;
	}
	
	public Bitmap getSmallPicMap(String imageUrl, ImageCallback imageCallback , int size){
		if (imageUrl != null && imageUrl.indexOf("http://") != -1) {
			Bitmap tempCachedImage = imageCache.getSmallBitmap(imageUrl, imageCallback, size);
			if (tempCachedImage != null) {
				return tempCachedImage;
			}
		}
		return null;
	}
	
	public Bitmap getSingleBitMap(String url, int options) {
		return imageCache.getLocalFileBitmap(url, options);
	}

	public void freeAllImage() {
		if (tempMemoryCache != null) {
			tempMemoryCache.freeAllImage();
		}
	}

	/**
	 * The scroll listeners stay installed and still dereference tempMemoryCache, so a view must be
	 * reattached through a setter before they fire again.
	 */
	public void destory() {
		if (tempMemoryCache != null) {
			tempMemoryCache.destory();
			tempMemoryCache = null;
		}
		destorySimple();
	}

}
