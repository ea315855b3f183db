/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: the
 * answer of a bus route search.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The bus routes found, best first, between the start and the target. */
public class BusRouteResult extends RouteResult<BusPath> {

	BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
		super(startPos, targetPos, paths);
	}
}
