package com.garvinex.locoso.revise.android.ui.search.model;

/**
 * The state of one filter popup: which filter it is (type), the row picked (index), the rows
 * shown for plain lists (strings) and what the pick means: a category with its parent (fId,
 * fName), a category code (id), or a search radius around a point.
 */
public class ScreenInfo {
	/**
	 * Which filter this popup is; the fields below that apply depend on it.
	 */
	private int type;
	private int index;
	private String[] strings;
	/**
	 * The text fields start as "" rather than null, so they can be read before any pick is made.
	 */
	private String category = "";
	private String id = "";
	private String fId = "";
	private String fName = "";
	/**
	 * Only meaningful for a radius pick, around the point set by lat and lng.
	 */
	private int radius;
	private double lat;
	private double lng;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String[] getStrings() {
		return strings;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
