/*
 * Parses the home-bottom module list into HomeBottomAttentionAllDatasBean objects. On success it
 * also replaces the contents of the shared static list Config.lAttAllModule, so other code reading
 * that list sees the latest result. Only a response whose "status" is the string "1" and whose
 * "moduleList" is not null is used.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.HomeBottomAttentionAllDatasBean;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBottomAllJson {
	/**
	 * Returns null and leaves Config.lAttAllModule untouched for null input, another status or a
	 * null moduleList; a missing "status" throws JSONException. An empty moduleList returns an
	 * empty list and also empties the shared list.
	 */
	public List<HomeBottomAttentionAllDatasBean> parseHomeBottomAllJSon(String strJson) throws JSONException {
		List<HomeBottomAttentionAllDatasBean> listHBAALLDatasBean = null;
		if (strJson != null) {
			JSONObject jsonObject = new JSONObject(strJson);
			if (jsonObject.getString("status").equals("1") && !jsonObject.isNull("moduleList")) {
				JSONArray jArray = jsonObject.getJSONArray("moduleList");
				int j = jArray.length();
				listHBAALLDatasBean = new ArrayList<HomeBottomAttentionAllDatasBean>();
				for (int i = 0; i < j; i++) {
					// Entries must be JSON objects; only the keys key, name, url and tag are
					// copied, untrimmed.
					JSONObject tempJObject = (JSONObject) jArray.get(i);
					Iterator<?> it = tempJObject.keys();
					HomeBottomAttentionAllDatasBean hbaAllDatasBean = new HomeBottomAttentionAllDatasBean();
					while (it.hasNext()) {
						String tempKey = (String) it.next();
						if (tempKey.equals("key")) {
							hbaAllDatasBean.setKey(tempJObject.getString(tempKey));
						} else if (tempKey.equals("name")) {
							hbaAllDatasBean.setName(tempJObject.getString(tempKey));
						} else if (tempKey.equals("url")) {
							hbaAllDatasBean.setUrl(tempJObject.getString(tempKey));
						} else if (tempKey.equals("tag")) {
							hbaAllDatasBean.setTag(tempJObject.getString(tempKey));
						}
					}
					listHBAALLDatasBean.add(hbaAllDatasBean);
				}
				// The shared list is cleared and refilled in place, so the same list object stays
				// valid for any code already holding it.
				Config.lAttAllModule.clear();
				Config.lAttAllModule.addAll(listHBAALLDatasBean);
			}
		}

		return listHBAALLDatasBean;
	}

}
