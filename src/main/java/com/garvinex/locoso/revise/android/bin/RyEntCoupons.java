/*
 * Carries one coupon record as plain strings, including source, details, start, end and insert
 * times, image, URL, SMS text, type and two spare slots. Nothing is parsed or checked. Each setter
 * stores its argument, each getter returns it, and every field is null until set.
 */
package com.garvinex.locoso.revise.android.bin;

public class RyEntCoupons {

	/**
	 * The fields have package access, so code in this package can read or write them without going
	 * through the accessors.
	 */
	String entDataFrom;
	String entdetails;
	String entEndTime;
	String entId;
	String entImg;
	String entInsertTime;
	String entIsShow;
	String entVirtual;
	String entSmsInfo;
	String entRvEntInfo;
	String entRyId;
	String entSpare1;
	String entSpare2;
	String entStartTime;
	String entType;
	String entOid;
	String entUrl;

	/**
	 * Accessor names drop the ent prefix of the field they reach: setDataFrom writes entDataFrom.
	 */
	public void setDataFrom(String entDataFrom) {
		this.entDataFrom = entDataFrom;
	}

	public String getDataFrom() {
		return entDataFrom;
	}

	/**
	 * These names stay lower-case after set and get, unlike the other accessors, so callers must
	 * match this exact spelling.
	 */
	public void setdetails(String entdetails) {
		this.entdetails = entdetails;
	}

	public String getdetails() {
		return entdetails;
	}

	public void setEndTime(String entEndTime) {
		this.entEndTime = entEndTime;
	}

	public String getEndTime() {
		return entEndTime;
	}

	public void setId(String entId) {
		this.entId = entId;
	}

	public String getId() {

		return entId;
	}

	public void setImg(String entImg) {

		this.entImg = entImg;
	}

	public String getImg() {

		return entImg;
	}

	public void setInsertTime(String entInsertTime) {

		this.entInsertTime = entInsertTime;
	}

	public String getInsertTime() {

		return entInsertTime;
	}

	public void setIsShow(String entIsShow) {

		this.entIsShow = entIsShow;
	}

	public String getIsShow() {
		return entIsShow;
	}

	public void setVirtual(String entVirtual) {

		this.entVirtual = entVirtual;
	}

	public String getVirtual() {
		return entVirtual;
	}

	public void setSmsInfo(String entSmsInfo) {

		this.entSmsInfo = entSmsInfo;

	}

	public String getSmsInfo() {

		return entSmsInfo;
	}

	public void setRvEntInfo(String entRvEntInfo) {

		this.entRvEntInfo = entRvEntInfo;
	}

	public String getRvEntInfo() {

		return entRvEntInfo;
	}

	public void setRyId(String entRyId) {

		this.entRyId = entRyId;
	}

	public String getRyId() {

		return entRyId;
	}

	public void setSpare1(String entSpare1) {

		this.entSpare1 = entSpare1;
	}

	public String getSpare1() {

		return entSpare1;
	}

	public void setSpare2(String entSpare2) {

		this.entSpare2 = entSpare2;
	}

	public String getSpare2() {

		return entSpare2;
	}

	public void setStartTime(String entStartTime) {

		this.entStartTime = entStartTime;
	}

	public String getStartTime() {

		return entStartTime;
	}
	/**
	 * Type, start and end times are kept as text, so any comparison or ordering is left to
	 * callers.
	 */
	public void setType(String entType) {

		this.entType = entType;
	}
	public String getType() {

		return entType;
	}
	public void setOid(String entOid) {

		this.entOid = entOid;
	}
	public String getOid() {

		return entOid;
	}
	public void setUrl(String entUrl) {

		this.entUrl = entUrl;
	}
	public String getUrl() {

		return entUrl;
	}
}
