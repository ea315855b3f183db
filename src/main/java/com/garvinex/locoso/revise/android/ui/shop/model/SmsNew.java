package com.garvinex.locoso.revise.android.ui.shop.model;

/**
 * One hang-up SMS setting: which kind of call (type) on which of the shop's numbers (tel) sends
 * which text (content), and its review status.
 */
public class SmsNew {
	/**
	 * Kept as text, like every other field of this class.
	 */
	private String type;
	private String tel;
	private String content;
	/**
	 * The review status as the server sends it, kept as text.
	 */
	private String status;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
