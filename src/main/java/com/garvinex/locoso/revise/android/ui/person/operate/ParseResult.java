/*
 * Turns a JSON array of menu entries into PersonItemBean objects, one per array element, copying
 * only the name, key and icon fields of each entry.
 */
package com.garvinex.locoso.revise.android.ui.person.operate;

import com.garvinex.locoso.revise.android.ui.person.model.PersonItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据
 * 
 */
public class ParseResult {

	/**
	 * 解析个人空间的菜单
	 * 
	 * @param content
	 * @return
	 */
	public static List<PersonItemBean> paserPersonMenu(String content) {
		List<PersonItemBean> list = new ArrayList<PersonItemBean>();
		try {
			JSONArray arrray = new JSONArray(content);
			for (int i = 0; i < arrray.length(); i++) {
				PersonItemBean bean = new PersonItemBean();
				JSONObject object = arrray.optJSONObject(i);
				// Keys other than name, key and icon are skipped, and a key that is absent leaves
				// that bean field unset.
				Iterator<?> it = object.keys();
				while (it.hasNext()) {
					String tempkey = (String) it.next();
					if (tempkey.equals("name")) {
						String name = object.optString(tempkey);
						bean.setName(name);
					} else if (tempkey.equals("key")) {
						String key = object.optString(tempkey);
						bean.setKey(key);
					} else if (tempkey.equals("icon")) {
						String icon = object.optString(tempkey);
						bean.setIcon(icon);
					}
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON returns null instead of a partial list, while "[]" returns an empty
			// list; PersonController treats null as a failure.
			return null;
		}
		return list;
	}

}
