/*
 * Shows nearby businesses on a map and in a paged list around a centre point, with distance,
 * category and order filters. Startup reads intent extras into the shared model. It then takes its
 * position from a company bean, a recent app-wide fix or a fresh location request, and fetches
 * categories at the same time. getData sends a search only once both the location and category
 * flags are set, so whichever callback finishes second triggers the first query. Filters, paging,
 * refresh and nearby searches all update the model and call getData. Results and failures post to
 * the handler, which hides progress and cancels the 30-second timeout task that startTimerTask
 * schedules.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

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
import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class NearSearchViewActivity4 extends BaseActivity {
	/**
	 * Custom view holding the map, list, filter buttons and title; the activity writes its public
	 * fields (move_state, distanceBtn, typeBtn, titleTV, listview) directly.
	 */
	private NearSearchView4 mView;
	private static final String TAG = "NearSearchViewActivity4";
	private NearSearchViewController controller;
	/**
	 * Created at the end of init; used for reverse geocoding after map moves and long clicks.
	 */
	private GeocoderHelper geoHelper;
	private LocationHelper locationHelper;
	/**
	 * Stays null until the categories call returns a non-empty list; the category filter dialog
	 * receives it as is.
	 */
	private CategoryController categoryController;
	/**
	 * Mutable search state read and written by every callback: centre and own coordinates, radius,
	 * filter indexes, category fields, the two readiness flags, and the timeout timer and task.
	 */
	private NearSearchViewModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ferner);
		// Keeps the soft keyboard hidden when the screen opens, since text input happens in
		// NearInputActivity.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init(savedInstanceState);
	}

	/**
	 * Order matters: the view must be found before showPb reads its layout type, and the model
	 * must exist before doNewIntent fills it from the extras.
	 */
	private void init(Bundle savedInstanceState) {
		mView = (NearSearchView4) findViewById(R.id.NearSearchView4);

		showPb();

		locationHelper = new LocationHelper(this);
		controller = new NearSearchViewController();
		locationHelper.setOnLocationResultListener(locationListener);
		mView.initMapView(savedInstanceState,locationHelper);
		// Moves the camera to the last saved point before any fix arrives, so the map does not
		// open at a default position.
		getsaveLatLon();

		mView.setOnNearSearchViewListener(mViewListener);

		mView.listview.setonLoadingNextListener(nextListener);
		mView.listview.setonLoadingPreviousListener(previousListener);

		model = new NearSearchViewModel();

		// Applies the launch extras (title, search key, category, status), which set from, radius
		// and distance index before the location branch below reads them.
		doNewIntent(getIntent());

		// 只有最近在看隐藏定位
		if (model.getFrom() == 1) {
			// Uses the company's own coordinates only when both are positive; otherwise it falls
			// back to the application's last known city and position.
			if (model.getBeanCompanyDetailInfo().getgLat() > 0
					&& model.getBeanCompanyDetailInfo().getgLng() > 0) {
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
			// Marks the location as ready without a GPS request; getData below still sends nothing
			// until the categories callback also sets its flag and calls getData again.
			model.setLocationRetruned(true);
			mView.move_state = 1;
			mView.setAddress(model.getBeanCompanyDetailInfo().getName(),
					model.getBeanCompanyDetailInfo().getgLat(),
					model.getBeanCompanyDetailInfo().getgLng(),
					1);
			getData();
		} else {
			if (model.getFrom() == 2) {
				showPb();
			}
			// Reuses the app-wide fix when both coordinates exceed 1 and it is under 5*60*1000 =
			// 300000 ms old. For example, a fix taken 240000 ms ago is reused, while one taken
			// 360000 ms ago falls through to a new location request.
			if (MicrolifeApplication.getInstance().lat > 1
					&& MicrolifeApplication.getInstance().lon > 1
					&& MicrolifeApplication.getInstance().lastLocationTime != null
					&& (new Date().getTime() - MicrolifeApplication.getInstance().lastLocationTime
									.getTime()) < 5 * 60 * 1000) {
				model.setLat(MicrolifeApplication.getInstance().lat);
				model.setLng(MicrolifeApplication.getInstance().lon);
				model.setMyLat(MicrolifeApplication.getInstance().lat);
				model.setMyLon(MicrolifeApplication.getInstance().lon);
				saveLatLon(MicrolifeApplication.getInstance().lat,
								MicrolifeApplication.getInstance().lon);
				mView.setLastRefreshPoint(MicrolifeApplication.getInstance().lat,
						MicrolifeApplication.getInstance().lon);
				// Clearing the map removes every marker, so the own-position marker is added again
				// straight after.
				mView.getMap().clear();
				mView.addCurrentAddress(MicrolifeApplication.getInstance().lat,MicrolifeApplication.getInstance().lon);
				model.setCityname(MicrolifeApplication.getInstance().localCityName);
				model.setAreacode(MicrolifeApplication.getInstance().AreaCode);
				model.setLocationRetruned(true);
				// initAfterLocate only resets the page, radius and camera; the data request still
				// comes from the categories callback.
				if (MicrolifeApplication.getInstance().address != null &&
						!TextUtils.isEmpty(MicrolifeApplication.getInstance().address)) {
					initAfterLocate(MicrolifeApplication.getInstance().address);
				}
			} else {
				// Asynchronous; locationListener.onSuccess later fills the model and calls
				// getData.
				locationHelper.startLocation(NearSearchViewActivity4.this);
			}
		}

		// The category result sets the second readiness flag and calls getData.
		controller.getAllCategories(this, categoriesResultListener);

		geoHelper = new GeocoderHelper(this);
		geoHelper.setOnReGeoCodeSearchedListener(reGeoCodeSearchedListener);

		// 启动超时计时
		startTimerTask();
	}

	// 地图视图代理监听
	private NearSearchView4.OnNearSearchViewListener mViewListener = new NearSearchView4.OnNearSearchViewListener() {
		@Override
		public void onListViewItemClick(BeanSearchCompanyListItem bean) {
			Intent intent = new Intent(NearSearchViewActivity4.this,ShopDetailActivity.class);
			intent.putExtra("CompanyDetail", bean.getId());
			intent.putExtra("Tel", bean.getTel());
			intent.putExtra("Address", bean.getAddress());
			intent.putExtra("Name", bean.getName());
			intent.putExtra("Intro", bean.getIntro());
			intent.putExtra("Lat", bean.getbLat());
			intent.putExtra("Lng", bean.getbLng());
			// cityName and areaCode are added only when non-empty, so the detail screen sees them
			// as absent rather than empty.
			if (!TextUtils.isEmpty(model.getCityname())) {
				intent.putExtra("cityName", model.getCityname());
			}
			if (!TextUtils.isEmpty(model.getAreacode())) {
				intent.putExtra("areaCode", model.getAreacode());
			}
			intent.putExtra("Source", bean.getSrc());
			startActivity(intent);
		}

		@Override
		public void onInputClick() {
			Intent intent = new Intent(NearSearchViewActivity4.this,NearInputActivity.class);
			Bundle bundle = new Bundle();
			// Passes the user's own position (myLat/myLon), not the current map centre.
			bundle.putDouble("GLAT", model.getMylat());
			bundle.putDouble("GLNG", model.getMylon());
			if (!TextUtils.isEmpty(model.getCategoryId())) {
				bundle.putString("categoryId", model.getCategoryId());
			}
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onVoiceClick() {
			Intent intent = new Intent(NearSearchViewActivity4.this,NearInputActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("GLAT", model.getMylat());
			bundle.putDouble("GLNG", model.getMylon());
			intent.putExtras(bundle);
			intent.putExtra("SHOWDIALOG", true);
			startActivity(intent);
		}

		@Override
		public void onScreenBttonClick(int index) {
			// Index 0 opens distance (type 102), 1 category (type 101) and 2 order (type 103); the
			// type code selects the branch in popViewItemClickResultListener.
			switch (index) {
			case 0:
				ScreenInfo distance_info = new ScreenInfo();
				distance_info.setStrings(model.getDistanceArray());
				distance_info.setIndex(model.getDistance_index());
				distance_info.setType(102);
				mView.showScreenDialog(distance_info,findViewById(R.id.NearSearchView4),popViewItemClickResultListener);
				break;
			case 1:
				ScreenInfo type_info = new ScreenInfo();
				type_info.setIndex(model.getType_index());
				type_info.setType(101);
				// The category dialog gets no string array; it builds its entries from
				// categoryController, which is null until categories have loaded.
				mView.showTypeScreenDialog(type_info,findViewById(R.id.NearSearchView4),
						popViewItemClickResultListener,categoryController,model.getCategoryId());
				break;
			case 2:
				ScreenInfo order_info = new ScreenInfo();
				order_info.setStrings(model.getOrderArray());
				order_info.setIndex(model.getOrder_index());
				order_info.setType(103);
				mView.showScreenDialog(order_info,findViewById(R.id.NearSearchView4),popViewItemClickResultListener);
				break;
			default:
				break;
			}
		}

		public void onGridViewItemClick() {
			mView.addCurrentAddress(model.getMylat(),model.getMylon());
		};

		@Override
		public void onSearchNearby(BeanSearchCompanyListItem bean,
				boolean switchLayout) {
			mView.shopNameLayoutVisible = true;
			String nearbyStr;
			// The label becomes the name prefixed with the Chinese "at" marker; when the name does
			// not already end with the nearby suffix, the name is also quoted and the suffix
			// appended.
			if (bean.getName().endsWith("附近")) {
				nearbyStr = "在" + bean.getName();
			} else {
				nearbyStr = "在" + "'" + bean.getName() + "'"
						+ "附近";
			}
			mView.getTvshopName().setText(nearbyStr);
			mView.showListViewHeader(nearbyStr);
			// A nearby search always uses a 2000 m radius and distance index 2, which matches the
			// "2km" label set below. The centre moves to the business, while the user's own
			// coordinates stay unchanged.
			model.setRadius(2000); // 2km
			model.setLat(bean.getbLat());
			model.setLng(bean.getbLng());
			if (switchLayout) {
				mView.switchLayoutType(0);
			}
			mView.setCameraPosition(bean.getbLat(), bean.getbLng(), 14);
			mView.distanceBtn.setText("2km");
			model.setDistance_index(2);
			showProgressDialog();
			getData();

		}

		@Override
		public void onGetMyLocation() {
			// The flag tells initAfterLocate to reset the radius to 0 (city-wide) after the fix,
			// and it clears the flag afterwards.
			model.setGetlocationClick(true);
			showProgressDialog("定位中...");
			locationHelper.startLocation(NearSearchViewActivity4.this);
		}

		@Override
		public void onRefresh() {
			mView.showNodata(false, 0);
			showProgressDialog();
			startTimerTask();
			// A positive latitude is taken as proof that a position exists; otherwise the search
			// waits for a new fix.
			if (model.getLat() > 0) {
				getData();
			} else {
				locationHelper.startLocation(NearSearchViewActivity4.this);
			}
		}

		@Override
		public void onMapChanged(double latitude, double longtitude, int radius) {
			LogUtil.d(TAG, "onMapChangedlat:" + latitude + ",lon:" + longtitude
					+ ",distance:" + radius);
			// The map radius is bucketed only for the button label and index. For example, 1200
			// gives index 1 ("1km"), 5000 gives index 3 ("5km") and 8000 or more gives index 4
			// (whole city). The raw radius, not the bucket value, is stored for the query.
			if (radius < 700) {
				model.setDistance_index(0);
				mView.distanceBtn.setText("500m");
			} else if (radius < 1500) {
				model.setDistance_index(1);
				mView.distanceBtn.setText("1km");
			} else if (radius < 3000) {
				model.setDistance_index(2);
				mView.distanceBtn.setText("2km");
			} else if (radius < 8000) {
				model.setDistance_index(3);
				mView.distanceBtn.setText("5km");
			} else {
				model.setDistance_index(4);
				mView.distanceBtn.setText("全市");
			}
			// Only clears the list and stores the new centre and radius; no request is made here,
			// so the next getData call uses them.
			mView.getListview().clearData();
			if (model.getDataList() != null && model.getDataList().size() > 0) {
				model.getDataList().clear();
			}
			model.setLat(latitude);
			model.setLng(longtitude);
			model.setRadius(radius);
			geoHelper.getAddress(latitude, longtitude);
		}

		@Override
		public void onInfoWindowClick() {
			Intent intent = new Intent(NearSearchViewActivity4.this, ShopDetailActivity.class);
			// Relies on onMarkerClick having stored a bean first; unlike the list-item click, no
			// Source extra is passed.
			intent.putExtra("CompanyDetail", model.getClickiteminfo().getId());
			intent.putExtra("Tel", model.getClickiteminfo().getTel());
			intent.putExtra("Address", model.getClickiteminfo().getAddress());
			intent.putExtra("Name", model.getClickiteminfo().getName());
			intent.putExtra("Intro", model.getClickiteminfo().getIntro());
			intent.putExtra("Lat", model.getClickiteminfo().getbLat());
			intent.putExtra("Lng", model.getClickiteminfo().getbLng());
			if (!TextUtils.isEmpty(model.getCityname())) {
				intent.putExtra("cityName", model.getCityname());
			}
			if (!TextUtils.isEmpty(model.getAreacode())) {
				intent.putExtra("areaCode", model.getAreacode());
			}
			startActivity(intent);
		}

		@Override
		public void onMarkerClick(BeanSearchCompanyListItem bean, double lat,
				double lon) {
			model.setClickiteminfo(bean);
		}

		@Override
		public void onMapLongClick(LatLng latlng) {
			// The result arrives in reGeoCodeSearchedListener, which shows the address and stores
			// the city name.
			geoHelper.getAddress(latlng.latitude, latlng.longitude);
		}

		@Override
		public void onBack() {
			onBackPressed();
		}

	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Defaults to city-wide (radius 0, index 4), then lets extras override. Model fields whose
	 * keys are absent keep their earlier values, which matters when this runs again from
	 * onNewIntent.
	 */
	private void doNewIntent(Intent intent) {
		if (intent != null) {
			model.setRadius(0);
			model.setDistance_index(4);
			mView.distanceBtn.setText("全市");
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("title")) {
					model.setNav_title(bundle.getString("title"));
					mView.titleTV.setText(bundle.getString("title"));
				}
				// A keyword search forces a 5 km radius (index 3, matching the "5km" label), sets
				// from to 3 and sets order "0".
				if (bundle.containsKey("searchKey")) {
					mView.distanceBtn.setText("5km");
					mView.setNeedInclude(true);
					model.setDistance_index(3);
					model.setFrom(3);
					model.setRadius(5 * 1000);// 5km
					model.setOrder("0");
					model.setSearchKey(bundle.getString("searchKey"));
					model.setNav_title(model.getSearchKey());
					mView.typeBtn.setText("所有分类");
				}
				if (bundle.containsKey("categoryId")) {
					model.setCategoryId(bundle.getString("categoryId"));
					Log.e("categoryId", model.getCategoryId());
				}
				if (bundle.containsKey("status")) {
					model.setStatus(bundle.getString("status"));
					mView.typeBtn.setText("所有分类");
				}
			} else {
				mView.titleTV.setText("所有分类");
			}
			// With no keyword, category or status, and from not 1, the view switches to layout
			// type 1 and skips the include.
			if (TextUtils.isEmpty(model.getSearchKey())
					&& TextUtils.isEmpty(model.getCategoryId())
					&& TextUtils.isEmpty(model.getStatus())
					&& model.getFrom() != 1) {
				mView.setNeedLoadInclude(false);
				mView.switchLayoutType(1);
			}
			// A keyword overrides any title extra in the title bar.
			if (!TextUtils.isEmpty(model.getSearchKey())) {
				mView.titleTV.setText(model.getSearchKey());
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-applies the extras only; no new search is started here.
		doNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mView != null && mView.getmMapView() != null) {
			mView.getmMapView().onResume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the pending timeout stops it from posting a failure message while the screen
		// is not visible.
		if (model.task != null) {
			model.task.cancel();
		}
		if (mView != null && mView.getmMapView() != null) {
			mView.getmMapView().onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mView != null && mView.getmMapView() != null) {
			mView.getmMapView().onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(model.task != null){
			model.task.cancel();
		}

		// Tears down the image loader, then the map view and every marker the view still holds.
		ImageloadMgr.from(this).destoryLoader();

		if (mView != null && mView.getmMapView() != null) {
			mView.getmMapView().onDestroy();
			if (mView.getMyMarker() != null) {
				mView.getMyMarker().destroy();
			}
			if (mView.getMarkers() != null && mView.getMarkers().size() != 0) {
				for (Marker marker : mView.getMarkers()) {
					marker.destroy();
				}
			}
		}

	}

	/**
	 * 获取数据
	 * 
	 * */
	private void getData() {
		mView.hideInfoWindow();
		mView.showMapProgressOrNot(true);
		mView.nodata.setVisibility(View.GONE);

		if (model.getLocationRetruned() && model.getCategoriesReturned()) {
			HttpSearchAction httpSearchAction = new HttpSearchAction();
			httpSearchAction.setCategory(model.getCategory()); // 分类名
			httpSearchAction.setCateId(model.getfId());		//系统标记的分类Id
			httpSearchAction.setCurrentPage(mView.getListview().getIndex());
			httpSearchAction.setLat(Double.toString(model.getLat()));
			httpSearchAction.setLng(Double.toString(model.getLng()));
			httpSearchAction.setFname(model.getfName());
			httpSearchAction.setStatus(model.getStatus());
			httpSearchAction.setRadius(model.getRadius());
			httpSearchAction.setSearchKey(model.getSearchKey());
			httpSearchAction.setBooking(0);
			Log.v("Category",model.getCategory()+":category");
			if (httpSearchAction.getStatus().equals("1")
					|| httpSearchAction.getStatus().equals("2")) {
				httpSearchAction.setEachSize("10");
			} else {
				httpSearchAction.setEachSize("10");
			}
			mView.listview.setEachSize(10);
			httpSearchAction.setFrom(0);
			httpSearchAction.setOrder(model.getOrder());
			// from 1 sends the model city and the company bean's city code. from 2 marks a booking
			// search and, for skip type "2", uses the hotel area, city and (when both are
			// non-empty) hotel coordinates. All other cases send the located city and area code.
			if (model.getFrom() == 1) // 从最近在看进来
			{
				httpSearchAction.setFrom(1);
				httpSearchAction.setCity(model.getCityname());
				httpSearchAction.setCatyComd(model.getBeanCompanyDetailInfo().getCity());
			} else if (model.getFrom() == 2) // 从酒店附近进来
			{
				httpSearchAction.setFrom(2);
				httpSearchAction.setEachSize("10");
				httpSearchAction.setBooking(1);
				mView.listview.setEachSize(10);
				if (model.getHotelSkipType().equals("1")) {
					httpSearchAction.setCity(model.getCityname());
					httpSearchAction.setCatyComd(model.getAreacode());
				} else if (model.getHotelSkipType().equals("2")) {
					httpSearchAction.setCatyComd(model.getHotelArea());
					httpSearchAction.setCity(model.getHotelCity());
					if (!TextUtils.isEmpty(model.getHotelLat())
							&& !TextUtils.isEmpty(model.getHotelLon())) {
						httpSearchAction.setLat(model.getHotelLat());
						httpSearchAction.setLng(model.getHotelLon());
					}
				}
			} else {
				httpSearchAction.setCity(model.getCityname());
				httpSearchAction.setCatyComd(model.getAreacode());
			}
			controller.getSearchResultData(httpSearchAction, this, searchResultDataListener);
		}
	}

	/**
	 * The blocking dialog is shown only in layout type 1; in other layouts, getData's map spinner
	 * is the only progress indicator.
	 */
	private void showPb() {
		if (mView.getShowTypeLayout() == 1) {
			showProgressDialog();
		}

	}

	/**
	 * 分类筛选后的事件监听
	 * 
	 * **/
	FilterView.PopViewItemClickResultListener popViewItemClickResultListener = new FilterView.PopViewItemClickResultListener() {
		public void popViewItemClickResultListener(ScreenInfo screenInfo) {
			switch (screenInfo.getType()) {
			case 101:
				model.setType_index(screenInfo.getIndex());
				model.setfName(screenInfo.getfName());
				model.setfId(screenInfo.getfId());
                model.setCategory(screenInfo.getCategory());
				setNavTitleAndBtnText();
				mView.clearData();
				showPb();
				mView.setNeedInclude(true);
				if (model.getDataList() != null && model.getDataList().size() > 0) {
					model.getDataList().clear();
				}
				getData();
				break;
			case 102:
				model.setDistance_index(screenInfo.getIndex());
				model.setRadius(screenInfo.getRadius());
				// The label indexes the distance array with the chosen index, so the dialog's
				// index must lie within that array.
				mView.distanceBtn.setText(model.getDistanceArray()
						[model.getDistance_index()]);
				mView.clearData();
				showPb();
				mView.setNeedInclude(true);
				if (model.getDataList() != null && model.getDataList().size() > 0) {
					model.getDataList().clear();
				}
				getData();
				break;
			case 103:
				model.setOrder_index(screenInfo.getIndex());
				// Order indexes 0 to 2 map to the same strings "0" to "2"; any other index leaves
				// the previous order unchanged.
				switch (model.getOrder_index()) {
				case 0:
					model.setOrder("0");
					break;
				case 1:
					model.setOrder("1");
					break;
				case 2:
					model.setOrder("2");
					break;
				default:
					break;
				}
				mView.clearData();
				showPb();
				mView.setNeedInclude(true);
				if (model.getDataList() != null && model.getDataList().size() > 0) {
					model.getDataList().clear();
				}
				getData();
				mView.orderBtn.setText(model.getOrderArray()[model.getOrder_index()]);
				break;
			}
		}
	};

	/**
	 * Button text prefers the category name, then fName, then the all-categories label. The
	 * navigation title changes only when there is neither a status nor a keyword, so keyword and
	 * status titles are kept.
	 */
	public void setNavTitleAndBtnText() {
		if (!TextUtils.isEmpty(model.getCategory())) {
			model.setBtnText(model.getCategory());
			if (TextUtils.isEmpty(model.getStatus())
					&& TextUtils.isEmpty(model.getSearchKey())) {
				model.setNav_title(model.getCategory());
			}
		} else if (!TextUtils.isEmpty(model.getfName())) {
			model.setBtnText(model.getfName());
			if (TextUtils.isEmpty(model.getStatus())
					&& TextUtils.isEmpty(model.getSearchKey())) {
				model.setNav_title(model.getfName());
			}
		} else {
			model.setBtnText("所有分类");
			if (TextUtils.isEmpty(model.getStatus())
					&& TextUtils.isEmpty(model.getSearchKey())) {
				model.setNav_title("所有分类");
			}
		}
		mView.typeBtn.setText(model.getBtnText());
		mView.titleTV.setText(model.getNav_title());
	}

	/**
	 * Stores the point as a single "lat,lon" string in the private "Location" preferences; for
	 * example, 31.2 and 121.5 become "31.2,121.5". commit writes synchronously.
	 */
	public void saveLatLon(double lat, double lon) {
		SharedPreferences sp = getSharedPreferences("Location", MODE_PRIVATE);
		if (sp.contains("LatLng")) {
			sp.edit().remove("LatLng").commit();
			sp.edit().putString("LatLng",lat + "," + lon).commit();
		} else {
			sp.edit().putString("LatLng",lat + "," + lon).commit();
		}
	}

	/**
	 * Splits the saved string on the comma and parses both halves; a parse failure is ignored and
	 * leaves the camera unchanged. With nothing saved, it only sets zoom 14.
	 */
	public void getsaveLatLon() {
		mView.move_state = 1;
		SharedPreferences sp = getSharedPreferences(
				"Location", MODE_PRIVATE);
		if (sp.contains("LatLng")) {
			String[] LatLng = sp.getString("LatLng", "0,0").split(",");
			try {
				mView.setCameraPosition(Double.parseDouble(LatLng[0]),Double.parseDouble(LatLng[1]), 14);
			} catch (Exception e) {
			}

		} else {
			mView.getMap().moveCamera(CameraUpdateFactory.zoomTo(14));
		}

	}

	/**
	 * 定位回调接口
	 * 
	 * 
	 */
	private LocationHelper.OnLocationResult locationListener = new LocationHelper.OnLocationResult() {
		@Override
		public void onSuccess(double Lat, double Lon, String areacode, String cityname, String Address) {
			if (model.getDataList() != null && model.getDataList().size() > 0) {
				model.getDataList().clear();
				mView.getListview().setIndex(1);
			}
			MicrolifeApplication.getInstance().lat = Lat;
			MicrolifeApplication.getInstance().lon = Lon;
			model.setLat(Lat);
			model.setLng(Lon);
			model.setMyLat(Lat);
			model.setMyLon(Lon);
			saveLatLon(Lat, Lon);
			mView.setLastRefreshPoint(Lat, Lon);
			// After this clear, the own-location marker is added again on the next line.
			mView.getMap().clear();	//删除包括定位图标在内的所有标记
			mView.addCurrentAddress(Lat, Lon);
			model.setCityname(cityname);
			LogUtil.v("areacode", areacode);
			model.setAreacode(areacode);
			model.setLocationRetruned(true);

			if (Address != null && !TextUtils.isEmpty(Address)) {
				initAfterLocate(Address);
			}
			getData();
		}

		@Override
		public void onError() {
			hideProgressDialog();
			Toast.makeText(getApplicationContext(), "定位失败，请检查网络后重试",
					Toast.LENGTH_SHORT).show();
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			locationHelper.stopLocation();
		}

		@Override
		public void onStartLocate() {
			mView.setAddress("", 0, 0, model.getFrom());
		}
	};

	/**
	 * Resets paging and cached data. from values other than 1, 2 and 3 search city-wide, and a "my
	 * location" tap always resets the radius to 0. The map then moves to the model centre.
	 */
	public void initAfterLocate(String address) {
		mView.getListview().setIndex(1);
		if (model.getDataList() != null && model.getDataList().size() > 0) {
			model.getDataList().clear();
		}
		if (model.getFrom() != 1
				&& model.getFrom() != 2
				&& model.getFrom() != 3) {
			model.setRadius(0); // 全市
		}
		if (model.isGetlocationClick()) { // 如果点击了我的位置按钮，修改radius，否则getData()里面会取筛选半径
			model.setRadius(0);
			model.setGetlocationClick(false);
		}
		mView.moveMapToPosition(model.getLat(),model.getLng());
	}

	/**
	 * Both paging listeners simply re-run getData, which reads the page number from the list
	 * view's index.
	 */
	private CustomListView.NextListener nextListener = new CustomListView.NextListener() {
		@Override
		public void onLoading(int currentpage) {
			showPb();
			getData();
		}
	};

	private CustomListView.PreviousListener previousListener = new CustomListView.PreviousListener() {

		@Override
		public void onLoading(int pages) {
			showPb();
			getData();

		}
	};

	/**
	 * 分类结果回调函数
	 * */
	private NearSearchViewController.OnGetAllCategoriesListener categoriesResultListener = new NearSearchViewController.OnGetAllCategoriesListener() {

		// Category details are filled only for a non-empty list, but the readiness flag is set in
		// every case, so searching is not blocked when categories are null or empty.
		@Override
		public void getCategoriesSuccess(List<BeanSearchMainAll> list) {

			if (list != null && list.size() > 0) {
				categoryController = new CategoryController(list);

				//保存所有分类信息
				model.setAllcategories(list);
				// Resolves the launch categoryId into fid, fName, category and the dialog index.
				CategoryArrayInfo arrayInfo = categoryController.getCategoryInfo(model.getCategoryId());
				Log.v("arrayinfo",arrayInfo.getfName());
				model.setfId(arrayInfo.getFid());
				model.setfName(arrayInfo.getfName());
				model.setCategory(arrayInfo.getCategory());
				model.setType_index(arrayInfo.getIndex());
				setNavTitleAndBtnText();
			}
			model.setCategoriesReturned(true);
			getData();
		}
	};

	/**
	 * 拿到搜索结果数据的回调函数
	 * */
	private NearSearchViewController.OnNearSearchDataResultListener searchResultDataListener = new NearSearchViewController.OnNearSearchDataResultListener() {
		@Override
		public void getDataSuccess(List<BeanSearchCompanyListItem> list,
				Object object) {
			mView.showNodata(false, 0);
			mView.getListview().setVisibility(View.VISIBLE);

			// Message 2 hides the progress indicators and cancels the timeout without changing the
			// no-data view.
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);

			if (list != null) {
				// A non-empty list is shown and passed to LoadingComplete; an empty list shows
				// no-data type 1.
				if (list.size() > 0) {
					model.setDataList(list);
					mView.setListData(model.getDataList(),
										model.getLat(),
										model.getLng(), 
										model.getMylat(),
										model.getMylon());
					mView.getListview().LoadingComplete(list.size());
				} else {
					mView.showNodata(true, 1);
				}
			} else {
				// A null list beyond page 1 keeps existing items and reports a load-more error. On
				// page 1 it clears the list and map, shows no-data type 1 and enables the map
				// long-click.
				if (mView.getListview().getIndex() > 1) {
					showMyToast("获取更多数据失败");
					mView.getListview().LoadingMoreError();
				} else {
					mView.clearData();
					mView.getMap().clear();
					mView.showNodata(true, 1);
					mView.addMyLongClick();
					mView.getListview().LoadingComplete(0);
				}
				mView.addCurrentAddress(model.getMylat(),model.getMylon());
			}
		}

		@Override
		public void getDataError() {
			mView.getListview().setVisibility(View.VISIBLE);
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
			mView.addCurrentAddress(model.getMylat(), model.getMylon());
			if (mView.getListview().getIndex() > 1) {
				showMyToast("获取更多数据失败");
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

	/**
	 * Created during construction on the main thread, so messages posted from the timer thread are
	 * handled on the UI thread. Every message hides progress and cancels the timeout; only what ==
	 * 1 also shows the failure view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 定位失败或超时
			case 1:
				mView.showNodata(true, 2);
				break;
			}
			mView.showMapProgressOrNot(false);
			hideProgressDialog();
			if(model.task != null){
				model.task.cancel();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Cancels any pending task so only one timeout is active, then schedules a new one, since a
	 * cancelled TimerTask cannot be scheduled again. run executes on the timer's thread and only
	 * posts message 1.
	 */
	private void startTimerTask() {
		if(model.task != null){
			model.task.cancel();
		}
		model.task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		model.timer.schedule(model.task, 30000L); // 30秒超时
	}

	/** 计算列表中每项到当前中心点的距离 */
	protected void calDistance(List<BeanSearchCompanyListItem> list) {
		for (BeanSearchCompanyListItem bean : list) {
			double latA = bean.getgLat();
			double lngA = bean.getgLng();
			double latB = model.getLat();
			double lngB = model.getLng();
			if (latA == 0 || lngA == 0 || latB == 0 || lngB == 0) {
				bean.setDisToUser(null);
				bean.setDisToUserDouble(0.00);
				continue;
			}
			try {
				double distance = DistanceUtil.getDistance(latA, lngA, latB,lngB);
				DecimalFormat df = new DecimalFormat(".#");
				String value;
				if (distance > 10000) {
					value = df.format(distance / 1000) + "km";
				} else {
					value = (int) distance + "m";
				}
				bean.setDisToUser(value);
				bean.setDisToUserDouble(distance);
			} catch (Exception e) {
			}

		}
	}

	// 逆地址解析回调
	private GeocoderHelper.OnReGeoCodeSearchedListener reGeoCodeSearchedListener = new GeocoderHelper.OnReGeoCodeSearchedListener() {

		@Override
		public void onNoResult() {
			Log.v("reGeoCode", "no result");

		}

		// Keeps the city name only up to the first "市". For example, "杭州市" becomes "杭州", and a
		// name without that character is kept whole.
		@Override
		public void onSuccess(String address,String cityName) {
			mView.showLongClickInfo(address,cityName);
			String cityname = "";
			if (cityName.contains("市")) {
				cityname = cityName.substring(0, cityName.indexOf("市"));
			} else {
				cityname = cityName;
			}
			model.setCityname(cityname);
		}

		@Override
		public void onError() {
		}
	};
}
