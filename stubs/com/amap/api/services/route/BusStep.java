/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: one
 * step of a bus route, a walk and/or a ride.
 */
package com.amap.api.services.route;

/** A step of a bus route: its walking part and its ride, either may be null. */
public class BusStep {

	private final RouteBusWalkItem walk;
	private final RouteBusLineItem busLine;

	BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
		this.walk = walk;
		this.busLine = busLine;
	}

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
