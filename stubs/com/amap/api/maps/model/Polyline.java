/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: a line that
 * AMap.addPolyline drew on a map.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/** A line on a map, through its points. */
public final class Polyline {

	private final AMap map;
	private final List<LatLng> points;

	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.getPoints());
	}

	/** Takes the line off its map. */
	public void remove() {
		map.removePolyline(this);
	}
}
