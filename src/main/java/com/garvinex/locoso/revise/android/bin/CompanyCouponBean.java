/*
 * Holds one coupon record entirely as strings, each stored untouched by its setter. Ids, times and
 * flags such as isShow and isVirtual all stay text, so turning them into numbers, dates or
 * booleans happens outside this class. A value that was never set stays null. Being Serializable,
 * the record can travel inside a Bundle or be written with Java serialization.
 */
package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;

/**
 * A coupon of a company ("ryEntCoupons" of the company detail answer).
 */
public class CompanyCouponBean implements Serializable {
	/**
	 * Fixed serialization version; altering it breaks reading beans that were serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String oId;
	private String ryId;
	private String type;
	private String details;
	private String img;
	private String url;
	private String dataFrom;
	private String startTime;
	private String endTime;
	private String insertTime;
	/**
	 * isShow and isVirtual are Strings, not booleans: whatever text arrives is stored unchanged,
	 * so callers must compare it as text.
	 */
	private String isShow;
	private String isVirtual;
	private String ryEntInfo;
	private String smsInfo;
	private String spare1;
	private String spare2;

	public void setId(String id) {
		this.id = id;
	}

	public void setoId(String oId) {
		this.oId = oId;
	}

	public void setRyId(String ryId) {
		this.ryId = ryId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setIsVirtual(String isVirtual) {
		this.isVirtual = isVirtual;
	}

	public void setRyEntInfo(String ryEntInfo) {
		this.ryEntInfo = ryEntInfo;
	}

	public void setSmsInfo(String smsInfo) {
		this.smsInfo = smsInfo;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}
}
