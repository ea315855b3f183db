/*
 * Reads the raffleInfo object of a response into a MainVPRaffleBean, copying its id, name, date,
 * session and number as strings.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.MainVPRaffleBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVPRaffleJson {

	public MainVPRaffleBean parseMainVPRaffleJson(String jsonString)
			throws JSONException {

		// A null string returns null, and text that is not a JSON object throws JSONException from
		// the constructor.
		if (null != jsonString) {
			MainVPRaffleBean mainVPRaffleBean=null;
			JSONObject jsonObjectParent1 = new JSONObject(jsonString);
			if (!jsonObjectParent1.isNull("raffleInfo")) {
				JSONObject jObject1=jsonObjectParent1.getJSONObject("raffleInfo");
				
				Iterator iterator1=jObject1.keys();
				// The bean is created only when raffleInfo has at least one key, so a missing,
				// null or empty raffleInfo returns null.
				if (iterator1.hasNext()) {
					
					mainVPRaffleBean=new MainVPRaffleBean();
					
					while (iterator1.hasNext()) {
						String tempKey=(String) iterator1.next();
						if(tempKey.equals("id")){
							mainVPRaffleBean.setId(jObject1.getString(tempKey));
						}else if(tempKey.equals("name")){
							mainVPRaffleBean.setName(jObject1.getString(tempKey));
						}else if(tempKey.equals("date")){
							mainVPRaffleBean.setDate(jObject1.getString(tempKey));
						}else if(tempKey.equals("session")){
							mainVPRaffleBean.setSession(jObject1.getString(tempKey));
						}else if(tempKey.equals("number")){
							mainVPRaffleBean.setNumber(jObject1.getString(tempKey));
						}
					}
				}
			}
			return mainVPRaffleBean;
		}
		return null;
	}
}
