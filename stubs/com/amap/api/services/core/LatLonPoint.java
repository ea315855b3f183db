/*
 * Stand-in for the AMap services SDK (com.amap.api.services.core), which no registry serves: a
 * point given to or answered by the search services, in degrees.
 */
package com.amap.api.services.core;

/** Latitude and longitude in degrees. */
public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
