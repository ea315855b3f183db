package com.garvinex.locoso.revise.android.model;

import java.util.List;

/**
 * One company of a company list (search results, nearby and recommended merchants). Filled by
 * Gson, so the field names are the JSON keys. The phone list is preferred over the single tel
 * field; distance is in whole metres and grade is the star rating (3.5 is three and a half stars).
 */
public class CompanyItem {
	/**
	 * A long, so ids beyond the int range fit.
	 */
	private long id;
	private String name;
	private String address;
	private String img;
	private String tel;
	/**
	 * Null when the response has no phone array, so check it before preferring it over tel.
	 */
	private List<String> phone;
	/**
	 * grade is 0 when absent, which reads the same as no stars.
	 */
	private float grade;
	/**
	 * distance is 0 when absent, which reads the same as a merchant at zero metres.
	 */
	private int distance;
	private int isVip;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getImg() {
		return img;
	}

	public String getTel() {
		return tel;
	}

	public List<String> getPhone() {
		return phone;
	}

	public float getGrade() {
		return grade;
	}

	public int getDistance() {
		return distance;
	}

	public int getIsVip() {
		return isVip;
	}
}
