/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder), which no registry serves:
 * the answer of an address lookup.
 */
package com.amap.api.services.geocoder;

import java.util.List;

/** The places found for the address, best first; empty when none. */
public class GeocodeResult {

	private final List<GeocodeAddress> geocodeAddressList;

	GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
