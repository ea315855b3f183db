/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: the part of
 * the world the map shows.
 */
package com.amap.api.maps.model;

/** The box the map's view shows. */
public final class VisibleRegion {

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
