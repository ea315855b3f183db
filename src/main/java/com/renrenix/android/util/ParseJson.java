/*
 * Static helpers that each turn one JSON response stream into domain objects. Each method reads
 * the whole stream through ParseGetRequest.readFile, wraps the text in a JSONObject and copies
 * named fields into beans. Several first check a status field ("returnNo" or "status") and return
 * null when it fails. All but getPhotosInfo let JSONException reach the caller.
 */
package com.renrenix.android.util;

import com.renrenix.android.calendarcontrols.CalendarList;
import com.renrenix.android.calendarcontrols.CalendarListItem;
import com.renrenix.android.domain.Root;
import com.renrenix.android.domain.ScenicActive;
import com.renrenix.android.domain.SmallPhoto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {
	
	//解析result字段作为交通信息
	public static List<Root> getRootInfo(InputStream ins) throws JSONException{
		// Stays null unless returnNo is "0"; on success the list holds exactly one Root whose
		// traffic is the raw result string.
		List<Root> datas = null;
		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		String returnNo = jsonobj.getString("returnNo");
		if("0".equals(returnNo)){
			if(datas == null)	datas = new ArrayList<Root>();
					Root data = new Root();
					String result = jsonobj.getString("result");
					data.setTraffic(result);
					datas.add(data);
		}
		
		return datas;
	}
	
	//根据nid获取景点中头条的具体信息
	public static List<ScenicActive> getScenicActiveInfo(InputStream ins) throws JSONException{
		// Null when returnNo is not "0" or the result array is empty, so callers never see an
		// empty list.
		List<ScenicActive> titleInfos = null;
		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		String returnNo = jsonobj.getString("returnNo");
		if("0".equals(returnNo)){
			// ReadCount is read once from the top level and copied to every item, and each item's
			// page number is fixed to "1".
			String ReadCount = jsonobj.getString("ReadCount");
			JSONArray jsonArray = jsonobj.getJSONArray("result");
			
				if(jsonArray != null && jsonArray.length() > 0)
				{	
				titleInfos = new ArrayList<ScenicActive>();
			
				for(int i = 0;i<jsonArray.length();i++){
					// An array element that is not a JSON object fails this cast with
					// ClassCastException.
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					ScenicActive titleInfo = new ScenicActive();
					String id = jsonObject2.getString("id");
					titleInfo.setId(id);
					String name = jsonObject2.getString("name");
					titleInfo.setName(name);
					String time = jsonObject2.getString("time");
					titleInfo.setTime(time);
					String image = jsonObject2.getString("image");
					titleInfo.setImage(image);
					titleInfo.setReadCount(ReadCount);
					titleInfo.setPageNum("1");
					// The detail link is a fixed address with the item id appended, so it depends
					// only on id.
					titleInfo.setLink("http://app.example/ClientByPhone/201303/json/getNewsNid.aspx?nid=" + id);
					titleInfos.add(titleInfo);
				}
			}
		}
	   return titleInfos;
	}
	
	/**
	 * No status check here, so a missing "list" array or a missing date or money field throws
	 * JSONException; items keep array order.
	 */
	public static CalendarList getCalendarList(InputStream ins) throws JSONException {
		List<CalendarListItem> list = new ArrayList<CalendarListItem>();
		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		JSONArray jsonArray = jsonobj.getJSONArray("list");
		CalendarList ls = new CalendarList();
		   for (int i=0;i<jsonArray.length();i++){
			   JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
			   CalendarListItem pl = new CalendarListItem();
			   String date = jsonObject2.getString("date");
			   pl.setDate(date);
			   String money = jsonObject2.getString("money");
			   pl.setMoney(money);
			   list.add(pl);
		   }
		   ls.setList(list);
		return ls;
	}
	
	public static String getProvinceName(InputStream ins) throws JSONException {
		String province = null;
		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		String status = jsonobj.getString("status");
		// The status match ignores case, so "OK" also passes; the result.addressComponent.province
		// path must exist or JSONException is thrown.
		if("ok".equalsIgnoreCase(status))
		{
			province = jsonobj.getJSONObject("result").getJSONObject("addressComponent").getString("province");
		}
		return province;
		
	}
	
	/**
	 * Same flow as getProvinceName, but the city field is read instead.
	 */
	public static String getCityName(InputStream ins) throws JSONException {
		String city = null;
		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		String status = jsonobj.getString("status");
		if("ok".equalsIgnoreCase(status))
		{
			city = jsonobj.getJSONObject("result").getJSONObject("addressComponent").getString("city");
		}
		return city;
	}
	
	
	/**
	 * Never throws JSONException; a null stream or any parse failure yields null.
	 */
	public static List<SmallPhoto> getPhotosInfo(InputStream ins){
		
		if(ins != null)
		{
			JSONObject jsonobj = null;
			List<SmallPhoto> ls = new ArrayList<SmallPhoto>();
			
			try {
				jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
				
				// totalCount is read once and stored on every SmallPhoto.
				String totalCount = jsonobj.getString("totalCount");
				JSONArray jsonArray = jsonobj.getJSONArray("result");
				
				
					for(int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						SmallPhoto sp = new SmallPhoto();
						sp.setTotalCount(totalCount);
						String id = jsonObject2.getString("id");
						sp.setId(id);
						String name = jsonObject2.getString("name");
						sp.setName(name);
						String url = jsonObject2.getString("url");
						sp.setUrl(url);
						ls.add(sp);
					}
					return ls;
				
				
				
			} catch (JSONException e) {
				// Every path through this handler returns null: ls is cleared first, a missing
				// result field returns that cleared ls, and a result of "false" or any other value
				// ends in null too.
				if(jsonobj != null)
				{
					ls = null;
					String result = "";
					try {
						result = jsonobj.getString("result");
					} catch (JSONException e1) {
						return ls;
					}
					
					if("false".equalsIgnoreCase(result))
					{
						return null;
					}
				}
				
			}
			
		}
		
		return null;
		
	}

}
