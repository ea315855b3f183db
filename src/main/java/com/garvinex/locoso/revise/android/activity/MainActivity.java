/*
 * Hosts the main screen: four tab fragments in a ViewPager kept in step with a bottom RadioGroup.
 * It also does the start-up work of enabling push messages, storing the screen size in Util,
 * checking for an app update and locating the device. The located city, province, coordinates and
 * area code are written to the MicrolifeApplication singleton. Clicks on CMS items from the home
 * and nearby fragments come back through the listener interfaces and are routed to search results,
 * other screens, external apps, a download or a web page. The update's download task, when
 * present, is told about each create, pause, resume and destroy.
 */
package com.garvinex.locoso.revise.android.activity;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RadioGroup;

import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.adapter.NormalFragmentAdapter;
import com.garvinex.locoso.revise.android.ui.fragment.main.HomeFragment;
import com.garvinex.locoso.revise.android.ui.fragment.main.MineFragment;
import com.garvinex.locoso.revise.android.ui.fragment.main.NearbyFragment;
import com.garvinex.locoso.revise.android.ui.fragment.main.SortFragment;
import com.garvinex.locoso.revise.android.ui.main.DownloadService;
import com.garvinex.locoso.revise.android.ui.main.HomeApkModel;
import com.garvinex.locoso.revise.android.ui.main.VersionUpdate;
import com.garvinex.locoso.revise.android.ui.preferential.Preferentially;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.ui.train.TrainActivity;
import com.garvinex.locoso.revise.android.ui.weather.WeatherFCActivity;
import com.garvinex.locoso.revise.android.util.AddressListener;
import com.garvinex.locoso.revise.android.util.ApkUtility;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.Util;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements HomeFragment.HomeFragmentListener,NearbyFragment.NearbyFragmentListener {
	/**
	 * Window, in milliseconds, within which a second back press exits.
	 */
	private static final long BACK_DELAY_TIME = 2000;
	private ViewPager mainPager;
	private RadioGroup main_tab;
	private HomeFragment homeFragment;
	private SortFragment sortFragment;
	private NearbyFragment nearbyFragment;
	private MineFragment mineFragment;
	private List<Fragment> fragments;
	private NormalFragmentAdapter normalFragmentAdapter;
	/**
	 * Starts at 0, so the first back press is far more than BACK_DELAY_TIME after it and only
	 * shows the toast.
	 */
	private long lastBackClickTime = 0;
	private HomeApkModel aMode;

	public  VersionUpdate versionUpdate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		/***** 获得窗体信息***/
		DisplayMetrics metric = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(metric);  
	    int width = metric.widthPixels;  
	    int height = metric.heightPixels;
	    // Screen width and height are stored here once, in pixels.
	    Util.setScreenWidth(width);
	    Util.setScreenHeight(height);
	    mainPager = (ViewPager) findViewById(R.id.mainPager);
	    main_tab = (RadioGroup) findViewById(R.id.main_tab);
		// A fresh start makes new fragments; after a restore, the fragment manager returns the
		// ones saved under the same keys that onSaveInstanceState writes, so the keys in both
		// places must match.
		if (savedInstanceState == null) {
			homeFragment = HomeFragment.newInstance();
			sortFragment = SortFragment.newInstance();
		    nearbyFragment = NearbyFragment.newInstance();
		    mineFragment = MineFragment.newInstance();
		} else {
			homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "homeFragment");
			sortFragment = (SortFragment)getSupportFragmentManager().getFragment(savedInstanceState, "sortFragment");
			nearbyFragment = (NearbyFragment)getSupportFragmentManager().getFragment(savedInstanceState, "nearbyFragment");
			mineFragment = (MineFragment)getSupportFragmentManager().getFragment(savedInstanceState, "mineFragment");
		}	
		
		// List order fixes the page index (0 home, 1 sort, 2 nearby, 3 mine), and both listeners
		// below rely on it.
		fragments = new ArrayList<Fragment>();
		fragments.add(homeFragment);
		fragments.add(sortFragment);		
		fragments.add(nearbyFragment);
		fragments.add(mineFragment);
		mainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			/**
			 * 当滑动主布局的时候 ，底部下对应的选中改变
			 */
			@Override
			public void onPageSelected(int position) {
				// Keeps the checked tab matching the page the user swiped to; an index outside
				// 0..3 changes nothing.
				switch (position) {
				case 0:
					main_tab.check(R.id.tab_item_home);
					break;
				case 1:
					main_tab.check(R.id.tab_item_sort);
					break;
				case 2:
					main_tab.check(R.id.tab_item_nearby);
					break;
				case 3:
					main_tab.check(R.id.tab_item_mine);
					break;
				}				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {		
			}
		});
		
		/**
		 * 点击底部下的tab，对应的主界面改变
		 */
		main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirror of onPageSelected: tapping a tab moves the pager to the page with the
				// same index.
				switch (checkedId) {
				case R.id.tab_item_home:
					mainPager.setCurrentItem(0);
					break;
				case R.id.tab_item_sort:
					mainPager.setCurrentItem(1);
					break;
				case R.id.tab_item_nearby:
					mainPager.setCurrentItem(2);
					break;
				case R.id.tab_item_mine:
					mainPager.setCurrentItem(3);
					break;
				}							
			}
		});
				
		normalFragmentAdapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragments);
		mainPager.setAdapter(normalFragmentAdapter);
		// A limit of 5 is above the four pages, so every fragment stays alive while switching
		// tabs.
		mainPager.setOffscreenPageLimit(5);//缓存fragment
		aMode = new HomeApkModel(this);
		
		/**********  版本检测和更新 *********/
		versionUpdate = new VersionUpdate(this);
		// The download task may be null, so each lifecycle call to it is guarded.
		if (versionUpdate.getDownLoadTask()!=null) {
			versionUpdate.getDownLoadTask().onCreate();
		}
		aMode.setVersionUpdate(versionUpdate);
		versionUpdate.checkForUpdate(MainActivity.this, false,false);
		/*********
		 * 定位启动
		 *********/
		initLocation();
		// initLocation runs first, then a single locate request whose result is handled below.
		locationAction();
	}
	

	private void locationAction(){
		locationAddress(new AddressListener() {
			@Override
			public void getGoogleAddress(Address address) {}
			@Override
			public void getAddress(AddrItem address){
				// A null address leaves the application fields unchanged.
				if ( address == null) {
					return;
				}
				try {
					String city = address.getCity();
			        String province=address.getProvince();
					// Fields are written only when a non-empty city came back; otherwise province
					// and coordinates are not stored either.
					if (city!=null&&!TextUtils.isEmpty(city)) {
						// Cuts at the first 市, so 昆明市 becomes 昆明.
						int index = city.indexOf("市");
						if (index!=-1) {
							city=city.substring(0, index);
						}
						// Then keeps only what follows the first 区, if anything follows it: in a
						// five-character name with 区 at index 2 the last two characters remain,
						// while a name ending in 区 is left as is.
						index = city.indexOf("区");
						if (index!=-1) {
							if ((index+1)<city.length())
								city=city.substring(index+1);
						}
						// Province drops its first 市 and then its first 省, so 云南省 (省 at index 2)
						// becomes 云南.
						if (!TextUtils.isEmpty(province)) {
							int pindex = province.indexOf("市");
							if (pindex!=-1) {
								province=province.substring(0, pindex);
							}
							 pindex = province.indexOf("省");
							if (pindex!=-1) {
								province=province.substring(0, pindex);
							}
						}
						MicrolifeApplication.getInstance().localCityName=city;
						MicrolifeApplication.getInstance().localProvinceName=province;
						// Latitude comes from getPointy and longitude from getPointx.
						MicrolifeApplication.getInstance().lat=address.getPointy();
						MicrolifeApplication.getInstance().lon=address.getPointx();
						MicrolifeApplication.getInstance().AreaCode =address.getCatyCode();
					}
				} catch (Exception e) {
				}
			}
		});
	  		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (versionUpdate.getDownLoadTask()!=null) {
			versionUpdate.getDownLoadTask().onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (versionUpdate.getDownLoadTask()!=null) {
			versionUpdate.getDownLoadTask().onResume();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (homeFragment != null)
			getSupportFragmentManager().putFragment(outState, "homeFragment", homeFragment);
		if (sortFragment != null)
			getSupportFragmentManager().putFragment(outState, "sortFragment", sortFragment);
		if (nearbyFragment != null)
			getSupportFragmentManager().putFragment(outState, "nearbyFragment", nearbyFragment);
		if (mineFragment != null)
			getSupportFragmentManager().putFragment(outState, "mineFragment", mineFragment);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 按两次退出
	 */
	@Override
	public void onBackPressed() {
		// Exits only when this press comes within BACK_DELAY_TIME of the stored mark: a press at
		// 10000 ms sets the mark, and one at 11500 ms (1500 apart) exits. One at 12500 ms (2500
		// apart) would instead show the toast again and reset the mark.
		long currentBackClickTime = System.currentTimeMillis();
		if ((currentBackClickTime - lastBackClickTime) > BACK_DELAY_TIME) {
			lastBackClickTime = currentBackClickTime;
			showToast("再按一次退出114本地搜");
		} else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (versionUpdate.getDownLoadTask()!=null) {
			versionUpdate.getDownLoadTask().onDestroy();
		}
	}
	
	
	@Override
	public void onNearbyCMSItemSearchClick(CMSItem cmsItem) {
		// Nearby searches pass type 1; home searches pass type 2.
		handleCMSSearchOperation(cmsItem,1);
	}

	@Override
	public void onHomeCMSItemClick(CMSItem cmsItem) {
		handleCMSOperetion(cmsItem);
	}
	
	@Override
	public void onHomeCMSItemSearchClick(CMSItem cmsItem) {
		handleCMSSearchOperation(cmsItem,2);
	}

    public void handleCMSSearchOperation(CMSItem cmsItem,int type) {
		Intent intent = new Intent(this, CompanyListActivity.class);
		Bundle bundle = new Bundle();
		// The item's name becomes the search key.
		bundle.putString("sortKey", cmsItem.getName());
		switch (type){
			case 1://附近
				bundle.putInt("type",1);
				break;
			case 2://搜索
				bundle.putInt("type",2);
				break;
			// Any other type leaves the type extra out of the bundle.
			default:
				break;
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void handleCMSOperetion(CMSItem cmsItem) {
		Bundle bundle = new Bundle();
		// Keys are matched without regard to case; an unknown key does nothing.
		String key = cmsItem.getmKey();
		if ("query".equalsIgnoreCase(key)){
            Intent intent = new Intent(this, QuerysPage.class);
            bundle.putString("show", "edit");
            bundle.putString("city", MicrolifeApplication.getInstance().getCurrentCityName());
            bundle.putString("cityId", MicrolifeApplication.getInstance().getCurrentCityId());

            intent.putExtras(bundle);
            startActivity(intent);
		}
		else if ("querynumber".equalsIgnoreCase(key)) {
        	// Switches to the sort page (index 1) instead of opening a new screen.
        	mainPager.setCurrentItem(1);
        } else if ("near".equalsIgnoreCase(key)) {
        	mainPager.setCurrentItem(2);
        } else if ("train".equalsIgnoreCase(key)) {
        	Intent intent = new Intent(this, TrainActivity.class);
        	startActivity(intent);
        } else if("alipay".equalsIgnoreCase(key)) {
        	String app_name = cmsItem.getName().trim();
        	String apk_url = cmsItem.getApkUrl().trim();
        	// The payment app is opened only when aMode.checkApk returns true for its package.
        	if (aMode.checkApk(this, "com.eg.android.AlipayGphone", 38, apk_url, app_name)) {
        		String returnUrl = "118114://com.wo118114.android?type=back";
        		try {
					// The return link is URL-encoded as UTF-8 so its own :, /, ? and = don't split
					// the outer link's query. UTF-8 is always supported, so the catch exists only
					// for the checked exception.
					returnUrl = URLEncoder.encode(returnUrl, "UTF-8");
				} catch (UnsupportedEncodingException e) {}
        		String url = "alipays://platformapi/startapp?appId=09999997&sourceId=MEIZU&clientVersion=7.1.2.0720&actionType=fillform&outTradeNo=1234&ownerName=%e6%88%91%e6%98%af%e4%bb%a3%e5%8a%9e&chargeCompanySname=ZHAOYANGGASDB&chargeInstName=%e6%9c%9d%e9%98%b3%e5%b8%82%e7%87%83%e6%b0%94%e5%85%ac%e5%8f%b8&returnUrl=" + returnUrl;
        		LogUtil.d("apipay,url:", "" + url);
        		// The composed link goes, through ACTION_VIEW, to whatever app handles it.
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		startActivity(intent);
        	}
        } else if ("preferential".equalsIgnoreCase(key)) {
        	Intent intent = new Intent(this, Preferentially.class);
        	intent.putExtra(Config.BACK_URL, "");
        	startActivity(intent);
        	
        } else if ("epay".equalsIgnoreCase(key)) {
        	String app_name = cmsItem.getName().trim();
        	String apk_url = cmsItem.getApkUrl().trim();
        	if (aMode.checkApk(this, "com.chinatelecom.bestpayclient", 30, apk_url, app_name)) {
        		// Launches the app when it is installed; otherwise its package is downloaded
        		// through DownloadService.
        		if (ApkUtility.isPackageExists(this, "com.chinatelecom.bestpayclient")) {
        			try {
						ApkUtility.launch(this, "com.chinatelecom.bestpayclient");
					} catch (Exception e) {
					}
        		} else {
        			try {
        				// Download folder on external storage, created when absent.
        				String path = Environment.getExternalStorageDirectory() + "/ynlocoso/download";
        				File f = new File(path);
        				if (!f.exists()) {
        					f.mkdir();
        				}
        				// The target file path goes in the bitmapfile extra, alongside the file
        				// URL, name and id.
        				String filename = path + "/epay.apk";
        				Intent intent = new Intent("z.downloader");
        				intent.setClass(this, DownloadService.class);
        				intent.putExtra("fileUrl", "https://www.bestpay.com.cn/upload/Bestpay_Android.apk");
        				intent.putExtra("fileName", "epay");
        				intent.putExtra("fileId", "101010101");
        				intent.putExtra("bitmapfile", filename);
        				startService(intent);
        			} catch (Exception e) {
        			}
        		}
        	}
        } else if ("taxi".equalsIgnoreCase(key)) {
			String url = cmsItem.getUrl();
			String title = cmsItem.getName();
			// The web page opens only when the item carries a non-empty URL, with the item name as
			// its title.
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(this, SitesWapPageActivity.class);
				intent.putExtra("param_wap_url", url);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		} else if ("weather".equalsIgnoreCase(key)) {
			Intent intent = new Intent(this, WeatherFCActivity.class);
			startActivity(intent);
		}
	}
}
