/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: what takes
 * the fixes of a LocationManagerProxy. It is an Android LocationListener as well; the stand-in
 * calls only onLocationChanged(AMapLocation).
 */
package com.amap.api.location;

import android.location.LocationListener;

/** Takes AMap fixes. */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
