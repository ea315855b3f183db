/*
 * Callback that receives a picked place's point and its name.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import com.amap.api.services.core.LatLonPoint;

public interface PoiSearchListener {
	public void OnPoiSearchListener(LatLonPoint llp, String searchName);
}
