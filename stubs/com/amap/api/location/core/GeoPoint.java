/*
 * Stand-in for the AMap location SDK (com.amap.api.location.core), which no registry serves: a
 * point in millionths of a degree.
 */
package com.amap.api.location.core;

/** Latitude and longitude in millionths of a degree. */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
