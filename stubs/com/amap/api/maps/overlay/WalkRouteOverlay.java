/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.overlay), which no registry serves: draws a
 * walking path on a map (start and end markers, one line per step).
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/** A walking path on a map. */
public class WalkRouteOverlay extends RouteOverlay {

	private final WalkPath path;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(map, start, end);
		this.path = path;
	}

	@Override
	List<List<LatLonPoint>> lines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		for (WalkStep step : path.getSteps()) {
			lines.add(step.getPolyline());
		}
		return lines;
	}
}
