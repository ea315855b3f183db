package com.garvinex.locoso.revise.android.eventbus;

/**
 * Posted on the EventBus when the user picks another city; the main tabs reload for it.
 */
public class SwitchCityEvent {

	/**
	 * Both values are final, so every subscriber sees the same city name and id.
	 */
	private final String cityName;
	private final String cityId;

	public SwitchCityEvent(String cityName, String cityId) {
		this.cityName = cityName;
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityId() {
		return cityId;
	}

}
