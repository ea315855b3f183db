/*
 * Reads a reply's "surpriseList" array into SurpriseInfo beans, one per element and in array
 * order. Each element's keys are trimmed and matched, and unknown keys are ignored. A missing or
 * JSON-null "surpriseList" returns null, while an empty array returns an empty list. Malformed
 * text, or a non-object element, throws JSONException.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.SurpriseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurpriseInfo_Json {

	
	public List<SurpriseInfo> getSurpriseInfo(String jContent) throws JSONException {
		List<SurpriseInfo> datas = new ArrayList<SurpriseInfo>();
		JSONObject jsonRoot = new JSONObject(jContent);
		if(jsonRoot.isNull("surpriseList")){
			return null;
		}
		JSONArray jsonArray = jsonRoot.getJSONArray("surpriseList");
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {

			JSONObject jsonParent = jsonArray.getJSONObject(i);

			SurpriseInfo activityInfo = new SurpriseInfo();
			readJsonObject(jsonParent, activityInfo);
			datas.add(activityInfo);
		}
		
		return datas;
	}
	
	
	/**
	 * Several keys land under other field names: "picture" goes to setPicUrl and "moduleKey" goes
	 * to setAiKey. A getString failure in any element propagates, which abandons the whole list
	 * built by getSurpriseInfo.
	 */
	public void readJsonObject(JSONObject jsonObject, SurpriseInfo activityInfo) throws JSONException {
		Iterator iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String temp_key = (String) iterator.next();
			temp_key = temp_key.trim();
			if ("id".equals(temp_key)) {
				activityInfo.setId(jsonObject.getString(temp_key));
			} else if ("name".equals(temp_key)) {
				activityInfo.setName(jsonObject.getString(temp_key));
			} else if ("iconUrl".equals(temp_key)) {
				activityInfo.setIconUrl(jsonObject.getString(temp_key));
			} else if ("desc".equals(temp_key)) {
				activityInfo.setDesc(jsonObject.getString(temp_key));
			} else if ("wapUrl".equals(temp_key)) {
				activityInfo.setWapUrl(jsonObject.getString(temp_key));
			} else if ("type".equals(temp_key)) {
				activityInfo.setType(jsonObject.getString(temp_key));
			} else if ("picture".equals(temp_key)) {
				activityInfo.setPicUrl(jsonObject.getString(temp_key));
			} else if ("moduleKey".equals(temp_key)) {
				activityInfo.setAiKey(jsonObject.getString(temp_key));
			} else if ("phone".equals(temp_key)) {
				activityInfo.setPhone(jsonObject.getString(temp_key));
			} else if ("label".equals(temp_key)) {
				activityInfo.setLabel(jsonObject.getString(temp_key));
			} else if ("level".equals(temp_key)) {
				activityInfo.setLevel(jsonObject.getString(temp_key));
			} else if ("param_a".equals(temp_key)) {
				activityInfo.setParam_a(jsonObject.getString(temp_key));
			}
		}
	}
}
