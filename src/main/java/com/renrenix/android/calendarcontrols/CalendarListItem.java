package com.renrenix.android.calendarcontrols;

/**
 * The price of a ticket on one day: date as yyyy-MM-dd and money as the text to show.
 */
public class CalendarListItem {

	private String date;
	/**
	 * The text shown for the day's price; this class never parses it.
	 */
	private String money;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
