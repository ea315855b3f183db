/*
 * Bean for a spot's ticket ordering details: a type id, an orderable flag, a message, start and
 * end date strings and two prices, all Strings. The six-argument constructor sets every field
 * except GetTicketTypeId, which stays null until its setter runs. The empty constructor leaves
 * every field null.
 */
package com.renrenix.android.domain;

public class SpotTicketingInfo {
	private String GetTicketTypeId;
	private String CanBeOrdered;
	private String Msg;
	private String DateStart;
	private String DateEnd;
	private String Price;
	private String MustPrice;
	/**
	 * Named getGetTicketTypeId because the field itself begins with Get.
	 */
	public String getGetTicketTypeId() {
		return GetTicketTypeId;
	}
	public void setGetTicketTypeId(String getTicketTypeId) {
		GetTicketTypeId = getTicketTypeId;
	}
	public String getCanBeOrdered() {
		return CanBeOrdered;
	}
	public void setCanBeOrdered(String canBeOrdered) {
		CanBeOrdered = canBeOrdered;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getDateStart() {
		return DateStart;
	}
	public void setDateStart(String dateStart) {
		DateStart = dateStart;
	}
	public String getDateEnd() {
		return DateEnd;
	}
	public void setDateEnd(String dateEnd) {
		DateEnd = dateEnd;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getMustPrice() {
		return MustPrice;
	}
	public void setMustPrice(String mustPrice) {
		MustPrice = mustPrice;
	}
	/**
	 * The arguments are all Strings, so swapping the two dates or the two prices still compiles
	 * and silently stores wrong values.
	 */
	public SpotTicketingInfo(String canBeOrdered, String msg, String dateStart,
			String dateEnd, String price, String mustPrice) {
		super();
		CanBeOrdered = canBeOrdered;
		Msg = msg;
		DateStart = dateStart;
		DateEnd = dateEnd;
		Price = price;
		MustPrice = mustPrice;
	}
	public SpotTicketingInfo() {
		super();
	}
	
}
