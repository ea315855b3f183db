/*
 * Runs a nearby-business search screen that shows results both on a map and in a paged list. It
 * reads search options from the launching intent. It then takes a position from a recent
 * application-wide location, from a shop passed in, or from a new location request, while the
 * category tree loads at the same time. Both of those asynchronous results call getData, which
 * sends the search only once a position is known and the categories have arrived. Results,
 * failures and a 30-second timeout all end in messages to one main-thread handler, which hides
 * progress and cancels the timeout. Filter dialogs, map moves, refresh and paging change the
 * shared model and request data again.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.garvinex.aclient.util.LogUtil;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.customview.CustomListView;
import com.garvinex.locoso.revise.android.ui.search.FilterView;
import com.garvinex.locoso.revise.android.ui.search.NearInputActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.search.controller.CategoryController;
import com.garvinex.locoso.revise.android.ui.search.model.CategoryArrayInfo;
import com.garvinex.locoso.revise.android.ui.search.model.HttpSearchAction;
import com.garvinex.locoso.revise.android.ui.search.model.ScreenInfo;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

/**
 * Owns the view, model and helpers for one search session; the model holds every search parameter
 * and readiness flag, and the map view receives the activity lifecycle calls forwarded below.
 */
public class NearSearchViewActivity4 extends BaseActivity {
	private static final String TAG = "NearSearchViewActivity4";
	/**
	 * Custom layout holding the map, list, filter buttons and title; almost every UI change goes
	 * through it.
	 */
	private NearSearchView4 mView;

	/**
	 * Shared search state: search centre, own position, filters, paging data, readiness flags and
	 * the timeout Timer and task. It is created in init before doNewIntent runs, so everything
	 * that reads the extras can fill it.
	 */
	private NearSearchViewModel model;
	private NearSearchViewController controller;
	/**
	 * Its results go to locationListener; it is started when no recent cached position exists, on
	 * refresh without coordinates, and when the user asks for their own location.
	 */
	private LocationHelper locationHelper;
	private GeocoderHelper geoHelper;//地址解析辅助类
	/**
	 * Built only when a non-empty category list arrives; until then it stays null.
	 */
	private CategoryController categoryController;

	private boolean noCategory = false;// 获取分类数据是否失败
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		// Keeps the soft keyboard from opening when the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init(savedInstanceState);

	}

	/**
	 * Order matters here: doNewIntent must follow the creation of the model because it fills the
	 * model from the extras, and the position branch below reads model.getFrom(), which
	 * doNewIntent sets.
	 */
	private void init(Bundle savedInstanceState) {
		mView = (NearSearchView4) findViewById(R.id.NearSearchView4);
		showPb();

		locationHelper = new LocationHelper(this);
		controller = new NearSearchViewController();
		locationHelper.setOnLocationResultListener(locationListener);
		// The map must be initialised before getsaveLatLon moves its camera.
		mView.initMapView(savedInstanceState, locationHelper);
		// 从暂存中取出上个载入的坐标，初始到界面。
		getsaveLatLon();
		
		mView.setOnNearSearchViewListener(mViewListener);

		mView.listview.setonLoadingNextListener(nextListener);
		mView.listview.setonLoadingPreviousListener(previousListener);

		model = new NearSearchViewModel();

		doNewIntent(getIntent());
		// from is 1 only when fromShopDetail found a shop in the extras; every other origin needs
		// the user's own position.
		if (model.getFrom() != 1) {
			if (model.getFrom() == 2) {// 酒店搜索
				showPb();
			}
			// 上次定位时间距今不超过5分钟时沿用缓存的定位数据，否则重新定位
			if (MicrolifeApplication.getInstance().lat > 1.0 && MicrolifeApplication.getInstance().lon > 1.0
					&& null != MicrolifeApplication.getInstance().lastLocationTime && new Date().getTime()
					- MicrolifeApplication.getInstance().lastLocationTime.getTime() <= 5 * 60 * 1000) {

				// The search centre (lat/lng) and the user's own position (myLat/myLon) both start
				// at the cached location; onMapChanged later moves only the centre.
				model.setLat(MicrolifeApplication.getInstance().lat);
				model.setLng(MicrolifeApplication.getInstance().lon);
				model.setMyLat(MicrolifeApplication.getInstance().lat);
				model.setMyLon(MicrolifeApplication.getInstance().lon);

				// Persisted so the next launch can open the camera at this spot through
				// getsaveLatLon.
				saveLatLon(MicrolifeApplication.getInstance().lat, MicrolifeApplication.getInstance().lon);
				mView.setLastRefreshPoint(MicrolifeApplication.getInstance().lat, MicrolifeApplication.getInstance().lon);
				// Removes old markers before the user's position marker is drawn.
				mView.getMap().clear();
				mView.addCurrentAddress(MicrolifeApplication.getInstance().lat, MicrolifeApplication.getInstance().lon);
				model.setCityname(MicrolifeApplication.getInstance().localCityName);
				model.setAreacode(MicrolifeApplication.getInstance().AreaCode);
				// getData returns early until this flag is set.
				model.setLocationRetruned(true);

				// getData is not called in this branch, so the first search here is sent by the
				// category callback, which calls getData.
				if (!TextUtils.isEmpty(MicrolifeApplication.getInstance().address)) {
					initAfterLocate(MicrolifeApplication.getInstance().address);
				}
			} else {
				// Without a recent cached position, the search waits for
				// locationListener.onSuccess, which calls getData.
				locationHelper.startLocation(this);
			}
		} else {
			// Uses the shop's coordinates only when both are positive; otherwise it falls back to
			// the application-wide last position, whatever its age.
			if (model.getBeanCompanyDetailInfo().getgLat() > 0 && model.getBeanCompanyDetailInfo().getgLng() > 0) {
				model.setLat(model.getBeanCompanyDetailInfo().getgLat());
				model.setLng(model.getBeanCompanyDetailInfo().getgLng());
				model.setMyLat(model.getBeanCompanyDetailInfo().getgLat());
				model.setMyLon(model.getBeanCompanyDetailInfo().getgLng());
				model.setCityname(model.getBeanCompanyDetailInfo().getCityName());
			} else {
				model.setCityname(MicrolifeApplication.getInstance().localCityName);
				model.setLat(MicrolifeApplication.getInstance().lat);
				model.setLng(MicrolifeApplication.getInstance().lon);
				model.setMyLat(MicrolifeApplication.getInstance().lat);
				model.setMyLon(MicrolifeApplication.getInstance().lon);
			}
			model.setLocationRetruned(true);
			// Same camera-change flag as in getsaveLatLon, set before setAddress moves the map to
			// the shop.
			mView.move_state = 1;
			mView.setAddress(model.getBeanCompanyDetailInfo().getName(), model.getBeanCompanyDetailInfo().getgLat(),
					model.getBeanCompanyDetailInfo().getgLng(), model.getFrom());// 来自门店搜索
			// The request is sent only if the categories have already returned; otherwise the
			// category callback sends it later.
			getData();
		}
		// 获取所有分类
		controller.getAllCategories(this, categoriesResultListener);

		// Reverse geocoding results only update the long-click info and the city name.
		geoHelper = new GeocoderHelper(this);
		geoHelper.setOnReGeoCodeSearchedListener(reGeoCodeSearchedListener);
		// Arms the 30-second timeout that shows the no-data view if no result message reaches the
		// handler first.
		startTimerTask();
	}
	
	/**
	 * Cancels any pending timeout first, so at most one task from this activity waits on
	 * model.timer. The task runs on the timer thread, so it reports through the handler with what
	 * = 1 instead of touching views.
	 */
	private void startTimerTask(){
		if (model.task != null) {
			model.task.cancel();
		}
		model.task = new TimerTask() {
			
			@Override
			public void run() {
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			}
		};
		// 30000 ms is 30 s. The handler cancels this task on any message, so a search result
		// posting what = 2 before then prevents the timeout.
		model.timer.schedule(model.task, 30000L);
	}

	/** 获取经纬度之间的距离 */
	protected void calDistance(List<BeanSearchCompanyListItem> list) {
		// Each item is measured from the current search centre (model lat/lng), not from the
		// user's own position. Any zero coordinate clears the distance text and sets the numeric
		// distance to 0.
		for (BeanSearchCompanyListItem beanSearchCompanyListItem : list) {
			double srcLat = beanSearchCompanyListItem.getgLat();
			double srcLng = beanSearchCompanyListItem.getgLng();
			double destLat = model.getLat();
			double destLng = model.getLng();
			if (srcLat != 0 && srcLng != 0 && destLat != 0 && destLng != 0) {
				try {
					double dis = DistanceUtil.getDistance(srcLat, srcLng, destLat, destLng);// 返回单位是米
					String d;
					DecimalFormat df = new DecimalFormat(".#");
					// Example: 12345.6 m is above 10000, so 12345.6 / 1000 = 12.3456 is formatted
					// with one decimal as "12.3km"; 850.7 m becomes "850m" because the int cast
					// truncates.
					if (dis > 10000) {// 大于10000米，化成以千米显示
						d = df.format(dis / 1000d) + "km";

					} else {
						d = ((int) dis) + "m";
					}
					beanSearchCompanyListItem.setDisToUser(d);
					beanSearchCompanyListItem.setDisToUserDouble(dis);
				} catch (Exception e) {
				}
			} else {
				beanSearchCompanyListItem.setDisToUser(null);
				beanSearchCompanyListItem.setDisToUserDouble(0);
			}
		}
	}

	private void showPb() {
		// The blocking progress dialog appears only when the view reports layout type 1; other
		// layouts rely on the map progress indicator.
		if (mView.getShowTypeLayout() == 1) {
			showProgressDialog();
		}
	}

	/**
	 * APPBar标题和类别按钮文字的设置
	 */
	public void setNavTitleAndBtnText() {
		// The button text follows the most specific selection: category first, then fName, then
		// the all-categories label. The title is overwritten only when neither a status nor a
		// search key is set, so a keyword or status search keeps its own title.
		if (!TextUtils.isEmpty(model.getCategory())) {
			model.setBtnText(model.getCategory());
			if (TextUtils.isEmpty(model.getStatus()) && TextUtils.isEmpty(model.getSearchKey())) {
				model.setNav_title(model.getCategory());
			}
		} else if (!TextUtils.isEmpty(model.getfName())) {
			model.setBtnText(model.getfName());
			if (TextUtils.isEmpty(model.getStatus()) && TextUtils.isEmpty(model.getSearchKey())) {
				model.setNav_title(model.getfName());
			}
		} else {
			model.setBtnText("所有分类");
			if (TextUtils.isEmpty(model.getStatus()) && TextUtils.isEmpty(model.getSearchKey())) {
				model.setNav_title("所有分类");
			}
		}
		mView.typeBtn.setText(model.getBtnText());
		mView.titleTV.setText(model.getNav_title());
	}

	// ---------------------以下为暂存最近页面取得位置信息-----------------------
	/**
	 * 存取最后一次定位位置信息文件
	 * 
	 * @param lat
	 *            纬度信息
	 * @param lon
	 *            经度信息
	 */
	public void saveLatLon(double lat, double lon) {
		// Stores the pair as a single "lat,lon" string in the private "Location" file, for example
		// "31.23,121.47". Double's string form uses a dot decimal point, so the comma stays an
		// unambiguous separator for getsaveLatLon. commit writes synchronously on the calling
		// thread.
		SharedPreferences sp = getSharedPreferences("Location", MODE_PRIVATE);
		if (sp.contains("LatLng")) {
			sp.edit().remove("LatLng").commit();
			sp.edit().putString("LatLng", lat + "," + lon).commit();
		} else {
			sp.edit().putString("LatLng", lat + "," + lon).commit();
		}
	}

	/**
	 * 将暂存的位置信息取出载入到界面上
	 */
	public void getsaveLatLon() {
		mView.move_state = 1;// 将它设为1，让onCameraChanged不将搜索结果增加到第一页
		SharedPreferences sp = getSharedPreferences("Location", MODE_PRIVATE);
		if (sp.contains("LatLng")) {
			// A malformed stored value makes parsing throw, and the camera is then simply left
			// where it is. With nothing stored, the camera only zooms to level 14 at its current
			// centre.
			String[] latlng = sp.getString("LatLng", "0,0").split(",");
			try {
				mView.setCameraPosition(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]), 14.0f);
			} catch (Exception e) {
			}
		}else{
			mView.getMap().moveCamera(CameraUpdateFactory.zoomTo(14f));
		}
	}

	// ------------------------------
	private void getData() {
		mView.hideInfoWindow();
		mView.nodata.setVisibility(View.GONE);
		// This check is shared by the location and category callbacks. Nothing is requested until
		// a position is known, and the request also needs the categories to have returned, so
		// whichever callback arrives second actually sends it.
		if (!model.getLocationRetruned())
			return;
		mView.showMapProgressOrNot(true);
		if (model.getCategoriesReturned()) {
			HttpSearchAction action = new HttpSearchAction();
			action.setCategory(model.getCategory());
			action.setCateId(model.getfId() );
			// The page number comes from the list view's index, which paging advances and
			// initAfterLocate resets to 1.
			action.setCurrentPage(mView.getListview().getIndex());
			action.setLat(Double.toString(model.getLat()));
			action.setLng(Double.toString(model.getLng()));
			action.setFname(model.getfName());
			action.setStatus(model.getStatus());
			action.setRadius(model.getRadius());
			action.setSearchKey(model.getSearchKey());
			// Booking stays 0 except for searches from the hotel flow below.
			action.setBooking(0);
			Log.v("Category", model.getCategory() + ":category");

			if (action.getStatus().equals("1") || action.getStatus().equals("2")) {
				action.setEachSize("10");
			} else {
				action.setEachSize("10");
			}

			mView.listview.setEachSize(10);
			action.setFrom(0);

			action.setOrder(model.getOrder());
			// from decides where city and area code come from: 1 uses the shop's city fields, 2
			// uses the hotel extras, and any other value uses the located city and area code.
			if (model.getFrom() == 1) {
				action.setFrom(1);
				action.setCity(model.getCityname());
				action.setCatyComd(model.getBeanCompanyDetailInfo().getCity());
			} else if (model.getFrom() == 2) {
				action.setFrom(2);
				action.setEachSize("10");
				action.setBooking(1);
				mView.listview.setEachSize(10);
				// Hotel skip type "1" searches around the located position. Type "2" uses the
				// hotel's city and area code, and replaces the coordinates only when both hotel
				// strings are non-empty. Any other value sets no city.
				if (model.getHotelSkipType().equals("1")) {
					action.setCity(model.getCityname());
					action.setCatyComd(model.getAreacode());
				} else if (model.getHotelSkipType().equals("2")) {
					action.setCatyComd(model.getHotelArea());// 城市区号
					action.setCity(model.getHotelCity());
					if (!TextUtils.isEmpty(model.getHotelLat()) && !TextUtils.isEmpty(model.getHotelLon())) {
						action.setLat(model.getHotelLat());
						action.setLng(model.getHotelLon());
					}

				}
			} else {
				action.setCity(model.getCityname());
				action.setCatyComd(model.getAreacode());
			}
			// The result arrives in searchResultDataListener.
			controller.getSearchResultData(action, this, searchResultDataListener);
		} else if (noCategory) {// 所有分类获取失败
			hideProgressDialog();
			mView.showMapProgressOrNot(false);
			// what = 4 makes the handler show no-data type 1 and cancel the timeout; once category
			// loading has failed, every getData call ends here.
			Message m = new Message();
			m.what = 4;
			handler.sendMessage(m);
		}

	}

	/**
	 * 周边搜索功能
	 */

	private void getDataAround() {
		// Builds the same request as getData but skips the location and category checks; its only
		// caller, onSearchNearby, sets the centre and radius just before calling it.
		mView.hideInfoWindow();
		mView.nodata.setVisibility(View.GONE);

		mView.showMapProgressOrNot(true);

		HttpSearchAction action = new HttpSearchAction();
		action.setCategory(model.getCategory());
		action.setCateId(model.getfId() );
		action.setCurrentPage(mView.getListview().getIndex());
		action.setLat(Double.toString(model.getLat()));
		action.setLng(Double.toString(model.getLng()));
		action.setFname(model.getfName());
		action.setStatus(model.getStatus());
		action.setRadius(model.getRadius());
		action.setSearchKey(model.getSearchKey());
		action.setBooking(0);
		Log.v("Category", model.getCategory() + ":category");

		if (action.getStatus().equals("1") || action.getStatus().equals("2")) {
			action.setEachSize("10");
		} else {
			action.setEachSize("10");
		}

		mView.listview.setEachSize(10);
		action.setFrom(0);

		action.setOrder(model.getOrder());
		if (model.getFrom() == 1) {
			action.setFrom(1);
			action.setCity(model.getCityname());
			action.setCatyComd(model.getBeanCompanyDetailInfo().getCity());
		} else if (model.getFrom() == 2) {
			action.setFrom(2);
			action.setEachSize("10");
			action.setBooking(1);
			mView.listview.setEachSize(10);
			if (model.getHotelSkipType().equals("1")) {
				action.setCity(model.getCityname());
				action.setCatyComd(model.getAreacode());
			} else if (model.getHotelSkipType().equals("2")) {
				action.setCatyComd(model.getHotelArea());// 城市区号
				action.setCity(model.getHotelCity());
				if (!TextUtils.isEmpty(model.getHotelLat()) && !TextUtils.isEmpty(model.getHotelLon())) {
					action.setLat(model.getHotelLat());
					action.setLng(model.getHotelLon());
				}

			}
		} else {
			action.setCity(model.getCityname());
			action.setCatyComd(model.getAreacode());
		}
		controller.getSearchResultData(action, this, searchResultDataListener);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An instance that is already running gets the new extras through doNewIntent, which
		// updates the model and labels but starts no search itself.
		doNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each forward to the map view checks first that the view and its map exist.
		if (mView != null && mView.getmMapView() != null)
			mView.getmMapView().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timeout from firing while the screen is hidden; onResume does not re-arm it.
		if (model.task != null) {
			model.task.cancel();
		}
		if (mView != null && mView.getmMapView() != null)
			mView.getmMapView().onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mView != null && mView.getmMapView() != null)
			mView.getmMapView().onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the timeout, releases the image loader, then destroys the map view, the user's
		// marker and every result marker.
		if (model.task != null) {
			model.task.cancel();
		}
		ImageloadMgr.from(this).destoryLoader();
		// Map and marker cleanup happens whenever the map view exists.
		if (mView != null && mView.getmMapView() != null) {

			mView.getmMapView().onDestroy();
			if (mView.getMyMarker() != null)
				mView.getMyMarker().destroy();
			if (mView.getMarkers() != null && mView.getMarkers().size() != 0) {
				for (Marker m : mView.getMarkers()) {
					m.destroy();
				}
			}
		}
	}

	/**
	 * 获取地址后初始化附近搜索
	 * 
	 * @param addressName
	 */
	public void initAfterLocate(String addressName) {
		// Restarts paging at page 1 and empties the previous results before the map moves to the
		// new centre.
		mView.getListview().setIndex(1);

		if (model.getDataList() != null && model.getDataList().size() > 0) {
			model.getDataList().clear();
		}

		// Origins 1, 2 and 3 keep the radius their extras chose (2000, 5000, or 0 for the whole
		// city); a plain launch resets it to 2000 m.
		if (!(model.getFrom() == 1 || model.getFrom() == 2 || model.getFrom() == 3)) {
			model.setRadius(2000);
		}
		// A tap on the my-location button always resets the radius to 2000 m. The flag is then
		// cleared, so later location results follow the rule above.
		if (model.isGetlocationClick()) {
			model.setRadius(2000);
			model.setGetlocationClick(false);
		}

		mView.moveMapToPosition(model.getLat(), model.getLng());
	}

	/**
	 * 从酒店过来的搜索，处理数据用
	 * 
	 * @param bundle
	 */
	private void fromHotel(Bundle bundle) {
		// Acts only when the extras contain "hotel", and then sets from to 2. nearStatus "1" picks
		// 2 km (distance index 2). nearStatus "2" picks the whole city (radius 0, index 4) and
		// copies the hotel's coordinates, city, area code and keyword when they are present.
		if (bundle.containsKey("hotel")) {
			// 是否酒店搜索过来
			model.setFrom(2);
			if (bundle.containsKey("nearStatus")) {
				model.setHotelSkipType(bundle.getString("nearStatus"));
				if (model.getHotelSkipType().equals("1")) {
					model.setDistance_index(2);
					mView.distanceBtn.setText("2km");
					model.setRadius(2000);
				} else if (model.getHotelSkipType().equals("2")) {
					model.setDistance_index(4);
					model.setRadius(0);
					mView.distanceBtn.setText("全市");
					// 获取上一页传过来的坐标及城市

					if (bundle.containsKey("HotelLat")) {
						model.setHotelLat(bundle.getString("HotelLat"));
					}
					if (bundle.containsKey("HotelLon")) {
						model.setHotelLon(bundle.getString("HotelLon"));
					}
					if (bundle.containsKey("city")) {
						model.setHotelCity(bundle.getString("city"));
					}
					if (bundle.containsKey("cityCode")) {
						model.setHotelArea(bundle.getString("cityCode"));
					}
					// ** 获取上一页传过来的搜索关键字 */
					if (bundle.containsKey("searchKey")) {
						model.setSearchKey( bundle.getString("searchKey"));
					}
				}
			}
		}
	}

	/**
	 * 从店铺详细页面过来的搜索
	 * 
	 * @param bundle
	 */
	private void fromShopDetail(Bundle bundle) {
		// Runs after fromHotel in doNewIntent, so a shop in the extras replaces from = 2 with from
		// = 1.
		if (bundle.containsKey("beanCompanyDetailInfo")) {
			// 搜索这家门店附近的结果
			model.setBeanCompanyDetailInfo((BeanCompanyDetailInfo) bundle.getSerializable("beanCompanyDetailInfo"));
			model.setFrom(1);
			if (!TextUtils.isEmpty(model.getBeanCompanyDetailInfo().getName())) {
				mView.shopNameLayoutVisible = true;
				mView.getShopnamelayout().setVisibility(View.VISIBLE);
				mView.getTvshopName().setText("在'" + model.getBeanCompanyDetailInfo().getName() + "'附近");
				mView.showListViewHeader("在'" + model.getBeanCompanyDetailInfo().getName() + "'附近");
			}
			// 控制“附近”banner是否显示
			if (bundle.containsKey("isrecommend")) {
				// Overrides the visibility set just above: true hides the banner even when a shop
				// name was shown.
				if (bundle.getBoolean("isrecommend")) {
					mView.getShopnamelayout().setVisibility(View.GONE);
				} else {
					mView.getShopnamelayout().setVisibility(View.VISIBLE);
				}
			}
			// 从门店详细页面点击“附近门店”过来
			if (bundle.containsKey("nearbyshop")) {
				// A "nearbyshop" launch sorts by distance over the whole city; any other shop
				// launch searches 2000 m with the current order.
				mView.orderBtn.setText("距离");
				/* 2:距离排序 */
				model.setOrder("2");
				model.setOrder_index(2);
				model.setRadius(0);
				model.setDistance_index(4);
				mView.distanceBtn.setText("全市");

			} else {
				model.setRadius(2000);
				model.setDistance_index(2);
				mView.distanceBtn.setText("2km");
			}
			mView.switchLayoutType(0);
			model.setCityname(model.getBeanCompanyDetailInfo().getCityName());

		}
		// Runs for every bundle, shop or not, and shows whatever title the model holds at this
		// point.
		mView.titleTV.setText(model.getNav_title());
	}

	/**
	 * 处理当Activity再次被打开，且Activity处于栈顶时调用的参数
	 * 
	 * @param intent
	 */
	private void doNewIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("title")) {
					model.setNav_title( bundle.getString("title"));
					mView.titleTV.setText(bundle.getString("title"));
				}
				// ** 获取上一页传过来的搜索关键字 */
				if (bundle.containsKey("searchKey")) {
					// A keyword search starts at 5 km (distance index 3) with order "0" and marks
					// the origin as 3; hotel or shop extras processed afterwards may replace these
					// values.
					mView.distanceBtn.setText("5km");
					mView.setNeedInclude(true);
					model.setDistance_index(3);
					model.setFrom( 3);
					model.setRadius(5000);
					model.setOrder("0");

					model.setSearchKey(bundle.getString("searchKey"));
					model.setNav_title(model.getSearchKey());// 修改标题
					mView.typeBtn.setText("所有分类");// 修改分类按钮文字显示
				}
				if (bundle.containsKey("categoryId")) {
					model.setCategoryId(bundle.getString("categoryId"));
					Log.v("categoryId", model.getCategoryId());
				}
				if (bundle.containsKey("status")) {
					model.setStatus(bundle.getString("status"));
					mView.typeBtn.setText("所有分类");
				}
				// Order matters: the shop-detail case runs last, so its origin and radius win when
				// several kinds of extras are present.
				fromHotel(bundle);
				fromShopDetail(bundle);
			} else {
				mView.titleTV.setText("所有分类");
			}

			// A plain launch with no keyword, category id or status, and not from a shop, switches
			// to layout type 1, which is also the layout in which showPb shows its dialog.
			if (TextUtils.isEmpty(model.getSearchKey()) && TextUtils.isEmpty(model.getCategoryId())
					&& TextUtils.isEmpty(model.getStatus()) && !(model.getFrom() == 1)) {// 不是从门店详细跳转的

				mView.setNeedLoadInclude(false);
				mView.switchLayoutType(1);
			}
			
			// A keyword always ends up as the title, even if a "title" extra was given.
			if (!TextUtils.isEmpty(model.getSearchKey())) {
				mView.titleTV.setText(model.getSearchKey());
			}
		}

	}

	// ---------------------------------lister---------------------------------------
	private NearSearchView4.OnNearSearchViewListener mViewListener = new NearSearchView4.OnNearSearchViewListener() {

		@Override
		public void onBack() {
			onBackPressed();
		}

		@Override
		public void onMapChanged(double lat, double lon, int distance) {
			LogUtil.d(TAG, "onMapChangedlat:" + lat + ",lon:" + lon + ",distance:" + distance);

			// Maps the visible radius in metres to the nearest filter label. For example, 1200 is
			// below 1500, giving index 1 and "1km", while 9000 falls through to index 4, the whole
			// city. The model keeps the exact distance as its radius, not the label's value.
			if (distance < 700) {
				model.setDistance_index( 0);
				mView.distanceBtn.setText("500m");
			} else if (distance < 1500) {
				model.setDistance_index( 1);
				mView.distanceBtn.setText("1km");
			} else if (distance < 3000) {
				model.setDistance_index( 2);
				mView.distanceBtn.setText("2km");
			} else if (distance < 8000) {
				model.setDistance_index( 3);
				mView.distanceBtn.setText("5km");
			} else {
				model.setDistance_index( 4);
				mView.distanceBtn.setText("全市");
			}
			mView.getListview().clearData();
			// 清空list数据源
			if (model.getDataList() != null && model.getDataList().size() > 0)
				model.getDataList().clear();

			model.setLat( lat);
			model.setLng( lon);
			model.setRadius( distance);
			// Reverse geocoding only refreshes the city name; this method sends no search request
			// itself.
			geoHelper.getAddress(lat, lon);

		}

		@Override
		public void onScreenBttonClick(int type) {
			ScreenInfo info;
			// Dialog types are 101 for category, 102 for distance and 103 for order;
			// popViewItemClickResultListener switches on the same codes.
			switch (type) {
			case 0:// 距离选项
				info = new ScreenInfo();
				info.setStrings(model.getDistanceArray());
				info.setIndex(model.getDistance_index());
				info.setType( 102);// 距离选项
				mView.showScreenDialog(info, findViewById(R.id.NearSearchView4), popViewItemClickResultListener);
				break;

			case 1:// 分类按钮
				info = new ScreenInfo();
				info.setIndex( model.getType_index());
				info.setType( 101);
				mView.showTypeScreenDialog(info, findViewById(R.id.NearSearchView4), popViewItemClickResultListener, categoryController,
						model.getCategoryId());
				break;
			case 2:// 排序方式选项
				info = new ScreenInfo();
				info.setStrings( model.getOrderArray());
				info.setIndex( model.getOrder_index());
				info.setType( 103);// 排序选项
				mView.showScreenDialog(info, findViewById(R.id.NearSearchView4), popViewItemClickResultListener);
				break;

			default:
				break;
			}

		}

		@Override
		public void onInfoWindowClick() {
			// Reads the item stored by onMarkerClick, so a marker must have been clicked first;
			// city name and area code are added only when non-empty.
			Intent intent1 = new Intent(NearSearchViewActivity4.this, ShopDetailActivity.class);
			intent1.putExtra("CompanyDetail", model.getClickiteminfo().getId());

			intent1.putExtra("Tel", model.getClickiteminfo().getTel());
			intent1.putExtra("Address", model.getClickiteminfo().getAddress());
			intent1.putExtra("Name", model.getClickiteminfo().getName());
			intent1.putExtra("Intro", model.getClickiteminfo().getIntro());
			intent1.putExtra("Lat", model.getClickiteminfo().getbLat());
			intent1.putExtra("Lng", model.getClickiteminfo().getbLng());
			if (!TextUtils.isEmpty(model.getCityname())) {
				intent1.putExtra("cityName", model.getCityname());
			}
			if (!TextUtils.isEmpty(model.getAreacode())) {
				intent1.putExtra("areaCode", model.getAreacode());
			}
			startActivity(intent1);
		}

		@Override
		public void onMarkerClick(BeanSearchCompanyListItem info, double x, double y) {
			model.setClickiteminfo(info);
		}

		@Override
		public void onGridViewItemClick() {
			// Redraws the user's own position marker from myLat/myLon, not from the search centre.
			mView.addCurrentAddress(model.getMylat(), model.getMylon());
		}

		@Override
		public void onListViewItemClick(BeanSearchCompanyListItem bean) {
			// Same extras as onInfoWindowClick, plus the item's source.
			Intent z = new Intent(NearSearchViewActivity4.this, ShopDetailActivity.class);
			z.putExtra("CompanyDetail", bean.getId());
			z.putExtra("Tel", bean.getTel());
			z.putExtra("Address", bean.getAddress());
			z.putExtra("Name", bean.getName());
			z.putExtra("Intro", bean.getIntro());
			z.putExtra("Lat", bean.getbLat());
			z.putExtra("Lng", bean.getbLng());
			if (!TextUtils.isEmpty(model.getCityname())) {
				z.putExtra("cityName", model.getCityname());
			}
			if (!TextUtils.isEmpty(model.getAreacode())) {
				z.putExtra("areaCode", model.getAreacode());
			}

			z.putExtra("Source", bean.getSrc());
			startActivity(z);
		}

		@Override
		public void onInputClick() {
			Intent in = new Intent(NearSearchViewActivity4.this, NearInputActivity.class);
			Bundle b = new Bundle();
			// Passes the user's own position, not the search centre, and passes the category id
			// only when one is set.
			b.putDouble("GLAT", model.getMylat());
			b.putDouble("GLNG", model.getMylon());
			if (!TextUtils.isEmpty(model.getCategoryId())) {
				b.putString("categoryId",model.getCategoryId() );
			}
			in.putExtras(b);
			startActivity(in);
		}

		@Override
		public void onVoiceClick() {
			Intent in = new Intent(NearSearchViewActivity4.this, NearInputActivity.class);
			Bundle b = new Bundle();
			b.putDouble("GLAT", model.getMylat());
			b.putDouble("GLNG", model.getMylon());
			in.putExtras(b);
			// Differs from onInputClick by the SHOWDIALOG flag and by not passing a category id.
			in.putExtra("SHOWDIALOG", true);
			startActivity(in);
		}

		@Override
		public void onSearchNearby(BeanSearchCompanyListItem info, boolean switchor) {
			//周边搜索功能
			
			mView.shopNameLayoutVisible = true;
			String name = "";
			// A name that already ends in "附近" only gets "在" prepended; any other name is quoted
			// and wrapped as "在'name'附近".
			if (info.getName().endsWith("附近")) {
				name = "在" + info.getName();
			} else {
				name = "在'" + info.getName() + "'附近";
			}
			mView.getTvshopName().setText(name);
			mView.showListViewHeader(name);
			model.setRadius(2000);
			model.setLat(info.getbLat());
			model.setLng(info.getbLng());
			// switchor decides whether the layout also switches to type 0.
			if (switchor)
				mView.switchLayoutType(0);
			mView.setCameraPosition(info.getbLat(), info.getbLng(), 14);
			mView.distanceBtn.setText("2km");
			model.setDistance_index(2);
			showProgressDialog();
			// Sends the request directly, without getData's readiness checks.
			getDataAround();
		}

		@Override
		public void onGetMyLocation() {
			// The flag makes the next initAfterLocate reset the radius to 2000 m.
			model.setGetlocationClick(true);
			showProgressDialog("定位中...");
			locationHelper.startLocation(NearSearchViewActivity4.this);
		}

		@Override
		public void onMapLongClick(LatLng latlng) {
			// A long press only reverse-geocodes the point; the search centre is not moved here.
			geoHelper.getAddress(latlng.latitude, latlng.longitude);
		}

		@Override
		public void onRefresh() {
			mView.showNodata(false, 0);
			showProgressDialog();
			// Re-arms the 30-second timeout for this refresh.
			startTimerTask();
			if(model.getLat() > 0d){//上一次定住位直接使用
				getData();
			}else{
				locationHelper.startLocation(NearSearchViewActivity4.this);
			}
			
		}
		
		@Override
		public void onAddShop() {
			Intent addShopIntent = new Intent(NearSearchViewActivity4.this, AddShopActivity.class);
			CompanyModel companyModel = new CompanyModel();
			// The new-shop screen is prefilled with the current city and the selected category id
			// and name.
			companyModel.setCity(model.getCityname());//设置城市
			companyModel.setCategorie(model.getfId());
			companyModel.setCategories(model.getCategory());
			addShopIntent.putExtra("companyModel", companyModel);
			startActivity(addShopIntent);
		}
	};

	// 定位接口，完成之后设initAfterLocate
	private LocationHelper.OnLocationResult locationListener = new LocationHelper.OnLocationResult() {

		@Override
		public void onSuccess(double lat, double lon, String areacode, String cityname, String address) {
			// 清空list数据源
			if (model.getDataList() != null && model.getDataList().size() > 0) {
				model.getDataList().clear();
				mView.getListview().setIndex(1);
			}
			// Copies the result into the application-wide coordinates that init reads on later
			// launches.
			MicrolifeApplication.getInstance().lat = lat;
			MicrolifeApplication.getInstance().lon = lon;
			model.setLat(lat);
			model.setLng(lon);
			model.setMyLat(lat);
			model.setMyLon(lon);

			// 记录最后一次定位坐标
			saveLatLon(lat, lon);
			
			mView.setLastRefreshPoint(lat, lon);
			mView.getMap().clear();
			mView.addCurrentAddress(lat, lon);
			model.setCityname( cityname);
			
			LogUtil.v("areacode", areacode);
			model.setAreacode( areacode);

			model.setLocationRetruned(true);
			if (address != null && !TextUtils.isEmpty(address)) {
				initAfterLocate(address);
			}
			// May still send nothing if the categories have not arrived; categoriesResultListener
			// calls getData again when they do.
			getData();

		}

		@Override
		public void onError() {
			hideProgressDialog();
			mView.showMapProgressOrNot(false);
			Toast.makeText(getApplicationContext(), "定位失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			// what = 1 makes the handler show no-data type 2, hide progress and cancel the
			// timeout.
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
			locationHelper.stopLocation();
		}

		@Override
		public void onStartLocate() {
			// Clears the displayed address while a location request is pending.
			mView.setAddress("", 0, 0, model.getFrom());
		}
	};

	// 向上加载更新
	private CustomListView.PreviousListener previousListener = new CustomListView.PreviousListener() {
		@Override
		public void onLoading(int index) {
			// Both paging directions reuse getData; the list view's index, read inside getData,
			// decides which page is requested.
			showPb();
			getData();
		}
	};

	// 向下加载更新
	private CustomListView.NextListener nextListener = new CustomListView.NextListener() {
		@Override
		public void onLoading(int index) {
			showPb();
			getData();
		}
	};

	/**
	 * Applies a chosen filter, clears the shown and stored results, and reloads through getData;
	 * each branch also sets the view's include flag before the reload.
	 */
	FilterView.PopViewItemClickResultListener popViewItemClickResultListener = new FilterView.PopViewItemClickResultListener() {

		@Override
		public void popViewItemClickResultListener(ScreenInfo info) {

			switch (info.getType()) {
			case 101:// 分类选项 通过buttontype来判断返回的是哪个选项
				// A category choice copies the index, fName, fId and category from the dialog,
				// then refreshes the title and button.
				model.setType_index( info.getIndex());
				model.setfName(info.getfName());
				model.setfId(info.getfId());
				model.setCategory( info.getCategory());
				setNavTitleAndBtnText();// 修改标题、分类显示按钮文字
				mView.clearData();
					showPb();
				mView.setNeedInclude(true);
				// 清空list数据源
				if (model.getDataList() != null && model.getDataList().size() > 0)
					model.getDataList().clear();
				getData();
				
				break;
			case 102:// 距离选项
				model.setDistance_index(info.getIndex());
				// The radius comes from the dialog; the button text is looked up in the distance
				// array by the new index.
				model.setRadius(info.getRadius());
				mView.distanceBtn.setText(model.getDistanceArray()[model.getDistance_index()]);
				mView.clearData();
					showPb();
				mView.setNeedInclude(true);
				// 清空list数据源
				if (model.getDataList() != null && model.getDataList().size() > 0)
					model.getDataList().clear();
				getData();
				break;
			case 103:// 排序选项
				model.setOrder_index( info.getIndex());

				// Indexes 0, 1 and 2 map to order codes "0", "1" and "2". Any other index keeps
				// the previous order code while still choosing that array entry for the button.
				switch (model.getOrder_index()) {
				case 0:
					model.setOrder("0");
					break;
				case 1:
					model.setOrder("1");
					break;
				case 2:// 距离
					model.setOrder("2");
					break;
				default:
					break;
				}
				mView.clearData();
				 showPb();
				mView.setNeedInclude(true);
				// 清空list数据源
				if (model.getDataList() != null && model.getDataList().size() > 0)
					model.getDataList().clear();
				getData();
				// The button text is set after getData has been called and does not affect the
				// request.
				mView.orderBtn.setText(model.getOrderArray()[model.getOrder_index()]);
				break;

			}
		}
	};

	private GeocoderHelper.OnReGeoCodeSearchedListener reGeoCodeSearchedListener = new GeocoderHelper.OnReGeoCodeSearchedListener() {

		@Override
		public void onSuccess(String address, String cityName) {
			// The full city name goes to the info display before it is shortened for the model.
			mView.showLongClickInfo(address, cityName);
			// 根据城市取"市"前面的字串
			if (cityName.contains("市")) {
				// For example "杭州市" becomes "杭州"; a name without the character stays whole.
				cityName = cityName.substring(0, cityName.indexOf("市"));
			}
			// The shortened name later feeds the city parameter of search requests and the
			// shop-detail extras.
			model.setCityname(cityName);

			Log.e("luan", cityName);
		}

		@Override
		public void onError() {

		}

		@Override
		public void onNoResult() {
			Log.v("reGeoCode","no result");
		}
	};

	private NearSearchViewController.OnNearSearchDataResultListener searchResultDataListener = new NearSearchViewController.OnNearSearchDataResultListener() {
		@Override
		public void getDataSuccess(List<BeanSearchCompanyListItem> list, Object object) {
	
			// what = 2 only hides progress and cancels the timeout in the handler; the list itself
			// is filled here.
			mView.showNodata(false, 0);
			mView.getListview().setVisibility(View.VISIBLE);
			Message m = new Message();
			m.what = 2;
			handler.sendMessage(m);
			// A non-empty list is stored, drawn, and reported to the list with its size. An empty
			// list shows no-data type 1. A null list on a later page reports a load-more error; on
			// page 1 it clears map and list and shows no-data type 1.
			if (list != null) {
				if (list.size() > 0) {
					model.setDataList( list);
					mView.setListData(model.getDataList(), model.getLat(), model.getLng(), model.getMylat(),
							model.getMylon());
					mView.getListview().LoadingComplete(list.size());
				} else {
					mView.showNodata(true, 1);
				}

			} else {
				if (mView.getListview().getIndex() > 1) {// 获取下一页数据时
					showMyToast("获取更多数据失败");
					mView.getListview().LoadingMoreError();
				} else {//第一页的错误
					mView.clearData();
					mView.getMap().clear();
					mView.showNodata(true, 1);
					mView.addMyLongClick();
					mView.getListview().LoadingComplete(0);
				}

				// 显示我的位置infowindow
				mView.addCurrentAddress(model.getMylat(), model.getMylon());
			}

		}

		@Override
		public void getDataError() {
			// Unlike a null result, a request failure on page 1 shows no-data type 2, the same
			// type used by the timeout and by a location failure.
			mView.getListview().setVisibility(View.VISIBLE);
			Message m = new Message();
			m.what = 2;
			handler.sendMessage(m);
			// 显示我的位置infowindow
			mView.addCurrentAddress(model.getMylat(), model.getMylon());
			if (mView.getListview().getIndex() > 1) {// 获取下一页数据时
				showMyToast( "获取更多数据失败");
				mView.getListview().LoadingMoreError();
			} else {
				mView.clearData();
				mView.getMap().clear();
				mView.addCurrentAddress(model.getMylat(), model.getMylon());

					mView.showNodata(true, 2);
					mView.getListview().LoadingComplete(0);
			}			
		}
	};

	private NearSearchViewController.OnGetAllCategoriesListener categoriesResultListener = new NearSearchViewController.OnGetAllCategoriesListener() {

		@Override
		public void getCategoriesSuccess(List<BeanSearchMainAll> list) {
			// A null or empty list leaves the category fields unset but still marks the categories
			// as returned, so the search goes ahead without them.
			if (list != null && list.size() > 0) {
				categoryController = new CategoryController(list);
				model.setAllcategories( list);
				// Resolves the category id from the extras, which may be empty, into fId, fName,
				// category and the dialog index.
				CategoryArrayInfo arrayInfo = categoryController.getCategoryInfo(model.getCategoryId());
				Log.v("arrayinfo", arrayInfo.getfName());
				model.setfId( arrayInfo.getFid());
				model.setfName( arrayInfo.getfName());
				model.setCategory( arrayInfo.getCategory());
				model.setType_index( arrayInfo.getIndex());
				setNavTitleAndBtnText();
			}
			model.setCategoriesReturned( true);
			getData();

		}

		@Override
		public void onNoCategories() {
			// Once this is set, every later getData call posts what = 4 instead of searching.
			noCategory = true;
			hideProgressDialog();
			mView.showMapProgressOrNot(false);
			Message m = new Message();
			m.what = 4;
			handler.sendMessage(m);
		}
	};

	/**
	 * Created on the main thread by the field initialiser, so messages posted from the timer
	 * thread are handled there. Codes: 1 from the timeout or a location error, 2 from search
	 * results, 4 from a category failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mView.showNodata(true, 2);
				break;
			case 4:
				mView.showNodata(true, 1);
				break;
			}
			// Every message, whatever its code, ends the wait: progress indicators are hidden and
			// the timeout is cancelled.
			mView.showMapProgressOrNot(false);
			hideProgressDialog();
			if (model.task != null) {
				model.task.cancel();
			}
			super.handleMessage(msg);
		}
	};
}
