package com.garvinex.locoso.revise.android.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.Date;

/**
 * Keeps the application's location up to date while it runs: it asks AMap's network location for
 * fixes (every 5 s or 10 m) and writes each one into MicrolifeApplication (lat, lon, address,
 * located city and its area code, time of the fix). The application stops it when it exits.
 */
public class LocationService extends Service {
	private LocationManagerProxy locationManager;

	/**
	 * Kept in a field so that onDestroy removes the same listener that was registered.
	 */
	private final AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			saveLocation(location);
		}

		// The SDK can also call this plain Location overload. Only an AMapLocation carries the
		// error code and the city, so any other Location is ignored.
		@Override
		public void onLocationChanged(Location location) {
			if (location instanceof AMapLocation) {
				saveLocation((AMapLocation) location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Started, never bound, so it offers no binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on every startService; this guard keeps it to one registration.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 10,
					locationListener);
		}
		// After being killed the service is restarted with a null intent, which this method does
		// not read.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
			locationManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Stores a fix the way the app's other locators do: the address comes from the extras'
	 * "desc", and the city name is cut at "市" ("苏州市" is kept as "苏州"). A failed fix is not stored.
	 */
	private void saveLocation(AMapLocation location) {
		MicrolifeApplication app = MicrolifeApplication.getInstance();
		// Checked before any field is written, so a failed fix leaves the previous values in
		// place.
		if (location == null || app == null || location.getAMapException().getErrorCode() != 0) {
			return;
		}
		app.lat = location.getLatitude();
		app.lon = location.getLongitude();
		// The time this fix is stored, not the fix's own timestamp.
		app.lastLocationTime = new Date();
		Bundle extras = location.getExtras();
		String desc = extras != null ? extras.getString("desc") : null;
		if (desc != null) {
			// Spaces are removed: "江苏省 苏州市" is stored as "江苏省苏州市".
			app.address = desc.replace(" ", "");
		}
		String city = location.getCity();
		if (!TextUtils.isEmpty(city)) {
			if (city.contains("市")) {
				// Everything from the first "市" on is dropped; a name without "市" is kept whole.
				city = city.substring(0, city.indexOf("市"));
			}
			app.localCityName = city;
		}
		// An empty city or code keeps the value stored earlier.
		if (!TextUtils.isEmpty(location.getCityCode())) {
			app.AreaCode = location.getCityCode();
		}
	}
}
