/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: a
 * bus stop, of a line of RouteSearch's bus line data.
 */
package com.amap.api.services.route;

/** A bus stop's name. */
public class BusStationItem {

	private final String busStationName;

	BusStationItem(String busStationName) {
		this.busStationName = busStationName;
	}

	public String getBusStationName() {
		return busStationName;
	}
}
