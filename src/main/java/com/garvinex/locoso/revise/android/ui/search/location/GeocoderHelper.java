/*
 * Wraps one AMap GeocodeSearch for both directions: getLatLon turns an address into coordinates
 * and getAddress turns coordinates into an address. Both calls are asynchronous; their results
 * come back to this object, which the constructor registers as the search listener, and are
 * forwarded to the matching listener set through its setter. The reverse-geocode listener has to
 * be set before getAddress is called, since its callback uses it without a null check.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class GeocoderHelper implements GeocodeSearch.OnGeocodeSearchListener {

	private final GeocodeSearch geocoderSearch;
	private OnGeoCodeSearchedListener onGeoListener;
	private OnReGeoCodeSearchedListener onReGeoListener;

	public GeocoderHelper(Context context) {
		geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	public void setOnGeoCodeSearchedListener(OnGeoCodeSearchedListener listener) {
		this.onGeoListener = listener;
	}

	public void setOnReGeoCodeSearchedListener(
			OnReGeoCodeSearchedListener listener) {
		this.onReGeoListener = listener;
	}

	/**
	 * Uses a fixed city argument; the two-argument form searches in a city the caller chooses.
	 */
	public void getLatLon(String address) {
		GeocodeQuery query = new GeocodeQuery(address, "010");
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	public void getLatLon(String address, String citycode) {
		GeocodeQuery query = new GeocodeQuery(address, ""+citycode);
		geocoderSearch.getFromLocationNameAsyn(query);
	}


	public void getAddress(double lat, double lon) {
		LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
		// Searches within a radius of 200 around the point in AMap coordinates; the three-argument
		// form takes the radius from the caller.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	public void getAddress(double lat, double lon, int distance) {
		LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, distance,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

		// Without a listener the result is dropped silently.
		if (onGeoListener != null) {
			if (rCode == 0) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {
					// Only the first match is used when several addresses fit.
					GeocodeAddress address = result.getGeocodeAddressList()
							.get(0);
					LatLonPoint latlon = address.getLatLonPoint();
					double lat = latlon.getLatitude();
					double lon = latlon.getLongitude();
					String formatAddress = address.getFormatAddress();
					onGeoListener.onSuccess(lat, lon, formatAddress);
				} else {
					onGeoListener.onError();
				}
			} else {
				onGeoListener.onError();
			}
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				// When the result has an empty city, the province is passed as the city name
				// instead.
				if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
					onReGeoListener.onSuccess(addressName, result
							.getRegeocodeAddress().getProvince());
				} else {
					onReGeoListener.onSuccess(addressName, result
							.getRegeocodeAddress().getCity());
				}
			} else {
				// A successful call without a formatted address is reported as no result, kept
				// apart from onError, which covers a nonzero code.
				onReGeoListener.onNoResult();
			}
		} else {
			onReGeoListener.onError();
		}
	}

	public interface OnReGeoCodeSearchedListener {
		void onSuccess(String addressName, String cityName);

		void onError();

		void onNoResult();
	}

	public interface OnGeoCodeSearchedListener {
		void onSuccess(double lat, double lon, String addressName);

		void onError();
	}
}
