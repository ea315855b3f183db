/*
 * Turns the server's JSON reply for a publish-history request into a list of ShopPublishModel.
 * parsePusResult checks that status is "OK", walks the coupons array inside the results object,
 * and hands each element to parseItem, which copies known keys onto a new model. A wrong shape or
 * a JSON error yields null rather than a partial list. The exception is printed only when
 * Config.DEBUG is set.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis.operate;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsePubHisData {

	public List<ShopPublishModel> parsePusResult(String content){
		List<ShopPublishModel> list = new ArrayList<ShopPublishModel>();
		JSONObject pusHObject;
		// Null or empty content returns null without any parsing.
		if(TextUtils.isEmpty(content)){
			return null;
		}else{
			try {
				pusHObject = new JSONObject(content);
				// A missing status, or any value other than exactly "OK", falls through to the
				// null return.
				if(!pusHObject.isNull("status") && pusHObject.optString("status").equals("OK")){
					if(!pusHObject.isNull("results")){
						JSONObject pusObject = pusHObject.optJSONObject("results");
						// pusObject is null if "results" is present but not an object, and the
						// parse then returns null.
						if(pusObject != null && !pusObject.isNull("coupons")){
							// optJSONArray gives null when coupons is not an array, which also
							// ends in null. An empty array returns an empty list, which the
							// controller reports separately.
							JSONArray couArray = pusObject.optJSONArray("coupons");
							if(couArray != null){
								for(int i = 0 ; i < couArray.length() ; i++){
									// getJSONObject throws on a non-object element, which aborts
									// the whole parse and returns null instead of the items read
									// so far.
									JSONObject obj = couArray.getJSONObject(i);
									ShopPublishModel model = parseItem(obj);
									if(model != null){
										list.add(model);
									}
								}
								if(list != null){
									return list;
								}
							}
						}	
					}
				}
			} catch (JSONException e) {
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Returns null only for a null input. Otherwise it returns a model in which only the keys
	 * present in the object are set.
	 */
	public ShopPublishModel parseItem(JSONObject itemObj){
		ShopPublishModel model = null;
		if(itemObj != null){
			model = new ShopPublishModel();
			// Walking the keys ignores unknown ones and does not depend on key order. The server's
			// start_time, end_time and detail land in begin_date, end_date and content.
			Iterator<?> keys = itemObj.keys();
			while (keys.hasNext()) {
				String tempKey = (String) keys.next();
				// optString turns numbers and other values into text, so ids, prices and state are
				// stored as strings whatever their JSON type.
				if("create_time".equals(tempKey)){
					//发布时间
					String createTime = itemObj.optString(tempKey);
					model.setCreateTime(createTime);
				}else if ("detail".equals(tempKey)){
					//详细
					String detail = itemObj.optString(tempKey);
					model.setContent(detail);
				}else if("end_time".equals(tempKey)){
					//结束日期
					String end_date = itemObj.optString(tempKey);
					model.setEnd_date(end_date);
				}else if("id".equals(tempKey)){
					//ID
					String id = itemObj.optString(tempKey);
					model.setId(id);
				}else if ("img".equals(tempKey)){
					//图片URL
					String imgUrl = itemObj.optString(tempKey);
					model.setImgUrl(imgUrl);
				}else if("original_price".equals(tempKey)){
					//原价
					String original_price = itemObj.optString(tempKey);
					model.setOriginal_price(original_price);
				}else if("price".equals(tempKey)){
					//优惠价格
					String price = itemObj.optString(tempKey);
					model.setPrice(price);
				}else if ("start_time".equals(tempKey)){
					//开始日期
					String begin_date = itemObj.optString(tempKey);
					model.setBegin_date(begin_date);
				}else if("state".equals(tempKey)){
					//状态
					String state = itemObj.optString(tempKey);
					model.setState(state);
				}else if("title".equals(tempKey)){
					//标题
					String title = itemObj.optString(tempKey);
					model.setTitle(title);
				}
			}
		}
		return model;
	}
}
