/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: the
 * location device. It reports the position set in these system properties:
 *   amap.location.lat, amap.location.lon   position in degrees (both needed),
 *   amap.location.city                     city name, e.g. "苏州市",
 *   amap.location.citycode                 city (area) code, e.g. "0512",
 *   amap.location.address                  address, handed over in the extras under "desc"
 *                                          (no "desc" while it is empty).
 * Each requestLocationUpdates reads them and posts one fix to the listener on the main thread
 * (unless it was removed first): the set position, or, while lat or lon is empty, a failed fix as
 * the SDK reports one (position 0, 0, no city, getAMapException() with a code that is not 0).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The location device: one fix (or failed fix) per request, from the amap.location.* settings. */
public class LocationManagerProxy {

	/** The error code of a fix that found no position. */
	private static final int FAILED = 33;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Reports the set position, or a failed fix, once to the listener; minTime and minDistance do
	 * not matter for a device that does not move.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		final AMapLocation location = current(provider);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	/** Drops every listener. */
	public void destory() {
		listeners.clear();
	}

	private static AMapLocation current(String provider) {
		String lat = System.getProperty("amap.location.lat", "");
		String lon = System.getProperty("amap.location.lon", "");
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
			return AMapLocation.failed(provider, FAILED, "定位失败");
		}
		return new AMapLocation(provider, Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()),
				System.getProperty("amap.location.city", ""),
				System.getProperty("amap.location.citycode", ""),
				System.getProperty("amap.location.address", ""));
	}
}
