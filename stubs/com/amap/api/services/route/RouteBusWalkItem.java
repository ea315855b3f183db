/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: the
 * walking part of a bus route's step.
 */
package com.amap.api.services.route;

import java.util.List;

/** The walking steps of a bus route's step. */
public class RouteBusWalkItem {

	private final List<WalkStep> steps;

	RouteBusWalkItem(List<WalkStep> steps) {
		this.steps = steps;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}
}
