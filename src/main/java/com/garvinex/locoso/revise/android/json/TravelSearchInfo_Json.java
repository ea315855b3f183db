/*
 * Copies string values from a travel search JSON object into a TravelSearchInfo that the caller
 * supplies. It walks every key the object holds and picks a setter by the key's trimmed name.
 * Setters run only for recognised keys that are present, so fields for absent keys keep whatever
 * the bean already held.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.TravelSearchInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelSearchInfo_Json extends BaseJson{
	/**
	 * Keys are visited in the order of jsonObject.keys(). A JSONException from getString leaves
	 * the loop at once, so fields for keys visited earlier are already set on searchInfo.
	 */
	public void readJsonObject(JSONObject jsonObject, TravelSearchInfo searchInfo)throws JSONException{
		 Iterator<?> temp_it = jsonObject.keys();
		 while (temp_it.hasNext()) {
		     String temp_key = ((String) temp_it.next()).trim();
		     if("id".equals(temp_key)){
		    	 searchInfo.setId(jsonObject.getString(temp_key));
		     }else if("title".equals(temp_key)){
		    	 searchInfo.setTitle(jsonObject.getString(temp_key));
		     }else if("days".equals(temp_key)){
		    	 searchInfo.setDays(jsonObject.getString(temp_key));
		     }else if("price".equals(temp_key)){
		    	 searchInfo.setPrice(jsonObject.getString(temp_key));
		     }else if("tour_date".equals(temp_key)){
		    	 searchInfo.setTour_date(jsonObject.getString(temp_key));
		     }else if("images".equals(temp_key)){
		    	 searchInfo.setImages(jsonObject.getString(temp_key));
		     }
		 }
	}
}
