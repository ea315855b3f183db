/*
 * Carries the store card's goods as five strings, each stored as given by its setter; id can be
 * set but has no getter.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * The goods shown on the home store card ("storeInfo").
 */
public class MainVPStoreBean {
	private String id;
	private String name;
	private String img;
	private String intro;
	/**
	 * price stays text, so "12.50" and "12.5" count as different values here, and any sum needs
	 * parsing first.
	 */
	private String price;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
