/*
 * Parses JSON array text into an AdsArray whose list holds one Ads for each element, in the same
 * order. Each Ads gets its raw JSONObject through setContext. A null or empty array gives null
 * rather than an empty AdsArray.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Ads;
import com.garvinex.locoso.revise.android.bin.AdsArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdsArray_Json {

	public AdsArray getAdsArray(String content) throws JSONException {
		JSONArray jsonRoot = new JSONArray(content);
		return getAdsArray(jsonRoot);
	}

	public AdsArray getAdsArray(JSONArray jsonArray) throws JSONException {
		AdsArray adsArray = null;

		if (jsonArray != null && jsonArray.length() > 0) {
			adsArray = new AdsArray();
			int size = jsonArray.length();

			if (size > 0) {
				List<Ads> datas = new ArrayList<Ads>();
				// getJSONObject throws if any element is not an object, which ends the whole parse
				// with no result.
				for (int i = 0; i < jsonArray.length(); i++) {
					Ads tempAds = new Ads();
					tempAds.setContext(jsonArray.getJSONObject(i));
					datas.add(tempAds);
				}
				adsArray.setDatas(datas);
			}
		}
		return adsArray;
	}
}
