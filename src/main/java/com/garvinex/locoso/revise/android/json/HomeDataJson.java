/*
 * Turns a home-screen response into a HomeData by reading its top-level sections and passing each
 * one to its own parser: the status string, the fun array, the ads array, the city object and the
 * config object. The String overload parses the text and then hands it to the JSONObject overload.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanMainConfig;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.bin.HomeData;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataJson {

	public HomeData getHomeData(String jsonString) throws JSONException {
		JSONObject jsonRoot = new JSONObject(jsonString);
		return getHomeData(jsonRoot);

	}

	public HomeData getHomeData(JSONObject jsonRoot) throws JSONException {

		// A null root gives null; otherwise a HomeData is always returned, and isNull skips any
		// section whose key is missing or holds JSON null, leaving that field unset.
		HomeData res = null;
		if (null != jsonRoot) {
			res = new HomeData();
			if (!jsonRoot.isNull("status")) {
				String code = jsonRoot.getString("status");
				res.setCode(code);
			}
			if (!jsonRoot.isNull("fun")) {
				ModelArrayJson modelArrayJson = new ModelArrayJson();
				res.setModelArray(modelArrayJson.getModelArray(jsonRoot.getJSONArray("fun")));
			}
			if (!jsonRoot.isNull("ads")) {
				AdsArray_Json adsArray_Json = new AdsArray_Json();
				res.setAdsArray(adsArray_Json.getAdsArray(jsonRoot.getJSONArray("ads")));
			}
			
			if (!jsonRoot.isNull("city")) {
				CityJson cityJson = new CityJson();
				City tempCity = new City();
				cityJson.readJsonObject(jsonRoot.getJSONObject("city"), tempCity);
				res.setCity(tempCity);
			}
			
			if (!jsonRoot.isNull("config")) {
				MainConfigJson mainConfigJson = new MainConfigJson();
				BeanMainConfig beanMainConfig = mainConfigJson.parseMainConfigJson(jsonRoot.getJSONObject("config"));
				res.setBeanMainConfig(beanMainConfig);
			}
			
			
		}
		return res;
	}

}
