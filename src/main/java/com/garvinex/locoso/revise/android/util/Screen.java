package com.garvinex.locoso.revise.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * Size and density of the screen. getInstance(Activity) reads them from an activity's display;
 * until some activity has done so, the getters answer from the system's display metrics.
 */
public class Screen {

	private static Screen instance;
	private static DisplayMetrics metrics;

	private Screen() {
	}

	/**
	 * Reads the metrics of the activity's display, which later getters return.
	 */
	public static synchronized Screen getInstance(Activity activity) {
		// The metrics are static, so every call replaces them with this activity's, even when the
		// instance already exists.
		if (instance == null) {
			instance = new Screen();
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		metrics = dm;
		return instance;
	}

	private static DisplayMetrics metrics() {
		// Read into a local once so the null check and the return see the same value.
		DisplayMetrics dm = metrics;
		// Before any getInstance, the system's metrics stand in; they describe the whole display,
		// not a particular window.
		return dm != null ? dm : Resources.getSystem().getDisplayMetrics();
	}

	/** Width in pixels. */
	public static float getScreenWidth() {
		return metrics().widthPixels;
	}

	/** Height in pixels. */
	public static float getScreenHeight() {
		return metrics().heightPixels;
	}

	/** Pixels per dp, for example 1.5 or 2.0. */
	public static float getDensity() {
		return metrics().density;
	}

	/**
	 * Height of the status bar in pixels, from the system's status_bar_height; 0 when the system
	 * has none.
	 */
	public static int getStateBarHeight() {
		Resources res = Resources.getSystem();
		// An id of 0 means the platform has no such dimension.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** dp to pixels with this screen's density, rounded. */
	public static int dip2px(float dpValue) {
		// Adding 0.5 before truncating rounds half up for positive values: 3 dp at density 1.5 is
		// 4.5, giving 5.
		return (int) (dpValue * getDensity() + 0.5f);
	}

	/** dp to pixels with the density of context's screen, rounded. */
	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/**
	 * A map marker icon: the drawable resId drawn at width x height pixels.
	 */
	public static BitmapDescriptor getBitmapDescriptorDrawable(Context context, int resId,
			int width, int height) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// createBitmap rejects zero or negative sizes, so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable is stretched to the full bitmap, whatever its own aspect ratio.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
