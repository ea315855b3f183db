/*
 * Stores city-related strings in the APP_CITY store through DB_Base's setSaveString and
 * getSaveString. It keeps the current city name, several city identifiers, the area code, the
 * weather id, the province and city lists, and the last chosen city. Most getters pass a fixed
 * fallback to getSaveString, while getLocalCity, getCurrentAreanCode and the list getters pass
 * null.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.Context;

public class DB_City extends DB_Base {

	/**
	 * These key names are public and not final, so reassigning one changes where every instance
	 * reads and writes afterwards.
	 */
	public static String CITY_NAME = "CITY_NAME";
	public static String CITY_ID = "CITY_ID";
	public static String WCITY_ID = "WCITY_ID";
	
	
	public static String DD_CITY_ID = "dd_city_id";
	public static String WEATHER_ID = "WEATHER_ID";
	/**
	 * Saved data is found by the string "AREAN_CODE", not by the field name; changing the string
	 * leaves previously saved values unreachable.
	 */
	public static String CURRENT_CITY_AREN_CODE = "AREAN_CODE";
	public  static String PROCITY = "super_pro_city"; // 省市对应（key对应）
	public  static String ABCITY = "CITY_LIST"; // 省市对应（ID-名字对应）

	//历史选择城市
	public static String LOCAL_CITY = "LOCCITY"; 
	
	/**
	 * Must equal DB_Share.DB_CITY. The constructor calls setName only after super(context)
	 * returns, so the base constructor runs before this name is set.
	 */
	public String DB_NAME = "APP_CITY";

	public DB_City(Context context) {
		super(context);
		this.setName(DB_NAME);
	}

	public void setCurrentCityName(String obj) {
		this.setSaveString(CITY_NAME, obj);
	}

	public void setCurrentCityId(String obj) {
		this.setSaveString(CITY_ID, obj);
	}

	public void setWCurrentCityId(String obj) {
		this.setSaveString(WCITY_ID, obj);
	}

	public void setLocalCity(String obj) {
		this.setSaveString(LOCAL_CITY, obj);
	}
	
	public String getLocalCity() {
		return this.getSaveString(LOCAL_CITY, null);
	}
	public void setCurrentCityDDID(String obj) {
		this.setSaveString(DD_CITY_ID, obj);
	}

	public String getCurrentCityDDID() {
		// The fallback string is returned only through getSaveString when nothing has been stored
		// under dd_city_id.
		return this.getSaveString(DD_CITY_ID, "871");
	}

	public String getCurrentAreanCode() {
		return this.getSaveString(CURRENT_CITY_AREN_CODE, null);
	}
	public void setCurrentAreanCode(String obj) {
		this.setSaveString(CURRENT_CITY_AREN_CODE, obj);
	}

	public void setCurrentCityWeatherId(String obj) {
		// String concatenation turns a null argument into the text "null", so passing null stores
		// that literal rather than clearing the entry.
		this.setSaveString(WEATHER_ID, ""+obj);
	}

	public String getCurrentCityName() {
		return this.getSaveString(CITY_NAME, "昆明"); // 默认的城市 ：昆明
	}

	public String getCurrentCityId() {
		return this.getSaveString(CITY_ID, "12914"); // 默认：昆明
	}

	public String getWCurrentCityId() {
		return this.getSaveString(WCITY_ID, "530100"); // 默认：昆明
	}

	public String getCurrentCityWeatherId() {
		return this.getSaveString(WEATHER_ID, "101290101"); // 默认 ：昆明
	}
	
	/**
	 * The whole province-and-city text is stored as one value under the PROCITY key.
	 */
	public void setProCitys(String obj) {
		this.setSaveString(PROCITY, obj);
	}
	public void setABCitys(String obj) {
		this.setSaveString(ABCITY, obj);
	}
	public String getProCitys() {
		return this.getSaveString(PROCITY, null); 
	}
	public String getABCitys() {
		return this.getSaveString(ABCITY, null); 
	}
	

}
