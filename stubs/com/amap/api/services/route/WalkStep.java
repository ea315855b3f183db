/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: one
 * walking step of a route.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A walking step: what to do, its length in metres and its line. */
public class WalkStep {

	private final String instruction;
	private final String assistantAction;
	private final float distance;
	private final List<LatLonPoint> polyline;

	WalkStep(String instruction, String assistantAction, float distance, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.assistantAction = assistantAction;
		this.distance = distance;
		this.polyline = polyline;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getAssistantAction() {
		return assistantAction;
	}

	public float getDistance() {
		return distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
