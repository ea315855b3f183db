/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder), which no registry serves:
 * one place that an address lookup found.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** The found address, written out in full, and its position. */
public class GeocodeAddress {

	private final String formatAddress;
	private final LatLonPoint latLonPoint;

	GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
		this.formatAddress = formatAddress;
		this.latLonPoint = latLonPoint;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
