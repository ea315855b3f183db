/*
 * Turns the feedback-list response into FeedbackModel objects. parse(String) returns null for
 * empty input, a status other than "1", or malformed JSON. Otherwise it returns a list built from
 * "infoList", which may be empty. Each element is filled in by the private parse(JSONObject),
 * which copies only keys it knows.
 */
package com.garvinex.locoso.revise.android.ui.person.myfeedback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseFeedbackJson {
	
	public List<FeedbackModel> parse(String json)
	{
		List<FeedbackModel> list = null;		//容器
		if(!TextUtils.isEmpty(json))
		{
			try {
				// 获取json中的数组
				JSONObject jobj = new JSONObject(json);
				// optString turns a numeric status of 1 into "1" as well, so both the string and
				// number forms pass.
				if(jobj.has("status") && "1".equals(jobj.optString("status")))
				{
					JSONArray arry = jobj.optJSONArray("infoList");
					list = new ArrayList<FeedbackModel>();
					if(arry != null && arry.length() > 0)
					{
						for(int i = 0; i < arry.length(); i++)
						{
							// getJSONObject throws if an element is not an object. The catch below
							// then discards the whole list and returns null.
							JSONObject tempobj = arry.getJSONObject(i);
							FeedbackModel fModel = parse(tempobj);
							if(fModel!=null)
								list.add(fModel);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}
	
	
	private FeedbackModel parse(JSONObject jobj)
	{
		FeedbackModel fModel = new FeedbackModel();
		if(jobj!=null)
		{
			// Keys are matched by name as they come. Unknown keys are ignored, and absent keys
			// leave the FeedbackModel defaults in place.
			Iterator<?> iture = jobj.keys();
			while(iture.hasNext())
			{
				String tempkey = (String) iture.next();
				if("id".equals(tempkey))
				{
					fModel.setId(jobj.optLong(tempkey));
				}
				else if("casId".equals(tempkey))
				{
					fModel.setCasId(jobj.optLong(tempkey));
				}
				else if("content".equals(tempkey))
				{
					fModel.setContent(jobj.optString(tempkey));
				}
				else if("insertTime".equals(tempkey))
				{
					fModel.setInsertTime(jobj.optString(tempkey));
				}
				else if("sourceType".equals(tempkey))
				{
					fModel.setSourceType(jobj.optInt(tempkey));
				}
				else if("status".equals(tempkey))
				{
					fModel.setStatus(jobj.optInt(tempkey));
				}
			}
		}
		else
		{
			fModel = null;
		}
		return fModel;
	}
	
}
