/*
 * Carries the travel card's trip as six strings stored as given. The title, days and price can be
 * read back, while id, tour_date and images have setters only.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * The trip shown on the home travel card ("TravelInfo").
 */
public class MainVPTravelBean {
	private String id;
	private String title;
	/**
	 * days and price are text, so "5" and "05" are different values here, and arithmetic needs
	 * parsing first.
	 */
	private String days;
	private String price;
	private String tour_date;
	private String images;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
