package com.garvinex.locoso.revise.android.bin;

/**
 * A message of the message centre: its text, time and link.
 */
public class MsgItem {
	private String content;
	private String time;
	/**
	 * All three values are returned exactly as stored, with no checks.
	 */
	private String msgUrl;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getMsgUrl() {
		return msgUrl;
	}
}
