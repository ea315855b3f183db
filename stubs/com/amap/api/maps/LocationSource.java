/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), which no registry serves: a source of the
 * user's position for the map's my-location layer. AMap activates it when my-location is enabled
 * and deactivates it when it is disabled.
 */
package com.amap.api.maps;

import android.location.Location;

/** Where the map's my-location layer gets positions from. */
public interface LocationSource {

	/** Start reporting positions to the listener. */
	void activate(OnLocationChangedListener listener);

	/** Stop reporting. */
	void deactivate();

	/** Takes the positions of a LocationSource. */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
