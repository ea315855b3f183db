package com.renrenix.android.domain;

/**
 * A line (spot type) of a scenic area, as ParseXml.getScenicInfo reads it from a type element:
 * its id, name and number of spots.
 */
public class Spot {

	private int spotId;
	private String spotName;
	/**
	 * The number of spots on this line; the parser converts the text to an int.
	 */
	private int countNum;

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public int getCountNum() {
		return countNum;
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}
}
