/*
 * Turns one business detail response into an OtherBusinessInf. The top-level keys id, name, sms,
 * book_phone and call_phone are copied as strings, with name going to the title. The "bTag" array
 * is turned by getDatas into SimpleItemBin entries, each holding a title and a message. A null
 * string gives null; otherwise a bean is returned, with absent keys left unset.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.OtherBusinessInf;
import com.garvinex.locoso.revise.android.bin.SimpleItemBin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherBusinessInfJson {
	/***
	 * 解析某个其它业务接口返回的json的数据
	 * @param context
	 * @return
	 */
	public OtherBusinessInf redOtherBusinessInf(String context) throws JSONException{
		if (context != null) {
			JSONObject jSONObject = new JSONObject(context);
			if (jSONObject != null) {
				
				Iterator keys = jSONObject.keys();
				OtherBusinessInf inf = new OtherBusinessInf();
				
				while (keys.hasNext()) {
					String keysItem = (String) keys.next();
					keysItem = keysItem.trim();
					
					if (keysItem.equals("id")) {
						//业务id
						String tempId = jSONObject.getString(keysItem);
						inf.setId(tempId);
					}else if (keysItem.equals("name")) {
						//名称
						String tempName = jSONObject.getString(keysItem);
						inf.setTitle(tempName);
					}else if (keysItem.equals("sms")) {
						//短信
						String tempSms = jSONObject.getString(keysItem);
						inf.setSms(tempSms);
					}else if (keysItem.equals("book_phone")) {
						//预定电话号码
						String tempBookPhone = jSONObject.getString(keysItem);
						inf.setBook_phone(tempBookPhone);
					}else if (keysItem.equals("call_phone")) {
						//电话号码
						String tempCallPhone = jSONObject.getString(keysItem);
						inf.setCall_phone(tempCallPhone);
					}else if (keysItem.equals("bTag")) {
						//业务标签
						JSONArray tempJSONArray = jSONObject.getJSONArray(keysItem);
						// An empty "bTag" array leaves the list unset instead of storing an empty
						// list.
						if (tempJSONArray != null && tempJSONArray.length() > 0) {
							List<SimpleItemBin> listDatas = getDatas(tempJSONArray);
							inf.setListDatas(listDatas);
						}
					}
				}
				return inf;
			}
		}
		return null;
	}
	
	/**
	 * Every array element becomes one SimpleItemBin even if it has neither "title" nor "mesage",
	 * so the output has as many entries as the input, e.g. three objects give three items. Empty
	 * input returns null.
	 */
	private List<SimpleItemBin> getDatas(JSONArray tempJSONArray) throws JSONException{
		if (tempJSONArray != null) {
			int size =  tempJSONArray.length();
			if (size > 0) {
				List<SimpleItemBin> list = new ArrayList<SimpleItemBin>();
				for (int j = 0; j < size; j++) {
					JSONObject tempJSONObject = tempJSONArray.getJSONObject(j);	
					SimpleItemBin simpleItemBin = new SimpleItemBin();
					if (!tempJSONObject.isNull("title")) {
						//标题
						String title = tempJSONObject.getString("title");
						simpleItemBin.setTitle(title);
					}
					// The message is read only from the key spelled "mesage"; a value stored under
					// "message" is not picked up.
					if (!tempJSONObject.isNull("mesage")) {
						//内容
						String mesage = tempJSONObject.getString("mesage");
						simpleItemBin.setMessage(mesage);
					}
					list.add(simpleItemBin);
					
				}
				return list;
			}
		}
		return null;
	}
}
