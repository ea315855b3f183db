/*
 * Parses a weather response whose text is a single JSON object with a top-level "weatherinfo"
 * object into a BeanWeatherItems. Scalar keys (city, date_y, week, cityid and the index_* keys)
 * are copied through bean setters. Temperatures, weather text, image numbers and winds are
 * gathered into four six-slot local arrays by the number in their key and attached after every key
 * is read. The key mapping matches WeatherInfoJsonArray; only the outer JSON shape differs.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanWeatherItems;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析天气Json
 */
public class WeatherInfoJsonSingle {
	/**
	 * Returns null when dataJson is null, empty or the text "null", or when weatherinfo has no
	 * keys. A malformed string or a missing "weatherinfo" throws JSONException to the caller.
	 */
	public BeanWeatherItems parseWeatherInfo(String dataJson)throws JSONException{
		BeanWeatherItems weather = null;
		// "null" as literal text counts as absent data, the same as null or "".
		if (dataJson != null && !dataJson.equals("") && !dataJson.equals("null")) {
			weather = new BeanWeatherItems();
			// Slots 0 to 5 of each series stay null (or 0 for weatherImgs) when their key is
			// absent from weatherinfo.
			String[] temps = new String[6];
			String[] weathers = new String[6];
			int[] weatherImgs = new int[6];
			String[] winds = new String[6];
			// The whole string must parse as one JSON object; a top-level array makes this
			// constructor throw JSONException.
			JSONObject object = new JSONObject(dataJson);
			// 获取天气节点
			JSONObject jWeather = object.getJSONObject("weatherinfo");
			// 获取所有节点
			Iterator<?> it = jWeather.keys();

			// With no keys, the bean created above is discarded and null is returned.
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
						// tempN is stored at index N-1, so temp1 fills temps[0] and temp6 fills
						// temps[5]. The weatherN and windN keys use the same offset.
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
						// Image keys step by two: imgN lands at index (N-1)/2. For example, img9
						// gives (9-1)/2 = 4, so six keys fill six slots.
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
				// The series are set only after the loop ends, so the result does not depend on
				// the order in which keys() yields the keys.
				weather.setTemps(temps);
				weather.setWeathers(weathers);
				weather.setWeatherImgs(weatherImgs);
				weather.setWinds(winds);
			}
		}
		
		return weather ;
	}
		
}
