/*
 * Fills home page card views that already exist with data from beans: each method finds child
 * views by id and writes text or an image, and the raffle method adds one inflated text view per
 * number. The context from the constructor is used only to get the inflater for those number
 * views. Nothing is cached, so callers pass the view and bean on each bind.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.BeanWeatherItems;
import com.garvinex.locoso.revise.android.bin.MainVPMovieBean;
import com.garvinex.locoso.revise.android.bin.MainVPRaffleBean;
import com.garvinex.locoso.revise.android.bin.MainVPStoreBean;
import com.garvinex.locoso.revise.android.bin.MainVPSurpriseBean;
import com.garvinex.locoso.revise.android.bin.MainVPTravelBean;
import com.garvinex.locoso.revise.android.view.GetWeatherPics;

public class MainBottomViews {
	
	public Context c;
	
	public MainBottomViews(Context c) {
		this.c = c;
	}

	/**
	 * 首页－天气
	 * @param mainWeatherView
	 * @param beanWeatherItems
	 * @return mainWeatherView
	 */
	public View getMainWeatherView(View mainWeatherView, BeanWeatherItems  beanWeatherItems) {

		// Only the first entry of each array is shown; a null temps or weathers array leaves that
		// text as it was. The first image id is passed with 1 to GetWeatherPics.getWeatherPic to
		// choose the drawable.
		String[] temps = beanWeatherItems.getTemps();
		String[] weathers = beanWeatherItems.getWeathers();
		int[] imgIDs = beanWeatherItems.getWeatherImgs();

		if (weathers != null) {
			((TextView) mainWeatherView.findViewById(R.id.main_vp_weather_tv_weather_1)).setText(weathers[0]);
		}
		if (temps != null) {
			((TextView) mainWeatherView.findViewById(R.id.main_vp_weather_tv_temp_1)).setText(temps[0]);
		}
		((TextView) mainWeatherView.findViewById(R.id.main_vp_weather_tv_realtemp)).setText("");
		
		((ImageView) mainWeatherView.findViewById(R.id.main_vp_weather_pic_1)).setImageResource(GetWeatherPics.getWeatherPic(1, imgIDs[0]));

		return mainWeatherView;
	}

	/**
	 * 首页－惊喜之地
	 * @param mainSurpriseView
	 * @param mainVPSurpriseBean
	 */
	public void getMainSurpriseView(View mainSurpriseView, MainVPSurpriseBean mainVPSurpriseBean) {
		
		((TextView) mainSurpriseView.findViewById(R.id.main_vp_surprise_tv_title)).setText(mainVPSurpriseBean.getName());
		((TextView) mainSurpriseView.findViewById(R.id.main_vp_surprise_tv_desc)).setText(mainVPSurpriseBean.getDesc());
	}

	/**
	 * 首页－旅游
	 * @param tempView
	 * @param mainVPTravelBean
	 */
	public void getMainTravelView(View tempView, MainVPTravelBean mainVPTravelBean) {
		
		// A null bean leaves the card unchanged.
		if (mainVPTravelBean != null) {
			((TextView) tempView.findViewById(R.id.main_vp_travel_tv_title)).setText(mainVPTravelBean.getTitle());
			((TextView) tempView.findViewById(R.id.main_vp_travel_tv_price)).setText("价格: " + mainVPTravelBean.getPrice() + "    天数: " + mainVPTravelBean.getDays() +"天");
		}
	}

	/**
	 * 首页－电影
	 * @param tempView
	 * @param mainVPMovieBean
	 */
	public void getMainMovieView(View tempView, MainVPMovieBean mainVPMovieBean) {

		// A null bean leaves the card unchanged; concatenation turns a null movie name into the
		// text "null".
		if (mainVPMovieBean != null) {
			((TextView) tempView.findViewById(R.id.main_vp_movie_tv_title)).setText("" + mainVPMovieBean.getMovieName());
			((TextView) tempView.findViewById(R.id.main_vp_movie_tv_desc)).setText("评分: " + mainVPMovieBean.getScore() + "    主演: " + mainVPMovieBean.getPerformers());
		}

	}

	public void getMainRaffleView(View tempView, MainVPRaffleBean mainVPRaffleBean) {
		((TextView) tempView.findViewById(R.id.title_textView)).setText(mainVPRaffleBean.getName());
		((TextView) tempView.findViewById(R.id.tvdate)).setText(mainVPRaffleBean.getDate());
		((TextView) tempView.findViewById(R.id.tvstage)).setText(mainVPRaffleBean.getSession() + "期");
		LinearLayout line = (LinearLayout) tempView.findViewById(R.id.llnums);
		String num = mainVPRaffleBean.getNumber();
		LayoutInflater inflater = LayoutInflater.from(c);
		// Numbers come as one semicolon-separated string; e.g. "03;15;22" adds three views reading
		// 03, 15 and 22 to llnums in that order. A null or empty string adds none.
		if (!TextUtils.isEmpty(num)) {
			// 号码以分号分隔
			String[] arr = num.split(";");
			TextView tv;
			for (int i = 0; i < arr.length; i++) {
				tv = (TextView) inflater.inflate(R.layout.main_viewpager_raffle_tv_item, null);
				tv.setText(arr[i]);
				line.addView(tv);
			}
		}
	}

	public void getMainCompanyView(View tempView, AttentionCompanyDatasBean attentionCompanyDatasBean) {

		// The deal text wins over the coupon because it is checked last: coupon "A" with deal "B"
		// shows "B". With neither, a fixed prompt pointing to other merchants is shown.
		String strCoupon = attentionCompanyDatasBean.getCoupon();
		String strDeal = attentionCompanyDatasBean.getDeal();
		String strTitle = "暂无优惠，看看其他商户吧";
		if (!TextUtils.isEmpty(strCoupon)) {
			strTitle = strCoupon;
		}
		if (!TextUtils.isEmpty(strDeal)) {
			strTitle = strDeal;
		}

		((TextView) tempView.findViewById(R.id.main_vp_company_tv_title)).setText(strTitle);
		((TextView) tempView.findViewById(R.id.main_vp_company_tv_desc)).setText(attentionCompanyDatasBean.getName());
	}

	/**
	 * Name, intro and price are written as they come from the bean.
	 */
	public void getMainStoreView(View tempView, MainVPStoreBean sBean) {
		((TextView) tempView.findViewById(R.id.main_vp_store_tv_title)).setText(sBean.getName()) ;
		((TextView) tempView.findViewById(R.id.main_vp_store_tv_desc)).setText(sBean.getIntro());
		((TextView) tempView.findViewById(R.id.main_vp_store_tv_price)).setText(sBean.getPrice());
	}
}
