package com.garvinex.locoso.revise.android.bin;

/**
 * A lottery and its latest draw ("lottery" of the lottery answer), with the icon link
 * made from its id.
 */
public class RaffleItem {
	private int id;
	private String name;
	private String date;
	private String session;
	private String number;
	/**
	 * setId does not touch iconUrl, so set both to keep the link matching the id.
	 */
	private String iconUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
