/*
 * Parses a weather response whose text is a JSON array into a BeanWeatherItems; only the first
 * element's "weatherinfo" object is read. Scalar keys (city, date_y, week, cityid and the index_*
 * keys) go straight to bean setters. The six-slot series for temperatures, weather text, image
 * numbers and winds are collected into four local arrays by the number in each key and handed to
 * the bean only after the loop. Returns null for null, empty or "null" input, and for an empty
 * weatherinfo object.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanWeatherItems;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfoJsonArray {
	
	/**
	 * A non-array string, an empty array, or a first element without "weatherinfo" makes the
	 * parsing calls throw JSONException, which this method does not catch.
	 */
	public BeanWeatherItems parseWeatherInfo(String dataJson)throws JSONException{
		BeanWeatherItems weather = null;
		// The literal text "null" is treated the same as no data and yields a null result.
		if (dataJson != null && !dataJson.equals("") && !dataJson.equals("null")) {
			weather = new BeanWeatherItems();
			// Each series has exactly six slots, indexed 0 to 5. Slots whose key never appears
			// stay null in the String arrays and 0 in weatherImgs.
			String[] temps = new String[6];
			String[] weathers = new String[6];
			int[] weatherImgs = new int[6];
			String[] winds = new String[6];
			JSONArray array = new JSONArray(dataJson);
			// Elements after index 0 are ignored. The cast raises ClassCastException if the first
			// element is not a JSON object.
			JSONObject tempObj = (JSONObject) array.get(0);
			// 获取天气节点
			JSONObject jWeather = tempObj.getJSONObject("weatherinfo");
			// 获取所有节点
			Iterator<?> it = jWeather.keys();

			// An empty weatherinfo returns null instead of a bean with empty arrays.
			if (!it.hasNext()) {
				weather = null;
			} else {
				while (it.hasNext()) {
					String key = (String) it.next();
					if (key.equals("city")) {
						weather.setCity(jWeather.getString(key));
					} else if (key.equals("date_y")) {
						weather.setDate_y(jWeather.getString(key));
					} else if (key.equals("week")) {
						weather.setWeek(jWeather.getString(key));
					} else if (key.equals("cityid")) {
						weather.setCityid(jWeather.getString(key));
					} else if (key.equals("temp1")) {
						// tempN fills slot N-1; for example, temp4 goes to temps[3]. The weatherN
						// and windN keys follow the same rule.
						temps[0] = jWeather.getString(key);
					} else if (key.equals("temp2")) {
						temps[1] = jWeather.getString(key);
					} else if (key.equals("temp3")) {
						temps[2] = jWeather.getString(key);
					} else if (key.equals("temp4")) {
						temps[3] = jWeather.getString(key);
					} else if (key.equals("temp5")) {
						temps[4] = jWeather.getString(key);
					} else if (key.equals("temp6")) {
						temps[5] = jWeather.getString(key);
					} else if (key.equals("weather1")) {
						weathers[0] = jWeather.getString(key);
					} else if (key.equals("weather2")) {
						weathers[1] = jWeather.getString(key);
					} else if (key.equals("weather3")) {
						weathers[2] = jWeather.getString(key);
					} else if (key.equals("weather4")) {
						weathers[3] = jWeather.getString(key);
					} else if (key.equals("weather5")) {
						weathers[4] = jWeather.getString(key);
					} else if (key.equals("weather6")) {
						weathers[5] = jWeather.getString(key);
					} else if (key.equals("index_d")) {
						weather.setIndex_d(jWeather.getString(key));
					} else if (key.equals("img1")) {
						// Only the odd image keys img1 to img11 are read, and imgN fills slot
						// (N-1)/2. For example, img7 goes to (7-1)/2 = 3, and img11 goes to 5.
						weatherImgs[0] = jWeather.getInt(key);
					} else if (key.equals("img3")) {
						weatherImgs[1] = jWeather.getInt(key);
					} else if (key.equals("img5")) {
						weatherImgs[2] = jWeather.getInt(key);
					} else if (key.equals("img7")) {
						weatherImgs[3] = jWeather.getInt(key);
					} else if (key.equals("img9")) {
						weatherImgs[4] = jWeather.getInt(key);
					} else if (key.equals("img11")) {
						weatherImgs[5] = jWeather.getInt(key);
					} else if (key.equals("wind1")) {
						winds[0] = jWeather.getString(key);
					} else if (key.equals("wind2")) {
						winds[1] = jWeather.getString(key);
					} else if (key.equals("wind3")) {
						winds[2] = jWeather.getString(key);
					} else if (key.equals("wind4")) {
						winds[3] = jWeather.getString(key);
					} else if (key.equals("wind5")) {
						winds[4] = jWeather.getString(key);
					} else if (key.equals("wind6")) {
						winds[5] = jWeather.getString(key);
					} else if (key.equals("index_uv")) {
						weather.setIndex_uv(jWeather.getString(key));
					} else if (key.equals("index_xc")) {
						weather.setIndex_xc(jWeather.getString(key));
					} else if (key.equals("index_tr")) {
						weather.setIndex_tr(jWeather.getString(key));
					} else if (key.equals("index_xc")) {
						weather.setIndex_xc(jWeather.getString(key));
					} else if (key.equals("index_co")) {
						weather.setIndex_co(jWeather.getString(key));
					} else if (key.equals("index_xc")) {
						weather.setIndex_xc(jWeather.getString(key));
					} else if (key.equals("index_cl")) {
						weather.setIndex_cl(jWeather.getString(key));
					} else if (key.equals("index_ls")) {
						weather.setIndex_ls(jWeather.getString(key));
					} else if (key.equals("index_ag")) {
						weather.setIndex_ag(jWeather.getString(key));
					} 
				}
				// The arrays are set once, after the loop, so every key has been seen by then
				// whatever order keys() returned them in.
				weather.setTemps(temps);
				weather.setWeathers(weathers);
				weather.setWeatherImgs(weatherImgs);
				weather.setWinds(winds);
			}
		}
		return weather;
	}
		
}
