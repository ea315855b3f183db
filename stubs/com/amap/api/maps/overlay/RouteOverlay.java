/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.overlay), which no registry serves: what the
 * route overlays share. addToMap puts a start marker, an end marker and the path's lines on the
 * map; removeFromMap takes them off; zoomToSpan fits the camera to them.
 */
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Start and end markers and the lines of one path, on one map. */
abstract class RouteOverlay {

	private static final int SPAN_PADDING = 40;

	private final AMap map;
	private final LatLonPoint start;
	private final LatLonPoint end;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> lines = new ArrayList<Polyline>();

	RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = start;
		this.end = end;
	}

	/** The lines of the path, each a list of points. */
	abstract List<List<LatLonPoint>> lines();

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(latLng(start)).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(latLng(end)).title("终点")));
		for (List<LatLonPoint> points : lines()) {
			PolylineOptions options = new PolylineOptions();
			for (LatLonPoint point : points) {
				options.add(latLng(point));
			}
			lines.add(map.addPolyline(options));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		for (Polyline line : lines) {
			line.remove();
		}
		markers.clear();
		lines.clear();
	}

	/** Moves the camera so that the start, the end and every point of the path show. */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(latLng(start));
		builder.include(latLng(end));
		for (List<LatLonPoint> points : lines()) {
			for (LatLonPoint point : points) {
				builder.include(latLng(point));
			}
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
	}

	private static LatLng latLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
