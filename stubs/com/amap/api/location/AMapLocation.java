/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: a position
 * fix with its city, city code and, in the extras under "desc", its address (absent when unknown),
 * and the error of a failed fix (code 0 for a fix that succeeded).
 */
package com.amap.api.location;

import com.amap.api.location.core.AMapLocException;

import android.location.Location;
import android.os.Bundle;

/** A fix: a Location plus its city and city code; the extras' "desc" holds the address. */
public class AMapLocation extends Location {

	private final String city;
	private final String cityCode;
	private AMapLocException exception = new AMapLocException(0, "");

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

	/** What went wrong with this fix; its code is 0 when nothing did. */
	public AMapLocException getAMapException() {
		return exception;
	}

	/** A failed fix as the SDK reports one: no position, no city, and the error. */
	static AMapLocation failed(String provider, int errorCode, String errorMessage) {
		AMapLocation location = new AMapLocation(provider, 0, 0, "", "", "");
		location.exception = new AMapLocException(errorCode, errorMessage);
		return location;
	}
}
