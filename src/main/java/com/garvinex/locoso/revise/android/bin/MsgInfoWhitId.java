package com.garvinex.locoso.revise.android.bin;

/**
 * A stored push message: its id and its body (the pushed JSON).
 */
public class MsgInfoWhitId {
	private String msgid;
	/**
	 * body is the pushed JSON as text and is not parsed here.
	 */
	private String body;

	public String getMsgid() {
		return msgid;
	}

	public String getBody() {
		return body;
	}
}
