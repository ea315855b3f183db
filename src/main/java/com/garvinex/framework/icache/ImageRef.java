package com.garvinex.framework.icache;

import android.widget.ImageView;

/**
 * One image request of ImageloadMgr: the image's address, the view it is shown in (none for a
 * download only), the placeholder, the list position, the size to scale it to (0 for its own
 * size) and the listener told of the outcome.
 */
public class ImageRef {

	public ImageView imageView;
	public String url;
	public int resId;
	/**
	 * An Integer, so a request may carry no position at all.
	 */
	public Integer position;
	public int width;
	public int height;
	public ImageloadMgr.OnImageLoadListener imageLoadListener;
	/** true for a download that no view waits for */
	public boolean withoutImageView;

	/**
	 * A request shown in the view at the image's own size. The disk cache is the one the manager
	 * reads through; a request does not keep it.
	 */
	public ImageRef(ImageView imageView, String url, int resId, Integer position,
			ImageloadMgr.OnImageLoadListener imageLoadListener, DiskICache diskCache) {
		// Shown in a view, so withoutImageView is false.
		this(imageView, url, resId, position, imageLoadListener, diskCache, false);
	}

	public ImageRef(ImageView imageView, String url, int resId, Integer position,
			ImageloadMgr.OnImageLoadListener imageLoadListener, DiskICache diskCache,
			boolean withoutImageView) {
		this.imageView = imageView;
		this.url = url;
		this.resId = resId;
		this.position = position;
		this.imageLoadListener = imageLoadListener;
		// width and height stay 0, so the image keeps its own size.
		this.withoutImageView = withoutImageView;
	}

	/**
	 * A request scaled to the given width and height.
	 */
	public ImageRef(ImageView imageView, String url, int resId, int width, int height,
			DiskICache diskCache) {
		this.imageView = imageView;
		this.url = url;
		this.resId = resId;
		// Scaled requests always carry position 0.
		this.position = 0;
		this.width = width;
		this.height = height;
	}
}
