/*
 * Parses a lottery list response into RaffleItem objects. The string overload checks the envelope,
 * and the array overload turns each lottery entry into an item with an icon address built from its
 * id.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.RaffleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaffleJson
{

	public List<RaffleItem> readJsonObject(String jsonStr) throws JSONException
	{
		if (TextUtils.isEmpty(jsonStr))
		{
			return null;
		}
		JSONObject jsonObject = new JSONObject(jsonStr);
		// Both keys must be present and non-null; otherwise null is returned without reading
		// anything else.
		if (jsonObject.isNull("lottery") || jsonObject.isNull("status"))
		{
			return null;
		}
		Iterator<?> ito = jsonObject.keys();
		String temp_key;
		// The loop returns as soon as it reaches the lottery key, so a status other than "1" leads
		// to null only when the status key is iterated first.
		while (ito.hasNext())
		{
			temp_key = (String) ito.next();
			if (temp_key.equals("status"))
			{
				if (!jsonObject.getString(temp_key).equals("1"))
				{
					return null;
				}
			}

			if (temp_key.equals("lottery"))
			{
				JSONArray jo = jsonObject.getJSONArray(temp_key);
				return readJsonObject(jo);
			}
		}
		return null;

	}

	public List<RaffleItem> readJsonObject(JSONArray jo) throws JSONException
	{
		RaffleItem rItem;
		List<RaffleItem> lrList = new ArrayList<RaffleItem>();
		for (int i = 0; i < jo.length(); i++)
		{
			JSONObject jsonObject = jo.getJSONObject(i);
			// Each field is set only when present and non-null, so missing fields keep the item's
			// defaults. getInt throws JSONException if id cannot be read as a number.
			if (jsonObject != null)
			{
				rItem = new RaffleItem();

				if (!jsonObject.isNull("id"))
				{
					rItem.setId(jsonObject.getInt("id"));
				}

				if (!jsonObject.isNull("name"))
				{
					rItem.setName(jsonObject.getString("name"));
				}

				if (!jsonObject.isNull("date"))
				{
					rItem.setDate(jsonObject.getString("date"));
				}

				if (!jsonObject.isNull("session"))
				{
					rItem.setSession(jsonObject.getString("session"));
				}

				if (!jsonObject.isNull("number"))
				{
					rItem.setNumber(jsonObject.getString("number"));
				}

				// The icon address is a fixed base followed by the id and ".png"; for example, id
				// 7 gives an address ending in "7.png".
				rItem.setIconUrl("http://res.lottery-assets.example/WirelessSZ/lottery/"
						+ rItem.getId() + ".png");
				lrList.add(rItem);
			}
		}
		return lrList;

	}

}
