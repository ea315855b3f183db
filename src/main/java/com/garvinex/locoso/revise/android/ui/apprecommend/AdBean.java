package com.garvinex.locoso.revise.android.ui.apprecommend;

/**
 * One ad of the app recommendation gallery: its id and the address of its picture.
 */
public class AdBean {
	private long id;
	private String image;

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
