/*
 * Parses a JSON array of groups into SiteSubMode objects. For each group it reads "title", a
 * "sites" list turned into SiteItem objects by SiteItem_Json, and "types" entries that become
 * child SiteSubMode objects with their own sites. One Vector is reused and cleared on every
 * readJsonContent call, so a result previously returned by the same instance is emptied and
 * refilled.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.SiteItem;
import com.garvinex.locoso.revise.android.bin.SiteSubMode;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类解析
 */
public class SiteSubMode_Json {

	private Vector<SiteSubMode> datas;

	public SiteSubMode_Json() {
		datas = new Vector<SiteSubMode>();
	}

	public Vector<SiteSubMode> readJsonContent(String jContent) throws JSONException {
		// Wrapping the raw text as the value of a "root" key lets a bare top-level array be read
		// through JSONObject. Text that is not an array makes getJSONArray throw.
		JSONObject _jobject = new JSONObject("{root:" + jContent + "}");
		JSONArray jsonArray = _jobject.getJSONArray("root");
		int size = jsonArray.length();
		datas.clear();
		for (int i = 0; i < size; i++) {

			JSONObject jsonParent = jsonArray.getJSONObject(i);

			SiteSubMode tempSiteSubMode = new SiteSubMode();
			readJsonObject(jsonParent, tempSiteSubMode);
			datas.add(tempSiteSubMode);
		}

		return datas;
	}

	private void readJsonObject(JSONObject jsonObject, SiteSubMode siteSubMode) throws JSONException {
		Iterator iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String temp_key = (String) iterator.next();
			temp_key = temp_key.trim();
			if ("title".equals(temp_key)) {
				siteSubMode.setTitle(jsonObject.getString(temp_key));
			} else if ("sites".equals(temp_key)) {
				JSONArray arrayObject = jsonObject.getJSONArray(temp_key);
				readSitesJsonObject(arrayObject, siteSubMode);
			} else if ("types".equals(temp_key)) {
				JSONArray arrayObject = jsonObject.getJSONArray(temp_key);// 做一次迭代
				int size = arrayObject.length();

				for (int i = 0; i < size; i++) {
					JSONObject tempJsonObject = arrayObject.getJSONObject(i);
					SiteSubMode tempSiteSubMode = new SiteSubMode();
					// Inside a "types" entry both "type" and "sites" are optional and are skipped
					// when absent or JSON null. A top-level "sites" or "types" value, by contrast,
					// must be an array or this throws.
					if (!tempJsonObject.isNull("type")) {
						tempSiteSubMode.setTitle(tempJsonObject.getString("type"));
					}
					if (!tempJsonObject.isNull("sites")) {
						JSONArray arrayJSObject = tempJsonObject.getJSONArray("sites");
						readSitesJsonObject(arrayJSObject, tempSiteSubMode);
					}
					siteSubMode.addSiteSubMode(tempSiteSubMode);
				}
			}
		}
	}

	private void readSitesJsonObject(JSONArray arrayObject, SiteSubMode siteSubMode) throws JSONException {
		int size = arrayObject.length();
		SiteItem_Json siteItem_Json = new SiteItem_Json();
		for (int i = 0; i < size; i++) {
			JSONObject tempJsonObject = arrayObject.getJSONObject(i);
			// Entries with no "site" object are skipped, so the number of SiteItems can be smaller
			// than the array length.
			if (!tempJsonObject.isNull("site")) {
				JSONObject siteJSONObject = tempJsonObject.getJSONObject("site");
				SiteItem siteItem = new SiteItem();
				siteItem_Json.readJsonObject(siteJSONObject, siteItem);
				siteSubMode.addSiteItem(siteItem);
			}
		}
	}

}
