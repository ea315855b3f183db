package com.garvinex.locoso.revise.android.model;

import com.garvinex.locoso.revise.android.bin.City;

import java.util.List;

/**
 * The cities the app serves, under "cityList". Filled by Gson, so the field name is the
 * JSON key.
 */
public class CityData {
	/**
	 * Null, not empty, when the JSON has no "cityList" key.
	 */
	private List<City> cityList;

	public List<City> getCityList() {
		return cityList;
	}
}
