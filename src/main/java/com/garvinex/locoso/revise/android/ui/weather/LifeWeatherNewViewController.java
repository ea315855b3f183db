/*
 * Fetches weather for the weather screen in two HTTP steps and reports each outcome to the caller
 * through a Handler built from the caller's callback. getWeatherInfoToday looks up the city by
 * name and posts message 3 with a CurrentWeatherModel. The caller passes that model's city id to
 * getWeatherInfo, which fetches the forecast, rebuilds the shared lifeWeatherModel field and posts
 * it as message 2. If the forecast request fails, the cached JSON string from Weather_DB is parsed
 * instead. Failures post message 0, and some failure paths also show a toast.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeWeatherNewViewController {
	private static final String TAG = "LifeWeatherNewViewController";
	private static final String OTHERWEATHER = "OtherWeather";
	private Context context;
	private Handler handler;
	private Handler innerHandler;
	private LifeWeatherModel lifeWeatherModel;
	private ProgressDialog progressDialog;

	public LifeWeatherNewViewController(Context context, Handler.Callback handler) {
		this.context=context;
		// The Handler(Callback) constructor binds to the Looper of the constructing thread, so
		// listener callbacks reach the caller's handleMessage on that thread, the UI thread when
		// this is built in onCreate.
		this.handler=new Handler(handler);
		lifeWeatherModel=new LifeWeatherModel();
		progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("天气加载中...");
	}
	public void getWeatherInfoToday(String cityName){
		String Url="http://res.forecast-host.example/city-weather/weather";
		HttpRequestParameters ps=new HttpRequestParameters();
		ps.addParameters("cmd", "weather.get.local.weather.info");
		// String concatenation turns a null cityName into the text "null" instead of leaving the
		// parameter out.
		ps.addParameters("address", ""+cityName);
        ps.addParameters("source", "ynlocoso");
		HttpGetRequest httpGet=new HttpGetRequest(ps,Url);
		HttpRequestHelper httpRequestHelper = new HttpRequestHelper(httpGet);
		Log.e("---天气---", httpGet.getRequestUrl()+httpGet.getRequestBody());
		httpRequestHelper.setHttpRequestCompletedListener(new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				try {
					String result=httpResponseResultModel.getResult();
					JsonCurrentWeather jcw=new Gson().fromJson(result, JsonCurrentWeather.class);
					CurrentWeatherModel currentWeatherModel=jcw.getTodayInfo();
					// An empty city id counts as failure because getWeatherInfo needs that id both
					// as its request parameter and as the cache key.
					if (jcw==null||currentWeatherModel==null||TextUtils.isEmpty(currentWeatherModel.getCityId())) {
						handler.sendEmptyMessage(0);
						return;
					}
					Message msg=handler.obtainMessage();
					// The value 3 equals WeatherActivity.TODAY_WEATHER, which makes the activity
					// start the second request.
					msg.what=3;
					msg.obj=currentWeatherModel;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
			
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
				handler.sendEmptyMessage(0);
			}
		});
		LogUtil.d(TAG,httpGet.getRequestUrl()+httpGet.getRequestBody());
        httpRequestHelper.startHttpRequest(false);
	}
	
	/**
	 * cityId is final so the anonymous exception listener can read it when it looks up the cache.
	 */
	public void getWeatherInfo(final String cityId) {
		String Url="http://res.forecast-host.example/city-weather/weather";
		HttpRequestParameters ps=new HttpRequestParameters();
		ps.addParameters("cmd", "weather.get.weather.info");
		ps.addParameters("cityid", ""+cityId);
		ps.addParameters("mode", "0");
		ps.addParameters("appid", "YOUR_APP_ID");
        ps.addParameters("source", "ynlocoso");
		HttpGetRequest httpGet=new HttpGetRequest(ps,Url);
		HttpRequestHelper httpRequestHelper = new HttpRequestHelper(httpGet);
		Log.e("---天气---", httpGet.getRequestUrl()+httpGet.getRequestBody());
		httpRequestHelper.setHttpRequestCompletedListener(new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				try {
					String result=httpResponseResultModel.getResult();
					LogUtil.d(TAG, "getWeatherInfo, result:"+result);
					WeatherResultModel rm=new Gson().fromJson(result, WeatherResultModel.class);
					// Today's data and the other-days list are both required, and a missing one is
					// reported as message 0. This branch only dismisses the dialog and shows no
					// toast.
					if (rm==null||rm.getTodayInfo()==null||rm.getOtherinfo()==null) {
						LogUtil.d(TAG, "parse weather data error.");
						handler.sendEmptyMessage(0);
						completed();
						return;
					}
					// setWeatherModel starts from a fresh lifeWeatherModel on every call, so a
					// repeat call does not keep the old images and temperatures.
					setWeatherModel(rm);
					
					Message msg=handler.obtainMessage();
					// Message 2 is the one WeatherActivity renders into the full forecast view.
					msg.what=2;
					msg.obj=lifeWeatherModel;
					handler.sendMessage(msg);
					completed();
				} catch (Exception e) {
					// An exception on this path sends no message to the handler; the user sees
					// only the toast from colse.
					colse();
					e.printStackTrace();
				}
			}
			
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
				LogUtil.d(TAG, "getWeatherInfo, ex, result:"+httpResponseResultModel.getResult());
				//读取缓存数据。
				Weather_DB weather_DB=new Weather_DB();
				// The cache key is the cityId passed in.
				String result =weather_DB.getCacheWeather(context,cityId);
				// With no cached data, this path both sends message 0 and shows a toast, so the
				// user can get two failure notices.
				if (TextUtils.isEmpty(result)) {
					handler.sendEmptyMessage(0);
					colse();
					return;
				}
				JSONObject jsonObject;
				try {
					// The cache is expected to be a JSON array whose first element holds a
					// "weatherinfo" object.
					JSONArray jayArray = new JSONArray(result);
					jsonObject = jayArray.getJSONObject(0);
					jsonObject = jsonObject.getJSONObject("weatherinfo");
					// This overload catches its own JSONException, so a model that was only partly
					// filled is still posted as message 2.
					setWeatherModel(jsonObject);
					
					Message msg=handler.obtainMessage();
					msg.what=2;
					msg.obj=lifeWeatherModel;
					handler.sendMessage(msg);
					
					completed();
				} catch (JSONException e) {
					colse();
					e.printStackTrace();
				}
			}
		});
		LogUtil.d(TAG,httpGet.getRequestUrl()+httpGet.getRequestBody());
        httpRequestHelper.startHttpRequest(false);
	}
	
	/**
	 * Builds the model from the parsed response. Image 0 is today's weather, and each other-day
	 * entry then adds one image plus one "min~max ℃" string, so image i+1 pairs with temperature
	 * i. For example, a min of 12 and a max of 20 give "12~20 ℃".
	 */
	private void setWeatherModel(WeatherResultModel rm) throws Exception{
		lifeWeatherModel=new LifeWeatherModel();
		lifeWeatherModel.setDateToday(rm.getTodayInfo().getWeatherDate());
		lifeWeatherModel.setUVIToday(rm.getTodayInfo().getUvIdx());
		// For example, a week value of "周一" becomes "星期一".
		lifeWeatherModel.setWeekToday(rm.getTodayInfo().getWeek().replace("周", "星期"));
		lifeWeatherModel.addWeatherImage(rm.getTodayInfo().getWeatherDesc());
		String windDesc=rm.getTodayInfo().getWindPower();
		// An empty or null wind value becomes "", because the activity appends humidity and UV
		// text to this string.
		lifeWeatherModel.setWindToday(TextUtils.isEmpty(windDesc)?"":windDesc);
		lifeWeatherModel.setAir(rm.getTodayInfo().getAirQulityDesc());
		
		// Errors in the other-days loop are logged and swallowed so that today's description and
		// temperature below are still set.
		try {
			if (rm.getOtherinfo()!=null&&rm.getOtherinfo().size()>0) {
				for(int i=0;i<rm.getOtherinfo().size();i++){
					lifeWeatherModel.addWeatherImage(rm.getOtherinfo().get(i).getWeatherDesc());
					String tmp=String.format("%s~%s ℃", rm.getOtherinfo().get(i).getcTempMin(),rm.getOtherinfo().get(i).getcTempMax());
					lifeWeatherModel.addTemp(tmp);
				}
			}
		} catch(Exception e) {
			LogUtil.d(TAG, "", e);
		}
		
		try {
			lifeWeatherModel.setWeatherToday(rm.getTodayInfo().getWeatherDesc());
			String temp1=String.format("%s~%s ℃", rm.getTodayInfo().getcTempMin(),rm.getTodayInfo().getcTempMax());
			lifeWeatherModel.setTemp(temp1);
		} catch (Exception e) {
			LogUtil.d(TAG, "", e);
		}
	}
	
	/**
	 * This overload handles the cache format and fills four images and four temperatures in key
	 * order. A missing key stops filling at that point and triggers the failure toast.
	 */
	private void setWeatherModel(JSONObject jsonObject) {
		lifeWeatherModel=new LifeWeatherModel();
		try {
			lifeWeatherModel.setDateToday(jsonObject.getString("date_y"));
			lifeWeatherModel.setUVIToday(jsonObject.getString("index48_uv"));
			lifeWeatherModel.setWeekToday(jsonObject.getString("week"));
			lifeWeatherModel.addWeatherImage(jsonObject.getString("img_title1"));
			lifeWeatherModel.addWeatherImage(jsonObject.getString("img_title2"));
			lifeWeatherModel.addWeatherImage(jsonObject.getString("img_title3"));
			lifeWeatherModel.addWeatherImage(jsonObject.getString("img_title4"));
			lifeWeatherModel.setWeatherToday(jsonObject.getString("weather1"));
			lifeWeatherModel.addTemp(jsonObject.getString("temp1"));
			lifeWeatherModel.addTemp(jsonObject.getString("temp2"));
			lifeWeatherModel.addTemp(jsonObject.getString("temp3"));
			lifeWeatherModel.addTemp(jsonObject.getString("temp4"));
		} catch (JSONException e) {
			colse();
			e.printStackTrace();
		}
	}
	/**
	 * Failure cleanup: dismisses the dialog only if it is showing, then always shows a long
	 * "获取天气失败" (failed to get weather) toast.
	 */
	private void colse(){
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(context, "获取天气失败", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Success cleanup: dismisses the dialog only, with no toast.
	 */
	private void completed(){
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
