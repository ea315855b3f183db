package com.renrenix.android.domain;

/**
 * One photo of a scenic area, as ParseJson.getPhotosInfo reads it; totalCount is the number of
 * photos in all.
 */
public class SmallPhoto {

	/**
	 * The total over all pages, repeated on each photo as text; use it rather than a page's size
	 * for paging.
	 */
	private String totalCount;
	private String id;
	private String name;
	private String url;

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
