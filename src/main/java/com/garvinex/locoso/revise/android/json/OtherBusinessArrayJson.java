/*
 * Reads the "services" array of a JSON response into a list of OtherBusiness. One shared
 * OtherBusinessJson fills a fresh OtherBusiness for each element.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.OtherBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherBusinessArrayJson {
	/***
	 * 解析其它业务terminal接口
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public List<OtherBusiness> redOtherBusinessArray(String context) throws JSONException{
		if (context != null) {
			JSONObject jSONObject = new JSONObject(context);
			if (!jSONObject.isNull("services")) {
				JSONArray jsonArray = jSONObject.getJSONArray("services");
				if (jsonArray != null && jsonArray.length() > 0) {
					List<OtherBusiness> list = new ArrayList<OtherBusiness>();
					int size = jsonArray.length();
					OtherBusinessJson tempOtherBusinessJson = new OtherBusinessJson();
					for (int i = 0; i < size; i++) {
						OtherBusiness tempOtherBusiness = new OtherBusiness();
						tempOtherBusinessJson.readJsonObject(jsonArray.getJSONObject(i),tempOtherBusiness);
						list.add(tempOtherBusiness);
					}
					return list;
				}
			}
		}
		return null;
	}
}
