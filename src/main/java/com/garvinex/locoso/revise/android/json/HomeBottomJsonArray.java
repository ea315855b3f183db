/*
 * Turns a home-bottom response into a list of BeanHomeBottom, one per entry of its "atts" array,
 * and hands each entry to HomeBottomJson. The String overload screens out blank input and passes
 * the parsed object to the JSONObject overload.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanHomeBottom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBottomJsonArray {

	 /**
	  * Null, blank or "null" text (after trimming) returns null without parsing; malformed JSON
	  * throws JSONException.
	  */
	 public List<BeanHomeBottom> parseHomeBottomJson(String jData) throws JSONException{
		List<BeanHomeBottom> list = null;

		if (jData == null || "".equals(jData.trim()) || "null".equals(jData.trim())) {
			return list;
		}
		JSONObject jsonObject = new JSONObject(jData);
		list = parseHomeBottomJson(jsonObject);
		return list;
	}
	
	
 /**
  * Returns null when "status" or "atts" is missing or JSON null, when the trimmed status isn't
  * "1", or when atts is empty. For example, {"status":" 1","atts":[{...}]} passes the trimmed
  * check and gives one bean.
  */
 public List<BeanHomeBottom> parseHomeBottomJson(JSONObject jsonObject) throws JSONException {
	 List<BeanHomeBottom> list = null;

		if (jsonObject.isNull("status") || jsonObject.isNull("atts")) {
			return list;
		}
		String status = jsonObject.getString("status");
		if (!status.trim().equals("1")) {
			return null;
		}

		list = new ArrayList<BeanHomeBottom>();
		JSONArray jsonArrayHomeBottom = jsonObject.getJSONArray("atts");
		int num = jsonArrayHomeBottom.length();
		if (num <= 0) {
			return null;
		}
			
		JSONObject jsonItem;
		// A single HomeBottomJson serves every entry, since it keeps no state between calls.
		HomeBottomJson mHomeBottomJson=new HomeBottomJson();
		for (int i = 0; i < num; i++) {
			BeanHomeBottom beanHomeBottom = new BeanHomeBottom();
			// Each entry must be a JSON object, or the cast throws ClassCastException.
			jsonItem = (JSONObject) jsonArrayHomeBottom.get(i);
			mHomeBottomJson.parseHomeBottomJson(jsonItem, beanHomeBottom);
			list.add(beanHomeBottom);
		}
		return list;
	}

}
