package com.garvinex.locoso.revise.android.bin;

/**
 * One past draw of a lottery: date, session and the drawn numbers.
 */
public class RdetialItem {
	private String date;
	private String session;
	/**
	 * number holds all drawn numbers in one string, and nothing here splits them.
	 */
	private String number;

	public void setDate(String date) {
		this.date = date;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
