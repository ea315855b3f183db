/*
 * Reads the storeInfo object of a response into a MainVPStoreBean, copying its id, name, img,
 * intro and price as strings and ignoring other keys.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.MainVPStoreBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVPStoreJson {

	public MainVPStoreBean parseMainVPStoreJson(String jsonString)
			throws JSONException {

		// A null string returns null; text that is not a JSON object throws JSONException.
		if (null != jsonString) {
			MainVPStoreBean mainVPRaffleBean=null;
			JSONObject jsonObjectParent1 = new JSONObject(jsonString);
			// optString gives "" for a missing key, so absence is tested by emptiness; a JSON null
			// becomes the text "null", so it is excluded separately.
			String content = jsonObjectParent1.optString("storeInfo");
			if (!TextUtils.isEmpty(content) && !jsonObjectParent1.isNull("storeInfo")) {
				// getJSONObject throws JSONException if storeInfo holds a non-empty value that is
				// not an object, such as a plain string.
				JSONObject jObject1=jsonObjectParent1.getJSONObject("storeInfo");
				
				Iterator iterator1=jObject1.keys();
				// An empty storeInfo object has no keys and leaves the result null.
				if (iterator1.hasNext()) {
					
					mainVPRaffleBean=new MainVPStoreBean();
					
					while (iterator1.hasNext()) {
						String tempKey=(String) iterator1.next();
						if(tempKey.equals("id")){
							mainVPRaffleBean.setId(jObject1.getString(tempKey));
						}else if(tempKey.equals("name")){
							mainVPRaffleBean.setName(jObject1.getString(tempKey));
						}else if(tempKey.equals("img")){
							mainVPRaffleBean.setImg(jObject1.getString(tempKey));
						}else if(tempKey.equals("intro")){
							mainVPRaffleBean.setIntro(jObject1.getString(tempKey));
						}else if(tempKey.equals("price")){
							mainVPRaffleBean.setPrice(jObject1.getString(tempKey));
						}
					}
				}
			}
			return mainVPRaffleBean;
		}
		return null;
		
	}
}
