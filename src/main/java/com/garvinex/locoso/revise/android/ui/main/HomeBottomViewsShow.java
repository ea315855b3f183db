/*
 * Builds the home screen's bottom pages. Each load method inflates a layout, parses its bean's tag
 * string as JSON, hands the result to MainBottomViews to fill the view, and appends the view to
 * the list passed to the constructor. When the tag parse yields null or throws JSONException, the
 * loader reparses bundled asset data instead, and shows a toast if that also throws, in which case
 * no view is added. Pages appear in the list in the order the load methods are called. The context
 * must be an Activity, since the inflater and several click handlers cast it.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 首页各个模块显示处理类
 */
public class HomeBottomViewsShow {
	/**
	 * Shared output list owned by the caller; each load method appends at most one view, so the
	 * call order sets the page order.
	 */
	private List<View> views = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ReadAssets readAssets = null;
	private Intent intent = null;
	private MainBottomViews mainBottomViews = null;

	public HomeBottomViewsShow(Context context, List<View> views) {
		this.context = context;
		this.mainBottomViews = new MainBottomViews(context);
		this.views = views;
		readAssets = new ReadAssets();
		if (inflater == null) {
			// This cast requires the context to be an Activity; any other Context throws
			// ClassCastException here.
			inflater = ((Activity) context).getLayoutInflater();
		}
	}

	/**
	 * 加载关注的天气
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadWeatherView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {

		// Inflated with no parent, so the root's layout_ attributes are ignored until a container
		// adds the view.
		View tempView = inflater.inflate(R.layout.main_viewpager_weather_rela, null);
		tempView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The weather id comes from the application-wide current city, not from the bean
				// shown on this page; with no id a toast is shown and no activity is started.
				MicrolifeApplication microlifeApplication = (MicrolifeApplication) (context.getApplicationContext());
				Intent intent = new Intent();
				String weatherid = microlifeApplication.getCurrentCityWeatherId();
				if (TextUtils.isEmpty(weatherid)) {
					Toast.makeText(context, "该城市暂无天气数据哦", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("weatherid", weatherid);
				intent.setClass((Activity) context, WeatherActivity.class);
				((Activity) context).startActivity(intent);
			}
		});

		WeatherInfoJsonArray weatherInfoJsonArray = new WeatherInfoJsonArray();
		/**
		 * 先读取传入的数据，无则读取本地数据
		 */
		try {
			// The tag is tried first and a null result falls back to the attentiontagweather
			// asset. A JSONException from either parse lands in the catch, which tries the asset
			// once more.
			BeanWeatherItems beanWeatherItems = weatherInfoJsonArray.parseWeatherInfo(tempHBAAllDatasBean.getTag());
			if (beanWeatherItems != null) {
				mainBottomViews.getMainWeatherView(tempView, beanWeatherItems);
				views.add(tempView);
			} else {
				beanWeatherItems = weatherInfoJsonArray.parseWeatherInfo(readAssets.readAssetsData(context, "attentiontagweather"));
				mainBottomViews.getMainWeatherView(tempView, beanWeatherItems);
				views.add(tempView);
			}
		} catch (JSONException e) {
			useLocalAssetDataForWeather(weatherInfoJsonArray, tempView);
			e.printStackTrace();
		}

	}

	/**
	 * 当传入的数据不可用时，使用本地数据(assets->attentiontagweather)
	 * 
	 * @param weatherInfoJsonArray
	 * @param tempView
	 */
	public void useLocalAssetDataForWeather(WeatherInfoJsonArray weatherInfoJsonArray, View tempView) {
		// This is the last fallback: the view is added only if the asset parse succeeds, and a
		// JSONException shows a toast and leaves the list unchanged.
		try {
			mainBottomViews.getMainWeatherView(tempView, weatherInfoJsonArray.parseWeatherInfo(readAssets.readAssetsData(context, "attentiontagweather")));
			views.add(tempView);
		} catch (JSONException e) {
			Toast.makeText(context, "插件天气数据加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载关注的惊喜
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadSurpriseView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		View tempView = inflater.inflate(R.layout.main_viewpager_surprise_rela, null);
		tempView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		MainVPSurpriseJson mainVPSurpriseJson = new MainVPSurpriseJson();
		MainVPSurpriseBean mainVPSurpriseBean;
		try {
			mainVPSurpriseBean = mainVPSurpriseJson.parseMainVPSurpriseJson(tempHBAAllDatasBean.getTag());
			if (mainVPSurpriseBean == null) {
				mainVPSurpriseBean = mainVPSurpriseJson.parseMainVPSurpriseJson(readAssets.readAssetsData(context, "attentiontagsurprise"));
			}
			mainBottomViews.getMainSurpriseView(tempView, mainVPSurpriseBean);
			views.add(tempView);
		} catch (JSONException e) {
			try {
				// Second attempt after a JSONException from the tag or the first asset read. It
				// catches any Exception, so a failure inside getMainSurpriseView also ends in the
				// toast rather than propagating.
				mainVPSurpriseBean = mainVPSurpriseJson.parseMainVPSurpriseJson(readAssets.readAssetsData(context, "attentiontagsurprise"));
				mainBottomViews.getMainSurpriseView(tempView, mainVPSurpriseBean);
				views.add(tempView);
			} catch (Exception e2) {
				Toast.makeText(context, "插件惊喜数据加载失败", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 加载关注的优品
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadStoreView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		View tempView = inflater.inflate(R.layout.main_viewpager_store_rela, null);
		tempView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		MainVPStoreJson mainVPStoreJson = new MainVPStoreJson();
		MainVPStoreBean mainVPStoreBean;
		try {
			mainVPStoreBean = mainVPStoreJson.parseMainVPStoreJson(tempHBAAllDatasBean.getTag());
			if (mainVPStoreBean == null) {
				mainVPStoreBean = mainVPStoreJson.parseMainVPStoreJson(readAssets.readAssetsData(context, "attentiontagstore"));
			}
			mainBottomViews.getMainStoreView(tempView, mainVPStoreBean);
			views.add(tempView);
		} catch (JSONException e) {
			try {
				mainVPStoreBean = mainVPStoreJson.parseMainVPStoreJson(readAssets.readAssetsData(context, "attentiontagstore"));
				mainBottomViews.getMainStoreView(tempView, mainVPStoreBean);
				views.add(tempView);
			} catch (JSONException e2) {
				Toast.makeText(context, "插件优品数据加载失败", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 加载关注的旅游
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadTravelView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		View tempView = inflater.inflate(R.layout.main_viewpager_travel_rela, null);

		MainVPTravelJson mainVPTravelJson = new MainVPTravelJson();
		MainVPTravelBean mainVPTravelBean = null;
		try {
			// Travel, movie and raffle keep an explicit else branch but follow the same
			// tag-then-asset order as weather.
			mainVPTravelBean = mainVPTravelJson.parseMainVPTravelJson(tempHBAAllDatasBean.getTag());
			if (mainVPTravelBean != null) {
				mainBottomViews.getMainTravelView(tempView, mainVPTravelBean);
				views.add(tempView);
			} else {
				mainVPTravelBean = mainVPTravelJson.parseMainVPTravelJson(readAssets.readAssetsData(context, "attentiontagtravel"));
				mainBottomViews.getMainTravelView(tempView, mainVPTravelBean);
				views.add(tempView);
			}
		} catch (JSONException e) {
			try {
				mainVPTravelBean = mainVPTravelJson.parseMainVPTravelJson(readAssets.readAssetsData(context, "attentiontagtravel"));
				mainBottomViews.getMainTravelView(tempView, mainVPTravelBean);
				views.add(tempView);
			} catch (Exception e2) {
				Toast.makeText(context, "插件旅游数据加载失败", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
		// The tag is set whether or not the view was added, and holds null when every parse threw.
		tempView.setTag(mainVPTravelBean);
		tempView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 加载关注的电影
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadMovieView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		View tempView = inflater.inflate(R.layout.main_viewpager_movie_rela, null);

		MainVPMovieJson mainVPMovieJson = new MainVPMovieJson();
		MainVPMovieBean mainVPMovieBean = null;

		try {
			mainVPMovieBean = mainVPMovieJson.parseMainVPMovieJson(tempHBAAllDatasBean.getTag());
			if (mainVPMovieBean != null) {
				mainBottomViews.getMainMovieView(tempView, mainVPMovieBean);
				views.add(tempView);
			} else {
				mainVPMovieBean = mainVPMovieJson.parseMainVPMovieJson(readAssets.readAssetsData(context, "attentiontagmovie"));
				mainBottomViews.getMainMovieView(tempView, mainVPMovieBean);
				views.add(tempView);
			}
		} catch (JSONException e) {
			try {
				mainVPMovieBean = mainVPMovieJson.parseMainVPMovieJson(readAssets.readAssetsData(context, "attentiontagmovie"));
				mainBottomViews.getMainMovieView(tempView, mainVPMovieBean);
				views.add(tempView);
			} catch (Exception e2) {
				Toast.makeText(context, "插件电影数据加载失败", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
		// Same tagging as the travel loader: the bean, or null after failed parses, is attached
		// even to a view that was never added.
		tempView.setTag(mainVPMovieBean);
		tempView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 加载关注的彩票
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadRaffleView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		View tempView = inflater.inflate(R.layout.main_viewpager_raffle_rela, null);
		tempView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		MainVPRaffleJson mainVPRaffleJson = new MainVPRaffleJson();
		MainVPRaffleBean mainVPRaffleBean;
		try {
			// Follows the travel pattern but leaves the page without a tag.
			mainVPRaffleBean = mainVPRaffleJson.parseMainVPRaffleJson(tempHBAAllDatasBean.getTag());
			if (mainVPRaffleBean != null) {
				mainBottomViews.getMainRaffleView(tempView, mainVPRaffleBean);
				views.add(tempView);
			} else {
				mainVPRaffleBean = mainVPRaffleJson.parseMainVPRaffleJson(readAssets.readAssetsData(context, "attentiontagraffle"));
				mainBottomViews.getMainRaffleView(tempView, mainVPRaffleBean);
				views.add(tempView);
			}
		} catch (JSONException e) {
			try {
				mainVPRaffleBean = mainVPRaffleJson.parseMainVPRaffleJson(readAssets.readAssetsData(context, "attentiontagraffle"));
				mainBottomViews.getMainRaffleView(tempView, mainVPRaffleBean);
				views.add(tempView);
			} catch (Exception e2) {
				Toast.makeText(context, "插件彩票数据加载失败", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 加载关注的企业
	 */
	public void loadCompanyView(AttentionCompanyDatasBean attentionCompanyDatasBean) {
		View tempView = inflater.inflate(R.layout.main_viewpager_company_rela, null);
		// There is no parsing or asset fallback here: the bean is rendered directly and the view
		// is appended once filled.
		mainBottomViews.getMainCompanyView(tempView, attentionCompanyDatasBean);
		tempView.setTag(attentionCompanyDatasBean);
		tempView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The bean is read back from the view's tag set above. Any exception in this
					// handler, including a failed cast, shows the second toast.
					AttentionCompanyDatasBean acdb = (AttentionCompanyDatasBean) v.getTag();
					if (acdb != null) {
						acdb.getCoupon();
						String strDeal = acdb.getDeal();
						// A non-empty deal with isHasDeal true opens the shopCoupons module with
						// type 1, a non-empty deal without it uses type 2, and an empty deal opens
						// the shop detail screen. For example, deal "x" with hasDeal false gives
						// type "2".
						if (!TextUtils.isEmpty(strDeal) && acdb.isHasDeal()) {
							Map<String, String> mode_item = new HashMap<String, String>();
							mode_item.put("key", "shopCoupons");
							mode_item.put("param", acdb.getId() + "");
							mode_item.put("type", "1");
							Mode_Manger.startModesActivity(context, mode_item);
						} else if (!TextUtils.isEmpty(strDeal) && !acdb.isHasDeal()) {
							Map<String, String> mode_item = new HashMap<String, String>();
							mode_item.put("key", "shopCoupons");
							mode_item.put("param", acdb.getId() + "");
							mode_item.put("type", "2");
							Mode_Manger.startModesActivity(context, mode_item);
						} else {
							Intent intent = new Intent(context, ShopDetailActivity.class);
							// Each value gets + "" so a null field arrives as the text null rather
							// than as a missing extra.
							intent.putExtra("CompanyDetail", acdb.getId() + "");
							intent.putExtra("Tel", acdb.getTel() + "");
							intent.putExtra("Address", acdb.getAddress() + "");
							intent.putExtra("Name", acdb.getName() + "");
							intent.putExtra("Category", acdb.getCategorieName() + "");
							// This reuses the CompanyDetail key, so the raw id replaces the string
							// put earlier in the same intent.
							intent.putExtra("CompanyDetail", acdb.getId());
							context.startActivity(intent);
						}
					} else {
						Toast.makeText(context, "善商家信息有误", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "请完善商家信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		views.add(tempView);
	}

	/**
	 * 加载默认页面
	 * 
	 * @param tempHBAAllDatasBean
	 */
	public void loadDefaultView(HomeBottomAttentionAllDatasBean tempHBAAllDatasBean) {
		// Reuses the movie layout with no data and does not read the bean, so the page shows the
		// layout's own content.
		View tempView = inflater.inflate(R.layout.main_viewpager_movie_rela, null);
		views.add(tempView);
	}
}
