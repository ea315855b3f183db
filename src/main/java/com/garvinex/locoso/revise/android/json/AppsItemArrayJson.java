/*
 * Reads the "apps" array of a JSON object into a list of AppsItem, handing each element to
 * AppsItemJson.redAppsItem. Null content, a missing or null "apps" entry, or an empty array all
 * give null instead of an empty list.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.AppsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsItemArrayJson {
	public AppsItemArrayJson() {
	}

	public List<AppsItem> readJsonObject(String content) throws JSONException {
		List<AppsItem> apps = null;
		if (content != null) {
			JSONObject jsonObject = new JSONObject(content);
			apps = readJsonObject(jsonObject);
		}
		return apps;
	}

	/**
	 * jsonObject must be non-null, because isNull is called on it first.
	 */
	public List<AppsItem> readJsonObject(JSONObject jsonObject)
			throws JSONException {
		List<AppsItem> apps = null;
		if (!jsonObject.isNull("apps")) {
			JSONArray jSONArray = jsonObject.getJSONArray("apps");
			int size = jSONArray.length();
			if (size > 0) {
				apps = new ArrayList<AppsItem>();
				AppsItemJson appsItemJson = new AppsItemJson();
				for (int i = 0; i < size; i++) {
					// Each element is parsed inside its own try, so a bad element is logged and
					// skipped. For example, an array of three entries whose second is a plain
					// string yields two items.
					try {
						JSONObject tempJSONObject = jSONArray.getJSONObject(i);
						AppsItem tempAppsItem = appsItemJson
								.redAppsItem(tempJSONObject);
						apps.add(tempAppsItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return apps;
	}
}
