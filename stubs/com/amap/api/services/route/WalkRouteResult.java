/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: the
 * answer of a walk route search.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The walk routes found, best first, between the start and the target. */
public class WalkRouteResult extends RouteResult<WalkPath> {

	WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
		super(startPos, targetPos, paths);
	}
}
