/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: what part of the
 * world an AMap shows, from its camera and its view's size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/** The map's visible box at the moment it was asked for. */
public final class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public VisibleRegion getVisibleRegion() {
		LatLng southwest = MapMath.offset(camera.target, -width / 2d, height / 2d, camera.zoom);
		LatLng northeast = MapMath.offset(camera.target, width / 2d, -height / 2d, camera.zoom);
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}
}
