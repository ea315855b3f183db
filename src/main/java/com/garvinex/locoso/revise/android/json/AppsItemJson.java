/*
 * Maps one app's JSON object onto an AppsItem, renaming some fields on the way: "name" goes to
 * title, "image" to the icon URL and "url" to the download URL. redOtherBusinessInf parses the
 * text first and then hands off to redAppsItem; null text gives null.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.AppsItem;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsItemJson {

	public AppsItem redOtherBusinessInf(String context) throws JSONException {
		if (context != null) {
			JSONObject jSONObject = new JSONObject(context);
			if (jSONObject != null) {
				return redAppsItem(jSONObject);
			}
		}
		return null;

	}

	public AppsItem redAppsItem(JSONObject jSONObject) throws JSONException {
		AppsItem appsItem = null;
		if (jSONObject != null) {
			Iterator keys = jSONObject.keys();
			// Created before any key is read, so an empty object {} still yields an AppsItem with
			// no fields set.
			appsItem = new AppsItem();
			while (keys.hasNext()) {
				// Keys are trimmed and compared case-sensitively; unknown keys are skipped without
				// error.
				String keysItem = ((String) keys.next()).trim();
				if (keysItem.equals("id")) {
					appsItem.setId(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("name")) {
					appsItem.setTitle(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("image")) {
					appsItem.setIcon_url(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("ver")) {
					appsItem.setVer(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("size")) {
					appsItem.setSize(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("grade")) {
					appsItem.setGrade(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("url")) {
					appsItem.setDownUrl(jSONObject.getString(keysItem));
					continue;
				}
				if (keysItem.equals("intro")) {
					appsItem.setIntro(jSONObject.getString(keysItem));
					continue;
				}
			}
		}
		return appsItem;
	}

}
