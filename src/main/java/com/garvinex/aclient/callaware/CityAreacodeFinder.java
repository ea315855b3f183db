/*
 * Looks up a telephone area code for a city. It reads the asset named "arecode" into one string,
 * parses it as a JSON array of objects and returns the "areaCode" of the first object whose "name"
 * matches. The result is null when the asset can't be read or is empty, when nothing matches, or
 * when the JSON fails to parse.
 */
package com.garvinex.aclient.callaware;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAreacodeFinder {
	public static String findArecode(Context context,String city){
		String json=null;
		json=getFromAssets(context,"arecode");
		String areacode=null;
			try {
		if(null!=json&&!"".equals(json)){
		
					JSONArray jsonArray = new JSONArray(json);
	
					int length = jsonArray.length();
					for(int i=0;i<length;i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String citytemp=null;
					String areacodetemp=null;
					
					if(jsonObject.has("name")){
						citytemp=jsonObject.getString("name");
					}
					if(jsonObject.has("areaCode")){
						areacodetemp=jsonObject.getString("areaCode");
					}
					// Entries missing either key are skipped. A match is containment in either
					// direction, so "Foo City" matches an entry "Foo", and "Foo" matches an entry
					// "Foo City".
					if((null!=citytemp)&&(null!=areacodetemp)){
					if(city.contains(citytemp)){
						areacode=areacodetemp;
						break;
					}
					if(citytemp.contains(city)){
						areacode=areacodetemp;
						break;
					}
					
					}
					}
				
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
			areacode=null;
		}
		
		return areacode;
	}

	/**
	 * Lines are joined without separators; any read error is printed and null is returned.
	 */
	private static String getFromAssets(Context context,String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
