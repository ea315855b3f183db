/*
 * Turns a result-history response into RdetialItem rows by pairing the date, session and number
 * arrays by position.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.RdetialItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RdetialJson
{

	public List<RdetialItem> readJsonObject(String jsonContent)
			throws JSONException
	{
		JSONObject jsonObject = new JSONObject(jsonContent);
		if (jsonObject != null)
		{
			return readJsonObject(jsonObject);
		}

		return null;
	}

	public List<RdetialItem> readJsonObject(JSONObject jo) throws JSONException
	{
		RdetialItem lrItem;
		List<RdetialItem> llList = null;
		// Null is returned unless status is "1" and all three arrays are present.
		if (jo.isNull("status") || !jo.getString("status").equals("1")
				|| jo.isNull("date") || jo.isNull("session")
				|| jo.isNull("number"))
		{
			return llList;
		}
		llList = new ArrayList<RdetialItem>();
		JSONArray jd = jo.getJSONArray("date");
		JSONArray js = jo.getJSONArray("session");
		JSONArray jn = jo.getJSONArray("number");
		// The date array sets the row count. If session or number is shorter, getString throws
		// JSONException; extra entries in them are ignored.
		for (int i = 0; i < jd.length(); i++)
		{
			lrItem = new RdetialItem();
			lrItem.setDate(jd.getString(i));
			lrItem.setNumber(jn.getString(i));
			lrItem.setSession(js.getString(i));
			llList.add(lrItem);
		}
		return llList;
	}

}
