/*
 * Turns a weather description string into a drawable resource id, with one lookup for large icons
 * and one for small icons. Each lookup builds its own static HashMap on its first call and reuses
 * it afterward. Keys must match exactly, and any description not in a map falls back to the
 * overcast icon. weeks lists weekday names starting from Sunday.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import com.garvinex.locoso.revise.android.R;

import java.util.HashMap;

public class LifeWeatherImageKVP {

	private static HashMap<String, Integer> imageKVP = null;
	private static HashMap<String, Integer> imageSmallKVP = null;
	/**
	 * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus 1 (Calendar.SUNDAY is 1) picks the right
	 * name.
	 */
	public static String weeks[] = {
		"星期日",
		"星期一",                   	
		"星期二",          
		"星期三", 
		"星期四", 
		"星期五",
		"星期六"
	};                
	public static int getImageResource(String ImageKey){
		// Several descriptions share one icon: 暴雨, 大到暴雨 and 大雨 all give weather_baoyu, and 小到中雨,
		// 中到大雨 and 中雨 all give weather_zhongyu.
		if(imageKVP==null){
			imageKVP = new HashMap<String,Integer>();
			imageKVP.put("暴雪", R.drawable.weather_daxue);
			imageKVP.put("暴雨", R.drawable.weather_baoyu);
			imageKVP.put("大到暴雨", R.drawable.weather_baoyu);
			imageKVP.put("大雪", R.drawable.weather_daxue);
			imageKVP.put("大雨", R.drawable.weather_baoyu);
			imageKVP.put("多云", R.drawable.weather_duoyun);
			imageKVP.put("雷阵雨", R.drawable.weather_leizhenyu);
			imageKVP.put("雷阵雨伴有冰雹", R.drawable.weather_leizhenyu);
			imageKVP.put("晴", R.drawable.weather_qing);
			imageKVP.put("小到中雪", R.drawable.weather_xiaodaozhongxue);
			imageKVP.put("小到中雨", R.drawable.weather_zhongyu);
			imageKVP.put("小雪", R.drawable.weather_xiaoxue);
			imageKVP.put("小雨", R.drawable.weather_xiaoyu);
			imageKVP.put("阴", R.drawable.weather_yin);
			imageKVP.put("雨夹雪", R.drawable.weather_yujiaxue);
			imageKVP.put("阵雪", R.drawable.weather_xiaoxue);
			imageKVP.put("阵雨", R.drawable.weather_xiaoyu);
			imageKVP.put("中到大雪", R.drawable.weather_xiaodaozhongxue);
			imageKVP.put("中到大雨", R.drawable.weather_zhongyu);
			imageKVP.put("中雪", R.drawable.weather_xiaodaozhongxue);
			imageKVP.put("中雨", R.drawable.weather_zhongyu);
		}
		int weatherDrawableId;
		// Only exact matches count: getImageResource("多云") returns weather_duoyun, while "多云转晴" or
		// a null key is not found and returns weather_yin.
		if(imageKVP.containsKey(ImageKey)){
			weatherDrawableId = ((Integer)imageKVP.get(ImageKey)).intValue();
		}
		else{
			weatherDrawableId = R.drawable.weather_yin;
		}
		return weatherDrawableId;

	}
	public static int getImageSmallResource(String ImageKey){
		// Uses the same 21 keys as imageKVP. A description added to one map should also be added
		// to the other, or it falls back to weather_yin_small here.
		if(imageSmallKVP==null){
			imageSmallKVP = new HashMap<String,Integer>();
			imageSmallKVP.put("暴雪", R.drawable.weather_baoxue_samll);
			imageSmallKVP.put("暴雨", R.drawable.weather_baoyu_samll);
			imageSmallKVP.put("大到暴雨", R.drawable.weather_baoyu_samll);
			imageSmallKVP.put("大雪", R.drawable.weather_baoxue_samll);
			imageSmallKVP.put("大雨", R.drawable.weather_baoyu_samll);
			imageSmallKVP.put("多云", R.drawable.weather_duoyun_samll);
			imageSmallKVP.put("雷阵雨", R.drawable.weather_leizhenyu_samll);
			imageSmallKVP.put("雷阵雨伴有冰雹", R.drawable.weather_leizhenyu_samll);
			imageSmallKVP.put("晴", R.drawable.weather_qing_samll);
			imageSmallKVP.put("小到中雪", R.drawable.weather_xiaodaozhongxue_samll);
			imageSmallKVP.put("小到中雨", R.drawable.weather_xiaodaozhongyu_small);
			imageSmallKVP.put("小雪", R.drawable.weather_xiaoxue_small);
			imageSmallKVP.put("小雨", R.drawable.weather_xiaoyu_small);
			imageSmallKVP.put("阴", R.drawable.weather_yin_small);
			imageSmallKVP.put("雨夹雪", R.drawable.weather_yujiaxue_small);
			imageSmallKVP.put("阵雪", R.drawable.weather_xiaoxue_small);
			imageSmallKVP.put("阵雨", R.drawable.weather_xiaoyu_small);
			imageSmallKVP.put("中到大雪", R.drawable.weather_xiaodaozhongxue_samll);
			imageSmallKVP.put("中到大雨", R.drawable.weather_xiaodaozhongyu_small);
			imageSmallKVP.put("中雪", R.drawable.weather_xiaodaozhongxue_samll);
			imageSmallKVP.put("中雨", R.drawable.weather_xiaodaozhongyu_small);
		}
		int weatherDrawableId;
		if(imageSmallKVP.containsKey(ImageKey)){
			weatherDrawableId = ((Integer)imageSmallKVP.get(ImageKey)).intValue();
		}
		else{
			// Unmatched descriptions, null included, fall back to the small overcast icon, in step
			// with the large lookup's fallback.
			weatherDrawableId = R.drawable.weather_yin_small;
		}
		return weatherDrawableId;

	}
}
