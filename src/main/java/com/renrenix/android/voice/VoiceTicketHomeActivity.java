/*
 * Shows an expandable list of scenic spots in two groups, local hot spots and national hot spots,
 * in either voice-guide or ticket mode, along with a promotional banner. onCreate defers view
 * setup; findViewById builds placeholder groups and starts the banner thread, and setListener
 * starts one worker thread per list. Workers store their results in mChildLocal and mChildGlobal,
 * set localLoadingEnd and globolLoadingEnd, and report through onRefresh, which turns each event
 * into a message for the main-thread handler. The handler then rebuilds the list with setViewData,
 * shows toasts, or shows the banner. The isVoice flag picks which mode the requests, searches and
 * child clicks use.
 */
package com.renrenix.android.voice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.VoiceExlistAdapter;
import com.renrenix.android.domain.Baren;
import com.renrenix.android.domain.Data;
import com.renrenix.android.domain.GroupParam;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.domain.barenitem;
import com.renrenix.android.ticket.TicketScenicActivity;
import com.renrenix.android.ticket.TicketScenicSearchActivity;
import com.renrenix.android.ticket.TicketScenicdeTailedActivity;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.DeviceTools;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.view.MyToast;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.AddressListener;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class VoiceTicketHomeActivity extends BaseActivity implements OnScrollListener {
	private VoiceExlistAdapter exlistAdapter;

	/**
	 * mGroup and mChild are parallel lists: index i of mChild holds the children of group i, or
	 * null while that group is still loading.
	 */
	private List<GroupParam> mGroup = null; // 一级标题
	private List<List<ScenicItem>> mChild = null; // 两个二级组，保存每个二级组中的子类数据
	private List<ScenicItem> mChildLocal; // 本地热点
	private List<ScenicItem> mChildGlobal; // 全国热点

	private EditText searchEt; // 搜索框
	private TextView cityNameTv; // 城市名称栏

	private ExpandableListView exLv; // 主列表

	private MicrolifeApplication microlifeApplication; // 全局

	private String city; // 城市名称
	private String province;//省名称
	/**
	 * True means voice-guide mode and false means ticket mode. It is read from the "isVoice"
	 * intent extra in findViewById and flipped by the tab handlers.
	 */
	private boolean isVoice = true; // 默认为导游
	private boolean falge = true;
	private boolean hasNetConnection;

	/** 本地热点载入结束 */
	public boolean localLoadingEnd;
	/** 全国热点载入结束 */
	public boolean globolLoadingEnd;
	/** 网络连接出错 */
	public static final int EVENT_ID_COMMON_HANDLE_NET_ERROR = 3;
	/**
	 * These message codes go to the handler and are separate from the EVENT_ID codes passed to
	 * onRefresh. The two sets overlap in value (HANDLER_COMMON_NET_ERROR and
	 * EVENT_ID_VOICE_GET_LIST_LOCAL are both 1), so each code must only be used on its own
	 * channel.
	 */
	protected static final int HANDLER_VOIC_LOCAL_LOAD_END = 10;
	protected static final int HANDLER_VOIC_GLOBOL_LOAD_END = 11;
	protected static final int HANDLER_VOIC_SET_NAME = 12;
	/** 设置界面数据 */
	public static final int EVENT_ID_VOICE_GET_LIST_LOCAL = 1;
	public static final int EVENT_ID_VOICE_GET_LIST_GLOBAL = 2;
	/** 网络连接出错 */
	public static final int HANDLER_COMMON_NET_ERROR = 1;
	public static final int HANDLER_COMMON_SET_VIEW_DATA = 2;
	public static final int EVENT_ID_VOICE_SET_CITY_NAME = 8;
	protected Baren baren;
	public static final int EVENT_ID_VOICE_LIST_LOCAL_NO_DATA = 9;
	private static final int HANDLER_VOICE_LIST_LOCAL_NO_DATA = 14;
	private Dialog flashDialog;
	private SimpleDateFormat dateFormat;
	/**
	 * Today's date as yyyy-MM-dd, compared in init1 with the date saved under the same preference
	 * key.
	 */
	private String VoiceTicketHomeActivitytoday;
	/**
	 * Both runnables are posted to the main looper, so they run after onCreate returns and
	 * setContentView has inflated the layout. init1 runs at 100 ms and counts the latch down
	 * before init2 runs at 200 ms on the same thread, so await returns at once. init2 must stay
	 * ordered after init1, because awaiting on the main thread before countDown would block it.
	 * The local handler here shadows the handler field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 下面这个CountDownLatch顺序初始化UI控件
		 */
		Handler handler = new Handler();
		final CountDownLatch cdl = new CountDownLatch(1);
		handler.postDelayed(new Runnable() {
			public void run() {
				init1();
				cdl.countDown();
			}
		}, 100);
		setContentView(getConentLayout());
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					cdl.await();
					init2();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}, 200);

	}

	/**
	 * Caches the screen size in the application object, records network state, and shows the flash
	 * dialog at most once per calendar day. When the saved day differs from today, or reading or
	 * comparing it throws, the dialog is shown and, only with a network, today is saved so later
	 * launches that day skip it. Without a network nothing is saved and showloding shows nothing.
	 */
	private void init1() {
		if (microlifeApplication == null) {
			microlifeApplication = (MicrolifeApplication) getApplication();
		}
		int[] wh = DeviceTools.getDeviceInfo(VoiceTicketHomeActivity.this);
		microlifeApplication.deviceWidth = wh[0];
		microlifeApplication.deviceHeight = wh[1];
		hasNetConnection = GetNetworkInfo.getNetwork(VoiceTicketHomeActivity.this);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(); 
		VoiceTicketHomeActivitytoday=dateFormat.format(curDate);
		try {
		if (!Config.PREFERENCESLOGIN.read("VoiceTicketHomeActivitytoday").equals(VoiceTicketHomeActivitytoday)) 
		{
			showloding();
			if(hasNetConnection){
			Config.PREFERENCESLOGIN.save("VoiceTicketHomeActivitytoday", dateFormat.format(curDate));}
		}
		} catch (Exception e) {
			if(hasNetConnection){
			Config.PREFERENCESLOGIN.save("VoiceTicketHomeActivitytoday", dateFormat.format(curDate));}
			showloding();
		}
		
	}

	private void init2() {
		findViewById();
		setListener();
	}
	/**
	 * Shows the flash dialog only with a network and only if the activity is not finishing;
	 * message 15, sent 2000 ms later, dismisses it.
	 */
	private void showloding() {
		if (hasNetConnection) {
			flashDialog = MyAlertDialog.getfalshDialog(VoiceTicketHomeActivity.this);
			if (!isFinishing()) {
				flashDialog.show();
				handler.sendEmptyMessageDelayed(15, 2000);
			} 
			} 
	}
	//设置界面数据 ：结果集是mGroup,mChild
		public void onRefresh(int event_id, Data result) {
			// Called from worker threads. Each event only posts a message, so all view changes
			// happen in handleMessage on the main thread. The result argument is not read, and
			// unknown event ids are ignored.
			switch (event_id) {
			case EVENT_ID_VOICE_GET_LIST_LOCAL:
				try {
				handler.sendEmptyMessage(HANDLER_VOIC_LOCAL_LOAD_END);
				} catch (Exception e) {
					handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				}
				break;
			case EVENT_ID_VOICE_GET_LIST_GLOBAL:
				try {
				handler.sendEmptyMessage(HANDLER_VOIC_GLOBOL_LOAD_END);
				} catch (Exception e) {
					handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				}
				break;

			case EVENT_ID_COMMON_HANDLE_NET_ERROR:
				try {
				 handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				} catch (Exception e) {
					handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				}
				break;
			case EVENT_ID_VOICE_SET_CITY_NAME:
				try {
				handler.sendEmptyMessage(HANDLER_VOIC_SET_NAME);
				} catch (Exception e) {
					handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				}
				break;
			case EVENT_ID_VOICE_LIST_LOCAL_NO_DATA:
				try {
					handler.sendEmptyMessage(HANDLER_VOICE_LIST_LOCAL_NO_DATA);
				} catch (Exception e) {
					handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				}
				break;
			default:
				break;
			}
		}
		/**
		 * Frees the banner bitmap decoded in getBanner.
		 */
		@Override
		protected void onDestroy() {
		super.onDestroy();
			if (bitmap!=null)
				bitmap.recycle();
		}
		private ImageView ticketscenicdetailbootem,ticket_banner_close;
		private Bitmap bitmap;

		/**
		 * Created in a field initializer during activity construction on the main thread, so
		 * messages sent from worker threads are handled there. Any exception thrown by a case is
		 * swallowed by the outer catch, so a failed update leaves the views as they were.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
				switch (msg.what) {
				case HANDLER_COMMON_NET_ERROR:
					MyToast.showToast(VoiceTicketHomeActivity.this, R.string.neterror);
					break;
				// Sent by getBanner when the banner status is not "0"; hides the banner and its
				// close button.
				case -5:
					ticketscenicdetailbootem.setVisibility(View.GONE);
					ticket_banner_close.setVisibility(View.GONE);
					break;
				// Message -4 uses only index 2 of the banner result list. The banner is shown only
				// when that item's isShow is "1". An index out of range is caught silently, leaving
				// the banner views as they are; the image is decoded in getBanner.
				case -4:
					try {
						if (baren.getResult().get(2) != null) {
							if ("1".equals(((barenitem) baren.getResult().get(2)).getIsShow())) {
								// The image was decoded on the worker thread in getBanner.
								// The Bitmap is kept in a field so onDestroy can recycle it.
								if (bitmap == null)
									break;
								ticketscenicdetailbootem.setImageBitmap(bitmap);
								ticketscenicdetailbootem.setVisibility(View.VISIBLE);
								ticket_banner_close.setVisibility(View.VISIBLE);
								ticket_banner_close.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										ticket_banner_close.setVisibility(View.GONE);
										ticketscenicdetailbootem.setVisibility(View.GONE);
									}});
								ticketscenicdetailbootem.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										Uri uri = Uri.parse(((barenitem) baren.getResult().get(2)).getPicLinkA());
										Intent bannerIntent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(bannerIntent);
									}});
							} 
						}
					} catch (Exception e) {}
					break;
				// Either list finishing triggers a full rebuild from both flags, so each message
				// picks up whichever lists have finished by then. getLatestCity is called only for
				// the local list.
				case HANDLER_VOIC_LOCAL_LOAD_END:
				case HANDLER_VOIC_GLOBOL_LOAD_END:
						setViewData(globolLoadingEnd,localLoadingEnd);
						if(msg.what==HANDLER_VOIC_LOCAL_LOAD_END)
							getLatestCity();
					break;
				case HANDLER_VOIC_SET_NAME:
					setName();
					break;
				// The province fallback found nothing: a toast is shown, then the same rebuild
				// runs, in which the local group shows its empty list.
				case HANDLER_VOICE_LIST_LOCAL_NO_DATA:
					MyToast.showToast(VoiceTicketHomeActivity.this, R.string.local_hot_scenic_no_data);
					setViewData(globolLoadingEnd,localLoadingEnd);
					if(msg.what==HANDLER_VOIC_LOCAL_LOAD_END)
						getLatestCity();
					break;
				// Message 15 is the delayed dismiss sent by showloding; flashDialog stays null
				// when there was no network.
				case 15:
					if (flashDialog!=null)
						flashDialog.dismiss();
						break;
				default:
					break;
				}
				} catch (Exception e) {
					return;
				}
			}
		};

	/**
	 * Overloads the framework's findViewById(int) with no arguments and is called from init2 after
	 * the layout exists. It reads the mode from the "isVoice" extra (default true), sets the title
	 * and the global Config.isPiao to match, and shows the application's current city. It then
	 * builds the placeholder list and starts the banner request.
	 */
	public void findViewById() {
		microlifeApplication = (MicrolifeApplication) this.getApplication();
		exLv = (ExpandableListView)findViewById(R.id.scenic_list);
		exLv.setOnScrollListener(this);
		// Returning true consumes group clicks, so groups stay expanded; onClick installs the same
		// listener again.
		exLv.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		searchEt = (EditText) findViewById(R.id.searchedit);
		searchEt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEt.setCursorVisible(true);
			}
		});
		TextView title = (TextView) findViewById(R.id.nav_title);
		
		if(getIntent() != null){
			isVoice = getIntent().getBooleanExtra("isVoice",true);
		}
		if(isVoice){
			title.setText("语音导游");
			Config.isPiao = false;
		}else{
			title.setText("景区票务");
			Config.isPiao = true;
		}
		
		cityNameTv = (Button) findViewById(R.id.more);
		cityNameTv.setText(microlifeApplication.getCurrentCityName());	//显示
		ticket_banner_close=(ImageView)findViewById(R.id.banner_close);
		ticketscenicdetailbootem = (ImageView)findViewById(R.id.bannerPic);
		init();
		getBanner();
	}

	/**
	 * Starts the list with two groups whose loadingStatus is 0 and an empty mChild, and hands both
	 * list objects to the adapter. setViewData later clears and refills these same lists.
	 */
	private void init() {
		refreshTab();
		mGroup = new ArrayList<GroupParam>();
		GroupParam g1 = new GroupParam();
		g1.loadingStatus = 0;
		g1.titleStr = getResources().getString(R.string.localHot);
		GroupParam g2 = new GroupParam();
		g2.loadingStatus = 0;
		g2.titleStr = getResources().getString(R.string.globalHot);
		mGroup.add(g1);
		mGroup.add(g2);
		mChild = new ArrayList<List<ScenicItem>>();
		exlistAdapter = new VoiceExlistAdapter(this,mGroup,mChild);
		exLv.setAdapter(exlistAdapter);
		for(int i=0;i<mGroup.size();i++) {
			exLv.expandGroup(i);
		}
	}
	/**
	 * Returns false only when time parses as yyyy-MM-dd HH:mm:ss and is less than 21,600,000 ms
	 * (six hours) before now; unparsable input gives true. The current time is formatted and
	 * reparsed so both sides drop milliseconds. Example: a time five hours back gives 18,000,000 <
	 * 21,600,000, so false; seven hours back gives 25,200,000, so true. A future time gives a
	 * negative difference and also returns false.
	 */
	public static boolean timeerorr(String time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean erorr = true;
		try {
			Date d1 = df.parse(time);// 上次更新时间
			Date d2 = df.parse(df.format(new Date()));// 当前时间
			if ((d2.getTime() - d1.getTime()) < 21600000) {
				erorr = false;
			}
		} catch (Exception e) {

		}
		return erorr;
	}

	/**
	 * Starts the local and global fetches, each on its own thread, then installs click listeners.
	 * The tab handlers call this again so both lists are fetched for the new mode.
	 */
	public void setListener() {
			/** 获取本地热点 */
			doNetGetChildLocal();
		/** 获取全国热点 */
		doNetGetChildGlobal();
		
		onClick();
	}
	
	private void onClick() {
		exLv.setOnGroupClickListener(new OnGroupClickListener(){
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}});
		
		// Child clicks read mChild at the clicked position, so an item opens only after
		// setViewData has given that group a list. Voice mode stores the spot's id and name in
		// Config and opens PayVoiceActivity, with isPiao true when the item's isPiao is "1".
		// Ticket mode passes name and id to the detail screen, with isVoice true when the item's
		// isVoice is "1". The listener returns true in every case to consume the click.
		exLv.setOnChildClickListener(new OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
					if (mChild != null && mChild.size()>0 && mChild.get(groupPosition)!=null) {
						if (mChild.get(groupPosition).get(childPosition) != null) {
							if(isVoice){	//语音跳转
								ScenicItem si = mChild.get(groupPosition).get(childPosition);
								Intent intent = new Intent(VoiceTicketHomeActivity.this, PayVoiceActivity.class);
								Config.SCENICID = si.getId();
								Config.SCENICNAME = si.getName();
								if(si != null){
									String isPiao = si.getIsPiao();
									if("1".equals(isPiao)){
										intent.putExtra("isPiao",true);
									}else {
										intent.putExtra("isPiao",false);
									}
								}
								startActivity(intent);
							}else{	//票务跳转
							ScenicItem si = mChild.get(groupPosition).get(childPosition);
							Intent intent = new Intent(VoiceTicketHomeActivity.this, TicketScenicdeTailedActivity.class);
							intent.putExtra("name", si.getName());
							intent.putExtra("id", si.getId());
							if(si != null){
								String isVoice = si.getIsVoice();
								if("1".equals(isVoice)){
									intent.putExtra("isVoice",true);
								}else {
									intent.putExtra("isVoice",false);
								}
							}
							startActivity(intent);}
						}
					}
				return true;
			}
		});
	}

	/** 获取本地热点网络数据 */
	private void doNetGetChildLocal() {
		// Runs the local fetch chain off the main thread, because it performs network requests.
		new Thread(new Runnable() {
			@Override
			public void run() {
				doNetGetChildLocalCity();
			}
		}).start();
	}
	private void getBanner() {
		// If getbaren throws, baren keeps its earlier value, which is an empty Baren on the first
		// call. With status "0", the image for result index 2 is decoded here, off the main
		// thread, when that item's isShow is "1", and message -4 shows it. Any other status sends
		// -5 to hide the banner. A failed decode is ignored and leaves bitmap unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (baren == null) {
					baren = new Baren();
				}
				boolean hasNetConnection = GetNetworkInfo.getNetwork(VoiceTicketHomeActivity.this);
				try {
					baren = ParseGetRequest.getbaren(hasNetConnection);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ((baren != null&& "0".equalsIgnoreCase(baren.getStatus()))) {
					try {
						if ("1".equals(((barenitem) baren.getResult().get(2)).getIsShow()))
							bitmap = BitmapFactory.decodeStream(new URL(((barenitem) baren.getResult().get(2)).getPicUrlBG()).openStream());
					} catch (Exception e) {}
					handler.sendEmptyMessage(-4);
				} else {
					handler.sendEmptyMessage(-5);
				}
			}
		}).start();
	}
	/** 获取全国热点网络数据 */
	private void doNetGetChildGlobal() {
		// Runs the national fetch off the main thread, the same way doNetGetChildLocal runs the
		// local one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				doNetGetChildGlobalList();
			}
		}).start();
	}
	/** 网络：全国热点 */
	private void doNetGetChildGlobalList() {
		// Stores the result in mChildGlobal for setViewData. A non-empty list posts the
		// global-done event; an empty or null one posts nothing, so this fetch does not redraw the
		// list. Any Throwable posts the network-error event. In every path globolLoadingEnd ends
		// up true.
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		mChildGlobal = new ArrayList<ScenicItem>();
		try {
			mChildGlobal = GetRequest.getResultByGlobalHot(isVoice,netConnection);
			if (mChildGlobal != null && mChildGlobal.size() > 0) {
				onRefresh(EVENT_ID_VOICE_GET_LIST_GLOBAL, null);
			}
			globolLoadingEnd=true;
		} catch (Throwable e) {
			e.printStackTrace();
			onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
			globolLoadingEnd=true;
		}
	}
	private void doNetGetChildLocalCity() {
		// Starts the local chain from the application's current city name. With no name nothing is
		// fetched and localLoadingEnd stays false, so the local group keeps its loading
		// placeholder.
		try {
			if (microlifeApplication.getCurrentCityName() != null)
				mksearchCity(microlifeApplication.getCurrentCityName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 按城市名获取本地热点 */
	public void mksearchCity(String cityNametmp) {
		// Also entered from the location callback. A null name posts the network-error event and
		// marks the local load finished. Otherwise the name becomes city and the by-city fetch
		// runs on the caller's thread.
		try {
			String cityName = cityNametmp;
			if (cityName == null) {
				onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
				localLoadingEnd = true;
			} else {
				city = cityName;
				doNetGetChildLocalListByCity(city);
			}
		} catch (Exception e) {
			onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
			localLoadingEnd = true;
		}
	}
	/** 按省名获取本地热点 */
	public void mksearchProvince(String provinceNameTmp) {
		// Province fallback used when the city gives no results. It mirrors mksearchCity but
		// stores province and calls the by-province fetch.
		try {
			String provinceName = provinceNameTmp;
			if (provinceName == null) {
				onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
				localLoadingEnd = true;
			} else {
				province = provinceName;
				doNetGetChildLocalListByProvince(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
			localLoadingEnd = true;
		}
	}
	/** 获取当前定位 */
	private void BaiDu() {
		locationAction();
	}
	private void locationAction() {
		// When an address arrives, a non-empty province replaces the application's provinceName.
		// The city is cleaned only when it does not already contain the current city. Text from
		// the first "市" onward is dropped; then, if a "区" is followed by more text, only the text
		// after it is kept. So "A市" becomes "A" and "B区C" becomes "C". The local search then runs
		// with localCityName, which keeps its old value when no new city was taken.
		locationAddress(new AddressListener() {
			@Override
			public void getGoogleAddress(Address address) {}
			@Override
			public void getAddress(AddrItem address) {
				if(address!=null){
					String cityName1 = address.getCity();
					String provinceName=address.getProvince();
					if(provinceName!=null&&!TextUtils.isEmpty(provinceName)){
						microlifeApplication.provinceName=provinceName;
					}
					if (cityName1 != null && !TextUtils.isEmpty(cityName1)){	
						if (city == null || !cityName1.contains(city)) {	
							int index = cityName1.indexOf("市");
							if (index != -1)
								cityName1 = cityName1.substring(0, index);	
							int index1 = cityName1.indexOf("区");
							if (index1 != -1 && index1 + 1 < cityName1.length())
								cityName1 = cityName1.substring(index1 + 1);
							microlifeApplication.localCityName = cityName1;
						}
					}
					mksearchCity(microlifeApplication.localCityName);
				}
		}});
	}

	/** 设置Activity根视图 */
	public int getConentLayout() {
		return R.layout.voice_ticket_home;
	}

	/** 网络：获取本地热点 */
	private void doNetGetChildLocalListByCity(String name) {
		// Fetches the local list by city on the worker thread. A non-empty result marks the local
		// load finished before posting, so the rebuild sees it. An empty or null result falls back
		// to the province in microlifeApplication.provinceName, which reports in every case. Any
		// Throwable posts the network-error event and marks the load finished.
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		mChildLocal = new ArrayList<ScenicItem>();
		try {
			mChildLocal = ParseGetRequest.getResultByCityName(name, isVoice, netConnection);
			if (mChildLocal != null && mChildLocal.size() > 0) {
				localLoadingEnd=true;
				onRefresh(EVENT_ID_VOICE_GET_LIST_LOCAL, null);
			}else
			{
				mksearchProvince(microlifeApplication.provinceName);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
			localLoadingEnd=true;
		}
	}
	
	/** 网络：获取本地热点 */
	private void doNetGetChildLocalListByProvince(String name) {
		// Last step of the local chain, where every path sets localLoadingEnd to true. A non-empty
		// result posts the loaded event; an empty or null one posts the no-data event.
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		mChildLocal = new ArrayList<ScenicItem>();
		try {
			mChildLocal = ParseGetRequest.getResultByPName(name, isVoice, netConnection);
			if (mChildLocal != null && mChildLocal.size() > 0) {
                localLoadingEnd=true;
				onRefresh(EVENT_ID_VOICE_GET_LIST_LOCAL, null);
			}else
			{
				localLoadingEnd=true;
				onRefresh(EVENT_ID_VOICE_LIST_LOCAL_NO_DATA, null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			onRefresh(EVENT_ID_COMMON_HANDLE_NET_ERROR, null);
			localLoadingEnd=true;
		}
	}
	
	/**
	 * Rebuilds both lists in place from the flags passed in, which shadow the fields. A finished
	 * group gets loadingStatus 1 and its list; the size check passes for any non-null list, so an
	 * empty list still shows its group, while a null list drops the group entirely. An unfinished
	 * group gets loadingStatus 0 and a null child list. Example: local done with 3 items and
	 * global still loading gives groups [local 1, global 0] and children [3 items, null]. All
	 * groups are expanded again after the adapter is notified.
	 */
	public void setViewData(boolean globolLoadingEnd, boolean localLoadingEnd) {
		/** 清空mGroup和mChild */
		mChild.clear();
		mGroup.clear();
		/** 创建一级标题 */
		GroupParam g1 = new GroupParam();
		g1.titleStr = "本地热点";
		if (localLoadingEnd) {
			if (mChildLocal != null && mChildLocal.size() >= 0) {
				g1.loadingStatus = 1;
				mChild.add(mChildLocal);
				mGroup.add(g1);
			}
		} else {
			g1.loadingStatus = 0;
			mGroup.add(g1);
			mChild.add(null);
		}
		/** 创建一级标题 */
		GroupParam g2 = new GroupParam();
		g2.titleStr = "全国热点";
		if (globolLoadingEnd) {
			if (mChildGlobal != null && mChildGlobal.size() >= 0) {
				g2.loadingStatus = 1;
				mChild.add(mChildGlobal);
				mGroup.add(g2);
			}
		} else {
			g2.loadingStatus = 0;
			mGroup.add(g2);
			mChild.add(null);
		}
		exlistAdapter.setmGroup(mGroup);
		exlistAdapter.setmChild(mChild);
		exlistAdapter.notifyDataSetChanged();
		for(int i=0;i<mGroup.size();i++) {
		exLv.expandGroup(i);}
	}

	public void setName() {
		// Handles HANDLER_VOIC_SET_NAME; city stays null until mksearchCity sets it.
		cityNameTv.setText(city);
	}

	public void getLatestCity() {
	}

	/** 更多 跳转到热点列表 */
	public void moreTicket(View view) {
		Intent intent = new Intent(this, TicketScenicSearchActivity.class);
		startActivity(intent);
	}
	/** 更多 跳转到热点列表 */
	public void moreVoice(View view) {
		Intent intent = new Intent(this, SearchByAreaActivity.class);
		startActivity(intent);
	}
	// 被框架调用 写死 搜索按钮
	public void search(View v) {
		// Bound to the search button. Blank text after trimming is ignored, and without a network
		// a toast is shown. Voice mode opens SearchResultActivity with the keyword. Ticket mode
		// opens TicketScenicActivity with the keyword under "sousuo", a fixed "搜索结果" title under
		// "CName", and "qq" set to 1.
		if(isVoice){
			String keyword = searchEt.getText().toString().trim();
			if (keyword != null && !"".equals(keyword)) {
				boolean netConnection = GetNetworkInfo.getNetwork(this);
				if (netConnection) {
					// 点播搜索
					Intent intent = new Intent(this, SearchResultActivity.class);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				} else {
					Toast.makeText(this, "提示\n对不起，网络异常或数据暂时不可用！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			String attractionsticketseditname = searchEt.getText().toString().trim();
			if (!attractionsticketseditname.equals("")) {
				boolean netConnection = GetNetworkInfo.getNetwork(this);
				if (netConnection) {
					Intent intentq = new Intent(this,TicketScenicActivity.class);
					intentq.putExtra("CName", "搜索结果");
					intentq.putExtra("sousuo", attractionsticketseditname);
					intentq.putExtra("qq", 1);
					startActivity(intentq);
				} else {
					Toast.makeText(this, "提示\n对不起，网络异常或数据暂时不可用！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void onTabVoice(View view) {
		// Acts only when the mode actually changes: the tabs are restyled and both lists are
		// fetched again for voice mode.
		if(!isVoice){
			isVoice=true;
			refreshTab();
			setListener();
		}
	}
	public void onTabTicket(View view) {
		// Same as onTabVoice, switching to ticket mode.
		if(isVoice){
			isVoice=false;
			refreshTab();
			setListener();
		}
	}
	/**
	 * Highlights the active tab's text in the orange color resource and shows only its focus bar;
	 * the other tab gets dark gray 0xFF333333. Called from init before the lists exist and on
	 * every tab switch.
	 */
	private void refreshTab(){
		TextView voiceTv=(TextView) findViewById(R.id.tab_voice);
		TextView ticketTv=(TextView) findViewById(R.id.tab_ticket);
		LinearLayout voiceFocusBtn=(LinearLayout) findViewById(R.id.focusVoice);
		LinearLayout ticketFocusBtn=(LinearLayout) findViewById(R.id.focusTicket);
		if(isVoice){
			voiceTv.setTextColor(getResources().getColor(R.color.font_orange));
			ticketTv.setTextColor(0xFF333333);
			voiceFocusBtn.setVisibility(View.VISIBLE);
			ticketFocusBtn.setVisibility(View.GONE);
		}else{
			voiceTv.setTextColor(0xFF333333);
			ticketTv.setTextColor(getResources().getColor(R.color.font_orange));
			voiceFocusBtn.setVisibility(View.GONE);
			ticketFocusBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/** 返回 */
	public void back(View v) {
		finish();
	}
	//更多城市
	public void moreCity(View v){
		// Opens the area search in voice mode and the ticket search in ticket mode, the same
		// targets as moreVoice and moreTicket.
		if(isVoice){
			Intent intent = new Intent(this, SearchByAreaActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, TicketScenicSearchActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Marks the adapter busy only during a fling; touch scrolling and idle both clear the flag.
	 * Nothing happens before the adapter exists.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if(null != exlistAdapter) {
			switch(scrollState) {
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  //1
				exlistAdapter.setFlagBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_IDLE: //0
				exlistAdapter.setFlagBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_FLING:   //2
				exlistAdapter.setFlagBusy(true);
				break;
			}
		}
		
	}

}
