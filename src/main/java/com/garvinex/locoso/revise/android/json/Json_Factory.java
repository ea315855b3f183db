/*
 * Parses several travel service responses into bean objects; in each pair of methods, one takes
 * the text returned by getUrlContent for a url and the other parses text already in hand. The list
 * parsers wrap a bare JSON array as the value of a root key, walk its elements, and hand each
 * nested object to a type-specific reader, appending the results to a caller-supplied Vector.
 * Adverts are read from an object holding an adverts array, and each element's advert object is
 * filled in by the private readJsonObject.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Advert;
import com.garvinex.locoso.revise.android.bin.TravelAgencyInfo;
import com.garvinex.locoso.revise.android.bin.TravelInfo;
import com.garvinex.locoso.revise.android.bin.TravelSearchInfo;
import com.garvinex.locoso.revise.android.bin.TravelType;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json_Factory extends BaseJson
{
	private void pasArrayJson(String arrayJsonStr) throws JSONException
	{
		// Wrapping the array text as the value of an unquoted root key lets JSONObject parse it,
		// since org.json accepts unquoted names; getJSONArray then pulls the array back out.
		String jsonStr = "{root:" + arrayJsonStr + "}";
		JSONObject jsonRoot = new JSONObject(jsonStr);
		JSONArray jsonFun = jsonRoot.getJSONArray("root");
		
		for (int i = 0; i < jsonFun.length(); i++) 
		{
			JSONObject jsonParent = jsonFun.getJSONObject(i);
			JSONObject jsonItem = jsonParent.getJSONObject("TravelAgencyInfo");
		}
	}
	
	public void jsonHttp(String url) throws JSONException,Exception
	{
		String arrayJsonStr = getUrlContent(url);
		pasArrayJson(arrayJsonStr);
	}
	
	//查询共用--查询业务请求接口Http
	public Vector<TravelSearchInfo> getSearchResult(String url,Vector<TravelSearchInfo> datas_TravelSearchInfo) throws Exception
	{
		String content = getUrlContent(url);
		return getSearchResultFromContent(content,datas_TravelSearchInfo);
	}
	
	//查询共用--解析查询结果
	public Vector<TravelSearchInfo> getSearchResultFromContent(String content,Vector<TravelSearchInfo> datas_TravelSearchInfo) throws Exception
	{
		// Blank or null content makes the method return null rather than the passed Vector;
		// otherwise matches are appended to the caller's Vector and that same Vector is returned,
		// so its earlier contents are kept.
		if(content != null && !"".equals(content.trim()))
		{
			String jsonStr = "{root:" + content + "}";
			
			JSONObject jsonRoot = new JSONObject(jsonStr);
			JSONArray jsonFun = jsonRoot.getJSONArray("root");
			
			int count = jsonFun.length();
			if(count > 0)
			{
				for (int i = 0; i < count; i++) 
				{
					JSONObject jsonParent = jsonFun.getJSONObject(i);
					
					// Every key of each element is visited and only TravelInfo is read, so for
					// content [{"TravelInfo":{...}},{"Other":{...}}] the loop sees two elements
					// and appends one TravelSearchInfo.
					Iterator<String> iterator = jsonParent.keys();
					while (iterator.hasNext()) 
					{
						String temp_key = iterator.next().trim();
						if (temp_key.equals("TravelInfo")) 
						{
							JSONObject tempJSONObject = jsonParent.getJSONObject(temp_key);
							if(tempJSONObject !=  null)
							{
								TravelSearchInfo_Json tempTravelSearchInfo_Json = new TravelSearchInfo_Json();
								TravelSearchInfo travelSearchInfo = new TravelSearchInfo();
								tempTravelSearchInfo_Json.readJsonObject(tempJSONObject, travelSearchInfo);
								datas_TravelSearchInfo.add(travelSearchInfo);
							}
						}
					}
				}
			}
		}
		else
		{
			datas_TravelSearchInfo = null;
		}
		
		return datas_TravelSearchInfo;
	}
	
	//查询共用--查询广告请求接口Http
	public Vector<Advert> getTravelAdverts(String url) throws JSONException, ClientProtocolException, IOException
	{
		String content = getUrlContent(url);
		// A null body yields null without parsing; an empty body is passed on and also yields null
		// from getTravelAdvertFromContent.
		if (null != content) {
			return getTravelAdvertFromContent(content);
		}
		return null;
	}

	// 查询广告解析列表
	public Vector<Advert> getTravelAdvertFromContent(String content) throws JSONException
	{
		Vector<Advert> datas_Advert = null;
		if (content != null && !"".equals(content.trim())) {
			// Unlike the list parsers, this content must already be a JSON object holding an
			// adverts array; a missing adverts key, or an element without an advert object, makes
			// getJSONArray or getJSONObject throw JSONException.
			JSONObject jsonRoot = new JSONObject(content);
			JSONArray jsonAdverts = jsonRoot.getJSONArray("adverts");
			int count = jsonAdverts.length();
			// The Vector is created only when the array has elements, so blank content and an
			// empty adverts array both return null.
			if (count > 0) {
				datas_Advert = new Vector<Advert>();
				for (int i = 0; i < count; i++) 
				{
					JSONObject jsonParent = jsonAdverts.getJSONObject(i);
					JSONObject tempJSONObject = jsonParent.getJSONObject("advert");
					if (tempJSONObject != null) 
					{
						Advert travelAgencyInfo = new Advert();
						readJsonObject(tempJSONObject, travelAgencyInfo);
						datas_Advert.add(travelAgencyInfo);
					}
				}
			}
		}
		return datas_Advert;
	}

	// 解析广告
	private void readJsonObject(JSONObject jsonRoot, Advert datas) throws JSONException
	{
		// Copies the six recognised keys as strings onto the Advert and ignores any other key;
		// keys are trimmed before they are compared.
		Iterator<?> iterator = jsonRoot.keys();
		String temp_key = "";
		while (iterator.hasNext()) 
		{
			temp_key = ((String) iterator.next()).trim();
			if ("id".equals(temp_key)) 
			{
				datas.setId(jsonRoot.getString(temp_key));
			} 
			else if ("licon".equals(temp_key)) 
			{
				datas.setLicon(jsonRoot.getString(temp_key));
			} 
			else if ("micon".equals(temp_key)) 
			{
				datas.setMicon(jsonRoot.getString(temp_key));
			} 
			else if ("hicon".equals(temp_key)) 
			{
				datas.setHicon(jsonRoot.getString(temp_key));
			} 
			else if ("parameter".equals(temp_key))
			{
				datas.setParameter(jsonRoot.getString(temp_key));
			}
			else if ("type".equals(temp_key)) 
			{
				datas.setType(jsonRoot.getString(temp_key));
			} 
		}
	}
	
	//查询共用--TravelAgencyInfo查询请求接口Http
	public Vector<TravelAgencyInfo> getTravelAgencyInfo(String url,Vector<TravelAgencyInfo> datas_AgencyInfo) throws Exception
	{
		String content = getUrlContent(url);
		return getTravelAgencyInfoFromContent(content,datas_AgencyInfo);
	}
	
	//查询共用--TravelAgencyInfo解析查询结果
	public Vector<TravelAgencyInfo> getTravelAgencyInfoFromContent(String content,Vector<TravelAgencyInfo> datas_AgencyInfo) throws JSONException
	{
		// Each element must hold a TravelAgencyInfo object, or getJSONObject throws JSONException
		// and parsing stops, with the elements before it already appended to datas_AgencyInfo.
		if(content != null && !"".equals(content.trim()))
		{
			String jsonStr = "{root:" + content + "}";
			
			JSONObject jsonRoot = new JSONObject(jsonStr);
			JSONArray jsonFun = jsonRoot.getJSONArray("root");
			
			int count = jsonFun.length();
			if(count > 0)
			{
				for (int i = 0; i < count; i++) 
				{
					JSONObject jsonParent = jsonFun.getJSONObject(i);
					JSONObject tempJSONObject = jsonParent.getJSONObject("TravelAgencyInfo");
					if(tempJSONObject != null)
					{
						TravelAgencyInfo_Json travelAgencyInfo_Json = new TravelAgencyInfo_Json();
						TravelAgencyInfo travelAgencyInfo = new TravelAgencyInfo();
						travelAgencyInfo_Json.readJsonObject(tempJSONObject, travelAgencyInfo);
						datas_AgencyInfo.add(travelAgencyInfo);
					}
				}
			}
		}
		else
		{
			datas_AgencyInfo = null;
		}
		
		return datas_AgencyInfo;
	}
	
	//查询共用--TravelType查询请求接口Http
	public Vector<TravelType> getTravelTypes(String url,Vector<TravelType> datas_TravelType) throws Exception
	{
		String content = getUrlContent(url);
		return getTravelTypesFromContent(content,datas_TravelType);
	}
	
	//查询共用--TravelType解析查询结果
	public Vector<TravelType> getTravelTypesFromContent(String content,Vector<TravelType> datas_TravelType) throws Exception
	{
		// Uses the same wrapping as the other list parsers, with TravelTypeInfo as the nested key;
		// for blank or null content the passed Vector is returned unchanged.
		if(content != null && !"".equals(content.trim()))
		{
			String jsonStr = "{root:" + content + "}";
			
			JSONObject jsonRoot = new JSONObject(jsonStr);
			JSONArray jsonFun = jsonRoot.getJSONArray("root");
			
			int count = jsonFun.length();
			if(count > 0)
			{
				for (int i = 0; i < count; i++) 
				{
					JSONObject jsonParent = jsonFun.getJSONObject(i);
					JSONObject tempJSONObject = jsonParent.getJSONObject("TravelTypeInfo");
					if(tempJSONObject != null)
					{
						TravelType_Json travelType_Json = new TravelType_Json();
						TravelType travelTypeInfo = new TravelType();
						travelType_Json.readJsonObject(tempJSONObject,travelTypeInfo);
						datas_TravelType.add(travelTypeInfo);
					}
				}
			}
		}
		
		return datas_TravelType;
	}
	
	//推荐--查询请求接口Http
	public TravelInfo getTravelnfo(String url) throws Exception
	{
		String content = getUrlContent(url);
		return getTravelnfoFromMessage(content);
	}
	
	//推荐--解析单条查询结果
	public TravelInfo getTravelnfoFromMessage(String jsonRoot) throws JSONException
	{
		// Expects a single JSON object with a TravelInfo member, which Travelnfo_Json reads into a
		// new TravelInfo; a missing member makes getJSONObject throw JSONException.
		JSONObject jsonParent = new JSONObject(jsonRoot);
		JSONObject jsonItem = jsonParent.getJSONObject("TravelInfo");
				
		Travelnfo_Json tempTravelnfo_Json = new Travelnfo_Json();
		TravelInfo travelInfo = new TravelInfo();
		tempTravelnfo_Json.readJsonObject(jsonItem, travelInfo);
				
		return travelInfo;
	}
}
