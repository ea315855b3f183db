package com.garvinex.locoso.revise.android.service;

/**
 * A pushed message, as ParsePullData reads it from the pull server's answer and as the message
 * store (PushMSGDBHelper) keeps it: id, command and its parameter, link, title, when it came,
 * the raw JSON as body, and its read state (statu 0 unread, 1 read).
 */
public class PullBean {
	private String msgId;
	private String cmd;
	private String para;
	private String url;
	private String title;
	private String name;
	private String subId;
	private String tel;
	private String endTime;
	/**
	 * isprivate and level are false and 0 until set.
	 */
	private boolean isprivate;
	private int level;
	/**
	 * Kept as the text it came in; nothing here parses or checks its format.
	 */
	private String time;
	/**
	 * Defaults to 0, so a bean made without setStatu counts as unread. Only 0 and 1 have a
	 * meaning.
	 */
	private int statu;
	/**
	 * The whole raw JSON of the message, kept next to the fields taken from it.
	 */
	private String msgBody;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIsprivate(boolean isprivate) {
		this.isprivate = isprivate;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}
}
