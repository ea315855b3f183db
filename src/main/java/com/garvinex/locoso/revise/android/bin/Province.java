/*
 * A City that also holds its city list and a pro string. setContext fills this same object from
 * JSON through ProvinceJson.
 */
package com.garvinex.locoso.revise.android.bin;

import com.garvinex.locoso.revise.android.json.ProvinceJson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省份
 */
public class Province extends City{
	
	private List<City> cityList;
	
	private String pro;

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}
	
	/**
	 * A null object is ignored. JSONException is not caught here and passes to the caller.
	 */
	public void setContext(JSONObject obj) throws JSONException{
		if(obj != null){
			ProvinceJson jp = new ProvinceJson();
			jp.readJsonObject(obj, this);
		}
	}
}
