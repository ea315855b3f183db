/*
 * Maps one entry from parsed data onto string fields: an id, a show flag, three picture URLs and
 * two picture links. Values are stored and returned exactly as given, with no checks.
 */
package com.renrenix.android.domain;

//通过类实现获取json中相对应的值
public class barenitem {
	private String Id;
	/**
	 * IsShow is a string rather than a boolean, so any test of it must compare text.
	 */
	private String IsShow;
	private String PicUrlBG;
	private String PicUrlB;
	private String PicUrlS;
	private String PicLink;
	private String PicLinkA;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getIsShow() {
		return IsShow;
	}
	public void setIsShow(String isShow) {
		IsShow = isShow;
	}
	public String getPicUrlBG() {
		return PicUrlBG;
	}
	public void setPicUrlBG(String picUrlBG) {
		PicUrlBG = picUrlBG;
	}
	public String getPicUrlB() {
		return PicUrlB;
	}
	public void setPicUrlB(String picUrlB) {
		PicUrlB = picUrlB;
	}
	public String getPicUrlS() {
		return PicUrlS;
	}
	public void setPicUrlS(String picUrlS) {
		PicUrlS = picUrlS;
	}
	public String getPicLink() {
		return PicLink;
	}
	public void setPicLink(String picLink) {
		PicLink = picLink;
	}
	public String getPicLinkA() {
		return PicLinkA;
	}
	public void setPicLinkA(String picLinkA) {
		PicLinkA = picLinkA;
	}
	

}
