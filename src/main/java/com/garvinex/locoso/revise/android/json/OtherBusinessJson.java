/*
 * Maps a JSON object's id, title, image and message keys onto an OtherBusiness, with "image" going
 * to the icon URL. The string overload parses the text and fills a new instance. The object
 * overload fills one supplied by the caller, as OtherBusinessArrayJson does.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.OtherBusiness;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherBusinessJson {

	public OtherBusiness readJsonObject(String context) throws JSONException{
		JSONObject jsonObject = new JSONObject(context);
		OtherBusiness model = new OtherBusiness();
		readJsonObject(jsonObject, model);
		return model;
	}
	
	public void readJsonObject (JSONObject jsonObject ,OtherBusiness model) throws JSONException{
		Iterator keys = jsonObject.keys();
		while (keys.hasNext()) {
			String temp_key = (String) keys.next();
			temp_key = temp_key.trim();
			
			if ("id".equals(temp_key)) {
				model.setId(jsonObject.getString(temp_key));
			}else if ("title".equals(temp_key)) {
				model.setTitle(jsonObject.getString(temp_key));
			}else if ("image".equals(temp_key)) {
				model.setIcon_url(jsonObject.getString(temp_key));
			}else if ("message".equals(temp_key)) {
				model.setMessage(jsonObject.getString(temp_key));
			}
		}
	}
}
