/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: a point on
 * the map, latitude and longitude in degrees.
 */
package com.amap.api.maps.model;

/** A latitude/longitude pair in degrees. */
public class LatLng {

	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
