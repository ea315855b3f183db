/*
 * Copies "name" and "url" from one site object onto a SiteItem, storing the url through setWapurl.
 * Keys are trimmed first, so key names padded with spaces still match.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.SiteItem;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类子项解析
 */
public class SiteItem_Json {

	public void readJsonObject(JSONObject jsonObject, SiteItem site) throws JSONException {
		Iterator iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String temp_key = (String) iterator.next();
			temp_key = temp_key.trim();
			if ("name".equals(temp_key)) {
				site.setName(jsonObject.getString(temp_key));
			} else if ("url".equals(temp_key)) {
				site.setWapurl(jsonObject.getString(temp_key));
			}
		}
	}

}
