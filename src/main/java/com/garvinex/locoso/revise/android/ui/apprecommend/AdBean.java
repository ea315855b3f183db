package com.garvinex.locoso.revise.android.ui.apprecommend;

/**
 * One ad of the app recommendation gallery: the id of its app and the address of its picture.
 */
public class AdBean {
	/**
	 * The activity reads this with getLong, so an ad without "id" fails its whole reply.
	 */
	private long id;
	private String image;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
