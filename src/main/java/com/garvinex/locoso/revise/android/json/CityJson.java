/*
 * Copies the recognised keys of a city JSON object onto a City supplied by the caller, reading
 * every value as a string.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.City;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CityJson {
	/**
	 * Fills the given City in place and returns nothing. Fields whose keys are absent keep their
	 * previous values, so a reused City can mix data from two objects. A null City throws
	 * NullPointerException once a recognised key is met.
	 */
	public void readJsonObject(JSONObject jsonRoot, City city)
			throws JSONException {
		Iterator<?> localIterator = jsonRoot.keys();
		String temp_key;
		while (localIterator.hasNext()) {
			// Trimmed keys tolerate whitespace around names, so " name " still reaches setName.
			temp_key = ((String) localIterator.next()).trim();
			if ("id".equals(temp_key)) {
				city.setId(jsonRoot.getString(temp_key));
				continue;
			}
			if ("level".equals(temp_key)) {
				city.setLevel(jsonRoot.getString(temp_key));
				continue;
			}
			if ("name".equals(temp_key)) {
				city.setName(jsonRoot.getString(temp_key));
				continue;
			}
			if ("longitude".equals(temp_key)) {
				city.setLongitude(jsonRoot.getString(temp_key));
				continue;
			}
			if ("latitude".equals(temp_key)) {
				city.setLatitude(jsonRoot.getString(temp_key));
				continue;
			}
			if ("weatherId".equals(temp_key)) {
				city.setWeatherId(jsonRoot.getString(temp_key));
				continue;
			}
			if ("sName".equals(temp_key)) {
				city.setsName(jsonRoot.getString(temp_key));
				continue;
			}
			if ("wlId".equals(temp_key)) {
				city.setWlId(jsonRoot.getString(temp_key));
				continue;
			}
			if ("ddId".equals(temp_key)) {
				city.setDdId(jsonRoot.getString(temp_key));
				continue;
			}
			if ("areaCode".equals(temp_key)) {
				city.setAreaCode(jsonRoot.getString(temp_key));
			}

		}
	}
}
