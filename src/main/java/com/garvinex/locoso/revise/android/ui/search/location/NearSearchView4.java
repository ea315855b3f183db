/*
 * A LinearLayout for a nearby-search screen that swaps between an AMap map page and a result list
 * page, and passes user actions out through OnNearSearchViewListener. The host calls initMapView
 * before anything touches the map, and sets the listener before any clicks, since most handlers
 * call the listener without a null check. setListData then fills the adapter, clears the map and
 * redraws the current-location marker, the long-press marker and one marker per located result.
 * Tapping a marker highlights it (tracked by lastindex) and fills the sliding info panel. A user
 * pan that ends far enough from the last refresh point is debounced through a Timer and a Handler,
 * and then reported as onMapChanged; move_state makes sure that camera moves started by code are
 * not reported.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.customview.CustomListView;
import com.garvinex.locoso.revise.android.ui.food.util.AnimationUtil;
import com.garvinex.locoso.revise.android.ui.search.FilterView;
import com.garvinex.locoso.revise.android.ui.search.NearSearchBitmap2;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.search.controller.CategoryController;
import com.garvinex.locoso.revise.android.ui.search.model.ScreenInfo;
import com.garvinex.locoso.revise.android.ui.search.navigation.BusLineActivity2;
import com.garvinex.locoso.revise.android.ui.search.view.NearSearchResultListAdapter;
import com.garvinex.locoso.revise.android.util.DistanceUtil;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NearSearchView4 extends LinearLayout {
	protected static final String TAG = "onCameraChangeListener";
	/**
	 * Rebuilt from scratch on every includePoints call, so bounds from earlier result sets never
	 * carry over.
	 */
	private LatLngBounds.Builder Bounds;
	/**
	 * switchLayoutType reads this as the page now shown and flips to the other one, so passing the
	 * current value always toggles.
	 */
	private int flag_mode_layout = 0;// 标记当前显示在屏幕上的界面模式0为地图模式,1为列表模式
	/**
	 * Set to 1 just before a camera move started by code. The next onCameraChangeFinish then
	 * resets it to 0 and skips the refresh check. While it is 0, onCameraChange dismisses the
	 * popup.
	 */
	public int move_state = 0;// 非用户行为地图移动,比如用户触发移动地图等操作

	/**
	 * 之前选择的品类
	 */
	private String choosedCategory = "全部";

	/**
	 * 是否需要显示商家名称栏
	 */
	public boolean shopNameLayoutVisible = false;

	/**
	 * Example: 1080 px wide at 2.5 m per pixel gives 1080 * 2.5 / 2 = 1350 m. A pan must end more
	 * than that far from the last refresh point to trigger a reload.
	 */
	private int distance_need_refresh;// 根据屏幕宽和每像素米数算出的刷新距离
	private PopupWindow popup;
	private View convertView;
	/**
	 * Set by the host through setLastRefreshPoint. onCameraChangeFinish measures distance_between
	 * from this point.
	 */
	private double lastrefrsh_lat = 00;
	private double lastrefrsh_lon = 00;
	private DisplayMetrics dm;
	/**
	 * One-shot request: setListData fits the camera to the new results only when this is true,
	 * then clears it.
	 */
	private boolean isNeedInclude = false;
	/**
	 * Computed only in onCameraChangeFinish and compared against distance_need_refresh there.
	 */
	private int distance_between;// 与上一次刷新点的距离
	private Button longclick_nearby;
	private Button longclick_route;
	private ImageView voicebutton;
	private TextView input;
	private LinearLayout shopnamelayout;
	private TextView tvshopName;
	private ProgressBar progress;
	private LinearLayout show;
	private TimerTask task;
	private TextView noinfo;
	private ImageView groupRecord;
	private ImageView nearby_ding;
	private ImageView nearby_vip;

	public TextView getTvshopName() {
		return tvshopName;
	}

	public LinearLayout getShopnamelayout() {
		return shopnamelayout;
	}

	/**
	 * Single click dispatcher for every clickable child, chosen by view id. Apart from backTV,
	 * each branch calls listener without a null check.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_location:
				// Hiding the shop-name bar and list header, then setting move_state, means the
				// camera move that follows to the user's location is not treated as a user pan.
				shopnamelayout.setVisibility(View.GONE);
				hideListViewHeader();
				move_state = 1;
				listener.onGetMyLocation();
				break;
			case R.id.voice_search_image:
				listener.onVoiceClick();
				break;
			case R.id.main_voice_search:
				listener.onInputClick();
				break;
			case R.id.company_map_layout_route:
				// Route planning only works after a long press has created longclickItemInfo.
				// Otherwise the click does nothing.
				if (longclickItemInfo != null) {
					Intent intent = new Intent(getContext(),
							BusLineActivity2.class);
					intent.putExtra("GLAT", longclickItemInfo.getbLat());
					intent.putExtra("GLNG", longclickItemInfo.getbLng());
					intent.putExtra("NAME", longclickItemInfo.getName());
					intent.putExtra("ADDRESS", longclickItemInfo.getName());
					getContext().startActivity(intent);
				}
				break;
			case R.id.relative_zoom_in:
				aMap.animateCamera(CameraUpdateFactory.zoomIn());
				break;
			case R.id.relative_zoom_out:
				aMap.animateCamera(CameraUpdateFactory.zoomOut());
				break;
			case R.id.lin_name:
				gotoDetail();
				break;
			case R.id.search_companylist_list_item_title_tv:
				gotoDetail();
				break;
			case R.id.search_nearby:
				// true marks a search around a tapped result. The long-press branch below passes
				// false for a pressed map point.
				if (clickItemInfo != null) {
					shopnamelayout.setVisibility(View.VISIBLE);
					listener.onSearchNearby(clickItemInfo, true);
				}
				break;
			case R.id.nearby_detail:
				gotoDetail();
				break;
			case R.id.company_map_layout_nearby:
				if (longclickItemInfo != null) {
					shopnamelayout.setVisibility(View.VISIBLE);
					listener.onSearchNearby(longclickItemInfo, false);
				}

				break;
			// The three filter buttons are reported as indices 0, 1 and 2 so the host can open the
			// matching filter.
			case R.id.btn_distance:
				listener.onScreenBttonClick(0);
				break;
			case R.id.btn_type:
				listener.onScreenBttonClick(1);
				break;
			case R.id.btn_order:
				listener.onScreenBttonClick(2);
				break;
			case R.id.add_shop:
				listener.onAddShop();
				break;

			case R.id.backTV:
				if (listener != null) {
					listener.onBack();
				}
				break;
			case R.id.rightTV:
				// The popup is closed before the page switch. Passing the current mode makes
				// switchLayoutType toggle to the other page.
				if (popup.isShowing()) {
					popup.dismiss();
				}
				switchLayoutType(flag_mode_layout);
				break;
			default:
				break;
			}
		}
	};

	protected TextView titleTV;
	private TextView rightTV;
	private TextView backTV;
	private ImageView getlocation;
	private LinearLayout info_title;
	private NearSearchBitmap2 nearSearchBitmap;
	public TextView nodata;
	private LinearLayout containerLayout;
	CustomListView listview;
	View list_shopname;
	private NearSearchResultListAdapter adapter;
	private View nroteView;
	private MapView mMapView;
	private AMap aMap;
	private List<Marker> markers;
	Button distanceBtn;
	Button typeBtn;
	Button orderBtn;
	private OnNearSearchViewListener listener;
	private BeanSearchCompanyListItem clickItemInfo;// 保存点击的item信息
	private RelativeLayout longClick_info;
	private LinearLayout infolayout;
	private LinearLayout nearby_detail;
	private LinearLayout nearby_serch;
	private ImageView nearby_tuan;
	private ImageView nearby_hui;
	private TextView nearby_name;
	private TextView nearby_phone;
	private LinearLayout nearby_lin_name;
	private LinearLayout btn_addshop;
	private View addshopView;
	private RatingBar comment_rating;
	private RatingBar no_rating;
	private LinearLayout zoom_ly;
	private LinearLayout lin_location;
	private View company_map_layout_above;
	private View data_home_page;
	private View nearby_searchresult_list;
	private ProgressBar progressBar;
	private BeanSearchCompanyListItem longclickItemInfo;
	private boolean isLongclickshowing = false;
	private TextView addressText;

	/**
	 * Inflation must come before init, because init finds every child by id inside the inflated
	 * layout.
	 */
	public NearSearchView4(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_nearby, this);
		init(context);

	}

	/**
	 * Same as the one-argument constructor; used when the view is declared in XML.
	 */
	public NearSearchView4(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// 通过inflate方法将刚才定义好的布局文件找进来
		LayoutInflater.from(context).inflate(R.layout.layout_nearby, this);
		init(context);
	}

	public CustomListView getListview() {
		return listview;
	}

	public void setListview(CustomListView listview) {
		this.listview = listview;
	}

	public NearSearchResultListAdapter getAdapter() {
		return adapter;
	}

	public MapView getmMapView() {
		return mMapView;
	}

	/**
	 * Looks up and wires all child views, adds the list header and footer, attaches the adapter
	 * and builds the popup. It ends by showing the list page. The map itself is not set up here;
	 * initMapView does that.
	 */
	private void init(Context context) {
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(mOnClickListener);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("周边搜索");
		rightTV = (TextView) findViewById(R.id.rightTV);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setOnClickListener(mOnClickListener);
		rightTV.setText("地图");
		// 长按
		longClick_info = (RelativeLayout) findViewById(R.id.company_map_layout_above);

		longclick_title = (TextView) findViewById(R.id.company_map_layout_title);
		longclick_address = (TextView) findViewById(R.id.company_map_layout_address);

		longclick_nearby = (Button) findViewById(R.id.company_map_layout_nearby);

		longclick_route = (Button) findViewById(R.id.company_map_layout_route);

		longclick_nearby.setOnClickListener(mOnClickListener);
		longclick_route.setOnClickListener(mOnClickListener);

		// nearby
		nearby_name = (TextView) findViewById(R.id.search_companylist_list_item_title_tv);
		nearby_name.setOnClickListener(mOnClickListener);

		nearby_phone = (TextView) findViewById(R.id.nearby_phone);
		nearby_lin_name = (LinearLayout) findViewById(R.id.lin_name);
		nearby_lin_name.setOnClickListener(mOnClickListener);

		nearby_detail = (LinearLayout) findViewById(R.id.nearby_detail);
		nearby_detail.setOnClickListener(mOnClickListener);

		nearby_serch = (LinearLayout) findViewById(R.id.search_nearby);
		nearby_serch.setOnClickListener(mOnClickListener);

		groupRecord = (ImageView) findViewById(R.id.groupRecord);
		nearby_tuan = (ImageView) findViewById(R.id.groupbuyImage);
		nearby_hui = (ImageView) findViewById(R.id.couponImage);
		nearby_ding = (ImageView) findViewById(R.id.hotelImage);
		nearby_vip = (ImageView) findViewById(R.id.vipImage);

		noinfo = (TextView) findViewById(R.id.noinfo);
		infolayout = (LinearLayout) findViewById(R.id.linear_detail);
		show = (LinearLayout) findViewById(R.id.show);
		comment_rating = (RatingBar) findViewById(R.id.comment_rating);
		no_rating = (RatingBar) findViewById(R.id.no_rating);
		zoom_ly = (LinearLayout) findViewById(R.id.zoom_ly);
		lin_location = (LinearLayout) findViewById(R.id.lin_location);
		getlocation = (ImageView) findViewById(R.id.get_location);
		getlocation.setOnClickListener(mOnClickListener);
		info_title = (LinearLayout) findViewById(R.id.info_title);
		shopnamelayout = (LinearLayout) findViewById(R.id.shopnamelayout);
		tvshopName = (TextView) findViewById(R.id.tv_shopname);

		nearSearchBitmap = new NearSearchBitmap2(context);
		nodata = (TextView) findViewById(R.id.nodata);

		listview = (CustomListView) findViewById(R.id.search_resultlist);
		// The header is inflated once, and containerLayout inside it is what showListViewHeader
		// and hideListViewHeader toggle.
		if (list_shopname == null) {
			list_shopname = LayoutInflater.from(getContext()).inflate(
					R.layout.nearby_tv_showshopname, null);
			containerLayout = (LinearLayout) list_shopname
					.findViewById(R.id.container);
		}

		// The header is added as not selectable. Because of it, ListView wraps the adapter, and
		// list positions are shifted by one.
		listview.addHeaderView(list_shopname, null, false);

		// The add-shop row is attached through CustomListView's own footer method and reports
		// clicks as onAddShop.
		addshopView = LayoutInflater.from(context).inflate(
				R.layout.nearsearch_addshop, null);
		btn_addshop = (LinearLayout) addshopView.findViewById(R.id.add_shop);
		listview.addFootViewTopView(addshopView);
		btn_addshop.setOnClickListener(mOnClickListener);
		adapter = new NearSearchResultListAdapter(context);

		// 设置适配器
		listview.setAdapter(adapter);
		listview.setVisibility(View.GONE);
		listview.setOnItemClickListener(itemClickListener);

		distanceBtn = (Button) findViewById(R.id.btn_distance);
		typeBtn = (Button) findViewById(R.id.btn_type);
		orderBtn = (Button) findViewById(R.id.btn_order);

		distanceBtn.setOnClickListener(mOnClickListener);
		typeBtn.setOnClickListener(mOnClickListener);
		orderBtn.setOnClickListener(mOnClickListener);

		input = (TextView) findViewById(R.id.main_voice_search);
		input.setOnClickListener(mOnClickListener);

		voicebutton = (ImageView) findViewById(R.id.voice_search_image);
		voicebutton.setOnClickListener(mOnClickListener);

		// Display metrics cached for the refresh-distance calculation in onCameraChangeFinish.
		dm = context.getResources().getDisplayMetrics();

		findViewById(R.id.relative_zoom_out).setOnClickListener(
				mOnClickListener);
		findViewById(R.id.relative_zoom_in).setOnClickListener(mOnClickListener);

		data_home_page = findViewById(R.id.data_home_page);
		nearby_searchresult_list = findViewById(R.id.nearby_searchresult_list);

		progress = (ProgressBar) findViewById(R.id.near_search_progress);
		addressText = (TextView) findViewById(R.id.address_text);
		progressBar = (ProgressBar) findViewById(R.id.location_progress);

		// A small popup whose whole body forwards taps to onInfoWindowClick. The last PopupWindow
		// argument, false, makes it non-focusable.
		convertView = LayoutInflater.from(context).inflate(R.layout.near_popup_bou2,
				null);

		popup = new PopupWindow(convertView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onInfoWindowClick();

			}
		});

		// Passing 0 shows the list page first, with the map page hidden, and leaves
		// flag_mode_layout at 1.
		switchLayoutType(0);

	}

	/**
	 * 加载地图
	 * 
	 * @param savedInstanceState
	 * @param mLocationSource
	 */
	public void initMapView(Bundle savedInstanceState,
			LocationSource mLocationSource) {
		// MapView must receive onCreate with the saved state before getMap is used. aMap is only
		// fetched once, so a second call keeps the existing map object.
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		// These listeners drive the refresh (camera), the info panel (marker, click, long press)
		// and the first camera fit (loaded).
		aMap.setOnCameraChangeListener(onCameraChangeListener);

		aMap.setOnMarkerClickListener(onMarkerClickListener);
		aMap.setOnMapClickListener(onMapClickListener);
		aMap.setLocationSource(mLocationSource);
		aMap.setOnMapLoadedListener(maploadlistener);
		aMap.setOnMapLongClickListener(longclicklisener);
		UiSettings uiSettings = aMap.getUiSettings();
		// Logo position 0 and no built-in zoom, compass or location buttons: the layout supplies
		// its own zoom and locate buttons.
		uiSettings.setLogoPosition(0);
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
	}

	/**
	 * shopNameLayoutVisible set here is what switchLayoutType later uses to decide whether to show
	 * the shop-name bar on the map page. hideListViewHeader does not reset it.
	 */
	public void showListViewHeader(String shopname) {
		containerLayout.setVisibility(View.VISIBLE);
		shopNameLayoutVisible = true;
		TextView shopnameTV = (TextView) list_shopname
				.findViewById(R.id.shopname);
		shopnameTV.setText(shopname);
	}

	public void hideListViewHeader() {
		containerLayout.setVisibility(View.GONE);
	}

	/**
	 * 是否在地图加载完成后聚焦显示全部商家点
	 * 
	 * @param flag
	 */
	public void setNeedLoadInclude(boolean flag) {
		// Read in onMapLoaded: when true and results are already stored, the camera is fitted to
		// them once the map finishes loading.
		needLoadInclude = flag;
	}

	/**
	 * 地图初始化可能播发滞后性 取得的时候属性值可能没有。
	 * 
	 * @return
	 */
	public AMap getMap() {
		return aMap;
	}

	public void setMap(AMap map) {
		aMap = map;
	}

	/**
	 * The progress bar is forced hidden while the map page is not visible, whatever isShow says.
	 */
	public void showLoadingProgressBar(boolean isShow) {
		if (data_home_page.getVisibility() != View.VISIBLE) {
			progress.setVisibility(View.GONE);
		} else {
			progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Case 0 shows the list page and records 1; case 1 or any other value shows the map page and
	 * records 0. The right button label always names the page the user would switch to.
	 */
	public void switchLayoutType(int type) {
		flag_mode_layout = type;
		synchronized (this) {

			switch (flag_mode_layout) {
			case 0:
				// 切换模式,改变底部矩形按钮显示文字

				rightTV.setText("地图");
				nearby_searchresult_list.setVisibility(View.VISIBLE);
				data_home_page.setVisibility(View.GONE);
				titleTV.setText("商家列表");
				shopnamelayout.setVisibility(View.GONE);
				flag_mode_layout = 1;
				break;
			case 1:
			default:
				rightTV.setText("列表");
				nearby_searchresult_list.setVisibility(View.GONE);
				data_home_page.setVisibility(View.VISIBLE);

				titleTV.setText("周边搜索");

				if (shopNameLayoutVisible) {
					shopnamelayout.setVisibility(View.VISIBLE);
				}
				flag_mode_layout = 0;
				break;
			}

		}
	}

	/**
	 * Redraws the long-press marker after aMap.clear() in setListData has removed it.
	 * isLongclickshowing and longclickItemInfo are set together in the long-press listener, so the
	 * item's coordinates exist whenever this branch runs.
	 */
	public void addMyLongClick() {
		if (isLongclickshowing) {

			if (long_click_marker != null) {
				long_click_marker.destroy();
			}
			BitmapDescriptor bitmap = null;
			bitmap = Screen.getBitmapDescriptorDrawable(getContext(),
					R.drawable.b_poi_hl, 60, 60);
			long_click_marker = aMap.addMarker(new MarkerOptions().position(
					new LatLng(longclickItemInfo.getbLat(), longclickItemInfo
							.getbLng())).icon(bitmap));
		}
	}

	/**
	 * 获取当前显示搜索结果模式的界面<br>
	 * <br>
	 * 0:标示当前显示地图<br>
	 * 1:标示当前显示列表
	 * <br/>
	 * @return
	 */
	public int getShowTypeLayout() {
		return flag_mode_layout;
	}

	/**
	 * The first call jumps straight to the point at zoom 14. Later calls animate to the new center
	 * and keep the current zoom.
	 */
	public void moveMapToPosition(double lat, double lon) {
		if (aMap != null) {
			if (isFirst) {

				isFirst = false;
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));
			} else {
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,
						lon)));
			}
		}

	}

	/**
	 * 开启TimerTask 用于延迟刷新数据
	 */
	private void startTimerTask() {
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// A TimerTask can be scheduled only once, which is why a new task object is made on every
		// call.
		timer.schedule(task, timeOut);
	}

	/**
	 * One Timer per view, shared by every debounced refresh.
	 */
	private final Timer timer = new Timer();
	/**
	 * 延迟执行TimeTask时间
	 */
	public int timeOut = 500;

	/**
	 * Message 1 reports the center of the most recent finished pan, together with the refresh
	 * distance computed at that time.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (listener != null) {

					listener.onMapChanged(original_center_lat,
							original_center_lon, distance_need_refresh);
				}
				break;
			}

		}

	};
	/**
	 * Center and zoom where the last user pan ended. Zero until the first such pan, and
	 * onCameraChangeFinish skips the refresh check while the center is zero.
	 */
	private double original_center_lat = 0;
	private double original_center_lon = 0;
	private float original_zoom = 0;

	/**
	 * 显示筛选界面
	 * 
	 * @param screenInfo
	 * @param anchorView
	 * @param listener
	 */
	public void showScreenDialog(ScreenInfo screenInfo, View anchorView,
			FilterView.PopViewItemClickResultListener listener) {
		// The plain filter has no category controller or category list, which is what the two null
		// arguments mean.
		FilterView filterView = new FilterView(getContext(), screenInfo, null,
				null);
		filterView.setListener(listener);
		filterView.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示品类筛选界面
	 * 
	 * @param screenInfo
	 * @param anchorView
	 * @param listener
	 */
	public void showTypeScreenDialog(ScreenInfo screenInfo, View anchorView,
			FilterView.PopViewItemClickResultListener listener,
			CategoryController categoryController, String categoryId) {
		// Nothing is shown if there is no controller or it has no list for categoryId. The list is
		// fetched twice, once to test and once to pass on.
		if (categoryController != null
				&& categoryController.getAllList(categoryId) != null) {
			FilterView filterView = new FilterView(getContext(), screenInfo,
					categoryController,
					categoryController.getAllList(categoryId));
			filterView.setListener(listener);
			filterView.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 提供接口,像ListView内填充数据<br>
	 * 
	 * @param data
	 * @param mylat
	 * @param mylon
	 */
	public void setListData(List<BeanSearchCompanyListItem> data,
			double lat, double lon, double mylat, double mylon) {
		// Order matters: aMap.clear() drops every marker, so the current-location and long-press
		// markers are re-added before the results. addMarkers also highlights the first result and
		// opens its panel. Requires initMapView to have run, because aMap is used directly.
		adapter.setData(data, lat, lon);

		aMap.clear();
		addCurrentAddress(mylat, mylon);
		addMyLongClick();
		addMarkers(data);
		showNoinfo(false);
		// Kept so onMapLoaded can fit the camera to these results if they arrived before the map
		// finished loading.
		list = data;
		if (isNeedInclude) {
			Log.e(TAG, "isNeedInclude" + isNeedInclude);
			includePoints(list);
			isNeedInclude = false;
		}
	}

	/**
	 * An empty address means location is still pending, so a waiting message and spinner are
	 * shown. Otherwise the text is shown, and the camera jumps to zoom 14 unless lat is 0.
	 */
	public void setAddress(String address, double lat, double lng, int from) {
		if (TextUtils.isEmpty(address)) {
			addressText.setText("正在定位当前位置...");
			progressBar.setVisibility(View.VISIBLE);

		} else {
			addressText.setText(address);
			Log.v("from", from + "");
			if (lat != 0) {

				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14));

			}
			progressBar.setVisibility(View.GONE);
		}
	}

	public void hideGridAndLocateProgress(Boolean hide) {
		if (hide) {
			progressBar.setVisibility(View.GONE);
		} else {

			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the remembered category to its default along with both data sources of the list.
	 */
	public void clearData() {
		choosedCategory = "全部";
		adapter.clearData();
		listview.clearData();
	}

	/**
	 * 获取当前marker列表
	 * 
	 * @return
	 */
	public List<Marker> getMarkers() {
		return markers == null ? null : markers;
	}

	/**
	 * 添加指定数据的markers
	 * 
	 * @param data
	 */
	public void addMarkers(List<BeanSearchCompanyListItem> data) {
		// lastindex is reset because the old markers, and their indices, are destroyed here. Items
		// with latitude 0 get no marker. The loop runs from last to first and inserts each marker
		// at position 0, so markers ends up in the same order as usablelist. Example: three items
		// are added as i=2,1,0 and give [m0,m1,m2], which is what markers.get(bean.getIndex())
		// relies on.
		lastindex = -1;
		if (markers == null) {
			markers = new ArrayList<Marker>();
		} else {
			if (markers.size() != 0) {
				for (Marker marker : markers) {
					marker.destroy();
					Log.e("NearSearchView4", "marker destroy");
				}
			}
		}
		markers.clear();

		BitmapDescriptor bitmap = null;
		List<BeanSearchCompanyListItem> usablelist = new ArrayList<BeanSearchCompanyListItem>();
		for (int i = 0; i < data.size(); i++) {
			// A latitude of exactly 0 is taken to mean no location. includePoints uses a stricter
			// rule, lat and lng both above 1.
			if (data.get(i).getbLat() != 0) {
				usablelist.add(data.get(i));
			}
		}
		if (usablelist != null && usablelist.size() > 0) {
			for (int i = usablelist.size() - 1; i >= 0; i--) {

				// The first usable result becomes the selected one: its data fills the panel, it
				// gets the highlighted icon and lastindex is set to 0.
				if (i == 0) {
					clickItemInfo = usablelist.get(i);
					fillInfoToView(usablelist.get(0));
					// If the long-press panel is open, hideInfoWindowLongClick2 slides it out and
					// then slides the info panel in. Otherwise the info panel is animated in
					// directly.
					if (longClick_info.getVisibility() == View.VISIBLE) {
						hideInfoWindowLongClick2();
					} else {
						info_title.setAnimation(AnimationUtil
								.inFromBottomAnimation2(200,
										infolayout.getHeight()));
						infolayout.setVisibility(View.VISIBLE);
					}
					bitmap = nearSearchBitmap.getBitmap(0, true);
					lastindex = 0;

				} else {
					bitmap = nearSearchBitmap.getBitmap(i, false);
				}
				if (bitmap != null) {
					// Any exception while building or adding a marker is caught and ignored, and
					// that item simply gets no marker.
					try {
						MarkerOptions markerOption = new MarkerOptions()
								.title(usablelist.get(i).getName())
								.snippet(usablelist.get(i).getAddress())
								.icon(bitmap)
								.position(
										new LatLng(
												usablelist.get(i).getbLat(),
												usablelist.get(i).getbLng()));

						Marker marker = aMap.addMarker(markerOption);
						// The index saved on the bean is the marker's position in markers and the
						// argument used to pick its icon.
						usablelist.get(i).setIndex(i);
						marker.setObject(usablelist.get(i));

						markers.add(0, marker);

					} catch (Exception e) {

					}
				}

			}
		}

	}

	/**
	 * 移除不在当前地图显示范围内的marker
	 */
	public void removeMarker() {
		// Drops markers whose result lies outside the visible map area. Removals are collected
		// first and applied after the loop, because removing from markers while iterating it would
		// throw ConcurrentModificationException.
		if (markers != null) {
			// 当前可视范围
			VisibleRegion visibleRegion = aMap.getProjection()
					.getVisibleRegion();
			// 获取bounds
			LatLngBounds latLngBounds = visibleRegion.latLngBounds;
			// 记录要删除的marker的列表
			List<Marker> removedMarkers = new ArrayList<Marker>();
			for (Marker marker : markers) {
				BeanSearchCompanyListItem bean = (BeanSearchCompanyListItem) marker
						.getObject();
				boolean isContain = latLngBounds.contains(new LatLng(
						bean.getbLat(), bean.getbLng()));
				if (isContain == false) {
					marker.remove();
					removedMarkers.add(marker);
				}
			}
			// 移出
			for (Marker marker : removedMarkers) {
				markers.remove(marker);
			}
		}
	}

	/**
	 * Builds a marker icon straight from a drawable resource through
	 * BitmapDescriptorFactory.fromResource.
	 */
	public BitmapDescriptor getBitmapDescriptorDrawable(int resId, int width,
			int height) {

		BitmapDescriptor bitmap = null;
		bitmap = BitmapDescriptorFactory.fromResource(resId);

		return bitmap;
	}

	private Marker MyMarker;

	/**
	 * 添加当前位置点
	 * 
	 * @param lat
	 * @param lon
	 */
	public void addCurrentAddress(double lat, double lon) {
		// Only one current-location marker is kept: the previous one is destroyed before a new one
		// is added. Failures are caught and leave no marker.
		if (MyMarker != null) {
			MyMarker.destroy();
			Log.d("MyMarker", "MyMarker destory");
		}
		try {
			BitmapDescriptor bitmap = null;
			bitmap = nearSearchBitmap
					.getBitmapDescriptorDrawable(R.drawable.postiona,
							nearSearchBitmap.getCurrentPointWidth(),
							nearSearchBitmap.getCurrentPointHeight());

			MyMarker = aMap.addMarker(new MarkerOptions()
					.position(new LatLng(lat, lon)).icon(bitmap).title("我的位置"));

		} catch (Exception e) {

		}

	}

	/**
	 * 在添加marker后返回marker<br/>
	 * 
	 * @return marker
	 */
	public Marker getMyMarker() {
		return MyMarker;
	}

	/**
	 * 开启和关闭Map加载进度条
	 * 
	 * @param isShow
	 */
	public void showMapProgressOrNot(boolean isShow) {
		if (isShow) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * 最后一次刷新的点
	 */
	public void setLastRefreshPoint(double lat, double lon) {
		// The host records where data was last loaded. onCameraChangeFinish measures pans against
		// this point.
		lastrefrsh_lat = lat;
		lastrefrsh_lon = lon;
	}

	/**
	 * Only moveMapToPosition reads this, to jump on its first call and animate afterwards.
	 */
	private boolean isFirst = true;
	private List<BeanSearchCompanyListItem> list;
	private Marker long_click_marker;

	private TextView longclick_address;
	private TextView longclick_title;
	private boolean needLoadInclude = true;
	private Boolean mapDataLoaded = false;
	/**
	 * Set once the map reports it has loaded. includePoints will not move the camera before then.
	 */
	private Boolean MapLoaded = false;

	/**
	 * 包含全部点
	 * 
	 * @param data
	 */
	public void includePoints(List<BeanSearchCompanyListItem> data) {
		// Only points with lat and lng both above 1 count. The camera is moved only if at least
		// one counts and the map has loaded. move_state is set so the fitting move is not reported
		// as a user pan.
		Bounds = new LatLngBounds.Builder();
		int count = 0;
		for (int i = 0; i < data.size(); i++) {
			BeanSearchCompanyListItem bean = data.get(i);
			if (bean.getbLat() > 1 && bean.getbLng() > 1) {
				Bounds.include(new LatLng(bean.getbLat(), bean.getbLng()));
				count++;
			}
			Log.e("includePoints", bean.getName() + "bean.getbLat()"
					+ bean.getbLat() + "bean.getbLng()" + bean.getbLng());

		}
		move_state = 1;
		if (count > 0&&MapLoaded) {
			mapDataLoaded = true;
			// A single point would give empty bounds, so the app's stored current location is
			// added to make a real box around both.
			if (count == 1) {
				Bounds.include(new LatLng(
						MicrolifeApplication.getInstance().lat,
						MicrolifeApplication.getInstance().lon));
			}

			// The view's context must be an Activity; the cast throws ClassCastException
			// otherwise.
			DisplayMetrics dm = new DisplayMetrics();

			// 获取窗口对象

			((Activity) getContext()).getWindowManager().getDefaultDisplay()

			.getMetrics(dm);

			float density = dm.density;
			// 100 dp of padding kept inside the map edge. Example: density 3.0 gives 300 px.
			int widthPixels = (int) (100 * density);
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(Bounds.build(),
					widthPixels));
		}
	}

	/**
	 * Markers without an attached result, such as the current-location or long-press marker,
	 * return false and are left to the map's default handling. For a result marker, the previous
	 * highlight is restored, this one is highlighted, the panel is shown or refreshed, the host is
	 * told, and the camera centers on it over 800 ms. It returns true so the map does not also
	 * handle the tap.
	 */
	private OnMarkerClickListener onMarkerClickListener = new OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {

			boolean isflag = false;

			BeanSearchCompanyListItem tempBeanCompanyDetailInfo = (BeanSearchCompanyListItem) marker
					.getObject();
			if (tempBeanCompanyDetailInfo == null) {
				return false;
			}
			// Relies on markers being in index order, as addMarkers builds it, to find the
			// previously highlighted marker.
			if (lastindex != -1) {
				BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(lastindex, false);
				markers.get(lastindex).setIcon(bitmap);
			}

			BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(
					tempBeanCompanyDetailInfo.getIndex(), true);
			marker.setIcon(bitmap);

			Log.e("lastindex", "lastindex" + lastindex + "getIndex"
					+ tempBeanCompanyDetailInfo.getIndex());
			// If no panel is open, the info panel is brought up, swapping out the long-press panel
			// first if that is visible. If the panel is already open and a different marker was
			// tapped, only its contents slide in from the right.
			if (infolayout.getVisibility() == View.GONE) {
				if (longClick_info.getVisibility() == View.VISIBLE) {
					hideInfoWindowLongClick2();
				} else {
					info_title.setAnimation(AnimationUtil
							.inFromBottomAnimation2(200, infolayout.getHeight()));
					infolayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (lastindex != tempBeanCompanyDetailInfo.getIndex()) {
					show.setAnimation(AnimationUtil.inFromRightAnimation(100));
				}
			}
			lastindex = tempBeanCompanyDetailInfo.getIndex();
			if (tempBeanCompanyDetailInfo != null) {
				clickItemInfo = tempBeanCompanyDetailInfo;
				listener.onMarkerClick(tempBeanCompanyDetailInfo, marker
						.getPosition().latitude, marker.getPosition().longitude);

				popup.dismiss();
				// Marks the centering animation below as a move started by code, so it does not
				// trigger a data refresh.
				move_state = 1;
				if (nroteView != null) {
					nroteView.setVisibility(View.GONE);
				}
				aMap.animateCamera(
						CameraUpdateFactory.changeLatLng(marker.getPosition()),
						800, null);
				isflag = true;
				fillInfoToView(tempBeanCompanyDetailInfo);

			}

			return isflag;
		}
	};

	/**
	 * position counts the header row. parent.getAdapter() is the header-aware wrapper, so getItem
	 * still returns the matching result.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {

			case R.id.search_resultlist:
				listener.onListViewItemClick((BeanSearchCompanyListItem) parent
						.getAdapter().getItem(position));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A tap on empty map closes both panels, restores the highlighted marker's normal icon and
	 * clears lastindex, then dismisses the popup.
	 */
	private OnMapClickListener onMapClickListener = new OnMapClickListener() {

		@Override
		public void onMapClick(LatLng arg0) {
			hideInfoWindow();
			hideInfoWindowLongClick();
			if (lastindex != -1) {
				BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(lastindex, false);
				markers.get(lastindex).setIcon(bitmap);
				lastindex = -1;
			}

			popup.dismiss();

			if (nroteView != null) {
				nroteView.setVisibility(View.GONE);
			}
			if (company_map_layout_above != null) {
				company_map_layout_above.setVisibility(View.GONE);
			}

		}

	};
	/**
	 * -1 means no marker is highlighted. Otherwise it is both the marker's position in markers and
	 * its icon index.
	 */
	private int lastindex = -1;
	private OnCameraChangeListener onCameraChangeListener = new OnCameraChangeListener() {

		@Override
		public void onCameraChange(CameraPosition arg0) {
			if (move_state == 0) {

				popup.dismiss();
			}

		}

		@Override
		public void onCameraChangeFinish(CameraPosition arg0) {
			// One flagged move suppresses exactly one finish event, after which user pans are
			// checked again.
			if (move_state == 1) {
				move_state = 0;
			} else {
				double temp_lat = arg0.target.latitude;
				double temp_lon = arg0.target.longitude;
				float temp_zoom = arg0.zoom;
				double original_distance = (int) DistanceUtil.getDistance(
						original_center_lon, original_center_lat, temp_lon,
						temp_lat);
				// Half the screen width in meters at the current zoom. Example: 1080 px at 2.5 m
				// per pixel gives 1350.
				distance_need_refresh = (int) (dm.widthPixels
						* aMap.getScalePerPixel() / 2);

				distance_between = (int) DistanceUtil.getDistance(
						lastrefrsh_lon, lastrefrsh_lat, temp_lon, temp_lat);
				// Until the first user pan has recorded a center, the check is skipped and the new
				// center is only recorded below.
				if (temp_zoom != 0 && original_center_lat != 0
						&& original_center_lon != 0) {
					// When half the screen spans more than 40000 m, the map is zoomed too far out
					// for a nearby search. The center is recorded without asking for data.
					// Example: 1080 px at 100 m per pixel gives 54000, so nothing is loaded.
					if (distance_need_refresh > 40000) {

						original_center_lat = temp_lat;
						original_center_lon = temp_lon;
						original_zoom = temp_zoom;
						return;
					}
					Log.d("ji", "distance_between" + distance_between
							+ "\ndistance_need_refresh"
							+ distance_need_refresh + "\nlastrefrsh_lat\n"
							+ lastrefrsh_lat + "lastrefrsh_lon"
							+ lastrefrsh_lon);
					// A reload is scheduled only when the pan ended farther from the last refresh
					// point than half the screen width. Example: 1000 m against 1350 m does
					// nothing.
					if (distance_between > distance_need_refresh) {
						startTimerTask();
					}

				}

				// The debounced handler reads these fields when it fires, so it reports the most
				// recent center.
				original_center_lat = temp_lat;
				original_center_lon = temp_lon;
				original_zoom = temp_zoom;
			}

		}
	};
	/**
	 * Restores the highlighted result marker, then places the long-press marker or moves the
	 * existing one. The point is saved in longclickItemInfo and isLongclickshowing is set, so
	 * later clears redraw it. The host is told last, and can then call showLongClickInfo with the
	 * resolved address.
	 */
	private OnMapLongClickListener longclicklisener = new OnMapLongClickListener() {

		@Override
		public void onMapLongClick(LatLng arg0) {
			if (lastindex != -1) {
				BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(lastindex, false);
				markers.get(lastindex).setIcon(bitmap);
				lastindex = -1;
			}
			if (long_click_marker == null) {
				BitmapDescriptor bitmap = null;
				bitmap = Screen.getBitmapDescriptorDrawable(getContext(),
						R.drawable.b_poi_hl, 60, 60);
				long_click_marker = aMap.addMarker(new MarkerOptions().position(
						arg0).icon(bitmap));
			} else {

				long_click_marker.setPosition(arg0);
			}

			if (longclickItemInfo == null) {
				longclickItemInfo = new BeanSearchCompanyListItem();
			}
			longclickItemInfo.setbLat(arg0.latitude);
			longclickItemInfo.setbLng(arg0.longitude);
			isLongclickshowing = true;
			listener.onMapLongClick(arg0);

		}
	};
	/**
	 * Data may arrive before the map is ready. In that case includePoints does not move the
	 * camera, so it is run again here with the stored results.
	 */
	private OnMapLoadedListener maploadlistener = new OnMapLoadedListener() {
		
		@Override
		public void onMapLoaded() {
			Log.e(TAG, "onMapLoaded");
			MapLoaded = true;
 			if (needLoadInclude &&list != null) {
				includePoints(list);
			}
			
		}
	};

	/**
	 * The address, when present, goes in the second text line. Otherwise a numeric grade picks
	 * between the rating bar and the empty-rating bar, and when there is no grade either, the
	 * phone number is shown. The grade must be a numeric string, because Float.valueOf throws
	 * NumberFormatException otherwise. The badges are then switched on or off from the item's
	 * flags.
	 */
	private void fillInfoToView(
			BeanSearchCompanyListItem tempBeanCompanyDetailInfo) {

		nearby_name.setText(tempBeanCompanyDetailInfo.getName());

		if (tempBeanCompanyDetailInfo.getAddress() != null) {
			nearby_phone.setText(tempBeanCompanyDetailInfo.getAddress());
		} else {
			if (tempBeanCompanyDetailInfo.getGrade() != null) {
				if (Float.valueOf(tempBeanCompanyDetailInfo.getGrade()) == 0.0f) {
					no_rating.setVisibility(View.VISIBLE);
					comment_rating.setVisibility(View.GONE);
				} else {
					comment_rating.setVisibility(View.VISIBLE);
					comment_rating.setRating(Float.valueOf(tempBeanCompanyDetailInfo
							.getGrade()));
					no_rating.setVisibility(View.GONE);
				}
			} else {
				comment_rating.setVisibility(View.GONE);
				nearby_phone
						.setText(tempBeanCompanyDetailInfo.getTel() == null ? ""
								: tempBeanCompanyDetailInfo.getTel());
			}

		}

		if (tempBeanCompanyDetailInfo.getCoupon() == 0) {
			nearby_hui.setVisibility(View.GONE);
		} else {
			nearby_hui.setVisibility(View.VISIBLE);
		}
		if (tempBeanCompanyDetailInfo.getIsVip() == 0) {
			nearby_vip.setVisibility(View.GONE);
		} else {
			nearby_vip.setVisibility(View.VISIBLE);
		}

		if (!tempBeanCompanyDetailInfo.isTuangou()) {
			nearby_tuan.setVisibility(View.GONE);
		} else {
			nearby_tuan.setVisibility(View.VISIBLE);
		}
		// Only an is_recd value of exactly 1 shows the badge.
		if (tempBeanCompanyDetailInfo.getIs_recd()==1) {
			groupRecord.setVisibility(View.VISIBLE);
		} else {
			groupRecord.setVisibility(View.GONE);
		}
		if (!tempBeanCompanyDetailInfo.isHasHotel()) {
			nearby_ding.setVisibility(View.GONE);
		} else {
			nearby_ding.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Opens details for clickItemInfo, which is set either by a marker tap or by addMarkers
	 * selecting the first result. Does nothing when no item is selected yet.
	 */
	private void gotoDetail() {
		if (clickItemInfo != null) {
			Intent intent = new Intent(getContext(), ShopDetailActivity.class);

			intent.putExtra("CompanyDetail", clickItemInfo.getId());
			intent.putExtra("Tel", clickItemInfo.getTel());
			intent.putExtra("Address", clickItemInfo.getAddress());
			intent.putExtra("Name", clickItemInfo.getName());
			intent.putExtra("Intro", clickItemInfo.getIntro());
			intent.putExtra("Lat", clickItemInfo.getbLat());
			intent.putExtra("Lng", clickItemInfo.getbLng());
			intent.putExtra("Source", clickItemInfo.getSrc());
			getContext().startActivity(intent);
		}
	}

	/**
	 * 显示无数据提示
	 * 
	 * @param isShow
	 */
	public void showNodata(boolean isShow, int tag) {
		// Visibility follows isShow, while the message follows tag. tag 1 shows a not-found text
		// that cannot be tapped; any other value shows a load-failure text whose tap calls
		// onRefresh.
		if (isShow) {

			nodata.setVisibility(View.VISIBLE);

		} else {
			nodata.setVisibility(View.GONE);
			nodata.setText("");

		}
		if (tag == 1) {
			nodata.setText("未能搜索到相关数据");
			nodata.setClickable(false);
		} else {
			nodata.setText("获取数据失败，点击刷新");
			nodata.setClickable(true);
			nodata.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onRefresh();

				}
			});
		}

		// The list is made visible whichever branch ran.
		listview.setVisibility(View.VISIBLE);

	}

	/**
	 * move_state is set before the move, so this jump is not reported as a user pan even though
	 * the refresh logic sees the camera change.
	 */
	public void setCameraPosition(double latitude, double longitude,
			float zoom) {
		move_state = 1;
		if (aMap != null) {

			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(latitude, longitude), zoom));
		}
	}

	/**
	 * Slides the panel's title block down by the panel height, then hides the panel once the slide
	 * ends.
	 */
	public void hideInfoWindow() {
		if (infolayout != null) {
			if (infolayout.getVisibility() == View.VISIBLE) {
				InfoSlide(0, infolayout.getHeight(), info_title);
			}
		}

	}

	/**
	 * Variant used when switching panels: after the info panel slides out, the long-press panel
	 * slides in.
	 */
	public void hideInfoWindow2() {
		if (infolayout != null) {
			if (infolayout.getVisibility() == View.VISIBLE) {
				InfoSlide2(0, infolayout.getHeight(), info_title);
			}
		}

	}

	/**
	 * Hides the long-press panel the same way, with the slide distance taken from its own height.
	 */
	public void hideInfoWindowLongClick() {

		if (longClick_info != null) {
			if (longClick_info.getVisibility() == View.VISIBLE) {
				InfoSlideLongclick(0, longClick_info.getHeight(), info_title);
			}
		}
	}

	/**
	 * After the long-press panel slides out, the info panel slides in.
	 */
	public void hideInfoWindowLongClick2() {

		if (longClick_info != null) {
			if (longClick_info.getVisibility() == View.VISIBLE) {
				InfoSlideLongclick2(0, longClick_info.getHeight(), info_title);
			}
		}
	}

	/**
	 * The address is also stored as the long-press item's name, so route planning can pass it on.
	 * If the info panel is open it is swapped out first; otherwise the long-press panel slides in
	 * directly.
	 */
	public void showLongClickInfo(String addressName, String cityName) {
		if (longclickItemInfo != null) {
			longclickItemInfo.setName(addressName);
		}
		longclick_title.setText(cityName);
		longclick_address.setText(addressName);

		if (infolayout.getVisibility() == View.VISIBLE) {
			hideInfoWindow2();

		} else {
			info_title.setAnimation(AnimationUtil.inFromBottomAnimation2(200,
					longClick_info.getHeight()));
			longClick_info.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A TranslateAnimation only moves the drawing, not the view's layout. So at the end the
	 * animation is cleared and the view is laid out at its moved position, and it does not snap
	 * back. Example: fromYDelta 0, toYDelta 300 and top 500 give a new top of 800.
	 */
	public void InfoSlide(float fromYDelta, final float toYDelta,
			final View view) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta,
				toYDelta);

		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(200);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				int left = view.getLeft();
				int top = view.getTop() + (int) (toYDelta - fromYDelta);
				int width = view.getWidth();
				int height = view.getHeight();
				infolayout.setVisibility(View.GONE);
				view.clearAnimation();
				view.layout(left, top, left + width, top + height);

			}
		});
		view.startAnimation(anim);
	}

	/**
	 * Same slide as InfoSlide, followed by the long-press panel sliding in from the bottom.
	 */
	public void InfoSlide2(float fromYDelta, final float toYDelta,
			final View view) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta,
				toYDelta);

		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(200);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				int left = view.getLeft();
				int top = view.getTop() + (int) (toYDelta - fromYDelta);
				int width = view.getWidth();
				int height = view.getHeight();
				infolayout.setVisibility(View.GONE);
				view.clearAnimation();
				view.layout(left, top, left + width, top + height);
				info_title
						.setAnimation(AnimationUtil.inFromBottomAnimation2(
                                200, longClick_info.getHeight()));
				longClick_info.setVisibility(View.VISIBLE);

			}
		});
		view.startAnimation(anim);
	}

	/**
	 * Same slide as InfoSlide, but it hides the long-press panel instead of the info panel.
	 */
	public void InfoSlideLongclick(float fromYDelta, final float toYDelta,
			final View view) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta,
				toYDelta);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(200);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				int left = view.getLeft();
				int top = view.getTop() + (int) (toYDelta - fromYDelta);
				int width = view.getWidth();
				int height = view.getHeight();
				longClick_info.setVisibility(View.GONE);
				view.clearAnimation();
				view.layout(left, top, left + width, top + height);

			}
		});
		view.startAnimation(anim);
	}

	/**
	 * Hides the long-press panel after the slide, then slides the info panel in.
	 */
	public void InfoSlideLongclick2(float fromYDelta, final float toYDelta,
			final View view) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta,
				toYDelta);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(200);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				int left = view.getLeft();
				int top = view.getTop() + (int) (toYDelta - fromYDelta);
				int width = view.getWidth();
				int height = view.getHeight();
				longClick_info.setVisibility(View.GONE);
				view.clearAnimation();
				view.layout(left, top, left + width, top + height);
				info_title
						.setAnimation(AnimationUtil.inFromBottomAnimation2(
                                200, infolayout.getHeight()));
				infolayout.setVisibility(View.VISIBLE);

			}
		});
		view.startAnimation(anim);
	}

	/**
	 * When there is no info, the panel's name and address lines are blanked and the placeholder is
	 * shown.
	 */
	public void showNoinfo(boolean isNoinfo) {
		if (isNoinfo) {
			nearby_name.setText("");
			nearby_phone.setText("");
			noinfo.setVisibility(View.VISIBLE);

		} else {

			noinfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置开放的监听
	 * 
	 * @param listener
	 */
	public void setOnNearSearchViewListener(OnNearSearchViewListener listener) {
		// Must be set before user interaction, since most handlers call it without a null check.
		this.listener = listener;
	}

	/**
	 * Separate from needLoadInclude: this flag is used once by setListData, while needLoadInclude
	 * is read when the map finishes loading.
	 */
	public boolean isNeedInclude() {
		return isNeedInclude;
	}

	public void setNeedInclude(boolean isNeedInclude) {
		this.isNeedInclude = isNeedInclude;
	}

	/**
	 * 把Action向Activity开放
	 */
	public interface OnNearSearchViewListener {

		void onRefresh();

		void onScreenBttonClick(int index);

		/**
		 * Reports the center of the last user pan and the refresh distance in meters for the
		 * reload.
		 */
		void onMapChanged(double insertLatitude, double insertLongitude,
				int flashRange);

		void onGetMyLocation();

		void onInfoWindowClick();

		void onGridViewItemClick();

		void onListViewItemClick(BeanSearchCompanyListItem beanSearchCompanyListItem);

		void onVoiceClick();

		void onInputClick();

		void onAddShop();

		void onMarkerClick(BeanSearchCompanyListItem bean, double lat, double lng);

		void onMapLongClick(LatLng arg0);

		void onBack();

		/**
		 * The flag is true for a tapped result and false for a long-pressed map point.
		 */
		void onSearchNearby(BeanSearchCompanyListItem clickItemInfo2, boolean flag1);

	}
}
