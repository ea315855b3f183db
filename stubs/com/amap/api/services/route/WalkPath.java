/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: a
 * walking route, step by step.
 */
package com.amap.api.services.route;

import java.util.List;

/** The steps of a walking route. */
public class WalkPath {

	private final List<WalkStep> steps;

	WalkPath(List<WalkStep> steps) {
		this.steps = steps;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}
}
