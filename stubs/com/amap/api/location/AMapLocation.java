/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: a position
 * fix with its city, city code and, in the extras under "desc", its address (absent when unknown).
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/** A fix: a Location plus its city and city code; the extras' "desc" holds the address. */
public class AMapLocation extends Location {

	private final String city;
	private final String cityCode;

	AMapLocation(String provider, double latitude, double longitude, String city,
			String cityCode, String address) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.cityCode = cityCode;
		Bundle extras = new Bundle();
		if (address != null && address.length() > 0) {
			extras.putString("desc", address);
		}
		setExtras(extras);
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
