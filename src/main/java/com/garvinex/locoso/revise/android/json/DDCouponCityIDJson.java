/*
 * Looks up the id for a city name in a JSON array read from the app asset "ddcityid" through
 * ReadAssets. Entries are scanned in order, and the first one whose name and sCity contain one
 * another yields its dd_city_id. null means the asset gave no content or nothing matched.
 */
package com.garvinex.locoso.revise.android.json;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.locoso.revise.android.util.ReadAssets;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDCouponCityIDJson {

	public String parseDDCityId(Context mContext, String sCity) throws JSONException {
		ReadAssets readAssets = new ReadAssets();
		String ddcityid = readAssets.readAssetsData(mContext, "ddcityid");
		if (ddcityid != null) {
			JSONArray jArray = new JSONArray(ddcityid);
			String sId = null;
			int j = jArray.length();
			boolean isFinish = false;
			for (int i = 0; i < j; i++) {
				JSONObject jObject = (JSONObject) jArray.get(i);
				Iterator<?> it = jObject.keys();
				// sId and name are reset for each entry, so fields from an earlier entry can't
				// pair with this one.
				sId = null;
				String name = null;
				while (it.hasNext()) {
					String tempKey = (String) it.next();
					if (tempKey.equals("dd_city_id")) {
						sId = jObject.getString(tempKey);
					} else if (tempKey.equals("name")) {
						name = jObject.getString(tempKey);
					}

					// The test runs after each key, so it fires as soon as both fields are
					// non-empty. Matching is by substring in either direction: for sCity "Foo
					// City" an entry named "Foo" matches, and an empty sCity matches the first
					// complete entry. sCity must not be null.
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sId)) {
						if (name.contains(sCity) || sCity.contains(name)) {
							isFinish = true;
							break;
						}
					}
				}
				if (isFinish) {
					return sId;
				}
			}
		}

		return null;
	}
}
