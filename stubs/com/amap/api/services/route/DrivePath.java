/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: a
 * driving route, step by step, and its length.
 */
package com.amap.api.services.route;

import java.util.List;

/** The steps of a driving route and its length in metres. */
public class DrivePath {

	private final float distance;
	private final List<DriveStep> steps;

	DrivePath(float distance, List<DriveStep> steps) {
		this.distance = distance;
		this.steps = steps;
	}

	public float getDistance() {
		return distance;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
