/*
 * Copies one travel agency JSON object onto a TravelAgencyInfo. Keys are trimmed and matched
 * against known names, and unknown keys are ignored.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.TravelAgencyInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelAgencyInfo_Json extends BaseJson{
	
	
	public void readJsonObject(JSONObject jsonObject, TravelAgencyInfo travelAgencyInfo) throws JSONException {
		Iterator iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String temp_key = (String) iterator.next();
			temp_key = temp_key.trim();
			if ("id".equals(temp_key)) {
				travelAgencyInfo
						.setId(jsonObject.getString(temp_key));
			} else if ("name".equals(temp_key)) {
				travelAgencyInfo
						.setName(jsonObject.getString(temp_key));
			} else if ("shortName".equals(temp_key)) {
				travelAgencyInfo
						.setShortName(jsonObject.getString(temp_key));
			} else if ("dept".equals(temp_key)) {
				travelAgencyInfo
						.setDept(jsonObject.getString(temp_key));
			} else if ("address".equals(temp_key)) {
				travelAgencyInfo
						.setAddress(jsonObject.getString(temp_key));
			} else if ("contacts".equals(temp_key)) {
				travelAgencyInfo
						.setContacts(jsonObject.getString(temp_key));
			} else if ("phone".equals(temp_key)) {
				// The phone text is split on "/" into several numbers. For example, "123/456"
				// becomes ["123","456"], a value with no slash becomes a one-element array, and
				// "123/" becomes ["123"] because split drops trailing empty strings.
				String phones = jsonObject.getString(temp_key);
				if(phones!=null){
					String[] arrayPhone = phones.split("/");
					travelAgencyInfo
							.setPhones(arrayPhone);
				}
			} else if ("image".equals(temp_key)) {
				travelAgencyInfo
						.setImage(jsonObject.getString(temp_key));
			} else if ("logoform".equals(temp_key)) {
				travelAgencyInfo
						.setLogoform(jsonObject.getString(temp_key));
			}
		}
	}
}
