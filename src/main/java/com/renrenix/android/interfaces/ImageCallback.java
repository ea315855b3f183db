/*
 * Delivers a loaded drawable with its target view and url, so callers can match them.
 */
package com.renrenix.android.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

//图片加载完成后的回调
public interface ImageCallback {
	public void loadDrawable(final Drawable d, final ImageView imageView,
			final String imageUrl);
}
