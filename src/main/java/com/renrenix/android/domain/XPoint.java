package com.renrenix.android.domain;

/**
 * A spot on a scenic area's static map, as ParseXml.getLBSXMLInfo reads it from an item of
 * the Position feed. xCoord/yCoord are the map position in use (shifted and scaled by the map
 * view); rawx/rawy keep the position as read.
 */
public class XPoint {

	/**
	 * moreContentId is the feed's text; compare it as a string.
	 */
	private String moreContentId;
	private String spId;// 景点ID
	private String spName;// 景点名称
	private String imageUrl;
	/**
	 * Title, Address, Tel and CategoryId match the names on SPoint and are kept as the feed's
	 * text.
	 */
	private String Title;
	private String Address;
	private String Tel;
	/**
	 * The map view rewrites these when it shifts or scales. Take the position as read from rawx
	 * and rawy.
	 */
	private float xCoord;
	private float yCoord;
	/**
	 * Kept apart from xCoord and yCoord; setting the drawn position never changes these.
	 */
	private float rawx;
	private float rawy;
	private String CategoryId;
	private String isFree;// "true" 时可免费试听

	/**
	 * An empty point for parsers that fill it through the setters.
	 */
	public XPoint() {
	}

	/**
	 * A point placed on the static map: x/y its position before the map's shift (not kept),
	 * xCoord/yCoord the position drawn, rawx/rawy the position as read.
	 */
	public XPoint(String moreContentId, String spId, String spName, String imageUrl, float x,
			float y, float xCoord, float yCoord, float rawx, float rawy, String title,
			String address, String tel, String categoryId, String isFree) {
		this.moreContentId = moreContentId;
		this.spId = spId;
		this.spName = spName;
		this.imageUrl = imageUrl;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawx = rawx;
		this.rawy = rawy;
		Title = title;
		Address = address;
		Tel = tel;
		CategoryId = categoryId;
		this.isFree = isFree;
	}

	public String getMoreContentId() {
		return moreContentId;
	}

	public void setMoreContentId(String moreContentId) {
		this.moreContentId = moreContentId;
	}

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public float getxCoord() {
		return xCoord;
	}

	public void setxCoord(float xCoord) {
		this.xCoord = xCoord;
	}

	public float getyCoord() {
		return yCoord;
	}

	public void setyCoord(float yCoord) {
		this.yCoord = yCoord;
	}

	public float getRawx() {
		return rawx;
	}

	public void setRawx(float rawx) {
		this.rawx = rawx;
	}

	public float getRawy() {
		return rawy;
	}

	public void setRawy(float rawy) {
		this.rawy = rawy;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
}
