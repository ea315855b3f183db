package com.renrenix.android.domain;

import java.util.List;

/**
 * One page of a scenic list, read by Gson: TCount is the number of scenic areas in all pages,
 * result the areas of this page.
 */
public class ScenicList {

	/**
	 * The total over all pages, as text, and not the size of result.
	 */
	private String TCount;// 总数
	private List<ScenicItem> result;

	public String getTCount() {
		return TCount;
	}

	public List<ScenicItem> getResult() {
		return result;
	}
}
