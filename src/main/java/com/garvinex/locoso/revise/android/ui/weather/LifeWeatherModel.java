/*
 * Holds a city's weather for today as strings, plus two lists that addWeatherImage and addTemp
 * fill side by side and that are read back by position. getWheatherSize counts only temps, so a
 * loop up to that size that also calls getWeather needs weatherImages to hold at least as many
 * entries.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import java.util.ArrayList;
import java.util.List;

public class LifeWeatherModel {
	private String weatherId;
	private String cityName;
	private String temp;
	private String weekToday;
	private String dateToday;
	private String weatherToday;
	private String windToday;
	private String humidityToday;
	private String UVIToday;
	private String air;
	
	public String getAir() {
		return air;
	}
	public void setAir(String air) {
		this.air = air;
	}
	public String getWeatherId() {
		return weatherId;
	}
	public void setWeatherId(String weatherId) {
		this.weatherId = weatherId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	/**
	 * The no-argument getTemp returns this single value, while getTemp(int) reads the temps list
	 * instead.
	 */
	public String getTemp() {
		return temp;
	}
	public String getWeekToday() {
		return weekToday;
	}
	public void setWeekToday(String weekToday) {
		this.weekToday = weekToday;
	}
	public String getDateToday() {
		return dateToday;
	}
	public void setDateToday(String dateToday) {
		this.dateToday = dateToday;
	}
	public String getWeatherToday() {
		return weatherToday;
	}
	public void setWeatherToday(String weatherToday) {
		this.weatherToday = weatherToday;
	}
	public String getWindToday() {
		return windToday;
	}
	public void setWindToday(String windToday) {
		this.windToday = windToday;
	}
	public String getHumidityToday() {
		return humidityToday;
	}
	public void setHumidityToday(String humidityToday) {
		this.humidityToday = humidityToday;
	}
	public String getUVIToday() {
		return UVIToday;
	}
	public void setUVIToday(String uVIToday) {
		this.UVIToday = uVIToday;
	}
	private List<String> weatherImages = new ArrayList<String>();
    
	public void addWeatherImage(String weather){
		weatherImages.add(weather);
	}
	
	private List<String> temps = new ArrayList<String>();
	/**
	 * Returns 0 for an empty list. For example, after three addTemp calls it returns 3, and the
	 * valid positions for getTemp(int) are 0 to 2.
	 */
	public int getWheatherSize(){
		if(temps == null||temps.size()<=0){
			return  0;
		}
		return temps.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException when position is at or beyond the number of addWeatherImage
	 * calls.
	 */
	public String getWeather(int position){
		return  weatherImages.get(position);
	}
	
	public void addTemp(String weather){
		temps.add(weather);
	}
	public String getTemp(int position){
		
		return  temps.get(position);
	}
	
}
