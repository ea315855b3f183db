/*
 * Converts one JSON object into a NearCategory. The "category" key sets its label, and each
 * element of the "business" array becomes a BeanCompanyDetailInfo through CompanyDetailJson. Each
 * company gets a categorie taken from the object's label, or from the company's own
 * getCategorieName when that label is empty.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.NearCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearCategoryJson {
	
	public NearCategory readJsonObject(JSONObject jsonObject)
			throws JSONException {
		NearCategory nearCategory = null;
		// A null object gives null. Any other object gives a non-null NearCategory, even one with
		// neither key.
		if(jsonObject==null) return nearCategory;
		nearCategory = new NearCategory();
		Iterator keys = jsonObject.keys();
		while (keys.hasNext()) {
			String temp_key = (String) keys.next();
			temp_key = temp_key.trim();
			if ("category".equals(temp_key)) {
				nearCategory.setCategory(jsonObject.getString(temp_key));
				String key = jsonObject.getString(temp_key);
				Log.v("fff   ", "s11   "+nearCategory.getCategory());
			} else if ("business".equals(temp_key)) {
				JSONArray jSONArray = jsonObject.getJSONArray(temp_key);
				if (jSONArray == null || jSONArray.length() <= 0) {
					continue;
				}
				 int size = jSONArray.length();
				 CompanyDetailJson tempCompanyDetailJson = new CompanyDetailJson();
				 List<BeanCompanyDetailInfo> datas = new ArrayList<BeanCompanyDetailInfo>(); 
				 for (int i = 0; i < size; i++) {
					   JSONObject tempJSONObject = jSONArray.getJSONObject(i);
					   BeanCompanyDetailInfo tempBeanCompanyDetailInfo = tempCompanyDetailJson.parseCompanyDetailJson(tempJSONObject);
					   tempBeanCompanyDetailInfo.setCategories(tempBeanCompanyDetailInfo.getCategorieName());
					   // The label is read as it stands when this key is reached in iteration
					   // order. If "business" comes before "category", the companies fall back to
					   // their own category name.
					   if (TextUtils.isEmpty(nearCategory.getCategory())) {
						   tempBeanCompanyDetailInfo.setCategorie(tempBeanCompanyDetailInfo.getCategorieName());
					   }
					   else{
						   tempBeanCompanyDetailInfo.setCategorie(nearCategory.getCategory());
					   }
					   datas.add(tempBeanCompanyDetailInfo);
				}
				 nearCategory.setCompanyDatas(datas);
			} 
		}
		return nearCategory;
	}
}
