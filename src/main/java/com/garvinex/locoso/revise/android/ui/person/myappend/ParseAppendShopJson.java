/*
 * Turns the shop list response into AppendShopModel objects, reading infoList only when the
 * top-level status is the string "1".
 */
package com.garvinex.locoso.revise.android.ui.person.myappend;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析我添加商户数据
 *
 */
public class ParseAppendShopJson {

	/**
	 * Returns null for empty text, a missing or different status, or malformed JSON; an absent or
	 * empty infoList gives an empty list instead.
	 */
	public List<AppendShopModel> parse(String content) {
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject obj = new JSONObject(content);
				if (obj.has("status")) {
					String status = obj.optString("status");
					if ("1".equals(status)) {
						JSONArray array = obj.optJSONArray("infoList");
						List<AppendShopModel> list=new ArrayList<AppendShopModel>();
						if (array != null && array.length() > 0) {
							JSONObject tempobj;
							AppendShopModel fModel;
							for (int i = 0; i < array.length(); i++) {
								// A non-object element throws JSONException, which abandons the
								// whole list and makes the method return null.
								tempobj = array.getJSONObject(i);
								fModel = parse(tempobj);
								if (fModel != null) {
									list.add(fModel);
								}
							}
						}
						return list;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Copies known keys into a new model and ignores the rest; opt reads give defaults, such as 0
	 * for an unreadable status. A null object yields null.
	 */
	private AppendShopModel parse(JSONObject obj){
		AppendShopModel fModel=new AppendShopModel();
		if(obj!=null){
			Iterator<?> keys = obj.keys();//获取JSON对象中所有KEY
			String tempKey;
			while (keys.hasNext()) {
				tempKey = (String) keys.next();
				if("id".equals(tempKey)){
					fModel.setId(obj.optLong(tempKey));
				}else if("name".equals(tempKey)){
					fModel.setName(obj.optString(tempKey));
				}else if("img".equals(tempKey)){
					fModel.setImg(obj.optString(tempKey));
				}else if("grade".equals(tempKey)){
					fModel.setGrade(obj.optString(tempKey));
				}else if("tel".equals(tempKey)){
					fModel.setTel(obj.optString(tempKey));
				}else if("address".equals(tempKey)){
					fModel.setAddress(obj.optString(tempKey));
				}else if("status".equals(tempKey)){
					fModel.setStatus(obj.optInt(tempKey));
				}else if("createtime".equals(tempKey)){
					fModel.setCreatetime(obj.optString(tempKey));
				}
			}
		}else{
			fModel=null;
		}
		return fModel;
	}
}
