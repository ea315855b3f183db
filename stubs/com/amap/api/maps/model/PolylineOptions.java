/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: the points of
 * a line to draw on an AMap (the route overlays draw their paths with it).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** The points of a line to add to a map. */
public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
