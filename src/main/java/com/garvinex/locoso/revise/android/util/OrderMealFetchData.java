/*
 * Fetches JSON over HTTP GET and flattens three response shapes into lists of maps: areas with
 * their nested business lists, a page of restaurant summaries, and the detail of one restaurant.
 * Each parse method calls obtainHttpResource, which yields an empty string on a network failure or
 * a non-200 status. Parsing that string throws JSONException, so the method returns null. Summary
 * and detail responses must also carry the expected respCode and respMsg, or the result is null.
 * Output keys are renamed from the JSON field names; for example, storeName becomes StorName.
 */
package com.garvinex.locoso.revise.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMealFetchData {
	
	//返回url提供的内容, 失败时返回空字符串
	public String obtainHttpResource(String url) {

		// Stays empty unless a 200 response is read, so callers see every failure the same way.
		String returnString = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			// Both timeouts are in milliseconds; when one expires, the exception is caught and the
			// empty string is returned.
			HttpConnectionParams.setSoTimeout(httpParameters, 8000);

			HttpGet httpGetRequest = new HttpGet(url);
			// A new client is built for each call; nothing is reused between requests.
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = defaultHttpClient.execute(httpGetRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				returnString = EntityUtils.toString(httpResponse.getEntity());
				// Every line-break style is stripped, so the body reaches the JSON parser as a
				// single line.
				returnString = returnString.replaceAll("\n\r|\r\n|\r|\n", "");
			}
		} catch (Exception e) {
			return returnString;
		}
		return returnString;
	}
	
	//获取热区位置信息  查询餐厅的位置信息
	@SuppressWarnings("deprecation")
	public List<Map<String, Object>> HotAreaInf(String url){
		// 读出json长字符串
		String jsonStr = obtainHttpResource(url);
		  // 解析 json长字符串
		List<Map<String, Object>> weatherContent = null;
		try {
			// 解析 json长字符串
			weatherContent = new ArrayList<Map<String, Object>>();
			
			JSONObject jsonObj = null;
			Map<String, Object> currentConditionMap = null;
			// A body that is not a JSON object throws JSONException, which the handler below
			// catches.
			jsonObj = new JSONObject(jsonStr);
			// Throws if resultList is missing, so a valid object that lacks it still yields null.
			JSONArray jsonArray = jsonObj.getJSONArray("resultList");
			JSONObject jsonOb = null;
			
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonOb = null;
				jsonOb = jsonArray.getJSONObject(i);
				currentConditionMap = new HashMap<String, Object>();
				// id is the index within resultList, not a value from the server.
				currentConditionMap.put("id",i);
				currentConditionMap.put("AreaId", jsonOb.getString("areaId"));
				currentConditionMap.put("AreaName", jsonOb.getString("areaName"));
				
				JSONArray bizList = null;
				JSONObject bizOb=null;
				
				Map<String, Object> bizMap = null;
				List<Map<String, Object>> bizMapList =new ArrayList<Map<String,Object>>();
				bizList = null;
				// Every area must have a bizList, or the whole result becomes null; an empty
				// bizList gives an empty BizList.
				bizList = jsonArray.getJSONObject(i).getJSONArray("bizList");
				for (int j = 0; j < bizList.length(); j++) {
					bizOb = null;
					bizMap = null;
					bizOb = bizList.getJSONObject(j);
					bizMap = new HashMap<String, Object>();
					bizMap.put("BizId", bizOb.getString("bizId"));
					bizMap.put("BizName", bizOb.getString("bizName"));
					bizMapList.add(bizMap);
				}
				currentConditionMap.put("BizList", bizMapList);
				weatherContent.add(currentConditionMap);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			weatherContent = null;
		}
		return weatherContent;
	}

	//获得餐厅简单列表所有信息
	@SuppressWarnings({ "unused", "deprecation" })
	public List<Map<String ,Object>> MealListInf(String url){		
		// 读出json长字符串
		  String jsonStr = obtainHttpResource(url);
		  // 解析 json长字符串
		  List<Map<String ,Object>> weatherContent = null;
		  try{
			   // 解析 json长字符串
			   weatherContent = new ArrayList<Map<String ,Object>>();

			   JSONObject jsonObj = null;
			   Map<String , Object> currentConditionMap = null;
			   jsonObj = new JSONObject(jsonStr);
			   // The page number is taken as the trailing digits of the URL and must match
			   // pgNumber.
			   String n = url.replaceAll("^.*?(\\d*)$", "$1");
			   // For a URL ending in "page=13", n is "13", so pgNumber must be "13"; a URL with no
			   // trailing digits gives an empty n, which no non-empty pgNumber matches.
			   if("1000000".equals(jsonObj.getString("respCode"))&&"操作成功".equals(jsonObj.getString("respMsg"))&&jsonObj.getString("pgNumber")!=""&&jsonObj.getString("pgNumber").equals(n)){
				   JSONArray jsonArray = jsonObj.getJSONArray("resultList");
				   JSONObject jsonOb = null;
					
				   for (int i = 0; i < jsonArray.length(); i++) {
					   jsonOb = null;
					   jsonOb = jsonArray.getJSONObject(i);
					   currentConditionMap = new HashMap<String, Object>();
					   currentConditionMap.put("id", i);
					   currentConditionMap.put("StorName", jsonOb.getString("storeName"));
					   try{
					   // spendAvg is optional; if it is missing, the placeholder text is stored
					   // instead.
					   currentConditionMap.put("SpendAvg", jsonOb.getString("spendAvg"));}
					   catch(Exception e){
						   currentConditionMap.put("SpendAvg", "无");
					   }
					   // The remaining fields are required; if any one is missing, it throws to
					   // the outer catch and the whole page becomes null.
					   currentConditionMap.put("CookingStyle", jsonOb.getString("cookingStyle"));
					   currentConditionMap.put("StoreId", jsonOb.getString("storeId"));
					   currentConditionMap.put("address", jsonOb.getString("address"));
					   weatherContent.add(currentConditionMap);
				   }
	   
			   }else{
				   weatherContent = null;
			   }
		  	}catch (JSONException e) {
		  		e.printStackTrace();
		   		weatherContent = null;
		  	}
		  	return weatherContent;
	}
	
	//获得餐厅详情信息
	@SuppressWarnings("deprecation")
	public List<Map<String ,String>> MealDetailInf(String url){		
		// 读出json长字符串
		  String jsonStr = obtainHttpResource(url);
		  // 解析 json长字符串
		  List<Map<String ,String>> weatherContent = null;
		  try{
			   // 解析 json长字符串
			   weatherContent = new ArrayList<Map<String ,String>>();

			   JSONObject jsonObj = null;
			   Map<String , String> currentConditionMap = null;
			   jsonObj = new JSONObject(jsonStr);
			   // A mismatched code or message gives null rather than an empty list.
			   if("1000000".equals(jsonObj.getString("respCode"))&&"操作成功".equals(jsonObj.getString("respMsg"))){
				   JSONObject jsonOb = null;
				   currentConditionMap = new HashMap<String , String>();

				   // get throws JSONException if detail is absent; a detail that is not an object
				   // fails the cast with ClassCastException, which propagates to the caller.
				   jsonOb = (JSONObject) jsonObj.get("detail");

				   // recommend and intro are optional and fall back to placeholder text; address,
				   // hasParking, storeName and spendAvg are required.
				   try{
				   currentConditionMap.put("Recommend", jsonOb.getString("recommend"));
				   }catch(Exception e){
					   currentConditionMap.put("Recommend", "未知");
				   }
				   currentConditionMap.put("Address", jsonOb.getString("address"));
				   try{
					   currentConditionMap.put("Intro", jsonOb.getString("intro"));
					   }catch(Exception e){
						   currentConditionMap.put("Intro", "未知");
					   }
				   currentConditionMap.put("HasParking", jsonOb.getString("hasParking"));
				   currentConditionMap.put("StoreName", jsonOb.getString("storeName"));
				   currentConditionMap.put("SpendAvg", jsonOb.getString("spendAvg"));
				   // On success, the list always holds exactly one map.
				   weatherContent.add(currentConditionMap);
				   } else
				   {
				   weatherContent = null;
				   }
			  }
			  catch (JSONException e) {
			   e.printStackTrace();
			   weatherContent = null;
			  }
			  return weatherContent;
			 }
}
