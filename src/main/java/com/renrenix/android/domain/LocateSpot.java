/*
 * Bean for a located spot: a result flag, spot and scenic-area ids and names, a jump link and the
 * isFree and isContent strings. Each value is a String with a plain getter and setter and no
 * checks, so flags are compared as text and unset fields stay null.
 */
package com.renrenix.android.domain;

public class LocateSpot {

	private String result;// 0:不存在景区讲解,1:存在语音讲解
	private String spotId;// 景点ID
	private String spotName;// 景点名称
	private String trueUrl;// 跳转链接

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public String getIsContent() {
		return isContent;
	}

	public void setIsContent(String isContent) {
		this.isContent = isContent;
	}

	/**
	 * These fields are declared after their accessors, like scenicName at the end; declaration
	 * order has no effect on behaviour.
	 */
	private String isFree;
	private String isContent;
	private String scenicId;// 景区

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getSpotId() {
		return spotId;
	}

	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public String getTrueUrl() {
		return trueUrl;
	}

	public void setTrueUrl(String trueUrl) {
		this.trueUrl = trueUrl;
	}

	private String scenicName;// 景区名称

}
