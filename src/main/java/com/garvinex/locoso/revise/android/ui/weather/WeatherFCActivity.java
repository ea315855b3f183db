/*
 * Shows today's weather and a multi-day forecast for a city, fetched as JSON from one weather
 * server. On start it first paints any cached "CURRENTWEATHER" entry, then asks the server for
 * local weather by city name on a background thread. That result is stored in wtb and handed to
 * the main thread through mHandler. When it carries a cityId, a second request fetches the full
 * report by id, and today's entry and the future entries are both parsed from it and posted back
 * through handler. Refresh taps and a city chosen in HomeCityActivity repeat the name lookup, and
 * a failed fetch or parse ends in the error tip view.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_City;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.HomeCityActivity;
import com.garvinex.locoso.revise.android.util.NetworkUtilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherFCActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Base address for both requests; cmd selects the lookup by name
	 * (weather.get.local.weather.info with address) or the full report by id
	 * (weather.get.weather.info with cityid).
	 */
	public static String weatherServerUrl = "http://res.weather-service.example/city-weather/weather";
	
	private DB_City DB_City = new DB_City(this);
	
	private TextView backTV, titleTV;
		
	/**
	 * Posts the results of getWeatherData back to the thread that built the activity, so the views
	 * are updated on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by the name lookup's background thread before it sends MSG_WEATHER_SUCCESS, and read
	 * when mHandler handles that message; null means the response did not parse.
	 */
	private WeatherTodayBean  wtb;
	private ImageView refresh_iv,refresh_iv1;
	private TextView areaSelectTV;
	private String provinceCityName = "";
	private Weather_DB  weather_DB;
	private String curCityName;
	/**
	 * Error tip: shown when a fetch or parse yields no today data, and hidden again as soon as a
	 * valid today entry is displayed.
	 */
	RelativeLayout rl_tip;
	private static final int MSG_WEATHER_SUCCESS=0;
	private static final int MSG_WEATHER_FAILURE=1;
	private static final int MSG_LOCATION_SUCCESS=2;
	private static final int MSG_LOCATION_FAILURE=3;
    /**
     * Shows the name-lookup result, then chains a full fetch by its cityId. A null bean or an
     * empty id stops after the header, so the forecast list keeps its earlier rows.
     */
    public void setWeatherResult(WeatherTodayBean wtBean) {
    
		showTodayWeather(wtBean);
		if (wtBean!=null&&!TextUtils.isEmpty(wtBean.getCityId())) {
			String cityId = wtBean.getCityId();
			getWeatherData(cityId);
		}
	}
	boolean isShowDlg = false;
	
	/**
	 * Handles the outcome of the name lookup on the thread that created the activity. Both
	 * branches close the progress dialog opened by getWeatherByName, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_WEATHER_SUCCESS:
				hideProgressDialog();
				// A success message with wtb null still reaches showTodayWeather(null) inside
				// setWeatherResult and shows the tip.
				setWeatherResult(wtb);
				break;

			case MSG_WEATHER_FAILURE:
				hideProgressDialog();
				showTodayWeather(null);
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_aty_weather_new);
		weather_DB=new Weather_DB();
		setupViews();
		
	  	curCityName=MicrolifeApplication.getInstance().getCurrentCityName();
		// A missing cache key gives "", which the parser turns into null, so the cached view is
		// skipped and only the network lookup fills the screen.
		String weasrc=weather_DB.getCacheWeather(this, "CURRENTWEATHER");
		WeatherTodayBean wtbean= paraseTodayWeatherData(weasrc);
		if (wtbean!=null) {
			showTodayWeather(wtbean);	
		}	
		// Runs even when cached data was shown, so the cache view is replaced once the server
		// answers.
		getWeatherByName(curCityName);

	}

	private void setupViews() {
		backTV = (TextView) this.findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		titleTV=(TextView) this.findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("天气");
		areaSelectTV = (TextView) this.findViewById(R.id.areaSelectTV);
		areaSelectTV.setText(curCityName);
		rl_tip=(RelativeLayout) this.findViewById(R.id.rl_tip);
		rl_tip.setVisibility(View.GONE);
		refresh_iv=(ImageView) this.findViewById(R.id.refresh_iv);
		refresh_iv.setOnClickListener(this);
		
		refresh_iv1=(ImageView) this.findViewById(R.id.refresh_iv1);
		refresh_iv1.setOnClickListener(this);
	}
	/* 获取天气数据 */
	private void getWeatherData(final String cityId) {
		// In a refresh this is the second dialog, opened after mHandler has closed the first; the
		// posted runnable closes it.
		showProgressDialog("天气信息加载中，请稍等...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One response string feeds both parsers: todayInfo for the header and otherInfo
				// for the list. A failed request returns "", which gives a null today entry (tip
				// shown) and an empty list (forecast rows cleared).
				final String totalsrc=checkTotalWeather(cityId);
				final WeatherTodayBean wtbean = paraseTodayWeatherData(totalsrc);
				final List<WeatherFutureBean> weathers = paraseFutureWeatherData(totalsrc);	
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						showTodayWeather(wtbean);
						showFutureWeather(weathers);
					}
				});
			}
		}).start();
	}
	/* 从服务器获取指定城市的完整天气数据 */
	public String  checkTotalWeather(String cityid){
		// Connect timeout here is 10000 ms; getDatabyHttpWithTimeOut adds a fixed 15000 ms read
		// timeout.
		return getDatabyHttpWithTimeOut(weatherServerUrl + "?cmd=weather.get.weather.info&cityid=" + cityid
				+ "&mode=" + 0+"&source="+"ynlocoso", 10000);
	}
	
	
	/* 在 Android 2.2 以前的系统上关闭 HTTP keep-alive */
	public static void disableConnectionReuseIfNecessary() {
		// From FROYO on this does nothing; below it, the property is JVM-wide and affects every
		// later HttpURLConnection in the process, not just the next one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			 System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * The city name is URL-encoded as UTF-8 into the address parameter, and the request runs on
	 * the NetworkUtilities background thread. A null name makes encode throw, so the lookup ends
	 * in MSG_WEATHER_FAILURE.
	 */
	public  void getWeatherByName(final String provinceCityName) {
		showProgressDialog("天气信息加载中，请稍等...");
		NetworkUtilities.performOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				// Any exception here, including encoding or network failure, sends a failure
				// message, which closes the progress dialog and shows the error tip.
				try {
					String result = NetworkUtilities.getDatabyHttp(weatherServerUrl
							+ "?cmd=weather.get.local.weather.info&address=" 
							+ URLEncoder.encode(provinceCityName, "UTF-8")+"&source="+"ynlocoso");
					
		             wtb = paraseTodayWeatherData(result);
						Message msg = new Message();
						msg.what = MSG_WEATHER_SUCCESS;
						mHandler.sendMessage(msg);
					
				} catch (Exception e) {
					mHandler.sendEmptyMessage(MSG_WEATHER_FAILURE);
				}
			}
		});
	}
	/**
	 * Returns the whole body as text for HTTP 200, and "" for any other status or any exception,
	 * so callers cannot tell a failure from an empty body. timeOut is the connect timeout in ms,
	 * and the body is decoded with the platform default charset.
	 */
	public static   String getDatabyHttpWithTimeOut(String url,int timeOut){
		HttpURLConnection httpConn=null;
		String ret = "";
		url = url.trim();
		try {
			disableConnectionReuseIfNecessary();
			URL serverUrl = new URL(url);
			httpConn = (HttpURLConnection) serverUrl.openConnection();
			httpConn.setConnectTimeout(timeOut);
			httpConn.setReadTimeout(1000*15);
			httpConn.setRequestMethod("GET");
			
			httpConn.connect();
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream mInStream = httpConn.getInputStream();
				BufferedReader in = new BufferedReader(
						new InputStreamReader(mInStream));

				StringBuffer buffer = new StringBuffer();
				int char_cnt = 0;
				int buffersize = 1024;
				char[] cbuf = new char[buffersize];

				// read returns -1 at end of stream; chunks of at most 1024 chars are appended, so
				// a 2500-char body takes reads of 1024, 1024 and 452.
				while ((char_cnt = in.read(cbuf, 0, buffersize)) > 0) {
					String temp = new String(cbuf, 0, char_cnt);
					buffer.append(temp);
				}
				ret = buffer.toString();
				
				if (mInStream != null) {
					mInStream.close();
				}
			} else {
				httpConn.disconnect();
			}

		} catch (Exception e) {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return ret;
	}
	/**
	 * Fills the header from a parsed today entry. With null it switches to the default sunny
	 * background, shows the tip and closes the dialog. Each view is looked up by id on every call.
	 */
	private void showTodayWeather(WeatherTodayBean wtbean) {
		if (wtbean!=null) {
			rl_tip.setVisibility(View.GONE);
			LinearLayout weather_icon=(LinearLayout) findViewById(R.id.weather_icon);
			weather_icon.setBackgroundResource(wtbean.getWeatherBgId());
			TextView city_name = (TextView) findViewById(R.id.city_name);
			city_name.setText(wtbean.getCityName());
			areaSelectTV.setText(wtbean.getCityName());
			TextView weather = (TextView) findViewById(R.id.weather);
			weather.setText(wtbean.getWeatherDesc());
			TextView temperature=(TextView)findViewById(R.id.temperature);
			// Gives for example "12~20" beside the separate ℃ view; missing temperatures arrive as
			// "" and show just "~".
			temperature.setText( wtbean.getcTempMin()+"~"+wtbean.getcTempMax() );
			TextView tv_du=(TextView)findViewById(R.id.tv_du);
			tv_du.setText("℃");
			// Wind text is written only when both direction and power are present, and only the
			// direction is shown; otherwise the view keeps its previous text.
			if (!TextUtils.isEmpty(wtbean.getWindDirection())&&!TextUtils.isEmpty(wtbean.getWindPower())) {
				TextView wind = (TextView)findViewById(R.id.wind);
				wind.setText(wtbean.getWindDirection());	
			}
			TextView last_time=(TextView)findViewById(R.id.last_time);
			// For example "08:30:15" shows "08:30更新"; a time that does not parse is shown as
			// received.
			last_time.setText( parseHourTime(wtbean.getUpdateTime())+"更新");
			String pm2d5=wtbean.getPm2D5();
			String airq=wtbean.getAirQualityDesc();
			if (!TextUtils.isEmpty(pm2d5)&&!TextUtils.isEmpty(airq)) {
				// The first match picks a fixed label: "中" is tested before "重", and "重" is
				// skipped when "严" is also present, so "严重污染" reaches the last branch. No match
				// leaves "未知".
				String airqStr="未知";
				if (airq.contains("优")) {
					airqStr="优";
				}else if (airq.contains("良")) {
					airqStr="良";
				}else if (airq.contains("轻")) {
					airqStr="轻度污染";
				}else if (airq.contains("中")) {
					airqStr="中度污染";
				}else if (airq.contains("重")&&!airq.contains("严")) {
					airqStr="重度污染";
				}else if (airq.contains("严")) {
					airqStr="严重污染";
				}
				// The same white is used for every level; the label is not coloured by severity.
				String airqColor="<font color=\"#FFFFFF\">";
				TextView pm2d5tv=(TextView)findViewById(R.id.pm2d5);
				pm2d5tv.setText(Html.fromHtml("PM2.5: "+airqColor+wtbean.getPm2D5()+"</font>"));
				pm2d5tv.setVisibility(View.VISIBLE);
				TextView airequtv=(TextView)findViewById(R.id.airequ);
				airequtv.setText(Html.fromHtml("空气质量: "+airqColor+airqStr+"</font>"));
				airequtv.setVisibility(View.VISIBLE);
			}else {
				TextView pm2d5tv=(TextView)findViewById(R.id.pm2d5);
				// Hidden views are made visible again above when a later result has air data.
				pm2d5tv.setVisibility(View.GONE);
				TextView airequtv=(TextView)findViewById(R.id.airequ);
				airequtv.setVisibility(View.GONE);
			}
		}else {
			LinearLayout weather_icon=(LinearLayout) findViewById(R.id.weather_icon);
			weather_icon.setBackgroundResource(R.drawable.fc_weather_sunny);
			rl_tip.setVisibility(View.VISIBLE);
			hideProgressDialog();
		}
		
	}
    /**
     * Drops the seconds from an HH:mm:ss time, so "08:30:15" becomes "08:30". Input that does not
     * parse, including "", is returned unchanged.
     */
    public String  parseHourTime(String str){
    	String dateString="";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",Locale.US);
			Date date = sdf.parse(str);
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm",Locale.US);
			String dateStr = sdf2.format(date);
			dateString = dateStr;
			return dateString;
		} catch (ParseException e) {
			return str;
		}
    }
	/* 显示未来几天的天气情况 */
	public void showFutureWeather(List<WeatherFutureBean> weathers) {
		LinearLayout futureWeatherLayout = (LinearLayout) findViewById(R.id.future_weather_layout);
		// Old rows are cleared first, so an empty list leaves the forecast area blank.
		futureWeatherLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (WeatherFutureBean weather : weathers) {
			View view = inflater.inflate(R.layout.fc_layout_weatheritem, null);
			ImageView iv_icon = (ImageView) view
					.findViewById(R.id.weather_icon);
			TextView tv_date = (TextView) view.findViewById(R.id.date);
			TextView tv_day = (TextView) view.findViewById(R.id.day);
			TextView tv_weather = (TextView) view.findViewById(R.id.weather);
			TextView tv_temperature = (TextView) view
					.findViewById(R.id.temperature);
			// Dates must have three dash-separated numeric parts. Integer.valueOf drops leading
			// zeros, so parts 03 and 07 print as 3/7; fewer parts or non-digits throw here.
			String[] strs=weather.getDate().split("-");
			tv_date.setText(Integer.valueOf(strs[1])
					.toString()+"/"+Integer.valueOf(strs[2]).toString());
			tv_day.setText(weather.getWeek());
			tv_weather.setText(weather.getWeatherDesc());
			tv_temperature.setText(weather.getcTempMin() + "~"
					+ weather.getcTempMax()+"℃");
			iv_icon.setImageResource(weather.getWeatherImageId());
			futureWeatherLayout.addView(view);
		}
	}

	/**
	 * Same effect as the backTV case in onClick.
	 */
	public void onBtnBackClick(View v) {
		finish();
	}
	
	/**
	 * Returns null when src is not JSON or lacks a todayInfo object, which covers the "" from a
	 * failed request or an empty cache. Missing keys default to "", and when weatherDesc is absent
	 * the icon and background fall back to fc_w1 and fc_weather_default.
	 */
	public   WeatherTodayBean paraseTodayWeatherData(String src){
		JSONObject json;
		WeatherTodayBean wtItem =null;
		try {
			json = new JSONObject(src).getJSONObject("todayInfo");
			wtItem = new WeatherTodayBean();
		} catch (Exception e1) {
			return null;
		}
		try {

			wtItem.setCityId(json.has("cityId")?json.getString("cityId"):"");
			wtItem.setCityName(json.has("cityName")?json.getString("cityName"):"");
			wtItem.setDate(json.has("weatherDate")?json.getString("weatherDate"):"");
			wtItem.setWeek(json.has("week")?json.getString("week"):"");
			wtItem.setcTempMax(json.has("cTempMax")?json.getString("cTempMax"):"");
			wtItem.setcTempMin(json.has("cTempMin")?json.getString("cTempMin"):"");
			wtItem.setWeatherDesc(json.has("weatherDesc")?json.getString("weatherDesc"):"");
			wtItem.setWeatherImageId(json.has("weatherDesc")?getWeatherImageId(json.getString("weatherDesc")):R.drawable.fc_w1);
			wtItem.setWeatherBgId(json.has("weatherDesc")?getWeatherBackGroundId(json.getString("weatherDesc")):R.drawable.fc_weather_default);
			wtItem.setWindDirection(json.has("windDirection")?json.getString("windDirection"):"");
			wtItem.setWindPower(json.has("windPower")?json.getString("windPower"):"");
			wtItem.setAirQualityDesc(json.has("airQualityDesc")?json.getString("airQualityDesc"):"");
			wtItem.setPm2D5(json.has("pm2D5")?json.getString("pm2D5"):"");
			wtItem.setUpdateTime(json.has("updateTime")?json.getString("updateTime"):"");	
			return wtItem;
		}catch(Exception e){
				return null;
			
			
		}
	}
	
	/**
	 * The first matching rule wins: "晴" is checked before rain, so "晴转多云" gives suntocloud and
	 * "雷阵雨" gives thundstorm. "云" alone is checked last, and unmatched text keeps the default
	 * background.
	 */
	public int getWeatherBackGroundId(String wDesc){
		int imageId=R.drawable.fc_weather_default;
		if (wDesc.contains("晴"))
		{
			if (wDesc.contains("云"))
				imageId= R.drawable.fc_weather_suntocloud;
			else
				imageId = R.drawable.fc_weather_sunny;
		}
		else if (wDesc.contains("雨"))
		{
			if (wDesc.contains("雷"))
				imageId =   R.drawable.fc_weather_thundstorm;
			else
				imageId = R.drawable.fc_weather_rain;
		}
		else if (wDesc.contains("雪"))
		{
				imageId = R.drawable.fc_weather_snow;
		}
		else if (wDesc.contains("霾"))
		{
			imageId = R.drawable.fc_weather_foggy;
		}
		else if (wDesc.contains("云"))
		{
			imageId = R.drawable.fc_weather_suntocloud;
		}
		return imageId;
	}
	/**
	 * Builds one entry per otherInfo element, and every element needs all five keys. A missing key
	 * stops the loop but keeps entries already added, and src that does not parse returns an empty
	 * list rather than null.
	 */
	public  List<WeatherFutureBean> paraseFutureWeatherData(String src){
		List<WeatherFutureBean> weathers=new ArrayList<WeatherFutureBean>();
		JSONObject json;	
		JSONArray  JSA;
		try {
			json = new JSONObject(src);
			JSA=json.getJSONArray("otherInfo");
	
		for(int i=0;i<JSA.length();i++){
			WeatherFutureBean wfItem=new WeatherFutureBean();
			wfItem.setDate(JSA.getJSONObject(i).getString("weatherDate"));
			wfItem.setWeek(JSA.getJSONObject(i).getString("week"));
			wfItem.setcTempMin(JSA.getJSONObject(i).getString("cTempMin"));
			wfItem.setcTempMax(JSA.getJSONObject(i).getString("cTempMax"));
			wfItem.setWeatherDesc(JSA.getJSONObject(i).getString("weatherDesc"));
			wfItem.setWeatherImageId(getWeatherImageId(JSA.getJSONObject(i).getString("weatherDesc")));
			weathers.add(wfItem);
	
		}
		
		}catch(Exception e){
			
			
		}
		return weathers;
	}
	/**
	 * 返回天气描述对应的图标
	 * 
	 * @param wDesc 天气描述
	 * @return 图标资源 id
	 */
	public  int getWeatherImageId(String wDesc) {	
	
		// Checks run in a fixed order, so text with several words falls into the first matching
		// group. "雨夹雪" matches the rain group and its 雪 test, giving fc_w6. "阴转多云" fails the rain,
		// snow and ice tests and matches "多云" before "阴", giving fc_w5.
		int imageId=R.drawable.fc_w1;
		if (wDesc.contains("晴"))
		{
			if (wDesc.contains("云"))
				imageId= R.drawable.fc_w2;
			else if (wDesc.contains("阴"))
				imageId =   R.drawable.fc_w2;
			else if (wDesc.contains("雨"))
				imageId =   R.drawable.fc_w3;
			else if (wDesc.contains("雪"))
				imageId =   R.drawable.fc_w13;
			else imageId = R.drawable.fc_w0;
		}
		else if (wDesc.contains("雨"))
		{
			if (wDesc.contains("雷"))
				imageId =   R.drawable.fc_w4;
			else if (wDesc.contains("雪"))
				imageId =   R.drawable.fc_w6;
			else if (wDesc.contains("中雨"))
				imageId =   R.drawable.fc_w9;
			else if (wDesc.contains("大雨"))
				imageId =   R.drawable.fc_w10;
			else
				imageId = R.drawable.fc_w8;
		}
		else if (wDesc.contains("雪"))
		{
			if (wDesc.contains("小雪"))
				imageId = R.drawable.fc_w14;
			else if (wDesc.contains("中雪"))
				imageId =   R.drawable.fc_w15;
			else if (wDesc.contains("大雪"))
				imageId =   R.drawable.fc_w16;
			else if (wDesc.contains("暴雪"))
				imageId =   R.drawable.fc_w17;
			else 
				imageId = R.drawable.fc_w18;
		}
		else if (wDesc.contains("冰") || wDesc.contains("雹"))
		{
				imageId = R.drawable.fc_w19;
		}
		else if (wDesc.contains("多云"))
		{
			imageId = R.drawable.fc_w5;
		}
		else if (wDesc.contains("阴"))
		{
			imageId = R.drawable.fc_w20;
		}
			return imageId;
	}

	@Override
	public void onClick(View v) {
		// Both refresh icons repeat the name lookup for curCityName. Request code 10 must match
		// the case in onActivityResult.
		switch (v.getId()) {

		case R.id.refresh_iv:
		case R.id.refresh_iv1:
			getWeatherByName(curCityName);
			break;
		case R.id.areaSelectTV:
			Intent intent = new Intent(this, HomeCityActivity.class);
			intent.putExtra("weather", "weather");
			startActivityForResult(intent, 10);
			break;
		case R.id.backTV:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data is used, and the chosen name replaces curCityName, so later
		// refreshes use it too. A result without a cityName extra sets it to null, and the lookup
		// then ends in the error tip.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				if (data != null) {
					curCityName = data.getStringExtra("cityName");
					getWeatherByName(curCityName);
				}
				break;
			}
		}
	}
	
}
