/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: which controls and
 * gestures an AMap offers. The stand-in draws none of them; it keeps what the app set.
 */
package com.amap.api.maps;

/** The map's controls and gestures, as the app set them. */
public final class UiSettings {

	private int logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;
	private boolean scaleControls;
	private boolean zoomControls = true;
	private boolean compass;
	private boolean myLocationButton;
	private boolean scrollGestures = true;
	private boolean zoomGestures = true;
	private boolean rotateGestures = true;
	private boolean tiltGestures = true;

	UiSettings() {
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}
}
