/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.overlay), which no registry serves: draws a
 * bus path on a map (start and end markers, a line per walking step and per bus ride).
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/** A bus path on a map. */
public class BusRouteOverlay extends RouteOverlay {

	private final BusPath path;

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(map, start, end);
		this.path = path;
	}

	@Override
	List<List<LatLonPoint>> lines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		for (BusStep step : path.getSteps()) {
			if (step.getWalk() != null) {
				for (WalkStep walk : step.getWalk().getSteps()) {
					lines.add(walk.getPolyline());
				}
			}
			if (step.getBusLine() != null) {
				lines.add(step.getBusLine().getPolyline());
			}
		}
		return lines;
	}
}
