/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: a marker
 * icon, wrapping its Bitmap.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker icon. */
public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
