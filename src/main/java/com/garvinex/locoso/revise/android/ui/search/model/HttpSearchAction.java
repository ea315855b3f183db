package com.garvinex.locoso.revise.android.ui.search.model;

/**
 * The conditions of one company search as the search screens hand them to the request code:
 * where (lat/lng as text, radius in metres, city name and its area code), what (search key,
 * category name and the id of its top category, coupon/deal status), which page and how big,
 * the order, and whether only bookable companies are wanted.
 */
public class HttpSearchAction {
	/**
	 * Text fields start empty, not null, so an unset condition goes to the request as an empty
	 * value.
	 */
	private String category = "";
	private String cateId = "";
	private String fname = "";
	private String searchKey = "";
	/**
	 * Empty, like any value other than "1" or "2", asks for all companies.
	 */
	private String status = "";
	/**
	 * Coordinates are kept as text and stay empty until a location is set.
	 */
	private String lat = "";
	private String lng = "";
	/**
	 * Radius is 0 until set.
	 */
	private int radius;
	private String city = "";
	private String catyComd = "";
	/**
	 * county and countyName both start empty, which means the whole city.
	 */
	private String county = "";
	private String countyName = "";
	/**
	 * Pages count from 1, not 0.
	 */
	private int currentPage = 1;
	/**
	 * Page size is text, 10 rows unless set.
	 */
	private String eachSize = "10";
	private String order = "";
	/**
	 * Booking defaults to 0, which adds no booking filter.
	 */
	private int booking;
	/**
	 * from defaults to 0, the nearby screen.
	 */
	private int from;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	/**
	 * Name of the top category that cateId names.
	 */
	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * "1" asks for companies with coupons, "2" for companies with deals, anything else for all.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Area code of the city searched in.
	 */
	public void setCatyComd(String catyComd) {
		this.catyComd = catyComd;
	}

	/**
	 * The area code set with setCatyComd, which the map vendor's search takes as its city.
	 */
	public String getAreaCode() {
		return catyComd;
	}

	/**
	 * District filter; empty searches the whole city.
	 */
	public String getCounty() {
		return county;
	}

	/**
	 * District name put before the key in the map vendor's search; empty for the whole city.
	 */
	public String getCountyName() {
		return countyName;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getEachSize() {
		return eachSize;
	}

	public void setEachSize(String eachSize) {
		this.eachSize = eachSize;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * 1 asks only for companies that take bookings.
	 */
	public int getBooking() {
		return booking;
	}

	public void setBooking(int booking) {
		this.booking = booking;
	}

	/**
	 * Where the search was started: 0 the nearby screen, 1 a shop's "nearby" link, 2 hotel
	 * booking.
	 */
	public void setFrom(int from) {
		this.from = from;
	}
}
