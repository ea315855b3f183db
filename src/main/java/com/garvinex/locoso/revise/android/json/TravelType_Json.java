/*
 * Fills a TravelType that the caller supplies from a JSON object, copying only the "id" and "type"
 * keys as strings and ignoring every other key.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.TravelType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelType_Json extends BaseJson{
	public void readJsonObject(JSONObject jsonObject, TravelType travelType)throws JSONException{
		 Iterator<?> temp_it = jsonObject.keys();
		 while (temp_it.hasNext()) {
		     // The key is trimmed before comparing, and the same trimmed key is used for the
		     // getString lookup.
		     String temp_key = ((String) temp_it.next()).trim();
		     if("id".equals(temp_key)){
		    	 travelType.setId(jsonObject.getString(temp_key));
		     }else if("type".equals(temp_key)){
		    	 travelType.setType(jsonObject.getString(temp_key));
		     }
		 }
	}
}
