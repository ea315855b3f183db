/*
 * Gets one position fix from the AMap location proxy and hands it to two consumers: a map that
 * drives it through the LocationSource activate/deactivate pair, and an OnLocationResult listener
 * set by the caller. startLocation checks for an active network, then registers the shared
 * AMapLocationListener. The first AMapLocation that arrives is forwarded to the map listener,
 * copied into the MicrolifeApplication singleton, reported through onSuccess, and then location is
 * stopped. The Context is held weakly so the helper does not keep it alive.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.lang.ref.WeakReference;
import java.util.Date;

public class LocationHelper implements LocationSource {
	private static final String TAG = "LocationHelper";
	private OnLocationResult listener;
	private LocationManagerProxy lmProxy;
	public int timeOut = 20000;
	/**
	 * Weak so the helper does not pin the Context; activate only starts location while the
	 * referent is still reachable.
	 */
	private WeakReference<Context> context;
	/**
	 * Map-side listener set by activate and cleared by deactivate; every fix reaches it before the
	 * result listener runs.
	 */
	private LocationSource.OnLocationChangedListener mListener;

	public LocationHelper(Context context) {
		this.context = new WeakReference<Context>(context);
	}

	public void enableLocation(Context context) {
	}

	public void disableLocation() {

	}

	/**
	 * Without an active, available network no request is made and the listener only gets onError;
	 * the same call with a network registers for updates and reports onStartLocate.
	 */
	public void startLocation(Context context) {
		if (isOpenNetwork(context)) {

			try {
				lmProxy = LocationManagerProxy.getInstance(context);
				// Uses the "lbs" provider with a minimum interval of 5000 ms and a minimum
				// distance of 10 m between updates.
				lmProxy.requestLocationUpdates("lbs",
						5000, 10, locationListener);
				listener.onStartLocate();
			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				if (listener != null) {
					listener.onError();
				}
			}

		} else {
			if (listener != null) {
				listener.onError();
			}
		}
	}

	public void stopLocation() {
		if (lmProxy != null) {
			lmProxy.removeUpdates(locationListener);
			lmProxy.destory();
		}
	}

	public void setOnLocationResultListener(OnLocationResult listener) {
		this.listener = listener;
	}

	/**
	 * Shared by startLocation and stopLocation so the same instance that was registered is the one
	 * removed.
	 */
	private final AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			if (mListener != null) {
				mListener.onLocationChanged(aLocation);
			}
			// With no result listener the fix still reaches the map listener above, but location
			// stops right away, so an activate without a result listener yields one fix.
			if (listener == null) {
				stopLocation();
				return;
			} else {
				double lat = 0;
				double lon = 0;
				String areacode = "";
				String cityname = "";
				String Address = "";
				lat = aLocation.getLatitude();
				lon = aLocation.getLongitude();
				String desc = "";
				Bundle locBundle = aLocation.getExtras();
				if (locBundle != null) {
					desc = locBundle.getString("desc");
				}
				// The application-wide position, address, city and timestamp are only refreshed
				// when the extras carry a "desc" string; otherwise onSuccess still fires, with an
				// empty address.
				if (desc != null) {
					MicrolifeApplication.getInstance().lat = aLocation.getLatitude();
					MicrolifeApplication.getInstance().lon = aLocation.getLongitude();
					MicrolifeApplication.getInstance().address = desc.replace(" ", "");
					Address = desc.replace(" ", "");
					String city = aLocation.getCity();
					if (!TextUtils.isEmpty(city)) {
						// Keeps the text before the first 市, so a city value of the form X市 is
						// stored as X.
						if (city.contains("市")) {
							city = city.substring(0,
									city.indexOf("市"));
						}
					}
					MicrolifeApplication.getInstance().lastLocationTime = new Date();
					MicrolifeApplication.getInstance().localCityName = city;
					MicrolifeApplication.getInstance().AreaCode = aLocation.getCityCode();
				}
				// Unlike localCityName, the city passed to onSuccess is the raw value from the
				// fix, without the 市 trimming.
				areacode = aLocation.getCityCode();
				cityname = aLocation.getCity();
				listener.onSuccess(lat, lon, areacode, cityname, Address);
				// Stopping after the first reported fix makes each startLocation a one-shot
				// request.
				stopLocation();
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

		// Fixes arrive through the AMapLocation overload above; this plain Location overload does
		// nothing.
		@Override
		public void onLocationChanged(Location location) {
		}

	};

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		synchronized (context) {
			if (context != null && context.get() != null) {
				startLocation(context.get());
			}
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		stopLocation();
	}

	public interface OnLocationResult {
		void onStartLocate();

		void onError();

		void onSuccess(double lat, double lon, String areacode,
				String cityname, String address);

	}

	/**
	 * True only when an active network exists and reports itself available; no active network
	 * gives false.
	 */
	private boolean isOpenNetwork(Context context) {

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {

			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}
}
