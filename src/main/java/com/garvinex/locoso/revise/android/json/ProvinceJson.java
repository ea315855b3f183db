/*
 * Copies one province's fields from a JSON object into a Province, and builds its city list by
 * running CityJson over each element of cityList.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.bin.Province;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceJson
{
	/**
	 * 解析一个省份的基本信息
	 * 
	 * @param jsonObject
	 *            省份
	 * @throws JSONException
	 */
	public void readJsonObject(JSONObject jsonObject, Province province)
			throws JSONException
	{
		String temp_key;
		Iterator<?> iterator = jsonObject.keys();
		while (iterator.hasNext())
		{
			// Keys are trimmed before matching, and unknown keys are skipped, so extra fields in
			// the response do no harm.
			temp_key = ((String) iterator.next()).trim();
			if ("id".equals(temp_key))
			{
				province.setId(jsonObject.getString(temp_key));
			} else if ("pro".equals(temp_key))
			{
				province.setPro(jsonObject.getString(temp_key));
			}

			else if ("longitude".equals(temp_key))
			{
				province.setLongitude(jsonObject.getString(temp_key));
			}

			else if ("latitude".equals(temp_key))
			{
				province.setLatitude(jsonObject.getString(temp_key));
			}
			
			else if ("weatherId".equals(temp_key))
			{
				province.setWeatherId(jsonObject.getString(temp_key));
			}
			
			
			else if ("cityList".equals(temp_key))//判断城市是否为空
			{

				JSONArray JSONArray = jsonObject.getJSONArray(temp_key);
				int size = JSONArray.length();
				// An empty cityList leaves the province's city list unset rather than set to an
				// empty list.
				if (size > 0)
				{
					List<City> lLlist = new ArrayList<City>();
					CityJson cityJson = new CityJson();
					for (int i = 0; i < size; i++)
					{
						// Each city is parsed in its own try block, so a malformed element is
						// printed and skipped while the remaining cities are still added.
						try
						{
							JSONObject tempJSONObject = JSONArray
									.getJSONObject(i);
							City city = new City();
							cityJson.readJsonObject(tempJSONObject, city);
							lLlist.add(city);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					province.setCityList(lLlist);
				}
			}
		}
	}

}
