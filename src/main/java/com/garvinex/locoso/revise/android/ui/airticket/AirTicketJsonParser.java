/*
 * Parses the ticket-list response text into AirTicketInfo objects, one per element of the results
 * array. It copies seven string fields and uses "" for any field that is absent.
 */
package com.garvinex.locoso.revise.android.ui.airticket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketJsonParser {
	public List<AirTicketInfo> parseAirTicketResult(String json){
		List<AirTicketInfo> list=null;
		try {
			JSONObject jsonObject=new JSONObject(json);
			// Only status "1" builds a list. Any other status, or text that is not a JSON object,
			// yields null, while {"status":"1","results":[]} yields an empty list.
			if(jsonObject.optString("status", "").equals("1")){
				list=new ArrayList<AirTicketInfo>();
				JSONArray jsonArray=jsonObject.getJSONArray("results");
				if(jsonArray==null){
					return  null;
				}
				for(int i=0;i<jsonArray.length();i++){
					JSONObject object=jsonArray.optJSONObject(i);
					AirTicketInfo airTicketInfo=new AirTicketInfo();
					airTicketInfo.setCityid(object.optString("cityid", ""));
					airTicketInfo.setDate(object.optString("date", ""));
					airTicketInfo.setEnd(object.optString("end", ""));
					airTicketInfo.setId(object.optString("id",""));
					airTicketInfo.setInserttime(object.optString("inserttime", ""));
					airTicketInfo.setPrice(object.optString("price", ""));
					airTicketInfo.setStart(object.optString("start", ""));
					list.add(airTicketInfo);
				}
			}
		} catch (JSONException e) {
			list=null;
		}
		return list;
	}
}
