package com.renrenix.android.domain;

/**
 * A province of a region, as the area parsers read it from a Province element; PCount is its
 * number of scenic areas (SCount).
 */
public class ProvinceInfo {

	private String PID;
	private String PName;
	/**
	 * The count is kept as the feed's text; parse it before using it as a number.
	 */
	private String PCount;

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public String getPCount() {
		return PCount;
	}

	public void setPCount(String pCount) {
		PCount = pCount;
	}
}
