/*
 * Looks up a City by its exact name and reports it to a CommonCallBack synchronously, before the
 * constructor returns. The city JSON comes from the activity's saved data under CITY_LIST when
 * that text has status "1", and otherwise from the bundled super_city asset. ArrayCityJson parses
 * it, and the cities are then scanned in order.
 */
package com.garvinex.locoso.revise.android.ui.querys.operate;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.json.ArrayCityJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.util.ReadAssets;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityInfobyName {
	private static final String SAVE_DATA_KEY = "CITY_LIST";
	private CommonCallBack commonCallBack;
	private String name;
	public GetCityInfobyName(BaseActivity context,CommonCallBack commonCallBack,String name){
		this.commonCallBack = commonCallBack;
		this.name =name;
		getLocCity(context);
	
	}
	
	private void getLocCity(BaseActivity context) {
		try {
			String result = context.getSaveData(SAVE_DATA_KEY);
			// Saved data that is empty, unparseable or not marked status "1" is replaced by the
			// asset copy.
			if(TextUtils.isEmpty(result)||!isRightCityJsonStr(result)){
				 result = new ReadAssets().readAssetsDataV2(context,"super_city");
			}

			ArrayCityJson tempArrayCityJson = new ArrayCityJson();

			// strip a leading byte order mark
			if(result!=null && result.startsWith("\uFEFF"))
				result = result.substring(1);
			List<City> cites = tempArrayCityJson.getCityList(result);
			getCityInfoById(cites);
		} catch (Exception e) {
			// Any exception while reading, parsing or matching is reported as null, for example a
			// null list or a city with a null name.
			commonCallBack.callback(null);
			e.printStackTrace();
		}
	}
	private boolean isRightCityJsonStr(String str) {
		boolean isRight = false;
		if (TextUtils.isEmpty(str))
			return isRight;
		try {
			JSONObject obj = new JSONObject(str);
			if(obj.has("status")&&"1".equals(obj.getString("status")))
				isRight = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isRight;
	}

	private void getCityInfoById(List<City> cities) {

		// The first city whose name equals name exactly, case included, wins, so later duplicates
		// are never reached; no match gives null.
		for(City city:cities){
			if(city.getName().equals(name)){
				commonCallBack.callback(city);
				return;
			}
		}
		commonCallBack.callback(null);
	}
}
