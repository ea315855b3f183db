/*
 * Callback pair for bitmap loading: one method receives the result, the other takes no argument.
 */
package com.renrenix.android.interfaces;

import android.graphics.Bitmap;

public interface LoadImageCallback {
	public void onImageLoaded(Bitmap b);

	public void beforeImageLoaded();
}
