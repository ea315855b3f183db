package com.garvinex.locoso.revise.android.ui.person.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small helpers for the share screens: dp to pixels, and decoding the picture to share from a
 * file.
 */
public class ShareUtils {

	/**
	 * Converts dp to pixels for the screen's density, rounded to the nearest pixel.
	 */
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5, where a plain cast would give 4.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Decodes the picture at path at full size; null when the file is missing or not an image.
	 */
	public static Bitmap getBitmap(String path) {
		return getBitmap(path, 1);
	}

	/**
	 * Decodes the picture at path, keeping one pixel in sampleSize each way (2 gives a quarter of
	 * the pixels); used to retry when the full-size picture does not fit in memory.
	 */
	public static Bitmap getBitmap(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder rounds this down to a power of two, and a value of 1 or less decodes at full
		// size.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
