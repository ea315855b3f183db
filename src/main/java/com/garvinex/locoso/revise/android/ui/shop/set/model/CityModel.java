/*
 * Holds a list of string keys next to a list of City lists; it only stores and returns the
 * references callers set, checking and copying nothing.
 */
package com.garvinex.locoso.revise.android.ui.shop.set.model;

import com.garvinex.locoso.revise.android.bin.City;

import java.util.List;

public class CityModel {
	private List<String> city_keys;
	private List<List<City>> proCityList;

	public List<String> getCity_keys() {
		return city_keys;
	}

	public void setCity_keys(List<String> city_keys) {
		this.city_keys = city_keys;
	}

	public List<List<City>> getProCityList() {
		return proCityList;
	}

	public void setProCityList(List<List<City>> proCityList) {
		this.proCityList = proCityList;
	}

}
