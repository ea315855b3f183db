/*
 * Receives a place search outcome: a found flag plus the AMap POI result.
 */
package com.garvinex.locoso.revise.android.ui.search;

import com.amap.api.services.poisearch.PoiResult;

public abstract interface AutonaviSearchResultListener {
	public void OnSearchResult(Boolean is_found, PoiResult search_found);
}
