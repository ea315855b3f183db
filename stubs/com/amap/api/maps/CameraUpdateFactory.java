/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: makes camera
 * changes (move the centre, set or step the zoom, fit a box into the view).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Makes CameraUpdates; zoom levels are kept between 3 and 20. */
public class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(position.target, MapMath.clampZoom(position.zoom),
						position.tilt, position.bearing);
			}
		};
	}

	/** Centre on the point, keeping the zoom. */
	public static CameraUpdate newLatLng(LatLng latLng) {
		return changeLatLng(latLng);
	}

	/** Centre on the point, keeping the zoom. */
	public static CameraUpdate changeLatLng(final LatLng latLng) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(latLng, MapMath.clampZoom(zoom), current.tilt,
						current.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(float zoom) {
		return zoom(zoom, false);
	}

	public static CameraUpdate zoomBy(float amount) {
		return zoom(amount, true);
	}

	public static CameraUpdate zoomIn() {
		return zoom(1f, true);
	}

	public static CameraUpdate zoomOut() {
		return zoom(-1f, true);
	}

	private static CameraUpdate zoom(final float value, final boolean relative) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				float zoom = relative ? current.zoom + value : value;
				return new CameraPosition(current.target, MapMath.clampZoom(zoom), current.tilt,
						current.bearing);
			}
		};
	}

	/**
	 * Centre on the box and take the highest zoom at which it fits in the view with padding pixels
	 * left free on each side.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				double west = MapMath.x(bounds.southwest.longitude);
				double east = MapMath.x(bounds.northeast.longitude);
				double north = MapMath.y(bounds.northeast.latitude);
				double south = MapMath.y(bounds.southwest.latitude);
				LatLng centre = new LatLng(MapMath.latitude((north + south) / 2d),
						MapMath.longitude((west + east) / 2d));
				int w = width - 2 * padding > 0 ? width - 2 * padding : width;
				int h = height - 2 * padding > 0 ? height - 2 * padding : height;
				double fit = Math.min(w / Math.max(east - west, 1e-9d),
						h / Math.max(south - north, 1e-9d));
				float zoom = MapMath.clampZoom((float) (Math.log(fit) / Math.log(2d)));
				return new CameraPosition(centre, zoom, current.tilt, current.bearing);
			}
		};
	}
}
