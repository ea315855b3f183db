package com.garvinex.locoso.revise.android.bin;

/**
 * A push message with its read state (stat 0 unread, 1 read), as the message store keeps
 * it.
 */
public class MsgInfoWithStat {
	private String msgid;
	private int type;
	private String subject;
	private String body;
	private String time;
	/**
	 * Compare stat with 0 or 1. It is 0, read as unread, until a value is given.
	 */
	private int stat;

	public String getMsgid() {
		return msgid;
	}

	public int getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getTime() {
		return time;
	}

	public int getStat() {
		return stat;
	}
}
