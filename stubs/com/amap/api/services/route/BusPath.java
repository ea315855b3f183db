/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: a
 * bus route, step by step, and its length.
 */
package com.amap.api.services.route;

import java.util.List;

/** The steps of a bus route and its length in metres. */
public class BusPath {

	private final float busDistance;
	private final List<BusStep> steps;

	BusPath(float busDistance, List<BusStep> steps) {
		this.busDistance = busDistance;
		this.steps = steps;
	}

	/** The route's length in metres. */
	public float getBusDistance() {
		return busDistance;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
