package com.garvinex.locoso.revise.android.bin;

/**
 * A popular city paired with its weather id.
 */
public class BeanHotCityWithID {
	/**
	 * Both fields are only set; neither has a getter.
	 */
	private String city;
	private String weatherId;

	public void setCity(String city) {
		this.city = city;
	}

	public void setWeatherId(String weatherId) {
		this.weatherId = weatherId;
	}
}
