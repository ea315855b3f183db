/*
 * Runs a search-as-you-type screen. Each keystroke in the AutoCompleteTextView shows up to three
 * matching history entries at once and schedules a 500 ms debounced SearchTaskThread query. The
 * thread posts its results back through handler, where they are appended after those history
 * matches in LocalData, and message 7000 refreshes the drop-down list. Search history is held in
 * mapList: it is loaded from the "history" JSON string in the SearchHistory preferences and
 * rewritten by saveHistory on each search or item tap. Two NearAdapter instances read this shared
 * state: mode 1 renders LocalData, and mode 2 renders mapList. When no city or latitude is known,
 * an AMap listener stores one fix on the application singleton and then unregisters itself.
 */
package com.garvinex.locoso.revise.android.ui.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyList;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.json.SearchCompanyListJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.Searchquery.FernerSearchActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.view.NearVoiceSearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近
 */
public class NearInputActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,TextWatcher{
	private TextView backTV;
	private TextView titleTV;
	
	/**
	 * Its inner textContent is the view that receives focus and the soft keyboard, and it can open
	 * a voice dialog when the launching intent asks for one.
	 */
	private NearVoiceSearchEditText voicetext;
	private ListView list;
	//搜索下拉列表
	private ListView SearchList;
	
	//历史记录布局
	private LinearLayout historyRecord;
	private View delete;
	
	
	//搜索历史列表
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	/**
	 * Mode 2 adapter that renders mapList as the history list; addapter1 is mode 1 and renders
	 * LocalData in the drop-down.
	 */
	private NearAdapter adapter ;
	//下拉列表适配器
	private NearAdapter addapter1;
	
	//搜索记录
	private SharedPreferences settings;
	/**
	 * Raw JSON array text read from the "history" preference, for example
	 * [{"name":"a","tel":"","id":"","address":""}].
	 */
	private String Shistory = "";
	private String [] history;
	
	private ImageView searchImage;
	private Button searchButton;

	private AutoCompleteTextView textContent;

	private String recordKey;

	/**
	 * The thread for the most recent query; getData stops it and replaces it with a new one for
	 * each debounced query.
	 */
	private SearchTaskThread searchTaskThread;

    //下拉列表数据
    private List<BeanSearchCompanyListItem> LocalData = new ArrayList<BeanSearchCompanyListItem>();
    
    //记录历史记录
    private List<BeanSearchCompanyListItem> hisData = new ArrayList<BeanSearchCompanyListItem>();
    
    //全局定位对象
    private LocationManager MLocation;
    /**
     * Kept in a field so the AMap callback can pass the same listener to disableMyLocation after
     * the first fix.
     */
    private AMapLocationListener location;
	
  //标记是否输入框是空的
    private Boolean isNull = false;

	//延时500毫秒刷新
    private int delaytime = 500;

    /**
     * Gates the delayed showSoftInput in onWindowFocusChanged; btn_search clears it so the
     * keyboard is not reopened when focus returns to this screen.
     */
    private boolean needShowInput = false;

	/**
	 * init must run first because it binds voicetext and titleTV; the voice dialog opens only when
	 * SHOWDIALOG is present and true, and a "key" extra only changes the title text.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_search_input);
		init();
		if(getIntent().hasExtra("SHOWDIALOG")&&getIntent().getBooleanExtra("SHOWDIALOG", false)){
			voicetext.showVoiceDialog();
		}
	    if(getIntent().hasExtra("key")){
	    	titleTV.setText("优惠");
	    }

	}
	
	/**
	 * Hides the keyboard when either list is touched; returning false leaves the event unconsumed
	 * so the list still scrolls and receives item clicks.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
			return false;
		}
	};
	/**
	 * Assigns handler before anything else, since text changes, the search thread and the
	 * debounced task all post to it.
	 */
	public void init(){
		handler =new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				// 7000 is the single drop-down refresh signal. It is ignored while isNull is true,
				// so a result that arrives after the user has emptied the field does not reopen
				// the list.
				case 7000:
					 if(isNull == false){
						 //搜索记录显示
				    		findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
				    		addapter1.notifyDataSetChanged();
				    		// tvTips takes the list's place when LocalData has no rows after a
				    		// refresh.
				    		if(LocalData.size()>0){
				    			SearchList.setVisibility(View.VISIBLE);
				    			tvTips.setVisibility(View.GONE);
				    		}else{
				    			SearchList.setVisibility(View.GONE);
				    			tvTips.setVisibility(View.VISIBLE);
				    		}
					 }
					break;
				}
			}


		};
		backTV =(TextView)findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		titleTV =(TextView)findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		// The drop-down area stays hidden until the first non-empty text change.
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		
		historyRecord = (LinearLayout)findViewById(R.id.history_record);
		
		voicetext = (NearVoiceSearchEditText) findViewById(R.id.main_voice_search);
		list = (ListView) findViewById(R.id.near_search_input_list);
		SearchList =(ListView)findViewById(R.id.near_search_list);
		tvTips = (TextView)findViewById(R.id.tvtips);
		
		list.setOnTouchListener(onTouchListener);
		SearchList.setOnTouchListener(onTouchListener);
		// The int selects which list an adapter reads: 1 for LocalData and 2 for mapList.
		adapter = new NearAdapter(2);
		addapter1 = new NearAdapter(1);
		list.setAdapter(adapter);
		SearchList.setAdapter(addapter1);
		settings = getSharedPreferences("SearchHistory", 0);

		if(settings.contains("history")){
			Shistory = settings.getString("history", "");
			try {
				// Each array element is expected to be an object; only the name, tel, id and
				// address keys are copied, and a missing key leaves that map entry absent, so get
				// returns null for it.
				JSONArray array=new JSONArray(Shistory);
				for(int i=0;i<array.length();++i){
					JSONObject tempJObject = (JSONObject) array.get(i);
					Iterator<?> keys = tempJObject.keys();
					HashMap<String, String> map = new HashMap<String, String>();
					while(keys.hasNext()){
						String tempKey = (String) keys.next();
						if(tempKey.equals("name")){
							map.put("name", tempJObject.getString(tempKey));
						}else if(tempKey.equals("tel")){
							map.put("tel", tempJObject.getString(tempKey));
						}else if(tempKey.equals("id")){
							map.put("id", tempJObject.getString(tempKey));
						}else if(tempKey.equals("address")){
							map.put("address", tempJObject.getString(tempKey));
						}
						
					}
					mapList.add(map);
				}
			} catch (JSONException e) {
				// Malformed stored JSON resets the preference to an empty string, while entries
				// parsed before the failing element stay in mapList.
				settings.edit().putString("history", "").commit();
				e.printStackTrace();
			}
			if(mapList != null && mapList.size()>=1){
		    	historyRecord.setVisibility(View.VISIBLE);
		    }else{
		    	historyRecord.setVisibility(View.GONE);
		    }
			adapter.notifyDataSetChanged();
		}
	
		SearchList.setOnItemClickListener(this);
		list.setOnItemClickListener(this);
			
		searchImage = (ImageView) findViewById(R.id.voice_search_image);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		textContent = (AutoCompleteTextView) findViewById(R.id.voice_search_edit);
		textContent.addTextChangedListener(this);
		
		// Requesting focus here and setting needShowInput lets onWindowFocusChanged raise the
		// keyboard once the window is focused.
		voicetext.textContent.requestFocus();
		needShowInput = true;
		delete = findViewById(R.id.delete_history);
		delete.setOnClickListener(this);
		
		// Location is requested only when both the city name is empty and the latitude is below 1,
		// a value the code treats as "no fix yet".
		if(TextUtils.isEmpty(MicrolifeApplication.getInstance().localCityName)
				&&MicrolifeApplication.getInstance().lat < 1){
			//开始定位
			MLocation = new LocationManager(this, "", false);
			location =new AMapLocationListener() {
				
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					
					
				}
				
				@Override
				public void onProviderEnabled(String provider) {
					
					
				}
				
				@Override
				public void onProviderDisabled(String provider) {
					
					
				}
				
				@Override
				public void onLocationChanged(Location location) {
					
				}

				// Stores the city exactly as AMap returns it, together with latitude and
				// longitude, on the application singleton, where SearchTaskThread reads them for
				// each request; updates are then disabled so only the first fix is used.
				@Override
				public void onLocationChanged(AMapLocation arg0) {
					String City = arg0.getCity();
					if(!TextUtils.isEmpty(City)&& City.contains("市")){
						City.substring(0,City.indexOf("市"));
					}
					MicrolifeApplication.getInstance().localCityName = arg0.getCity();
					MicrolifeApplication.getInstance().lat =  arg0.getLatitude();
					MicrolifeApplication.getInstance().lon = arg0.getLongitude();
					if(NearInputActivity.this.location != null && MLocation !=null)
						MLocation.disableMyLocation(NearInputActivity.this.location);
				}

			};
			MLocation.enableMyLocation(location);
			
		}
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on each focus change. The 60 ms post on handler defers showSoftInput until after
		// the focus change has been delivered, and needShowInput decides whether anything happens
		// at all.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (needShowInput) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.showSoftInput(voicetext.textContent,0);
				}
			}
		}, 60);
	}
	
private TextView tvTips;
	
	/**
	 * 记录搜索历史
	 * @param name
	 * @param tel
	 * @param id
	 * @param address
	 */
	public void saveHistory(String name,String tel,String id,String address){
		// Entries count as duplicates only when all four fields match. A duplicate is removed and
		// re-added at index 0, and the list is capped at 50, so with 50 stored entries a new one
		// becomes index 0 and the former index 49 is dropped. Because equals is called on the
		// arguments, they must be non-null whenever mapList already holds entries.
		boolean save = true;
		int ListId = 0;
		if(mapList != null && mapList.size()>0){
			for(int i =0;i<mapList.size();i++){
				//判断是否已经有了这条历史记录
				if(name.equals(mapList.get(i).get("name"))
						&&tel.equals(mapList.get(i).get("tel"))
						&&id.equals(mapList.get(i).get("id"))
						&&address.equals(mapList.get(i).get("address"))){
					
					ListId = i;
					save = false;
					break;
				}
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("tel", tel);
			map.put("id", id);
			map.put("address", address);
			if(save == false){
				mapList.remove(ListId);
			}
			mapList.add(0, map);
			//只保存50条历史记录
			if(mapList.size()>50)
				mapList.remove(50);
		}else{
			if(mapList ==null)
				mapList = new ArrayList<HashMap<String,String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("tel", tel);
			map.put("id", id);
			map.put("address", address);
			mapList.add(map);
		}
		// The whole list is reserialized in its current order, which is most recent first, because
		// setShowList relies on that order.
		JSONArray array = new JSONArray();
		for(int i=0;i<mapList.size();i++){
			JSONObject object1= new JSONObject();
			try {
				object1.put("name", mapList.get(i).get("name"));
				object1.put("tel", mapList.get(i).get("tel"));
				object1.put("id", mapList.get(i).get("id"));
				object1.put("address", mapList.get(i).get("address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(object1);
		}
		JSONObject object = new JSONObject();
		//记录历史纪录
		if(settings.contains("history")){
			// clear() removes every key in the SearchHistory file before the new array string is
			// written back under "history".
			settings.edit().clear().commit();
		}
		settings.edit().putString("history", String.valueOf(array)).commit();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch(v.getId()){
		case R.id.delete_history:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要清空历史记录？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(delete.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Empties both the preferences file and the in-memory list, so the history
					// adapter and the next setShowList see nothing.
					settings.edit().clear().commit();
		    		mapList.clear();
					adapter.notifyDataSetChanged();
					historyRecord.setVisibility(View.GONE);
				}
			}).setNegativeButton("取消", null).show();
			break;
		case R.id.btn_search:
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);                                                      
			//保存搜索关键字
			Intent intent = new Intent(this,FernerSearchActivity.class);
			Bundle bundle = new Bundle();
			String content = textContent.getText().toString();
			// Text over 20 characters stops here, before needShowInput is cleared or the text is
			// saved to history.
			if(content.length()>20){
				showMyToastShort("搜索字数限制20字!");
				return;
			}
			needShowInput = false;
			// A typed query is stored with empty tel, id and address, so tapping it later makes
			// putIntent choose the text-search branch.
			saveHistory(content, "", "", "");
			Log.e("000000000000000000000000", "--------------------------");
			// Assumes the launching intent carries an extras bundle; categoryId is passed through
			// only when it is present.
			if(getIntent().getExtras().containsKey("categoryId")){ 
				bundle.putString("categoryId", getIntent().getExtras().getString("categoryId"));
				Log.e("000000000000000000000000", "----444----------------------");
			}
				
			bundle.putString("searchKey", content);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.backTV:
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);                                                      
			finish();
			break;
		default:break;
		}
	}
	/**
	 * Reads queryStr when it runs rather than when it is posted, so after the debounce only the
	 * latest text is queried.
	 */
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			if (!TextUtils.isEmpty(queryStr)) {
				getData(queryStr);
			}
		}
	};
	private String queryStr;

	/**
	 * A non-empty id opens the shop detail page with that id. An empty one, as stored for typed
	 * queries, opens the text search with status "10", the name as searchKey and any categoryId
	 * from the incoming extras.
	 */
	public void putIntent(String id, String name){
		Bundle bundle = new Bundle();
		if(!TextUtils.isEmpty(id)){
			Intent intent = new Intent(this, ShopDetailActivity.class);
			bundle.putString("CompanyDetail",id);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}else{
			Intent intent = new Intent(this,FernerSearchActivity.class);
			bundle.putString("status", "10");
			if(getIntent().getExtras().containsKey("categoryId")) 
				bundle.putString("categoryId", getIntent().getExtras().getString("categoryId"));
			bundle.putString("searchKey", name);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}



	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch(arg0.getId()){
		case R.id.near_search_input_list:
			putIntent(mapList.get(arg2).get("id"), mapList.get(arg2).get("name"));
			saveHistory( mapList.get(arg2).get("name"),
					mapList.get(arg2).get("tel"), mapList.get(arg2).get("id")
					, mapList.get(arg2).get("address"));
			break;
		case R.id.near_search_list:
			putIntent(LocalData.get(arg2).getId(), LocalData.get(arg2).getName());
			saveHistory( LocalData.get(arg2).getName(),
					LocalData.get(arg2).getTel(), LocalData.get(arg2).getId()
					, LocalData.get(arg2).getAddress());
			break;
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}
	
	/**
	 * Adds to the front of LocalData the history entries whose name contains the typed text. At
	 * most 3 are kept, and src 1 marks them so getView shows the history icon. hisData is
	 * replaced with the kept matches.
	 */
	public void setShowList(String key){
		if(mapList == null || LocalData == null){
			return;
		}
		List<BeanSearchCompanyListItem> temp = new ArrayList<BeanSearchCompanyListItem>();
		for (int i = 0; i < mapList.size(); i++) {
			String name = mapList.get(i).get("name");
			
		// A case-sensitive substring match; with key "ca", the names "cafe" and "pizza cave" both
		// match.
		if (name.contains(key)) {
			BeanSearchCompanyListItem bean1 = new BeanSearchCompanyListItem();
				bean1.setName(name);
				bean1.setTel(mapList.get(i).get("tel"));
				bean1.setAddress(mapList.get(i).get("address"));
				bean1.setId(mapList.get(i).get("id"));
				bean1.setSrc(1);
				temp.add(bean1);
			}	
		}
		
		if(temp != null && temp.size() >0){
			if(temp.size()>3){
				// Because mapList is most recent first, the three kept matches are the three
				// newest; for example, five matches keep indices 0 to 2 of temp.
				temp = temp.subList(0, 3);
			}
			hisData = temp;
			// initBefore clears LocalData first, so these history rows are the only ones until
			// server results arrive and are appended after them.
			LocalData.addAll(0, temp);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
		String newText=s.toString();
		if(newText.length()>0){
			//搜索记录显示
			initBefore(newText);
			queryStr = newText;
			// Removing the pending task before reposting debounces input: typing "a" and then "ab"
			// within 500 ms cancels the first task, and only "ab" is queried 500 ms after the last
			// keystroke.
			handler.removeCallbacks(task);
			handler.postDelayed(task, delaytime);
		}else{
			// Emptying the field hides the drop-down and the progress bar, sets isNull to block
			// later 7000 refreshes, and shows the history list again if it has entries.
			findViewById(R.id.search_layout).setVisibility(View.GONE);
			isNull = true;
			findViewById(R.id.near_bar).setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchImage.setVisibility(View.VISIBLE);
			SearchList.setVisibility(View.GONE);
		    if(mapList != null && mapList.size()>=1){
		    	historyRecord.setVisibility(View.VISIBLE);
		    }else{
		    	historyRecord.setVisibility(View.GONE);
		    }
		    if (searchTaskThread != null) {
				// stopTask only clears the thread's flag; a request already in flight still
				// completes but its results are discarded.
				searchTaskThread.stopTask();
			}
		}
	}

	/**
	 * Rebuilds LocalData from history matches alone and refreshes at once, so the user sees
	 * matches before the network query fires; clearing isNull re-enables 7000 refreshes.
	 */
	private void initBefore(String newText) {
		LocalData.clear();
		hisData.clear();
		addapter1.notifyDataSetChanged();
		isNull = false;
		setShowList(newText);
		handler.sendEmptyMessage(7000);
		searchButton.setVisibility(View.VISIBLE);
		historyRecord.setVisibility(View.GONE);
	
	}
	
	/**
	 * Applies the same 20-character limit as btn_search, shows the near_bar progress bar and
	 * supersedes any running thread before starting a new one.
	 */
	private void getData(String s) {
		if (!TextUtils.isEmpty(s)) {
			if(s.length()>20){
				showMyToastShort("搜索字数限制20字!");
				return;
			}
			findViewById(R.id.near_bar).setVisibility(View.VISIBLE);
			if (searchTaskThread != null) {
				searchTaskThread.stopTask();
			}
			// A fresh thread is created each time because a Thread can only be started once.
			searchTaskThread = new SearchTaskThread();
			searchTaskThread.startTask(s);
		}
	}
	/**
	 * Cancellation is cooperative: isRunning is checked before the request, after the response and
	 * after parsing, but the blocking API call itself is not interrupted.
	 */
	private class SearchTaskThread extends Thread {
		private boolean isRunning = true;
		private String key = null;
		public void stopTask() {
			isRunning = false;
			Log.e("任务","任务用终止");
		}

		/**
		 * 开始查询
		 * @param queryStr
		 */
		public void startTask(String queryStr) {
			// With an empty query the thread is never started, and run never executes.
			if (!TextUtils.isEmpty(queryStr)) {
				key = queryStr;
				start();
				Log.e("任务","任务执行");
			}
		}

		/**
		 * Posted to the main thread so LocalData is changed only where the adapter reads it; it
		 * resets the drop-down to the history matches alone.
		 */
		private void postHistoryOnly() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					LocalData.clear();
					if(hisData != null && hisData.size()>0)
						LocalData.addAll(hisData);
					addapter1.notifyDataSetChanged();
					handler.sendEmptyMessage(7000);
				}
			});
		}

		@Override
		public void run() {
			if (isRunning) {
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				// Sends the application-wide latitude, longitude and city together with the key;
				// the remaining arguments are fixed literals.
				String ret = api .getSearchCompanyListDataAuto("" + MicrolifeApplication.getInstance().lat,
						 "" + MicrolifeApplication.getInstance().lon, 
						 MicrolifeApplication.getInstance().localCityName, 1, 
						 "0", "", key, "", "", "5000", "1", "10", "", "", "10");
				// An empty response or a stopped task skips parsing, and the else branch below
				// only hides the progress bar.
				if (!TextUtils.isEmpty(ret)&& isRunning) {
					SearchCompanyListJson search = new SearchCompanyListJson();
					BeanSearchCompanyList bean = 
							search.parseSearchCompanyListJson(ret, 0);
						if(bean != null){
							// Rechecked after parsing, so a query superseded during parsing falls
							// back to showing history matches only.
							if (isRunning) {
								//json有值的时候
								final List<BeanSearchCompanyListItem> items = bean.getListBeanSearchCompanyListItem();
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Runs on the main thread and reads hisData at that point,
										// so the history rows of the current text come first,
										// followed by the server items.
										LocalData.clear();
										LocalData.addAll(hisData);
										LocalData.addAll(items);
										addapter1.notifyDataSetChanged();
										handler.sendEmptyMessage(7000);
									}
								});
							}else{
								//json值当多次输入时
								postHistoryOnly();
							}	
						}else{
							//根本没json值的时候
							postHistoryOnly();
						}	
				
					//去除菊花
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Hides the progress bar after either the results or the history-only
							// fallback has been posted.
							findViewById(R.id.near_bar).setVisibility(View.GONE);
						}
					});
						
				}else {
					// A failed or cancelled request still has to clear the progress bar shown by
					// getData.
					handler.post(new Runnable() {
						@Override
						public void run() {
							findViewById(R.id.near_bar).setVisibility(View.GONE);
						}
					});
				}
			}
		}
	}

	
	/**
	 * Mode 1 shows LocalData rows, mode 2 shows mapList rows, and any other mode shows nothing.
	 * getItem and getItemId return placeholders, so the click handlers index the lists directly by
	 * position.
	 */
	private class NearAdapter extends BaseAdapter{
        
		int id = 0;
		public NearAdapter(int id) {
			this.id = id;
		}

        @Override
        public int getCount() {
        	if(id == 1){
        		return  LocalData.size();
        	}else if(id == 2){
        		return mapList.size();
        	}else{
        		return 0;
        	}
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Ignores its argument and only triggers a redraw from the shared lists.
         */
        public void setDatas(Map<String, Map<String, BeanCompanyDetailInfo>> categoryDatas) {
            
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// The TagGrid holder is built once for each inflated row and reused when ListView
        	// recycles the view.
        	if (convertView == null) {
        		convertView = View.inflate(NearInputActivity.this, R.layout.querys_result_item, null);
                TagGrid tagGrid = new TagGrid();
                tagGrid.nameView = (TextView) convertView.findViewById(R.id.querys_item_name);
                tagGrid.phoneView = (TextView) convertView.findViewById(R.id.querys_item_num);
                tagGrid.call = (ImageView) convertView.findViewById(R.id.iv_call);
                tagGrid.address = (TextView) convertView.findViewById(R.id.querys_item_address);
                tagGrid.leftImg =(ImageView)convertView.findViewById(R.id.iv_search_left);
    			convertView.setTag(tagGrid);
            }
        	TagGrid tagGrid = (TagGrid) convertView.getTag();
			if(id == 1){
				tagGrid.nameView.setText(LocalData.get(position).getName());
				String tel = LocalData.get(position).getTel();
				// Call icon rule: a phone number shows the phone drawable; no number but an
				// address or id shows phone_useles; neither clears the image.
				if (!TextUtils.isEmpty(tel)) {
					tagGrid.phoneView.setVisibility(View.VISIBLE);
					tagGrid.phoneView.setText(tel);
					tagGrid.call.setImageResource(R.drawable.phone);
				} else {
					tagGrid.phoneView.setText("");
					tagGrid.phoneView.setVisibility(View.GONE);
					if (TextUtils .isEmpty(LocalData.get(position)
							.getAddress()) && TextUtils.isEmpty(LocalData.get(position).getId())) {
						tagGrid.call.setImageBitmap(null);
					}else{
						tagGrid.call.setImageResource(R.drawable.phone_useles);
					}
				}
				String address = LocalData.get(position).getAddress();
				if (!TextUtils.isEmpty(address)) {
					tagGrid.address.setVisibility(View.VISIBLE);
					tagGrid.address.setText(address);
				} else {
					tagGrid.address.setVisibility(View.GONE);
				}
			//是否显示历史记录
				int src = LocalData.get(position).getSrc();
				// src 1 is set only by setShowList, so history matches get the history icon and
				// server results get the search icon.
				if(1 == src){
					tagGrid.leftImg.setImageResource(R.drawable.iv_history);
				}else{
					tagGrid.leftImg.setImageResource(R.drawable.iv_search);
				}
				
				// The info object travels as the call button's tag so the error dialog can name
				// the shop when there is no number.
				BeanCompanyDetailInfo info = new BeanCompanyDetailInfo();
				info.setAddress(address);
				info.setName(LocalData.get(position).getName());
				info.setId(LocalData.get(position).getId());
				tagGrid.call.setTag(info);
			}else if(id ==2){
				tagGrid.nameView.setText((String)mapList.get(position).get("name"));
				String address =(String) mapList.get(position).get("address");
				if (!TextUtils.isEmpty(address)) {
					tagGrid.address.setVisibility(View.VISIBLE);
					tagGrid.address.setText(address);
				} else {
					tagGrid.address.setVisibility(View.GONE);
				}
				String tel = (String)mapList.get(position).get("tel");
				if (!TextUtils.isEmpty(tel)) {
					tagGrid.phoneView.setVisibility(View.VISIBLE);
					tagGrid.phoneView.setText(tel);
					tagGrid.call.setImageResource(R.drawable.phone);
					tagGrid.call.setVisibility(View.VISIBLE);
				} else {
					tagGrid.phoneView.setText("");
					tagGrid.phoneView.setVisibility(View.GONE);
					if (TextUtils .isEmpty((String)mapList.get(position)
							.get("address")) && TextUtils.isEmpty((String)mapList.get(position).get("id"))) {
						tagGrid.call.setVisibility(View.GONE);
						tagGrid.call.setImageBitmap(null);
					}else{
						tagGrid.call.setVisibility(View.VISIBLE);
						tagGrid.call.setImageResource(R.drawable.phone_useles);
					}
				}
				BeanCompanyDetailInfo info = new BeanCompanyDetailInfo();
				info.setAddress(address);
				info.setName((String)mapList.get(position).get("name"));
				tagGrid.call.setTag(info);
				tagGrid.leftImg.setImageResource(R.drawable.iv_history);
			}
        	
        	// phoneView was set to this row's number or to "" just above, so the captured value
        	// belongs to this row even when the view is recycled.
        	final String phones = tagGrid.phoneView.getText().toString();
        	tagGrid.call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String allPhone = phones;
					String [] telP = null;
					if (TextUtils.isEmpty(allPhone)
							|| "暂无电话".equals(allPhone)) {
						// An empty number, or one equal to the fixed placeholder text, opens the
						// error dialog instead of dialing.
						CustomErrorDialog.showErrorDialog(NearInputActivity.this, "phoneError", (BeanCompanyDetailInfo) v.getTag());
					} else {
						// Normalizes the listed separators to ';'. For example, "123 456、789"
						// becomes "123;456;789" and opens a three-item chooser, while "12345" has
						// no ';', so telP stays null and the number is dialed directly.
						allPhone = allPhone.replace(" ", ";").replace(",", ";")
								.replace("|", ";").replace(",", ";").replace("，", ";").replace("、",";")
								.replace("。",";").replace("；", ";");
						if(allPhone.contains(";"))
							telP = allPhone.split(";");
						if(telP==null||telP.length<1)
							 callPhone(allPhone);
						else
							showDialog(telP);
					}
				}
			});
            return convertView;
        	
        	
        }
        
    
        
        /**
    	 * 拨打电话界面
    	 * 
    	 * @param phoneNum
    	 */
    	private void callPhone(String phoneNum) {
    		// One fixed number uses ACTION_CALL, which places the call directly; any other number
    		// uses ACTION_DIAL, which only opens the dialer prefilled.
    		if (!TextUtils.isEmpty(phoneNum)) {
    			Intent intent = new Intent();
    			if("118114".equals(phoneNum)){
    				intent.setAction(Intent.ACTION_CALL);
    			}else{
    				intent.setAction(Intent.ACTION_DIAL);
    			}
    			intent.setData(Uri.parse("tel:" + phoneNum));
    			startActivity(intent);
    		}
    	}
    	/**
    	 * Lists the split numbers, and tapping one passes it to callPhone; an empty piece from
    	 * consecutive separators is shown but ignored there.
    	 */
    	private void showDialog(final String [] arrP){
    		AlertDialog.Builder dialog= new AlertDialog.Builder(NearInputActivity.this);
    		dialog.setTitle("请选择号码");
    		dialog.setNegativeButton("取消", null);
    		dialog.setItems(arrP, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callPhone(arrP[which]);
				}
			});
    		dialog.create().show();
    		
    	}

        /**
         * View holder caching the five row views so getView avoids repeated findViewById lookups.
         */
        private class TagGrid {
        	
        	public TextView nameView;
            public TextView phoneView;
            public ImageView call;
            public ImageView leftImg;
            public  TextView address;
        }
	}
}
