/*
 * Holds one review-site shop answer as plain mutable fields that are written through setters. Only
 * two fields can be read back: the businesses list through getBusinesses and the small photo
 * address through getS_photo_url. Nothing in the class marks whether an instance is the whole
 * answer, one business or one deal, so the caller must know which level it holds to know which
 * fields were set. Every field keeps Java's default (null, 0 or 0.0) until its setter runs, except
 * businesses, which starts as an empty list.
 */
package com.garvinex.locoso.revise.android.ui.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop on the review site, as CompanyDetailJson_new parses it. The same class holds the whole
 * answer (status, counts and the list of businesses), one business (its names, place, ratings,
 * photos, coupon and deals) and one deal of a business (id, description, url).
 */
public class DZShopDetailInfo {
	/**
	 * Answer-level fields. They stay null or 0 on any instance whose setters for them were never
	 * called.
	 */
	private String status;
	private int total_count;
	private int count;
	/**
	 * Empty until an answer with businesses is parsed.
	 */
	private List<DZShopDetailInfo> businesses = new ArrayList<DZShopDetailInfo>();
	/**
	 * Business-level fields start here. The business id is an int, unlike the String id of a deal
	 * further down.
	 */
	private int business_id;
	private String name;
	private String branch_name;
	private String address;
	private String telephone;
	private String city;
	/**
	 * The setters store the caller's array reference without copying it, so later changes to that
	 * array also show here.
	 */
	private String[] regions;
	private String[] categories;
	/**
	 * Until they are set, both coordinates are 0.0, and that value alone can't tell an unset
	 * position from a real point at 0,0.
	 */
	private double latitude;
	private double longitude;
	private double avg_rating;
	private String rating_img_url;
	private String rating_s_img_url;
	private double product_grade;
	private double decoration_grade;
	private double service_grade;
	private int review_count;
	private int avg_price;
	private String business_url;
	private String photo_url;
	private String s_photo_url;
	/**
	 * These are ints, not booleans, and the class gives their values no meaning of its own.
	 */
	private int has_coupon;
	private int coupon_id;
	private String coupon_description;
	private String coupon_url;
	private int has_deal;
	private int deal_count;
	/**
	 * Unlike businesses, this starts as null, so code reading it must expect null whenever
	 * setDeals never ran.
	 */
	private List<DZShopDetailInfo> deals;
	/**
	 * Deal-level fields: a deal's String id, its description and its url.
	 */
	private String id;
	private String description;
	private String url;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the live list, not a copy, so adding to or removing from it changes this object.
	 */
	public List<DZShopDetailInfo> getBusinesses() {
		return businesses;
	}

	/**
	 * Replaces the list with the caller's reference, which may be null; after a null,
	 * getBusinesses gives null as well.
	 */
	public void setBusinesses(List<DZShopDetailInfo> businesses) {
		this.businesses = businesses;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRegions(String[] regions) {
		this.regions = regions;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAvg_rating(double avg_rating) {
		this.avg_rating = avg_rating;
	}

	public void setRating_img_url(String rating_img_url) {
		this.rating_img_url = rating_img_url;
	}

	public void setRating_s_img_url(String rating_s_img_url) {
		this.rating_s_img_url = rating_s_img_url;
	}

	public void setProduct_grade(double product_grade) {
		this.product_grade = product_grade;
	}

	public void setDecoration_grade(double decoration_grade) {
		this.decoration_grade = decoration_grade;
	}

	public void setService_grade(double service_grade) {
		this.service_grade = service_grade;
	}

	public void setReview_count(int review_count) {
		this.review_count = review_count;
	}

	public void setAvg_price(int avg_price) {
		this.avg_price = avg_price;
	}

	public void setBusiness_url(String business_url) {
		this.business_url = business_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getS_photo_url() {
		return s_photo_url;
	}

	public void setS_photo_url(String s_photo_url) {
		this.s_photo_url = s_photo_url;
	}

	public void setHas_coupon(int has_coupon) {
		this.has_coupon = has_coupon;
	}

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCoupon_description(String coupon_description) {
		this.coupon_description = coupon_description;
	}

	public void setCoupon_url(String coupon_url) {
		this.coupon_url = coupon_url;
	}

	public void setHas_deal(int has_deal) {
		this.has_deal = has_deal;
	}

	public void setDeal_count(int deal_count) {
		this.deal_count = deal_count;
	}

	public void setDeals(List<DZShopDetailInfo> deals) {
		this.deals = deals;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
