/*
 * Plain holder of one bought voice-guide service: each field has a getter and a setter that store
 * and return the value unchanged, with no checks or defaults.
 */
package com.renrenix.android.domain;

/**
 * A voice-guide service the user has bought, as ParseXml.getVoiceOrderInfo reads it from an item.
 */
public class VoiceOrder {

	private String sid;// 景区ID
	private String sname;// 景区名称
	private String imageUrl;
	/**
	 * Start and end times stay strings as given; nothing here parses, orders or compares them.
	 */
	private String startTime;
	private String endTime;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
