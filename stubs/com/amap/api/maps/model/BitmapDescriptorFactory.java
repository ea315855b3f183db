/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: makes marker
 * icons from a Bitmap or from one of the app's image resources (decoded with the application's
 * resources).
 */
package com.amap.api.maps.model;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Makes marker icons. */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	/** The image resource resId (drawable or raw) of the running application. */
	public static BitmapDescriptor fromResource(int resId) {
		Application app = ActivityThread.currentApplication();
		return new BitmapDescriptor(BitmapFactory.decodeResource(app.getResources(), resId));
	}
}
