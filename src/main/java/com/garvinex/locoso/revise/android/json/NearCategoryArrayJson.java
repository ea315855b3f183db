/*
 * Parses nearby-category responses into NearCategory objects. readJsonObject takes the "data"
 * array and hands each element to NearCategoryJson, keeping only entries that have both a category
 * and a company list. getNeusoft reads a different shape with a "status" and a "results" array. It
 * wraps all results into one NearCategory under a fixed category label and parses each item with
 * CompanyDetailJson.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.NearCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearCategoryArrayJson {


	
	/**
	 * Returns null when the string is null, when there is no "data" key, or when "data" is empty.
	 * Once a non-empty "data" is found, the list exists and the loop stops at break, even if every
	 * element was filtered out.
	 */
	public List<NearCategory> readJsonObject(String contents)
			throws JSONException {
		List<NearCategory> datas = null;
		if (contents == null) {
			return datas;
		}
		JSONObject tempJsonObject = new JSONObject(contents);
		Iterator keys = tempJsonObject.keys();
		while (keys.hasNext()) {
			String temp_key = (String) keys.next();
			temp_key = temp_key.trim();
			if ("data".equals(temp_key)) {
				JSONArray tempJSONArray = tempJsonObject.getJSONArray(temp_key);
				if (tempJSONArray == null || tempJSONArray.length() <= 0) {
					continue;
				}
				else{
				 NearCategoryJson tempNearCategoryJson = new NearCategoryJson();
				 datas = new ArrayList<NearCategory>();
				 for (int i = 0; i < tempJSONArray.length(); i++) {
					NearCategory tempNearCategory = tempNearCategoryJson.readJsonObject(tempJSONArray.getJSONObject(i));
					// NearCategoryJson sets a company list only for a non-empty "business" array,
					// so an element with "business": [] or no "category" key is dropped here.
					if (tempNearCategory == null
							|| tempNearCategory.getCategory() == null
							|| tempNearCategory.getCompanyDatas() == null) {
						continue;
					}
					else{
						datas.add(tempNearCategory);
					}
				}
				 break;
				}
			}
		}
		return datas;
	}

	
	
	public NearCategory getNeusoft (String contents) throws JSONException{
		NearCategory nearCategory = null;
		if(contents==null) return nearCategory;
		JSONObject tempJsonObject = new JSONObject(contents);
		Iterator keys = tempJsonObject.keys();
		// getString throws JSONException when "status" is missing, so such a response never
		// reaches the "results" loop. A "FAIL" status returns null.
		String status = tempJsonObject.getString("status");
		if(status.equals("FAIL")) return nearCategory;
		while (keys.hasNext()) {
			String temp_key = (String) keys.next(); 
			temp_key = temp_key.trim();
			if("results".equals(temp_key)) {
				// The NearCategory is created as soon as "results" is seen, so an empty results
				// array gives a category with no company list rather than null.
				nearCategory=new NearCategory();
				nearCategory.setCategory("其他");
				JSONArray json = tempJsonObject.getJSONArray(temp_key);
				if (json != null && json.length() > 0) {
					   int size = json.length();
					   CompanyDetailJson tempCompanyDetailJson = new CompanyDetailJson();
					   List<BeanCompanyDetailInfo> datas = new ArrayList<BeanCompanyDetailInfo>(); 
					   for (int i = 0; i < size; i++) {
						   JSONObject tempJSONObject = json.getJSONObject(i);
						   BeanCompanyDetailInfo tempBeanCompanyDetailInfo = tempCompanyDetailJson.parseCompanyDetailJson(tempJSONObject);
						   // Every company's categorie is set to the fixed label above, whatever
						   // category the item itself carried.
						   tempBeanCompanyDetailInfo.setCategorie(nearCategory.getCategory());
						   datas.add(tempBeanCompanyDetailInfo);
				   }
					   nearCategory.setCompanyDatas(datas);
					   
				   }
				break;
			}
		}
		return nearCategory;
		
	}
}
