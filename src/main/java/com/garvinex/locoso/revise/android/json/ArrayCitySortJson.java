/*
 * Reads one city group: it needs a non-null "key", then turns each element of "cityList" into a
 * City through CityJson. Each City's short name is set to key + "_" + key, so key "B" gives "B_B".
 * A missing key, or a missing or empty cityList, returns null.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayCitySortJson {
	public List<City> readJsonObject(JSONObject jsonObject)
			throws JSONException {
		List<City> citysArray = null;
		Iterator itr = jsonObject.keys();
		String key="";
		// The key is read before the loop because every City in this group needs it for its short
		// name.
		if (!jsonObject.isNull("key")) {
			key = jsonObject.getString("key");
		}else{
			return citysArray;
		}
		while (itr.hasNext()) {
			String temp_key = (String) itr.next();
			temp_key = temp_key.trim();
			if ("status".equals(temp_key)||"key".equals(temp_key)) {
				continue;
			}
			if ("cityList".equals(temp_key)) {
				JSONArray jSONArray = jsonObject.getJSONArray(temp_key);
				int size = jSONArray.length();
				if (size > 0) {
					citysArray = new ArrayList<City>();
					CityJson cityJson = new CityJson();
					for (int i = 0; i < size; i++) {
						try {
							JSONObject tempJSONObject = jSONArray.getJSONObject(i);
							City city = new City();
							cityJson.readJsonObject(tempJSONObject, city);
							// Runs after CityJson has filled the City, so it replaces any short
							// name the element supplied.
							city.setShortName(key+"_"+key);
							citysArray.add(city);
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
}
