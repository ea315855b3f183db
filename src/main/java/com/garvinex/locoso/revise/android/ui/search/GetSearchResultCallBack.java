/*
 * Extends CommonCallBack with a callback that reports the local search result count.
 */
package com.garvinex.locoso.revise.android.ui.search;

interface GetSearchResultCallBack extends CommonCallBack{
	public void loacalDataSize(int SearchResultSize);
}
