/*
 * Carries one deal or coupon record; every field is filled through a setter that stores the value
 * as given, with no check or conversion. Prices are doubles and counts and flags are ints, so a
 * value never set reads as 0 or 0.0 rather than null, while the string fields stay null. Because
 * the class is Serializable, a whole bean can be written with Java serialization or put in an
 * Android Bundle as a Serializable extra.
 */
package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;

/**
 * A group-buy deal or coupon of a company (dpgroup, dpcoupon of the company detail answer).
 */
public class CBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes beans serialized under the old
	 * value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String deal_id;
	private String title;
	private String description;
	/**
	 * list_price and current_price are doubles, so amounts carry binary floating-point rounding;
	 * for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double list_price;
	private double current_price;
	private long id;
	private int purchase_count;
	private String publish_date;
	private String details;
	private String purchase_deadline;
	private String image_url;
	private String s_image_url;
	/**
	 * The three is_ flags are ints rather than booleans, so whatever number the source sends is
	 * kept as is; nothing here maps it to true or false.
	 */
	private int is_popular;
	private int is_reservation_required;
	private int is_refundable;
	private String notice;
	private String deal_url;
	private String deal_h5_url;

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setList_price(double list_price) {
		this.list_price = list_price;
	}

	public void setCurrent_price(double current_price) {
		this.current_price = current_price;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPurchase_count(int purchase_count) {
		this.purchase_count = purchase_count;
	}

	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setPurchase_deadline(String purchase_deadline) {
		this.purchase_deadline = purchase_deadline;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setS_image_url(String s_image_url) {
		this.s_image_url = s_image_url;
	}

	public void setIs_popular(int is_popular) {
		this.is_popular = is_popular;
	}

	public void setIs_reservation_required(int is_reservation_required) {
		this.is_reservation_required = is_reservation_required;
	}

	public void setIs_refundable(int is_refundable) {
		this.is_refundable = is_refundable;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setDeal_url(String deal_url) {
		this.deal_url = deal_url;
	}

	public void setDeal_h5_url(String deal_h5_url) {
		this.deal_h5_url = deal_h5_url;
	}
}
