/*
 * Builds the pages of the home screen's bottom pager and appends each one to a list of views
 * passed in by the caller. Each load method inflates a layout, parses the tag string of the bean
 * it is given into a typed bean, and hands the view and bean to a MainBottomViews helper for
 * binding. When parsing yields null or throws, it parses a bundled asset for that page type
 * instead, and if that also fails it shows a toast. A page is appended to the shared list only
 * after binding succeeds, so a failed page is simply left out.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.BeanWeatherItems;
import com.garvinex.locoso.revise.android.bin.HomeBottomAttentionAllDatasBean;
import com.garvinex.locoso.revise.android.bin.MainVPMovieBean;
import com.garvinex.locoso.revise.android.bin.MainVPRaffleBean;
import com.garvinex.locoso.revise.android.bin.MainVPStoreBean;
import com.garvinex.locoso.revise.android.bin.MainVPSurpriseBean;
import com.garvinex.locoso.revise.android.bin.MainVPTravelBean;
import com.garvinex.locoso.revise.android.json.MainVPMovieJson;
import com.garvinex.locoso.revise.android.json.MainVPRaffleJson;
import com.garvinex.locoso.revise.android.json.MainVPStoreJson;
import com.garvinex.locoso.revise.android.json.MainVPSurpriseJson;
import com.garvinex.locoso.revise.android.json.MainVPTravelJson;
import com.garvinex.locoso.revise.android.json.WeatherInfoJsonArray;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.weather.WeatherActivity;
import com.garvinex.locoso.revise.android.util.ReadAssets;

import java.util.List;

import org.json.JSONException;

public class HomeBottomViewsShow2 {

	/**
	 * Page list owned by the caller; every successful load method appends to it, so pages appear
	 * in the order the load methods are called.
	 */
	private List<View> views = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ReadAssets readAssets = null;
	private Intent intent = null;
	private MainBottomViews mainBottomViews = null;

	/**
	 * The context must be an Activity, because it is cast to Activity here to get the inflater and
	 * later to start activities; any other Context throws ClassCastException.
	 */
	public HomeBottomViewsShow2(Context context, List<View> views) {
		this.context = context;
		this.mainBottomViews = new MainBottomViews(context);
		this.views = views;
		this.readAssets = new ReadAssets();

		// The field starts as null, so this check always passes in the constructor and the
		// inflater is always taken from the Activity.
		if (inflater == null) {
			inflater = ((Activity) context)
					.getLayoutInflater();
		}
	}

	/**
	 * Fallback order: the tag's weather JSON first, then the "attentiontagweather" asset if
	 * parsing returns null, then useLocalAssetDataForWeather on a JSONException.
	 */
	public void loadWeatherView(
			final HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_weather_rela2, null);

		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The weather id is read from the application object when the page is tapped, not
				// when it is loaded, so it follows the city that is current at tap time.
				MicrolifeApplication microlifeApplication = (MicrolifeApplication) context
						.getApplicationContext();
				Intent intent = new Intent();
				String weatherid = microlifeApplication
						.getCurrentCityWeatherId();
				// A null or empty id shows a toast and does not start WeatherActivity.
				if (TextUtils.isEmpty(weatherid)) {
					Toast.makeText(context, "该城市暂无天气数据哦",
							Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("weatherid", weatherid);
					intent.setClass((Activity) context, WeatherActivity.class);
					((Activity) context).startActivity(intent);
				}
			}
		});

		WeatherInfoJsonArray weatherInfoJsonArray = new WeatherInfoJsonArray();
		try {
			BeanWeatherItems beanWeatherItems = weatherInfoJsonArray
					.parseWeatherInfo(tempHBAAllDatasBean.getTag());
			if (beanWeatherItems != null) {
				mainBottomViews
						.getMainWeatherView(tempView, beanWeatherItems);
				views.add(tempView);
			} else {
				// If this asset parse throws, the catch below parses the same asset a second time
				// before giving up.
				beanWeatherItems = weatherInfoJsonArray
						.parseWeatherInfo(readAssets.readAssetsData(context,
								"attentiontagweather"));
				mainBottomViews
						.getMainWeatherView(tempView, beanWeatherItems);
				views.add(tempView);
			}

		} catch (JSONException e) {
			useLocalAssetDataForWeather(weatherInfoJsonArray, tempView);

			e.printStackTrace();
		}

	}

	/**
	 * Binds the view from the "attentiontagweather" asset and adds it to the list; if that asset
	 * also fails to parse, only a toast is shown and the page is left out.
	 */
	public void useLocalAssetDataForWeather(
			WeatherInfoJsonArray weatherInfoJsonArray, View tempView) {
		try {
			mainBottomViews.getMainWeatherView(tempView, weatherInfoJsonArray
					.parseWeatherInfo(readAssets.readAssetsData(context,
							"attentiontagweather")));
			views.add(tempView);
		} catch (JSONException e1) {
			Toast.makeText(this.context, "插件天气数据加载失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void loadSurpriseView(
			final HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_surprise_rela2, null);
		// Setting a listener makes the page clickable, so it takes taps without doing anything
		// with them.
		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click is consumed without any action
			}
		});

		MainVPSurpriseJson mainVPSurpriseJson = new MainVPSurpriseJson();

		try {
			MainVPSurpriseBean mainVPSurpriseBean = mainVPSurpriseJson
					.parseMainVPSurpriseJson(tempHBAAllDatasBean.getTag());
			// A null result from the tag falls back to the "attentiontagsurprise" asset.
			if (mainVPSurpriseBean == null) {
				mainVPSurpriseBean = mainVPSurpriseJson
						.parseMainVPSurpriseJson(readAssets.readAssetsData(
								context, "attentiontagsurprise"));
			}
			mainBottomViews.getMainSurpriseView(tempView, mainVPSurpriseBean);
			views.add(tempView);
		} catch (JSONException e) {
			try {
				MainVPSurpriseBean mainVPSurpriseBeanTemp2 = mainVPSurpriseJson
						.parseMainVPSurpriseJson(readAssets.readAssetsData(
								context, "attentiontagsurprise"));

				mainBottomViews.getMainSurpriseView(tempView,
						mainVPSurpriseBeanTemp2);
				views.add(tempView);
			} catch (Exception e1) {
				Toast.makeText(this.context, "插件惊喜数据加载失败",
						Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}

	}

	public void loadStoreView(
			final HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {

		final View tempView = inflater.inflate(
				R.layout.main_viewpager_store_rela, null);
		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click is consumed without any action
			}
		});

		MainVPStoreJson mainVPStoreJson = new MainVPStoreJson();

		try {
			MainVPStoreBean mainVPStoreBean = mainVPStoreJson
					.parseMainVPStoreJson(tempHBAAllDatasBean.getTag());
			// A null result from the tag falls back to the "attentiontagstore" asset.
			if (mainVPStoreBean == null) {
				mainVPStoreBean = mainVPStoreJson
						.parseMainVPStoreJson(readAssets.readAssetsData(
								context, "attentiontagstore"));

			}
			mainBottomViews.getMainStoreView(tempView, mainVPStoreBean);
			views.add(tempView);

		} catch (JSONException e) {
			try {
				MainVPStoreBean mainVPStoreBeanTemp = mainVPStoreJson
						.parseMainVPStoreJson(readAssets.readAssetsData(
								context, "attentiontagstore"));

				mainBottomViews.getMainStoreView(tempView, mainVPStoreBeanTemp);
				views.add(tempView);
			} catch (JSONException e1) {
				Toast.makeText(this.context, "插件优品数据加载失败",
						Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}

	}

	public void loadTravelView(
			final HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_travel_rela, null);
		MainVPTravelJson mainVPTravelJson = new MainVPTravelJson();
		// Declared outside the try so that whichever bean ends up parsed, or null if all parsing
		// failed, can be stored as the view's tag afterwards.
		MainVPTravelBean mainVPTravelBean = null;
		try {
			mainVPTravelBean = mainVPTravelJson
					.parseMainVPTravelJson(tempHBAAllDatasBean.getTag());
			if (mainVPTravelBean != null) {
				mainBottomViews.getMainTravelView(tempView, mainVPTravelBean);
				views.add(tempView);
			} else {
				mainVPTravelBean = mainVPTravelJson
						.parseMainVPTravelJson(readAssets.readAssetsData(
								context, "attentiontagtravel"));
				mainBottomViews.getMainTravelView(tempView, mainVPTravelBean);
				views.add(tempView);
			}
		} catch (JSONException e) {
			try {
				mainVPTravelBean = mainVPTravelJson
						.parseMainVPTravelJson(readAssets.readAssetsData(
								context, "attentiontagtravel"));
				mainBottomViews.getMainTravelView(tempView, mainVPTravelBean);
				views.add(tempView);
			} catch (Exception e1) {
				Toast.makeText(this.context, "插件旅游数据加载失败",
						Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}

		// The tag is set even when every parse failed and the view was not added to the list; in
		// that case it holds null or the last bean assigned.
		tempView.setTag(mainVPTravelBean);

		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click is consumed without any action
			}
		});

	}

	public void loadMovieView(
			final HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_movie_rela, null);
		MainVPMovieJson mainVPMovieJson = new MainVPMovieJson();
		// Declared outside the try for the same reason as in loadTravelView: whatever bean was
		// reached is stored as the tag after the fallbacks.
		MainVPMovieBean mainVPMovieBean = null;
		try {
			mainVPMovieBean = mainVPMovieJson
					.parseMainVPMovieJson(tempHBAAllDatasBean.getTag());
			if (mainVPMovieBean != null) {
				mainBottomViews.getMainMovieView(tempView, mainVPMovieBean);
				views.add(tempView);
			} else {
				mainVPMovieBean = mainVPMovieJson
						.parseMainVPMovieJson(readAssets.readAssetsData(
								context, "attentiontagmovie"));
				mainBottomViews.getMainMovieView(tempView, mainVPMovieBean);
				views.add(tempView);
			}
		} catch (JSONException e) {
			try {
				mainVPMovieBean = mainVPMovieJson
						.parseMainVPMovieJson(readAssets.readAssetsData(
								context, "attentiontagmovie"));
				mainBottomViews.getMainMovieView(tempView, mainVPMovieBean);
				views.add(tempView);
			} catch (Exception e1) {
				Toast.makeText(this.context, "插件电影数据加载失败",
						Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}

		// As in loadTravelView, the tag is set whether or not the page made it into the list.
		tempView.setTag(mainVPMovieBean);

		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click is consumed without any action
			}
		});

	}

	public void loadRaffleView(
			final HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_raffle_rela, null);
		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click is consumed without any action
			}
		});
		MainVPRaffleJson mainVPRaffleJson = new MainVPRaffleJson();
		try {
			MainVPRaffleBean mainVPRaffleBean = mainVPRaffleJson
					.parseMainVPRaffleJson(tempHBAAllDatasBean.getTag());

			// A null result from the tag falls back to the "attentiontagraffle" asset.
			if (mainVPRaffleBean != null) {
				mainBottomViews.getMainRaffleView(tempView, mainVPRaffleBean);
				views.add(tempView);
			} else {
				mainVPRaffleBean = mainVPRaffleJson
						.parseMainVPRaffleJson(readAssets.readAssetsData(
								context, "attentiontagraffle"));
				mainBottomViews.getMainRaffleView(tempView, mainVPRaffleBean);
				views.add(tempView);
			}

		} catch (JSONException e) {
			try {
				MainVPRaffleBean mainVPRaffleBeanTemp3 = mainVPRaffleJson
						.parseMainVPRaffleJson(readAssets.readAssetsData(
								context, "attentiontagraffle"));
				mainBottomViews.getMainRaffleView(tempView,
						mainVPRaffleBeanTemp3);
				views.add(tempView);
			} catch (Exception e1) {

				Toast.makeText(this.context, "插件彩票数据加载失败",
						Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}

	}

	/**
	 * Binds directly from the given bean, with no JSON parsing and no asset fallback, so this page
	 * is always added to the list.
	 */
	public void loadCompanyView(
			AttentionCompanyDatasBean attentionCompanyDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_company_rela2, null);

		mainBottomViews.getMainCompanyView(tempView, attentionCompanyDatasBean);

		// The click listener reads the bean back from this tag instead of capturing the parameter.
		tempView.setTag(attentionCompanyDatasBean);

		tempView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// A tag of another type throws ClassCastException here, which the catch below
					// turns into a toast.
					AttentionCompanyDatasBean acdb = (AttentionCompanyDatasBean) v
							.getTag();
					if (acdb != null) {
						Intent intent = new Intent(context,
								ShopDetailActivity.class);
						// Appending "" turns each value into a string, so a null field is passed
						// on as the text "null" instead of failing.
						intent.putExtra("CompanyDetail", acdb.getId() + "");
						intent.putExtra("Tel", acdb.getTel() + "");
						intent.putExtra("Address", acdb.getAddress() + "");
						intent.putExtra("Name", acdb.getName() + "");
						intent.putExtra("Category",
								acdb.getCategorieName() + "");

						intent.putExtra("CompanyDetail", acdb.getId());

						// setFlags replaces the whole flag set instead of adding to it, so after
						// the next line only FLAG_ACTIVITY_CLEAR_TOP is set.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "商家信息有误", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "请完善商家信息", Toast.LENGTH_SHORT)
							.show();

				}

			}

		});

		views.add(tempView);
	}

	/**
	 * Adds an empty page inflated from the movie layout, with no binding and no click listener;
	 * nothing from the passed bean is read.
	 */
	public void loadDefaultView(
			HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		final View tempView = inflater.inflate(
				R.layout.main_viewpager_movie_rela, null);
		views.add(tempView);
	}

}
