/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model), which no registry serves: a marker on
 * an AMap. It keeps its position, title, snippet, icon and the object the app attaches, and whether
 * its info window shows. click() plays the user's tap on it: the map's marker-click listener runs,
 * and when that listener does not take the tap, the info window opens; clickInfoWindow() plays a
 * tap on the open info window.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** A marker that AMap.addMarker put on a map. */
public final class Marker {

	private final AMap map;
	private LatLng position;
	private String title;
	private final String snippet;
	private BitmapDescriptor icon;
	private Object object;
	private boolean infoWindowShown;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/** Opens this marker's info window (closing any other), built by the map's info window adapter. */
	public void showInfoWindow() {
		map.showInfoWindow(this);
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Takes the marker off its map. */
	public void remove() {
		infoWindowShown = false;
		map.removeMarker(this);
	}

	/** Takes the marker off its map, like remove(). */
	public void destroy() {
		remove();
	}

	/** The user taps the marker. */
	public void click() {
		if (!map.markerClicked(this)) {
			showInfoWindow();
		}
	}

	/** The user taps the marker's open info window; nothing happens while it is closed. */
	public void clickInfoWindow() {
		if (infoWindowShown) {
			map.infoWindowClicked(this);
		}
	}
}
