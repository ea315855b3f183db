/*
 * Stand-in for the AMap services SDK (com.amap.api.services.poisearch), which no registry serves:
 * keyword search for places, answered by the stand-in server's companies. searchPOIAsyn asks
 *   GET http://restapi.amap.example/poi?keywords=K&types=T&city=C&lat=LAT&lon=LON&radius=R&page=P&size=S
 * (types, city only when not empty; lat, lon, radius only with a search bound; page counts from 0)
 * and reads {"count": total matches, "pois": [{"name", "address", "tel", "type", "lat", "lon"}, ...]}.
 * Each place's distance is worked out here from the bound's centre (haversine). The listener gets
 * the page on the main thread with rCode 0, or a null result with rCode 1 when the request fails.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** A POI search: its query, an optional bound, and the listener that gets the answer. */
public class PoiSearch {

	/** Takes the answers of a PoiSearch. */
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** What to look for: keywords, type, city, and which page of how many places. */
	public static class Query {

		private final String query;
		private final String ctgr;
		private final String city;
		private int pageNum;
		private int pageSize = 20;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.ctgr = ctgr;
			this.city = city;
		}

		/** Page to fetch, counting from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	/** A circle around a centre, radius in metres. */
	public static class SearchBound {

		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Asks the server for the query's current page; the listener set now gets the answer. */
	public void searchPOIAsyn() {
		final OnPoiSearchListener target = listener;
		final Query asked = query;
		final SearchBound within = bound;
		final int page = asked.pageNum;
		final int size = asked.pageSize;
		ServiceRequest.background(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				try {
					result = search(asked, within, page, size);
				} catch (Exception e) {
					result = null;
				}
				final PoiResult answer = result;
				ServiceRequest.deliver(new Runnable() {
					@Override
					public void run() {
						if (target != null) {
							target.onPoiSearched(answer,
									answer != null ? ServiceRequest.CODE_OK : ServiceRequest.CODE_FAILED);
						}
					}
				});
			}
		});
	}

	private static PoiResult search(Query query, SearchBound bound, int page, int size) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("keywords", query.query);
		params.put("types", TextUtils.isEmpty(query.ctgr) ? null : query.ctgr);
		params.put("city", TextUtils.isEmpty(query.city) ? null : query.city);
		if (bound != null) {
			params.put("lat", String.valueOf(bound.center.getLatitude()));
			params.put("lon", String.valueOf(bound.center.getLongitude()));
			params.put("radius", String.valueOf(bound.radius));
		}
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		JSONObject answer = ServiceRequest.get("/poi", params);
		JSONArray array = answer.optJSONArray("pois");
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject poi = array.getJSONObject(i);
			LatLonPoint point = new LatLonPoint(poi.getDouble("lat"), poi.getDouble("lon"));
			int distance = bound != null ? (int) Math.round(ServiceRequest.distance(bound.center, point)) : -1;
			pois.add(new PoiItem(point, poi.optString("name", ""), poi.optString("address", ""),
					poi.optString("tel", ""), poi.optString("type", ""), distance));
		}
		int count = answer.optInt("count", pois.size());
		int pageCount = size > 0 ? (count + size - 1) / size : 0;
		return new PoiResult(query, pois, pageCount);
	}
}
