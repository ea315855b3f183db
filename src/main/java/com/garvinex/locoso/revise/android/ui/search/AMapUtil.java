package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;

import com.amap.api.maps.AMap;

/**
 * Checks before the map screens move the camera or draw on the map.
 */
public class AMapUtil {

	/**
	 * True when the map exists; otherwise tells the user that the map is not ready and gives
	 * false.
	 */
	public static boolean checkReady(Context context, AMap aMap) {
		// A false result means the caller should skip its map step, and the toast is all the user
		// sees.
		if (aMap == null) {
			ToastUtil.show(context, "地图还没有准备好");
			return false;
		}
		return true;
	}
}
