/*
 * Holds one ticket row read from the list reply with no logic. Only route, date and price can be
 * read back; id, city id and insert time are stored by their setters and never read here.
 */
package com.garvinex.locoso.revise.android.ui.airticket;

/**
 * One cut-price air ticket from the ticket list reply: route, date and price, all as text.
 */
public class AirTicketInfo {
	/**
	 * These three fields are written by their setters but no getter returns them, so callers can't
	 * read them from this object.
	 */
	private String id;
	private String cityid;
	private String start;
	private String end;
	private String date;
	private String price;
	private String inserttime;

	public void setId(String id) {
		this.id = id;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}
}
