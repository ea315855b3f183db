package com.garvinex.locoso.revise.android.bin;

/**
 * The latest draw shown on the home lottery card ("raffleInfo"); number holds the drawn
 * numbers separated by ";".
 */
public class MainVPRaffleBean {
	private String id;
	private String name;
	private String date;
	private String session;
	/**
	 * Callers split this on ";" themselves, and nothing here checks the format.
	 */
	private String number;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
