/*
 * Builds the nearby tab: a sort grid and a recommend grid filled from CMS data, and a list of
 * merchants near the device's stored latitude and longitude. When none are in range, the list
 * falls back to the city's recommended merchants. City name and id are read from
 * MicrolifeApplication when the view is created; doGetData uses them, and the Volley callbacks
 * fill the adapters. Tapping the area label opens CityListActivity, and its result is saved and
 * posted as a SwitchCityEvent, which this fragment receives while attached so it can refresh the
 * label and refetch.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.CityListActivity;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.eventbus.SwitchCityEvent;
import com.garvinex.locoso.revise.android.model.CMSData;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.model.CompanyItem;
import com.garvinex.locoso.revise.android.model.RecommendCompany;
import com.garvinex.locoso.revise.android.model.SearchResultCompany;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.CompanyListAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.NearbyRecommendGridListAdapter;
import com.garvinex.locoso.revise.android.ui.adapter.NearbySortGridListAdapter;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.view.MyGridView;
import com.garvinex.locoso.revise.android.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the
 * {@link com.garvinex.locoso.revise.android.ui.fragment.main.NearbyFragment.NearbyFragmentListener}
 * interface to handle interaction events. Use the
 * {@link com.garvinex.locoso.revise.android.ui.fragment.main.NearbyFragment#newInstance}
 * factory method to create an instance of this fragment.
 * 
 */
public class NearbyFragment extends BaseFragment implements
		NearbyRecommendGridListAdapter.NearbyRecommendListener,
		View.OnClickListener {

	private static final String TAG = "NearbyFragment";

	/**
	 * API client taken once when the fragment is constructed and used for the CMS and
	 * recommendation requests.
	 */
	private YNLocosoAPI ynLocosoAPI = YNLocosoAPI.getInstance();

	/**
	 * Current city, first read from MicrolifeApplication in onCreateView and replaced on each
	 * SwitchCityEvent; doGetData and the search extras read these fields, so they must be set
	 * before doGetData runs.
	 */
	private String cityName;
	private String cityId;

	private TextView areaSelectTV;// 地区选择
	private TextView titleTV;// 标题

	private LinearLayout nearbyReMerchantLY;// 推荐商家层
	private RelativeLayout searchLY;// 搜索框

	private MyGridView nearbySortGV;
	private MyGridView nearbyrecommendGV;
	private MyListView nearbyReMerchantLV;
	private NearbySortGridListAdapter nearbySortGridListAdapter;
	private NearbyRecommendGridListAdapter nearbyRecommendGridListAdapter;
	
	/**
	 * Host activity cast in onAttach; clicks from the recommend grid adapter are forwarded to it.
	 */
	private NearbyFragmentListener nearbyFragmentListener;
	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment NearbyFragment.
	 */
	public static NearbyFragment newInstance() {
		NearbyFragment fragment = new NearbyFragment();
		return fragment;
	}

	public NearbyFragment() {
		// Required empty public constructor
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement NearbyFragmentListener, otherwise this cast throws
		// ClassCastException and attaching fails.
		nearbyFragmentListener = (NearbyFragmentListener) activity;
		// Registered here and unregistered in onDetach, so SwitchCityEvent reaches
		// onEventMainThread only while the fragment is attached.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);

		titleTV = ((TextView) view.findViewById(R.id.titleTV));
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("周边");

		cityName = MicrolifeApplication.getInstance().getCurrentCityName();
		areaSelectTV = (TextView) view.findViewById(R.id.areaSelectTV);
		areaSelectTV.setOnClickListener(this);
		// The label shows at most four characters: a six-character city name is cut to its first
		// four, and a name of four or fewer is shown whole; onEventMainThread applies the same
		// rule.
		if (cityName.length()>4) {
			areaSelectTV.setText(cityName.substring(0, 4));
		} else {
			areaSelectTV.setText(cityName);
		}
		cityId = MicrolifeApplication.getInstance().getCurrentCityId();

		nearbySortGV = (MyGridView) view.findViewById(R.id.nearbySortGV);
		nearbySortGV.setSelector(new ColorDrawable(0));// 去除item默认的点击效果
		nearbySortGridListAdapter = new NearbySortGridListAdapter(getActivity());
		nearbySortGV.setAdapter(nearbySortGridListAdapter);

		nearbyrecommendGV = (MyGridView) view
				.findViewById(R.id.nearbyrecommendGV);
		nearbyrecommendGV.setSelector(new ColorDrawable(0));// 去除item默认的点击效果
		nearbyRecommendGridListAdapter = new NearbyRecommendGridListAdapter(
				getActivity(), this);
		nearbyrecommendGV.setAdapter(nearbyRecommendGridListAdapter);

		nearbyReMerchantLY = (LinearLayout) view
				.findViewById(R.id.nearbyReMerchantLY);
		nearbyReMerchantLV = (MyListView) view
				.findViewById(R.id.nearbyReMerchantLV);

		// Runs after every widget and adapter above is in place, because the response callbacks
		// write straight into them.
		doGetData();
		
		return view;
	}

	/**
	 * Fires two independent asynchronous requests whose callbacks may arrive in either order: the
	 * CMS request fills the two grids through showCMSData, and the merchant request fills the
	 * list. Both error listeners are empty, so a failed request leaves the current views
	 * unchanged. Latitude and longitude are turned into strings by concatenating them with an
	 * empty string.
	 */
	private void doGetData() {
		// 请求CMS数据
		ynLocosoAPI.getNearbyCMSData(cityName, new Response.Listener<CMSData>() {

			@Override
			public void onResponse(CMSData response) {
				// 请求成功
				showCMSData(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, "2100", "2200");

		// 请求5000范围内的商家列表
		YNLocosoAPI.getInstance().getCompanyList(
				cityId,
				cityName,
				"",
				1,
				"",
				"",
				"",
				"" + MicrolifeApplication.getInstance().lat,
				"" + MicrolifeApplication.getInstance().lon, "5000", 1, 10,
				"", "", new Response.Listener<SearchResultCompany>() {

					@Override
					public void onResponse(SearchResultCompany response) {
						// The list is touched only when both the response and its data list are
						// non-null.
						if (response != null) {
							final List<CompanyItem> companyItemsNear = response
									.getData();
							if (companyItemsNear != null) {
								Log.d(TAG, "NearbyFragment near: "
										+ companyItemsNear.size());
								// A size of 0 takes the fallback branch below; any other size, for
								// example 3, shows those three merchants directly.
								int number = companyItemsNear.size();
								// 如果距离内没有数据的话，就取得默认的10条商家数据
								if (number == 0) {
									// 取所有的商家推荐
									ynLocosoAPI
											.getHomeRecommendMerchant(
													cityId,
													0,
													10,
													new Response.Listener<RecommendCompany>() {

														@Override
														public void onResponse(
																RecommendCompany response) {
															// The fallback list is shown only when it holds at
															// least one item; otherwise nearbyReMerchantLY keeps
															// its earlier visibility and adapter.
															if (response != null) {
																List<CompanyItem> companyItems = response
																		.getRecommend();

																if (companyItems != null) {
																	Log.d(TAG,
																			"NearbyFragment default: "
																					+ companyItems
																							.size());
																}

																if (companyItems != null
																		&& companyItems
																				.size() > 0) {
																	nearbyReMerchantLY
																			.setVisibility(View.VISIBLE);
																	// The adapter is final so the click listener can
																	// capture it; goCompanyDetail reads the tapped item
																	// back from this same adapter by position.
																	final CompanyListAdapter companyListAdapter = new CompanyListAdapter(
																			getActivity(),
																			companyItems);
																	nearbyReMerchantLV
																			.setAdapter(companyListAdapter);
																	nearbyReMerchantLV
																			.setOnItemClickListener(new AdapterView.OnItemClickListener() {

																				@Override
																				public void onItemClick(
																						AdapterView<?> parent,
																						View view,
																						int position,
																						long id) {
																					goCompanyDetail(
																							companyListAdapter,
																							position);
																				}
																			});
																}

															}

														}
													}, new Response.ErrorListener() {

														@Override
														public void onErrorResponse(
																VolleyError error) {

														}
													});

								} else {
									// Same wiring as the fallback branch, but using the merchants
									// found in range.
									final CompanyListAdapter companyListAdapter = new CompanyListAdapter(
											getActivity(), companyItemsNear);
									nearbyReMerchantLY
											.setVisibility(View.VISIBLE);
									nearbyReMerchantLV
											.setAdapter(companyListAdapter);
									nearbyReMerchantLV
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													goCompanyDetail(
															companyListAdapter,
															position);
												}
											});
								}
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
	 * 跳转商家详情
	 * 
	 * @param companyListAdapter
	 * @param position
	 */
	private void goCompanyDetail(CompanyListAdapter companyListAdapter,
			int position) {
		// Builds the ShopDetailActivity extras from the tapped merchant: Name, Tel and Address go
		// in a Bundle, and the id goes in as the CompanyDetail string extra.
		CompanyItem companyItem = (CompanyItem) companyListAdapter
				.getItem(position);
		Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
		Bundle bd = new Bundle();
		String name = companyItem.getName();
		bd.putString("Name", name);
		// Phones are joined with commas and no trailing comma, so three numbers a, b, c become
		// "a,b,c". If the phone list is null or empty, the single tel value is used instead, and
		// if that is also empty, Tel is an empty string.
		StringBuffer phones = new StringBuffer();
		if (companyItem != null && companyItem.getPhone() != null
				&& companyItem.getPhone().size() > 0) {
			for (int i = 0; i < companyItem.getPhone().size(); i++) {
				if (i == companyItem.getPhone().size() - 1) {
					phones.append(companyItem.getPhone().get(i));

					continue;
				}
				phones.append(companyItem.getPhone().get(i) + ",");

			}
		} else if (companyItem != null
				&& !TextUtils.isEmpty(companyItem.getTel())) {
			phones.append(companyItem.getTel());
		}

		if (phones != null) {
			bd.putString("Tel", phones.toString());
		}
		// String concatenation turns the id into text, so if getId returns 42 the extra is "42".
		String share = companyItem.getId() + "";
		intent.putExtra("CompanyDetail", share);

		bd.putString("Address", companyItem.getAddress());

		// putExtras merges the bundle into the intent alongside CompanyDetail, so the detail
		// screen receives all four keys.
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * Each section is shown only when its list is non-empty; a null response or an empty list
	 * leaves that grid as it was. Click listeners are set again on each call and read the
	 * adapter's current items by position.
	 */
	private void showCMSData(CMSData cmsData) {
		if (cmsData != null) {
			// 排序部分的分类展示
			List<CMSItem> data2100 = cmsData.getData2100();
			if (data2100 != null && data2100.size() > 0) {
				nearbySortGV.setVisibility(View.VISIBLE);
				// 把广告或者类别放到gridview中去
				nearbySortGridListAdapter.setCmsItems(data2100);
				nearbySortGridListAdapter.notifyDataSetChanged();

				// 更新gridview的事件
				nearbySortGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the items just passed to setCmsItems.
						CMSItem cmsItem = nearbySortGridListAdapter
								.getItem(position);

						// 跳转搜索
						Intent intent = new Intent(getActivity(),
								CompanyListActivity.class);
						Bundle bd = new Bundle();
						// The tapped item's name becomes the search key for the company list.
						String sortKey = cmsItem.getName();
						bd.putString("sortKey", sortKey);
						bd.putInt("type", 1);// 周边
						intent.putExtras(bd);
						startActivity(intent);
					}
				});
			}

			// 推荐部分
			List<CMSItem> data2200 = cmsData.getData2200();
			if (data2200 != null && data2200.size() > 0) {
				nearbyrecommendGV.setVisibility(View.VISIBLE);
				// 把广告或者类别放到gridview中去
				nearbyRecommendGridListAdapter.setCmsItems(data2200);
				nearbyRecommendGridListAdapter.notifyDataSetChanged();
				// 更新gridview的事件
				nearbyrecommendGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CMSItem cmsItem = nearbyRecommendGridListAdapter
								.getItem(position);

						// A key other than the three handled below starts nothing.
						String key = cmsItem.getmKey();

						// 根据key值进行判断
						if ("surround_member".equals(key)) {
							// 跳转商家列表，mvip（蓝v会员）
							Intent intent = new Intent(getActivity(),
									CompanyListActivity.class);
							Bundle bd = new Bundle();
							String isvip = "1";
							bd.putString("isvip", isvip);
							bd.putInt("type", 1);// 周边

							intent.putExtras(bd);
							startActivity(intent);
						} else if ("surround_hot".equals(key)) {
							// 热门商铺
							Intent intent = new Intent(getActivity(),
									CompanyListActivity.class);
							Bundle bd = new Bundle();
							String order = "1";
							bd.putString("order", order);
							bd.putInt("type", 1);// 周边

							intent.putExtras(bd);
							startActivity(intent);

						} else if ("surround_today"
								.equals(key)) {
							// 今日最新
							Intent intent = new Intent(getActivity(),
									CompanyListActivity.class);
							Bundle bd = new Bundle();
							String order = "1";
							bd.putString("order", order);
							bd.putInt("type", 1);// 周边

							intent.putExtras(bd);
							startActivity(intent);
						}

					}
				});
			}
		}
	}

	/**
	 * Implements the recommend adapter's listener and hands the item unchanged to the host
	 * activity.
	 */
	@Override
	public void onNearbyRecommendClick(CMSItem cmsItem) {
		// 调用父类接口，activity来响应点击事件
		nearbyFragmentListener.onNearbyCMSItemSearchClick(cmsItem);
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 */
	public interface NearbyFragmentListener {
		public void onNearbyCMSItemSearchClick(CMSItem item);
	}

	/**
	 * Called by greenrobot EventBus on the main thread for each SwitchCityEvent, including the one
	 * this fragment posts from onActivityResult. It updates only these fields and the label, not
	 * the city stored in MicrolifeApplication, and then refetches all data for the new city.
	 */
	public void onEventMainThread(SwitchCityEvent event) {
		cityName = event.getCityName();
		cityId = event.getCityId();
		if (cityName.length()>4) {
			areaSelectTV.setText(cityName.substring(0, 4));
		} else {
			areaSelectTV.setText(cityName);
		}
		

		doGetData();
	}

	@Override
	public void onClick(View v) {
		Bundle bd = new Bundle();

		// Each tap builds a new Bundle; only the search case uses it.
		switch (v.getId()) {
		case R.id.searchLY:
			Intent intent = new Intent(getActivity(), QuerysPage.class);
			bd.putString("show", "edit");
			bd.putString("city", cityName);
			bd.putString("cityId", cityId);
			intent.putExtras(bd);
			startActivity(intent);
			break;
		case R.id.areaSelectTV:
			// 跳转到地区选择界面，修改当前城市
			Intent intent2 = new Intent(getActivity(), CityListActivity.class);
			intent2.putExtra("from", 0);
			// Request code 50 is the value onActivityResult matches to read the chosen city.
			startActivityForResult(intent2, 50);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled city picker leaves the city unchanged; on
		// success the extras are expected to carry cityName and cityId.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bd = data.getExtras();
			switch (requestCode) {
			case 50:

				// These locals shadow the fields; the fields change only when the posted event
				// reaches onEventMainThread.
				String cityName = bd.getString("cityName");
				String cityId = bd.getString("cityId");

				MicrolifeApplication.getInstance().setCurrentCityName(cityName);
				MicrolifeApplication.getInstance().setCurrentCityId(cityId);
				// Posting instead of refreshing directly lets every registered SwitchCityEvent
				// subscriber, this fragment included, refetch for the new city.
				EventBus.getDefault().post(
						new SwitchCityEvent(cityName, cityId));
				break;

			default:
				break;
			}
		}
	}

}
