/*
 * Keeps app settings in the APP_SET store: main page order, splash background, first-start tag,
 * booking text, home grid config, promotions, and city data. Per-city CMS, sort and area entries
 * use a constant prefix joined directly to a city name or id, giving one entry for each city.
 * Getters pass either "" or null as the fallback, depending on the key. getRecommendMessage
 * returns built-in text rather than stored text.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.Context;

public class DB_Set extends DB_Base {

	/**
	 * Holds the same text as Config.IS_FIRST_START.
	 */
	public static final String TAG_START = "TAG_FIRST_START";

	/**
	 * 定义消息的摘要
	 */
	public static final String COMMENDMESSAGE = "commend";
	
	// 下单时的说明
	public static final String BookingDesc = "BookingDesc";

	/**
	 * 定义主界面排序keys
	 */
	public static final String MAIN_SORT = "main_page_sort";
	/**
	 * 美编管理
	 */
	public static final String SAVE_DATA_KEY = "super_config";
	
	// 促销01
	public static final String PROMOTIONS = "PROMOTIONS";
	// 促销02
	public static final String PROMOTIONS_URL = "PROMOTIONS_URL";

	public static final String HOME_CMS_STRING = "home_cms";
	public static final String SORT_CMS_STRING = "sort_cms";
	public static final String NEARBY_CMS_STRING = "nearby_cms";
	public static final String AREA_LIST_STRING = "area_list";
	public static final String SORT_STRING = "sort_sort";

	/**
	 * 获得城市列表
	 */
	public static final String CITY_LIST_STRING = "city_list";

	/**
	 * Static here, unlike the instance DB_NAME fields in DB_City and DB_Data; its value must equal
	 * DB_Share.DB_SET.
	 */
	public static final String DB_NAME = "APP_SET";
	/**
	 * 启动界面背景图片
	 */
	public static String GUIDE_BG = "GUIDE_BG";
	// Constructor

	/**
	 * 构造函数
	 */
	public DB_Set(Context context) {
		// super(context) runs first, and only then is the store name assigned through setName.
		super(context);
		this.setName(DB_NAME);
	}

	/**
	 * 设置主页的分类顺序
	 */
	public void setMainPageSort(String mainsort) {
		this.setSaveString(MAIN_SORT, mainsort);
	}

	/**
	 * 获取主页分类顺序数据
	 */
	public String getMainPageSort() {
		// The empty-string fallback means a missing sort order comes back as "", not null.
		return this.getSaveString(MAIN_SORT, "");
	}

	/**
	 * 启动界面背景图片地址
	 */
	public void setGuideBgStr(String guide_bg) {
		this.setSaveString(GUIDE_BG, guide_bg);
	}

	/**
	 * 获取启动界面背景图片地址
	 */
	public String getGuideBgStr() {
		return this.getSaveString(GUIDE_BG, null);
	}

	/**
	 * 设置首次启动标志
	 */
	public void setStartTag(String version_name) {
		// The caller's version name is what gets saved as the tag; getStartTag falls back to null
		// when nothing has been saved.
		this.setSaveString(TAG_START, version_name);
	}

	/**
	 * 获取首次启动标志
	 */
	public String getStartTag() {
		return this.getSaveString(TAG_START, null);
	}

	/**
	 * 设置推荐短信
	 */
	public void setRecommendMessage(String commendMessage) {
		this.setSaveString(COMMENDMESSAGE, commendMessage);
	}

	/**
	 * 获取推荐短信
	 */
	public String getRecommendMessage() {
		// Returns this built-in text every time and does not read the COMMENDMESSAGE entry.
		return "Hi，兄弟姐妹们，我正在使用114本地搜客户端，实时获取超值优惠，发现附近精彩美食，更可搜索万千商户，还等什么，体验一下：http://m.portal.example/pages/yn/down/yn_download.jsp";
	}

	/**
	 * 设置预订说明
	 */
	public void setBookingDesc(String commendMessage) {
		this.setSaveString(BookingDesc, commendMessage);
	}

	/**
	 * 获取预订说明
	 */
	public String getBookingDesc() {
		return this.getSaveString(BookingDesc, null);
	}

	/**
	 * 设置首页动态配置项目（宫格）
	 */
	public void setHomeDataStr(String homeStr) {
		// The home grid config is saved under SAVE_DATA_KEY ("super_config"), not under the
		// per-city HOME_CMS_STRING keys.
		this.setSaveString(SAVE_DATA_KEY, homeStr);
	}

	/**
	 * 获取首页动态配置项目（宫格）
	 */
	public String getHomeDataStr() {
		return this.getSaveString(SAVE_DATA_KEY, null);
	}

	/**
	 * 服务器返回的Promotions数据01
	 */
	public void setPromotionsStr(String promotions) {
		this.setSaveString(PROMOTIONS, promotions);
	}

	/**
	 * 获取服务器返回的Promotions数据01
	 */
	public String getPromotionsStr() {
		return this.getSaveString(PROMOTIONS, "");
	}

	/**
	 * 服务器返回的Promotions数据02
	 */
	public void setPromotionsUrl(String promotionsUrl) {
		this.setSaveString(PROMOTIONS_URL, promotionsUrl);
	}

	/**
	 * 获取服务器返回的Promotions数据02
	 */
	public String getPromotionsUrl() {
		return this.getSaveString(PROMOTIONS_URL, "");
	}

	/**
	 * 获取各个城市首页动态配置项目
	 */
	public String getHomeCMSData(String cityname) {
		// The key has no separator: a city name of "abc" gives "home_cmsabc", and a null name
		// gives "home_cmsnull".
		return this.getSaveString(HOME_CMS_STRING + cityname, null);
	}

	/**
	 * 保存各个城市首页动态配置项目
	 */
	public void setHomeCMSData(String cityname, String cmsData) {
		this.setSaveString(HOME_CMS_STRING + cityname, cmsData);
	}

	/**
	 * 获取各个城市分类器动态配置项目
	 */
	public String getSortCMSData(String cityname) {
		return this.getSaveString(SORT_CMS_STRING + cityname, null);
	}

	/**
	 * 保存各个城市分类器动态配置项目
	 */
	public void setSortCMSData(String cityname, String cmsData) {
		this.setSaveString(SORT_CMS_STRING + cityname, cmsData);
	}

	/**
	 * 获取各个城市附近动态配置项目
	 */
	public String getNearbyCMSData(String cityname) {
		return this.getSaveString(NEARBY_CMS_STRING + cityname, null);
	}

	/**
	 * 保存各个城市附近动态配置项目
	 */
	public void setNearbyCMSData(String cityname, String cmsData) {
		this.setSaveString(NEARBY_CMS_STRING + cityname, cmsData);
	}

	/**
	 * 获取各个城市分类数据
	 */
	public String getSortData(String cityId) {
		// Keyed by city id rather than city name; for example id "7" gives the key "sort_sort7".
		return this.getSaveString(SORT_STRING + cityId, null);
	}

	/**
	 * 保存各个城市首分类数据
	 */
	public void setSortData(String cityId, String sortData) {
		this.setSaveString(SORT_STRING + cityId, sortData);
	}

	/**
	 * 获取城市区域数据
	 */
	public String getAreaList(String cityId) {
		// Keyed by city id with the "area_list" prefix and no separator.
		return this.getSaveString(AREA_LIST_STRING + cityId, null);
	}

	/**
	 * 保存城市区域数据
	 */
	public void setAreaList(String cityId, String areaData) {
		this.setSaveString(AREA_LIST_STRING + cityId, areaData);
	}

	/**
	 * 获取城市列表
	 */
	public String getCityList() {
		// A single entry shared by all cities, not a per-city key.
		return this.getSaveString(CITY_LIST_STRING, null);
	}

	/**
	 * 保存城市列表
	 */
	public void setCityList(String cityData) {
		this.setSaveString(CITY_LIST_STRING, cityData);
	}

}
