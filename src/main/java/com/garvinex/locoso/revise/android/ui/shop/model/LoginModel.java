package com.garvinex.locoso.revise.android.ui.shop.model;

/**
 * The shop owner's login ("results" of the shop login reply, read by Gson): the shop's id and the
 * session to send with later requests.
 */
public class LoginModel {
	private long id;
	/**
	 * Null when the reply has no "session" key.
	 */
	private String session;

	public long getId() {
		return id;
	}

	public String getSession() {
		return session;
	}
}
