/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: a change of the
 * map's camera, made by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A change of camera: the new position from the current one and the view's size in pixels. */
public abstract class CameraUpdate {

	CameraUpdate() {
	}

	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
