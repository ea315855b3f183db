/*
 * Provides a search input screen that shows a saved history of searches and picked shops and, as
 * the user types, a result list that combines up to three matching history entries with results
 * fetched from the server. Each text change clears the result list, adds the local history matches
 * at once and schedules a delayed request. The request runs on a one-shot background thread and
 * hands its items back through the handler, whose message 7000 refreshes the list. History lives
 * in mapList, newest first, and is written as a JSON array to shared preferences on every save; a
 * tap in either list opens a shop detail screen when an id is known, or a search result screen
 * otherwise.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.garvinex.locoso.revise.android.view.NearVoiceSearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearInputActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	private ListView list, SearchList;
	private SearchTaskThread searchTaskThread;
	private String[] history;
	private TextView titleTV,tvTips;
	private NearVoiceSearchEditText voicetext;
	private TextView backTV;
	private NearAdapter adapter,addapter1;
	private AutoCompleteTextView textContent;
	private LinearLayout historyRecord;
	private Button searchButton;
	private ImageView searchImage;
	private View delete;
	private SharedPreferences settings;
	/**
	 * Saved history entries, each a map with the keys name, tel, id and address; saveHistory keeps
	 * the newest at index 0 and holds at most 50. This list backs the history adapter (id 2).
	 */
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	private String Shistory = "";
	private String queryStr;
	private String recordKey;
	/**
	 * Rows of the live result list (adapter id 1): the history matches come first, followed by the
	 * server items. It is only rebuilt on the main thread.
	 */
	private List<BeanSearchCompanyListItem> LocalData = new ArrayList<BeanSearchCompanyListItem>();
	/**
	 * History matches for the current text, kept so the background thread can put them back in
	 * front of the server items once the response arrives.
	 */
	private List<BeanSearchCompanyListItem> hisData = new ArrayList<BeanSearchCompanyListItem>();
	/**
	 * Set when the text box becomes empty, so that a message 7000 still queued at that point does
	 * not show the search layout again; initBefore clears it.
	 */
	private Boolean isNull = false;
	/**
	 * Delay in milliseconds between the last keystroke and the server request.
	 */
	private int delaytime = 500;
	private LocationManager MLocation;
	private AMapLocationListener location;
	private boolean needShowInput = false;//是否需要弹出键盘
	/**
	 * Hides the soft keyboard as soon as either list is touched. It returns false so that
	 * scrolling and item clicks still go through.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_search_input);
		init();
		// Opens the voice dialog only when the launching intent carries SHOWDIALOG set to true. A
		// missing extra or a false value leaves the screen in text mode.
		if (getIntent().hasExtra("SHOWDIALOG")
				&& getIntent().getBooleanExtra("SHOWDIALOG", false)) {
			voicetext.showVoiceDialog();
		}
		// This runs after init has set the title, so a "key" extra blanks the title that init
		// wrote.
		if (getIntent().hasExtra("key")) {
			titleTV.setText("");
		}
	}

	@SuppressLint("HandlerLeak") 
	public void init() {
		// Message 7000 is the single refresh signal. It shows the search layout and the list when
		// LocalData has rows, or the tips view when it is empty, and does nothing while isNull is
		// set.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 7000:
					if (!isNull) {
						findViewById(R.id.search_layout).setVisibility(
								View.VISIBLE);
						addapter1.notifyDataSetChanged();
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
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("优惠");
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		historyRecord = (LinearLayout) findViewById(R.id.history_record);
		voicetext = (NearVoiceSearchEditText) findViewById(R.id.main_voice_search);
		list = (ListView) findViewById(R.id.near_search_input_list);
		SearchList = (ListView) findViewById(R.id.near_search_list);
		tvTips=(TextView) findViewById(R.id.tvtips);
		list.setOnTouchListener(onTouchListener);
		SearchList.setOnTouchListener(onTouchListener);
		adapter = new NearAdapter(2);
		addapter1= new NearAdapter(1);
		list.setAdapter(adapter);
		SearchList.setAdapter(addapter1);
		settings = getSharedPreferences("SearchHistory", 0);

		// The stored history is a JSON array of objects, and only the keys name, tel, id and
		// address are copied into each map. If parsing fails, the stored string is reset, and the
		// entries parsed before the failing one stay in mapList.
		if (settings.contains("history")) {
			Shistory = settings.getString("history", "");
			try {
				JSONArray array = new JSONArray(Shistory);
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempJObject = (JSONObject) array.get(i);
					Iterator<?> keys = tempJObject.keys();
					HashMap<String, String> map = new HashMap<String, String>();
					while (keys.hasNext()) {
						String tempKey = (String) keys.next();
						if (tempKey.equals("name")) {
							map.put("name", tempJObject.getString(tempKey));
						} else if (tempKey.equals("tel")) {
							map.put("tel", tempJObject.getString(tempKey));
						} else if (tempKey.equals("id")) {
							map.put("id", tempJObject.getString(tempKey));
						} else if (tempKey.equals("address")) {
							map.put("address", tempJObject.getString(tempKey));
						}

					}
					mapList.add(map);
				}
			} catch (JSONException e) {
				// 防止解析Json异常
				settings.edit().putString("history", "").commit();
				e.printStackTrace();
			}

			if (mapList != null && mapList.size() >= 1) {
				historyRecord.setVisibility(View.VISIBLE);
			} else {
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
		voicetext.textContent.requestFocus();
		
		// Lets the next window-focus change pop up the keyboard for the voice search field.
		needShowInput = true;

		delete = findViewById(R.id.delete_history);
		delete.setOnClickListener(this);
		
		//如果没有定位信息 需要定位
		if(TextUtils.isEmpty(MicrolifeApplication.getInstance().localCityName)
				&&MicrolifeApplication.getInstance().lat<1.0){
			MLocation = new LocationManager(this, "", false);
			location = new AMapLocationListener() {
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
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

				@Override
				public void onLocationChanged(AMapLocation aMapLocation) {
					String City = aMapLocation.getCity();
					if (!TextUtils.isEmpty(City) && City.contains("市")) {
						City = City.substring(0, City.indexOf("市"));
					}
					MicrolifeApplication.getInstance().localCityName = aMapLocation
							.getCity();
					MicrolifeApplication.getInstance().lat = aMapLocation
							.getLatitude();
					MicrolifeApplication.getInstance().lon = aMapLocation
							.getLongitude();
					if (location != null && MLocation != null) {
						MLocation.disableMyLocation(location);
					}
				}
			};
			MLocation.enableMyLocation(location);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The keyboard is shown 60 ms after each focus change, so that the window can settle
		// first. It stays hidden once the search button has cleared needShowInput.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				if(needShowInput){					
						InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						im.showSoftInput(voicetext.textContent, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 60);
	}

	/**
	 * An entry equal on all four fields to an existing one is removed and re-inserted at index 0;
	 * any other entry is simply inserted at index 0. For example, with 50 entries a new one makes
	 * 51, and remove(50) drops the oldest. The whole list is then written back to preferences.
	 */
	public void saveHistory(String name, String tel, String id, String address) {
		boolean save = true;
		int ListId = 0;
		if (mapList != null && mapList.size() > 0){
			//判断是否需要更新
			for (int i = 0; i < mapList.size(); i++) {
				if (name.equals(mapList.get(i).get("name"))
						&& tel.equals(mapList.get(i).get("tel"))
						&& id.equals(mapList.get(i).get("id"))
						&& address.equals(mapList.get(i).get("address"))) {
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
				if (!save) {
					/* 如果存在历史记录,先移除现有的历史记录后，再重新保存到index=0的位置上*/
					mapList.remove(ListId);
				}
				mapList.add(0, map);
				if (mapList.size() > 50) {
					mapList.remove(50);
				}
		}else{
			//第一次填入历史记录
			if(mapList==null){
				mapList = new ArrayList<HashMap<String,String>>();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("tel", tel);
			map.put("id", id);
			map.put("address", address);
			mapList.add(map);
			
		}
		
		JSONArray array = new JSONArray();
		for (int i = 0; i < mapList.size(); i++) {
			JSONObject object1 = new JSONObject();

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

		JSONObject jsonObject = new JSONObject();
		// Clears every key in the "SearchHistory" preferences before writing the full array back
		// under "history".
		if (settings.contains("history")) {
			settings.edit().clear().commit();
		}

		settings.edit().putString("history", String.valueOf(array)).commit();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.delete_history:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要清空历史记录？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(delete.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							// Clears both the stored history and the in-memory list, then hides
							// the history block.
							settings.edit().clear().commit();
							mapList.clear();
							adapter.notifyDataSetChanged();
							historyRecord.setVisibility(View.GONE);
						}
					}).setNegativeButton("取消", null).show();

			break;
		case R.id.btn_search:
			// 跳转搜索结果界面
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent = new Intent(this, NearSearchActivity.class);
			Bundle bundle = new Bundle();
			String content = textContent.getText().toString();
			// Text longer than 20 characters only shows a toast. Nothing is saved, and the screen
			// does not navigate.
			if(content.length()>20){
				showMyToastShort("搜索字数限制20字!");
				return;
			}
			needShowInput = false;
			// A typed search is saved with empty tel, id and address. As a result, putIntent later
			// routes a tap on it to the search results, and the history row hides its call icon.
			saveHistory(content, "", "", "");
			bundle.putString("status", "10");
			// The categoryId given to this screen, if any, is forwarded to the search results.
			if (getIntent().getExtras().containsKey("categoryId")) {
				bundle.putString("categoryId",
						getIntent().getExtras().getString("categoryId"));
			}
			bundle.putString("searchKey", content);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.backTV:
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.finish();
			break;
		}
	}

	public void putIntent(String id,String name) {
		Bundle bundle = new Bundle();
		// An empty or null id means the entry was a typed keyword, so the name is used as the
		// search key instead of opening a shop.
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent(this, ShopDetailActivity.class);
			bundle.putString("CompanyDetail", id);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			// 跳转搜索结果界面
			Intent intent = new Intent(this, NearSearchActivity.class);
			bundle.putString("status", "10");
			if (getIntent().getExtras().containsKey("categoryId")) {
				bundle.putString("categoryId",
						getIntent().getExtras().getString("categoryId"));
			}
			bundle.putString("searchKey", name);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.near_search_input_list:
			// The history list is read by position before saveHistory moves the tapped entry to
			// index 0, so the entry that was tapped is the one used for navigation.
			putIntent(mapList.get(position).get("id"),mapList.get(position).get("name"));
			saveHistory(mapList.get(position).get("name"),
					mapList.get(position).get("tel"),
					mapList.get(position).get("id"),
					mapList.get(position).get("address"));
			break;
		case R.id.near_search_list:
			// The result list is indexed with the same position; history matches and server rows
			// share this one list.
			putIntent(LocalData.get(position).getId(),LocalData.get(position).getName());
			
			saveHistory(LocalData.get(position).getName(), LocalData.get(position)
					.getTel(), LocalData.get(position).getId(),
					LocalData.get(position).getAddress());
			break;
		}
	}

	/**
	 * One adapter class serves both lists: id 1 reads LocalData for the result list, and id 2
	 * reads mapList for the history list. Any other id has zero rows. getItem and getItemId return
	 * placeholders, because the click handlers index the lists directly.
	 */
	private class NearAdapter extends BaseAdapter {

		private int id = 0;

		public NearAdapter(int id) {
			this.id = id;
		}

		@Override
		public int getCount() {
			if (id == 1)
				return LocalData.size();
			else if (id == 2)
				return mapList.size();
			return 0;
		}

		public void setDatas(Map<String, Map<String, BeanCompanyDetailInfo>> categoryDatas) {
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// Inflated rows keep their child views in a TagGrid holder. Since rows are recycled,
			// every branch below sets the visibility and text again rather than relying on the
			// defaults.
			if (convertView == null) {
				convertView = View.inflate(NearInputActivity.this,
						R.layout.querys_result_item, null);
				TagGrid tagGrid = new TagGrid();
				tagGrid.nameView = (TextView) convertView
						.findViewById(R.id.querys_item_name);
				tagGrid.phoneView = (TextView) convertView
						.findViewById(R.id.querys_item_num);
				tagGrid.call = (ImageView) convertView.findViewById(R.id.iv_call);
				tagGrid.address = (TextView) convertView.findViewById(R.id.querys_item_address);
				tagGrid.leftImg=(ImageView) convertView.findViewById(R.id.iv_search_left);
				convertView.setTag(tagGrid);
			}
			TagGrid tagGrid = (TagGrid) convertView.getTag();
			if (id == 1) {
				tagGrid.nameView.setText(LocalData.get(position).getName());
				String tel=LocalData.get(position).getTel();
				// The call icon is a phone when a number exists. Without a number it shows the
				// unavailable icon when an address or id exists, and it is left blank when both
				// are empty.
				if (!TextUtils.isEmpty(tel)) {
					tagGrid.phoneView.setVisibility(View.VISIBLE);
					tagGrid.phoneView.setText(tel);
					tagGrid.call.setImageResource(R.drawable.phone);
				} else {
					tagGrid.phoneView.setText("");
					tagGrid.phoneView.setVisibility(View.GONE);
					if(TextUtils.isEmpty(LocalData.get(position).getAddress())
							&&TextUtils.isEmpty(LocalData.get(position).getId())){
						tagGrid.call.setImageBitmap(null);
					}else{
						tagGrid.call.setImageResource(R.drawable.phone_useles);
					}
				}

				String address=LocalData.get(position).getAddress();
				if (!TextUtils.isEmpty(address)) {
					tagGrid.address.setVisibility(View.VISIBLE);
					tagGrid.address.setText(address);
				} else {
					tagGrid.address.setVisibility(View.GONE);
				}
				
				int src=LocalData.get(position).getSrc();
				//历史记录
				if(1==src){
					tagGrid.leftImg.setImageResource(R.drawable.iv_history);
				}else{//搜索结果记录
					tagGrid.leftImg.setImageResource(R.drawable.iv_search);
				}
				BeanCompanyDetailInfo info = new BeanCompanyDetailInfo();
				info.setAddress(address);
				info.setName(LocalData.get(position).getName());
				info.setId(LocalData.get(position).getId());
				// The tag lets the call handler pass this name, address and id to the error dialog
				// when no number is available.
				tagGrid.call.setTag(info);
			} else if (id == 2) {
				tagGrid.nameView.setText(mapList.get(position).get("name"));
				String address=mapList.get(position).get("address");
				if (!TextUtils.isEmpty(address)) {
					tagGrid.address.setVisibility(View.VISIBLE);
					tagGrid.address.setText(address);
				} else {
					tagGrid.address.setVisibility(View.GONE);
				}
				String tel=mapList.get(position).get("tel");
				if (!TextUtils.isEmpty(tel)) {					
					tagGrid.phoneView.setVisibility(View.VISIBLE);
					tagGrid.phoneView.setText(tel);
					tagGrid.call.setImageResource(R.drawable.phone);
					tagGrid.call.setVisibility(View.VISIBLE);
				} else {					
					tagGrid.phoneView.setText("");
					tagGrid.phoneView.setVisibility(View.GONE);
					if(TextUtils.isEmpty(mapList.get(position).get("address"))
							&&TextUtils.isEmpty(mapList.get(position).get("id"))){
						tagGrid.call.setVisibility(View.GONE);
						tagGrid.call.setImageBitmap(null);
					}else{
						tagGrid.call.setVisibility(View.VISIBLE);
						tagGrid.call.setImageResource(R.drawable.phone_useles);
					}
				}
				
				BeanCompanyDetailInfo info = new BeanCompanyDetailInfo();
				info.setAddress(address);
				info.setName(mapList.get(position).get("name"));
				tagGrid.call.setTag(info);
				tagGrid.leftImg.setImageResource(R.drawable.iv_history);
			}
			
			// The number is read back from the bound text view and captured for the click handler
			// below. An empty value or the placeholder text leads to the error dialog.
			final String phones = tagGrid.phoneView.getText().toString();
			tagGrid.call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					String allPhone = phones;
					final String[] telP;
					if (!TextUtils.isEmpty(allPhone) && !"暂无电话".equals(allPhone)) {
						// Every listed separator is turned into ";" before splitting. For example,
						// "123 456" becomes "123;456", and a two-item chooser is shown. A single
						// number has no ";", so it is dialed directly.
						allPhone = allPhone.replace(" ", ";").replace(",", ";")
								.replace("|", ";").replace(",", ";").replace("，", ";")
								.replace("、", ";").replace("。", ";").replace("；", ";");
						if (allPhone.contains(";")) {
							telP = allPhone.split(";");
						} else {
							telP = null;
						}

						if (telP == null || telP.length < 1) {
							callPhone(allPhone);
						} else {
							showDialog(telP);
						}
					} else {
						CustomErrorDialog.showErrorDialog(NearInputActivity.this,
								"phoneError", (BeanCompanyDetailInfo) v.getTag());
					}
				}
			});
			return convertView;
		}

		/**
		 * An empty number does nothing, which also covers the blank pieces that split produces
		 * from doubled separators such as "123,,456". Only the exact string "118114" uses
		 * ACTION_CALL, which places the call at once; every other number uses ACTION_DIAL, which
		 * only opens the dialer.
		 */
		private void callPhone(String phoneNum) {
			if (!TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent();
				if ("118114".equals(phoneNum)) {
					intent.setAction(Intent.ACTION_CALL);
				} else {
					intent.setAction(Intent.ACTION_DIAL);
				}
				intent.setData(Uri.parse("tel:" + phoneNum));
				startActivity(intent);
			}
		}

		private void showDialog(final String[] arrP) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(NearInputActivity.this);
			dialog.setTitle("请选择号码");
			dialog.setNegativeButton("取消", null);
			dialog.setItems(arrP, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes the array that was passed in, so the chosen label is the
					// number that gets called.
					callPhone(arrP[which]);
				}
			});
			dialog.create().show();
		}

		private class TagGrid {
			public TextView nameView;
			public TextView phoneView;
			public ImageView call;
			public TextView address;
			public ImageView leftImg;
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	// 从历史记录中筛选包含关键字的数据（最多3条）
	public void setShowList(String key) {
		if (mapList != null && LocalData != null) {
			List<BeanSearchCompanyListItem> temp = new ArrayList<BeanSearchCompanyListItem>();
			for (int i = 0; i < mapList.size(); i++) {
				String name = mapList.get(i).get("name");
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
			
			if(temp!=null&&temp.size()>0){
				if(temp.size()>3){
					temp=temp.subList(0, 3);
				}
				hisData=temp;
				LocalData.addAll(0,temp);
			}
		
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString();
		// Each non-empty change shows the history matches at once and then restarts the delay. For
		// example, typing "abc" quickly cancels the two earlier tasks, so a single request for
		// "abc" runs 500 ms after the last key.
		if (newText.length() > 0) {
			initBefore(newText);
			queryStr = newText;
			handler.removeCallbacks(task);
			handler.postDelayed(task, delaytime);// 延迟执行搜索
		} else {
			// Empty text brings back the history view and stops any running search, so its late
			// results are dropped.
			findViewById(R.id.search_layout).setVisibility(View.GONE);
			isNull = true;
			findViewById(R.id.near_bar).setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchImage.setVisibility(View.VISIBLE);
			SearchList.setVisibility(View.GONE);
			if (mapList != null && mapList.size() >= 1) {
				historyRecord.setVisibility(View.VISIBLE);
			} else {
				historyRecord.setVisibility(View.GONE);
			}
			if(searchTaskThread!=null){
				searchTaskThread.stopTask();
			}
		}
	}
	
	/**
	 * The order matters: isNull is cleared before message 7000 is sent, so that the handler shows
	 * the layout with the fresh history matches.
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

	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// queryStr is read when the task runs, so the search uses the latest text rather than
			// the text present when the task was posted.
			if (!TextUtils.isEmpty(queryStr)) {
				getData(queryStr);
			}
		}
	};

	/**
	 * Each query gets a fresh thread because a Thread can be started only once. The previous
	 * thread is flagged to stop so that its result is discarded.
	 */
	private void getData(String s) {
		if (!TextUtils.isEmpty(s)) {
			if(s.length()>20){
				showMyToastShort("搜索字数限制20字!");
			}else{
				findViewById(R.id.near_bar).setVisibility(View.VISIBLE);
				if(searchTaskThread!=null){
					searchTaskThread.stopTask();
				}
				searchTaskThread= new SearchTaskThread();
				searchTaskThread.startTask(s);
			}
			
		}
	}
	
	/**
	 * 一次性线程
	 *
	 */
	private class SearchTaskThread extends Thread{
		
		private boolean isRunning=true;
		private String key=null;
		
		public SearchTaskThread(){			
		}
		
		public void stopTask(){
			isRunning=false;
			Log.e("任务", "任务用终止");
		}
		
		public void startTask(String queryStr){
			// An empty query leaves the thread unstarted.
			if(!TextUtils.isEmpty(queryStr)){
				key=queryStr;
				this.start();
				Log.e("任务", "任务执行");
			}
		}

		@Override
		public void run() {
			if(isRunning){
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				// The position and city come from the application singleton. The other arguments
				// are fixed values passed as they stand, with key as the search text.
				String ret = api.getSearchCompanyListDataByHttp(
						"" + MicrolifeApplication.getInstance().lat,
						"" + MicrolifeApplication.getInstance().lon,
						MicrolifeApplication.getInstance().localCityName,
						1, "0", "", key, "", "", "5000",
						"1", "10", "", "", "10");
				if(!TextUtils.isEmpty(ret)&&isRunning){
					SearchCompanyListJson search = new SearchCompanyListJson();
					BeanSearchCompanyList bean = search.parseSearchCompanyListJson(ret, 0);
					// Shows only the history matches, on the main thread.
					Runnable historyOnly = new Runnable() {
						@Override
						public void run() {
							LocalData.clear();
							if(hisData!=null&&hisData.size()>0){
								LocalData.addAll(hisData);
							}
							handler.sendEmptyMessage(7000);
						}
					};
					if(bean!=null){
						if(isRunning){
							final List<BeanSearchCompanyListItem> items = bean.getListBeanSearchCompanyListItem();
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(!isRunning){
										return;
									}
									// The list is rebuilt as history matches followed by the
									// server items, then shown through message 7000.
									LocalData.clear();
									LocalData.addAll(hisData);
									LocalData.addAll(items);
									// LocalData, the adapter and list visibility are only touched on
									// the main thread.
									handler.sendEmptyMessage(7000);
								}
							});
						}else{//任务被终止，只保留历史记录
							handler.post(historyOnly);
						}
					}else{//解析结果为空时只保留历史记录
						handler.post(historyOnly);
					}
					// The progress bar is hidden in every outcome. When the response is empty,
					// LocalData stays as initBefore left it, holding only the history matches.
					handler.post(new Runnable() {
						@Override
						public void run() {
							findViewById(R.id.near_bar).setVisibility(View.GONE);
						}
					});
				}else{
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
}
