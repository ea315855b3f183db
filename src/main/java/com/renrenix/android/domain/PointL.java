package com.renrenix.android.domain;

/**
 * A spot on a line of a scenic area's map, as ParseXml.getLBSXMLLInfo reads it from an item
 * of the line feed. xCoord/yCoord are the map position in use; rawx/rawy keep the position as read.
 */
public class PointL {

	private String spId;// 景点ID
	private String spName;// 景点名称
	private String imageUrl;
	private String sumb;// 景点在线路上的序号
	/**
	 * The drawn position; setxCoord and setyCoord move the point without touching rawx and rawy.
	 */
	private float xCoord;
	private float yCoord;
	/**
	 * Kept apart from xCoord and yCoord, so changing the drawn position leaves the read one
	 * intact.
	 */
	private float rawx;
	private float rawy;
	private String isFree;// "true" 时可免费试听

	/**
	 * An empty point for parsers that fill it through the setters.
	 */
	public PointL() {
	}

	/**
	 * A point placed on the line map: x/y its position before the map's shift (not kept),
	 * xCoord/yCoord the position drawn, rawx/rawy the position as read.
	 */
	public PointL(String spId, String spName, String imageUrl, String sumb, float x, float y,
			float xCoord, float yCoord, float rawx, float rawy, String isFree) {
		// Only the drawn and the read positions are stored.
		this.spId = spId;
		this.spName = spName;
		this.imageUrl = imageUrl;
		this.sumb = sumb;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.rawx = rawx;
		this.rawy = rawy;
		this.isFree = isFree;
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

	public String getSumb() {
		return sumb;
	}

	public void setSumb(String sumb) {
		this.sumb = sumb;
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

	public String getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
}
