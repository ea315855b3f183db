/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder), which no registry serves:
 * an address (and city) to find the position of.
 */
package com.amap.api.services.geocoder;

/** The address to look up and the city it is in. */
public class GeocodeQuery {

	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
