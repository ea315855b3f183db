package com.renrenix.android.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the device's screen.
 */
public class DeviceTools {

	/**
	 * { width, height } of the screen in pixels, for the context's current orientation.
	 */
	public static int[] getDeviceInfo(Context context) {
		// Width and height swap when the screen rotates, so read them again after a rotation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
