/*
 * Holds today's weather as plain fields that the filling code sets one by one and the screen reads
 * back. No setter checks or converts its value, so every text value is stored exactly as passed,
 * null included.
 */
package com.garvinex.locoso.revise.android.ui.weather;

/**
 * Today's weather on the forecast screen ("todayInfo"): city, date, weather, temperatures in °C,
 * wind, air quality and the drawables of its icon and background.
 */
public class WeatherTodayBean {
	private String cityId;
	private String cityName;
	private String date;
	private String week;
	private String weatherDesc;
	/**
	 * Temperatures are kept as text, not numbers. Anything that compares or computes with them
	 * must parse them first, and a null or non-numeric value passes through unchanged.
	 */
	private String cTempMin;
	private String cTempMax;
	/**
	 * Drawable resource ids are plain ints. Each is 0, the int default, until its setter is
	 * called.
	 */
	private int weatherImageId;
	private int weatherBgId;
	private String windDirection;
	private String windPower;
	private String airQualityDesc;
	/**
	 * The PM2.5 reading is also text, stored as given without parsing.
	 */
	private String pm2D5;
	/**
	 * Stored as the caller passes it. No date format is applied or checked here.
	 */
	private String updateTime;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDate(String date) {
		this.date = date;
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

	public void setWeatherImageId(int weatherImageId) {
		this.weatherImageId = weatherImageId;
	}

	public int getWeatherBgId() {
		return weatherBgId;
	}

	public void setWeatherBgId(int weatherBgId) {
		this.weatherBgId = weatherBgId;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWindPower() {
		return windPower;
	}

	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}

	public String getAirQualityDesc() {
		return airQualityDesc;
	}

	public void setAirQualityDesc(String airQualityDesc) {
		this.airQualityDesc = airQualityDesc;
	}

	public String getPm2D5() {
		return pm2D5;
	}

	public void setPm2D5(String pm2D5) {
		this.pm2D5 = pm2D5;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
