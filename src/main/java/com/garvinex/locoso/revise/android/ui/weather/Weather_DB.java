/*
 * Reads and writes string and long values in the private "weather" SharedPreferences file. Each
 * call reopens that file from the given Context and keeps it in sp.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import android.content.Context;
import android.content.SharedPreferences;

public class Weather_DB {
	
	private SharedPreferences sp;
	private final  String WEATHER_NAME="weather";
	public String  getCacheWeather(Context context,String key){
		sp=context.getSharedPreferences(WEATHER_NAME, Context.MODE_PRIVATE);
		String result=sp.getString(key,"");
		return result;
	}
	public void  setCacheWeather(Context context,String key,String value){
		sp=context.getSharedPreferences(WEATHER_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor=sp.edit();
	    editor.putString(key, value);
	    editor.apply();
	}
	
	public long  getSaveLong(Context context,String key){
		sp=context.getSharedPreferences(WEATHER_NAME, Context.MODE_PRIVATE);
		// -1 is returned when the key is absent.
		long result=sp.getLong(key,-1l);
		return result;
	}
}
