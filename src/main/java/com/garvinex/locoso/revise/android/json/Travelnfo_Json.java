/*
 * Maps a travel detail JSON object onto a TravelInfo that the caller supplies. It walks the
 * object's keys in iterator order, trims each one and sends it through an if-else chain to one
 * setter per recognised key. Every value is read with getString, whatever its JSON type, and
 * unrecognised keys are skipped.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.TravelInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Travelnfo_Json {
	/**
	 * Only setters for keys present in jsonObject are called, so a reused TravelInfo keeps its old
	 * values for absent keys. A JSONException propagates mid-loop and leaves the fields of keys
	 * visited before it already set.
	 */
	public void readJsonObject(JSONObject jsonObject, TravelInfo  travelInfo)throws JSONException{
		 Iterator<?> temp_it = jsonObject.keys();
		 while (temp_it.hasNext()) {
		     // The trimmed key is used both for matching and for the getString lookup that
		     // follows.
		     String temp_key = ((String) temp_it.next()).trim();
		     if("id".equals(temp_key)){
		    	 travelInfo.setId(jsonObject.getString(temp_key));
		     }else if("isyh".equals(temp_key)){
		    	 travelInfo.setIsyh(jsonObject.getString(temp_key));
		     }else if("title".equals(temp_key)){
		    	 travelInfo.setTitle(jsonObject.getString(temp_key));
		     }else if("cat_id".equals(temp_key)){
		    	 travelInfo.setCat_id(jsonObject.getString(temp_key));
		     }else if("user_id".equals(temp_key)){
		    	 travelInfo.setUser_id(jsonObject.getString(temp_key));
		     }else if("qc".equals(temp_key)){
		    	 travelInfo.setQc(jsonObject.getString(temp_key));
		     }else if("jc".equals(temp_key)){
		    	 travelInfo.setJc(jsonObject.getString(temp_key));
		     }else if("bm".equals(temp_key)){
		    	 travelInfo.setBm(jsonObject.getString(temp_key));
		     }else if("days".equals(temp_key)){
		    	 travelInfo.setDays(jsonObject.getString(temp_key));
		     }else if("price".equals(temp_key)){
		    	 travelInfo.setPrice(jsonObject.getString(temp_key));
		     }else if("price1".equals(temp_key)){
		    	 travelInfo.setPrice1(jsonObject.getString(temp_key));
		     }else if("tour_date".equals(temp_key)){
		    	 travelInfo.setTour_date(jsonObject.getString(temp_key));
		     }else if("summary".equals(temp_key)){
		    	 travelInfo.setSummary(jsonObject.getString(temp_key));
		     }else if("xc".equals(temp_key)){
		    	 travelInfo.setXc(jsonObject.getString(temp_key));
		     }else if("ts".equals(temp_key)){
		    	 travelInfo.setTs(jsonObject.getString(temp_key));
		     }else if("fy".equals(temp_key)){
		    	 travelInfo.setFy(jsonObject.getString(temp_key));
		     }else if("images".equals(temp_key)){
		    	 travelInfo.setImages(jsonObject.getString(temp_key));
		     }else if("tel".equals(temp_key)){
		    	 travelInfo.setTels(jsonObject.getString(temp_key));
		     }
		 }
	}
}
