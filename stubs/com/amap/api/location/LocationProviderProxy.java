/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: names of
 * location providers.
 */
package com.amap.api.location;

/** Provider names for LocationManagerProxy.requestLocationUpdates. */
public class LocationProviderProxy {

	/** Network positioning, the provider the app passes as "lbs". */
	public static final String AMapNetwork = "lbs";
}
