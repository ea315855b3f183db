/*
 * Builds a ModelArray from JSON array text. Each element object is handed to Model.setContext, and
 * any Model whose key is "search" is dropped before the list is stored.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.bin.ModelArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ModelArrayJson {
	/***
	 * 生成一个ModelArray Java Bean
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public ModelArray getModelArray (String context) throws JSONException{
		// Throws JSONException when the text is not a JSON array, before any Model is built.
		JSONArray jsonRoot = new JSONArray(context);
		return getModelArray(jsonRoot);
	}
	
	public ModelArray getModelArray (JSONArray jsonArray) throws JSONException{
		ModelArray array = null;
		// Null or empty input returns null rather than an empty ModelArray. Any other input gets a
		// list, which is empty if every element was a "search" module.
		if (jsonArray == null || jsonArray.length() <= 0) {
			return array;
		}
		array = new ModelArray();
		int size = jsonArray.length();
		if (size > 0) {
			List<Model> datas = new ArrayList<Model>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Model tempModel = new Model();
				tempModel.setContext(jsonArray.getJSONObject(i));
				// 跳过 "search" 模块
				if (!"search".equals(tempModel.getKey())) {
					datas.add(tempModel);
				}
			}
			array.setDatas(datas);
		}
		return array;
	}
}
