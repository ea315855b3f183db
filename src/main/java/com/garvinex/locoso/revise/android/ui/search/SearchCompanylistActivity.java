/*
 * Shows a paged list of companies merged from three sources and lets the user filter it by
 * category, sort order and county. getData starts one round per page: a local server request
 * through api and httpListener, a Neusoft query on a worker thread, and a pSearch POI search. The
 * replies reach the shared handler as 7002, 7004 and 7003. When all three have reported, message
 * 7000 moves buffered items from LocalData, NeusoftData and GaoDe, in that order, into
 * listBeanSearchCompanyListItems until it holds curPage times 20 items, then removes duplicates,
 * sorts and hands the list to the adapter. Each filter change calls clearData, which empties every
 * buffer and resets the per-source flags, before a new first-page round; pulling the footer raises
 * curPage and runs another round.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.framework.bitmapfun.ImageCache;
import com.garvinex.framework.bitmapfun.ImageFetcher;
import com.garvinex.framework.bitmapfun.ImageWorker;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyList;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.json.SearchCompanyListJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.company.CompanyMapActivity;
import com.garvinex.locoso.revise.android.util.AppUtil;
import com.garvinex.locoso.revise.android.view.PullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公司列表显示
 * 
 */
public class SearchCompanylistActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 搜索对象
	 */
	private PSearch pSearch;
	/**
	 * Built in initView; its sendRequest is called only from the worker thread started in getData,
	 * asking for 20 items per page.
	 */
	private SearchNeusoftAPI SearchNeusoftData;
	private ListView listCompanys = null;
	/**
	 * A footer pull loads the next page through onFooterRefresh; header refresh is turned off in
	 * initView.
	 */
	private PullToRefreshView pullToRefreshView = null;
	// 列表项的分类、区县、星级
	private Button btnCategory = null;
	private Button btnCounty = null;
	private Button btnSort = null;
	// 列表项的分类、区县、星级Items
	private String[] mItemsCategory = null;
	/**
	 * Category choices used when STATUS is 0 or no CATEGORIES extra arrives; index 0 means all
	 * types, which the category dialog turns into categoryFromSearchMainVar "0".
	 */
	private String[] mItemsCategoryDefault = { "所有类型", "美食", "娱乐", "购物", "丽人",
			"结婚", "亲子", "运动", "酒店", "爱车", "生活", "其他", };
	/**
	 * Index 0 clears order, and both other entries set order to "1", so they send the same request
	 * and get the same merge sort.
	 */
	private String[] mItemsSort = { "默认", "评分", "人气" };
	/**
	 * County choices with "所有区县" at index 0, taken from the ALLCOUNTY extra or, when that is null,
	 * built by getData from the getCityArea reply.
	 */
	private String[] AllCounty = null;
	// Button滚轮定义
	private AlertDialog.Builder builder = null;
	// 当前选定的分类和排序
	private int wCategory = 0;
	/**
	 * Checked index of the sort dialog.
	 */
	private int wSort = 0;
	/**
	 * Checked index into AllCounty; the ChooseCounty extra is stored plus one because index 0 is
	 * the all-counties entry, so an extra of 2 checks AllCounty[3].
	 */
	private int wCountyID = 0;
	/**
	 * Category id as text, sent to the local server for some STATUS and source combinations; the
	 * category dialog sets it to the chosen index unless source is 1.
	 */
	private String cateId = "";
	/**
	 * STATUS extra when present, otherwise -1; a value of 1 selects the cateId form of the local
	 * request and keeps the category dialog from changing cateId.
	 */
	private int source = -1;
	/**
	 * 懒加载，图片缓存支持
	 */
	private ImageFetcher mImageWorker;

	/**
	 * List
	 */
	private ListCompanysAdapter adapter = null;
	/**
	 * Merged list on screen; its size divided by 20 against curPage tells the 7000 merge whether
	 * the current page still needs items, e.g. 35 items give 1, so page 2 still takes 5 more.
	 */
	private List<BeanSearchCompanyListItem> listBeanSearchCompanyListItems = new ArrayList<BeanSearchCompanyListItem>();
	/**
	 * Query inputs from the extras; County holds a county name, and an empty County means no
	 * county filter.
	 */
	private String searchKeyFromSearchMain = "", latFromSearchMain = "",
			lngFromSearchMain = "", categoryFromSearchMainVar = "", County = "";
	/**
	 * Selects which form of the local server request getData sends (0, 1 or 2); every filter
	 * dialog sets it to 1.
	 */
	private int statusFromSearchMain = -1;
	/**
	 * CATEGORIES extra; it becomes mItemsCategory only when STATUS is not 0.
	 */
	private String[] categoriesFromSearchMain = null;
	/**
	 * 分页信息
	 */
	private int curPage = 1, NeusoftPage = 1, GaoDePage = 1;

	/**
	 * 排序类型
	 */
	private String order = "";
	/**
	 * 分页数据（本地服务器、互联星空、高德）及行政区数据
	 */
	private List<BeanSearchCompanyListItem> LocalData = new ArrayList<BeanSearchCompanyListItem>(),
			NeusoftData = new ArrayList<BeanSearchCompanyListItem>(),
			GaoDe = new ArrayList<BeanSearchCompanyListItem>(),
			areaData = new ArrayList<BeanSearchCompanyListItem>();
	/**
	 * Area code from the extras or the application; the POI search runs only when it has more than
	 * one character.
	 */
	private String AreaCode = "";

	// 判断三个接口是否都返回过数据，用以判断界面中是否继续显示进度条
	private Boolean NEUSOFTData = false, BLocalData = false,
			GaoDeData = false, NEUSOFTLoading = false, LocalLoading = false,
			GaoDeLoading = false;

	/**
	 * 经纬度
	 */
	private double lat, lon;
	/**
	 * http联网请求处理类
	 */
	private HttpRequestCompletedListener httpListener;
	/**
	 * 联网请求对象
	 */
	private MicrolifeAPIV1 api;
	/**
	 * 联网请求加载进度条
	 */
	private ProgressDialog dialog;
	
	/**
	 * Category name used wherever categoryFromSearchMainVar is "0": in the Neusoft lookup (falling
	 * back to "其它"), in the POI search and in the category button and item labels.
	 */
	private String stairCategory = "";
	/**
	 * Seconds counted by timer(); nothing in this class resets it.
	 */
	private int timer = 0;
	/**
	 * Set once the keyword sort has run, so later pages are appended without resorting; getData
	 * clears it only while the merged list is empty.
	 */
	private Boolean sorting = false;
	// 互联星空请求批次，筛选条件变化时递增
	private int neusoftRequest = 0;

	/**
	 * Reads the launch extras, builds the image loader and the views, then starts the first round.
	 * The intent must carry extras. With a COUNTY extra the screen opens filtered by that county;
	 * otherwise the keyword, category and county list come from the search screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_companylist_layout);
		// 获取传值
		Bundle bundle = this.getIntent().getExtras();
		// A missing or empty AreaCode falls back to the application's current area code.
		AreaCode = bundle.getString("AreaCode");
		if (AreaCode == null || "".equals(AreaCode)) {
			AreaCode = MicrolifeApplication.getInstance().getAreaCode();
		}
		Log.v("LOG", AreaCode + "   111");
		if (bundle.containsKey("cateId")) {
			cateId = bundle.getInt("cateId") + "";
		}
		// getInt yields 0 when STATUS is absent, so statusFromSearchMain then defaults to 0 while
		// source stays -1.
		statusFromSearchMain = bundle.getInt("STATUS");
		stairCategory = bundle.getString("stairCategory");
		
		// 判断是否从区域点击跳转过来的
		if (bundle.containsKey("STATUS")) {
			source = bundle.getInt("STATUS");
		}
		if (bundle.containsKey("COUNTY")) {
			County = bundle.getString("COUNTY");
			categoriesFromSearchMain = bundle.getStringArray("CATEGORIES");
			AllCounty = bundle.getStringArray("ALLCOUNTY");
			wCountyID = bundle.getInt("ChooseCounty") + 1;
		} else {
			// 是否从主页搜索跳转过来的
			// 接收到的信息组：
			// 查询关键字："SEARCHKEY"
			// 分类："CATEGORY"
			if (bundle.containsKey("ChooseCategory")) {
				// Stored plus one to match category lists whose index 0 is the all-types entry.
				wCategory = bundle.getInt("ChooseCategory") + 1;
			}
			AllCounty = bundle.getStringArray("ALLCOUNTY");
			searchKeyFromSearchMain = bundle.getString("SEARCHKEY");
			categoryFromSearchMainVar = bundle.getString("CATEGORY");
			categoriesFromSearchMain = bundle.getStringArray("CATEGORIES");
		}
		// 设置可选分类
		if (statusFromSearchMain == 0) {
			// STATUS 0 uses the default list and ignores any CATEGORIES extra.
			mItemsCategory = mItemsCategoryDefault;
		} else {
			if (categoriesFromSearchMain != null)
				mItemsCategory = categoriesFromSearchMain;
			else
				mItemsCategory = mItemsCategoryDefault;
		}

		// 初始化图片加载器
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				SearchCompanylistActivity.this, "images");
		cacheParams.setMemCacheSizePercent(SearchCompanylistActivity.this, 0.25f); // 设置内存大小百分比
		cacheParams.memoryCacheEnabled = true; // 是否启动内存缓存策略
		mImageWorker = new ImageFetcher(SearchCompanylistActivity.this, 250);
		mImageWorker.addImageCache(cacheParams);
		mImageWorker.setLoadingImage(R.drawable.att_company_item_iv_default);

		// 初始化View
		initView();

		// initView has already created handler, api and httpListener, which getData needs; pSearch
		// is created next, before the first round, because the POI thread and message 7003 read
		// it.
		curPage = 1;
		pSearch = new PSearch(this);
		
		if (County!=null && !County.equals("")){
			getData(1);
		}else{
			// 调用getData
			getData(0);
		}
		
	}
	
	/**
	 * 次数计时，满9秒后触发刷新
	 */
	public void timer(){
		// Counts once a second on its own thread and sends message 1 on the ninth increment, which
		// the handler turns into a 7000 merge even if not every source has reported. Because the
		// first increment happens before any sleep, the ninth comes about eight seconds after
		// start.
		new Thread(){
			@Override
			public void run() {
				while(true){
					timer++;
					if (timer >= 9){
						handler.sendEmptyMessage(1);
						break;
					}
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 在主线程中把互联星空结果加入队列，批次已过期时丢弃
	 */
	private void postNeusoftResult(final int request,
			final List<BeanSearchCompanyListItem> items) {
		// Runs on the handler's thread, so NeusoftData is changed only there; a result whose batch
		// number no longer matches neusoftRequest, which clearData raises, is dropped.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (request == neusoftRequest && items != null) {
					NeusoftData.addAll(items);
				}
			}
		});
	}

	/**
	 * 在主线程中报告互联星空请求返回，批次已过期时忽略
	 */
	private void postNeusoftDone(final int request) {
		// Posted after any postNeusoftResult of the same request, so the items are already in
		// NeusoftData when 7004 is handled; a stale batch sends no 7004.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (request == neusoftRequest) {
					handler.sendEmptyMessage(7004);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops the footer spinner before the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pullToRefreshView.onFooterRefreshComplete();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步请求方式从服务器获取数据
	 */
	private void getData(int id) {
		// Shows what is already merged, clears the three returned flags, shows the progress dialog
		// and starts one request per source. A source marked exhausted by its Loading flag is not
		// asked again; its message is sent at once so the merge still sees three replies. Each
		// reply case starts the 7000 merge only when the other two flags are already set, so the
		// last of the three to arrive triggers it.
		handleDataToView();
		GaoDeData = false;
		NEUSOFTData = false;
		BLocalData = false;
		// The keyword sort is allowed again only when nothing is merged yet.
		if (listBeanSearchCompanyListItems == null
				|| listBeanSearchCompanyListItems.size() < 1) {
			sorting = false;
		}
		// The 7000 merge dismisses this dialog once a full page is ready or every source is
		// drained.
		showWaitBar(dialog);
		/**
		 * 微生活分页处理
		 */
		if (!LocalLoading) {
			// The forms differ only in which of categoryFromSearchMainVar and cateId reach the
			// server; order, curPage, the keyword and County go into each of them.
			if (statusFromSearchMain == 0) {
				api.getSearchCompanyListDataByHttp("", "",
						MicrolifeApplication.getInstance().getCurrentCityName(),
						curPage, order, categoryFromSearchMainVar,
						searchKeyFromSearchMain, httpListener,
						County, "", "", "1", "", "", "", "");
			} else if (statusFromSearchMain == 1) {
				if (source == 1) {
					// From the area entry (source 1), the all-types choice "0" sends cateId
					// instead of a category name.
					if ("0".equals(categoryFromSearchMainVar)) {
						api.getSearchCompanyListDataByHttp("",
								"", MicrolifeApplication.getInstance()
										.getCurrentCityName(), curPage,
								order, "",
								searchKeyFromSearchMain, httpListener,
								County, ""+cateId, "", "1", "", "", "", "");
					} else {
						api.getSearchCompanyListDataByHttp("",
								"", MicrolifeApplication.getInstance()
										.getCurrentCityName(), curPage,
								order, categoryFromSearchMainVar,
								searchKeyFromSearchMain, httpListener,
								County, "", "", "1", "", "", "", "");
					}
				} else {
					api.getSearchCompanyListDataByHttp("",
							"", MicrolifeApplication.getInstance()
									.getCurrentCityName(), curPage,
							order,
							"", searchKeyFromSearchMain,
							httpListener, County, ""+cateId, "", "1", "", "", "", "");
				}
			} else if (statusFromSearchMain == 2) {
				api.getSearchCompanyListDataByHttp("", "",
						MicrolifeApplication.getInstance().getCurrentCityName(),
						curPage, order, categoryFromSearchMainVar,
						searchKeyFromSearchMain, httpListener,
						County, ""+cateId, "", "1", "", "", "", "");
			}
		} else {
			// The local source is exhausted, so its reply is simulated to keep the three-way count
			// complete.
			handler.sendEmptyMessage(7002);
		}

		// 互联星空分页
		if (!NEUSOFTLoading) {
			// The Neusoft query runs off the UI thread and hands its results to the UI thread,
			// where they are dropped if the filters changed meanwhile. 7004 is posted on every
			// path, including exceptions, so the merge never waits forever.
			final int request = neusoftRequest;
			new Thread() {

				@Override
				public void run() {
					try {
						// Raw resource tables turn the city name, the county name and the category
						// name into the codes the Neusoft query takes; an empty County field
						// leaves the county code empty.
						SearchNeusoftReadRaw SearchNeusoftReadRaw = new SearchNeusoftReadRaw();
						// 当前城市编码
						String cityCode = SearchNeusoftReadRaw.getCityCode(
								MicrolifeApplication.getInstance()
										.getCurrentCityName(), getResources());
						// Shadows the County field inside this thread; the field itself is read
						// through SearchCompanylistActivity.this.
						String County = "";
						if (!TextUtils.isEmpty(SearchCompanylistActivity.this.County)) {
							County = SearchNeusoftReadRaw.getAreaCode(
									SearchCompanylistActivity.this.County,
									getResources()
											.openRawResource(R.raw.district));
						}
						String category = "";
						if (!TextUtils.isEmpty(categoryFromSearchMainVar)) {
							String cate;
							// The all-types value "0" looks up stairCategory instead, or "其它" when
							// that is empty.
							if ("0".equals(categoryFromSearchMainVar)) {
								if (TextUtils.isEmpty(stairCategory)) {
									cate = "其它";
								} else {
									cate = stairCategory;
								}
							} else {
								cate = categoryFromSearchMainVar;
							}
							// 获取分类编号
							category = SearchNeusoftReadRaw.getAreaCode(cate,
									getResources().openRawResource(
											R.raw.search_type));
							// A code was found, so the query asks for page curPage with 20 items
							// in that category.
							if (!TextUtils.isEmpty(category)) {
								// 使用互联星空搜索数据
								String NeusoftData = SearchNeusoftData
										.sendRequest(statusFromSearchMain,
												cityCode,
												searchKeyFromSearchMain,
												category, County, "0", curPage,
												20, cityCode);
								if (NeusoftData != null && !NeusoftData.equals("")) {
									SearchCompanyListJson search = new SearchCompanyListJson();
									BeanSearchCompanyList bean = search.parseSearchCompanyListJson(NeusoftData, 1);
									if(bean!= null) {
										postNeusoftResult(request, bean
												.getListBeanSearchCompanyListItem());
									}
								}
							} else {
								// No code found: only the all-types case still queries, without a
								// category; any other unmatched name sends no query, and the round
								// just reports done.
								if ("0".equals(categoryFromSearchMainVar)) {
									// 使用互联星空搜索数据
									String NeusoftData = SearchNeusoftData
											.sendRequest(statusFromSearchMain,
													cityCode,
													searchKeyFromSearchMain,
													"", County, "0", curPage,
													20, cityCode);
									if (NeusoftData != null && !NeusoftData.equals("")) {
										SearchCompanyListJson search = new SearchCompanyListJson();
										BeanSearchCompanyList bean = search.parseSearchCompanyListJson(NeusoftData, 1);
										if(bean!= null) {
											postNeusoftResult(request, bean
													.getListBeanSearchCompanyListItem());
										}
									}
								}
							}
						} else {
							// 使用互联星空搜索数据
							String NeusoftData = SearchNeusoftData.sendRequest(
									statusFromSearchMain, cityCode,
									searchKeyFromSearchMain,
									category, County, "0", curPage, 20,
									cityCode);
							// With no category filter the query goes out with an empty category
							// code; a null or empty reply adds nothing.
							if (NeusoftData != null && !NeusoftData.equals("")) {
								SearchCompanyListJson search = new SearchCompanyListJson();
								BeanSearchCompanyList bean = search.parseSearchCompanyListJson(NeusoftData, 1);
								if(bean!= null) {
									postNeusoftResult(request, bean
											.getListBeanSearchCompanyListItem());
								}
							}
						}
						postNeusoftDone(request);
					} catch (Exception e) {
						e.printStackTrace();
						postNeusoftDone(request);
					}
				}
			}.start();
		} else {
			handler.sendEmptyMessage(7004);
		}

		// 高德分页
		if (!GaoDeLoading) {
			// POI results are fetched once per filter set: while the GaoDe buffer still holds
			// items the source just reports, and the first 7003 sets GaoDeLoading so later pages
			// skip this block.
			if (GaoDe != null && GaoDe.size() != 0) {
				handler.sendEmptyMessage(7003);
			} else {
				new Thread() {

					@Override
					public void run() {
						try {
							// AreaCode must have more than one character; otherwise, or on any
							// exception, 7003 is sent at once with nothing new.
							if (!TextUtils.isEmpty(AreaCode) && AreaCode.length() > 1){
								String cate;
								// Category "0" is replaced by stairCategory, and a null or "null"
								// name becomes an empty filter.
								if ("0".equals(categoryFromSearchMainVar)) {
									cate = stairCategory;
								} else {
									cate = categoryFromSearchMainVar;
								}
								if (cate == null || "null".equals(cate)) {
									cate = "";
								}
								// The handler is handed to pSearch.Search; this path sends no 7003
								// itself, and the listener passed here does nothing.
								pSearch.Search(
										0,
										0,
										0,
										County,
										searchKeyFromSearchMain,
										cate,
										AreaCode,
										handler,
										stairCategory,
										new PoiSearch.OnPoiSearchListener() {

											@Override
											public void onPoiSearched(
													PoiResult result,
													int rcode) {

											}

											@Override
											public void onPoiItemDetailSearched(
													PoiItemDetail result,
													int rcode) {

											}
										});
							} else {
								handler.sendEmptyMessage(7003);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(7003);
						}
					}
				}.start();
			}
		} else {
			handler.sendEmptyMessage(7003);
		}

		/**
		 * 加载行政区
		 */
		if (AllCounty == null || AllCounty.equals("")) {
			// Runs only while no county list is known; failures are ignored, so the county dialog
			// keeps whatever AllCounty holds.
			api.getCityArea(new HttpRequestCompletedListener() {

				@Override
				public void httprequestException(
						HttpResponseResultModel httpResponseResultModel) {
				}

				@Override
				public void httprequestCompleted(
						HttpResponseResultModel httpResponseResultModel,
						boolean isStream) {
					String result = null;
					if (httpResponseResultModel != null
							&& httpResponseResultModel.isIsSucess()) {
						if (isStream) {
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
						if (!TextUtils.isEmpty(result)) {
							List<BeanSearchCompanyListItem> Data;
							try {
								BeanSearchCompanyList tempBeanSearchCompanyList = new SearchCompanyListJson()
										.parseSearchCompanyListJson(result, 0);
								if (tempBeanSearchCompanyList != null) {
									Data = tempBeanSearchCompanyList
											.getListBeanSearchCompanyListItem();
									if (!Data.isEmpty()) {
										areaData.addAll(Data);
										// Index 0 is the all-counties entry, so 6 areas give an
										// array of 7 with their names at 1 to 6.
										AllCounty = new String[areaData.size() + 1];
										AllCounty[0] = "所有区县";
										for (int i = 0; i < areaData.size(); i++) {
											AllCounty[i + 1] = areaData.get(i)
													.getName();
										}
									}
								}
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 处理数据，输出数据到View
	 */
	protected void handleDataToView() {
		// Pushes the merged list to the adapter, which copies it; the toast shows only if the list
		// is null.
		try {
			if (listBeanSearchCompanyListItems != null) {
				// 检索成功
				setDataToListCompanys(listBeanSearchCompanyListItems);
			} else {
				Toast.makeText(SearchCompanylistActivity.this, "附近没有找到相关搜索哦", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Creates the request objects, the shared handler and the view listeners; it must run
		// before getData, which uses all of them.
		dialog = new ProgressDialog(SearchCompanylistActivity.this);
		// 初始化线上联网请求对象
		api = new MicrolifeAPIV1();
		// 初始化线下互联星空联网请求对象
		SearchNeusoftData = new SearchNeusoftAPI();
		// 请求处理类
		httpListener = new HttpRequestCompletedListener() {
			@Override
			public void httprequestException(
					HttpResponseResultModel httpResponseResultModel) {
				// 即使请求失败，也按已返回处理，以便汇总其他接口的数据
				Message msg = new Message();
				msg.what = 7002;
				handler.sendMessage(msg);
			}

			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				List<BeanSearchCompanyListItem> bean;
				// The footer spinner stops on every completed reply, successful or not.
				pullToRefreshView.onFooterRefreshComplete();
				if (httpResponseResultModel != null
						&& httpResponseResultModel.isIsSucess()) {
					String result = null;
					if (isStream) {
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
					Log.i("MicroLife", "SearchCompanylistActivity >> result = "
							+ result);

					// Any parse failure, including a null parse result, is swallowed, so a bad
					// body counts as an empty reply and still sends 7002.
					try {
						bean = new SearchCompanyListJson()
								.parseSearchCompanyListJson(result, 0)
								.getListBeanSearchCompanyListItem();
						if (bean != null) {
							LocalData.addAll(bean);
						}
					} catch (Exception e) {
					}
					Message msg = new Message();
					msg.what = 7002;
					handler.sendMessage(msg);
				} else {
					// 返回的信息不成功
					Message msg = new Message();
					// 即使请求失败，也按已返回处理，以便汇总其他接口的数据
					msg.what = 7002;
					handler.sendMessage(msg);
				}
			}
		};

		// All merge state is read and written here on the main thread; the 7002, 7003 and 7004
		// cases mark their source as returned, and the last of the three sends 7000.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 7000:
					// Each source tops the list up to the next multiple of 20 while size/20 is
					// below curPage. With 13 items on page 1, surplus is 7: if LocalData holds 30,
					// 7 move and 23 stay buffered; if it holds 5, all 5 move and the next source
					// fills the remaining 2. With a keyword on page 1 every buffered item moves,
					// so the keyword sort sees them all.
					int surplus = 20 - listBeanSearchCompanyListItems.size()%20;
					if (listBeanSearchCompanyListItems.size() / 20 < curPage
							|| (curPage == 1 && !TextUtils.isEmpty(searchKeyFromSearchMain))) {
						if (LocalData.size() > surplus && (curPage != 1 || TextUtils.isEmpty(searchKeyFromSearchMain))) {
							for (int i = 0; i < surplus ; i++) {
								listBeanSearchCompanyListItems.add(LocalData.remove(0));
							}
						} else {
							listBeanSearchCompanyListItems.addAll(LocalData);
							LocalData.clear();
						}
					}
					if (listBeanSearchCompanyListItems.size() / 20 < curPage
							|| (curPage == 1 && !TextUtils.isEmpty(searchKeyFromSearchMain))) {
						// Recomputed because the previous source has changed the gap; it is 20
						// when the size is a multiple of 20.
						surplus = 20 - listBeanSearchCompanyListItems.size()%20;
						if (NeusoftData.size() > surplus && (curPage != 1 || TextUtils.isEmpty(searchKeyFromSearchMain))) {
							for (int i = 0; i < surplus ; i++) {
								listBeanSearchCompanyListItems.add(NeusoftData.remove(0));
							}
						} else {
							listBeanSearchCompanyListItems.addAll(NeusoftData);
							NeusoftData.clear();
						}
					}
					if (listBeanSearchCompanyListItems.size() / 20 < curPage
							|| (curPage == 1 && !TextUtils.isEmpty(searchKeyFromSearchMain))) {
						surplus = 20 - listBeanSearchCompanyListItems.size()%20;
						if (GaoDe.size() > surplus && (curPage != 1 || TextUtils.isEmpty(searchKeyFromSearchMain))) {
							for (int i = 0; i < surplus ; i++) {
								listBeanSearchCompanyListItems.add(GaoDe.remove(0));
							}
						} else {
							listBeanSearchCompanyListItems.addAll(GaoDe);
							GaoDe.clear();
						}
					}
					// A full page closes the dialog; otherwise it closes only once all three
					// sources have replied and every buffer is empty, with a toast if nothing was
					// found at all. In any other case the dialog stays up.
					if (listBeanSearchCompanyListItems.size() / 20 >= curPage) {
						dialog.dismiss();
					} else {
						if (BLocalData && NEUSOFTData && GaoDeData) {
							if (LocalData.isEmpty() && GaoDe.isEmpty() && NeusoftData.isEmpty()) {
								if (listBeanSearchCompanyListItems.isEmpty()) {
									Toast.makeText(
											SearchCompanylistActivity.this,
											"没有找到相关搜索，请重新搜索!",
											Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							} 
						}
					}
					
					// 去除名称、地址、电话都相同的重复项
					for (int i = listBeanSearchCompanyListItems.size()-1; i>0;i--) {
						BeanSearchCompanyListItem bean = listBeanSearchCompanyListItems.get(i);
						for (int j = i-1; j >=0; j--){
							if (bean.getName().equals(listBeanSearchCompanyListItems.get(j).getName())
									&&bean.getAddress().equals(listBeanSearchCompanyListItems.get(j).getAddress())
									&&bean.getTel().equals(listBeanSearchCompanyListItems.get(j).getTel())){
								listBeanSearchCompanyListItems.remove(i);
								break;
							}
						}
					}
					
					// Keyword results are sorted with MyComparator(11, keyword) once per filter
					// set; later pages are appended without reordering what is already shown.
					if (!TextUtils.isEmpty(searchKeyFromSearchMain) && listBeanSearchCompanyListItems.size()>1 && !sorting){
						sorting = true;
						MyComparator comparator = new MyComparator(11, searchKeyFromSearchMain);
						Collections.sort(listBeanSearchCompanyListItems, comparator);
					}
					
					// With order "1" the whole merged list is sorted again with MyComparator(21)
					// on every merge, after the keyword sort.
					if ("1".equals(order) && listBeanSearchCompanyListItems.size() > 1){
						MyComparator comparator = new MyComparator(21);
						Collections.sort(listBeanSearchCompanyListItems, comparator);
					}
					pullToRefreshView.onFooterRefreshComplete();
					handleDataToView();
					break;

				case 7001:
					dialog.dismiss();
					break;

				case 7002:
					// 来自于线上的请求返回
					Log.v("RETURN", "LocalLoading");
					// An empty LocalData after a reply marks the local source exhausted, so later
					// rounds skip its request, and onFooterRefresh checks the flag.
					if (LocalData.isEmpty())
						LocalLoading = true;
					BLocalData = true;
					if (GaoDeData && NEUSOFTData)
						handler.sendEmptyMessage(7000);
					break;

				case 7003:
					// 来自于高德的请求返回
					Log.v("RETURN", "GaoDeLoading");
					GaoDeData = true;
					// Copies pSearch's results only on the first 7003 of a filter set;
					// GaoDeLoading is set afterwards, so later 7003 messages leave the buffer
					// alone.
					if (!GaoDeLoading) {
						GaoDe.addAll(pSearch.getBResult());
					}
					if (BLocalData && NEUSOFTData)
						handler.sendEmptyMessage(7000);
					GaoDeLoading = true;
					break;

				case 7004:
					// 来自于线下的请求返回
					Log.v("RETURN", "NEUSOFTData");
					// Same exhaustion rule as 7002, applied to the Neusoft buffer.
					if (NeusoftData.isEmpty())
						NEUSOFTLoading = true;
					NEUSOFTData = true;
					if (BLocalData && GaoDeData)
						handler.sendEmptyMessage(7000);

					break;
				// Sent by timer() to force a merge.
				case 1:
					handler.sendEmptyMessage(7000);
					break;

				default:
					break;
				}
			}
		};

		// 返回
		findViewById(R.id.search_companylist_topbar_back_iv)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		listCompanys = (ListView) findViewById(R.id.search_companylist_list_lv);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.search_companylist_list_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshAble(false);
		pullToRefreshView.setOnFooterRefreshAble(true);

		// 跳转企业详情
		listCompanys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取到企业ID
				String companyID = listBeanSearchCompanyListItems.get(position)
						.getId();
				// 跳转，传值
				Intent intent = new Intent(SearchCompanylistActivity.this,
						ShopDetailActivity.class);
				intent.putExtra("CompanyDetail", companyID);
				intent.putExtra("Img", listBeanSearchCompanyListItems.get(
						position).getImg());
				intent.putExtra("Tel", listBeanSearchCompanyListItems.get(
						position).getTel());
				intent.putExtra("Address", listBeanSearchCompanyListItems.get(
						position).getAddress());
				intent.putExtra("Name", listBeanSearchCompanyListItems.get(
						position).getName());
				intent.putExtra("Intro", listBeanSearchCompanyListItems.get(
						position).getIntro());
				intent.putExtra("Lat", listBeanSearchCompanyListItems.get(
						position).getbLat());
				intent.putExtra("Lng", listBeanSearchCompanyListItems.get(
						position).getbLng());
				// Prefers getCategorie, which getView may have filled from the current filter,
				// over getCategory.
				if (!TextUtils
						.isEmpty(listBeanSearchCompanyListItems.get(position)
								.getCategorie())) {
					intent.putExtra("Category",
							listBeanSearchCompanyListItems.get(position)
									.getCategorie());
				} else {
					intent.putExtra("Category",
							listBeanSearchCompanyListItems.get(position)
									.getCategory());
				}
				intent.putExtra("Source",
						listBeanSearchCompanyListItems.get(position).getSrc());
				startActivity(intent);
			}
		});

		// 设置Button值
		btnCategory = (Button) findViewById(R.id.search_companylist_rgroup_2);
		btnCounty = (Button) findViewById(R.id.search_companylist_rgroup_county);
		if (!TextUtils.isEmpty(County)){
			btnCounty.setText(County);
		}
		// The category button shows the incoming category only when a ChooseCategory extra set
		// wCategory; "0" shows stairCategory.
		if (wCategory > 0 && !TextUtils.isEmpty(categoryFromSearchMainVar)) {
			String stair;
			if ("0".equals(categoryFromSearchMainVar)) {
				stair = stairCategory;
			} else {
				stair = categoryFromSearchMainVar;
			}
			btnCategory.setText(stair);
		}
		btnCounty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog(3);
			}
		});
		btnSort = (Button) findViewById(R.id.search_companylist_rgroup_3);
		// 列表项分类点击监听
		btnCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog(1);
			}
		});

		// 列表项排序点击监听
		btnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog(2);
			}
		});

	}

	/**
	 * 设置View里的List显示
	 * 
	 * @param listBeanSearchCompanyListItems
	 */
	private void setDataToListCompanys(
			List<BeanSearchCompanyListItem> listBeanSearchCompanyListItems) {
		// The adapter is created and attached on first use, which happens in the first getData
		// call through handleDataToView.
		if (adapter == null) {
			adapter = new ListCompanysAdapter();
			listCompanys.setAdapter(adapter);
		}
		adapter.setData(listBeanSearchCompanyListItems);
	}

	/**
	 * 列表项目的分类、排序、区县选项
	 * 
	 * @param id
	 */
	protected void showChooseDialog(int id) {
		// Each choice runs clearData, updates its filter, sets curPage to 1 and STATUS to 1, and
		// starts a new round. Inside each listener the dialog parameter is the picker, not the
		// progress dialog field, so dismiss closes only the picker.
		builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			// 按照分类
			// Button按下时下拉滚轮弹出的是可选分类
			builder.setSingleChoiceItems(mItemsCategory, wCategory,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							clearData();
							pullToRefreshView.setOnFooterRefreshAble(true);
							wCategory = which;
							// From the area entry (source 1) cateId stays as received; otherwise
							// the chosen index becomes the category id.
							if (source != 1){
								cateId = which + "";
							}
							// 刷新列表
							if (listBeanSearchCompanyListItems != null && 
									!listBeanSearchCompanyListItems.equals("")
									&& !listBeanSearchCompanyListItems.equals("null")){
								listBeanSearchCompanyListItems.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							// 把分类的汉字和代码对应起来
							if (which == 0) {
								categoryFromSearchMainVar = "0";
								btnCategory.setText("所有类型");
							} else {
								categoryFromSearchMainVar = mItemsCategory[which];
								btnCategory.setText(categoryFromSearchMainVar);
							}
							// 加载数据
							curPage = 1;
							statusFromSearchMain = 1;
							getData(1);
							// 关闭下拉滚轮
							dialog.dismiss();
							dialog.cancel();
							// Attaching the adapter again resets the list view's position; adapter
							// is non-null here because getData has just created it if needed.
							listCompanys.setAdapter(adapter);
						}
					});
			// 设置标题
			builder.setTitle("按分类筛选");
			// 显示对话框
			builder.create().show();
			break;

		case 2:
			// Button按下时下拉滚轮弹出的是排序选项
			builder.setSingleChoiceItems(mItemsSort, wSort,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							clearData();
							wSort = which;
							if (which == 0) {
								order = "";
							} else {
								order = "1";
							}
							curPage = 1;
							statusFromSearchMain = 1;
							getData(2);
							// 重置button
							btnSort.setText(mItemsSort[which]);
							// 关闭下拉滚轮
							dialog.dismiss();
							dialog.cancel();
							listCompanys.setAdapter(adapter);
						}
					});
			builder.setTitle("选择排序规则");
			// 显示对话框
			builder.create().show();
			break;
		// AllCounty here comes from the extras or from the getCityArea reply.
		case 3:
			// Button按下时下拉滚轮弹出的是区县选项
			builder.setSingleChoiceItems(AllCounty, wCountyID,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							clearData();
							wCountyID = which;
							curPage = 1;
							// Index 0 clears the county filter.
							if (which == 0) {
								County = "";
								btnCounty.setText("所有区县");
							} else {
								County = AllCounty[which];
								// 重置button
								btnCounty.setText(County);
							}
							statusFromSearchMain = 1;
							getData(2);
							// 关闭下拉滚轮
							dialog.dismiss();
							dialog.cancel();
							listCompanys.setAdapter(adapter);
						}
					});
			builder.setTitle("选择区县");
			// 显示对话框
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets everything tied to the old filter: the exhaustion flags, the pSearch result and all
	 * buffers. It raises neusoftRequest so that a Neusoft thread still running for the old filter
	 * has its items and its done report ignored. A missing network only shows a toast; the caller
	 * still starts a new round.
	 */
	public void clearData() {
		pullToRefreshView.setOnFooterRefreshAble(true);
		// 重置各接口的加载标志
		GaoDeLoading = false;
		LocalLoading = false;
		NEUSOFTLoading = false;
		neusoftRequest++;
		pSearch.clearResult();
		listBeanSearchCompanyListItems.clear();
		NeusoftData.clear();
		GaoDe.clear();
		LocalData.clear();

		if (!getConnection()) {
			// 提示连接失败
			Toast.makeText(SearchCompanylistActivity.this,
					R.string.dialog_net_error_msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取网络连接
	 * 
	 * @return Boolean
	 */
	public Boolean getConnection() {
		// True only when an active network exists and its type is Wi-Fi or mobile; any other type
		// counts as offline.
		Boolean b = false;
		ConnectivityManager connectionManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				b = true;
		}
		return b;
	}

	public void showWaitBar(ProgressDialog dialog) {
		dialog.setTitle("提示");
		dialog.setMessage("数据加载中,请稍候...");
		dialog.show();
	}

	/**
	 * Stops paging only when every source is exhausted and every buffer is empty; otherwise it
	 * raises curPage and starts a round that fills from the buffers and asks only the sources
	 * still live. Offline, it ends the spinner without changing curPage.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (getConnection()) {
			// 上拉加载相应的操作
			if (NEUSOFTLoading && LocalLoading && GaoDeLoading
					&& NeusoftData.isEmpty() && LocalData.isEmpty()
					&& GaoDe.isEmpty()) {
				pullToRefreshView.setOnFooterRefreshAble(false);
				Toast.makeText(SearchCompanylistActivity.this, "没有更多数据了！",
						Toast.LENGTH_SHORT).show();
				pullToRefreshView.onFooterRefreshComplete();
			} else {
				curPage++;
				getData(0);
			}
		} else {
			pullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(SearchCompanylistActivity.this,
					R.string.dialog_net_error_msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Header refresh is disabled in initView; if it runs anyway, it only ends the spinner after
	 * one second.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 公司列表展示Adapter
	 * 
	 */
	class ListCompanysAdapter extends BaseAdapter {

		/**
		 * The adapter's own copy of the merged list, replaced whole by setData, so later changes
		 * to the activity's list appear only after the next setData.
		 */
		private List<BeanSearchCompanyListItem> datas = new ArrayList<BeanSearchCompanyListItem>();

		public void setData(
				List<BeanSearchCompanyListItem> listBeanSearchCompanyListItem) {
			datas.clear();
			datas.addAll(listBeanSearchCompanyListItem);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public BeanSearchCompanyListItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through ViewHolder; the click listeners are set again on every bind,
		 * replacing those left by the recycled row's previous item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						SearchCompanylistActivity.this).inflate(
						R.layout.search_companylist_list_item, null);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.search_companylist_list_item_title_tv);
				holder.tvDesc = (TextView) convertView
						.findViewById(R.id.search_companylist_list_item_desc_tv);
				holder.ivPic = (ImageView) convertView
						.findViewById(R.id.search_companylist_list_item_pic_iv);
				holder.tvDistance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.RatingBar = (RatingBar) convertView
						.findViewById(R.id.search_companylist_list_rating);
				holder.coupon = (ImageView) convertView
						.findViewById(R.id.couponImage);
				holder.tvCoupon = (TextView) convertView
						.findViewById(R.id.tv_coupon);
				holder.starTextView = (TextView) convertView
						.findViewById(R.id.tv_star);
				holder.btnCall = (Button) convertView
						.findViewById(R.id.btn_call);
				holder.btnMap = (Button) convertView.findViewById(R.id.btn_map);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BeanSearchCompanyListItem tempBeanSearchCompanyListItem = getItem(position);
			if (tempBeanSearchCompanyListItem != null) {
				// Rows are numbered from 1.
				holder.tvTitle.setText((position + 1) + "."
						+ tempBeanSearchCompanyListItem.getName());
				holder.tvDesc.setText("地址："
						+ tempBeanSearchCompanyListItem.getAddress());
				holder.tvDistance.setVisibility(View.GONE);
				// For an item with no category of its own, the current filter's name
				// (stairCategory, or "其它" for "0") is written onto the activity's list item at the
				// same position, and the item click then passes it as Category.
				if (TextUtils.isEmpty(tempBeanSearchCompanyListItem.getCategorie()) 
						&& TextUtils.isEmpty(tempBeanSearchCompanyListItem.getCategory())
						&& !TextUtils.isEmpty(categoryFromSearchMainVar)) {
					String stair;
					if ("0".equals(categoryFromSearchMainVar)) {
						if (TextUtils.isEmpty(stairCategory)) {
							stair = "其它";
						} else {
							stair = stairCategory;
						}
					} else {
						stair = categoryFromSearchMainVar;
					}
					if (listBeanSearchCompanyListItems.size() > position) {
						listBeanSearchCompanyListItems.get(position).setCategorie(stair);
					}
				}

				// A coupon value of 0 hides both coupon views.
				if (tempBeanSearchCompanyListItem.getCoupon() == 0) {
					holder.tvCoupon.setVisibility(View.GONE);
					holder.coupon.setVisibility(View.GONE);
					holder.tvCoupon.setText("暂无优惠");
				} else {
					holder.coupon.setVisibility(View.VISIBLE);
				}

				holder.RatingBar.setVisibility(View.VISIBLE);
				holder.RatingBar.setRating(Float
						.valueOf(tempBeanSearchCompanyListItem.getGrade()));
				holder.starTextView.setText(tempBeanSearchCompanyListItem
						.getGrade());
				doImageCacheAction(tempBeanSearchCompanyListItem.getImg(),
						holder.ivPic);

				// 地图跳转
				if (tempBeanSearchCompanyListItem.getbLat() != 0.0
						&& tempBeanSearchCompanyListItem.getbLng() != 0.0) {
					// The map button shows only when both coordinates are nonzero, and it opens
					// CompanyMapActivity with them.
					holder.btnMap.setVisibility(View.VISIBLE);
					holder.btnMap.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									SearchCompanylistActivity.this,
									CompanyMapActivity.class);
							Bundle bundle = new Bundle();
							bundle.putDouble("GLAT",
									tempBeanSearchCompanyListItem.getbLat());
							bundle.putDouble("GLNG",
									tempBeanSearchCompanyListItem.getbLng());
							bundle.putString("NAME",
									tempBeanSearchCompanyListItem.getName());
							bundle.putString("ADDRESS",
									tempBeanSearchCompanyListItem.getAddress());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				} else {
					holder.btnMap.setVisibility(View.GONE);
				}

				// 拨打电话
				if (!tempBeanSearchCompanyListItem.getTel().equals("")) {
					holder.btnCall.setVisibility(View.VISIBLE);
					holder.btnCall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// 相对于Action来说的,也就是Action的具体做法.
							// 动作会隐式的调用相关电话拨号器.
							if (tempBeanSearchCompanyListItem.getTel().equals(
									"118114")) {
								// ACTION_CALL places the call at once and needs the CALL_PHONE
								// permission; every other number gets ACTION_DIAL, which only
								// opens the dialer with the number filled in.
								intent.setAction(Intent.ACTION_CALL);
							} else {
								intent.setAction(Intent.ACTION_DIAL);
							}
							// 号码。
							intent.setData(Uri.parse("tel:"
									+ tempBeanSearchCompanyListItem.getTel()));
							// 启动
							startActivity(intent);
						}
					});
				} else {
					holder.btnCall.setVisibility(View.GONE);
				}

			}
			return convertView;
		}

		/**
		 * 从图片缓存加载图片
		 * 
		 * @param imageUrl
		 * @param imageView
		 */
		public void doImageCacheAction(String imageUrl, ImageView imageView) {
			// 从缓存加载企业图
			mImageWorker.loadImage(imageUrl, imageView,
					new ImageWorker.LoadImageCallBack() {
						@Override
						public void loadingImage(int currentProgress) {
						}

						@Override
						public void loadImageProgressAble(boolean progressAble) {
						}

						@Override
						public void loadImageCompleted(ImageView imageView,
								Bitmap bitmap) {
							// Makes the image view visible once a bitmap arrives; the other
							// callbacks do nothing.
							imageView.setVisibility(View.VISIBLE);

						}

						@Override
						public void loadError() {

						}
					});

		}

		/**
		 * Caches a row's child views so findViewById runs only when a row is inflated.
		 */
		class ViewHolder {
			public TextView tvTitle;
			public TextView tvDesc;
			public TextView tvDistance;
			public ImageView ivPic;
			public RatingBar RatingBar;
			public ImageView coupon;
			public TextView tvCoupon;
			public TextView starTextView;
			public Button btnMap;
			public Button btnCall;
		}
	}

	/**
	 * Clears the image fetcher's cache when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mImageWorker != null) {
			// 清理缓冲数据
			mImageWorker.clearCache();
		}
	}

}
