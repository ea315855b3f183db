/*
 * Reads a list of BeanPros either from a full reply holding a pros array or from the array itself,
 * handing each element to one shared BeanProsJson.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanPros;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanProsArrayJson {
	public List<BeanPros> readJsonObject(String json_str) throws JSONException {
		JSONObject mbeancommentJSONObject = new JSONObject(json_str);
		List<BeanPros> listBeanPros = null;
		// A missing or JSON-null pros gives null.
		if (!mbeancommentJSONObject.isNull("pros")) {
			JSONArray jsonRoot = mbeancommentJSONObject.getJSONArray("pros");
			listBeanPros = readJsonObject(jsonRoot);
		}
		return listBeanPros;
	}

	/**
	 * Returns null, not an empty list, for a null or empty array, so callers must check for null.
	 */
	public List<BeanPros> readJsonObject(JSONArray jsonRoot)
			throws JSONException {
		List<BeanPros> listBeanPros = null;
		if (jsonRoot != null && jsonRoot.length() > 0) {
			int size = jsonRoot.length();
			listBeanPros = new ArrayList<BeanPros>();
			BeanProsJson tempBeanProsJson = new BeanProsJson();
			for (int i = 0; i < size; i++) {
				BeanPros tempBeanPros = tempBeanProsJson
						.readJsonObject(jsonRoot.getJSONObject(i));
				if (tempBeanPros != null) {
					listBeanPros.add(tempBeanPros);
				}
			}
		}
		return listBeanPros;
	}

}
