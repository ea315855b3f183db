/*
 * Lets the user pick a city, either from an alphabetical list or from a province-grouped
 * expandable list topped by a grid of hot cities, and returns the choice to the calling screen.
 * onCreate shows the stored current city and starts a fresh location lookup. A background thread
 * reads cached city JSON from DB_City, falling back to a bundled asset, and parses it into
 * cityList; setData then runs on the main thread to build the letter index and list adapter. One
 * second later, getData fetches the list from the network, and backGroundRun saves it only when
 * its status is "1", so it is shown on a later visit. Province data loads lazily the first time
 * the area view opens, and every selection passes through transBack, whose result depends on the
 * querys, weather and business extras.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.db.DB_City;
import com.garvinex.locoso.revise.android.json.ArrayCityJson;
import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.others.BusinessActivity;
import com.garvinex.locoso.revise.android.util.AddressListener;
import com.garvinex.locoso.revise.android.util.AppUtil;
import com.garvinex.locoso.revise.android.util.ReadAssets;
import com.garvinex.locoso.revise.android.util.Screen;
import com.garvinex.locoso.revise.android.view.AlphabetListView;
import com.garvinex.locoso.revise.android.view.AlphabetView;
import com.garvinex.locoso.revise.android.view.MyGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市activity
 * 
 * @ClassName: HomeCityActivity
 * @Description: 先从数据库中读取城市列表信息，然后请求网络看看是否有修改
 */
public class HomeCityActivity extends BaseActivity {

	// 字母索引列表
	public static String[] alphabetList = { "热", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Maps the uppercase first letter of a city's shortName to the list position of the first city
	 * in that letter's run; filled by setData and handed to the AlphabetListView side index.
	 */
	private HashMap<String, Integer> alphaIndexer;

	private CityAdapter adapter;
	
	/**
	 * Written by the background thread in getLocCity and read on the main thread; it stays null
	 * until parsing finishes, so getCityByCityName returns null before then.
	 */
	private List<City> cityList;
	private AlphabetListView listyView;

	/**
	 * Gates whether a network city list may be written to the DB cache; nothing shown here changes
	 * it from true.
	 */
	private boolean isNetResult = true;

	public static final int SWITCH_CITY = 50;
	// 用来标识定位成功或者失败
	private boolean isLocated = false;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * The field shares its class's name; each later DB_City.x call resolves to this instance,
	 * because Java prefers a variable over a type.
	 */
	private DB_City DB_City = new DB_City(this);
	private String cityName;
	private ExpandableListView cityListView;
	private List<String> city_keys;
	/**
	 * Group 0 holds the hot cities and later groups hold provinces; the adapters get subList(1,
	 * …), so list group positions are one lower than indexes here.
	 */
	private List<List<City>> proCityList;
	private ProCityAdapter proCityAdapter;
	private List<City> proCityList_hot;
	private HeadGridViewAdapter headAdapter;
	private MyGridView headGridView;
	private RadioGroup group;
	private ImageView ivTab;
	private String localCityName;
	/**
	 * Row height in pixels picked by initItemHeith and applied to hot-city grid cells and province
	 * child rows.
	 */
	private int itemHeith;

	/**
	 * Caller-supplied mode read from the "from" extra; it stays -1 until onCreate reads it.
	 */
	private int from = -1;
	/**
	 * When non-empty, transBack returns the whole City object in the original intent instead of
	 * separate fields.
	 */
	private String querysIn = "";
	/**
	 * When non-empty, and querysIn is empty, transBack returns the city name and wlId.
	 */
	private String weather = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the views and listeners are wired before the background parse posts
		// setData, and the network refresh waits one second after that.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_selected);
		initLocation();
		initItemHeith();
		Intent intent = getIntent();
		weather = intent.getStringExtra("weather");
		// Expects the launching intent to carry "from" and "querys" extras.
		Bundle bundler = intent.getExtras();
		from = bundler.getInt("from");
		querysIn = bundler.getString("querys");
		AlphabetView.initList(alphabetList);
		findViewById(R.id.back_bt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backAction();
					}
				});
		findViewById(R.id.refresh_bt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						locationAction();
					}
				});

		findViewById(R.id.address_textview).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only acts once a city name is known, either from the DB at startup or
						// from the location callback; the City is found by substring match and may
						// be null.
						if (isLocated && cityName != null) {
							City city = getCityByCityName(cityName);
							transBack(city);
						}
					}
				});

		findViewById(R.id.show_direc).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles between the alphabetical list and the province list; the
						// province adapter is built the first time that list is shown.
						findViewById(R.id.head_view).setBackgroundResource(
								R.color.light_yellow);
						if (cityListView.getVisibility() == View.GONE) {
							cityListView.setVisibility(View.VISIBLE);
							if (proCityAdapter == null) {
								getProCity();
								// Dropping group 0 keeps hot cities out of the expandable groups,
								// because the header grid shows them.
								proCityAdapter = new ProCityAdapter(city_keys.subList(1, city_keys.size()),
										proCityList.subList(1, proCityList.size()));
								cityListView.setAdapter(proCityAdapter);
							}
							listyView.setVisibility(View.GONE);
						} else {
							listyView.setVisibility(View.VISIBLE);
							cityListView.setVisibility(View.GONE);
						}
					}
				});

		initTabImage();
		// Distance the tab highlight slides between the two tabs, half the screen width; for
		// example, a 1080 px wide screen gives 540.
		final int one = (int) (Screen.getScreenWidth() / 2F);
		group = (RadioGroup) findViewById(R.id.radiogroup_view);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The area tab also builds the hot-city grid adapter, which needs proCityList_hot
				// from getProCity.
				if (checkedId == R.id.radiogroup_area) {
					cityListView.setVisibility(View.VISIBLE);
					if (proCityAdapter == null) {
						getProCity();
						List<String> city_keys_cut=city_keys.subList(1, city_keys.size());
						List<List<City>> proCityList_cut=proCityList.subList(1, proCityList.size());
						proCityAdapter = new ProCityAdapter(city_keys_cut,
								proCityList_cut);
						cityListView.setAdapter(proCityAdapter);
					}
					if (headAdapter == null) {
						headAdapter = new HeadGridViewAdapter(
								getApplicationContext(), proCityList_hot);
						headGridView.setAdapter(headAdapter);
					}
					listyView.setVisibility(View.GONE);
					Animation animation = new TranslateAnimation(0, one, 0, 0);
					// Keeps the indicator at its end position after the animation; without it the
					// image would jump back.
					animation.setFillAfter(true);
					animation.setDuration(300);
					ivTab.startAnimation(animation);
				} else {
					listyView.setVisibility(View.VISIBLE);
					cityListView.setVisibility(View.GONE);
					Animation animation = new TranslateAnimation(one, 0, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					ivTab.startAnimation(animation);
				}
			}
		});

		cityListView = (ExpandableListView) findViewById(R.id.city_elist);
		cityListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View view, int groupPosition, int childPosition,
							long id) {
						City city = null;
						// Adding one maps the adapter's group index back to proCityList; for
						// example, list group 0 is proCityList.get(1), because hot cities were cut
						// off.
						if(from==0 && proCityList!=null){
							city = proCityList.get(groupPosition+1).get(childPosition);
							transBack(city);
						}else{
							city = proCityList.get(groupPosition+1).get(childPosition);
							transBack(city);
						}
						return false;
					}
				});
		// The hot-city grid is inflated separately and attached as the expandable list's header,
		// so it scrolls with the provinces.
		View view = LayoutInflater.from(this).inflate(
				R.layout.city_selected_head_gridview, null);
		headGridView = (MyGridView) view.findViewById(R.id.head_gridview);
		headGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City city = proCityList_hot.get(position);
				transBack(city);
			}
		});
		cityListView.addHeaderView(view);
		cityListView.setGroupIndicator(null);

		listyView = (AlphabetListView) findViewById(R.id.listyView);
		listyView.mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						City city = null;
						if(from==0){
							city = cityList.get(position);
							transBack(city);
						}else{
							city = cityList.get(position);
							transBack(city);
						}
					}
				});
		// Leaves the alphabetical list empty until setData supplies its adapter.
		listyView.setAdapter(null);
		// Shows the last stored city at once and marks it located, so tapping the address works
		// before a fresh location arrives.
		localCityName=cityName = DB_City.getCurrentCityName();
		findViewById(R.id.location_progress).setVisibility(View.GONE);
		findViewById(R.id.refresh_bt).setVisibility(View.VISIBLE);
		isLocated = true;
		((TextView) findViewById(R.id.address_textview)).setText("当前城市："
				+ cityName);
		// Reading and parsing the city JSON happens off the main thread; getLocCity posts setData
		// back through handler.
		new Thread() {
			public void run() {
				getLocCity();
			}
		}.start();
		// Starts a new location lookup, which clears isLocated until its callback fires.
		locationAction();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Delayed 1000 ms, so the network request starts after the local list has had time
				// to load.
				getData();
			}
		},1000);
		
	}

	/**
	 * @Description: 根据屏幕高度确定列表项高度
	 */
	private void initItemHeith() {
		// Buckets by screen height: 480 gives 45, 720 gives 65, 900 gives 70, 1100 gives 75 and
		// 1280 gives 80; heights from 1071 to 1270 fall to 75.
		if (Screen.getScreenHeight() < 500) {
			itemHeith = 45;
		} else if (Screen.getScreenHeight() < 800) {
			itemHeith = 65;
		} else if (Screen.getScreenHeight() > 1270) {
			itemHeith = 80;
		} else if (Screen.getScreenHeight() > 1070) {
			itemHeith = 75;
		} else {
			itemHeith = 70;
		}
	}

	/**
	 * @Description: 初始化选项卡高亮图片的位置
	 */
	private void initTabImage() {
		ivTab = (ImageView) findViewById(R.id.city_selected_iv);
		// Centres the highlight bitmap inside a half-width tab; for example, a 1080 px screen and
		// a 100 px bitmap give (540 − 100) / 2 = 220.
		int bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.att_tab_pic_2).getWidth();
		int width = (int) (Screen.getScreenWidth() / 2F);
		int offSet = (width - bmpW) / 2;
		Matrix matrix = new Matrix();
		// 设置动画开始的位置
		matrix.postTranslate(offSet, 0);
		ivTab.setImageMatrix(matrix);
	}

	/**
	 * @Description: 传回city对象
	 * @param city
	 */
	private void transBack(City city) {
		// Precedence: querys returns the City itself, even when null; otherwise weather returns
		// the name and wlId; otherwise a named city goes to transCity; otherwise the screen closes
		// without setting a result. -1 is Activity.RESULT_OK.
		if (!TextUtils.isEmpty(querysIn)) {
			Intent intent = getIntent();
			Bundle qBundle = new Bundle();
			qBundle.putSerializable("cityBean", city);
			intent.putExtras(qBundle);
			setResult(-1, intent);
			finish();
		} else if(!TextUtils.isEmpty(weather) && city != null){
			Intent intent = new Intent();
			intent.putExtra("cityName", city.getName());
			intent.putExtra("wlidId", city.getWlId());
			setResult(-1, intent);
			finish();
		}else if (city != null && !TextUtils.isEmpty(city.getName())) {
			transCity(city);
		} else {
			finish();
		}
	}

	private void transCity(City city) {
		String tempCityName = city.getName();
		// Cuts the name at the last "市", dropping that character and anything after it; for
		// example, "北京市" becomes "北京". Names without it are kept as they are.
		int endIndex = tempCityName.lastIndexOf("市");
		if (endIndex != -1) {
			tempCityName = tempCityName.substring(0, endIndex);
		}
		// When the business extra equals "business", the result code is BusinessActivity's request
		// constant and only the name is sent; otherwise RESULT_OK carries both the name and the
		// id.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("business"))
				&& getIntent().getStringExtra("business").equals("business")) {
			Intent it = new Intent(this, BusinessActivity.class);
			it.putExtra("cityName", tempCityName);
			setResult(BusinessActivity.SELECTCT_CITY_REQUESTCODE, it);
		} else {
			Intent it = new Intent();
			it.putExtra("cityName", tempCityName);
			it.putExtra("cityId", city.getId());
			setResult(-1, it);
		}
		finish();
	}

	private void locationAction() {
		// Shows progress, hides refresh and clears isLocated; the address callback reverses all
		// three whether it succeeds or fails.
		findViewById(R.id.location_progress).setVisibility(View.VISIBLE);
		findViewById(R.id.refresh_bt).setVisibility(View.GONE);
		((TextView) findViewById(R.id.address_textview)).setText("定位中...");
		isLocated = false;
		locationAddress(new AddressListener() {

			public void getGoogleAddress(Address address) {
			}

			@Override
			public void getAddress(AddrItem address) {
				findViewById(R.id.location_progress).setVisibility(View.GONE);
				findViewById(R.id.refresh_bt).setVisibility(View.VISIBLE);
				if (address != null) {
					isLocated = true;
					cityName = address.getCity();
					if (cityName != null) {
						// An index of zero or less, meaning no "市" or "市" as the first character,
						// shows the full name; otherwise the display is cut at the first "市",
						// while transCity cuts at the last.
						int index = cityName.indexOf("市");
						if (index <= 0) {
							((TextView) findViewById(R.id.address_textview))
									.setText("当前城市：" + cityName);
						} else {
							((TextView) findViewById(R.id.address_textview))
									.setText("当前城市："
											+ cityName.substring(0, index));
						}
					} else {
						((TextView) findViewById(R.id.address_textview))
								.setText("定位失败");
					}
				} else {
					((TextView) findViewById(R.id.address_textview))
							.setText("定位失败");
				}
			}
		});
	}

	private void getData() {
		MicrolifeAPIV1 tempMicrolifeAPI = new MicrolifeAPIV1();
		// The exception callback does nothing, so a failed request leaves the cached and displayed
		// lists as they were.
		tempMicrolifeAPI
				.getSupperCity(new HttpRequestCompletedListener() {

					@Override
					public void httprequestException(
							HttpResponseResultModel httpResponseResultModel) {
					}

					@Override
					public void httprequestCompleted(
							HttpResponseResultModel httpResponseResultModel,
							boolean isStream) {
						backGroundRun(httpResponseResultModel, isStream);
					}
					
				});
	}
	private void backGroundRun(
			final HttpResponseResultModel httpResponseResultModel,
			final boolean isStream) {
		// Reading the response stream happens on a new thread; the result only updates the DB
		// cache and does not refresh the list on screen.
		new Thread() {
			@Override
			public void run() {
				if (httpResponseResultModel != null
						&& httpResponseResultModel.isIsSucess()) {
					String result = null;
					// Streamed responses are read into a string; otherwise the model's ready-made
					// result string is used.
					if (isStream
							&& httpResponseResultModel.getInputStream() != null) {
						// 得到结果字符串
						try {
							result = AppUtil
							        .getStringByinput(httpResponseResultModel
															.getInputStream());
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						result = httpResponseResultModel.getResult();
					}
					// Stores the raw JSON only when isRightCityJsonStr finds status "1", so an
					// error reply never replaces a good cache.
					if (result != null && isNetResult && isRightCityJsonStr(result)) {
						DB_City.setABCitys(result);
					}
				}
			}

		}.start();
	}

	@SuppressWarnings("deprecation")
	private void getLocCity() {
		try {
			String result = DB_City.getABCitys();
			// Falls back to the bundled "super_city" asset when the cache is empty or its status
			// is not "1".
			if(TextUtils.isEmpty(result) || !isRightCityJsonStr(result)) {
				result = new ReadAssets().readAssetsDataV2(HomeCityActivity.this, "super_city");
			} 
			ArrayCityJson tempArrayCityJson = new ArrayCityJson();
			// Strips a leading byte-order mark, which would otherwise stop the JSON from parsing.
			if (result != null && result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
			cityList=tempArrayCityJson.getCityList(result);
			// UI work must run on the main thread, so it is posted to handler; any exception above
			// is only printed, which leaves the list empty.
			handler.post(new Runnable() {

				@Override
				public void run() {
					hideProgressDialog();
					setData(cityList);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private City getCityByCityName(String cityName) {
		if (cityList != null && cityList.size() > 0) {
			for (City city : cityList) {
				// Returns the first city whose name contains the given text, or null when the list
				// is not loaded or nothing matches.
				if (city.getName().contains(cityName)) {
					return city;
				}
			}
		}
		return null;
	}

	private void getProCity() {
		getProCityData();
	}

	private void getProCityData() {
		try {
			// Unlike getLocCity, the cached province JSON is used without checking its status;
			// only an empty cache falls back to the "super_pro_city" asset.
			String result = DB_City.getProCitys();
			if (TextUtils.isEmpty(result)) {
				result = new ReadAssets().readAssetsDataV2(this,
						"super_pro_city");
			}
			ArrayCityJson tempArrayCityJson = new ArrayCityJson();
			if (result != null && result.startsWith("\uFEFF")) {
				result = result.substring(1);
			}
			proCityList = tempArrayCityJson.getProCityList(result);
			//第一个热门城市
			proCityList_hot = proCityList.get(0);
			city_keys = tempArrayCityJson.getKeysCity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A network refresh starts after every local load; since callers build the adapter only
		// once, this normally happens once per screen.
		getProCityFromNet();
	}

	private void getProCityFromNet() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				// Runs as a blocking call on this worker thread; the reply is cached only when its
				// status is "1".
				String res = api.getProCity();
				if (!TextUtils.isEmpty(res)) {
					if (isRightCityJsonStr(res)) {
						DB_City.setProCitys(res);
					}
				}
			}
		}).start();
	}

	// 建立数据集与listview适配数据绑定
	public void setData(List<City> cityList) {
		if (alphaIndexer == null) {
			alphaIndexer = new HashMap<String, Integer>();
		}
		City cityInfo;
		String currentAlpha;
		for (int i = 0; i < cityList.size(); i++) {
			cityInfo = cityList.get(i);

			// The list must be grouped by the first letter of shortName, and each shortName must
			// be non-empty; for example, letters 热,热,A,B,B give {热:0, A:2, B:3}, and a letter that
			// recurs later overwrites its position.
			currentAlpha = cityInfo.getShortName().substring(0, 1).toUpperCase();
			City city = null;
			if (i - 1 >= 0) {
				city = cityList.get(i - 1);
			}
			String previewStr = "";
			if (city != null) {
				previewStr = city.getShortName().substring(0, 1).toUpperCase();
			}
			if (!previewStr.equals(currentAlpha)) {
				alphaIndexer.put(currentAlpha, i);
			}
		}
		adapter = new CityAdapter(getApplicationContext(), cityList);
		// listyView is null after onDestroy, so a parse result posted late is not bound to the
		// destroyed view.
		if (null != listyView) {
			listyView.setAlphabetIndex(alphaIndexer);// 绑定汉语字母表适配器数据
			listyView.setAdapter(adapter);// 绑定listview适配器
		}
	}

	/**
	 * Marks the start of each letter run with the same previous-row comparison setData uses, so
	 * the visible headers match the side index positions.
	 */
	public class CityAdapter extends BaseAdapter {
		private Context context;
		private List<City> modes;

		public CityAdapter(Context context, List<City> lists) {
			this.context = context;
			modes = lists;
		}

		public int getCount() {
			return (null != modes && modes.size() > 0 ? modes.size() : 0);
		}

		public Object getItem(int position) {
			return null != modes && modes.size() > 0 ? modes.get(position)
					: null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view and caches its two TextViews in
			// the tag, so scrolling reuses them.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.city_alphalistview_item, null);
				holder.fistAlphaTextView = (TextView) convertView
						.findViewById(R.id.tai_first_alpha);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.tai_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (null != modes && modes.size() > 0) {
				City cityInfo = modes.get(position);
				if (null != cityInfo) {
					String name = cityInfo.getName();
					if (!TextUtils.isEmpty(name)) {
						holder.nameTextView.setText(name);
					}
					String currentAlpha = cityInfo.getShortName()
							.substring(0, 1).toUpperCase();
					City city = null;
					if (position - 1 >= 0) {
						city = modes.get(position - 1);
					}
					String previewStr = "";
					if (city != null) {
						previewStr = city.getShortName().substring(0, 1)
								.toUpperCase();
					}
					if (!previewStr.equals(currentAlpha)) {
						holder.fistAlphaTextView.setVisibility(View.VISIBLE);
						// The hot-city marker is shown with a "门城市" suffix; other letters show as
						// they are.
						if (!isNullOrEmpty(currentAlpha)
								&& currentAlpha.equals("热")) {
							holder.fistAlphaTextView.setText(currentAlpha
									+ "门城市");
						} else {
							holder.fistAlphaTextView.setText(currentAlpha);
						}
					} else {
						holder.fistAlphaTextView.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}

		private boolean isNullOrEmpty(String srcString) {
			return null == srcString || "".equals(srcString);
		}

		class ViewHolder {
			TextView fistAlphaTextView;
			TextView nameTextView;
		}
	}

	/**
	 * 热门城市网格适配器
	 */
	public class HeadGridViewAdapter extends BaseAdapter {
		Context context;
		List<City> hotCity;

		public HeadGridViewAdapter(Context context, List<City> hotCity) {
			this.context = context;
			this.hotCity = hotCity;
		}

		@Override
		public int getCount() {
			return hotCity.size();
		}

		@Override
		public Object getItem(int position) {
			return hotCity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView on every call, sized to itemHeith and centred, with the
			// hot-city colour and selector background.
			TextView cityName = new TextView(context);

			cityName.setText(hotCity.get(position).getName());
			cityName.setTextColor(Color.parseColor("#f2761a"));
			cityName.setTextSize(19);
			cityName.setPadding(1, 1, 1, 1);

			android.widget.AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, itemHeith));
			cityName.setLayoutParams(param);
			cityName.setGravity(Gravity.CENTER);

			cityName.setBackgroundResource(R.drawable.move_selected_v2);
			return cityName;
		}

	}

	/**
	 * 省份分组城市列表适配器
	 */
	public class ProCityAdapter extends BaseExpandableListAdapter {
		private List<String> keys;
		private List<List<City>> citys;

		/**
		 * keys and citys are parallel lists, already cut to exclude the hot group, so group i's
		 * name is keys[i] and its cities are citys[i].
		 */
		private ProCityAdapter(List<String> keys, List<List<City>> citys) {

			this.keys = keys;
			this.citys = citys;
		}

		@Override
		public int getGroupCount() {
			return keys != null ? keys.size() : 0;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Expects a non-null inner list for each group; a null outer list gives zero children.
			return citys != null ? citys.get(groupPosition).size() : 0;

		}

		@Override
		public String getGroup(int groupPosition) {
			return keys.get(groupPosition);
		}

		@Override
		public City getChild(int groupPosition, int childPosition) {
			final List<City> tempCitys = citys.get(groupPosition);
			// Returns null when the position is past the end or the group list is null;
			// getChildView then leaves the row text unchanged.
			return tempCitys != null && childPosition < tempCitys.size() ? tempCitys
					.get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every id is 0 and hasStableIds is false, so the list relies on positions rather than
			// ids.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Child rows are plain TextViews built in code: full width, itemHeith tall, inset 36 px,
		 * with black 19 sp text on white.
		 */
		private TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeith);
			TextView textView = new TextView(HomeCityActivity.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.LEFT | Gravity.CENTER);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			textView.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(19);
			return textView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View converView, ViewGroup parent) {
			if (converView == null) {
				// Group headers come from the city_group_item layout and are reused when the list
				// passes back a recycled view.
				converView = View.inflate(HomeCityActivity.this,
						R.layout.city_group_item, null);
			}
			TextView group_item = (TextView) converView
					.findViewById(R.id.group_item_content);
			group_item.setText(getGroup(groupPosition));
			return converView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View converView, ViewGroup parent) {
			if (converView == null) {
				converView = getGenericView();
			}
			City city = getChild(groupPosition, childPosition);
			if (city != null) {
				((TextView) converView).setText(city.getName());
			}
			return converView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backAction();
	}

	private void backAction() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 以防上下文泄露
		listyView.destory();
		// Cleared so a late setData call skips binding instead of touching the released view.
		listyView = null;
	}
	/**
	 * True only when the string parses as a JSON object whose "status" reads as "1"; a numeric 1
	 * also passes, because getString converts it. Empty or malformed input returns false.
	 */
	private boolean isRightCityJsonStr(String str){
		boolean isRight=false;
		if(!TextUtils.isEmpty(str)){
			JSONObject obj;
			try {
				obj = new JSONObject(str);
				if(obj.has("status")){
					String status=obj.getString("status");
					if("1".equals(status)){
						isRight=true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isRight;
	}

}
