/*
 * Reads the surpriseInfo object of a response into a MainVPSurpriseBean, copying its seven
 * recognised keys, s_type among them, as strings.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.MainVPSurpriseBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVPSurpriseJson {

	public MainVPSurpriseBean parseMainVPSurpriseJson(String jsonString)
			throws JSONException {

		// A null string returns null; text that is not a JSON object throws JSONException from the
		// constructor.
		if (null != jsonString) {
			MainVPSurpriseBean mainVPSurpriseBean=null;
			JSONObject jsonObjectParent1 = new JSONObject(jsonString);
			// isNull is true both for a missing key and for JSON null, so either case returns
			// null; a surpriseInfo that is not an object makes getJSONObject throw.
			if (!jsonObjectParent1.isNull("surpriseInfo")) {
				JSONObject jObject1=jsonObjectParent1.getJSONObject("surpriseInfo");
				Iterator iterator1=jObject1.keys();
				// An empty surpriseInfo object creates no bean, so the result stays null.
				if (iterator1.hasNext()) {
					
					mainVPSurpriseBean=new MainVPSurpriseBean();
					
					while (iterator1.hasNext()) {
						String tempKey=(String) iterator1.next();
						
						if(tempKey.equals("id")){
							mainVPSurpriseBean.setId(jObject1.getString(tempKey));
						}else if(tempKey.equals("name")){
							mainVPSurpriseBean.setName(jObject1.getString(tempKey));
						}else if(tempKey.equals("type")){
							mainVPSurpriseBean.setType(jObject1.getString(tempKey));
						}else if(tempKey.equals("wapUrl")){
							mainVPSurpriseBean.setWapUrl(jObject1.getString(tempKey));
						}else if(tempKey.equals("iconUrl")){
							mainVPSurpriseBean.setIconUrl(jObject1.getString(tempKey));
						}else if(tempKey.equals("desc")){
							mainVPSurpriseBean.setDesc(jObject1.getString(tempKey));
						}else if(tempKey.equals("s_type")){
							mainVPSurpriseBean.setS_type(jObject1.getString(tempKey));
						}
					}
					
				}
			
			}
			return mainVPSurpriseBean;
		}
		return null;

	}
}
