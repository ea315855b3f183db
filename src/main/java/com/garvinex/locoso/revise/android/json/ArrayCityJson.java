/*
 * Parses a city listing whose "citySort" array holds groups, and ArrayCitySortJson reads each
 * group. getCityList joins all groups into one flat list. getProCityList keeps one list per group
 * and records each group's "key" in keysCity in the same order, so getKeysCity().get(i) labels
 * list i. keysCity is replaced only by a getProCityList call that finds a non-empty array, so read
 * it right after that call.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>
 *功能描述:城市数组列表信息json
 *</p>
 */
public class ArrayCityJson {
	/**
	 * Runs parallel to the outer list returned by getProCityList; the two have the same length and
	 * order.
	 */
	private List<String> keysCity;
	/**
	 * <p>
	 * 功能描述:解析城市列表json
	 * </p>
	 * 
	 * @param String
	 *            result 输入参数
	 * @return 城市列表, 解析不成功返回null {@link City}
	 */
	public List<City> getCityList(String result) throws JSONException {
		JSONObject jsonRoot = new JSONObject(result);
		return readJsonObject(jsonRoot);
	}

	public List<City> readJsonObject(JSONObject jsonObject) throws JSONException {
		List<City> citysArray = null;
		// Returns at the first "citySort" key; if no such key exists, the result is null.
		Iterator itr = jsonObject.keys();
		while (itr.hasNext()) {
			String temp_key = (String) itr.next();
			temp_key = temp_key.trim();
			if ("status".equals(temp_key)) {
				continue;
			}
			if ("citySort".equals(temp_key)) {
				JSONArray jSONArray = jsonObject.getJSONArray(temp_key);
				int size = jSONArray.length();
				
				// An empty citySort array returns null, not an empty list.
				if (size > 0) {
					citysArray = new ArrayList<City>();
					ArrayCitySortJson tempArrayCitySortJson = new ArrayCitySortJson();
					for (int i = 0; i < size; i++) {
						try {
							JSONObject tempJSONObject = jSONArray
									.getJSONObject(i);
							List<City> tempsList = tempArrayCitySortJson
									.readJsonObject(tempJSONObject);
							// A group without "key" or with an empty or missing "cityList" comes
							// back null and adds nothing.
							if (tempsList != null) {
								citysArray.addAll(tempsList);
							}
						} catch (Exception e) {
							// A group that throws is logged and skipped, so the later groups are
							// still read.
							e.printStackTrace();
						}
					}
				}
				return citysArray;
			}
		}
		return citysArray;
	}
	public List<List<City>> getProCityList(String result)
			throws JSONException {
		JSONObject jsonRoot = new JSONObject(result);
		return getProCityList(jsonRoot);
	}

	public List<List<City>> getProCityList(JSONObject jsonObject) throws JSONException {
		List<List<City>> citysArray = null;
		Iterator itr = jsonObject.keys();
		while (itr.hasNext()) {
			String temp_key = (String) itr.next();
			temp_key = temp_key.trim();
			if ("status".equals(temp_key)) {
				continue;
			}
			if ("citySort".equals(temp_key)) {
				JSONArray jSONArray = jsonObject.getJSONArray(temp_key);
				int size = jSONArray.length();
				
				if (size > 0) {
					citysArray = new ArrayList<List<City>>();
					// Reset only here, so a call whose citySort is missing or empty leaves the
					// keys from an earlier call in place.
					keysCity = new ArrayList<String>();
					ArrayCitySortJson tempArrayCitySortJson = new ArrayCitySortJson();
					for (int i = 0; i < size; i++) {
						try {
							JSONObject tempJSONObject = jSONArray.getJSONObject(i);
							// Groups without a key are dropped before parsing, so they never take
							// an index in either list.
							if (tempJSONObject.isNull("key")) {
								continue;
							} 
							List<City> tempsList = tempArrayCitySortJson
									.readJsonObject(tempJSONObject);
							if (tempsList != null) {
								// The key is added only alongside a non-null group list, which
								// keeps keysCity and citysArray aligned index by index.
								keysCity.add(tempJSONObject.getString("key"));
								citysArray.add(tempsList);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return citysArray;
			}
		}
		return citysArray;
	}
	
	public List<String> getKeysCity() {
		return keysCity;
	}
}
