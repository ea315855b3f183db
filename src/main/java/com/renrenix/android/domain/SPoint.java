package com.renrenix.android.domain;

/**
 * A ticket point of a scenic area on the star map, as ParseXml.getLBSXMLSInfo reads it
 * from an item of the Position feed; every value is the feed's text.
 */
public class SPoint {

	private String spId;// 票点ID
	private String spName;// 票点名称
	private String imageUrl;// 图片
	/**
	 * Longitude and latitude stay as the feed's text; parse them before computing distances or
	 * placing markers.
	 */
	private String lon;// 经度
	private String lat;// 纬度
	/**
	 * Title, Address, Tel and CategoryId come from the same item and keep the feed's names and
	 * text.
	 */
	private String Title;
	private String Address;
	private String Tel;
	private String CategoryId;

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
}
