/*
 * A nearby-search screen built as a LinearLayout that switches between a result list and an AMap
 * map, with a bottom detail panel for the selected shop and a second panel for a long-pressed map
 * point. The host inflates it through the attribute constructor, calls initMapView to bind the
 * MapView and register the map listeners, and sets an OnNearSearchViewListener. It then pushes
 * results through setListData, which clears the map and redraws the my-location marker, the
 * long-press marker and one marker per usable result. Camera moves made by the user that travel
 * farther than half the screen width from the last refresh point are debounced by a Timer and
 * reported through a Handler as onMapChanged; move_state marks camera moves made by the code so
 * they do not start a query. Marker, map and long-press taps share lastindex, clickItemInfo and
 * longclickItemInfo to keep the highlighted marker and the two panels in step.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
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

public class NearSearchView4 extends LinearLayout{

	/**
	 * 定义地图用到的对象
	 */
	private Marker MyMarker;
	/**
	 * Address line for the map centre and its spinner; setAddress and hideGridAndLocateProgress
	 * drive both.
	 */
	private TextView addressText;       
	private ProgressBar progressBar;
	private View convertView;
	/**
	 * Non-focusable popup over convertView; a tap on its content is forwarded as
	 * onInfoWindowClick, and map clicks, marker clicks, user camera moves and the map/list toggle
	 * dismiss it.
	 */
	private PopupWindow popup;
	private RelativeLayout longClick_info;
	private TextView longclick_title;
	private TextView longclick_address;
	private Button longclick_nearby;
	private Button longclick_route;
	/**
	 * Single marker for the long-pressed point: created on the first long press, moved on later
	 * ones, and redrawn by addMyLongClick after the map is cleared.
	 */
	private Marker long_click_marker;
	/**
	 * Holds the long-pressed coordinates and, after showLongClickInfo, the address as its name;
	 * the route and nearby buttons read it.
	 */
	private BeanSearchCompanyListItem longclickItemInfo;
	private RatingBar comment_rating,no_rating;
	
	/**
	 * Map controller taken from mMapView in initMapView or given through setMap; many methods here
	 * dereference it unchecked, so initMapView must run before data or taps arrive.
	 */
	private AMap aMap;
	private TextView tvshopName;
	private LinearLayout containerLayout;
	private LinearLayout shopnamelayout;
	// 自定义帮助类 主要把点数据和bitmap显示到地图
	private NearSearchBitmap2 nearSearchBitmap;

	
	/**
	 * 界面
	 */
	private TextView backTV, rightTV;
	protected TextView titleTV;
	private ImageView nearby_ding;
	private ImageView nearby_hui;
	private ImageView nearby_tuan;
	private ImageView groupRecord;
	private ImageView getlocation;
	private ImageView nearby_vip;
	private TextView nearby_name;
	private TextView nearby_phone;
	private ImageView voicebutton;
	private TextView input;
	
	/**
	 * 地图底部弹出详情框
	 */
	private LinearLayout info_title;
	/**
	 * infolayout is the bottom detail panel and show its content, which slides in from the right
	 * when another marker is chosen.
	 */
	private LinearLayout infolayout,show,nearby_detail,lin_location,zoom_ly;
	private LinearLayout nearby_serch;
	private LinearLayout nearby_lin_name;
	
	/**
	 * 存储弹出的shopname的内容
	 */
	View list_shopname;
	/**
	 * 添加商家，以及添加商家的显示的字段
	 */
	private LinearLayout btn_addshop;
	private View addshopView;
	/**
	 * 地图界面相关元素
	 */
	
	private MapView mMapView;
	private View data_home_page;
	private View nearby_searchresult_list;
	private ProgressBar progress;
	private TextView noinfo;
	private View nroteView;
	private View company_map_layout_above;

	/**
	 * Result shown in the bottom panel; set to the first usable result by addMarkers and to the
	 * clicked marker's item, and read by gotoDetail and the search-nearby button.
	 */
	private BeanSearchCompanyListItem clickItemInfo;

	/**
	 * The what value startTimerTask posts and the only one handler reacts to.
	 */
	private static final int NEAR_BY_SEARCH = 1;
	
	/**
	 * 搜索结果列表界面元素
	 */
	public TextView nodata;
	/**
	 * After switchLayoutType this is 1 while the list page is visible and 0 while the map page is
	 * visible.
	 */
	private int flag_mode_layout = 0;
	
	/**
	 * 地图图标相关
	 */
	private List<Marker> markers;
	CustomListView listview;
	private NearSearchResultListAdapter adapter;
	/**
	 * 0 means the next camera finish came from the user and may start a query; 1 means it was made
	 * by code and is skipped once.
	 */
	public int move_state = 0; // 0地图移动,1定位中心点

	/**
	 * Screen metrics; widthPixels sets the refresh distance in onCameraChangeFinish.
	 */
	private DisplayMetrics dm;
	private String choosedCategory = "全部";

	private OnNearSearchViewListener listener;

	public boolean shopNameLayoutVisible = false;
	
	/**
	 * Point of the last query, set by the host through setLastRefreshPoint; 0,0 until then.
	 */
	private double lastrefrsh_lat = (double) 0, lastrefrsh_lon = (double) 0;
	/**
	 * Half the screen width in metres at the last user camera finish; it is also the radius passed
	 * to onMapChanged.
	 */
	private int distance_need_refresh;
	/**
	 * Metres between the last refresh point and the newest camera centre.
	 */
	private int distance_between;

	/**
	 * One-shot request to fit the camera to the next list given to setListData.
	 */
	private boolean isNeedInclude = false;
	
	Button distanceBtn, typeBtn, orderBtn;
	/**
	 * Set by onMapLoaded; includePoints moves the camera only after this is true.
	 */
	private Boolean MapLoaded = false;
	private Boolean mapDataLoaded = false;
	private LatLngBounds.Builder Bounds;
	
	/**
	 * -1 when no marker is selected; addMarkers sets it to 0, and marker, map and long-press taps
	 * restore the normal icon at this position before changing it.
	 */
	private int lastindex = -1;//上一个index
	/**
	 * Set by the first long press so setListData redraws the long-press marker after aMap.clear().
	 */
	private boolean isLongclickshowing = false;
	/**
	 * Lets moveMapToPosition jump with a zoom only on its first call.
	 */
	private boolean isFirst = true;
	/**
	 * Read only in onMapLoaded.
	 */
	private boolean needLoadInclude = true;//地图加载完成后是否让地图包含所有定位点

	public NearSearchView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor inflates layout_nearby before init looks up the child views.
		LayoutInflater.from(context).inflate(R.layout.layout_nearby, this);
		init(context);

	}

	public NearSearchView4(Context context) {
		super(context);
		init(context);

	}

	public TextView getTvshopName() {
		return tvshopName;
	}

	public LinearLayout getShopnamelayout() {
		return shopnamelayout;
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

	// 初始化界面
	private void init(Context context) {
		// Every lookup below expects the layout_nearby children to be present; the click targets
		// all share mOnClickListener.
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(mOnClickListener);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("周边搜索");
		rightTV = (TextView) findViewById(R.id.rightTV);
		rightTV.setText("地图");
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setOnClickListener(mOnClickListener);
		
		/**
		 * 长按地图弹出框
		 */
		longClick_info = (RelativeLayout)findViewById(R.id.company_map_layout_above);
		longclick_title = (TextView)findViewById(R.id.company_map_layout_title);
		longclick_address=(TextView)findViewById(R.id.company_map_layout_address);
		longclick_nearby=(Button)findViewById(R.id.company_map_layout_nearby);
		longclick_route=(Button)findViewById(R.id.company_map_layout_route);
		longclick_nearby.setOnClickListener(mOnClickListener);
		longclick_route.setOnClickListener(mOnClickListener);
		
		
		nearby_name=(TextView)findViewById(R.id.search_companylist_list_item_title_tv);
		nearby_name.setOnClickListener(mOnClickListener);
		nearby_phone=(TextView)findViewById(R.id.nearby_phone);
		nearby_lin_name=(LinearLayout)findViewById(R.id.lin_name);
		nearby_lin_name.setOnClickListener(mOnClickListener);
		
		nearby_detail=(LinearLayout)findViewById(R.id.nearby_detail);
		nearby_detail.setOnClickListener(mOnClickListener);
		
		
		nearby_serch=(LinearLayout)findViewById(R.id.search_nearby);
		nearby_serch.setOnClickListener(mOnClickListener);
		groupRecord = (ImageView) findViewById(R.id.groupRecord);
		nearby_tuan = (ImageView) findViewById(R.id.groupbuyImage);
		nearby_hui = (ImageView) findViewById(R.id.couponImage);
		nearby_ding = (ImageView) findViewById(R.id.hotelImage);
		nearby_vip = (ImageView) findViewById(R.id.vipImage);
		noinfo=(TextView) findViewById(R.id.noinfo);
		infolayout=(LinearLayout) findViewById(R.id.linear_detail);
		show=(LinearLayout) findViewById(R.id.show);
		
		comment_rating=(RatingBar) findViewById(R.id.comment_rating);
		no_rating=(RatingBar) findViewById(R.id.no_rating);
		
		zoom_ly = (LinearLayout)findViewById(R.id.zoom_ly);
		lin_location = (LinearLayout) findViewById(R.id.lin_location);
		getlocation = (ImageView) findViewById(R.id.get_location);
		getlocation.setOnClickListener(this.mOnClickListener);
		info_title = (LinearLayout)findViewById(R.id.info_title);
		shopnamelayout = (LinearLayout) findViewById(R.id.shopnamelayout);
		tvshopName = (TextView) findViewById(R.id.tv_shopname);
		nearSearchBitmap = new NearSearchBitmap2(context);
		nodata = (TextView) findViewById(R.id.nodata);
		listview = (CustomListView) findViewById(R.id.search_resultlist);
		
		// list_shopname is null on a fresh instance, so the header holding the shop-name container
		// is inflated here once.
		if (list_shopname == null) {
			list_shopname = LayoutInflater.from(getContext()).inflate(
					R.layout.nearby_tv_showshopname, null);
			containerLayout = (LinearLayout) list_shopname
					.findViewById(R.id.container);
		}
		// The header is added before setAdapter, which older ListView versions require; passing
		// false for isSelectable keeps it from being a selectable row.
		listview.addHeaderView(list_shopname, null, false);
		
		// 添加商家的按钮
		addshopView = LayoutInflater.from(context).inflate(R.layout.nearsearch_addshop,null);
		btn_addshop = (LinearLayout) addshopView.findViewById(R.id.add_shop);
		// The add-shop button starts hidden inside the footer view.
		btn_addshop.setVisibility(View.GONE);
		listview.addFootViewTopView(addshopView);
		btn_addshop.setOnClickListener(mOnClickListener);
		
		adapter = new NearSearchResultListAdapter(context);
		listview.setAdapter(adapter);
		// The list itself starts hidden; showNodata makes it visible.
		listview.setVisibility(View.GONE);
		listview.setOnItemClickListener(itemClickListener);
		distanceBtn = (Button) findViewById(R.id.btn_distance);
		typeBtn = (Button) findViewById(R.id.btn_type);
		orderBtn = (Button) findViewById(R.id.btn_order);
		distanceBtn.setOnClickListener(this.mOnClickListener);
		typeBtn.setOnClickListener(this.mOnClickListener);
		orderBtn.setOnClickListener(this.mOnClickListener);
		input = (TextView)findViewById(R.id.main_voice_search);
		input.setOnClickListener(this.mOnClickListener);
		
		voicebutton=(ImageView)findViewById(R.id.voice_search_image);
		voicebutton.setOnClickListener(this.mOnClickListener);
		dm = context.getResources().getDisplayMetrics();
		
		findViewById(R.id.relative_zoom_out).setOnClickListener(mOnClickListener);
		findViewById(R.id.relative_zoom_in).setOnClickListener(mOnClickListener);
		
		data_home_page = findViewById(R.id.data_home_page);
		nearby_searchresult_list = findViewById(R.id.nearby_searchresult_list);
		progress= (ProgressBar) findViewById(R.id.near_search_progress);

		/**
		 *    可拖拽的底部弹出框
		 */
		addressText = (TextView) findViewById(R.id.address_text);
		progressBar = (ProgressBar) findViewById(R.id.location_progress);
		
		convertView = LayoutInflater.from(context).inflate(R.layout.near_popup_bou2, null);
		popup = new PopupWindow(convertView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the popup call the listener directly, so one must be set before the
				// popup can be tapped.
				listener.onInfoWindowClick();
			}
		});
		// Type 0 shows the list page with the map hidden and leaves flag_mode_layout at 1, so the
		// first toggle switches to the map.
		switchLayoutType(flag_mode_layout);
	}

	// 初始化地图
	@SuppressWarnings("deprecation")
	public void initMapView(Bundle savedInstanceState, LocationSource source) {
		// The map SDK needs the host's saved state through MapView.onCreate before the view can
		// render; aMap is taken from it only the first time.
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);// 此方法必须调用
		if (aMap == null) {
			aMap=mMapView.getMap();
		}
		// These listeners drive the rest of the class; the location source supplies my-location
		// updates to the map.
		aMap.setOnCameraChangeListener(onCameraChangeListener); // 地图位置变化
		aMap.setOnMarkerClickListener(onMarkerClickListener);
		aMap.setOnMapClickListener(onMapClickListener);
		aMap.setLocationSource(source);
		aMap.setOnMapLoadedListener(maploadlistener);
		aMap.setOnMapLongClickListener(longclicklisener);
		UiSettings uiSettings = aMap.getUiSettings();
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
	 * Shows the list header with the shop name and records shopNameLayoutVisible, which makes
	 * switchLayoutType bring back shopnamelayout on the map page.
	 */
	public void showListViewHeader(String shopname) {
		containerLayout.setVisibility(View.VISIBLE);
		shopNameLayoutVisible = true;
		TextView tv = (TextView) list_shopname.findViewById(R.id.shopname);
		tv.setText(shopname);
	}

	/**
	 * Hides only the header container; shopNameLayoutVisible keeps its value.
	 */
	public void hideListViewHeader() {
		containerLayout.setVisibility(View.GONE);
	}
	
	public void setNeedLoadInclude(boolean flag){
		needLoadInclude=flag;
	}

	public AMap getMap() {
		return aMap;
	}

	public void setMap(AMap aMap) {
		this.aMap=aMap;
	}

	public void showLoadingProgressBar(boolean isShow) {
		// On the list page the map spinner is always hidden, whatever isShow asks for.
		if (data_home_page.getVisibility() != View.VISIBLE) {
			progress.setVisibility(View.GONE);
		} else {
			progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 响应地图/列表切换
	 * 
	 * @param type
	 *            0 切换为列表显示，其他值切换为地图显示
	 */
	public void switchLayoutType(int type) {
		// The stored value is overwritten inside the switch with the opposite mode, so calling
		// again with flag_mode_layout toggles: 0 shows the list and stores 1, any other value
		// shows the map and stores 0.
		flag_mode_layout = type;
		synchronized (this) {
			switch (flag_mode_layout) {
			case 0: // 点击时为地图
				rightTV.setText("地图");
				nearby_searchresult_list.setVisibility(View.VISIBLE);
				data_home_page.setVisibility(View.GONE);
				titleTV.setText("商家列表");
				shopnamelayout.setVisibility(View.GONE); // 隐藏shopnamelayout
				flag_mode_layout=1;
				break;
			default: // 点击时为列表
				rightTV.setText("列表");
				nearby_searchresult_list.setVisibility(View.GONE);
				data_home_page.setVisibility(View.VISIBLE);
				titleTV.setText("周边搜索");
				// The shop-name bar returns with the map only after showListViewHeader has been
				// called.
				if (shopNameLayoutVisible) {
					// 不为空则显示
					shopnamelayout.setVisibility(View.VISIBLE);
				}
				flag_mode_layout=0;
				break;
			}
		}
	}

	// 添加长按点的坐标 被调用的时候点
	public void addMyLongClick() {
		// Runs after aMap.clear() in setListData has removed the old long-press marker, so the
		// point is redrawn at the stored coordinates; before the first long press nothing happens.
		if(isLongclickshowing){
			if(long_click_marker!=null){
				long_click_marker.destroy();
			}
			BitmapDescriptor bitmap = Screen.getBitmapDescriptorDrawable(this.getContext(),R.drawable.b_poi_hl,60,60);
			long_click_marker = aMap.addMarker(new MarkerOptions().position(new LatLng(longclickItemInfo.getbLat(),longclickItemInfo.getbLng())).icon(bitmap));
		}
	}

	public int getShowTypeLayout() {
		return flag_mode_layout;
	}

	public void moveMapToPosition(double lat, double lon) {
		if (aMap == null)
			return;
		// The first call jumps to the point at zoom 14; later calls pan with animation and keep
		// the current zoom.
		if (isFirst) {
			isFirst = false;
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));
		} else {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,lon)));
		}
	}
	
    private TimerTask task;
    
    /**
     * Debounces refresh queries: cancelling the pending task means only the last call within
     * timeOut milliseconds posts a message, e.g. three camera finishes 200 ms apart give one query
     * 500 ms after the last.
     */
    private void startTimerTask() {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so it only posts a message and leaves the
                // listener call to handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, timeOut);
    }

	// 筛选
	public void showScreenDialog(ScreenInfo screenInfo, View v,
			FilterView.PopViewItemClickResultListener listener) {
		FilterView view = new FilterView(getContext(), screenInfo,null,null);
		view.setListener(listener);
		view.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// 类型
	public void showTypeScreenDialog(ScreenInfo screenInfo, View v,
			FilterView.PopViewItemClickResultListener listener, CategoryController controller, String defaultTopCategoryId) {
		// Returns without showing anything when there is no controller or no category list for
		// defaultTopCategoryId; the list is fetched again below for the view.
		if (controller == null || controller.getAllList(defaultTopCategoryId) == null) {
			return;
		}
		FilterView view = new FilterView(getContext(), screenInfo, controller,
				controller.getAllList(defaultTopCategoryId));
		view.setListener(listener);
		view.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void setListData(List<BeanSearchCompanyListItem> list, double lat,
			double lon, double mylat, double mylon) {
		// Order matters: aMap.clear() removes every marker, so my-location, the long-press marker
		// and the result markers are redrawn in that order on an empty map.
		adapter.setData(list,lat,lon);
		aMap.clear(); // 先清除原有的点
		addCurrentAddress(mylat, mylon); // 添加'我的位置'到地图上,重新添加
		addMyLongClick();
		addMarkers(list); // 后在地图上配置多点
		showNoinfo(false);//隐藏没有详情内容的提示
		// Kept for onMapLoaded, which fits the camera to these results if the map finishes loading
		// later.
		this.list = list;
		// The flag is cleared after fitting, so later lists keep the user's view until
		// setNeedInclude(true) is called again.
		if (isNeedInclude) {
			Log.e("onCameraChangeListener", "isNeedInclude"+ isNeedInclude);
			includePoints(list);
			isNeedInclude = false;
		}
	}
	
	private List<BeanSearchCompanyListItem> list;

	// 设置地图中心点的地址
	public void setAddress(String str, double lat, double lon, int from) {
		// A null or empty address means it is still being resolved: the locating text and spinner
		// are shown. Otherwise the text is shown, and a non-zero latitude recentres the map at
		// zoom 14 while latitude 0 skips the move.
		if(TextUtils.isEmpty(str)){
			addressText.setText("正在定位当前位置...");
			progressBar.setVisibility(View.VISIBLE);
		}else{
			addressText.setText(str);
			Log.v("from", from + "");
			if (lat != 0) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	public void hideGridAndLocateProgress(Boolean flag) { //地理位置，commons_include_layout_search_input布局中的内容
		if (flag) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 清除列表数据
	 */
	public void clearData() {
		// Resets the category to 全部 and empties the adapter and list view; markers on the map
		// stay.
		choosedCategory = "全部";
		adapter.clearData();
		listview.clearData();
	}

	
	public List<Marker> getMarkers(){
		// Null until addMarkers has run once.
		return markers==null? null :markers;
	}
	

	// 根据列表信息添加坐标到地图上
	public void addMarkers(List<BeanSearchCompanyListItem> list) {
		// Clearing the selection first keeps lastindex from pointing at a marker destroyed below.
		lastindex=-1;
		if (markers == null) {
			markers = new ArrayList<Marker>();
		} else if (markers.size() != 0) { // 移除所有marker
			for (Marker marker : markers) {
				marker.destroy();
				Log.e("NearSearchView4", "marker destroy");
			}
		}
		markers.clear();
		// Results with latitude 0 get no marker, so marker indexes can differ from list positions;
		// for [A(lat 0), B, C], B gets index 0 and C index 1.
		List<BeanSearchCompanyListItem> usablelist = new ArrayList<BeanSearchCompanyListItem>();
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getbLat()!=0)
				usablelist.add(list.get(i));
		}
		if (usablelist.size() > 0) {
			BitmapDescriptor bitmap;
			// Walks backwards and inserts each marker at the front, so markers ends in ascending
			// index order.
			for (int i = usablelist.size()-1; i >=0; i--) {
				// Index 0, the first usable result, becomes the selection: it fills the bottom
				// panel, gets the selected icon and sets lastindex to 0; if the long-press panel
				// is up, it slides out before the bottom panel slides in.
				if(i==0)
				{
					clickItemInfo = usablelist.get(i);
					fillInfoToView(usablelist.get(i));
					if(longClick_info.getVisibility()==View.VISIBLE){ //如果长按按钮已经显示的话
						hideInfoWindowLongClick2();
					}else{
						info_title.setAnimation(AnimationUtil.inFromBottomAnimation2(200,infolayout.getHeight()));
						infolayout.setVisibility(VISIBLE);
					}
					bitmap = nearSearchBitmap.getBitmap(0, true);//改图
					lastindex = 0;
				}
				else
				{
					bitmap = nearSearchBitmap.getBitmap(i, false);
				}
				if (bitmap == null)
				{
					// No icon for this index means this result gets no marker.
					continue;
				}
				try {
					MarkerOptions markerOptions = new MarkerOptions()
							.title(usablelist.get(i).getName())
							.snippet(usablelist.get(i).getAddress())
							.icon(bitmap)
							.position(new LatLng(usablelist.get(i).getbLat(), usablelist.get(i).getbLng()));
					Marker marker = aMap.addMarker(markerOptions);
					// The index stored on the item is what marker clicks use for lastindex and the
					// icon lookup.
					usablelist.get(i).setIndex(i);
					marker.setObject(usablelist.get(i));
					markers.add(0, marker);
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * 移除不在地图可见范围内的Marker
	 */
	public void removeMarker(){
		// Off-screen markers are collected first and dropped from markers in a second loop,
		// because removing from the list inside the for-each over it would throw
		// ConcurrentModificationException.
		if(markers!=null){
			VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
			LatLngBounds latLngBounds = visibleRegion .latLngBounds;
			List<Marker> removedMarkers = new ArrayList<Marker>();
			for(Marker marker :  markers){
				// Depends on addMarkers having stored the item with setObject on every marker in
				// this list.
				BeanSearchCompanyListItem bean = (BeanSearchCompanyListItem) marker.getObject();
				boolean isContain =  latLngBounds.contains(new LatLng(bean.getbLat(), bean.getbLng())) ;
				if (!isContain ) {
					marker.remove();
					removedMarkers.add(marker);
				}
			}
			for(Marker marker : removedMarkers){
				markers.remove(marker);
			}
		}
	}

	public BitmapDescriptor getBitmapDescriptorDrawable(int drawableIndex,int newWidth, int newHeight) {
		return BitmapDescriptorFactory.fromResource(drawableIndex);
	}

	// 添加'我的位置'的点
	public void addCurrentAddress(double lat, double lon) {
		// 清除'我的位置'的marker 并再次添加
		if (MyMarker != null) {
			// Destroying the previous my-location marker keeps only one on the map when this runs
			// without a preceding aMap.clear().
			MyMarker.destroy();
			Log.d("MyMarker", "MyMarker destory");
		}
		try {
			final BitmapDescriptor bitmap = nearSearchBitmap.getBitmapDescriptorDrawable(R.drawable.postiona ,
					nearSearchBitmap.getCurrentPointWidth(), nearSearchBitmap.getCurrentPointHeight());
			MyMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(bitmap).title("我的位置"));
		} catch (Exception e) {}
	}

	public Marker getMyMarker() {
		return MyMarker;
	}

	// 地图上的加载进度条
	public void showMapProgressOrNot(boolean isShow) {
		// Unlike showLoadingProgressBar, this shows the spinner regardless of which page is
		// visible.
		if (isShow) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	public void setLastRefreshPoint(double lat, double lng) {
		// onCameraChangeFinish measures movement from this point to decide whether a new query is
		// due.
		this.lastrefrsh_lat = lat;
		this.lastrefrsh_lon = lng;
	}
	
	public void includePoints(List<BeanSearchCompanyListItem> list){
		int num=0;
		Bounds =  new LatLngBounds.Builder();
		for(int i =0;i<list.size();i++){
			BeanSearchCompanyListItem bean = list.get(i);
			// Only coordinates above 1 in both latitude and longitude count, so zero and negative
			// values stay out of the bounds.
			if(bean.getbLat()>1&&bean.getbLng()>1){
				Bounds.include(new LatLng(bean.getbLat(), bean.getbLng()));
				num+=1;
			}
			Log.e("includePoints", bean.getName()+"bean.getbLat()"+bean.getbLat()+"bean.getbLng()"+bean.getbLng());
		}
		// Marks the coming camera move as made by code, so onCameraChangeFinish skips the refresh
		// query.
		move_state=1;
		// Nothing moves until the map has loaded; onMapLoaded can repeat this with the stored
		// list.
		if(num>0&&MapLoaded){
			mapDataLoaded=true;
			// A single point gives bounds with no area, so the user's position from the
			// application object is added to give the camera something to fit.
			if(num==1){
				Bounds.include(new LatLng(MicrolifeApplication.getInstance().lat, MicrolifeApplication.getInstance().lon));
			}
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// 100 density-independent pixels of padding; on a screen with density 2 that is 200 px
			// around the bounds.
			int padding = (int) (100 * density);
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(Bounds.build(),padding));
		}
	}
	
	
	
	////////////////////////////////////// Listener//////////////////////////////////////////////////////////////////////
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_location://显示当前定位位置
				shopnamelayout.setVisibility(View.GONE); // 隐藏当前具体显示位置的信息
				hideListViewHeader(); //隐藏ListView上Header部分（搜索到的位置点的具体位置和名称）
				// The camera move to the user's location will be made by code, so the next camera
				// finish skips the refresh.
				move_state = 1;
				listener.onGetMyLocation();
				break;
			case R.id.voice_search_image://语音搜索
				listener.onVoiceClick();
				break;
			case R.id.main_voice_search://文字搜索
				listener.onInputClick();
				break;
			case R.id.company_map_layout_route://进入路线规划界面
				// Acts only after a long press has created longclickItemInfo.
				if(longclickItemInfo!=null){
					Intent intent = new Intent(getContext(), BusLineActivity2.class);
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
			case R.id.lin_name://详情(右侧及底部的搜索到的位置点的具体位置和名称）
				gotoDetail();
				break;
			case R.id.search_companylist_list_item_title_tv://详情
				gotoDetail();
				break;
			case R.id.search_nearby://搜索该商家周边
				// true marks a selected result; the long-press branch below passes false for the
				// pressed point.
				if(clickItemInfo!=null){
					shopnamelayout.setVisibility(View.VISIBLE); // 显示当前位置
					listener.onSearchNearby(clickItemInfo,true);
				}
				break;
			 case R.id.nearby_detail://详情
				 gotoDetail();
				 break;
			case R.id.company_map_layout_nearby://搜索长按位置周边
				if(longclickItemInfo!=null){
					shopnamelayout.setVisibility(View.VISIBLE); // 显示当前位置
					listener.onSearchNearby(longclickItemInfo,false);
				}
				break;
			case R.id.btn_distance://距离筛选
				// 0, 1 and 2 tell the listener which filter was tapped: distance, type or order.
				listener.onScreenBttonClick(0);
				break;
			case R.id.btn_type://类型筛选
				listener.onScreenBttonClick(1);
				break;
			case R.id.btn_order://排序
				listener.onScreenBttonClick(2);
				break;
			case R.id.backTV://返回
				// Other branches call the listener unchecked, so one must be set before the view
				// receives taps.
				if (listener != null)
					listener.onBack();
				break;
			case R.id.rightTV://切换地图/列表
				if (popup.isShowing()) {
					popup.dismiss();
				}
				// Passing the current mode toggles to the other page.
				switchLayoutType(flag_mode_layout);//根据当前所处的切换
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * One Timer thread runs every debounce task for this view.
	 */
	private final Timer timer = new Timer();
	/**
	 * Debounce delay in milliseconds before a camera move is reported.
	 */
	public int timeOut = 500;
	/**
	 * Centre at the last camera finish, reported through onMapChanged; while it is 0 a camera
	 * finish only records the centre.
	 */
	private double original_center_lat = (double) 0;
    private double original_center_lon = (double) 0;
    private float original_zoom = (float) 0;
    protected static final String TAG = "onCameraChangeListener";
    
	/**
	 * A Handler built with no Looper argument runs on the thread that created the view, so the
	 * listener call can touch the UI.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case NEAR_BY_SEARCH:
                if (listener != null) {
                    // Reports the newest centre and the half-width radius computed at that finish.
                    listener.onMapChanged(original_center_lat, original_center_lon,distance_need_refresh);
                }
                break;
            default:
                break;
            }
        }
    };
	
	/**
	 * 对marker标注点点击响应事件
	 */
	private AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {			
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Markers with no item, such as my-location and the long-press marker, return false
			// and keep the map's default handling.
			BeanSearchCompanyListItem tempBeanCompanyDetailInfo = (BeanSearchCompanyListItem)marker.getObject();
			if (tempBeanCompanyDetailInfo == null) {
				return false;
			}
			// Restore the previously selected marker's normal icon before selecting this one.
			if (lastindex!=-1) { //如果选中的index不为空(初始为-1，具体内容是在addMarkers方法里确定)
				BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(lastindex, false);
				markers.get(lastindex).setIcon(bitmap);
			}
			BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(tempBeanCompanyDetailInfo.getIndex(), true);
			marker.setIcon(bitmap); //改图
			Log.e("lastindex", "lastindex"+lastindex+"getIndex"+tempBeanCompanyDetailInfo.getIndex());
			// If the bottom panel is hidden it comes in, after the long-press panel slides out
			// when that one is up; if it is already showing and another marker was chosen, its
			// content slides in from the right.
			if(infolayout.getVisibility()==View.GONE){ //如果底部详情框未显示
				if(longClick_info.getVisibility()==View.VISIBLE){ //如果长按地图显示弹出框已显示
					hideInfoWindowLongClick2();
				}else{
					info_title.setAnimation(AnimationUtil.inFromBottomAnimation2(200,infolayout.getHeight()));
					infolayout.setVisibility(VISIBLE);
				}
			}else{
				if(lastindex!=tempBeanCompanyDetailInfo.getIndex()){
					show.setAnimation(AnimationUtil.inFromRightAnimation(100));
				}
			}
			lastindex=tempBeanCompanyDetailInfo.getIndex();
			
			if (tempBeanCompanyDetailInfo != null) {
				clickItemInfo = tempBeanCompanyDetailInfo;
				listener.onMarkerClick(tempBeanCompanyDetailInfo,marker.getPosition().latitude, marker.getPosition().longitude);
				popup.dismiss(); // 隐藏弹出框
				// Set before the camera pans so the move does not start a refresh query.
				move_state = 1; // 重新定位中心点
				if(nroteView != null)
					nroteView.setVisibility(View.GONE);
				// Pans to the marker over 800 ms without changing zoom.
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()),800, null);
				fillInfoToView(tempBeanCompanyDetailInfo); //将数据展示到显示界面
				// Returning true marks the click as handled.
				return true;
			} else {
				return false;
			}
		}
	};
	
	/**
	 * 对map的点击事件的响应
	 */
	private AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng arg0) {
			hideInfoWindow(); // 上层标注信息栏
			hideInfoWindowLongClick();
			// Returns the selected marker to its normal icon and clears the selection.
			if(lastindex!=-1){
				BitmapDescriptor bitmap=nearSearchBitmap.getBitmap(lastindex, false);
				markers.get(lastindex).setIcon(bitmap);
				lastindex=-1;
			}
			popup.dismiss(); // 隐藏弹出框
			if(nroteView != null){
				nroteView.setVisibility(View.GONE);
			}
			if(company_map_layout_above != null)
				company_map_layout_above.setVisibility(View.GONE);
		}
	};
	
	/**
	 * listview点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			switch (parent.getId()) {
			case R.id.search_resultlist:
				listener.onListViewItemClick((BeanSearchCompanyListItem)parent.getAdapter().getItem(position));
				break;
			default:
				break;
			}
		}
	};
	
	
	private  AMap.OnCameraChangeListener  onCameraChangeListener = new AMap.OnCameraChangeListener() {
		@Override
		public void onCameraChange(CameraPosition arg0) {
			// Only user-driven moves dismiss the popup.
			if(move_state==0){
				popup.dismiss(); // 上层标注信息栏
			}
		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			// A code-driven move uses up the flag and skips the query.
			if (move_state == 1) {
				// 定位了 不需要查询网络
				move_state = 0;
			} else {

				double temp_lat = cameraPosition.target.latitude;
				double temp_lng = cameraPosition.target.longitude;
				float temp_zoom = cameraPosition.zoom;
				
				double distance = (int)DistanceUtil.getDistance(original_center_lon, original_center_lat, temp_lng,temp_lat);
				// Half the screen width in metres: getScalePerPixel gives metres per pixel, so
				// 1080 px at 2 m/px gives 1080 m.
				distance_need_refresh = (int) (((float) dm.widthPixels)* aMap.getScalePerPixel() / 2);
				distance_between = (int) DistanceUtil.getDistance(lastrefrsh_lon, lastrefrsh_lat, temp_lng, temp_lat);

				// At zoom 0 or with no recorded centre, nothing is queried and the centre is only
				// stored below.
				if (temp_zoom == 0 || original_center_lat==0 || original_center_lon==0) {

				} else {

					// Zoomed out so far that half the screen spans over 40 km: the centre is
					// recorded and no query starts.
					if (distance_need_refresh > 40000) { // bigger than 40 km
						original_center_lat = temp_lat;
						original_center_lon = temp_lng;
						original_zoom = temp_zoom;
						return;
					}

					Log.d("ji", "distance_between" + distance_between+ "\ndistance_need_refresh"+ distance_need_refresh+"\nlastrefrsh_lat\n"+lastrefrsh_lat+"lastrefrsh_lon"+lastrefrsh_lon);
					// A query is due only once the centre is farther than half a screen width from
					// the last refresh point; with a 1080 m threshold, 1500 m starts the timer and
					// 800 m does not.
					if (distance_between > distance_need_refresh) {
						startTimerTask();
					}
				}
				original_center_lat = temp_lat;
				original_center_lon = temp_lng;
				original_zoom = temp_zoom;
			}
		}
	};
	
	/**
	 * 对map的长按事件的响应
	 */
	private AMap.OnMapLongClickListener longclicklisener=new AMap.OnMapLongClickListener() {
		
		@Override
		public void onMapLongClick(LatLng point) {
			// Clears any marker selection before showing the long-pressed point.
			if(lastindex!=-1){
				BitmapDescriptor bitmap = nearSearchBitmap.getBitmap(lastindex, false);
				markers.get(lastindex).setIcon(bitmap);
				lastindex=-1;
			}
			// Only one long-press marker exists: it is created on the first long press and moved
			// afterwards.
			if(long_click_marker==null){
				BitmapDescriptor bitmap = Screen.getBitmapDescriptorDrawable(getContext(), R.drawable.b_poi_hl, 60, 60);
				long_click_marker = aMap.addMarker(new MarkerOptions().position(point).icon(bitmap));
			}else{
				long_click_marker.setPosition(point);
			}
			if(longclickItemInfo==null){
				longclickItemInfo=new BeanSearchCompanyListItem();
			}
			// The long-press item is reused; showLongClickInfo adds its name.
			longclickItemInfo.setbLat(point.latitude);
			longclickItemInfo.setbLng(point.longitude);
			isLongclickshowing=true;
			// The listener receives the point; showLongClickInfo is the method that fills the
			// long-press panel and shows it.
			listener.onMapLongClick(point);
		}
	};
	
	
    private AMap.OnMapLoadedListener maploadlistener = new AMap.OnMapLoadedListener() {
		
		@Override
		public void onMapLoaded() {
			Log.e("onCameraChangeListener", "onMapLoaded");
			// From now on includePoints may move the camera.
			MapLoaded=true;
			// Fits to results that arrived before the map loaded, unless setNeedLoadInclude(false)
			// was called.
			if (needLoadInclude) {
				if (list != null)
					includePoints(list);
			}
		}
	};
	
	
	/**
	 * 地图视图回调接口
	 */
	public interface OnNearSearchViewListener { 
		void onVoiceClick();
		void onBack();
		void onGetMyLocation();
		void onScreenBttonClick(int buttonIndex);
		void onGridViewItemClick();
		void onMarkerClick(BeanSearchCompanyListItem item, double lat, double lng);
		void onInfoWindowClick();
		void onMapChanged(double original_center_lat2,double original_center_lon2, int distance_need_refresh);
		void onMapLongClick(LatLng latlng);
		void onSearchNearby(BeanSearchCompanyListItem item,boolean isCurrentLocation);
		void onListViewItemClick(BeanSearchCompanyListItem item);
		void onRefresh();
		void onInputClick();
	}

	/**
	 * 设置是否需要让地图包含所有结果点
	 * 
	 * @param isNeedInclude
	 */
	public void setNeedInclude(boolean isNeedInclude) {
		this.isNeedInclude = isNeedInclude;
	}

	/**
	 * 设置地图视图监听事件
	 * 
	 * @param listener
	 */
	public void setOnNearSearchViewListener(OnNearSearchViewListener listener) {
		this.listener = listener;
	}

	public boolean isNeedInclude() {
		return isNeedInclude;
	}

	public void showNodata(boolean flag,int tag) {
		if (flag) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			nodata.setText("");
		}
		// This branch runs whether flag is true or false, so its text replaces the empty string
		// above; tag 1 means nothing was found and is not clickable, any other tag offers a tap
		// that calls onRefresh.
		if(tag==1)//未搜索到数据
		{
			nodata.setText("未能搜索到相关数据");
			nodata.setClickable(false);
		}else
		{
			nodata.setText("获取数据失败，点击刷新");
			nodata.setClickable(true);
			nodata.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onRefresh();
				}
			});
		}
		// The list view is made visible in every case.
		listview.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 设置镜头位置
	 * @param lat 目标位置纬度
	 * @param lon 目标位置经度
	 * @param level 目标缩放大小
	 */
	public void setCameraPosition(double lat , double lon ,float level){
		// Flagged before the move so the resulting camera finish does not start a query.
		move_state = 1;
		if(aMap!=null){
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), level));
		}
	}
	/**
	 * 隐藏地图状态条
	 */
	public void hideInfoWindow(){
		// Slides info_title down by the panel height and then hides infolayout; nothing happens
		// when the panel is not visible.
		if(infolayout!=null&&infolayout.getVisibility()==View.VISIBLE){
			this.InfoSlide(0, infolayout.getHeight(), info_title);
		}
	}
	
	/**
	 * 隐藏地图状态条，使其显示长按的信息
	 */
	public void hideInfoWindow2(){
		// Same slide as hideInfoWindow, after which InfoSlide2 brings in the long-press panel.
		if(infolayout!=null&&infolayout.getVisibility()==View.VISIBLE){
			this.InfoSlide2(0, infolayout.getHeight(), info_title);
		}
	}
	
	/**
	 * 隐藏长按操作产生的地图状态显示框
	 */
	public void hideInfoWindowLongClick(){
		// Slides the long-press panel out; the bottom panel stays as it is.
		if(longClick_info!=null&&longClick_info.getVisibility()==View.VISIBLE){
			this.InfoSlideLongclick(0, longClick_info.getHeight(), info_title);
		}
	}
	
	/**
	 * 隐藏长按信息框，并显示底部详情框
	 */
	public void hideInfoWindowLongClick2(){
		// Slides the long-press panel out and, when that animation ends, the bottom panel in.
		if(longClick_info!=null&&longClick_info.getVisibility()==View.VISIBLE){
			this.InfoSlideLongclick2(0, longClick_info.getHeight(), info_title);
		}
	}
	
	/**
	 * 显示长按位置信息
	 * @param addressName  地址
	 * @param cityName 地点名称
	 */
	public void showLongClickInfo(String addressName,String cityName){
		if(longclickItemInfo!=null){
			// The address becomes the long-press item's name, which the route button sends as
			// NAME.
			longclickItemInfo.setName(addressName);
		}
		longclick_title.setText(cityName);
		longclick_address.setText(addressName);
		
		// If the bottom panel is up, it slides out first and the long-press panel appears when
		// that animation ends; otherwise the long-press panel comes in at once.
		if(infolayout.getVisibility()==View.VISIBLE){ //如果底部显示界面也已显示
			hideInfoWindow2();
		}else{
			info_title.setAnimation(AnimationUtil.inFromBottomAnimation2(200,longClick_info.getHeight()));
			longClick_info.setVisibility(VISIBLE);
			
		}
	}
	
	/**
	*  隐藏地图状态条效果
	*/
	public void InfoSlide(float fromYDelta,float toYDelta,final View v) {
		// Moves v down from fromYDelta to toYDelta over 200 ms, speeding up; callers pass 0 and
		// the panel height, so it slides fully out.
		final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, fromYDelta,toYDelta);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			// Clearing the animation would snap v back to its start, so it is laid out again at
			// its top plus the distance travelled, keeping it where the animation ended.
			int left = v.getLeft();
			int top = v.getTop() + (int)(toYDelta - fromYDelta);
			int width = v.getWidth();
			int height = v.getHeight();
			// The animation runs on v, but the view hidden is infolayout.
			infolayout.setVisibility(GONE);
			v.clearAnimation();
			v.layout(left, top, left + width, top + height);
			}
			
		});
		v.startAnimation(animation);
	}
	
	/**
	*  隐藏地图状态条效果（从一个状态调用转向到后者（另一个状态组件））
	*/
	public void InfoSlide2(float fromYDelta,float toYDelta,final View v) {
		final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, fromYDelta,toYDelta);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			int left = v.getLeft();
			int top = v.getTop() + (int)(toYDelta - fromYDelta);
			int width = v.getWidth();
			int height = v.getHeight();
			infolayout.setVisibility(GONE);
			v.clearAnimation();
			v.layout(left, top, left + width, top + height);
			// Chains the next panel: the long-press panel slides in only after the bottom panel
			// has finished leaving.
			info_title.setAnimation(AnimationUtil.inFromBottomAnimation2(200,longClick_info.getHeight()));
			longClick_info.setVisibility(VISIBLE);
			}
			
		});
		v.startAnimation(animation);
	}
	
	public void InfoSlideLongclick(float fromYDelta,float toYDelta,final View v) {
		final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, fromYDelta,toYDelta);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			int left = v.getLeft();
			int top = v.getTop() + (int)(toYDelta - fromYDelta);
			int width = v.getWidth();
			int height = v.getHeight();
			// The animation runs on v, but the view hidden is the long-press panel.
			longClick_info.setVisibility(GONE);
			v.clearAnimation();
			v.layout(left, top, left + width, top + height);
			}
			
		});
		v.startAnimation(animation);
	}
	
	public void InfoSlideLongclick2(float fromYDelta,float toYDelta,final View v) {
		final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, fromYDelta,toYDelta);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			int left = v.getLeft();
			int top = v.getTop() + (int)(toYDelta - fromYDelta);
			int width = v.getWidth();
			int height = v.getHeight();
			longClick_info.setVisibility(GONE);
			v.clearAnimation();
			v.layout(left, top, left + width, top + height);
			// Reverse chain: the bottom panel comes in only after the long-press panel has left.
			info_title.setAnimation(AnimationUtil.inFromBottomAnimation2(200,infolayout.getHeight()));
			infolayout.setVisibility(VISIBLE);
			}
			
		});
		v.startAnimation(animation);
	}
	
	/**
	 * 地图显示的编辑框里具体内容
	 * @param tempBeanCompanyDetailInfo
	 */
	private void fillInfoToView(BeanSearchCompanyListItem tempBeanCompanyDetailInfo) {
		nearby_name.setText(tempBeanCompanyDetailInfo.getName());
		// The address wins; the grade is used only when there is no address, and the phone number
		// only when neither exists.
		if(tempBeanCompanyDetailInfo.getAddress()!=null){
			nearby_phone.setText(tempBeanCompanyDetailInfo.getAddress());
		}else if(tempBeanCompanyDetailInfo.getGrade()!=null){
			// The grade is a numeric string: 0 shows the empty rating bar, any other value is set
			// on comment_rating, and a non-numeric string makes Float.valueOf throw
			// NumberFormatException.
			if(Float.valueOf(tempBeanCompanyDetailInfo.getGrade())==0){
				no_rating.setVisibility(View.VISIBLE);
				comment_rating.setVisibility(View.GONE);
			}else{
				comment_rating.setVisibility(View.VISIBLE);
				comment_rating.setRating(Float.valueOf(tempBeanCompanyDetailInfo.getGrade()));
				no_rating.setVisibility(View.GONE);
			}
		}else{
			comment_rating.setVisibility(View.GONE);
			nearby_phone.setText(tempBeanCompanyDetailInfo.getTel()==null?"":tempBeanCompanyDetailInfo.getTel());
		}
		// Each badge shows only when its flag is set: coupon and VIP non-zero, group-buy true,
		// recommended equal to 1, hotel true.
		if (tempBeanCompanyDetailInfo.getCoupon() == 0) {
			nearby_hui.setVisibility(View.GONE);
		}else{
			nearby_hui.setVisibility(View.VISIBLE);
		}
		if (tempBeanCompanyDetailInfo.getIsVip() == 0) {
			nearby_vip.setVisibility(View.GONE);
		}else{
			nearby_vip.setVisibility(View.VISIBLE);
		}
		if (!tempBeanCompanyDetailInfo.isTuangou()) {
			nearby_tuan.setVisibility(View.GONE);
		}else{
			nearby_tuan.setVisibility(View.VISIBLE);
		}
		if(tempBeanCompanyDetailInfo.getIs_recd()==1){
			groupRecord.setVisibility(View.VISIBLE);
		}else{
			groupRecord.setVisibility(View.GONE);
		}
		if (!tempBeanCompanyDetailInfo.isHasHotel()) { //酒店预订
			nearby_ding.setVisibility(View.GONE);
		}else{
			nearby_ding.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 进入商家详情界面
	 */
	private void gotoDetail(){
		// With no selected result nothing opens; the extras carry everything ShopDetailActivity
		// receives from this view.
		if(clickItemInfo!=null){
			Intent intent=new Intent(getContext(),ShopDetailActivity.class);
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
	 * 是否显示无详情提示
	 * @param flag
	 */
	public void showNoinfo(boolean flag) {
		// true blanks the name and second line and shows the no-info text; false only hides that
		// text and keeps the current contents.
		if(flag){
			this.nearby_name.setText("");
			this.nearby_phone.setText("");
			noinfo.setVisibility(View.VISIBLE);
		}else{
			noinfo.setVisibility(View.GONE);
		}
	}
	
}
