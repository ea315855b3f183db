/*
 * Copies nine known keys from one ad JSONObject onto an existing Ads. String fields use getString.
 * "isComment" uses getInt, so a non-numeric value throws and stops the loop, leaving only the
 * fields read before it set.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Ads;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Ads_SJson {
	public void readJsonObject(JSONObject jsonObject, Ads ads)
			throws JSONException {
		// jsonObject must not be null, since keys() is called on it directly.
		Iterator itr = jsonObject.keys();
		while (itr.hasNext()) {
			String temp_key = (String) itr.next();
			temp_key = temp_key.trim();
			if ("id".equals(temp_key)) {
				ads.setaId(jsonObject.getString(temp_key));
				continue;
			}
			if ("url".equals(temp_key)) {
				ads.setUrl(jsonObject.getString(temp_key));
				continue;
			}
			if ("name".equals(temp_key)) {
				ads.setName(jsonObject.getString(temp_key));
				continue;
			}
			// The "mKey" value goes to setKey.
			if ("mKey".equals(temp_key)) {
				ads.setKey(jsonObject.getString(temp_key));
				continue;
			}
			if ("img".equals(temp_key)) {
				ads.setImg(jsonObject.getString(temp_key));
				continue;
			}
			if ("click".equals(temp_key)) {
				ads.setClick(jsonObject.getString(temp_key));
				continue;
			}
			if ("needClientVersion".equals(temp_key)) {
				ads.setNeedClientVersion(jsonObject.getString(temp_key));
				continue;
			}
			if ("disClientVersion".equals(temp_key)) {
				ads.setDisClientVersion(jsonObject.getString(temp_key));
				continue;
			}
			if ("isComment".equals(temp_key)) {
				ads.setIsComment(jsonObject.getInt(temp_key));
				continue;
			}
		}
	}
}
