/*
 * Shows up to three businesses near a given shop, with four tab buttons that each run a different
 * nearby search. init binds the child views, sets the title and isRecommend from whether the shop
 * has coordinates, and starts the first search. getData records the chosen parameters in
 * selectedInfo and builds an HttpSearchAction centred on the shop, or else on the device location.
 * It hands the action to NearSearchViewController, whose callback drops the shop itself, keeps
 * three results and has setData inflate one row per item through initItem. showProgress,
 * showNoData and hideProgress switch between the tips area and the item list.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.food.util.AnimationUtil;
import com.garvinex.locoso.revise.android.ui.search.location.NearSearchViewController;
import com.garvinex.locoso.revise.android.ui.search.model.HttpSearchAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the four tabs and the "more" button itself, and opens ShopDetailActivity for
 * a row through either its own row listeners or onItemClick.
 */
public class NearShopView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	TextView tv1, tv2, tv3, tv4, tv_tips;
	LinearLayout tipsLayout, contentLayout, itemLayout;
	ProgressBar progressBar;
	private List<BeanSearchCompanyListItem> foodList,hotelList,couponList,ticketList;
	/**
	 * Performs the search request; it is created only in the two-argument constructor, which
	 * getData relies on.
	 */
	private NearSearchViewController controller;
	BeanCompanyDetailInfo beanCompanyDetailInfo;
	/**
	 * Holds the parameters of the most recent getData call so that the "more" button can pass the
	 * same selection on to NearSearchActivity.
	 */
	SelectedInfo selectedInfo;
	String fid = "",fname="",status="1";
	/**
	 * True when the shop has no usable coordinates, so the list shows recommended businesses
	 * instead of nearby ones; it is passed on through the "more" button.
	 */
	boolean isRecommend = false;

	public NearShopView(Context context) {
		super(context);
	}

	public NearShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with attachToRoot true, so the layout's children become children of this view
		// and the findViewById calls in init can find them.
		LayoutInflater.from(context).inflate(R.layout.nearshopview, this, true);
		controller = new NearSearchViewController();
	}

	/**
	 * Must run before any click or search, because it binds every view field and creates
	 * selectedInfo, which getData writes to.
	 */
	public void init(BeanCompanyDetailInfo beanCompanyDetailInfo) {

		this.beanCompanyDetailInfo = beanCompanyDetailInfo;
		tv1 = (TextView) findViewById(R.id.button1);
		tv2 = (TextView) findViewById(R.id.button2);
		tv3 = (TextView) findViewById(R.id.button3);
		tv4 = (TextView) findViewById(R.id.button4);
		// Starts with the first tab highlighted, which matches the initial getData call below
		// using the same arguments as button1.
		tv1.setBackgroundResource(R.drawable.shop_detail_shopnearitem);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_tips.setPadding(10, 25, 10, 25);
		tipsLayout = (LinearLayout) findViewById(R.id.tipsLayout);
		itemLayout = (LinearLayout) findViewById(R.id.itemlayout);
		// A coordinate counts as valid only when both latitude and longitude are greater than 1,
		// so zero or unset values choose the recommend title and mode.
		if(beanCompanyDetailInfo.getgLat()>1&&beanCompanyDetailInfo.getgLng()>1){
			((TextView) findViewById(R.id.tv_title)).setText("商家附近");
			isRecommend=false;
		}else{
			isRecommend=true;
			((TextView) findViewById(R.id.tv_title)).setText("推荐商家");
		}
		// Created before the getData call below, which would fail on a null selectedInfo.
		selectedInfo=new SelectedInfo();
		findViewById(R.id.showmore_btn).setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		
		LogUtil.v("shop lat", beanCompanyDetailInfo.getgLat()+"");
		LogUtil.v("shop lng", beanCompanyDetailInfo.getgLng()+"");
		// Loads the same query as the first tab: no category, status "1".
		getData("", "", "", "1", "");
	}

	@Override
	public void onClick(View v) {
		// Each tab highlights itself through switchButton, hides its own separator line (which
		// switchButton has just made visible again), and reruns getData. The argument order is
		// fid, fname, categoryName, status, categoryId.
		switch (v.getId()) {
		case R.id.button1:
			switchButton(tv1);
			findViewById(R.id.line1).setVisibility(View.GONE);
			getData("", "", "", "1", "");
			break;
		case R.id.button2:
			switchButton(tv2);
			findViewById(R.id.line2).setVisibility(View.GONE);
				getData("1", "美食", "", "0", "");
			break;
		case R.id.button3:
			switchButton(tv3);
			findViewById(R.id.line3).setVisibility(View.GONE);
				getData("8", "酒店", "", "0", "");
			break;
		case R.id.button4:
			switchButton(tv4);
			findViewById(R.id.line4).setVisibility(View.GONE);
				getData("2", "娱乐", "门票", "0", "64");
			break;
			
		// Opens the full search screen with the current selection; the extras are built from
		// selectedInfo, so they follow the last tab that was chosen.
		case R.id.showmore_btn://更多
			Intent intent = new Intent(getContext(), NearSearchActivity.class);
			Bundle bundle = new Bundle();
			// categoryId takes priority over fid as the "categoryId" extra; for example, the
			// fourth tab sends "64", the second sends "1", and the first sends neither.
			if(!TextUtils.isEmpty(selectedInfo.getCategoryId())){
				bundle.putString("categoryId", selectedInfo.getCategoryId());
			}else if (!TextUtils.isEmpty(selectedInfo.getFid())) {
				bundle.putString("categoryId", selectedInfo.getFid());
			}
			bundle.putBoolean("isrecommend", isRecommend);
			if(!TextUtils.isEmpty(selectedInfo.getStatus())){
				bundle.putString("status", selectedInfo.getStatus());
			}
			// The extra title is added only when status is "1", which from this view happens only
			// for the first tab.
			if(!TextUtils.isEmpty(selectedInfo.getStatus())){
				if(selectedInfo.getStatus().equals("1")){
					bundle.putString("title", "优惠");
				}
			}
			bundle.putBoolean("nearbyshop", true);
			bundle.putSerializable("beanCompanyDetailInfo", beanCompanyDetailInfo);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears itemLayout first, so each search result replaces the rows of the previous one instead
	 * of being added after them.
	 */
	private void setData(List<BeanSearchCompanyListItem> list) {
		itemLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final BeanSearchCompanyListItem bean = list.get(i);
			// The index and size are passed so that initItem can hide the separator under the last
			// row.
			final View v = initItem(bean, i, list.size());
			// The bean is captured per row, so each click opens the detail screen for its own
			// item. City name and area code come from the shown shop, not from the item.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(getContext(), ShopDetailActivity.class);
					intent.putExtra("CompanyDetail", bean.getId());
					intent.putExtra("Tel", bean.getTel());
					intent.putExtra("Address", bean.getAddress());
					intent.putExtra("Name", bean.getName());
					intent.putExtra("Intro", bean.getIntro());
					intent.putExtra("Lat", bean.getbLat());
					intent.putExtra("Lng", bean.getbLng());
					if(!TextUtils.isEmpty(beanCompanyDetailInfo.getCityName())){
						intent.putExtra("cityName", beanCompanyDetailInfo.getCityName());
					}
					if(!TextUtils.isEmpty(beanCompanyDetailInfo.getCity())){
						intent.putExtra("areaCode", beanCompanyDetailInfo.getCity());
					}
					getContext().startActivity(intent);
				}
			});
			itemLayout.addView(v);

		}

	}

	/**
	 * Builds one row view and sets which distance text is shown and whether tapping the distance
	 * area swaps between the two.
	 */
	private View initItem(final BeanSearchCompanyListItem bean, int position, int size) {
		final ViewHolder holder = new ViewHolder();
		// Inflated with a null parent; setData adds the row to itemLayout afterwards.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.nearshopview_item, null);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.shopName);
		holder.groupRecord = (ImageView) convertView.findViewById(R.id.groupRecord);
		holder.groupbuyImageView = (ImageView) convertView.findViewById(R.id.groupbuyImage);
		holder.couponImageView = (ImageView) convertView.findViewById(R.id.couponImage);
		holder.vipImageView = (ImageView) convertView.findViewById(R.id.vipImage);
		holder.hotelImageView = (ImageView) convertView.findViewById(R.id.hotelImage);
		holder.RatingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
		holder.ratingBar_noscore = (RatingBar) convertView.findViewById(R.id.ratingbar_noscore);
		holder.starTextView = (TextView) convertView.findViewById(R.id.tv_pingfen);
		holder.tvFromMe = (TextView) convertView.findViewById(R.id.tv_fromMe);
		holder.tvFromShop = (TextView) convertView.findViewById(R.id.tv_fromShop);
		holder.line = (TextView) convertView.findViewById(R.id.line);
		holder.ticketImageView = (ImageView) convertView.findViewById(R.id.ticketImage);
		
		holder.btnChange = (ImageButton) convertView.findViewById(R.id.change);
		holder.changeLayout = (LinearLayout) convertView.findViewById(R.id.changeLayout);
		holder.changeView = convertView.findViewById(R.id.changeView);
		convertView.setTag(holder);
		holder.tvTitle.setText(bean.getName());
		
		// Uses the same "both greater than 1" rule for the device location as for the shop
		// location.
		boolean mylocationError = !(MicrolifeApplication.getInstance().lat > 1
				&& MicrolifeApplication.getInstance().lon > 1);
		// Both distance texts are always filled in, and the visibility settings below decide which
		// one the user sees.
		holder.tvFromMe.setText("距离当前:"+bean.getDistanceStr(MicrolifeApplication.getInstance().lat, MicrolifeApplication.getInstance().lon));
		holder.tvFromShop.setText("距离商家:"+bean.getDistanceStr(beanCompanyDetailInfo.getgLat(), beanCompanyDetailInfo.getgLng()));
		boolean shoplocationError = !(beanCompanyDetailInfo.getgLat() > 1
				&& beanCompanyDetailInfo.getgLng() > 1);
		// Clickable stays true only when both locations are valid and the two distance strings are
		// both "0m" or both not "0m". For example, shop distance "0m" with my distance "120m"
		// shows the "from me" text and locks the toggle.
		boolean clickable = false;
		if(!shoplocationError&&!mylocationError){
			holder.tvFromMe.setVisibility(View.GONE);
			holder.tvFromShop.setVisibility(View.VISIBLE);
			holder.btnChange.setVisibility(View.VISIBLE);
			holder.btnChange.setImageResource(R.drawable.fromshop);
			String tempShopDistance = bean.getDistanceStr(beanCompanyDetailInfo.getgLat(),
					beanCompanyDetailInfo.getgLng());
			String tempMyDistance = bean.getDistanceStr(MicrolifeApplication.getInstance().lat,
					MicrolifeApplication.getInstance().lon);
			clickable =true;
			if(!tempMyDistance.equals("0m")&&tempShopDistance.equals("0m")){
				holder.tvFromMe.setVisibility(View.VISIBLE);
				holder.tvFromShop.setVisibility(View.GONE);
				holder.btnChange.setImageResource(R.drawable.fromme);
				clickable =false;
			}
			if(!tempShopDistance.equals("0m")&&tempMyDistance.equals("0m")){
				holder.tvFromMe.setVisibility(View.GONE);
				holder.tvFromShop.setVisibility(View.VISIBLE);
				holder.btnChange.setImageResource(R.drawable.fromshop);
				clickable =false;
			}
		}
		// Without a device location only the distance from the shop can be shown, so the toggle is
		// locked to it.
		if(mylocationError&&!shoplocationError){
			holder.tvFromMe.setVisibility(View.GONE);
			holder.tvFromShop.setVisibility(View.VISIBLE);
			holder.btnChange.setImageResource(R.drawable.fromshop);
			clickable =false;
		}
		if(shoplocationError&&!mylocationError){
			holder.tvFromShop.setVisibility(View.GONE);
			holder.tvFromMe.setVisibility(View.VISIBLE);
			holder.btnChange.setImageResource(R.drawable.fromme);
			clickable =false;
		}
		// With neither location, the whole distance area is hidden.
		if(shoplocationError&&mylocationError){
			holder.tvFromMe.setVisibility(View.GONE);
			holder.tvFromShop.setVisibility(View.GONE);
			holder.changeLayout.setVisibility(View.GONE);
			clickable =false;
		}
		// The clickable flag is stored as a tag so that the listeners below read the value
		// computed for this particular row.
		holder.changeLayout.setTag(clickable);
		holder.changeView.setTag(clickable);
		// Toggles the distance text. It fades out the visible one, and when the delayed runnable
		// runs it hides it fully, fades the other one in and swaps the button icon.
		holder.changeView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if((Boolean)v.getTag()){
				if (holder.tvFromMe.getVisibility() == View.VISIBLE) {
					hideViewWithAnimation(holder.tvFromMe, new Runnable() {
						
						@Override
						public void run() {
							holder.tvFromMe.setVisibility(View.GONE);
							showViewWithAnimation(holder.tvFromShop);
							holder.btnChange.setImageResource(R.drawable.fromshop);
						}
					});
				} else {
					hideViewWithAnimation(holder.tvFromShop, new Runnable() {
						
						@Override
						public void run() {
							holder.tvFromShop.setVisibility(View.GONE);
							showViewWithAnimation(holder.tvFromMe);
							holder.btnChange.setImageResource(R.drawable.fromme);
						}
					});
				}
				}
			}
		});
		// Same toggle as on changeView, so tapping anywhere in the surrounding layout behaves the
		// same way.
		holder.changeLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if((Boolean)v.getTag()){
				if (holder.tvFromMe.getVisibility() == View.VISIBLE) {
					hideViewWithAnimation(holder.tvFromMe, new Runnable() {
						
						@Override
						public void run() {
							holder.tvFromMe.setVisibility(View.GONE);
							showViewWithAnimation(holder.tvFromShop);
							holder.btnChange.setImageResource(R.drawable.fromshop);
						}
					});
				} else {
					hideViewWithAnimation(holder.tvFromShop, new Runnable() {
						
						@Override
						public void run() {
							holder.tvFromShop.setVisibility(View.GONE);
							showViewWithAnimation(holder.tvFromMe);
							holder.btnChange.setImageResource(R.drawable.fromme);
						}
					});
				}
				}
			}
		});

		if (bean.getIsCoupon() == 1) {
			holder.couponImageView.setVisibility(View.VISIBLE);
		} else {
			holder.couponImageView.setVisibility(View.GONE);
		}
		if (bean.isHasHotel()) {
			holder.hotelImageView.setVisibility(View.VISIBLE);
		} else {
			holder.hotelImageView.setVisibility(View.GONE);
		}
		holder.RatingBar.setVisibility(View.VISIBLE);
		// Float.valueOf throws NumberFormatException if the grade is not numeric, and a null grade
		// would also fail here.
		holder.RatingBar.setRating(Float.valueOf(bean.getGrade()));
		// Both "0" and "0.0" count as unrated and switch to the no-score bar; a grade such as
		// "3.5" shows the rating bar and the text "3.5".
		if (!bean.getGrade().equals("0") && !bean.getGrade().equals("0.0")) {
			holder.RatingBar.setVisibility(View.VISIBLE);
			holder.ratingBar_noscore.setVisibility(View.GONE);
			holder.starTextView.setVisibility(View.VISIBLE);
			holder.starTextView.setText("" + bean.getGrade());
		} else {
			holder.ratingBar_noscore.setVisibility(View.VISIBLE);
			holder.RatingBar.setVisibility(View.GONE);
			holder.starTextView.setVisibility(View.GONE);
		}

		if (bean.isTuangou()) {
			holder.groupbuyImageView.setVisibility(View.VISIBLE);
		} else {
			holder.groupbuyImageView.setVisibility(View.GONE);
		}
		if (bean.getIs_recd() == 1) {
			holder.groupRecord.setVisibility(View.VISIBLE);
		} else {
			holder.groupRecord.setVisibility(View.GONE);
		}
		// The ticket icon appears only when coupon_types is exactly "4".
		if(!TextUtils.isEmpty(bean.getCoupon_types())&&bean.getCoupon_types().equals("4")){
			holder.ticketImageView.setVisibility(View.VISIBLE);
		}else{
			holder.ticketImageView.setVisibility(View.GONE);
		}
		if (bean.getVip() == 1) {
			holder.vipImageView.setVisibility(View.VISIBLE);
		} else {
			holder.vipImageView.setVisibility(View.GONE);
		}
		// No else branch is needed, because each row is freshly inflated with its default
		// separator visibility.
		if (position == (size - 1)) {
			holder.line.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * The view becomes INVISIBLE at once, so it keeps its space while fading. The runnable runs
	 * after 400 ms, before the 500 ms fade ends. The Handler is bound to the calling thread, which
	 * here is the UI thread of the click.
	 */
	private void hideViewWithAnimation(View view,Runnable runnable){
		view.startAnimation(AnimationUtil.disappearInTime(500));
		view.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(runnable, 400);
	}
	
	private void showViewWithAnimation(View view){
		view.startAnimation(AnimationUtil.appearInTime(500));
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Parameters are stored in selectedInfo before the request, so the "more" button reflects this
	 * selection even if the search fails or finds no location.
	 */
	private void getData(String fid,String fname,String categoryName,String status,String categoryId) {
		// The progress state is shown first, so the early return through showNoData replaces it
		// instead of leaving the spinner on screen.
		showProgress();
		selectedInfo.setCategoryName(categoryName);
		selectedInfo.setFid(fid);
		selectedInfo.setFname(fname);
		selectedInfo.setStatus(status);
		selectedInfo.setCategoryId(categoryId);
		HttpSearchAction httpSearchAction =new HttpSearchAction();
		httpSearchAction.setCategory(categoryName);
		httpSearchAction.setCateId(fid);
		// Always requests the first page, because this view shows only a short preview.
		httpSearchAction.setCurrentPage(1);
		// The shop's own coordinates and city are preferred. The device location is used only when
		// the shop has none, and with neither, no request is made.
		if(beanCompanyDetailInfo.getgLat()>1&&beanCompanyDetailInfo.getgLng()>1){
			httpSearchAction.setLat(Double.toString(beanCompanyDetailInfo.getgLat()));
			httpSearchAction.setLng(Double.toString(beanCompanyDetailInfo.getgLng()));
			httpSearchAction.setCity(beanCompanyDetailInfo.getCityName());
			httpSearchAction.setCatyComd(beanCompanyDetailInfo.getCity());
		}else if(MicrolifeApplication.getInstance().lat>1&&MicrolifeApplication.getInstance().lon>1){
			httpSearchAction.setLat(Double.toString(MicrolifeApplication.getInstance().lat));
			httpSearchAction.setLng(Double.toString(MicrolifeApplication.getInstance().lon));
			httpSearchAction.setCity(MicrolifeApplication.getInstance().localCityName);
			httpSearchAction.setCatyComd(MicrolifeApplication.getInstance().getAreaCode());
		}else{
			showNoData();
			return;
		}
		httpSearchAction.setRadius(0);
		httpSearchAction.setOrder("2");
		// Four items are requested; after the shop itself is removed and the list is cut to three,
		// at most three rows are shown.
		httpSearchAction.setEachSize("4");//每页的个数
		httpSearchAction.setFname(fname);
		httpSearchAction.setStatus(status);
		httpSearchAction.setSearchKey("");
		controller.getSearchResultData(
				httpSearchAction, this.getContext(),
				new NearSearchViewController.OnNearSearchDataResultListener() {
					@Override
					public void getDataSuccess(
							List<BeanSearchCompanyListItem> list, Object tag) {

						// A null or empty list is treated the same as an error.
						if (list != null && list.size() > 0) {
							hideProgress();
							List<BeanSearchCompanyListItem> showList=new ArrayList<BeanSearchCompanyListItem>();
							for (BeanSearchCompanyListItem beanSearchCompanyListItem : list) {
								// Removes the shop being viewed by id, so it never appears in its
								// own nearby list.
								if(!beanSearchCompanyListItem.getId().equals(beanCompanyDetailInfo.getId())){
									showList.add(beanSearchCompanyListItem);
								}
							}
							// subList returns a view of the first three items; the full list is
							// not kept anywhere else, so setData sees only those three.
							if(showList.size()>3){
								showList = showList.subList(0, 3);
							}
							// If the shop itself was the only result, nothing is left to show, so
							// the no-data tips appear instead.
							if(showList.size()>0){
							setData(showList);
							}else{
								showNoData();
							}
						} else {
							showNoData();
						}
					}

					@Override
					public void getDataError() {
						showNoData();
					}
				});
	}

	/**
	 * Removes any old rows and shows the tips text without the spinner.
	 */
	private void showNoData() {
		itemLayout.removeAllViews();
		itemLayout.setVisibility(View.GONE);
		tipsLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tv_tips.setText("请查看其他选项");
	}

	/**
	 * Hides the list and shows the spinner with the loading text until a result arrives.
	 */
	private void showProgress() {
		itemLayout.setVisibility(View.GONE);
		tipsLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		tv_tips.setText("正在加载,请稍候...");
	}

	/**
	 * Does not reset the progress bar, because it sits inside tipsLayout, which is hidden here.
	 */
	private void hideProgress() {
		itemLayout.setVisibility(View.VISIBLE);
		tipsLayout.setVisibility(View.GONE);
	}

	/**
	 * Clears all four tab backgrounds and shows all separator lines, then highlights only the
	 * given tab; the caller hides that tab's line afterwards.
	 */
	private void switchButton(TextView tv) {
		tv1.setBackgroundDrawable(null);
		tv2.setBackgroundDrawable(null);
		tv3.setBackgroundDrawable(null);
		tv4.setBackgroundDrawable(null);
		findViewById(R.id.line1).setVisibility(View.VISIBLE);
		findViewById(R.id.line2).setVisibility(View.VISIBLE);
		findViewById(R.id.line3).setVisibility(View.VISIBLE);
		findViewById(R.id.line4).setVisibility(View.VISIBLE);
		tv.setBackgroundResource(R.drawable.shop_detail_shopnearitem);
	}

	/**
	 * Holds the views of one row. It is set as the row's tag and captured by the distance toggle
	 * listeners of that row.
	 */
	class ViewHolder {
		public TextView tvTitle;
		public TextView tvFromMe;
		public TextView tvFromShop;
		public ImageView couponImageView;
		public ImageView vipImageView;
		public ImageView hotelImageView;
		public ImageView groupRecord;
		public ImageView groupbuyImageView;
		public ImageView ticketImageView;
		public RatingBar RatingBar;
		public RatingBar ratingBar_noscore;
		public TextView starTextView;
		public TextView line;
		public ImageButton btnChange;
		public LinearLayout changeLayout;
		public View changeView;
	}

	/**
	 * Plain holder for the five values of the most recent getData call; none of the fields are
	 * checked, so any of them may be empty.
	 */
	class SelectedInfo {
		String categoryName, categoryId,fid,fname,status;

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}

		public String getCategoryId() {
			return categoryId;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getFname() {
			return fname;
		}

		public void setFname(String fname) {
			this.fname = fname;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		
	}

	/**
	 * Expects an AdapterView whose items are BeanSearchCompanyListItem and opens the detail screen
	 * with the same extras as the row clicks built in setData.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int index,
			long arg3) {
		BeanSearchCompanyListItem bean = (BeanSearchCompanyListItem) adapterView
				.getItemAtPosition(index);
		Intent intent = new Intent(getContext(), ShopDetailActivity.class);
		intent.putExtra("CompanyDetail", bean.getId());
		intent.putExtra("Tel", bean.getTel());
		intent.putExtra("Address", bean.getAddress());
		intent.putExtra("Name", bean.getName());
		intent.putExtra("Intro", bean.getIntro());
		intent.putExtra("Lat", bean.getbLat());
		intent.putExtra("Lng", bean.getbLng());
		if(!TextUtils.isEmpty(beanCompanyDetailInfo.getCityName())){
			intent.putExtra("cityName", beanCompanyDetailInfo.getCityName());
		}
		if(!TextUtils.isEmpty(beanCompanyDetailInfo.getCity())){
			intent.putExtra("areaCode", beanCompanyDetailInfo.getCity());
		}
		getContext().startActivity(intent);
	}
}
