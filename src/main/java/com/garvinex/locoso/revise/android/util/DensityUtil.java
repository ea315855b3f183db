package com.garvinex.locoso.revise.android.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of a context.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, for example 5dp at density 1.5 gives 8px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 7.5 + 0.5 = 8.
		return (int) (dpValue * scale + 0.5f);
	}
}
