/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: the
 * answer of a drive route search.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The drive routes found, best first, between the start and the target. */
public class DriveRouteResult extends RouteResult<DrivePath> {

	DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
		super(startPos, targetPos, paths);
	}
}
