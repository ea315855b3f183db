package com.garvinex.locoso.revise.android.ui.shop.model;

/**
 * One hang-up SMS text of the shop (an element of "contents", read by Gson).
 */
public class Sms {
	/**
	 * Null when the element has no "content" key.
	 */
	private String content;

	public String getContent() {
		return content;
	}
}
