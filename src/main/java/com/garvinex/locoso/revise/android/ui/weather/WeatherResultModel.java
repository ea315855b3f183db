/*
 * Pairs a CurrentWeatherModel for today with a list of OtherWeatherModel entries, under field
 * names matching the todayInfo and otherInfo keys the activity parses.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import java.util.List;

public class WeatherResultModel {

	private CurrentWeatherModel todayInfo;
	
	private List<OtherWeatherModel> otherInfo; 

	
	
	public CurrentWeatherModel getTodayInfo() {
		return todayInfo;
	}

	public void setTodayInfo(CurrentWeatherModel todayInfo) {
		this.todayInfo = todayInfo;
	}


	
	public List<OtherWeatherModel> getOtherinfo() {
		return otherInfo;
	}

	public void setOtherinfo(List<OtherWeatherModel> otherinfo) {
		otherInfo = otherinfo;
	}

	
	
}
