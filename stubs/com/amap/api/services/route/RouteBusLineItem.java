/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: the
 * bus ride of a bus route's step, on a line of RouteSearch's bus line data.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A ride: the line's name, the stops passed, the stop to get off at, and its line on the map. */
public class RouteBusLineItem {

	private final String busLineName;
	private final int passStationNum;
	private final BusStationItem arrivalBusStation;
	private final List<LatLonPoint> polyline;

	RouteBusLineItem(String busLineName, int passStationNum, BusStationItem arrivalBusStation,
			List<LatLonPoint> polyline) {
		this.busLineName = busLineName;
		this.passStationNum = passStationNum;
		this.arrivalBusStation = arrivalBusStation;
		this.polyline = polyline;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
