/*
 * Stand-in for the AMap services SDK (com.amap.api.services.route), which no registry serves: what
 * the answers of the bus, drive and walk route searches share.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The routes found, best first, between the start and the target. */
public class RouteResult<P> {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;
	private final List<P> paths;

	RouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<P> paths) {
		this.startPos = startPos;
		this.targetPos = targetPos;
		this.paths = paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public List<P> getPaths() {
		return paths;
	}
}
