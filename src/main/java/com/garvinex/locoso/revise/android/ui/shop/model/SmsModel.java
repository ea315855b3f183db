package com.garvinex.locoso.revise.android.ui.shop.model;

import java.util.List;

/**
 * The shop's recent hang-up SMS texts ("results" of the recent-SMS reply, read by Gson), newest
 * first.
 */
public class SmsModel {
	/**
	 * Null, not empty, when "contents" is missing from the reply.
	 */
	private List<Sms> contents;

	public List<Sms> getContents() {
		return contents;
	}
}
