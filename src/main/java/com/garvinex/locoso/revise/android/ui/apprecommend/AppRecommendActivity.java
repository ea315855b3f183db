/*
 * Hosts the app recommendation screen: three pager pages, and an overlay for a category's apps or
 * the search. All of them are fed by MicrolifeAPIV1 calls whose replies go through Answer, which
 * calls answered on status 1 and otherwise shows a message and calls failed. Each list loader
 * captures the view, list and type it was started for and adds the page to that cached list. It
 * passes the list to an adapter only if the view and type are still current. Loading starts once
 * in onAttachedToWindow. The recharge choices are kept as indexes into the loaded JSON arrays and
 * sent together in onComplete.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AppsItem;
import com.garvinex.locoso.revise.android.json.AppsItemArrayJson;
import com.garvinex.locoso.revise.android.json.AppsItemJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.adapter.NormalFragmentAdapter;
import com.garvinex.locoso.revise.android.ui.apprecommend.history.RechargeHistoryActivity;
import com.garvinex.locoso.revise.android.ui.main.DownloadService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App推荐 (R.layout.activity_apprecommend): the three pages of this package, ClassifyFragment,
 * OrderFragment and RechargeFragment, in a pager under three tabs, and a fourth tab that opens the
 * search (AppSearchView). The pages report their taps to this host through their listener
 * interfaces; it loads what they show from the API host. A category's apps (CategoryListView) and
 * the search are shown in place of the pages until their 返回. Tapping an app downloads it through
 * DownloadService, which counts the download.
 */
public class AppRecommendActivity extends BaseActivity implements
		ClassifyFragment.OnClassifyFragmentListener,
		OrderFragment.OnOrderFragmentListener,
		RechargeFragment.RechargeFragmentListener {

	/** Apps asked for a page. */
	private static final int PAGE_SIZE = 5;

	/**
	 * One API object serves every request of this screen.
	 */
	private MicrolifeAPIV1 api = new MicrolifeAPIV1();
	private ViewPager pager;
	/**
	 * Guards onAttachedToWindow so a later re-attach doesn't load the pages again.
	 */
	private boolean loaded;
	private ClassifyFragment classify;
	private OrderFragment order;
	private RechargeFragment recharge;
	/**
	 * Starts empty so a tap before the classify reply finds an empty category list rather than
	 * null.
	 */
	private ClassifyModel classifyModel = new ClassifyModel();
	private CateGalleryAdapter adAdapter;
	/** The apps of each of the four sort types, as far as they are loaded. */
	private List<List<AppsItem>> orderApps = lists();
	/**
	 * Index into orderApps of the sort type now shown, 0 at start.
	 */
	private int orderType = 0;
	private AppListAdapter orderAdapter;

	/** What shows in place of the pages (a category's apps or the search), or null. */
	private View over;
	/**
	 * The root of the content view, taken out while an overlay shows and put back by closeOver.
	 */
	private View pages;
	private CategoryListView categoryView;
	/**
	 * The category state below is replaced on every category tap, so replies to an older category
	 * can tell they are stale.
	 */
	private CategoryBean category;
	private List<List<AppsItem>> categoryApps;
	private int categoryType;
	private AppListAdapter categoryAdapter;
	private AppSearchView searchView;
	/**
	 * Grid positions match this list, so onGridItemClick reads the tapped word by position.
	 */
	private List<String> hotWords = new ArrayList<String>();
	/**
	 * The words of the current search; null after onWordClear.
	 */
	private String keywords;
	/**
	 * The very list given to searchAdapter, so clearing or adding to it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<AppsItem> foundApps = new ArrayList<AppsItem>();
	private AppListAdapter searchAdapter;

	/** The recharge types (each with its prices) and pay types, and what is chosen. */
	private JSONArray rechargeTypes = new JSONArray();
	private JSONArray payTypes = new JSONArray();
	/**
	 * Null until a recharge type is picked, which onComplete checks.
	 */
	private JSONObject rechargeType;
	/**
	 * Index into the chosen type's prices array; reset to 0 whenever the type changes.
	 */
	private int rechargePrice;
	/**
	 * Index into payTypes.
	 */
	private int payType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apprecommend);
		pager = (ViewPager) findViewById(R.id.vPager);
		// The classify page must get the pager before it is added to the pager adapter.
		classify = new ClassifyFragment();
		// The ad gallery hands swipes back to this pager only if it knows it before its view is made.
		classify.initGalleryParent(pager);
		order = new OrderFragment();
		orderAdapter = new AppListAdapter(this);
		// the order page takes its adapter only before its view is made
		order.setListAdapter(orderAdapter);
		recharge = new RechargeFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(classify);
		fragments.add(order);
		fragments.add(recharge);
		// all three pages are made at once, so the answers below find their views
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new NormalFragmentAdapter(getSupportFragmentManager(), fragments));
		// Tabs 1 to 3 map to pages 0 to 2 by array order; page is copied into a final local
		// because the listener needs it.
		int[] tabs = { R.id.tabs_1, R.id.tabs_2, R.id.tabs_3 };
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
		}
		findViewById(R.id.tabs_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch();
			}
		});
		// Made here but given to the gallery only once the classify reply holds ads.
		adAdapter = new CateGalleryAdapter(this, ImageloadMgr.from(this));
	}

	/**
	 * The pages are loaded once the window shows: the pager makes their views in its first
	 * layout, which runs before any answer.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Waits for the window because the answers write into the pages' views.
		if (!loaded) {
			loaded = true;
			loadClassify();
			loadOrder(orderType, 1);
			loadRechargeTypes();
		}
	}

	@Override
	public void onBackPressed() {
		// An open overlay takes the back press first, so back closes the category or search before
		// leaving the screen.
		if (over != null) {
			closeOver();
		} else {
			super.onBackPressed();
		}
	}

	// ====================== 分类

	private void loadClassify() {
		api.getAppClassify(new Answer() {
			@Override
			void answered(JSONObject answer) throws JSONException {
				// Replaces the whole model, so onClassifyItemClick indexes the categories of the
				// latest reply.
				classifyModel = readClassify(answer);
				// With no ads the gallery gets no adapter or size at all.
				if (!classifyModel.getAdlist().isEmpty()) {
					adAdapter.setData(classifyModel.getAdlist());
					classify.setGallerySize(classifyModel.getAdlist().size());
					classify.setGalleryAdapter(adAdapter);
				}
				List<String> names = new ArrayList<String>();
				for (CategoryBean bean : classifyModel.getCatelist()) {
					// Rows read as name and count, for example "Games (12)", in catelist order, so
					// a row position indexes catelist directly.
					names.add(bean.getName() + " (" + bean.getCount() + ")");
				}
				classify.setListAdapter(new ArrayAdapter<String>(AppRecommendActivity.this,
						R.layout.widget_apprecommend_classify_item, names));
			}
		});
	}

	private static ClassifyModel readClassify(JSONObject answer) throws JSONException {
		ClassifyModel model = new ClassifyModel();
		model.setStatus(answer.optString("status"));
		JSONArray ads = answer.optJSONArray("ads");
		// A missing "ads" or "categories" array gives an empty list. An ad without an id or a
		// category without a name throws, which Answer reports as a data error.
		for (int i = 0; ads != null && i < ads.length(); i++) {
			AdBean ad = new AdBean();
			ad.setId(ads.getJSONObject(i).getLong("id"));
			ad.setImage(ads.getJSONObject(i).optString("image"));
			model.getAdlist().add(ad);
		}
		JSONArray categories = answer.optJSONArray("categories");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			CategoryBean bean = new CategoryBean();
			bean.setName(categories.getJSONObject(i).getString("name"));
			bean.setCount(categories.getJSONObject(i).optInt("count"));
			model.getCatelist().add(bean);
		}
		return model;
	}

	@Override
	public void onClassifyItemClick(int position) {
		// position comes from the list built in loadClassify, whose rows follow catelist order.
		category = classifyModel.getCatelist().get(position);
		categoryView = (CategoryListView) getLayoutInflater().inflate(R.layout.activity_categorylist,
				(ViewGroup) findViewById(android.R.id.content), false);
		categoryView.setTitle(category.getName());
		categoryView.setCategoryListViewListener(categoryListener);
		// A new adapter and fresh lists for every category, so nothing of the previous category
		// shows.
		categoryAdapter = new AppListAdapter(this);
		categoryView.setListAdapter(categoryAdapter);
		categoryApps = lists();
		categoryType = 0;
		showOver(categoryView);
		loadCategory(categoryType, 1);
	}

	@Override
	public void onClassifyAdItemClick(int position) {
		// Gets the app detail for the id the gallery adapter holds at that position, then
		// downloads the app read from the reply.
		api.getAppDetail(String.valueOf(adAdapter.getId(position)), new Answer() {
			@Override
			void answered(JSONObject answer) throws JSONException {
				download(new AppsItemJson().redAppsItem(answer));
			}
		});
	}

	private CategoryListView.CategoryListViewListener categoryListener = new CategoryListView.CategoryListViewListener() {

		@Override
		public void onItemClick(int position) {
			download(categoryAdapter.getItem(position));
		}

		@Override
		public void onBack() {
			closeOver();
		}

		@Override
		public void onTypeChanged(int ordertype) {
			categoryType = ordertype;
			categoryView.resetSearchData();
			if (categoryApps.get(ordertype).isEmpty()) {
				loadCategory(ordertype, 1);
			} else {
				categoryAdapter.setData(categoryApps.get(ordertype));
				categoryView.setListSelection(0);
			}
		}

		@Override
		public void onFooterRefresh(int pageindex) {
			loadCategory(categoryType, pageindex);
		}
	};

	private void loadCategory(final int type, final int page) {
		// Captured so a reply that comes after the overlay closed or another category opened still
		// hides its own view's progress.
		final CategoryListView view = categoryView;
		final List<AppsItem> apps = categoryApps.get(type);
		view.showProgressDialog(category.getName());
		api.getAppList(category.getName(), type, "", page, PAGE_SIZE, new AppsAnswer() {
			@Override
			void apps(List<AppsItem> more) {
				view.hideProgressDialog();
				view.hidePulltorefresh();
				// Added to the list of the type asked for even when it is no longer shown, so
				// switching back shows it without loading again.
				apps.addAll(more);
				// Only the current view and type reach the adapter; a stale reply changes nothing
				// on screen.
				if (view == categoryView && type == categoryType) {
					categoryAdapter.setData(apps);
					if (page > 1) {
						// pulled at the end: if the list did not grow, the last row still shows
						view.needHideFooter(apps.size());
					}
				}
			}

			@Override
			void failed() {
				view.hideProgressDialog();
				view.hidePulltorefresh();
			}
		});
	}

	// ====================== 排行

	@Override
	public void onOrderItemClick(int position) {
		download(orderAdapter.getItem(position));
	}

	@Override
	public void onOrderFooterRefresh(int pageIndex) {
		loadOrder(orderType, pageIndex);
	}

	@Override
	public void onTypeChanged(int type) {
		orderType = type;
		order.resetSearchData(type);
		if (orderApps.get(type).isEmpty()) {
			loadOrder(type, 1);
		} else {
			orderAdapter.setData(orderApps.get(type));
			order.setListSelection(0);
		}
	}

	private void loadOrder(final int type, final int page) {
		final List<AppsItem> apps = orderApps.get(type);
		// An empty category and no keywords ask for the overall ranking of that sort type.
		api.getAppList("", type, "", page, PAGE_SIZE, new AppsAnswer() {
			@Override
			void apps(List<AppsItem> more) {
				order.hidePulltorefresh();
				apps.addAll(more);
				// Order pages are fixed fragments, so only the type is checked, not the view.
				if (type == orderType) {
					orderAdapter.setData(apps);
					// Page 1 resets the list position; later pages check whether the footer should
					// hide.
					if (page == 1) {
						order.setListSelection(-1);
					} else {
						order.needHideFooter(apps.size());
					}
				}
			}

			@Override
			void failed() {
				order.hidePulltorefresh();
			}
		});
	}

	// ====================== search

	private void openSearch() {
		// A new search view and a new foundApps list each time the search tab is tapped, so old
		// results don't carry over.
		searchView = (AppSearchView) getLayoutInflater().inflate(R.layout.activity_appsearch,
				(ViewGroup) findViewById(android.R.id.content), false);
		searchView.setAppSearchViewListener(searchListener);
		searchAdapter = new AppListAdapter(this);
		foundApps = new ArrayList<AppsItem>();
		searchAdapter.setData(foundApps);
		searchView.setAppListAdapter(searchAdapter);
		showOver(searchView);
		// Hot words load after the view shows and fill the word grid.
		api.getAppHotWords(new Answer() {
			@Override
			void answered(JSONObject answer) throws JSONException {
				hotWords = new ArrayList<String>();
				JSONArray words = answer.getJSONArray("words");
				for (int i = 0; i < words.length(); i++) {
					hotWords.add(words.getString(i));
				}
				searchView.setGridAdapter(new ArrayAdapter<String>(AppRecommendActivity.this,
						R.layout.widget_recommend_hotword_item, hotWords));
				searchView.showWords();
			}
		});
	}

	private AppSearchView.AppSearchViewListener searchListener = new AppSearchView.AppSearchViewListener() {

		@Override
		public void onGridItemClick(int position) {
			searchView.setKeyword(hotWords.get(position));
			searchView.resetSearchData();
			onSearch(hotWords.get(position), 1);
		}

		@Override
		public void onItemClick(int position) {
			download(searchAdapter.getItem(position));
		}

		@Override
		public void onSearch(String words, int pageIndex) {
			keywords = words;
			foundApps.clear();
			searchAdapter.notifyDataSetChanged();
			searchView.hideSoftInput();
			search(pageIndex);
		}

		@Override
		public void onBack() {
			closeOver();
		}

		@Override
		public void onWordClear() {
			keywords = null;
			foundApps.clear();
			searchAdapter.notifyDataSetChanged();
			searchView.showWords();
		}

		@Override
		public void onFooterRefresh(int pageIndex) {
			search(pageIndex);
		}
	};

	private void search(final int page) {
		final AppSearchView view = searchView;
		// The words are captured so the reply can be matched against the current keywords.
		final String words = keywords;
		view.showProgressDialog("搜索中");
		api.getAppList("", 0, words, page, PAGE_SIZE, new AppsAnswer() {
			@Override
			void apps(List<AppsItem> more) {
				view.hideProgressDialog();
				view.hidePulltorefresh();
				// Progress is hidden first, so even a dropped reply doesn't leave the dialog up.
				if (view != searchView || !words.equals(keywords)) {
					return;
				}
				foundApps.addAll(more);
				searchAdapter.notifyDataSetChanged();
				view.showList();
				// A short page ends the list: for example 3 apps with PAGE_SIZE 5 is the end,
				// while 5 of 5 allows another pull.
				view.setIsEnd(more.size() < PAGE_SIZE);
				view.setCount(foundApps.size());
				if (page == 1) {
					view.rsetListSelection();
					if (foundApps.isEmpty()) {
						showToast("没有找到相关应用");
					}
				} else {
					view.setListSelection();
					view.needHideFooter(foundApps.size());
				}
			}

			@Override
			void failed() {
				view.hideProgressDialog();
				view.hidePulltorefresh();
			}
		});
	}

	// ====================== 充值

	private void loadRechargeTypes() {
		api.getRechargeTypes(new Answer() {
			@Override
			void answered(JSONObject answer) throws JSONException {
				// Both arrays are kept for the lookups in onRechargeTypeSelected and onComplete.
				rechargeTypes = answer.getJSONArray("types");
				payTypes = answer.getJSONArray("paytypes");
				recharge.setTypeAdapter(spinner(rechargeTypes, "name"));
				recharge.setPayTypeAdapter(spinner(payTypes, "name"));
			}
		});
	}

	/**
	 * Object rows show their field; other rows show the value plus "元", so prices "10" and "50"
	 * read "10元" and "50元".
	 */
	private ArrayAdapter<String> spinner(JSONArray rows, String field) throws JSONException {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++) {
			names.add(rows.get(i) instanceof JSONObject ? rows.getJSONObject(i).getString(field)
					: rows.getString(i) + "元");
		}
		return new ArrayAdapter<String>(this, R.layout.widget_apprecommend_spinner_item, names);
	}

	@Override
	public void onComplete(String qq) {
		// Nothing is sent until a type is picked and the pay types have loaded.
		if (rechargeType == null || payTypes.length() == 0) {
			showToast("充值信息加载中，请稍候");
			return;
		}
		try {
			// The amount is the chosen type's price at rechargePrice, and pay is the id of the pay
			// type at payType. A missing key or index throws and shows the info error instead of
			// sending.
			String amount = rechargeType.getJSONArray("prices").getString(rechargePrice);
			String pay = payTypes.getJSONObject(payType).getString("id");
			// Answer hides this dialog on every reply, success or not.
			showProgressDialog("正在提交订单");
			api.doRechargeOrder(rechargeType.getString("type"), amount, pay, qq, new Answer() {
				@Override
				void answered(JSONObject answer) {
					showToast("订单已提交，请在充值记录中支付");
					startActivity(new Intent(AppRecommendActivity.this, RechargeHistoryActivity.class));
				}
			});
		} catch (JSONException e) {
			showToast("充值信息有误");
		}
	}

	@Override
	public void onRechargeTypeSelected(String type) {
		// Types are matched by the name shown in the spinner; the loop runs over every row, so if
		// names repeat the last match is kept.
		for (int i = 0; i < rechargeTypes.length(); i++) {
			JSONObject row = rechargeTypes.optJSONObject(i);
			if (row != null && type.equals(row.optString("name"))) {
				rechargeType = row;
				// A new type has its own prices list, so the old index is reset to its first
				// price.
				rechargePrice = 0;
				try {
					recharge.setPriceAdapter(spinner(row.getJSONArray("prices"), null));
				} catch (JSONException e) {
					showToast("充值信息有误");
				}
			}
		}
	}

	@Override
	public void onRechargePriceSelected(int position) {
		rechargePrice = position;
	}

	@Override
	public void onPayTypeSelected(int position) {
		payType = position;
	}

	// ====================== shared

	/** Downloads an app through DownloadService, which counts the download once it starts. */
	private void download(AppsItem app) {
		// The download URL, the title plus ".apk" as file name (for example "Foo" gives "Foo.apk")
		// and the app id go to DownloadService as extras.
		Intent intent = new Intent("z.downloader");
		intent.setClass(this, DownloadService.class);
		intent.putExtra("fileUrl", app.getDownUrl());
		intent.putExtra("fileName", app.getTitle() + ".apk");
		intent.putExtra("fileId", app.getId());
		startService(intent);
		showToast("开始下载" + app.getTitle());
	}

	/** Shows view in place of the pages, which are kept for closeOver. */
	private void showOver(View view) {
		// Closing any overlay first puts the pages back, so child 0 below is the pages again
		// rather than the old overlay.
		if (over != null) {
			closeOver();
		}
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// Child 0 of the content frame is the root set by setContentView.
		pages = content.getChildAt(0);
		content.removeView(pages);
		content.addView(view);
		over = view;
	}

	private void closeOver() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// The overlay is dropped and the kept pages go back, so the pager and its fragments' views
		// come back as they were.
		content.removeView(over);
		content.addView(pages);
		over = null;
	}

	private static List<List<AppsItem>> lists() {
		// One list per sort type, indexes 0 to 3, matching the type numbers passed to getAppList.
		List<List<AppsItem>> lists = new ArrayList<List<AppsItem>>();
		for (int i = 0; i < 4; i++) {
			lists.add(new ArrayList<AppsItem>());
		}
		return lists;
	}

	/** An answer of the API host: answered with a status of 1, else its message is shown. */
	private abstract class Answer implements HttpRequestCompletedListener {

		abstract void answered(JSONObject answer) throws JSONException;

		void failed() {
		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel result, boolean needSave) {
			// Every reply hides the progress dialog first, even when no dialog was shown.
			hideProgressDialog();
			try {
				JSONObject answer = new JSONObject(result.getResult());
				// Status 1 runs answered and returns, so failed runs only for another status or a
				// parse error.
				if (answer.optInt("status") == 1) {
					answered(answer);
					return;
				}
				// A reply without a message falls back to the generic data error.
				showToast(answer.optString("message", "数据错误"));
			} catch (JSONException e) {
				showToast("数据错误");
			}
			failed();
		}

		@Override
		public void httprequestException(HttpResponseResultModel result) {
			// A network failure reaches failed too, so each loader can stop its pull-to-refresh.
			hideProgressDialog();
			showToast("网络异常，请稍后再试");
			failed();
		}
	}

	/** A page of apps, read with AppsItemArrayJson; an empty page is an empty list. */
	private abstract class AppsAnswer extends Answer {

		abstract void apps(List<AppsItem> apps);

		@Override
		void answered(JSONObject answer) throws JSONException {
			// A null from the parser becomes an empty list, so apps never gets null.
			List<AppsItem> apps = new AppsItemArrayJson().readJsonObject(answer);
			apps(apps != null ? apps : new ArrayList<AppsItem>());
		}
	}
}
