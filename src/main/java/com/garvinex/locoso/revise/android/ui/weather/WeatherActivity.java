/*
 * The weather screen. onCreate hides the content and starts the lookup by city name, and
 * handleMessage then receives the controller's messages on the UI thread. Message 3 carries the
 * city id and starts the forecast request. Message 2 fills today's views plus one row for each
 * stored weather image, then reveals the content. Message 0 shows a short failure toast.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_City;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{

	private LifeWeatherNewViewController lifeWeatherViewController;
	private Button selectCity;
	private String curCityId;
	public final static int TODAY_WEATHER=3;
	/**
	 * This field shares its name with its type, so a call like DB_City.getCurrentCityName()
	 * resolves to the instance, because Java prefers the variable in that position. The instance
	 * is created during field initialization, before onCreate runs.
	 */
	private DB_City DB_City = new DB_City(this);
	private Weather_DB weather_DB;
	private View weather_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(WeatherActivity.this);
		setContentView(R.layout.activity_weather);
		weather_layout=findViewById(R.id.weather_layout);
		Button b_back = (Button) findViewById(R.id.life_weather_back);
		b_back.setOnClickListener(this);
		
		selectCity =(Button) findViewById(R.id.life_weather_city);
		selectCity.setOnClickListener(this);
		
		lifeWeatherViewController=new LifeWeatherNewViewController(this, this);
		curCityId=DB_City.getWCurrentCityId();
		weather_DB = new Weather_DB();
		
		// INVISIBLE keeps the layout's space reserved while the content stays hidden until message
		// 2 makes it visible.
		weather_layout.setVisibility(View.INVISIBLE);
		lifeWeatherViewController.getWeatherInfoToday(DB_City.getCurrentCityName());
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if(msg.obj!=null){
				LifeWeatherModel lifeWeatherModel=(LifeWeatherModel)msg.obj;
				LinearLayout weatherFuture=(LinearLayout)findViewById(R.id.life_weather_feture);
				// Clearing the rows first keeps a repeated message 2 from stacking a second set of
				// day rows.
				weatherFuture.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//设置布局比重
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0f );
				
				//设置当日天气情况
				ImageView image = (ImageView) findViewById(R.id.life_weather_current);
				// Index 0 holds today's weather description, because the controller adds it before
				// the other days.
				image.setImageResource(LifeWeatherImageKVP.getImageResource(lifeWeatherModel.getWeather(0)));
			
				//设置当天日期
				TextView week = (TextView) findViewById(R.id.life_weather_weekday);
				// The weekday and date shown come from the device clock, not from the date stored
				// in the model.
				Date current_day = new Date(System.currentTimeMillis());
				week.setText(getWeekDay(current_day));
				TextView dateCurrent=(TextView)findViewById(R.id.life_weather_date);
				String currentDay=new SimpleDateFormat("MM月dd日").format(current_day);
				dateCurrent.setText(currentDay);
				
				//设置天气情况
				TextView w_now = (TextView) findViewById(R.id.life_weather_now);
				w_now.setText(lifeWeatherModel.getWeatherToday());
				//设置当天最低/高温度
				TextView w_temperature = (TextView) findViewById(R.id.life_weather_temperature);
				w_temperature.setText(lifeWeatherModel.getTemp());
				//设置具体天气附加值
				TextView higher_detail = (TextView) findViewById(R.id.life_weather_temperature_detail);
				TextView airQualityDesc = (TextView) findViewById(R.id.airQualityDesc);
				// The detail line starts with the wind text, and humidity and UV are appended only
				// when non-empty, each after four spaces.
				String endStr = lifeWeatherModel.getWindToday();
				String airStr = lifeWeatherModel.getAir();
				if(!TextUtils.isEmpty(lifeWeatherModel.getHumidityToday())){
					endStr+="    湿度："+lifeWeatherModel.getHumidityToday();
				}
				if(!TextUtils.isEmpty(lifeWeatherModel.getUVIToday())){
					endStr+="    紫外线："+lifeWeatherModel.getUVIToday();
				}
				higher_detail.setText(endStr);
				airQualityDesc.setText(airStr);
				
				Date mydate = null;
				SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
				mydate=current_day;
				if(mydate==null) try {
					mydate=f.parse("2008年08月08日");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cd = Calendar.getInstance(Locale.CHINESE);
				cd.setTime(mydate);
				// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and this value is
				// used as the starting index into LifeWeatherImageKVP.weeks.
				int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);// 获得星期
				//设置未来几天日期和天气
				if(lifeWeatherModel.getWheatherSize()!=0){
					for(int i=0;i<lifeWeatherModel.getWheatherSize();i++){
						//设置主题布局
						LinearLayout loayout = (LinearLayout) inflater.inflate(R.layout.weather_item, null);
						loayout.setLayoutParams(p);
						//设置天气
						ImageView w_image = (ImageView) loayout.findViewById(R.id.weather_item_now);
						w_image.setImageResource(LifeWeatherImageKVP.getImageSmallResource(lifeWeatherModel.getWeather(i)));
						//设置日期
						Button w_date = (Button) loayout.findViewById(R.id.weather_item_date);
						// The index wraps modulo 7. For example, if dayOfWeek is 4, then i=0 gives
						// 4 and i=3 gives 0. Positions 0 and 6 get the red date background and all
						// other positions get blue.
						int weekPostion=(dayOfWeek+i)%7;
						w_date.setText(LifeWeatherImageKVP.weeks[weekPostion]);
						if(weekPostion!=6&&weekPostion!=0){
							w_date.setBackgroundResource(R.drawable.weather_date_blue);	
						}else{
							w_date.setBackgroundResource(R.drawable.weather_date_red);	
						}
						//设置气温
						TextView w_temp = (TextView) loayout.findViewById(R.id.weather_item_temperature);
						// Temperature i is paired with weather image i in this row.
						w_temp.setText(lifeWeatherModel.getTemp(i));
						
						weatherFuture.addView(loayout);
					}
				}
				weather_layout.setVisibility(View.VISIBLE);
			}
			break;
		case 0://获取失败
			Toast.makeText(WeatherActivity.this, "获取天气失败", Toast.LENGTH_SHORT).show();

			break;
		case TODAY_WEATHER:
			if(msg.obj!=null){
				CurrentWeatherModel currentWeatherModel=(CurrentWeatherModel)msg.obj;
				// This second request uses the id that the name lookup returned, not curCityId
				// read from DB_City.
				lifeWeatherViewController.getWeatherInfo(currentWeatherModel.getCityId());
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.life_weather_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	//获取当前星期
	private String getWeekDay(Date date){
		// With the Chinese locale, pattern "E" gives a short weekday name. If the result is a
		// single character from '1' to '7', chr - 49 maps it to index 0 to 6 of week_days. For
		// example, '3' (code 51) maps to index 2. Any other result is returned unchanged.
		SimpleDateFormat formater = new SimpleDateFormat("E",Locale.CHINESE);
		 String weekDay=formater.format(date);
		 if(weekDay.length()==1){
		 String []weekDays =
		 getResources().getStringArray(R.array.week_days);
		 int chr=weekDay.charAt(0);
		 if(chr>=49 && chr<=55)
		 weekDay=weekDays[chr-49];
		 }
		 return weekDay;
	}
	
}
