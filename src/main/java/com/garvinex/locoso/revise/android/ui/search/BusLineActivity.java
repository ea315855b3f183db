/*
 * Lets the user pick a start point and a destination, then opens MapBusLineActivity with a travel
 * mode (1 bus, 2 car, 3 walk) and both coordinate pairs. The start comes from a single location
 * fix, a cached fix on the application singleton, or a typed address resolved by MapBusLineSearch;
 * the destination starts from the launching intent's extras. ChooseID records which endpoint the
 * popup, input box, search callback and activity result will overwrite. Each launched route is
 * also written, newest first, to a JSON history in SharedPreferences, which fills the list shown
 * on screen. A background countdown thread posts a timeout message after about eight seconds.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.map_line.MapBusLineActivity;
import com.garvinex.locoso.revise.android.ui.search.map_line.MapBusLineSearch;
import com.garvinex.locoso.revise.android.ui.search.map_line.PoiSearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineActivity extends FragmentActivity implements OnClickListener{
	
	/**
	 * Its code is not shown here; it is enabled and disabled with LocationListener and is asked
	 * for getShowDialog() when the timeout fires.
	 */
	private LocationManager MLocation;
	private AMapLocationListener LocationListener;
	
	private ImageView      MyLocation,TargetLocation;
	private PopupWindow    popup;
	private View 		   convertView;
	private PoiSearchListener poisearchListener;
	
	private TextView TargetAddress,tvAddress;
	
	/**
	 * Request code matched in onActivityResult; an endpoint chosen elsewhere comes back under it
	 * with GLAT, GLNG and ADDRESS extras.
	 */
	private final int SELECTED_POINT=100;
	private String MyLocationInfo="我的位置",MerchantsLocation="商户位置";
	/**
	 * Both pairs use 0,0 to mean "unset": startSearch refuses to continue while either pair is
	 * 0,0, and picking the same place for both endpoints resets the other pair to 0.
	 */
	private double lat0,lng0,lat,lng;	 //起点当前经纬度  终点经纬度
	private double chantsLat,chantsLng;
	/**
	 * 1 means the next chosen place becomes the start (lat0/lng0, tvAddress); 2 means it becomes
	 * the destination (lat/lng, TargetAddress).
	 */
	private int ChooseID=1;
	
	private ProgressDialog    dialog;
	private AlertDialog.Builder builder;
	/**
	 * timer counts seconds for the current countdown, and timerId identifies the newest countdown
	 * thread; both are only changed while synchronized on the activity.
	 */
	private int               timer =0;
	private int               timerId =0;
	
	private String          name,address,chantsName;
	private MapBusLineSearch lineSearch;
	
	private Handler handler;
	private PoiSearch.Query startSearchResult;
	private AutoCompleteTextView builderEdi;
	private RelativeLayout inputLayout;
	private Button         confirm,cancle;
	
	/**
	 * Travel mode sent to the map screen: -1 means none chosen yet, 1 bus, 2 car, 3 walk.
	 */
	private int point=-1;
	//布局显示
	private ListView HistoryList;
	private NearAdapter adapter;
	private SharedPreferences settings;
	private String Shistory="";
	/**
	 * In-memory copy of the saved history, newest first and capped at 20 by saveLatLon; each entry
	 * maps string keys such as lat, end_lat and type to string values.
	 */
	private List<HashMap<String, String>> mapList=new ArrayList<HashMap<String,String>>();
	private ArrayAdapter<String> aAdapter;
	private MicrolifeApplication microlifeApplication;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line_search);
		ActivityManager.getScreenManager().pushActivity(this);
		microlifeApplication=(MicrolifeApplication)getApplication();
		// Takes one fix: on the first non-null location it stores the coordinates and city code on
		// the application singleton, makes it the start point, then disables itself.
		LocationListener   = new AMapLocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}

			@Override
			public void onProviderEnabled(String provider) {}

			@Override
			public void onProviderDisabled(String provider) {}

			@Override
			public void onLocationChanged(Location location) {}

			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				Log.v("dd", "ddff");
				if(aMapLocation!=null)
				{
					MicrolifeApplication.getInstance().lat = aMapLocation.getLatitude();
					MicrolifeApplication.getInstance().lon	= aMapLocation.getLongitude();
					MicrolifeApplication.getInstance().AreaCode = aMapLocation.getCityCode();
					MyLocationInfo = "我的位置";
					tvAddress.setText("我的位置");
					lat0 = aMapLocation.getLatitude();
					lng0 = aMapLocation.getLongitude();
					MLocation.disableMyLocation(LocationListener);
				}
			}
		};
		MLocation=new LocationManager(this, "定位中，请稍等!!!", true);
		dialog = new ProgressDialog(this);
		builder = new AlertDialog.Builder(this);
		
		// Message 1 comes only from the countdown thread. If the progress dialog is still up it is
		// treated as a failed address lookup; otherwise, when MLocation reports its dialog,
		// location updates are stopped and a timeout toast is shown.
		handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what)
				{
					case 1:
						timer=0;
						if(dialog.isShowing())
						{
							dialog.dismiss();
							Toast.makeText(BusLineActivity.this, "无法解析到所输入的地址，请重新输入!!", 0).show();
						}
						else if(MLocation.getShowDialog())
						{
							MLocation.disableMyLocation(LocationListener);
							Toast.makeText(BusLineActivity.this, "定位超时！",Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};
		
		inputLayout=(RelativeLayout)findViewById(R.id.bus_line_search_input);
		confirm=(Button)findViewById(R.id.bus_line_search_confirm);
		cancle=(Button)findViewById(R.id.bus_line_search_cancel);
		// Alpha 200 of 255 makes the input panel slightly see-through; the empty click listener
		// makes it consume taps so they do not reach the views beneath it.
		inputLayout.getBackground().setAlpha(200);
		inputLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.bus_line_item, null);
		
		// One popup is reused for both endpoints; the ImageView click handlers set ChooseID before
		// showing it, so its buttons know which endpoint to change.
		popup = new PopupWindow(this);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(convertView);
		
		initPopup();
		
		((TextView)findViewById(R.id.tvtitle)).setText("一键导航");
		findViewById(R.id.btnleft).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		builderEdi=(AutoCompleteTextView)findViewById(R.id.builder);
		MyLocation=(ImageView)findViewById(R.id.bus_line_search_button_);
		MyLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseID=1;
				Button btn=(Button)convertView.findViewById(R.id.bus_line_item_MyLocation);
				btn.setText("我的位置");
				popup.showAtLocation((View) findViewById(R.id.bus_line_search_main), Gravity.BOTTOM, 0, 0);
			}
		});
		
		TargetLocation=(ImageView)findViewById(R.id.bus_line_search_merchants_button_);
		TargetLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseID=2;
				Button btn=(Button)convertView.findViewById(R.id.bus_line_item_MyLocation);
				popup.showAtLocation((View) findViewById(R.id.bus_line_search_main), Gravity.BOTTOM, 0, 0);
			}
		});
		
		tvAddress=(TextView)findViewById(R.id.self_textview);
		tvAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseID=1;
				inputLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// A nonzero latitude on the application singleton counts as an earlier fix, so it becomes
		// the start at once; otherwise a new fix is requested only if getConnection() reports
		// mobile or Wi-Fi.
		if(MicrolifeApplication.getInstance().lat != 0){
			lat0 = MicrolifeApplication.getInstance().lat;
			lng0 = MicrolifeApplication.getInstance().lon;
			MyLocationInfo = "我的位置";
			tvAddress.setText("我的位置");
			MLocation.disableMyLocation(LocationListener);}
		else{
			if(getConnection())
				MLocation.enableMyLocation(LocationListener);
			else
				Toast.makeText(this, R.string.dialog_net_error_msg,1).show();
		}
		
        
       
                
		TargetAddress=(TextView)findViewById(R.id.shop_textview); 
		TargetAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChooseID=2;
				inputLayout.setVisibility(View.VISIBLE);
			}
		});
		
		
		
		
		//写被的地图数据
		lat= getIntent().getDoubleExtra("GLAT", 0);
		// Missing extras default to 0, which leaves the destination unset until the user picks
		// one.
		lng= getIntent().getDoubleExtra("GLNG", 0);
		chantsLat=lat;
		chantsLng=lng;
		
		name=getIntent().getStringExtra("NAME");
		address =getIntent().getStringExtra("ADDRESS");
		// An empty or null address falls back to the name, so the destination label always gets
		// some text when the intent supplies a name.
		if("".equals(address)||address==null)address=name;
		chantsName=address;
		MerchantsLocation=address;
		if(address.equals("线路导航")){TargetAddress.setText("");}else{TargetAddress.setText(""+name);}
		
		
		// The three mode buttons only set point and call startSearch, so any missing endpoint is
		// reported there.
		findViewById(R.id.radiowalk).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				point=3;
				startSearch();
			}
		});
		
		findViewById(R.id.radiobus).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				point=1;
				startSearch();
			}
		});
		
		findViewById(R.id.radiocar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				point=2;
				startSearch();
			}
		});
		
		// Swaps the two endpoints: labels, description strings and coordinate pairs all trade
		// places. Temporaries hold both pairs before anything is overwritten; for example start
		// (30,120) and destination (31,121) become start (31,121) and destination (30,120).
		findViewById(R.id.route_arrow).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String startadd=tvAddress.getText().toString();
				String targetadd=TargetAddress.getText().toString();
				MyLocationInfo=targetadd;
				MerchantsLocation=startadd;
				tvAddress.setText(targetadd);
				TargetAddress.setText(startadd);
				
				double lat_temp=lat,lng_temp=lng;
				double lat0_temp=lat0,lng0_temp=lng0;
				lat=lat0_temp;
				lng=lng0_temp;
				lat0=lat_temp;
				lng0=lng_temp;
				
			}
		});
		
		findViewById(R.id.delete_history).setOnClickListener(this);
		initListener();
		// poisearchListener must already exist here, so initListener() has to run first; the
		// search object is built with the application's current city name.
		lineSearch=new MapBusLineSearch(this, MicrolifeApplication.getInstance().localCityName, null, poisearchListener,null);
		MLocation.enableMyLocation(LocationListener);
		// Starts the eight-second countdown that pairs with the location request on the line
		// before.
		timer();
		ReadHistory();//显示历史记录
	}
	
	//读取数据
	public void ReadHistory(){
		// Parses the saved JSON array into mapList, keeping only the nine known keys, so unknown
		// keys are dropped and a missing key is simply absent from the map. A JSON error stops the
		// loop, and entries parsed before it are kept.
		adapter = new NearAdapter();
		HistoryList=(ListView) findViewById(R.id.near_search_input_list);
		settings=getSharedPreferences("LatLonHistory", MODE_PRIVATE);
		if (settings.contains("history")) {
			Shistory=settings.getString("history", "");
			try {
				JSONArray array=new JSONArray(Shistory);
				for (int i = 0 ;i<array.length();i++) {
					String tempKey;
					JSONObject tempJObject= (JSONObject) array.get(i);
					Iterator<?> keys = tempJObject.keys();
					HashMap<String, String> map = new HashMap<String, String>();
					while( keys.hasNext() ){
						tempKey = (String)keys.next();
						if (tempKey.equals("name")) {
							map.put("name", tempJObject.getString(tempKey));
						}else if (tempKey.equals("address")) {
							map.put("address", tempJObject.getString(tempKey));
						}else if (tempKey.equals("lat")) {
							map.put("lat",tempJObject.getString(tempKey));
						}else if (tempKey.equals("lon")) {
							map.put("lon", tempJObject.getString(tempKey));
						}else if (tempKey.equals("type")) {
							map.put("type", tempJObject.getString(tempKey));
						}else if (tempKey.equals("end_name")) {
							map.put("end_name", tempJObject.getString(tempKey));
						}else if (tempKey.equals("end_address")) {
							map.put("end_address", tempJObject.getString(tempKey));
						}else if (tempKey.equals("end_lat")) {
							map.put("end_lat",tempJObject.getString(tempKey));
						}else if (tempKey.equals("end_lon")) {
							map.put("end_lon", tempJObject.getString(tempKey));
						}
					}
					mapList.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Shows the empty-state image when there is no history and the list header otherwise.
		if (mapList!=null&&mapList.size() > 0) {
			findViewById(R.id.defaultiamge).setVisibility(View.GONE);
			findViewById(R.id.history_record).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.defaultiamge).setVisibility(View.VISIBLE);
			findViewById(R.id.history_record).setVisibility(View.GONE);

		}
		HistoryList.setAdapter(adapter);
		HistoryList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BusLineActivity.this,MapBusLineActivity.class);
				// Each saved string is parsed back to a number; saveLatLon stored the destination
				// under lat/lon and the start under end_lat/end_lon, so GLAT and GLAT0 come back
				// in the same roles they were launched with.
				intent.putExtra("point", Integer.parseInt(mapList.get(position).get("type")));
				intent.putExtra("GLAT", Double.parseDouble(mapList.get(position).get("lat")));
				intent.putExtra("GLNG", Double.parseDouble(mapList.get(position).get("lon")));
				intent.putExtra("GLAT0", Double.parseDouble(mapList.get(position).get("end_lat")));
				intent.putExtra("GLNG0", Double.parseDouble(mapList.get(position).get("end_lon")));
				intent.putExtra("MyLocation", mapList.get(position).get("name"));
				intent.putExtra("MerchantsLocation", mapList.get(position).get("end_address"));
				intent.putExtra("shop_name", mapList.get(position).get("end_name"));
				startActivity(intent);
			}
		});
	}
	
	
	//确认启动   公交  汽车  步行
	public void startSearch(){
		// Checks run in a fixed order (mode, then start, then destination), so only the first
		// missing item is reported.
		if (point==-1) {
			Toast.makeText(BusLineActivity.this,"请选择你的出行方式",0).show();
		}else if (lat0==0&&lng0==0) {
			Toast.makeText(BusLineActivity.this,"请选择你的位置", 0).show();
		}else if (lat==0&&lng==0) {
			Toast.makeText(BusLineActivity.this,"请选择商家位置",0).show();
		}else{
			Intent intent = new Intent(this,MapBusLineActivity.class);
			intent.putExtra("point", point);
			intent.putExtra("GLAT", lat);
			intent.putExtra("GLNG", lng);
			intent.putExtra("GLAT0", lat0);
			intent.putExtra("GLNG0", lng0);
			intent.putExtra("MyLocation", MyLocationInfo);
			intent.putExtra("MerchantsLocation", MerchantsLocation);
			startActivity(intent);
			// Coordinates are turned into strings with the + "" concatenation, and saveLatLon's
			// duplicate check compares these strings exactly.
			saveLatLon(point+"", lat+"", lng+"", lat0+"", lng0+"", MyLocationInfo, MerchantsLocation, MerchantsLocation);
			adapter.notifyDataSetChanged();
			findViewById(R.id.defaultiamge).setVisibility(View.GONE);
			findViewById(R.id.history_record).setVisibility(View.VISIBLE);
		}
	}
	
	/**保存历史记录**/   //lat0  lng0    lat  lng
	public void saveLatLon(String point ,String lat,String lng ,String lat0 ,String lng0,String Myname,String MerchanlsName,String MerchanlsAddress){
		// An entry whose four coordinate strings match the new ones blocks the save, whatever its
		// travel mode, so the same route taken by car after bus is not added again.
		boolean save=true;//第一种情况全部相同不存
		//创建新记录
		if (mapList != null&&mapList.size()>0) {
			for(int i=0;i<mapList.size();i++){
				if ((lat.equals(mapList.get(i).get("lat")))&&lng.equals(mapList.get(i).get("lon"))&&lat0.equals(mapList.get(i).get("end_lat"))&&lng0.equals(mapList.get(i).get("end_lon"))) {
					save=false;
				}
			}
			if (save) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", MyLocationInfo);
				map.put("lat",lat);
				map.put("lon",lng);
				map.put("address", MyLocationInfo);
				map.put("end_lat",lat0);
				map.put("end_lon", lng0);
				map.put("end_address", MerchanlsAddress);
				map.put("end_name", MerchantsLocation);
				map.put("type",point);
				// New routes go to the front; when this makes 21 entries, removing index 20 drops
				// the oldest, so at most 20 are kept.
				mapList.add(0,map);
				// The name and address keys are taken from the MyLocationInfo field and end_name
				// from MerchantsLocation, while end_address comes from the last argument.
				if (mapList.size()>20){
					mapList.remove(20);
				}
			}
		} else  {
			// The empty-list branch appends instead of inserting at the front; with zero entries
			// both give the same order.
			if (mapList == null) {
				mapList = new ArrayList<HashMap<String,String>>();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", MyLocationInfo);
			map.put("lat",lat);
			map.put("lon",lng);
			map.put("address", MyLocationInfo);
			map.put("end_lat",lat0);
			map.put("end_lon", lng0);
			map.put("end_address", MerchanlsAddress);
			map.put("end_name", MerchantsLocation);
			map.put("type",point);
			mapList.add(map);
		}
		
		// The whole list is written again each time, so the stored JSON always matches mapList,
		// including the order and the 20-entry cap.
		JSONArray array=new JSONArray();
		for (int i = 0; i < mapList.size(); i++) {
			JSONObject object1=new JSONObject();
			try {
				object1.put("name", mapList.get(i).get("name"));
				object1.put("lat", mapList.get(i).get("lat"));
				object1.put("lon", mapList.get(i).get("lon"));
				object1.put("address", mapList.get(i).get("address"));
				object1.put("end_lat", mapList.get(i).get("end_lat"));
				object1.put("end_lon", mapList.get(i).get("end_lon"));
				object1.put("end_address", mapList.get(i).get("end_address"));
				object1.put("end_name", mapList.get(i).get("end_name"));
				object1.put("type", mapList.get(i).get("type"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(object1);
		}
		JSONObject jsobj = new JSONObject();
		// clear() removes every key in the LatLonHistory preferences, not only history, before the
		// new array is written back.
		if (settings.contains("history")) {
			settings.edit().clear().commit();
		}
		settings.edit().putString("history", String.valueOf(array)).commit();
	}
	
	//地址搜索结果回调，按当前选择设置起点或终点
	private void initListener(){
		// Receives each resolved address and applies it to the endpoint chosen by ChooseID. If the
		// other endpoint's label already shows the same title, that endpoint is cleared and its
		// coordinates reset to 0, so both endpoints never share one place.
		poisearchListener=new PoiSearchListener() {
			
			@Override
			public void OnPoiSearchListener(LatLonPoint point,String title) {
				switch(ChooseID)
				{
					case 1:
						lat0=point.getLatitude();
						lng0=point.getLongitude();
						String Title=title;
						tvAddress.setText(Title);
						MyLocationInfo=Title;
						if(TargetAddress.getText().toString().equals(Title)){
							TargetAddress.setText("");
							lat=lng=0;
						}
						break;
					case 2:
						lat=point.getLatitude();
						lng=point.getLongitude();
						Title=title;
						MerchantsLocation=Title;
						TargetAddress.setText(Title);
						if(tvAddress.getText().toString().equals(Title)){
							tvAddress.setText("");
							lat0=lng0=0;
						}
						break;
				}
			}
		};
	}
	
	//定位计时器
	public void timer(){
		// Each call takes a new id, and an older thread leaves its loop at the next check once it
		// sees a different timerId, so only the newest countdown can post.
		final int id;
		synchronized(this){
			id=++timerId;
			timer=0;
		}
		new Thread()
		{
			@Override
			public void run() {
				while(true)
				{
					int count;
					// Counting starts at 1 and the thread sleeps one second after each value up to
					// 8, so message 1 is sent after about eight seconds; timer is reset to 0 under
					// the same lock.
					synchronized(BusLineActivity.this){
						if(id!=timerId)break;
						count=++timer;
						if(count>=9)timer=0;
					}
					if(count>=9)
					{
						handler.sendEmptyMessage(1);
						break;
					}
					else
					{
						try {
							sleep(1000);
							Log.e("ji", "sleep-----" + timer);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	
	//判断网络
	public Boolean getConnection(){
		ConnectivityManager connectionManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo	networkInfo =connectionManager.getActiveNetworkInfo();
		// Only an active mobile or Wi-Fi network counts as connected; no active network, or any
		// other type, gives false.
		return (networkInfo != null) ? (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI):false;
	}
	
	public void initPopup(){
		
		// Cancel hides the input panel and clears what was typed, without starting a lookup.
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputLayout.setVisibility(View.GONE);
				builderEdi.setText("");
			}
		});
		
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is cleared before the lookup, and an empty input only closes the panel.
				String input=builderEdi.getEditableText().toString();
				builderEdi.setText("");
				if(input!=null&&!"".equals(input))getLatlon(input);
				inputLayout.setVisibility(View.GONE);
			}
		});
		
		// Opens the typed-address panel only when there is a network connection; without one the
		// popup just closes.
		convertView.findViewById(R.id.bus_line_item_input).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if(getConnection())
				{
					inputLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		convertView.findViewById(R.id.bus_line_item_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		convertView.findViewById(R.id.bus_line_item_MyLocation).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For the start (ChooseID 1) a new fix is requested and the countdown restarted;
				// if the destination currently shows the "my location" label, it is cleared so
				// both endpoints never coincide.
				if(ChooseID==1)
				{
					if(getConnection())
					{
						MLocation.enableMyLocation(LocationListener);
						timer();
						popup.dismiss();
						if(TargetAddress.getText().toString().equals("我的位置")){
							TargetAddress.setText("");
							lat=0;
							lng=0;
						}
					}
					else
					{
						Toast.makeText(BusLineActivity.this, R.string.dialog_net_error_msg,1).show();
					}
				}
				else{
					// For the destination, the application's cached coordinates are used directly,
					// with no new fix requested, and a start that shows the "my location" label is
					// reset.
					popup.dismiss();
					address="我的位置";
					lat=MicrolifeApplication.getInstance().lat;
					lng	= MicrolifeApplication.getInstance().lon;
					MerchantsLocation = "我的位置";
					TargetAddress.setText(""+address);
					if(tvAddress.getText().toString().equals("我的位置")){
						tvAddress.setText("");
						lat0=0;
						lng0=0;
					}
						
				}
			}
		});
	}
	
	//解析地址
		public void getLatlon(String name){
			dialog.setTitle("提示");
			dialog.setMessage("获取坐标信息中，请稍等!!!");
			dialog.show();
			try{
				// ChooseID decides whether the text is looked up as the start (StartSearch) or the
				// destination (endSearch); the result arrives later through poisearchListener. The
				// dialog is dismissed before each call, so the timeout handler's dialog branch
				// sees it as not showing.
				switch(ChooseID){
					case 1:
						dialog.dismiss();
						lineSearch.StartSearch(name);
						break;
					case 2:
						dialog.dismiss();
						lineSearch.endSearch(name);
						break;
				}
			}catch(Exception e){
				Log.e("wuwuwuw", e.getMessage()+"     1");
				dialog.dismiss();
				Toast.makeText(this, "地址解析出错，请重新输入!!", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup, and a second press finishes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(popup.isShowing())
			{
				popup.dismiss();
			}
			else
			{
				finish();
			}
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{
			Bundle bundle=data.getExtras();
			switch(requestCode)
			{
				case SELECTED_POINT:
					// The returned place is applied to the endpoint chosen by ChooseID; as in the
					// search callback, the other endpoint is cleared if its label shows the same
					// address.
					switch(ChooseID)
					{
						case 1:
							lat0=bundle.getDouble("GLAT");
							lng0=bundle.getDouble("GLNG");
							if(TargetAddress.getText().toString().equals(bundle.getString("ADDRESS"))){
								TargetAddress.setText("");
								lat = lng = 0;
							}
							MyLocationInfo=bundle.getString("ADDRESS");
							tvAddress.setText(bundle.getString("ADDRESS"));
							break;
						case 2:
							if(tvAddress.getText().toString().equals(bundle.getString("ADDRESS"))){
								tvAddress.setText("");
								lat0=lng0=0;
							}
							MerchantsLocation=bundle.getString("ADDRESS");
							TargetAddress.setText(bundle.getString("ADDRESS"));
							lat=bundle.getDouble("GLAT");
							lng=bundle.getDouble("GLNG");
							break;
					}
					Log.e("返回数据", "["+lat0+","+lng0+"]");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// After the user confirms, the empty-state image comes back, every key in the preferences
		// file is cleared, and the in-memory list is emptied, so the list view shows nothing.
		if(v.getId()==R.id.delete_history){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要清空历史记录？");
			builder.setPositiveButton("确定",new  DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					findViewById(R.id.defaultiamge).setVisibility(View.VISIBLE);
					findViewById(R.id.history_record).setVisibility(View.GONE);
					settings.edit().clear().commit();
					mapList.clear();
					adapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", null).show();
		}
		
	}

	
	/**
	 * Adapter over mapList; getCount reads the list size at each call, so notifyDataSetChanged is
	 * enough after saveLatLon or a clear.
	 */
	private class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mapList.size();
		}
	 
		public void setDatas(Map<String, Map<String, BeanCompanyDetailInfo>> categoryDatas){
			notifyDataSetChanged();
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
				// Inflates a row once and caches its two views in a TagGrid tag, so recycled rows
				// skip findViewById.
				if (convertView == null) {
					convertView =View.inflate(BusLineActivity.this, R.layout.latlon_history_item, null);
					TagGrid tagGrid = new TagGrid();
					tagGrid.nameView = (TextView)convertView.findViewById(R.id.category_item_txt);
					tagGrid.call=(ImageView)convertView.findViewById(R.id.category_item_img);
					convertView.setTag(tagGrid);
				}
				TagGrid tagGrid = (TagGrid)convertView.getTag();
				// Each row reads "start name——destination name" from the name and end_name keys.
				tagGrid.nameView.setText(""+mapList.get(position).get("name")+"——"+mapList.get(position).get("end_name"));
				String type = mapList.get(position).get("type");
				// The type string picks the icon: "1" bus, "2" car, anything else (walking saves
				// "3") the walking icon.
				if (type.equals("1")) {
					tagGrid.call.setBackgroundResource(R.drawable.bus);
				}else if(type.equals("2")){
					tagGrid.call.setBackgroundResource(R.drawable.car);
				}else{
					tagGrid.call.setBackgroundResource(R.drawable.man);
				}
			return convertView;
		}
		private class TagGrid {
			public TextView nameView;
			public ImageView call;
		}
	}

}
