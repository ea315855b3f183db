/*
 * Bean for a scenic area: a result string, flag strings marking which kinds of content exist, a
 * picture value, a price, isPiao and a message. Every value is a String with a plain getter and
 * setter and no checks. Flags must therefore be compared as text, such as "0" or "1" per the field
 * comments, and any field not set stays null.
 */
package com.renrenix.android.domain;

public class ScenicInfoExistData {
	/**
	 * Stored as given; this class places no rule on its value.
	 */
	private String result;
	private String IsScenicPic;// 0不存在实景图片 1存在实景图片
	public String getScenicPic() {
		return ScenicPic;
	}

	public void setScenicPic(String scenicPic) {
		ScenicPic = scenicPic;
	}

	public String getIsScenicPic() {
		return IsScenicPic;
	}

	public void setIsScenicPic(String isScenicPic) {
		IsScenicPic = isScenicPic;
	}

	private String IsScenicTrfface;// 0:不存在交通 1:存在交通
	private String IsScenicNews;// 0:不存在新闻 1:存在新闻
	private String IsScenicCustom;// 0不存在风土人情 1存在风土人情

	/**
	 * Holds the picture value itself, while IsScenicPic only flags whether one exists.
	 */
	private String ScenicPic;// 实景图
	
	public String getIsScenicFood() {
		return IsScenicFood;
	}

	public void setIsScenicFood(String isScenicFood) {
		IsScenicFood = isScenicFood;
	}

	public String getIsListen() {
		return IsListen;
	}

	public void setIsListen(String isListen) {
		IsListen = isListen;
	}

	private String IsScenicFood;// 0不存在旅游美食 1存在旅游美食
	private String IsListen;// 0不存在语音讲解 1存在语音讲解
	/**
	 * Kept as text, so callers must parse it before any arithmetic or comparison.
	 */
	private String price;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getIsScenicTrfface() {
		return IsScenicTrfface;
	}

	public void setIsScenicTrfface(String isScenicTrfface) {
		IsScenicTrfface = isScenicTrfface;
	}

	public String getIsScenicNews() {
		return IsScenicNews;
	}

	public void setIsScenicNews(String isScenicNews) {
		IsScenicNews = isScenicNews;
	}

	public String getIsScenicCustom() {
		return IsScenicCustom;
	}

	public void setIsScenicCustom(String isScenicCustom) {
		IsScenicCustom = isScenicCustom;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsPiao() {
		return isPiao;
	}

	public void setIsPiao(String isPiao) {
		this.isPiao = isPiao;
	}

	public String getScenicMes() {
		return ScenicMes;
	}

	public void setScenicMes(String scenicMes) {
		ScenicMes = scenicMes;
	}

	private String isPiao;
	private String ScenicMes;
}
