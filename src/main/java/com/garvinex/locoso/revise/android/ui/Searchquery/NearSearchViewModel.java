/*
 * Holds the state of a nearby merchant search: search center and the user's own coordinates, area
 * and city, category, radius, keyword, status filter, sort order, selected filter indexes, fetched
 * lists and the tapped merchant. It has no logic; each getter and setter reads or writes one
 * field. Most fields are also public, so callers can change them without the setters. The defaults
 * agree with each other: radius 2000 m matches distance_index 2, which picks "2km" in
 * distanceArray. Two Boolean flags record whether location and categories have come back, and each
 * instance creates its own Timer along with a 30-second timeout value.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NearSearchViewModel {
	
	/**
	 * Search center, kept apart from mylat and mylng, which hold the user's own position; all four
	 * are 0.0 until set.
	 */
	public  double lat;//纬度
	public  double lng;//经度
	public  double mylat;//纬度
	public  double mylng;//经度
	public String areacode = "";//区域代码
	public String cityname = "";//城市名称
	/**
	 * Unlike the other strings it starts as null, so getAddress returns null until setAddress is
	 * called.
	 */
	private String address;//搜索位置
	public String category = "";//类别名称
	public String categoryId = "";//类别id
	/**
	 * In meters; 2000 agrees with distance_index 2 ("2km"), so changing one default without the
	 * other makes the shown filter disagree with the radius.
	 */
	public int radius = 2000;	//距离 单位米
	public String searchKey = "";//搜索关键字
	public String status = "";//是否有优惠
	/**
	 * Indexed by distance_index; the last entry means the whole city and has no meter value.
	 */
	public String[] distanceArray = new String[] { "500m","1km", "2km" ,"5km","全市"};
	/**
	 * Indexed by order_index: default, rating, distance.
	 */
	public String[] orderArray = new String[] {"默认","评分","距离"};
	public int distance_index = 2;//距离筛选位置
	public int type_index = 0;//分类筛选位置

	public int order_index = 0;//排序筛选位置
	public String fName = "";//一级分类名称
	public String fId = "";//一级分类id
	public String btnText = "";//一级分类显示名称
	public String nav_title="商家列表";
	public List<BeanSearchCompanyListItem> dataList;//商家列表
	public List<BeanSearchMainAll> allcategories;//分类数据
	public BeanCompanyDetailInfo beanCompanyDetailInfo;
	/**
	 * Work meant for timer; null until a caller assigns it.
	 */
	public TimerTask task;
	public BeanSearchCompanyListItem clickiteminfo;//点击商家的详细信息
	/**
	 * 0 by default; only stored and returned by setFrom and getFrom.
	 */
	private int from = 0;
	private boolean getlocationClick;
	/**
	 * Kept as Boolean objects and set to false, so their getters return null only if a caller
	 * stores null.
	 */
	Boolean locationRetruned = false;
	Boolean categoriesReturned = false;
	public void setHotelLat(String hotelLat) {
		this.hotelLat = hotelLat;
	}
	public String getHotelLat(){
		return hotelLat;
	}
	public void setHotelLon(String hotelLon) {
		this.hotelLon = hotelLon;
	}
	public String getHotelLon(){
		return hotelLon;
	}
	public void setHotelSkipType(String hotelSkipType) {
		this.hotelSkipType = hotelSkipType;
	}
	public String getHotelSkipType(){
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
	 * The hotel fields all start as null and are only set through their setters.
	 */
	private String hotelLat;
	private String hotelLon;
	private String hotelSkipType;
	private String hotelArea;
	private String hotelCity;
	
	public void setMyLat( double mylat) {
		this.mylat = mylat;
	}
	public void setFrom(int f){
		from = f;
	}

	public int getFrom(){
		return from;
	}

	public double getMylat(){
		return mylat;
	}
	/**
	 * Writes mylng, so getMylon and the public mylng field always hold the same value.
	 */
	public void setMyLon(double mylon) {
		this.mylng = mylon;
	}
	public double  getMylon(){
		return mylng;
	}
	public  void setClickiteminfo(BeanSearchCompanyListItem clickiteminfo){
				this.clickiteminfo = clickiteminfo;
	}
	public  BeanSearchCompanyListItem getClickiteminfo(){
		return clickiteminfo;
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
	public void setAllcategories(List<BeanSearchMainAll> allcategories) {
		this.allcategories = allcategories;
	}
	public void setDataList(List<BeanSearchCompanyListItem> datalist){
		dataList = datalist;
	}
	public List<BeanSearchCompanyListItem> getDataList(){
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
	public void setBeanCompanyDetailInfo(BeanCompanyDetailInfo beanCompanyDetailInfo) {
		this.beanCompanyDetailInfo = beanCompanyDetailInfo;
	}
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * String code, "0" by default, kept apart from order_index, which picks a label in orderArray.
	 */
	public String order = "0";
	private int pageIndex = 1;
	/**
	 * 30 * 1000 ms, that is 30 000 ms.
	 */
	public final int timeOut = 30 * 1000; // 定时时间三十秒
	/**
	 * java.util.Timer starts its own background thread when constructed, so each new instance of
	 * this model starts one; timer.cancel() stops it.
	 */
	public final Timer timer = new Timer();
	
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
	 * False by default.
	 */
	public boolean isGetlocationClick() {
		return getlocationClick;
	}
	public void setGetlocationClick(boolean getlocationClick) {
		this.getlocationClick = getlocationClick;
	}
	
}
