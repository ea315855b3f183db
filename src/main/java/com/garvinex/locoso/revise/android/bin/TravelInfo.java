/*
 * Keeps a trip's fields exactly as they arrive, each stored by a setter without checking. Numbers
 * such as days and the two prices stay strings, so "1000" and "1,000" would both be kept exactly
 * as sent, and any sum or comparison needs parsing first. Fields that were never set read as null.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A trip offered by a travel agency ("TravelInfo"), every value as text.
 */
public class TravelInfo {
	private String id;
	private String isyh;
	private String title;
	private String cat_id;
	private String user_id;
	private String qc;
	private String jc;
	private String bm;
	private String days;
	/**
	 * price and price1 are two independent strings; nothing here relates them or chooses between
	 * them.
	 */
	private String price;
	private String price1;
	private String tour_date;
	private String summary;
	private String xc;
	private String ts;
	private String fy;
	private String images;
	/**
	 * tels is a single string, unlike TravelAgencyInfo's phones array, so splitting out several
	 * numbers is left to whoever reads it.
	 */
	private String tels;

	public void setId(String id) {
		this.id = id;
	}

	public void setIsyh(String isyh) {
		this.isyh = isyh;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setQc(String qc) {
		this.qc = qc;
	}

	public void setJc(String jc) {
		this.jc = jc;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setXc(String xc) {
		this.xc = xc;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setFy(String fy) {
		this.fy = fy;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setTels(String tels) {
		this.tels = tels;
	}
}
