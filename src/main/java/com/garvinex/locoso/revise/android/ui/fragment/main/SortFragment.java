/*
 * Shows the category tab: a left list of main categories, a right grid with the selected
 * category's sub-categories, and an ad carousel from CMS data. doGetData requests the ads and the
 * category tree for the current city. The category callback builds the left adapter and selects
 * row 0. Left-row taps update the grid and leftPosition, which a grid tap then uses to resolve the
 * "全部" entry into a search key before starting CompanyListActivity. A SwitchCityEvent received
 * while attached replaces the city fields and refetches.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.eventbus.SwitchCityEvent;
import com.garvinex.locoso.revise.android.model.CMSData;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.HomeADLunBoAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.SortGridListAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.SortListAdapter;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.util.Util;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link com.garvinex.locoso.revise.android.ui.fragment.main.SortFragment#newInstance}
 * factory method to create an instance of this fragment.
 * 
 */
public class SortFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Host activity kept from onAttach until onDetach and used as the adapter context; onAttach
	 * runs before onCreateView, so it is set when the adapters are built.
	 */
	private Activity activity;

	private YNLocosoAPI ynLocosoAPI = YNLocosoAPI.getInstance();

	private TextView titleTV;

	private ListView sortListView;// 分类主选择框
	private SortListAdapter sortListAdapter;
	private GridView subSortGV;
	private SortGridListAdapter sortGridListAdapter;

	private RelativeLayout sortAdLayout;// 轮播view容器
	private LunBoViewPager sortAdViewPager;// 广告

	/**
	 * Reset to 0 whenever a new category list arrives, so it matches the row the left adapter
	 * marks as selected.
	 */
	private int leftPosition = 0;// 左边选择的位置（用于判断推荐和全部的数据显示）

	private String cityName;
	private String cityId;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment SortFragment.
	 */
	public static SortFragment newInstance() {
		SortFragment fragment = new SortFragment();
		return fragment;
	}

	public SortFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sort, container, false);
		view.findViewById(R.id.scanTV).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.areaSelectTV).setVisibility(View.INVISIBLE);
		titleTV = ((TextView) view.findViewById(R.id.titleTV));
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("分类");

		sortListView = (ListView) view.findViewById(R.id.sortListView);
		// With integer arithmetic, a 1080-pixel-wide screen gives a left list of 1080*5/18 = 300
		// pixels.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sortListView
				.getLayoutParams();
		// listview的宽度占屏幕宽度的5/18
		layoutParams.width = Util.getScreenWidth() * 5 / 18;
		sortListView.setLayoutParams(layoutParams);

		sortAdLayout = (RelativeLayout) view.findViewById(R.id.sortAdLayout);
		sortAdViewPager = (LunBoViewPager) view
				.findViewById(R.id.sortAdViewPager);
		subSortGV = (GridView) view.findViewById(R.id.subSortGV);
		subSortGV.setSelector(new ColorDrawable(0));// 去除item默认的点击效果
		sortGridListAdapter = new SortGridListAdapter(activity);
		subSortGV.setAdapter(sortGridListAdapter);

		// 点击二级类目
		subSortGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Categorie categorie = sortGridListAdapter.getItem(position);
				// 跳转到搜索界面
				Intent intent = new Intent(getActivity(),
						CompanyListActivity.class);
				Bundle bd = new Bundle();

				// A sub-category named "全部" is replaced by the selected left category's name, or
				// by an empty key when that category is "推荐"; any other name is sent unchanged.
				String sortKey = categorie.getName();
				if ("全部".equals(sortKey)) {
					// leftPosition must index the current sortListAdapter; both are replaced
					// together in the category callback.
					String leftSortNameString = sortListAdapter.getItem(leftPosition).getName();
					if (!"推荐".equals(leftSortNameString)) {
						sortKey = leftSortNameString;
					}else {
						sortKey = "";
					}
				}

				bd.putString("sortKey", sortKey);
				bd.putInt("type", 2);// 分类
				intent.putExtras(bd);
				startActivity(intent);
			}
		});

		cityName = MicrolifeApplication.getInstance().getCurrentCityName();
		cityId = MicrolifeApplication.getInstance().getCurrentCityId();

		// Every category response, including after a city switch, preselects item 0 and fills
		// the right grid.
		doGetData();
		return view;
	}

	/**
	 * Two independent requests with empty error listeners, so a failure leaves the ad area and
	 * both lists as they were.
	 */
	private void doGetData() {
		// 请求CMS相关数据
		ynLocosoAPI.getSortCMSData(cityName, new Response.Listener<CMSData>() {

			@Override
			public void onResponse(CMSData response) {
				showCMSData(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, "3100");

		// 请求左侧主类目数据
		ynLocosoAPI.getSortCategorie(cityId, new Response.Listener<SortCategorie>() {

			@Override
			public void onResponse(SortCategorie response) {
				if (response != null) {
					List<Categorie> categories = response.getAll();
					if (categories != null && categories.size() > 0) {
						// A new adapter replaces the old one on each response, so after a city
						// switch the left list shows only the new city's categories.
						sortListAdapter = new SortListAdapter(activity,
								categories);
						sortListView.setAdapter(sortListAdapter);
						sortListView.setOnItemClickListener(SortFragment.this);
						leftPosition = 0;
						sortListAdapter.setSelectItem(0);
						sortListAdapter.notifyDataSetChanged();
						// Fills the grid from the first category directly, because no click event
						// fires for the preselected row.
						sortGridListAdapter.setCategories(sortListAdapter.getCategories().get(0).getRyCategories());
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * Delivered on the main thread by greenrobot EventBus while the fragment is attached; this
	 * title bar shows no city, so only the fields change before refetching.
	 */
	public void onEventMainThread(SwitchCityEvent event) {
		cityName = event.getCityName();
		cityId = event.getCityId();

		doGetData();
	}

	private void showCMSData(CMSData cmsData) {
		if (cmsData != null) {
			// 3100轮播广告
			List<CMSItem> data3100 = cmsData.getData3100();
			if (data3100 != null && data3100.size() > 0) {
				sortAdLayout.setVisibility(View.VISIBLE);

				// 设置广告的容器高度，宽高比为260:56
				int width = Util.getScreenWidth();
				// Integer division: a width of 1080 gives a height of 1080*56/260 = 232 pixels.
				int height = width * 56 / 260;
				 if (sortAdLayout != null) {
				 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
				 sortAdLayout.getLayoutParams();
				 layoutParams.width = width;
				 layoutParams.height = height;
				 sortAdLayout.setLayoutParams(layoutParams);
				 }

				// 开启viewpager的无限轮播，就得用无限轮播的适配器
				HomeADLunBoAdapter lunboAdapter = new HomeADLunBoAdapter(
						activity, data3100);
				sortAdViewPager.setAdapter(lunboAdapter);
				// number is the largest multiple of the ad count that is not above 1000; for
				// example, 3 ads give 333*3 = 999. The starting page is therefore a whole number
				// of cycles from page 0. With more than 1000 ads, one becomes 0 and the pager
				// starts at page 0.
				int one = 1000 / data3100.size();
				int number = one * data3100.size();
				sortAdViewPager.setCurrentItem(number);
				// 开启轮播
				if (data3100.size() > 1) {
					sortAdViewPager.startTimer();
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared along with the EventBus unregistration, so the fragment drops its activity
		// reference once detached.
		this.activity = null;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * sortListview中的item的响应事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// 设置选择的位置，同时更新listview
		sortListAdapter.setSelectItem(position);
		sortListAdapter.notifyDataSetChanged();
		
		// Posting defers the scroll until the queued redraw has been handled; the tapped row then
		// slides to the top over 100 ms.
		sortListView.post(new Runnable() {
			
			@Override
			public void run() {
				sortListView.smoothScrollToPositionFromTop(position, 0, 100);
			}
		});
		// 设置右边的数据
		sortGridListAdapter.setCategories(((Categorie) sortListAdapter.getCategories().get(
				position)).getRyCategories());
		// 记录左边的位置
		leftPosition = position;
	}

	@Override
	public void onClick(View v) {
		// Search opens QuerysPage in edit mode with the current city name and id; other views are
		// ignored.
		Bundle bd = new Bundle();

		switch (v.getId()) {
		case R.id.searchLY:
			Intent intent = new Intent(activity, QuerysPage.class);
			bd.putString("show", "edit");
			bd.putString("city", cityName);
			bd.putString("cityId", cityId);
			intent.putExtras(bd);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}
