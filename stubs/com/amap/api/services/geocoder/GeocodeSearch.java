/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder), which no registry serves:
 * address to position and position to address, answered by the stand-in server.
 * getFromLocationNameAsyn asks
 *   GET http://restapi.amap.example/geocode?address=A&city=C      (city only when not empty)
 * and reads {"geocodes": [{"address": full address, "lat", "lon"}, ...]} (empty list: not found);
 * getFromLocationAsyn asks
 *   GET http://restapi.amap.example/regeocode?lat=LAT&lon=LON&radius=R
 * and reads {"address": full address or "" when nothing is within the radius, "province", "city"}.
 * The listener gets the answer on the main thread with rCode 0, or a null result with rCode 1 when
 * the request fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Address lookups both ways; one listener gets both kinds of answer. */
public class GeocodeSearch {

	/** Coordinate system of the map's own points. */
	public static final String AMAP = "autonavi";

	/** Takes the answers of a GeocodeSearch. */
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Finds the positions of the query's address. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		ServiceRequest.background(new Runnable() {
			@Override
			public void run() {
				GeocodeResult result;
				try {
					Map<String, String> params = new LinkedHashMap<String, String>();
					params.put("address", query.locationName);
					params.put("city", TextUtils.isEmpty(query.city) ? null : query.city);
					JSONArray array = ServiceRequest.get("/geocode", params).optJSONArray("geocodes");
					List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						addresses.add(new GeocodeAddress(item.optString("address", ""),
								new LatLonPoint(item.getDouble("lat"), item.getDouble("lon"))));
					}
					result = new GeocodeResult(addresses);
				} catch (Exception e) {
					result = null;
				}
				final GeocodeResult answer = result;
				ServiceRequest.deliver(new Runnable() {
					@Override
					public void run() {
						if (target != null) {
							target.onGeocodeSearched(answer,
									answer != null ? ServiceRequest.CODE_OK : ServiceRequest.CODE_FAILED);
						}
					}
				});
			}
		});
	}

	/** Finds the address at the query's point. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		ServiceRequest.background(new Runnable() {
			@Override
			public void run() {
				RegeocodeResult result;
				try {
					Map<String, String> params = new LinkedHashMap<String, String>();
					// The query's latLonType is never sent, so the point is always taken as it
					// stands. The real SDK also accepts GPS points.
					params.put("lat", String.valueOf(query.point.getLatitude()));
					params.put("lon", String.valueOf(query.point.getLongitude()));
					params.put("radius", String.valueOf(Math.round(query.radius)));
					JSONObject item = ServiceRequest.get("/regeocode", params);
					String address = item.optString("address", "");
					result = new RegeocodeResult(new RegeocodeAddress(address.length() > 0 ? address : null,
							item.optString("province", ""), item.optString("city", "")));
				} catch (Exception e) {
					result = null;
				}
				final RegeocodeResult answer = result;
				ServiceRequest.deliver(new Runnable() {
					@Override
					public void run() {
						if (target != null) {
							target.onRegeocodeSearched(answer,
									answer != null ? ServiceRequest.CODE_OK : ServiceRequest.CODE_FAILED);
						}
					}
				});
			}
		});
	}
}
