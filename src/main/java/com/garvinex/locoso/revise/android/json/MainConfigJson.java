/*
 * Maps a flat config object onto a BeanMainConfig, copying each recognised key through its setter
 * and ignoring the rest. The String overload screens its input and returns null for some of it;
 * the JSONObject overload does the mapping.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanMainConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainConfigJson{
	
	public BeanMainConfig parseMainConfigJson(String jsonString) throws JSONException{

		// Null, blank text and the literal text null all return null here instead of reaching new
		// JSONObject, which would reject both blank text and null.
		if (null != jsonString&&!"".equals(jsonString.trim())&&!"null".equals(jsonString.trim())) {
			JSONObject jsonObject = new JSONObject(jsonString);
			return parseMainConfigJson(jsonObject);
		}
		return null;
	}

	public BeanMainConfig parseMainConfigJson(JSONObject jsonObject)
			throws JSONException {
		// Keys are first copied into a new object under their trimmed names, so a key sent as "
		// email " is stored and then read as email; if two raw keys trim to the same name, the one
		// put later replaces the earlier value.
		JSONObject trimmedObject = new JSONObject();
		Iterator rawIterator = jsonObject.keys();
		while (rawIterator.hasNext()) {
			String rawKey = (String) rawIterator.next();
			trimmedObject.put(rawKey.trim(), jsonObject.get(rawKey));
		}
		jsonObject = trimmedObject;
		Iterator iterator = jsonObject.keys();
		BeanMainConfig beanMainConfig=new BeanMainConfig();
		// Each key is matched once against the fixed list below and unlisted keys are skipped; a
		// key absent from the input leaves that field at whatever BeanMainConfig starts with.
		while (iterator.hasNext()) {
			String keysItem = (String) iterator.next();
			keysItem = keysItem.trim();
			if (keysItem.equals("cSDate")) {
				
				beanMainConfig.setcSDate(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("about")) {
				
				beanMainConfig.setAbout(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("addr")) {
				
				beanMainConfig.setAddr(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("cEDate")) {
				
				beanMainConfig.setcEDate(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("recommend")) {
				
				beanMainConfig.setRecommend(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("configOptions")) {
				
				beanMainConfig.setConfigOptions(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("released")) {
				
				beanMainConfig.setReleased(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("beloneCity")) {
				
				beanMainConfig.setBeloneCity(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("help")) {
				
				beanMainConfig.setHelp(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("pLevel")) {
				
				beanMainConfig.setpLevel(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("email")) {
				
				beanMainConfig.setEmail(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("mUrl")) {
				
				beanMainConfig.setmUrl(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("cVersion")) {
				
				beanMainConfig.setcVersion(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("cUrl")) {
				
				beanMainConfig.setcUrl(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("uLevel")) {
				
				beanMainConfig.setuLevel(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("groups")) {
				
				beanMainConfig.setGroups(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("options")) {
				
				beanMainConfig.setOptions(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("bookingDesc")) {
				
				beanMainConfig.setBookingDesc(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("pInterval")) {
				
				// pInterval is the only number read; getInt throws JSONException if the value
				// cannot be read as an int, which ends the whole parse, while every other key is
				// read with getString.
				beanMainConfig.setpInterval(jsonObject.getInt(keysItem));
				
			} else if (keysItem.equals("location")) {
				
				beanMainConfig.setLocation(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("mAddr")) {
				
				beanMainConfig.setmAddr(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("promotions")) {
				
				beanMainConfig.setPromotions(jsonObject.getString(keysItem));
				
			} else if (keysItem.equals("promotionsUrl")) {
				
				beanMainConfig.setPromotionsUrl(jsonObject.getString(keysItem));
				
			}
			
			
		}
		return beanMainConfig;
	}
}
