/*
 * Builds a ProvinceArray from JSON text or an object: the status becomes its code, and each
 * element of the pros array is wrapped in a Province through setContext.
 */
package com.garvinex.locoso.revise.android.json;

import android.util.Log;

import com.garvinex.locoso.revise.android.bin.Province;
import com.garvinex.locoso.revise.android.bin.ProvinceArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceArrayJson
{
	public ProvinceArray getProvinceArray(String content) throws JSONException
	{
		JSONObject jsonRoot = new JSONObject(content);
		return getProvinceArray(jsonRoot);
	}

	public ProvinceArray getProvinceArray(JSONObject jsonRoot)
			throws JSONException
	{
		ProvinceArray provinceArray = null;
		// A null root yields null. A root without status or pros still yields an empty
		// ProvinceArray, and an empty pros array leaves the data list unset.
		if (jsonRoot != null)
		{
			provinceArray = new ProvinceArray();
			if (!jsonRoot.isNull("status"))
			{
				String status = jsonRoot.getString("status");
				provinceArray.setCode(status);//设置状态码

			}
			// Logs at error level on every call with a non-null root, whatever it holds.
			Log.e("city", "执行city");
			if (!jsonRoot.isNull("pros"))
			{
				JSONArray jsonArray = jsonRoot.getJSONArray("pros");
				int size = jsonArray.length();
				if (size > 0)
				{
					Province tempProvince;
					List<Province> datas = new ArrayList<Province>();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						tempProvince = new Province();
						tempProvince.setContext(jsonArray.getJSONObject(i));
						datas.add(tempProvince);
					}
					provinceArray.setDatas(datas);
				}
			}
		}

		return provinceArray;

	}

}
