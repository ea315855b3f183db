/*
 * Shows a route between the user's position and a merchant on an AMap map, with the route's steps
 * listed in a sliding drawer. onCreate reads coordinates, route type and labels from the Intent
 * and hands them to setInit. setInit picks a list adapter and starts a search through
 * MapBusLineSearch. Results come back through RouteResultListener.OnRouteResult, which fills
 * listData for driving and walking or the PDFOutlineElement lists for bus, then refreshes the
 * adapter. For bus routes, a row of four tabs reruns the search with another mode, and tapping a
 * plan draws it and expands or collapses its steps.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.AMapUtil;
import com.garvinex.locoso.revise.android.ui.search.PDFOutlineElement;

import java.util.ArrayList;
import java.util.List;

public class MapBusLineActivity extends FragmentActivity implements AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,View.OnClickListener, AdapterView.OnItemClickListener {

	
	/**
	 * Taken from the SupportMapFragment in onCreate; used for camera moves and handed to
	 * MapBusLineSearch along with the listener.
	 */
	public AMap mMapView;//主要的map
	private CameraUpdateFactory mMapController;
	
	/**
	 * Passed as the last argument of searchRouteResult; setInit resets it to 0, and the tab
	 * buttons set it to 0, 3, 2 or 5.
	 */
	private int mode=0;//当前路线搜索模式
	
    /**
     * Built from the GLAT0/GLNG0 extras, the same point the camera is centred on.
     */
    private LatLonPoint startPoint = null;//起点
	
	/**
	 * Built from the GLAT/GLNG extras.
	 */
	private LatLonPoint endPoint = null;//终点
	
	/**
	 * Also decides which adapter setInit installs, and is passed to routeOverlay when a bus plan
	 * is tapped.
	 */
	private int stype=1 ;//当前路线类型1 公交 2驾车 3 步行
	
	private String shop_name="";//页面标题
	
	private String MyLocationInfo = "我的位置";//我的位置标题
	
	private String MerchantsLocation = "商户位置";//商户位置标题
	
	public SlidingDrawer sliding;//抽屉

	private ListView content;//内容列表
	
	/**
	 * Rebuilt on every result and read by the Add adapter; null until the first result, which Add
	 * treats as zero rows.
	 */
	private String[] listData;//内容

	/**
	 * One toggle per tab; onClick maps them to mode 0, 3, 2 and 5 in that order.
	 */
	private ToggleButton 
		toggle,
		toggle1,
		toggle2,
		toggle3;
	/**
	 * Mirrors which tab is selected; a tab click reruns the search only when its own flag is still
	 * false, so tapping the active tab again does nothing.
	 */
	private Boolean
		Checked,
		Checked1,
		Checked2,
		Checked3;
	
	private TextView
		backTV,
		handleTitle,
		titleTV;
	
	/**
	 * Created after initListener so it receives a non-null resultListener.
	 */
	private MapBusLineSearch lineSearch;//路线查询工具
	
	private DriveRouteResult driveRouteResult;//驾车方案
	
	private WalkRouteResult walkRouteResult;//步行方案
	
	private BusRouteResult busRouteResult;//公交方案
	
	private RouteResultListener resultListener;//回调监听事件
	
    private Add ad;//步行、自驾列表
    
    /**
     * The rows the tree adapter shows, in display order: one top-level node per bus plan plus the
     * step nodes of any expanded plans.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlinesCount;//公交当前显示节点
    /**
     * Every step node of every bus plan; each step's parent field holds its plan's index as a
     * string.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlines;//公交所有
	/**
	 * Stays null unless setInit takes the bus branch, so updateTreeAdapter is only usable in that
	 * case.
	 */
	private TreeAdapter treeViewAdapter = null;//树结构公交设配器
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_map_address);
		ActivityManager activityManager=ActivityManager.getScreenManager();
		activityManager.pushActivity(this);
		// Both lists are created once and only cleared afterwards, so the TreeAdapter built in
		// setInit keeps pointing at the live data.
		mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
		mPdfOutlines = new ArrayList<PDFOutlineElement>();
		backTV=(TextView)findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV = (TextView)findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		
		// Starts with the first tab marked selected, matching the mode 0 that setInit uses for the
		// first search.
		Checked = true;
		Checked3 = false;
		Checked2 = false;
		Checked1 = false;
		
		
		sliding = (SlidingDrawer)this.findViewById(R.id.bus_map_sliding);
		content = (ListView)this.findViewById(R.id.bus_map_content_list);
		
		toggle = (ToggleButton)this.findViewById(R.id.tabs_1);
		toggle1 = (ToggleButton)this.findViewById(R.id.tabs_2);
		toggle2 = (ToggleButton)this.findViewById(R.id.tabs_3);
		toggle3 = (ToggleButton)this.findViewById(R.id.tabs_4);
		
		// Swaps the handle arrow image as the drawer opens and closes.
		sliding.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				findViewById(R.id.bus_map_up).setBackgroundResource(R.drawable.down);
			}
		});
		sliding.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				findViewById(R.id.bus_map_up).setBackgroundResource(R.drawable.up_);
			}
		});	
		toggle.setOnClickListener(this);
		toggle1.setOnClickListener(this);
		toggle2.setOnClickListener(this);
		toggle3.setOnClickListener(this);
		
		content.setOnItemClickListener(this);
		
		handleTitle = (TextView)this.findViewById(R.id.bus_map_handle_title);
		
	    ad = new Add();
	    
		this.findViewById(R.id.location_progress).setVisibility(View.GONE);
		// The map is configured before setInit runs, because setInit moves the camera and starts
		// drawing routes.
		mMapView = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
		
		mMapView.getUiSettings().setLogoPosition(0);
		mMapView.getUiSettings().setScaleControlsEnabled(true);
		mMapView.getUiSettings().setZoomControlsEnabled(false);//设置地图缩放放大缩小按钮不可用
		mMapView.getUiSettings().setCompassEnabled(false);//指南针：false-不可使用； true可用
		mMapView.getUiSettings().setScrollGesturesEnabled(true);//滑动：false-不可使用,true可用
		mMapView.getUiSettings().setZoomGesturesEnabled(true);//缩放：false-不可使用,true可用
		mMapView.getUiSettings().setRotateGesturesEnabled(false);//旋转
		mMapView.getUiSettings().setTiltGesturesEnabled(false);
		
		// Must run before MapBusLineSearch is built, otherwise the search would receive a null
		// resultListener.
		initListener();
		lineSearch = new MapBusLineSearch(this, MicrolifeApplication.getInstance().AreaCode, mMapView, null, resultListener);
		CameraUpdateFactory.zoomBy(15);
		// Missing coordinate extras default to 0, and a missing "point" defaults to 1, the bus
		// route type.
		setInit(getIntent().getDoubleExtra("GLAT", 0), getIntent().getDoubleExtra("GLNG", 0),
				getIntent().getDoubleExtra("GLAT0", 0), getIntent().getDoubleExtra("GLNG0", 0),
				getIntent().getIntExtra("point", 1), getIntent().getStringExtra("MyLocation"),
				getIntent().getStringExtra("MerchantsLocation"));
    	
	}
	
	/* 
	 * 步行、公交、驾车
	 * 商户经纬度，当前经纬度，路线类型，我的位置，商户位置
	 */
	public void setInit(double lat,double lng,double lat0,double lng0,int point,String MyLocation,String MerchantsLocation){
		// Per the argument order, lat/lng is the merchant and lat0/lng0 is the user's current
		// position.
		endPoint = new LatLonPoint(lat, lng);//商户
		setCameraPosition(lat0, lng0);//当前位置
		startPoint=new LatLonPoint(lat0, lng0);
		Log.v(lat+"  1  "+lng, lat0+"   2  "+lng0);
		// For the title, 1 means bus, 2 means driving, and any other value means walking.
		stype = point;//点击路线类型 1 公交 2驾车 3 步行
		if(stype == 1){
			shop_name = "公交路线";
		}else if(stype == 2){
			shop_name = "驾车路线";
		}else{
			shop_name = "步行路线";
		}
		this.MyLocationInfo = MyLocation;//我的位置
		TextView text = (TextView)this.findViewById(R.id.bus_map_handle_content);
		TextView text1 = (TextView)this.findViewById(R.id.bus_map_handle_content_end);
		text.setText(MyLocationInfo);
		// The leading dash makes the drawer header read as "from my location — to the merchant".
		text1.setText("——"+MerchantsLocation);
		TextView address_text = (TextView)this.findViewById(R.id.address_text);
		address_text.setText(shop_name);
		titleTV.setText(shop_name);
		// Types 3 and 2 share the flat Add adapter, and any other value gets the tree adapter plus
		// the tab row.
		if(stype == 3){//步行
			mode = 0;
			this.content.setAdapter(ad);
		}else if(stype == 2){//驾车
			mode = 0;
			this.content.setAdapter(ad);
		}else{//公交
			// Wraps mPdfOutlinesCount directly, so changes made in place by OnRouteResult and
			// onItemClick appear after notifyDataSetChanged.
			treeViewAdapter = new TreeAdapter(MapBusLineActivity.this, R.layout.bus_map_content_list, mPdfOutlinesCount);
			this.content.setAdapter(treeViewAdapter);
			mode = 0;
			(findViewById(R.id.tabs)).setVisibility(View.VISIBLE);
		}
		// The adapter is set before the search starts, so the result callback always has an
		// adapter to notify.
		startSearchResult();
		sliding.setVisibility(View.VISIBLE);
	}
	
	private void initListener() {
		// Type in OnRouteResult follows the same numbering as stype: 1 bus, 2 driving, 3 walking.
		resultListener = new RouteResultListener() {

			@Override
			public void OnResultNoData() {
				
			}

			public void OnResult(Boolean result) {
				
			}
			
			@Override
			public void OnRouteResult(Object obj, int Type) {
                // Both tree lists are emptied on every result, including driving and walking, so
                // old bus rows never mix with new data.
                mPdfOutlinesCount.clear();
                mPdfOutlines.clear();
				if(Type==1){

					busRouteResult = (BusRouteResult)obj;//公交方案
					BusPath route = busRouteResult.getPaths().get(0);
					if(route==null){return;}
					// The header uses only the first plan's bus distance, divided by 1000 to show
					// kilometres; for example, 12500 becomes 12.5.
					handleTitle.setText("全程约"+(float)(busRouteResult.getPaths().get(0).getBusDistance() / 1000.0f)+"公里");
					List<BusPath> busList = busRouteResult.getPaths();
					PDFOutlineElement[] pdf = new PDFOutlineElement[busList.size()];
					listData = new String[busList.size()];
					// Each plan becomes one level-0 node with children, whose id is its index i
					// and whose parent is "00". Each of its steps becomes a level-1 node whose
					// parent is i.
					for(int i=0;i<busList.size();i++){
						String busName = "";
						List<BusStep> busStep = busList.get(i).getSteps();
						PDFOutlineElement[] pdf1 = new PDFOutlineElement[busStep.size()];
						// Steps are visited last to first, so each plan's steps sit in
						// mPdfOutlines in reverse. The insertion loop in onItemClick relies on
						// this order.
						for(int j=busStep.size()-1;j>-1;j--){
							String StepName = "";
							BusStep Step = busStep.get(j);//步骤
							RouteBusLineItem busLineItem = Step.getBusLine();//公交路线
							RouteBusWalkItem busWalkItem = Step.getWalk();//步行行程
							if(busWalkItem!=null){
								List<WalkStep> walkStep = busWalkItem.getSteps();
								// Only the last walk step's assistant action is kept as the text
								// for this step.
								for(int c = 0;c<walkStep.size();c++){
									if(c==walkStep.size()-1){
										StepName = walkStep.get(c).getAssistantAction();
									}
								}
								// Prefixes "到达" only when the text does not already contain it.
								if(walkStep!=null && walkStep.size()>0&&StepName.contains("到达")==false){
									StepName = "到达"+StepName;
								}
							}
							if(busLineItem!=null){
								String bus = busLineItem.getBusLineName();
								
								// A bus line overrides any walking text for this step, using the
								// line name plus the number of stations passed.
								StepName = bus+",途径"+busLineItem.getPassStationNum()+"站";
								// The plan title joins line names with any text from "(" onward
								// cut off. Because steps run backwards, lines are joined in
								// reverse: a plan riding "1路(A-B)" then "5路" gets the title
								// "5路->1路".
								if(!TextUtils.isEmpty(bus)&&bus.contains("(")){
									bus=bus.substring(0, bus.indexOf("("));
								}
								if(TextUtils.isEmpty(busName)){
									busName=bus;
								}else if(!TextUtils.isEmpty(bus)){
									busName+="->"+bus;
								}
							}
							pdf1[j] = new PDFOutlineElement(i + "", StepName, true, false, i +"", 1, false, null);
							mPdfOutlines.add(pdf1[j]);
						}
						
						listData[i]=busName;
						pdf[i] = new PDFOutlineElement(i + "", busName, false, true, "00", 0, false, null);
						mPdfOutlinesCount.add(pdf[i]);
					}
					updateTreeAdapter();
				}else if(Type==2){
					driveRouteResult = (DriveRouteResult)obj;//驾车方案
					// Only the first driving path is listed. Each row is that step's assistant
					// action followed by its instruction.
					DrivePath route = driveRouteResult.getPaths().get(0);
					if(route != null){
						handleTitle.setText("全程约"+(float)(route.getDistance() / 1000.0f)+"公里");
						List<DriveStep> driveList = route.getSteps();
						listData = new String[driveList.size()];
						for(int i=0;i<driveList.size();i++){
							String busName = "";
							busName += driveList.get(i).getAssistantAction() + driveList.get(i).getInstruction();
							listData[i] = busName;
						}
					}
					// Notifies the flat adapter even when the path was null, in which case
					// listData keeps its previous contents.
					ad.notifyDataSetChanged();	
				}else if(Type==3){
					walkRouteResult = (WalkRouteResult)obj;//步行方案
					WalkPath walkPath = walkRouteResult.getPaths().get(0);
					List<WalkStep> walkStep = walkPath.getSteps();
					int walkDistance = 0;
					listData = new String[walkStep.size()];
					for(int c = 0;c<walkStep.size();c++){
						String StepName = "";
						// The running total is truncated to int after each step; for example,
						// 120.7 and then 80.5 give 120 and then 200, shown as 0.2 km.
						walkDistance = (int)(walkStep.get(c).getDistance() + walkDistance);
						StepName += walkStep.get(c).getAssistantAction() + walkStep.get(c).getInstruction();
						listData[c] = StepName;
					}
					handleTitle.setText("全程约"+(float)(walkDistance / 1000.0f)+"公里");
					ad.notifyDataSetChanged();
				}
			}

			
		};
	}
	
	public void setCameraPosition(double lat,double lon){
		// Fixed zoom of 11 with no rotation or tilt. The camera moves only when
		// AMapUtil.checkReady passes.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(lat, lon)).zoom(11f).bearing(0).tilt(0f).build();
		if(AMapUtil.checkReady(this, mMapView)&&mMapView!=null){
			mMapView.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}
	
	private class TreeAdapter extends ArrayAdapter {
		

		/**
		 * Holds the row's views, but a new holder is built on every getView call.
		 */
		class ViewHolder {
			TextView text;
			ImageView icon;
			View view;
			LinearLayout linear;
		}

		private LayoutInflater mInflater;
		private Bitmap      mIconCollapse;
		private Bitmap      mIconExpand;
		private List<PDFOutlineElement> mfilelist;
		/**
		 * The list passed in is kept as mfilelist, and the row count and row data are read from
		 * it.
		 */
		public TreeAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mfilelist = objects;
			this.mIconCollapse = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_collapse);//添加点
			this.mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_expand);//减少点
		}

		@Override
		public int getCount() {
			return mfilelist.size();
		}

		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row, so the background and text size set for one kind of
			// row never carry over to another.
			convertView = mInflater.inflate(R.layout.bus_map_content_list, null);
			TreeAdapter.ViewHolder holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.bus_map_content_list_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.bus_map_content_list_image);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.bus_map_content_list_linear);
			holder.view = convertView.findViewById(R.id.bus_map_content_list_separated);
			int level = mfilelist.get(position).getLevel();//级别
			//ImageView和View根据级别由左向右移动位置
			holder.icon.setPadding(level * 25, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());
			holder.view.setPadding(level*25, holder.view.getPaddingTop(), level*25, holder.view.getPaddingBottom());
			
			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			// Plan rows show the collapse or expand icon depending on state. Step rows get smaller
			// text, a tinted background and an invisible icon that still keeps its space.
			if(mfilelist.get(position).isMhasChild() && !mfilelist.get(position).isExpanded()){//关闭
				holder.icon.setImageBitmap(this.mIconCollapse);
			}else if(mfilelist.get(position).isMhasChild() && mfilelist.get(position).isExpanded()){//打开
				holder.icon.setImageBitmap(this.mIconExpand);
			}else if(!mfilelist.get(position).isMhasChild()){
				holder.text.setTextSize(15);
				convertView.setBackgroundColor(0xffe0d8cd);
				holder.icon.setImageBitmap(this.mIconCollapse);
				holder.icon.setVisibility(View.INVISIBLE);
			}else{
				holder.text.setTextSize(17);
				convertView.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
}

	//更新公交路线显示
	public void updateTreeAdapter() {
		// Rows change only through the shared mPdfOutlinesCount list; this just redraws them.
		treeViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 驾车和步行路线搜索 公交
	 */
	public void startSearchResult() {
		// Uses the current fields, so callers set mode (and setInit sets both points and stype)
		// before calling.
		lineSearch.searchRouteResult(startPoint, endPoint, stype, mode);
	}

	@Override
	public View getInfoContents(Marker arg0) {
		Log.v("55", "11");
		// Returns no custom view and only logs.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		Log.v("44", "11");
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		Log.v("33", "11");
		
	}

	@Override
	public void onMapClick(LatLng arg0) {
		Log.v("22", "11");
		
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		Log.v("11", "11");
		// Returning false leaves the map's default marker handling in place.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Each branch searches only if its tab was not already selected, then makes its toggle the
		// only checked one, with black text on it and grey text on the other three.
		if(v.getId() == R.id.tabs_1){
			if(!Checked){
				mode = 0;
				startSearchResult();
			}
			Checked = true;
			Checked1 = Checked3 = Checked2 = false;
			toggle1.setChecked(false);
			toggle2.setChecked(false);
			toggle3.setChecked(false);
			toggle.setChecked(true);
			toggle.setTextColor(Color.BLACK);
			toggle2.setTextColor(0xffbcbcbc);
			toggle3.setTextColor(0xffbcbcbc);
			toggle1.setTextColor(0xffbcbcbc);
		}else if(v.getId() == R.id.tabs_2){
			if(!Checked1){
				mode = 3;
				startSearchResult();
			}
			Checked1 = true;
			Checked = Checked3 = Checked2 = false;
			toggle.setChecked(false);
			toggle2.setChecked(false);
			toggle3.setChecked(false);
			toggle1.setChecked(true);
			toggle1.setTextColor(Color.BLACK);
			toggle2.setTextColor(0xffbcbcbc);
			toggle3.setTextColor(0xffbcbcbc);
			toggle.setTextColor(0xffbcbcbc);
		}else if(v.getId() == R.id.tabs_3){
			if(!Checked2){
				mode = 2;
				startSearchResult();
			}
			Checked2 = true;
			Checked = Checked3 = Checked1 = false;
			toggle.setChecked(false);
			toggle1.setChecked(false);
			toggle3.setChecked(false);
			toggle2.setChecked(true);
			toggle2.setTextColor(Color.BLACK);
			toggle.setTextColor(0xffbcbcbc);
			toggle3.setTextColor(0xffbcbcbc);
			toggle1.setTextColor(0xffbcbcbc);
		}else if(v.getId() == R.id.tabs_4){
			if(!Checked3){
				mode = 5;
				startSearchResult();
			}
			Checked3 = true;
			Checked = Checked2 = Checked1 = false;
			toggle.setChecked(false);
			toggle1.setChecked(false);
			toggle2.setChecked(false);
			toggle3.setChecked(true);
			toggle3.setTextColor(Color.BLACK);
			toggle2.setTextColor(0xffbcbcbc);
			toggle.setTextColor(0xffbcbcbc);
			toggle1.setTextColor(0xffbcbcbc);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Every mode clause has the same test, so for modes 0, 3, 2 and 5 a toast is shown when no
		// bus, drive or walk result has been stored yet.
		if ((mode == 0 && busRouteResult == null
				&& driveRouteResult == null && walkRouteResult == null)
				|| (mode == 3
						&& busRouteResult == null && driveRouteResult == null && walkRouteResult == null)
				|| (mode == 2 && busRouteResult == null
						&& driveRouteResult == null && walkRouteResult == null)
				|| (mode == 5 && busRouteResult == null
										&& driveRouteResult == null && walkRouteResult == null)) {
			Toast.makeText(getApplicationContext(), "信息数据拉取失败，请稍后重试!", Toast.LENGTH_SHORT).show();
		} else {
			// Only rows with children, the top-level bus plans, react to taps; driving and walking
			// rows find this list empty and do nothing.
			if (mPdfOutlinesCount.size() > arg2&& mPdfOutlinesCount.get(arg2).isMhasChild()) {
				// The node id is the plan index, so it selects which plan MapBusLineSearch draws.
				lineSearch.routeOverlay(Integer.valueOf(mPdfOutlinesCount.get(arg2).getId()),stype);
				// 路线的各子路线
				if (mPdfOutlinesCount.get(arg2).isExpanded()) {
					mPdfOutlinesCount.get(arg2).setExpanded(false);
					PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(arg2);
					ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
					// Collapsing removes the rows right after the plan that have a deeper level,
					// stopping at the next row at the same or a higher level.
					for (int i = arg2 + 1; i < mPdfOutlinesCount.size(); i++) {
						if (pdfOutlineElement.getLevel() < mPdfOutlinesCount.get(i).getLevel()) {
							temp.add(mPdfOutlinesCount.get(i));
						}else{
							break;
						}
					}
					mPdfOutlinesCount.removeAll(temp);
			        treeViewAdapter.notifyDataSetChanged();
				} else {  
					mPdfOutlinesCount.get(arg2).setExpanded(true);
					int level = mPdfOutlinesCount.get(arg2).getLevel();
					// 子路线以倒序保存，逐个插到父节点之后即恢复正序
					for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
						if(pdfOutlineElement.getParent().equals(mPdfOutlinesCount.get(arg2).getId())){
							// Children are reset to one level below the plan and to collapsed
							// before they are inserted.
							pdfOutlineElement.setLevel(level + 1);
							pdfOutlineElement.setExpanded(false);
							mPdfOutlinesCount.add(arg2 + 1, pdfOutlineElement);
						}
						
					}
					treeViewAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Flat list used for driving and walking; it reads the shared listData, has zero rows until a
	 * result arrives, and reuses recycled rows.
	 */
	class Add extends BaseAdapter {
        @Override
        public int getCount() {
        	return listData!=null?listData.length:0;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	if(convertView==null){
        		convertView = LayoutInflater.from(MapBusLineActivity.this).inflate(R.layout.bus_map_content_list, null);
        	}
        	TextView text = (TextView)convertView.findViewById(R.id.bus_map_content_list_text);
        	text.setText(listData[position]);
            return convertView;
        }
    }
	
		
	
	
	
}
