/*
 * Wraps a single CurrentWeatherModel as todayInfo, which stays null until setTodayInfo is called.
 */
package com.garvinex.locoso.revise.android.ui.weather;

public class JsonCurrentWeather {
	
	private CurrentWeatherModel todayInfo;

	public CurrentWeatherModel getTodayInfo() {
		return todayInfo;
	}

	public void setTodayInfo(CurrentWeatherModel todayInfo) {
		this.todayInfo = todayInfo;
	}
	

}
