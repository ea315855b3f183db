package com.garvinex.locoso.revise.android.bin;

/**
 * A kind of trip: its id and name.
 */
public class TravelType {
	private String id;
	/**
	 * Both are text and null until set.
	 */
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
