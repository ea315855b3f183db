package com.garvinex.locoso.revise.android.ui.shop.model;

/**
 * One user who follows the shop (an element of "user" in the follower list, read by Gson).
 */
public class ConcernModel {
	/**
	 * Gson fills these fields from keys of the same names; there are no setters.
	 */
	private String nick;
	private String mobile;
	private String mac;

	public String getNick() {
		return nick;
	}

	public String getMobile() {
		return mobile;
	}

	/** The follower's device name. */
	public String getMac() {
		return mac;
	}
}
