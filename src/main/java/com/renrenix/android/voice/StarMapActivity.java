/*
 * Shows a scenic area's points on a satellite map, each with an icon picked by its category, plus
 * a fan of five round buttons that slide out from a center button. onCreate calls init, which
 * wires the views, reads the per-category display flags from Config.PREFERENCESLOGIN, loads the
 * icons and starts a background thread that fetches the points. That thread reports back through
 * handler, whose case 2 creates markerList and draws it. The fan's animation sets are built on the
 * first center press and indexed like mList, so both lists must stay in step; download and review
 * actions check stored flags and the login record before starting a service or another screen.
 */
package com.renrenix.android.voice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.renrenix.android.bag.FavoritesActivity;
import com.renrenix.android.domain.SPoint;
import com.renrenix.android.service.MusicService;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.view.MyToast;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own marker clicks and button clicks; setUpMap and findButtonViews register it for
 * both.
 */
public class StarMapActivity extends FragmentActivity implements AMap.OnMarkerClickListener, View.OnClickListener {
	/** List of SPoint */
	private List<SPoint> ls0;
	/**
	 * Points from the fetch whose latitude and longitude both differ from the text "0"; only these
	 * get markers and frame the camera. Filled on the loader thread before message 1 or 2 is sent.
	 */
	private List<SPoint> ls1;
	/** ProgressDialog */
	private ProgressDialog initDialog;
	/** Handler */
	private Handler handler;
	/**
	 * Category id of the point addMarkersToMap is handling; it keeps the last point's value
	 * afterwards.
	 */
	private String ci;
	/** Icon and Icon state */
	private String icrepast;
	/**
	 * Each ic field holds the stored flag text; addMarkersToMap shows a category only when its
	 * flag equals "true", so a missing (null) flag hides it.
	 */
	private String icsnack;
	private String icfastfood;
	private String iccoffee;
	private String icrepastother;
	private String icstay;
	private String icfarmhouse;
	private String icstayother;
	private String ictemple;
	private String ictraffic;
	private String icpark;
	private String icoil;
	private String icinfodesk;
	private String icpolice;
	private String icclinic;
	private String icwc;
	private String icserviceother;
	private String icspa;
	private String icplayother;
	private String ictheater;
	private String icscenic;
	/** BitmapDescriptor */
	private BitmapDescriptor bmp13_14;
	/**
	 * Each bmp field is named after the category ids it serves, e.g. bmp18_59 for ids "18" and
	 * "59"; bmploc marks the point whose spot id equals Config.GPSSPOT.
	 */
	private BitmapDescriptor bmp15;
	private BitmapDescriptor bmp16;
	private BitmapDescriptor bmp17;
	private BitmapDescriptor bmp18_59;
	private BitmapDescriptor bmp19_20;
	private BitmapDescriptor bmp21;
	private BitmapDescriptor bmp22_60;
	private BitmapDescriptor bmp23;
	private BitmapDescriptor bmp24_25_28_29;
	private BitmapDescriptor bmp26;
	private BitmapDescriptor bmp27;
	private BitmapDescriptor bmp31;
	private BitmapDescriptor bmp32;
	private BitmapDescriptor bmp33;
	private BitmapDescriptor bmp38;
	private BitmapDescriptor bmp30_39_58;
	private BitmapDescriptor bmp40;
	private BitmapDescriptor bmp37_41_62;
	private BitmapDescriptor bmp42;
	private BitmapDescriptor bmp43_57;
	private BitmapDescriptor bmploc;
	/** List of MarkerOptions */
	private List<MarkerOptions> markerList;
	// 定义一个地图对象
	private AMap aMap;

	/** Intent */
	private Intent intent;

	/**
	 * In onClick, bt1 to bt4 start the download, review, signs and line actions; bt5 has no case
	 * there. mMain is the center button that opens and closes the fan.
	 */
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button bt5;
	private Button mMain;

	/**
	 * Static, so it is shared by every instance of this screen; the bt2 press fills it lazily.
	 */
	private static MicrolifeApplication app;

	/**
	 * isEnd is true from the start of an opening until an item finishes it, and blocks center
	 * presses meanwhile. isIn is true while the fan is closed. isFirstInitAnim limits
	 * initAnimation to one run.
	 */
	private boolean isEnd = false;
	private boolean isIn = true;
	private boolean isFirstInitAnim = true;
	/**
	 * Length in milliseconds of every fan translation, rotation and label fade.
	 */
	private int duratime = 500;

	/**
	 * The five movable fan items, each holding one button and one label; boss is the anchor they
	 * start from and return to.
	 */
	private LinearLayout mB1;
	private LinearLayout mB2;
	private LinearLayout mB3;
	private LinearLayout mB4;
	private LinearLayout mB5;
	private LinearLayout boss;
	/**
	 * Pixel offset each item travels in the first opening step; it then settles at two thirds of
	 * it.
	 */
	private static final int RADIUS = 175;

	/**
	 * Order b1 to b5, set in findButtonViews; index i here matches index i in both animation set
	 * lists.
	 */
	private List<LinearLayout> mList = new ArrayList<LinearLayout>();

	/**
	 * Built once by initAnimation; null until the center button is first pressed.
	 */
	private List<AnimationSet> mInAnimatinSets;
	private List<AnimationSet> mOutAnimatinSets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载地图布局
		setContentView(R.layout.scenic_starmap);
		// 初始化各个界面
		init();
	}

	/**
	 * Puts the fan back into its closed state so a fan left open or mid-animation comes back
	 * collapsed. It does nothing before the first center press, because mInAnimatinSets is still
	 * null then and no item has moved.
	 */
	private void clearAnimation() {
		try {
			if (mInAnimatinSets != null) {
				// These flag values match the collapsed layout, so the next center press opens the
				// fan.
				isEnd = false;
				isIn = true;
				int count = mList.size();
				for (int i = 0; i < count; i++) {
					LinearLayout linearLayout = mList.get(i);
					if (linearLayout != null && boss != null) {
						// Moving each item onto boss's bounds undoes the layout() call made when
						// an opening finished.
						linearLayout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
						linearLayout.setVisibility(View.INVISIBLE);
						linearLayout.clearAnimation();

						// 文字
						TextView tView = null;
						// The label is found by matching the item against the five fields; an item
						// matching none leaves tView null and is skipped.
						if (linearLayout.getId() == mB1.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv1);
						} else if (linearLayout.getId() == mB2.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv2);
						} else if (linearLayout.getId() == mB3.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv3);
						} else if (linearLayout.getId() == mB4.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv4);
						} else if (linearLayout.getId() == mB5.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv5);
						}
						if (tView != null) {
							tView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/** 激活基础数据Handler */
	private void getHandler() {
		// Created in onCreate on the main thread, so it binds to that thread's looper; the loader
		// thread and openOrStartDownload post here, so toasts, marker drawing and screen starts
		// run on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message first closes the progress dialog when one is set.
				if (initDialog != null) {
					initDialog.dismiss();
				}
				switch (msg.what) {
				// 无法从服务器获取经纬度
				case 0:
					// The duration 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(StarMapActivity.this, R.string.neterror, 0).show();
					break;
				// 该景区没有相关景点的经纬度信息
				case 1:
					Toast.makeText(StarMapActivity.this, "该景区目前还没有相关景点的GPS数据", 0).show();
					break;
				// 已获取景点经纬度信息
				case 2:
					// markerList must exist before addMarkersToMap adds to it; it is created here
					// only when the map is ready.
					if (checkReady(StarMapActivity.this, aMap)) {
						markerList = new ArrayList<MarkerOptions>();
						addMarkersToMap();// 往地图上添加marker
					}
					break;
				// Cases 8, 10 and 11 drive the download path: 8 checks storage, 10 opens favorites
				// when the voice files are already on disk, 11 starts the download or asks for
				// login.
				case 8:
					xiazai();
					break;
				case 9:
					Toast.makeText(StarMapActivity.this, R.string.responseNodata, Toast.LENGTH_SHORT).show();
					break;
				case 10:
					Intent intent = new Intent(StarMapActivity.this, FavoritesActivity.class);
					startActivity(intent);
					break;
				case 11:
					downLoad();
					break;

				}
			}
		};
	}

	/**
	 * Order matters: handler must exist before the thread can post to it, the views and flags are
	 * read before markers use them, and setUpMap runs only when the fragment returned a map.
	 */
	private void init() {
		TextView title = (TextView) findViewById(R.id.title);
		// The scenic name passes through StrUtil.setTitle with the argument 6 before it is shown.
		title.setText(StrUtil.setTitle(Config.SCENICNAME, 6));
		if (aMap == null) {
			// The map comes from the fragment in the layout; if it returns null, checkReady
			// reports that and map setup is skipped.
			aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		}
		getHandler();

		findButtonViews();
		// 激活flag标志
		readFlag();
		// 获取图片资源
		getRes();
		if (checkReady(this, aMap)) {
			setUpMap();
		}
		// Created before the thread starts so the thread can add to it.
		ls1 = new ArrayList<SPoint>();

		// 激活基础数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network state goes to the parser with Config.SCENICID; an exception leaves
				// ls0 as it was, null on the first run, which is then reported as case 0.
				try {
					boolean bol = false;
					// 判断网络是否可用
					bol = GetNetworkInfo.getNetwork(StarMapActivity.this);
					// 获取景点经纬度列表
					ls0 = ParseGetRequest.getLBSXMLS(bol, Config.SCENICID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: a point with lat "30.25" and lon "0" is dropped, while lon "0.0"
				// passes, because the test compares the text with "0" exactly.
				if (ls0 != null) {// 如果返回的list不为空
					for (SPoint p : ls0) {
						if (!"0".equals(p.getLon()) && !"0".equals(p.getLat())) {
							ls1.add(p);
						}
					}
					if (ls1.size() == 0) {
						// Message 1 when every point was dropped, 2 when at least one remains.
						handler.sendEmptyMessage(1);
					} else if (ls1.size() > 0) {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(0);
					// With no list at all the screen closes after queuing the error toast.
					finish();
				}
			}
		}).start();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Collapses the fan each time the screen returns to the foreground.
		clearAnimation();
	}

	/**
	 * The icon flags are read again and, once the points have loaded, the markers are rebuilt, so
	 * flag changes made while this screen was stopped are shown.
	 */
	protected void onRestart() {
		// markerList is non-null only after handler case 2, so before the points load nothing is
		// redrawn.
		super.onRestart();
		readFlag();
		if (markerList != null) {
			onClearMap();
			onResetMap();
		}
	}

	// 返回按钮
	public void fanhui(View v) {
		finish();
	}

	/**
	 * Looks up the fan views and registers this activity for all six buttons; the items start
	 * invisible because they sit on boss until opened.
	 */
	private void findButtonViews() {
		mB1 = (LinearLayout) findViewById(R.id.b1);
		mB2 = (LinearLayout) findViewById(R.id.b2);
		mB3 = (LinearLayout) findViewById(R.id.b3);
		mB4 = (LinearLayout) findViewById(R.id.b4);
		mB5 = (LinearLayout) findViewById(R.id.b5);
		boss = (LinearLayout) findViewById(R.id.boss);

		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);
		bt3 = (Button) findViewById(R.id.bt3);
		bt4 = (Button) findViewById(R.id.bt4);
		bt5 = (Button) findViewById(R.id.bt5);
		mMain = (Button) findViewById(R.id.main);

		mB1.setVisibility(View.INVISIBLE);
		mB2.setVisibility(View.INVISIBLE);
		mB3.setVisibility(View.INVISIBLE);
		mB4.setVisibility(View.INVISIBLE);
		mB5.setVisibility(View.INVISIBLE);

		// Adding order defines the slot index: mB1 is slot 0 at the right end of the fan and mB5
		// slot 4 at the left.
		mList.add(mB1);
		mList.add(mB2);
		mList.add(mB3);
		mList.add(mB4);
		mList.add(mB5);

		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		mMain.setOnClickListener(this);
	}

	/** 获取该景区的图标显示情况 */
	private void readFlag() {
		// Keys are read exactly as written here; each value is later compared with "true".
		icrepast = Config.PREFERENCESLOGIN.read("icon_repast");
		icsnack = Config.PREFERENCESLOGIN.read("icon_nack");
		icfastfood = Config.PREFERENCESLOGIN.read("icon_fastfood");
		iccoffee = Config.PREFERENCESLOGIN.read("icon_coffee");
		icrepastother = Config.PREFERENCESLOGIN.read("icon_repastother");
		icstay = Config.PREFERENCESLOGIN.read("icon_stay");
		icfarmhouse = Config.PREFERENCESLOGIN.read("icon_farmhouse");
		icstayother = Config.PREFERENCESLOGIN.read("icon_stayhother");
		ictemple = Config.PREFERENCESLOGIN.read("icon_temple");
		ictraffic = Config.PREFERENCESLOGIN.read("icon_traffic");
		icpark = Config.PREFERENCESLOGIN.read("icon_park");
		icoil = Config.PREFERENCESLOGIN.read("icon_oil");
		icinfodesk = Config.PREFERENCESLOGIN.read("icon_infodesk");
		icpolice = Config.PREFERENCESLOGIN.read("icon_police");
		icclinic = Config.PREFERENCESLOGIN.read("icon_clinic");
		icwc = Config.PREFERENCESLOGIN.read("icon_wc");
		icserviceother = Config.PREFERENCESLOGIN.read("icon_servicetother");
		icspa = Config.PREFERENCESLOGIN.read("icon_spa");
		icplayother = Config.PREFERENCESLOGIN.read("icon_playother");
		ictheater = Config.PREFERENCESLOGIN.read("icon_theater");
		icscenic = Config.PREFERENCESLOGIN.read("icon_scenic");
	}

	/** 获取图片资源 */
	private void getRes() {
		// Loaded once in init; addMarkersToMap reuses the same descriptors for every marker of a
		// category.
		bmploc = BitmapDescriptorFactory.fromResource(R.raw.posloc);
		bmp13_14 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_minsufengqing);
		bmp15 = BitmapDescriptorFactory.fromResource(R.raw.ic_r_tesexiaochi);
		bmp16 = BitmapDescriptorFactory.fromResource(R.raw.ic_r_kuaican);
		bmp17 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_xiandaixiuxian);
		bmp18_59 = BitmapDescriptorFactory.fromResource(R.raw.ic_r_yongcanqita);
		bmp19_20 = BitmapDescriptorFactory.fromResource(R.raw.ic_h_xingjijiudian);
		bmp21 = BitmapDescriptorFactory.fromResource(R.raw.ic_h_nongjialeyujiale);
		bmp22_60 = BitmapDescriptorFactory.fromResource(R.raw.ic_h_zhusuqita);
		bmp23 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_simiaodaoguan);
		bmp24_25_28_29 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_jiaotongzhandian);
		bmp26 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_tingchechang);
		bmp27 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_jiayouzhan);
		bmp31 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_youkefuwu);
		bmp32 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_zhiandian);
		bmp33 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_yiwushi);
		bmp38 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_weishengjian);
		bmp30_39_58 = BitmapDescriptorFactory.fromResource(R.raw.ic_f_peitaosheshiqita);
		bmp40 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_jianghehubo);
		bmp37_41_62 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_jingdianqita);
		bmp42 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_biaoyanchangsuo);
		bmp43_57 = BitmapDescriptorFactory.fromResource(R.raw.ic_a_wenwuguji);
	}

	/** 设置地图模式与Marker点击事件监听 */
	private void setUpMap() {
		// Hides the zoom buttons, routes marker clicks to onMarkerClick and shows satellite
		// imagery.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMarkerClickListener(this);
		aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
	}

	// 在地图上添加marker
	private void addMarkersToMap() {
		// 首先清除所有的Marker
		if (markerList != null) {
			// Emptying the list keeps markers from being held twice when onResetMap rebuilds; the
			// map itself is cleared by the caller.
			markerList.clear();
		}
		// Every point in ls1 enters the bounds, including hidden categories, so the camera frames
		// the whole area even when few icons show.
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (SPoint p : ls1) {
			ci = p.getCategoryId();
			GeoPoint gp = new GeoPoint((int) (Double.valueOf(p.getLat()) * 1E6), (int) (Double.valueOf(p.getLon()) * 1E6));
			MarkerOptions ma = new MarkerOptions();
			// Coordinates are parsed from text with Double.valueOf; init has already removed
			// points whose text is "0".
			LatLng latng = new LatLng(Double.valueOf(p.getLat()), Double.valueOf(p.getLon()));
			ma.position(latng);
			ma.title(p.getTitle());
			b.include(latng);
			// 景区导览图标添加
			if (p.getSpId().equals(Config.GPSSPOT)) {
				// The GPS spot check comes first, so that point gets bmploc whatever the category
				// flags say.
				ma.icon(bmploc);
				markerList.add(ma);
			} else if ("true".equals(icrepast) && ("13".equals(ci) || "14".equals(ci))) {
				// Branches are tried in order and the first match wins; example: ci "59" with
				// icrepastother "true" reaches the bmp18_59 branch, while with that flag unset it
				// falls through to the else and gets no marker.
				ma.icon(bmp13_14);
				markerList.add(ma);
			} else if ("true".equals(icsnack) && "15".equals(ci)) {
				ma.icon(bmp15);
				markerList.add(ma);
			} else if ("true".equals(icfastfood) && "16".equals(ci)) {
				ma.icon(bmp16);
				markerList.add(ma);
			} else if ("true".equals(iccoffee) && "17".equals(ci)) {
				ma.icon(bmp17);
				markerList.add(ma);
			} else if ("true".equals(icrepastother) && ("18".equals(ci) || "59".equals(ci))) {
				ma.icon(bmp18_59);
				markerList.add(ma);
			} else if ("true".equals(icstay) && ("19".equals(ci) || "20".equals(ci))) {
				ma.icon(bmp19_20);
				markerList.add(ma);
			} else if ("true".equals(icfarmhouse) && "21".equals(ci)) {
				ma.icon(bmp21);
				markerList.add(ma);
			} else if ("true".equals(icstayother) && ("22".equals(ci) || "60".equals(ci))) {
				ma.icon(bmp22_60);
				markerList.add(ma);
			} else if ("true".equals(ictemple) && "23".equals(ci)) {
				ma.icon(bmp23);
				markerList.add(ma);
			} else if ("true".equals(ictraffic) && ("24".equals(ci) || "25".equals(ci) || "28".equals(ci) || "29".equals(ci))) {
				ma.icon(bmp24_25_28_29);
				markerList.add(ma);
			} else if ("true".equals(icpark) && "26".equals(ci)) {
				ma.icon(bmp26);
				markerList.add(ma);
			} else if ("true".equals(icoil) && "27".equals(ci)) {
				ma.icon(bmp27);
				markerList.add(ma);
			} else if ("true".equals(icinfodesk) && "31".equals(ci)) {
				ma.icon(bmp31);
				markerList.add(ma);
			} else if ("true".equals(icpolice) && "32".equals(ci)) {
				ma.icon(bmp32);
				markerList.add(ma);
			} else if ("true".equals(icclinic) && "33".equals(ci)) {
				ma.icon(bmp33);
				markerList.add(ma);
			} else if ("true".equals(icwc) && "38".equals(ci)) {
				ma.icon(bmp38);
				markerList.add(ma);
			} else if ("true".equals(icserviceother) && ("30".equals(ci) || "39".equals(ci) || "58".equals(ci))) {
				ma.icon(bmp30_39_58);
				markerList.add(ma);
			} else if ("true".equals(icspa) && "40".equals(ci)) {
				ma.icon(bmp40);
				markerList.add(ma);
			} else if ("true".equals(icplayother) && ("37".equals(ci) || "41".equals(ci) || "62".equals(ci))) {
				ma.icon(bmp37_41_62);
				markerList.add(ma);
			} else if ("true".equals(ictheater) && "42".equals(ci)) {
				ma.icon(bmp42);
				markerList.add(ma);
			} else if ("true".equals(icscenic) && ("43".equals(ci) || "57".equals(ci))) {
				ma.icon(bmp43_57);
				markerList.add(ma);
			} else {
				// Points with no enabled category are only logged.
				System.out.println("其他" + ci);
			}
		}
		// build() needs at least one point; case 2 is sent only when ls1 holds one.
		LatLngBounds bounds = b.build();
		// The 20 is padding in pixels between the framed points and the map edge.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
		// 将所有Marker显示在地图上
		drawMarkers();
	}

	// 将所有Marker显示在地图上
	public void drawMarkers() {
		// Adds one marker per stored option; the list is kept so onResetMap can rebuild from the
		// same points.
		if (markerList != null) {
			if (markerList.size() > 0) {
				for (int i = 0; i < markerList.size(); i++) {
					aMap.addMarker(markerList.get(i));
				}
			}
		}
	}

	/**
	 * 清除所有图标
	 */
	public void onClearMap() {
		if (!checkReady(this, aMap)) {
			return;
		}
		aMap.clear();
	}

	/**
	 * 清除地图后重新添加marker
	 */
	public void onResetMap() {
		if (!checkReady(this, aMap)) {
			return;
		}
		// Removes the markers drawn earlier before addMarkersToMap draws them again.
		aMap.clear();
		addMarkersToMap();// 往地图上添加marker
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Shows the marker's title; returning false leaves the map's own marker-click handling in
		// place.
		Toast.makeText(this, arg0.getTitle(), Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 判断amap对象是否已经实例化
	 */
	public static boolean checkReady(Context context, AMap map) {
		// Returns false and shows a toast when the map is null, so callers skip map work.
		if (map == null) {
			MyToast.showToast(context, R.string.map_not_ready);
			return false;
		}
		return true;
	}

	protected void onDestroy() {
		// Drops the references to the icon descriptors once the screen is destroyed.
		super.onDestroy();
		// 销毁图标
		bmploc = null;
		bmp15 = null;
		bmp16 = null;
		bmp17 = null;
		bmp18_59 = null;
		bmp19_20 = null;
		bmp21 = null;
		bmp22_60 = null;
		bmp23 = null;
		bmp24_25_28_29 = null;
		bmp26 = null;
		bmp27 = null;
		bmp31 = null;
		bmp32 = null;
		bmp33 = null;
		bmp38 = null;
		bmp30_39_58 = null;
		bmp40 = null;
		bmp37_41_62 = null;
		bmp42 = null;
		bmp43_57 = null;
	}

	private void xiazai() {
		// Config.SDFLAG must be true for any download step to run.
		if (Config.SDFLAG) {// 如果有sd卡
			openOrStartDownload();
		} else {
			Toast.makeText(this, "sd卡不能正确使用,不能下载本地", 0).show();
		}
	}

	private void downLoad() {
		// The stored "isServiceRunning" flag keeps a second download service from starting while
		// one runs.
		if (!("true").equals(Config.PREFERENCESLOGIN.read("isServiceRunning"))) {
			String dengluflag = Config.PREFERENCESLOGIN.read("dengluflag");
			// A stored login flag other than null or "fail" counts as logged in; otherwise login
			// opens the binding screen.
			if (dengluflag != null && !"fail".equals(dengluflag)) {
				Toast.makeText(this, "正在下载,请不要退出客户端", 0).show();
				// 开启音频下载
				Intent intent = new Intent(this, MusicService.class);
				// The service is started before the flag is saved, so the next press hits the
				// guard above.
				startService(intent);
				// 设置开启下载重播的状态
				Config.PREFERENCESLOGIN.save("isServiceRunning", "true");
			} else {
				login();
			}
		} else {
			Toast.makeText(this, "下载服务已经开启,请等待当前任务完成", 0).show();
		}
	}

	private void openOrStartDownload() {
		if (Config.PREFERENCESLOGIN != null) {
			// Key is "download_v_" followed by the scenic id; only the value "1" together with
			// files on disk sends message 10, every other case sends 11.
			String isd = Config.PREFERENCESLOGIN.read("download_v_" + Config.SCENICID);
			if (isd != null) {
				if (("1").equals(isd)) {
					// FileUtils checks for voice files by scenic name, scenic id and the given
					// label.
					if (FileUtils.isExistVoice(Config.SCENICNAME, Config.SCENICID, "全部分景点")) {
						handler.sendEmptyMessage(10);
					} else {
						handler.sendEmptyMessage(11);
					}
				} else {
					handler.sendEmptyMessage(11);
				}
			} else {
				// 如果没有下载记录
				handler.sendEmptyMessage(11);
			}
		} else {
			// 如果数据未初始化
			handler.sendEmptyMessage(11);
		}
	}

	/** 跳转到登录绑定界面 */
	protected void login() {
		Intent intent = new Intent(this, PersonBangding.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main:
			// 初始化动画
			if (isFirstInitAnim) {
				// Built on the first press, not in onCreate, because the sets read boss's
				// position, which is known only after layout.
				initAnimation();
				isFirstInitAnim = false;
			}

			if (v.getId() != mMain.getId()) {
				getFocus(v);
			}

			// 中心按钮操作
			if (v.getId() == mMain.getId()) {
				// 正在动画中,不在执行其他动画
				if (isEnd) {
					return;
				}

				// A center button still carrying an animation ignores the press.
				if (v.getAnimation() != null) {
					return;
				}
				// Opening spins the center button +360 degrees and closing -360, over 500 ms.
				float max_rotate = 360.f;
				if (isIn) {
					max_rotate = 360.f;
				} else {
					max_rotate = -360.f;
				}
				// When focus is granted at once, the spin and toggle happen now; otherwise the
				// same work waits in a focus listener.
				if (v.requestFocus()) {
					RotateAnimation rotate = new RotateAnimation(0.f, max_rotate, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setDuration(500);
					v.startAnimation(rotate);
					// isIn flips before the sets start, so the items' start listeners see the new
					// value: opening items spin +720, closing ones -720.
					if (isIn) {
						isIn = false;
						// isEnd goes true only for an opening; outAfterSet's end listener clears
						// it.
						isEnd = true;
						startOutAnimation();// 开始出
					} else {
						isIn = true;
						startInAnimation();// 开始进
					}
				} else {
					final float f = max_rotate;
					v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								RotateAnimation rotate = new RotateAnimation(0.f, f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								rotate.setDuration(500);
								v.startAnimation(rotate);

								if (isIn) {
									isEnd = true;
									isIn = false;
									startOutAnimation();// 开始出
								} else {
									isIn = true;
									startInAnimation();// 开始进
								}
							}
						}
					});

					// getFocus makes the button focusable if needed and asks again, which fires
					// the listener set above.
					getFocus(v);
				}

				return;
			}

			break;
		case R.id.bt1:
			xiazai();
			break;
		case R.id.bt2:
			if (app == null) {
				app = MicrolifeApplication.getInstance();
			}
			// A DB_User is created on each press to check the stored login.
			DB_User dbUser = new DB_User(this);
			// Writing a review needs a logged-in user. Otherwise the binding screen opens, tagged
			// with "renrenix" as the load type.
			if (dbUser.isLogin()) {
				Intent intent = new Intent(this, ReviewActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, PersonBangding.class);
				intent.putExtra("loadType", "renrenix");
				startActivity(intent);
			}

			break;
		case R.id.bt3:
			Intent intent1 = new Intent(this, ChooseSignsActivity.class);
			startActivity(intent1);
			break;
		case R.id.bt4:
			Intent intent2 = new Intent(this, ChooseLineActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Tries focus first; only when refused does it make the view focusable, also in touch mode,
	 * and try again.
	 */
	private void getFocus(final View v) {
		if (v != null) {
			if (!v.requestFocus()) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
			}
		}
	}

	// 初始化动画
	private void initAnimation() {
		// Both lists are filled in mList order, one set per item.
		mInAnimatinSets = new ArrayList<AnimationSet>();
		mOutAnimatinSets = new ArrayList<AnimationSet>();

		int count = mList.size();
		for (int i = 0; i < count; i++) {
			final LinearLayout linearLayout = mList.get(i);
			// Slot 0 goes right (x = RADIUS), the last slot left (x = -RADIUS); middle slots
			// spread over the upper half circle, where negative y means up.
			double jiaodu = 0.d;
			int x = 0;
			int y = 0;

			if (i == 0) {
				x = RADIUS;
				y = 0;
			} else if (i == count - 1) {
				x = -RADIUS;
				y = 0;
			} else {
				if (i > 0 && i <= count / 2) {
					// 按角度均匀分布在上半圆
					jiaodu = (i * 180) / (count - 1);
					x = (int) (RADIUS * Math.cos(Math.toRadians(jiaodu)));
					y = -(int) (RADIUS * Math.sin(Math.toRadians(jiaodu)));
				} else if (i > count / 2 && i < count - 1) {
					// Same formula as the branch above; the two ranges together cover every middle
					// slot.
					jiaodu = (i * 180) / (count - 1);
					x = (int) (RADIUS * Math.cos(Math.toRadians(jiaodu)));
					y = -(int) (RADIUS * Math.sin(Math.toRadians(jiaodu)));
				}
			}

			// 最后静止后的效果
			final int left = boss.getLeft() + x * 2 / 3;
			// Resting bounds are boss's bounds shifted by two thirds of the offset, truncated
			// toward zero; slot 0 rests 116 px right of boss, since 175 * 2 / 3 = 116.
			final int top = boss.getTop() + y * 2 / 3;
			final int right = boss.getRight() + x * 2 / 3;
			final int bottom = boss.getBottom() + y * 2 / 3;

			/** OutSet */
			TranslateAnimation outTranAni = new TranslateAnimation(0, x, 0, y);
			outTranAni.setFillAfter(true);
			outTranAni.setDuration(duratime);
			AnimationSet outSet = new AnimationSet(true);
			outSet.addAnimation(outTranAni);
			mOutAnimatinSets.add(outSet);

			// x压缩后，静止的效果
			final AnimationSet outAfterSet = new AnimationSet(true);
			// Opening has two steps: outSet moves from boss to the full offset, then this one
			// pulls back to two thirds, where the item is finally laid out.
			TranslateAnimation outAfterTranAni = new TranslateAnimation(x, x * 2 / 3, y, y * 2 / 3);
			outAfterTranAni.setFillAfter(true);
			outAfterTranAni.setDuration(duratime);
			outAfterSet.addAnimation(outAfterTranAni);

			// outSet's end starts outAfterSet on the same item, chaining the two steps.
			outSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (linearLayout != null) {
						Button b = null;
						if (linearLayout.getId() == mB1.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt1);
						} else if (linearLayout.getId() == mB2.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt2);
						} else if (linearLayout.getId() == mB3.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt3);
						} else if (linearLayout.getId() == mB4.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt4);
						} else if (linearLayout.getId() == mB5.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt5);
						}

						// isIn is already false when an opening starts, so the inner button spins
						// +720.
						float max_rotate = 720.f;
						if (isIn) {
							max_rotate = -720.f;
						} else {
							max_rotate = 720.f;
						}

						RotateAnimation rotateanim = new RotateAnimation(0.0f, max_rotate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);

						if (b != null) {
							b.startAnimation(rotateanim);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					linearLayout.startAnimation(outAfterSet);
				}
			});

			outAfterSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (linearLayout != null) {
						// The translation is cleared and the item is laid out at the resting
						// bounds instead, so it stays there and its button takes clicks at that
						// spot.
						linearLayout.clearAnimation();
						linearLayout.layout(left, top, right, bottom);

						TextView tView = null;
						if (linearLayout.getId() == mB1.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv1);
						} else if (linearLayout.getId() == mB2.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv2);
						} else if (linearLayout.getId() == mB3.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv3);
						} else if (linearLayout.getId() == mB4.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv4);
						} else if (linearLayout.getId() == mB5.getId()) {
							tView = (TextView) linearLayout.findViewById(R.id.tv5);
						}

						if (tView != null) {
							tView.setVisibility(View.VISIBLE);
						}

						// The label fades in over duratime once the item has settled.
						AlphaAnimation a = new AlphaAnimation(0f, 1f);
						a.setDuration(duratime);
						if (tView != null) {
							tView.startAnimation(a);
						}
						// Each item clears isEnd when its own opening ends.
						isEnd = false;
					}
				}
			});

			/** InSet */
			TranslateAnimation inTranAni = new TranslateAnimation(0, -x * 2 / 3, 0, -y * 2 / 3);
			// Closing starts from the resting position, so it moves back by minus two thirds of
			// the offset and ends on boss.
			inTranAni.setFillAfter(true);
			inTranAni.setDuration(duratime);
			AnimationSet inSet = new AnimationSet(true);
			inSet.addAnimation(inTranAni);
			mInAnimatinSets.add(inSet);

			inSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (linearLayout != null) {
						Button b = null;
						TextView textView = null;
						if (linearLayout.getId() == mB1.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt1);
							textView = (TextView) linearLayout.findViewById(R.id.tv1);
						} else if (linearLayout.getId() == mB2.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt2);
							textView = (TextView) linearLayout.findViewById(R.id.tv2);
						} else if (linearLayout.getId() == mB3.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt3);
							textView = (TextView) linearLayout.findViewById(R.id.tv3);
						} else if (linearLayout.getId() == mB4.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt4);
							textView = (TextView) linearLayout.findViewById(R.id.tv4);
						} else if (linearLayout.getId() == mB5.getId()) {
							b = (Button) linearLayout.findViewById(R.id.bt5);
							textView = (TextView) linearLayout.findViewById(R.id.tv5);
						}

						// isIn is already true when closing starts, so the inner button spins
						// -720; the label hides as the move begins.
						float max_rotate = -720.f;
						if (isIn) {
							max_rotate = -720.f;
						} else {
							max_rotate = 720.f;
						}

						RotateAnimation rotateanim = new RotateAnimation(0.0f, max_rotate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);

						if (b != null) {
							b.startAnimation(rotateanim);
						}

						if (textView != null) {
							textView.setVisibility(View.INVISIBLE);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Back on boss's bounds and hidden, the same state findButtonViews and
					// clearAnimation leave.
					linearLayout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
					linearLayout.setVisibility(View.INVISIBLE);
					linearLayout.clearAnimation();
				}
			});
		}
	}

	// 开始进的动画
	private void startInAnimation() {
		// Needs the sets from initAnimation; closing is only reached after an opening, which
		// builds them first.
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout linearLayout = mList.get(i);
			AnimationSet inset = mInAnimatinSets.get(i);
			linearLayout.startAnimation(inset);
		}
	}

	// 开始出的动画
	private void startOutAnimation() {
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout linearLayout = mList.get(i);
			// Items are hidden while closed, so they are shown before they start moving out.
			if (linearLayout.getVisibility() == View.INVISIBLE) {
				linearLayout.setVisibility(View.VISIBLE);
			}
			AnimationSet outSet = mOutAnimatinSets.get(i);
			linearLayout.startAnimation(outSet);
		}
	}

}
