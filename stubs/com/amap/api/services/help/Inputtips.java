/*
 * Stand-in for the AMap services SDK (com.amap.api.services.help), which no registry serves:
 * suggestions for a half-typed place name, from the stand-in server's companies. requestInputtips
 * asks the POI route
 *   GET http://restapi.amap.example/poi?keywords=K&city=C&page=0&size=10   (city only when not empty)
 * (answer {"count", "pois": [{"name", ...}, ...]}, as for PoiSearch) and suggests the names found,
 * each once. The listener gets them on the main thread with rCode 0, or an empty list with rCode 1
 * when the request fails.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Suggestions for what the user is typing. */
public class Inputtips {

	private static final int TIPS = 10;

	/** Takes the suggestions. */
	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/** Suggestions for keyword in the city (a name or a city code). */
	public void requestInputtips(final String keyword, final String city) {
		ServiceRequest.background(new Runnable() {
			@Override
			public void run() {
				final List<Tip> tips = new ArrayList<Tip>();
				int code = ServiceRequest.CODE_OK;
				try {
					Map<String, String> params = new LinkedHashMap<String, String>();
					params.put("keywords", keyword);
					params.put("city", TextUtils.isEmpty(city) ? null : city);
					params.put("page", "0");
					params.put("size", String.valueOf(TIPS));
					JSONArray pois = ServiceRequest.get("/poi", params).optJSONArray("pois");
					Set<String> names = new LinkedHashSet<String>();
					for (int i = 0; pois != null && i < pois.length(); i++) {
						String name = pois.getJSONObject(i).optString("name", "");
						if (name.length() > 0) {
							names.add(name);
						}
					}
					for (String name : names) {
						tips.add(new Tip(name));
					}
				} catch (Exception e) {
					tips.clear();
					code = ServiceRequest.CODE_FAILED;
				}
				final int rCode = code;
				ServiceRequest.deliver(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetInputtips(tips, rCode);
						}
					}
				});
			}
		});
	}
}
