/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder), which no registry serves:
 * a point to find the address of, within radius metres.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** The point, the radius in metres and the point's coordinate system (GeocodeSearch.AMAP). */
public class RegeocodeQuery {

	final LatLonPoint point;
	final float radius;
	final String latLonType;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
		this.latLonType = latLonType;
	}
}
