package com.garvinex.locoso.revise.android.util;

import android.content.Context;

/**
 * Sizes for gallery items.
 */
public class GalleryUtil {

	/**
	 * dp converted to whole pixels on this screen, as DensityUtil.dip2px does.
	 */
	public static int dip2px(Context context, int dp) {
		// The int is widened to float, so the result equals DensityUtil.dip2px.
		return DensityUtil.dip2px(context, dp);
	}
}
