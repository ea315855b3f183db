/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.overlay), which no registry serves: draws a
 * driving path on a map (start and end markers, one line per step).
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/** A driving path on a map. */
public class DrivingRouteOverlay extends RouteOverlay {

	private final DrivePath path;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(map, start, end);
		this.path = path;
	}

	@Override
	List<List<LatLonPoint>> lines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		for (DriveStep step : path.getSteps()) {
			lines.add(step.getPolyline());
		}
		return lines;
	}
}
