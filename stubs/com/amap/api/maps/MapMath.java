/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: the Web Mercator
 * sums behind the stand-in's camera, projection and scale (256-pixel world at zoom 0, doubling
 * with every zoom level).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Web Mercator: degrees to world pixels and back, and metres per pixel. */
final class MapMath {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;

	private static final double EARTH_RADIUS = 6378137d;

	private MapMath() {
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** Width of the whole world in pixels at this zoom. */
	static double worldSize(float zoom) {
		return 256d * Math.pow(2d, zoom);
	}

	/** x of the point in world pixels at zoom 0. */
	static double x(double longitude) {
		return (longitude + 180d) / 360d * 256d;
	}

	/** y of the point in world pixels at zoom 0 (0 at the north edge). */
	static double y(double latitude) {
		double lat = Math.max(-85.05112878d, Math.min(85.05112878d, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * 256d;
	}

	static double longitude(double x) {
		return x / 256d * 360d - 180d;
	}

	static double latitude(double y) {
		double n = Math.PI * (1d - 2d * y / 256d);
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	/** The point dx, dy screen pixels from the centre at this zoom. */
	static LatLng offset(LatLng centre, double dx, double dy, float zoom) {
		double scale = Math.pow(2d, zoom);
		return new LatLng(latitude(y(centre.latitude) + dy / scale),
				longitude(x(centre.longitude) + dx / scale));
	}

	/** Ground metres per screen pixel at this latitude and zoom. */
	static float metresPerPixel(double latitude, float zoom) {
		return (float) (2d * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude))
				/ worldSize(zoom));
	}
}
