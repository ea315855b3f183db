package com.garvinex.locoso.revise.android.ui.weather;

/**
 * One later day of the forecast screen: date, weekday, weather, temperatures in °C and the
 * weather icon's drawable.
 */
public class WeatherFutureBean {
	/** As the server sends it, yyyy-MM-dd. */
	private String date;
	private String week;
	private String weatherDesc;
	/**
	 * Temperatures stay text, as sent; nothing here parses them.
	 */
	private String cTempMin;
	private String cTempMax;
	/**
	 * Drawable resource id set by the app. It stays 0, the int default, until set.
	 */
	private int weatherImageId;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeatherDesc() {
		return weatherDesc;
	}

	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}

	public String getcTempMin() {
		return cTempMin;
	}

	public void setcTempMin(String cTempMin) {
		this.cTempMin = cTempMin;
	}

	public String getcTempMax() {
		return cTempMax;
	}

	public void setcTempMax(String cTempMax) {
		this.cTempMax = cTempMax;
	}

	public int getWeatherImageId() {
		return weatherImageId;
	}

	public void setWeatherImageId(int weatherImageId) {
		this.weatherImageId = weatherImageId;
	}
}
