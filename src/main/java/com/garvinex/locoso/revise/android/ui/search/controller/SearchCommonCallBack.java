package com.garvinex.locoso.revise.android.ui.search.controller;

/**
 * Told the outcome of a search step: the category list that GetAllCategories loaded, or the
 * ScreenInfo that a filter dialog updated.
 */
public interface SearchCommonCallBack {
	/**
	 * Each caller casts object to whatever its own step produces.
	 */
	void searchCommonCall(Object object);
}
