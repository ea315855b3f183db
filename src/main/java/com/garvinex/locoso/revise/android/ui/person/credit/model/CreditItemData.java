package com.garvinex.locoso.revise.android.ui.person.credit.model;

/**
 * One entry of the user's credit record: the action that earned or spent points, the points
 * (negative when spent), when it happened and when the points expire.
 */
public class CreditItemData {
	private String id;
	private String actionkey;
	/**
	 * A primitive, so an entry without a score reads as 0 rather than null.
	 */
	private int score;
	private String createtime;
	/**
	 * Both times stay the server's text; nothing here parses them.
	 */
	private String expiration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActionkey() {
		return actionkey;
	}

	public void setActionkey(String actionkey) {
		this.actionkey = actionkey;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}
}
