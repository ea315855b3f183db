/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: one
 * driving step of a route.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A driving step: what to do and its line. */
public class DriveStep {

	private final String instruction;
	private final String assistantAction;
	private final List<LatLonPoint> polyline;

	DriveStep(String instruction, String assistantAction, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.assistantAction = assistantAction;
		this.polyline = polyline;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getAssistantAction() {
		return assistantAction;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
