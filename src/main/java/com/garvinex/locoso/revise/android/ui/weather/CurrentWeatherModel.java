/*
 * Holds one day's weather for one city as plain strings behind getter/setter pairs, with no
 * parsing, validation or defaults, so every field is null until it is set. JsonCurrentWeather
 * carries one instance as its todayInfo.
 */
package com.garvinex.locoso.revise.android.ui.weather;

public class CurrentWeatherModel {

	private String cityId;
	private String cityName;
	/**
	 * Dates, temperatures, indices and times are all kept as text, so callers must convert them if
	 * they need numbers.
	 */
	private String weatherDate;
	private String week;
	private String cTempMin;
	private String cTempMax;
	private String fTempMin;
	private String fTempMax;
	private String weatherDay;
	private String weatherNight;
	private String weatherDesc;
	private String windPower;
	private String windDesc;
	private String uvIdx;
	/**
	 * Its accessors are spelled getAirQulityDesc and setAirQulityDesc rather than after this
	 * field, so callers and any name-based mapping must use that spelling.
	 */
	private String airQualityDesc;
	private String pm2D5;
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
	public String getWeatherDate() {
		return weatherDate;
	}
	public void setWeatherDate(String weatherDate) {
		this.weatherDate = weatherDate;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	/**
	 * The lower-case c and f prefixes stay in the accessor names, as in getcTempMin, so callers
	 * must use that exact casing.
	 */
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
	public String getfTempMin() {
		return fTempMin;
	}
	public void setfTempMin(String fTempMin) {
		this.fTempMin = fTempMin;
	}
	public String getfTempMax() {
		return fTempMax;
	}
	public void setfTempMax(String fTempMax) {
		this.fTempMax = fTempMax;
	}
	public String getWeatherDay() {
		return weatherDay;
	}
	public void setWeatherDay(String weatherDay) {
		this.weatherDay = weatherDay;
	}
	public String getWeatherNight() {
		return weatherNight;
	}
	public void setWeatherNight(String weatherNight) {
		this.weatherNight = weatherNight;
	}
	public String getWeatherDesc() {
		return weatherDesc;
	}
	public void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}
	public String getWindPower() {
		return windPower;
	}
	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}
	public String getWindDesc() {
		return windDesc;
	}
	public void setWindDesc(String windDesc) {
		this.windDesc = windDesc;
	}
	public String getUvIdx() {
		return uvIdx;
	}
	public void setUvIdx(String uvIdx) {
		this.uvIdx = uvIdx;
	}
	public String getAirQulityDesc() {
		return airQualityDesc;
	}
	public void setAirQulityDesc(String airQullityDesc) {
		this.airQualityDesc = airQullityDesc;
	}
	public String getPm2D5() {
		return pm2D5;
	}
	/**
	 * The parameter pm2d5 differs from the field pm2D5 only in case, so the bare name still
	 * assigns the field. Renaming the parameter to pm2D5 would make this line assign the parameter
	 * to itself.
	 */
	public void setPm2D5(String pm2d5) {
		pm2D5 = pm2d5;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
