package com.garvinex.locoso.revise.android.ui.weather;

/**
 * One later day of the weather reply ("otherInfo"), read by Gson: its weather and lowest and
 * highest temperature in °C, as text.
 */
public class OtherWeatherModel {
	/**
	 * Gson fills fields by name, so these names must match the reply's keys.
	 */
	private String weatherDesc;
	private String cTempMin;
	private String cTempMax;

	public String getWeatherDesc() {
		return weatherDesc;
	}

	public String getcTempMin() {
		return cTempMin;
	}

	public String getcTempMax() {
		return cTempMax;
	}
}
