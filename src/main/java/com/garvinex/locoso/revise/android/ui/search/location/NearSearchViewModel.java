/*
 * Holds the mutable state of the near-search screen, with no logic beyond field access. That state
 * is the user's own position, the search center, filter and order choices with their indices into
 * the display arrays, the loaded categories and results, and hotel-related strings. It also keeps
 * two flags for whether the location and the category list have come back, and a Timer with a
 * 30-second timeout value. Most fields are public, so callers may read them directly or through
 * the getters and setters, which touch the same storage.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NearSearchViewModel {
	/**
	 * The user's own position, kept apart from lat/lng below, which hold the search center.
	 */
	public double mylat, mylng;
	public List<BeanSearchMainAll> allcategories;
	public List<BeanSearchCompanyListItem> dataList;
	public double lat, lng;
	/**
	 * Area code and city name of the search location; they default to empty strings rather than
	 * null.
	 */
	public String areacode = "";
	public String cityname = "";
	private String address;
	public String category = "";
	public String categoryId = "";
	/**
	 * Search radius, whose default of 2000 matches the "2km" entry picked by the default
	 * distance_index of 2.
	 */
	public int radius = 2000;
	public String searchKey = "";
	public String status = "";
	/**
	 * Labels for the distance filter, indexed by distance_index; the last entry has no numeric
	 * distance.
	 */
	public String[] distanceArray = { "500m", "1km", "2km", "5km", "全市" };
	/**
	 * Labels for the sort choice, indexed by order_index; the default index 0 picks the first
	 * entry.
	 */
	public String[] orderArray = { "默认", "评分", "距离" };
	public int distance_index = 2;
	public int type_index = 0;
	public int order_index = 0;
	public String fName = "";
	public String fId = "";
	public String btnText = "";
	public String nav_title = "商家列表";
	public BeanCompanyDetailInfo beanCompanyDetailInfo;
	/**
	 * Order code as a string, separate from order_index; nothing here keeps the two in step.
	 */
	public String order = "0";
	/**
	 * Private with no accessor, so it keeps its starting value of 1.
	 */
	private int pageIndex = 1;
	/**
	 * Hotel coordinates and context are kept as strings and reach callers only through the hotel
	 * getters and setters.
	 */
	private String hotelLat, hotelLon, hotelSkipType, hotelCity, hotelArea;
	public BeanSearchCompanyListItem clickiteminfo;
	/**
	 * Public so a caller can hold and cancel the task it schedules on timer.
	 */
	public TimerTask task;
	private int from = 0;
	/**
	 * Boxed flags that start false; the setters accept null, which would then be returned by the
	 * getters.
	 */
	Boolean locationRetruned = false;
	Boolean categoriesReturned = false;

	public void setHotelLat(String hotelLat) {
		this.hotelLat = hotelLat;
	}

	public String getHotelLat() {
		return hotelLat;
	}

	public void setHotelLon(String hotelLon) {
		this.hotelLon = hotelLon;
	}

	public String getHotelLon() {
		return hotelLon;
	}

	public void setHotelSkipType(String hotelSkipType) {
		this.hotelSkipType = hotelSkipType;
	}

	public String getHotelSkipType() {
		return hotelSkipType;
	}

	public String getHotelArea() {
		return hotelArea;
	}

	public String getHotelCity() {
		return hotelCity;
	}

	public void setHotelArea(String hotelArea) {
		this.hotelArea = hotelArea;
	}

	public void setHotelCity(String hotelCity) {
		this.hotelCity = hotelCity;
	}

	/**
	 * Writes mylat; its paired getter is getMylat.
	 */
	public void setMyLat(double mylat) {
		this.mylat = mylat;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getFrom() {
		return this.from;
	}

	public double getMylat() {
		return mylat;
	}

	/**
	 * Writes the mylng field even though the method name says Lon; getMylon reads the same field.
	 */
	public void setMyLon(double mylng) {
		this.mylng = mylng;
	}

	public double getMylon() {
		return mylng;
	}

	public void setClickiteminfo(BeanSearchCompanyListItem clickiteminfo) {
		this.clickiteminfo = clickiteminfo;
	}

	public BeanSearchCompanyListItem getClickiteminfo() {
		return this.clickiteminfo;
	}

	public List<BeanSearchMainAll> getAllcategories() {
		return allcategories;
	}

	public Boolean getLocationRetruned() {
		return locationRetruned;
	}

	public void setLocationRetruned(Boolean locationRetruned) {
		this.locationRetruned = locationRetruned;
	}

	public Boolean getCategoriesReturned() {
		return categoriesReturned;
	}

	public void setCategoriesReturned(Boolean categoriesReturned) {
		this.categoriesReturned = categoriesReturned;
	}

	/**
	 * Stores the caller's list reference as is; later changes to that list show through
	 * getAllcategories.
	 */
	public void setAllcategories(List<BeanSearchMainAll> allcategories) {
		this.allcategories = allcategories;
	}

	/**
	 * Same reference handling as allcategories: the list passed in is the one kept.
	 */
	public void setDataList(List<BeanSearchCompanyListItem> dataList) {
		this.dataList = dataList;
	}

	public List<BeanSearchCompanyListItem> getDataList() {
		return dataList;
	}

	public double getLat() {
		return lat;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String[] getDistanceArray() {
		return distanceArray;
	}

	public void setDistanceArray(String[] distanceArray) {
		this.distanceArray = distanceArray;
	}

	public String[] getOrderArray() {
		return orderArray;
	}

	public void setOrderArray(String[] orderArray) {
		this.orderArray = orderArray;
	}

	public int getDistance_index() {
		return distance_index;
	}

	public void setDistance_index(int distance_index) {
		this.distance_index = distance_index;
	}

	public int getType_index() {
		return type_index;
	}

	public void setType_index(int type_index) {
		this.type_index = type_index;
	}

	public int getOrder_index() {
		return order_index;
	}

	public void setOrder_index(int order_index) {
		this.order_index = order_index;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getNav_title() {
		return nav_title;
	}

	public void setNav_title(String nav_title) {
		this.nav_title = nav_title;
	}

	public BeanCompanyDetailInfo getBeanCompanyDetailInfo() {
		return beanCompanyDetailInfo;
	}

	public void setBeanCompanyDetailInfo(
			BeanCompanyDetailInfo beanCompanyDetailInfo) {
		this.beanCompanyDetailInfo = beanCompanyDetailInfo;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Fixed at 30000; being final it cannot be changed per screen the way radius or order can.
	 */
	public final int timeOut = 30000;
	/**
	 * Each model creates its own Timer, and a java.util.Timer starts its background thread as soon
	 * as it is constructed.
	 */
	public final Timer timer = new Timer();

	/**
	 * Set and read only through the accessors below; starts false.
	 */
	private boolean getlocationClick = false;

	public boolean isGetlocationClick() {
		return getlocationClick;
	}

	public void setGetlocationClick(boolean getlocationClick) {
		this.getlocationClick = getlocationClick;
	}

}
