/*
 * Turns a JSON response string into one MainVPTravelBean by reading the object under "TravelInfo"
 * and copying six known keys into the bean as strings. Other keys are ignored. A null string or a
 * missing or null "TravelInfo" gives null, while malformed JSON or a "TravelInfo" that is not an
 * object throws JSONException.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.MainVPTravelBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVPTravelJson {
	
	public MainVPTravelBean parseMainVPTravelJson (String content) throws JSONException{
		MainVPTravelBean mainVPTravelBean = null;
		if (content != null) {
			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.isNull("TravelInfo")) {
				JSONObject jObject = jsonObject.getJSONObject("TravelInfo");
				Iterator keys = jObject.keys();
				// The bean is created only after "TravelInfo" is found, so an empty TravelInfo
				// object gives a bean with no fields set rather than null.
				mainVPTravelBean = new MainVPTravelBean();
				// Keys are visited once each in the iterator's order, so each listed field is set
				// at most once and the order of keys in the response does not change the result.
				while (keys.hasNext()) {
					String tempKey = (String) keys.next();
					if (tempKey.equals("id")) {
						//广告id
						String id = jObject.getString(tempKey);
						mainVPTravelBean.setId(id);
					}else if (tempKey.equals("title")) {
						// 标题
						String title = jObject.getString(tempKey);
						mainVPTravelBean.setTitle(title);
					}else if (tempKey.equals("days")) {
						// 天数
						String days = jObject.getString(tempKey);
						mainVPTravelBean.setDays(days);
					}else if (tempKey.equals("price")) {
						// 价格
						String price = jObject.getString(tempKey);
						mainVPTravelBean.setPrice(price);
					}else if (tempKey.equals("tour_date")) {
						// 旅游时间
						String tour_date = jObject.getString(tempKey);
						mainVPTravelBean.setTour_date(tour_date);
					}else if (tempKey.equals("images")) {
						// 广告图片的地址
						String images = jObject.getString(tempKey);
						mainVPTravelBean.setImages(images);
					}
				}
			}
		}
		return mainVPTravelBean;
	}
}
