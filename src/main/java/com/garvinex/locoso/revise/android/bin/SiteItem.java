package com.garvinex.locoso.revise.android.bin;

/**
 * A web site of the site guide: its name and wap address.
 */
public class SiteItem {
	private String name;
	/**
	 * Both are text and unchecked, and null until set.
	 */
	private String wapurl;

	public void setName(String name) {
		this.name = name;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}
}
