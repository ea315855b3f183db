/*
 * Shows the user's followed companies and recommended companies as two pages of a ViewPager, with
 * a category filter for each page. onCreate builds the views and the tab pages, then asks
 * AttentionController for data; its listener fills attentionList, recommendList and attentionMap
 * and hands them to TabView1 and TabView2. Follow and unfollow events, from the tab callbacks or
 * from a detail screen through onActivityResult, change attentionList and attentionMap. Each event
 * then refilters page 0 by choosedCategory1 and pushes the map to TabView2. The filter popup and
 * FilterView only change the chosen category strings and then refilter the matching list.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.AttentionModuleDataBean;
import com.garvinex.locoso.revise.android.bin.HomeData;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.json.HomeDataJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.FilterView;
import com.garvinex.locoso.revise.android.ui.search.model.ScreenInfo;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AttentionMainActivity2 extends BaseActivity {
	/**
	 * Index of the page on screen; starts at 0 and is set in onPageSelected. The filter button and
	 * the popup read it to decide which list to filter, and the indicator animation starts from
	 * it.
	 */
	int currIndex;
	AttentionController attentionController;
	private TabView1 tabV1 = null;  //已关注数据
	private TabView2 tabV2 = null;  //未关注数据
	private TabView3 tabV3 = null;
	
	List<AttentionCompanyDatasBean> attentionList;  //已关注数据
	List<AttentionCompanyDatasBean> recommendList;    //未关注数据
	
	List<Model> moduleList;
	
	/**
	 * Presence of a company id as a key means followed; every value put is true. The same map
	 * object is passed to TabView2 after each change.
	 */
	private HashMap<String,Boolean>attentionMap;  //判断该数据是否被关注，key为id
	
	/**
	 * Number of slots the screen width is split into for the tab indicator, e.g. a 1080 px screen
	 * gives 540 px per tab.
	 */
	public int SIZE_VPAGE = 2;
	private PopupWindow popupWindow = null;  //筛选pop
	private MyListAdapter mlAdapter = null;
	/**
	 * Entries of the top filter popup; the clicked position indexes this array to get the
	 * category.
	 */
	private String[] arrPop = new String[]{"全部","美食","娱乐","丽人","结婚","亲子","酒店","爱车","生活","购物","运动","其他"};
	/**
	 * Categories offered by FilterView for the recommended page; tab2_index marks the preselected
	 * entry.
	 */
	private String[] filterType = new String[]{"全部","丽人","结婚","亲子","爱车","生活","运动","其他"};
	/**
	 * "全部" or an empty string makes filterView return the list unfiltered.
	 */
	String choosedCategory1 = "全部";
	String choosedCategory2 = "全部";
	int tab2_index;  //剔除分类,记录上次选择的位置
	
	// UI控件
	private TextView backTV, titleTV;
	TextView btnFilter;
	ImageView ivTab;
	TextView tv1,tv2,tv3;
	ViewPager vPager;
	TextView tipText; //顶部提示图
	private List<View> viewList;
	ViewPagerAdapter viewPagerAdapter;
	
	AttentionController.AttentionResultListener attentionResultListener = new AttentionController.AttentionResultListener() {
		
		@Override
		public void onSuccess(AttAllBean attAllBean) {
			hideProgressDialog();
			attentionList = attAllBean.getlAttCompanyAtt();
			recommendList = attAllBean.getlAttCompanyRec();
			moduleList = attAllBean.getlAttModuleAtt();
			// Each followed id is marked in the map and added to the local store only when absent,
			// so repeated loads add no duplicates there.
			for(AttentionCompanyDatasBean bean:attentionList){
				attentionMap.put(bean.getId(), true);
				if(!GetLocalAttedCoDatas.getLocalAttedCoDatas().contains(bean.getId())){
					GetLocalAttedCoDatas.addAttCo(bean.getId());
				}
			}
			// Both pages get the full lists here; any category chosen before this load is not
			// applied until the next filter action.
			tabV1.setData(attentionList);
			tabV2.setData(recommendList);
			tabV2.setAttentionMap(attentionMap);
		}
		
		@Override
		public void onError() {
			showMyToast("获取数据失败");
			hideProgressDialog();
		}
	};
	/**
	 * Binds header, tabs, pager and filter button; must run before getChildViews, which uses
	 * tipText and vPager.
	 */
	private void initLayoutView() {
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("我的关注");
		tipText = (TextView) findViewById(R.id.attention_main_tv_tips);
		tv1 = (TextView) findViewById(R.id.text1);
		tv2 = (TextView) findViewById(R.id.text2);
		tv3 = (TextView) findViewById(R.id.text3);
		tv1.setOnClickListener(tabClickListener);
		tv2.setOnClickListener(tabClickListener);
		tv3.setOnClickListener(tabClickListener);
		vPager = (ViewPager) findViewById(R.id.attention_main_vp);
		vPager.setOnPageChangeListener(changeListener);
		btnFilter = (TextView)findViewById(R.id.btnright);
		btnFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 2 has no filter, so only pages 0 and 1 open the popup.
				if(currIndex == 2){
					Toast.makeText(AttentionMainActivity2.this, "应用关注不提供筛选功能哦", Toast.LENGTH_SHORT).show();
				}else{
					showPopView(v);
				}
			}
		});
	}
	/**
	 * Opens the category picker at the bottom of the root layout. A pick stores the category and
	 * its index, refilters recommendList and marks btn5 as the selected head button labelled with
	 * that category.
	 */
	public void showFilterView(){
		FilterView filterView = new FilterView(AttentionMainActivity2.this, filterType, "选择分类",tab2_index);
		filterView.setListener(new FilterView.PopViewItemClickResultListener() {
			@Override
			public void popViewItemClickResultListener(ScreenInfo screenInfo) {
				btnFilter.setText(screenInfo.getCategory());
				choosedCategory2 = screenInfo.getCategory();
				tab2_index = screenInfo.getIndex();
				tabV2.setData(filterView(recommendList, 1));
				tabV2.buttonClick(tabV2.btn5);
				tabV2.btn5.setText(screenInfo.getCategory());
			}
		});
		filterView.showAtLocation((View) findViewById(R.id.attention_main), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Builds both pages around the shared attentionMap; the order of adds fixes page 0 as followed
	 * and page 1 as recommended.
	 */
	private void getChildViews() {
		tabV1 = new TabView1(this, tipText,doCancelAttentionResultListener);
		tabV2 = new TabView2(this, attentionMap,doAttentionResultListener);
		viewList = new ArrayList<View>();
		viewList.add(tabV1.getView());
		viewList.add(tabV2.getView());
		viewPagerAdapter = new ViewPagerAdapter(viewList);
		vPager.setAdapter(viewPagerAdapter);
	}
	/**
	 * 点击店铺
	 */
	TabView2.DoAttentionResultListener doAttentionResultListener = new TabView2.DoAttentionResultListener() {
		@Override
		public void AttentionSuccess(AttentionCompanyDatasBean bean) {
			// A new follow goes to the front so it shows first, and page 0 is redrawn through the
			// current category filter.
			attentionList.add(0,bean);
			tabV1.setData(filterView(attentionList,0));
			attentionMap.put(bean.getId(), true);
			tabV2.setAttentionMap(attentionMap);
		}
		@Override
		public void headClick(String category) {
			// "更多" opens the full category picker; any other head category filters at once and
			// resets btn5 back to "更多".
			if(category.equals("更多")){
				showFilterView();
			}else {
				btnFilter.setText(category);
				choosedCategory2 = category;
				tabV2.setData(filterView(recommendList, 1));
				tabV2.btn5.setText("更多");
			}
		}

	};
	/**
	 * 点击取消关注
	 */
	TabView1.DoCancelAttentionResultListener doCancelAttentionResultListener = new TabView1.DoCancelAttentionResultListener() {
		@Override
		public void CancelSuccess(AttentionCompanyDatasBean bean) {
			// Lookup and removal use the bean's equals; a bean not in the list leaves it
			// unchanged.
			if(attentionList.contains(bean)){
				attentionList.remove(bean);
			}
			if(attentionMap.containsKey(bean.getId())){
				attentionMap.remove(bean.getId());
			}
			tabV2.setAttentionMap(attentionMap); //tabV2数据未动，修改attentionMap
			tabV1.setData(filterView(attentionList, 0));
		}
	};
	
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		// Pixel width of one tab slot, computed once when this listener is created;
		// initScrollWidth gives the indicator the same width.
		int one = (int) (Screen.getScreenWidth() / SIZE_VPAGE);

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			initTabColor(index);
			// Moves from the old slot offset to the new one, e.g. with one = 540 going from page 0
			// to 1 translates from 0 to 540. currIndex must be updated after this line because the
			// start offset uses the old value.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			currIndex = index;
			// Keeps the indicator at its end position after the 300 ms animation instead of
			// snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivTab.startAnimation(animation);
			if(index == 0 ){ //关注
				btnFilter.setVisibility(View.VISIBLE);
				// Restores the button label to the category last chosen for this page.
				btnFilter.setText(choosedCategory1);
			}else if(index == 1){ //发现,发现的筛选列表使用别的
				btnFilter.setVisibility(View.GONE);
				btnFilter.setText(choosedCategory2);
			}else{
				btnFilter.setVisibility(View.GONE);
			}
		}
	};
	
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text1:
				vPager.setCurrentItem(0);
				break;
			case R.id.text2:
				vPager.setCurrentItem(1);
				break;
			case R.id.text3:
				vPager.setCurrentItem(2);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Sizes the indicator to one tab slot so it lines up with the offsets used in onPageSelected.
	 */
	private void initScrollWidth() {
		ivTab = (ImageView) findViewById(R.id.attention_main_iv);
		ViewGroup.LayoutParams lp = ivTab.getLayoutParams();
		lp.width = (int) (Screen.getScreenWidth()) / SIZE_VPAGE;
		ivTab.setLayoutParams(lp);
	}

	
	/**
	 * Serves prebuilt page views; instantiateItem adds the view and returns it as the page key, so
	 * isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		List<View> viewLists;

		public ViewPagerAdapter(List<View> lists) {
			viewLists = lists;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(viewLists.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(viewLists.get(position));
			return viewLists.get(position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the image loader tied to this activity when it is torn down.
		ImageloadMgr.from(this).destoryLoader();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_main_layout);
		
		attentionController = new AttentionController();
		attentionController.setResultListener(attentionResultListener);
		attentionMap = new HashMap<String, Boolean>();
		initLayoutView();
		getChildViews();
		initScrollWidth(); // 根据屏幕宽度和一页数目来设置动画横坐标
		
		// 网络操作
		showProgressDialog();
		setProgressDialogCancelable(true);
		// Called last because onSuccess writes into tabV1, tabV2 and attentionMap, which must
		// exist by then.
		attentionController.getData();
	}

	/**
	 * 点击类别筛选店铺
	 * @param list 待筛选的店铺列表
	 * @param tab 0 使用已关注的分类，1 使用未关注的分类
	 */
	private List<AttentionCompanyDatasBean> filterView(List<AttentionCompanyDatasBean> list, int tab) {
		// Returns the given list itself for "全部" or an empty category; otherwise a new list of
		// exact category matches. A tab value other than 0 or 1 leaves the category empty, so the
		// list comes back unfiltered. A null list with a real category gives null. Example:
		// category "丽人" over three beans where one is 丽人 gives a one-element list.
		List<AttentionCompanyDatasBean> result = null;
		String category = "";
		if (tab == 0) {
			category = choosedCategory1;
		} else if (tab == 1){
			category = choosedCategory2;
		}
		if("全部".equals(category) || "".equals(category)){
			result = list;
		}else{
			if(list != null){
				result = new ArrayList<AttentionCompanyDatasBean>();
				for(AttentionCompanyDatasBean b : list){
					if(b.getCategorieName().equals(category)){
						result.add(b);
					}
				}
			}
		}
		return result;
	}
	

	/**
	 * Reads the stored home config string and parses it. Returns null when the string is empty,
	 * parsing fails, there are no models, or no model has isActivity 1; otherwise builds the
	 * module list from the active models.
	 */
	private List<AttentionModuleDataBean> getConfigData() {
		List<AttentionModuleDataBean> listAttentionModuleDataBean = null;
		DB_Set db_Set = new DB_Set(AttentionMainActivity2.this);
		String getHomeDataStr = db_Set.getHomeDataStr();
		
		// 解析配置数据
		if(TextUtils.isEmpty(getHomeDataStr)){
			
		}else{
			HomeDataJson tempHomeDataJson = new HomeDataJson();
			HomeData homeData = null;
			try {
				// On a JSON error the trace is printed and homeData stays null, so the method
				// returns null.
				homeData = tempHomeDataJson.getHomeData(getHomeDataStr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(null == homeData){
				
			}else{
				List<Model> listModel = homeData.getModelArray().getDatas();
				if(null == listModel){
					
				}else{
					if(listModel.size() <= 0){
						
					}else{
						// Stays true only when no model has isActivity equal to 1.
						boolean isActity = true;
						for(int i = 0; i < listModel.size(); i++){
							int isActivity = listModel.get(i).getIsActivity();
							if (isActivity == 1) {
								isActity = false;
							}
						}
						
						if(isActity){
							
						}else{
							String userAttentionStr = getUserData();
							listAttentionModuleDataBean = getAttList(listModel, userAttentionStr);
						}
					}
				}
			}
		}
		return listAttentionModuleDataBean;
	}

	private String getUserData() {
		// 用户数据
		String userAttentionStr = ((MicrolifeApplication) getApplication()).getSaveString(Config.ATTENTION_USER_DATA);
		return userAttentionStr;
	}

	/**
	 * Builds one bean for each model with isActivity 1, setting isAttention to 1 when its key
	 * matches an entry of the user string. Example: user string "a#b" with active keys a and c
	 * gives a:1 and c:0.
	 */
	private List<AttentionModuleDataBean> getAttList(List<Model> listModel, String userAttentionStr) {
		List<AttentionModuleDataBean> listAttentionModuleDataBean = new ArrayList<AttentionModuleDataBean>();
		for(int j = 0; j < listModel.size(); j++){
			boolean isModuleAtted = false;
			Model tempModel = listModel.get(j);
			int isActive = tempModel.getIsActivity();
			if(isActive == 1){
				AttentionModuleDataBean attentionModuleDataBean = new AttentionModuleDataBean();
				String tempKey = tempModel.getKey();
				attentionModuleDataBean.setIsActive(1);  //此处的模块必定处于活动状态
				attentionModuleDataBean.setKey(tempKey);
				attentionModuleDataBean.setmName(tempModel.getmName());
				
				if(!TextUtils.isEmpty(userAttentionStr)){ //已关注
					String[] arrUserData = userAttentionStr.split("#");
					for(int i = 0; i < arrUserData.length; i++){
						String tempStr = arrUserData[i];
						if(tempStr.equals(tempKey)){
							isModuleAtted = true;
							attentionModuleDataBean.setIsAttention(1);
							break;
						}
					}
					if(!isModuleAtted){
						attentionModuleDataBean.setIsAttention(0);
					}
				}else{
					attentionModuleDataBean.setIsAttention(0);
				}
				listAttentionModuleDataBean.add(attentionModuleDataBean);
			}
		}
		return listAttentionModuleDataBean;
	}
	
	protected void showPopView(View v) {
		View popView = LayoutInflater.from(this).inflate(R.layout.att_shaixuan_pop, null);
		ListView lvPop = (ListView) popView.findViewById(R.id.att_pop_lv);
		if(mlAdapter == null){
			mlAdapter = new MyListAdapter();
			lvPop.setAdapter(mlAdapter);
		}
		mlAdapter.setData(arrPop);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// A background drawable together with outside-touchable lets a touch outside the popup
			// dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
		popupWindow.showAsDropDown(v);
		lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(popupWindow != null){
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}
				//分类进行数据的筛选
				if(currIndex == 0){
					choosedCategory1 = arrPop[arg2];
					tabV1.setData(filterView(attentionList,0));
				}else if (currIndex == 1){
					choosedCategory2 = arrPop[arg2];
					tabV2.setData(filterView(recommendList, 1));
				}
				btnFilter.setText(arrPop[arg2]);
			}
		});
	}
	/**
	 * Plain string adapter for the popup; it reuses convertView when one is given and returns 0
	 * for every item id.
	 */
	private class MyListAdapter extends BaseAdapter{
		String[] arr = new String[]{};
		public void setData(String[] arrPop) {
			arr = arrPop;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return arr.length;
		}
		@Override
		public String getItem(int i) {
			return arr[i];
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View v = convertView;
			if(v == null){
				v = LayoutInflater.from(AttentionMainActivity2.this).inflate(R.layout.att_pop_item_txt,null);
			}
			TextView tv = (TextView) v.findViewById(R.id.att_adapter_tv);
			tv.setText(arr[position]);
			return v;
		}
		
	}
	/**
	 * Resets all three tab labels to black, then colours the selected one orange; an index outside
	 * 0 to 2 highlights the first tab.
	 */
	public void initTabColor(int index) {
		Resources res = getResources();
		tv1.setTextColor(res.getColor(R.color.black));
		tv2.setTextColor(res.getColor(R.color.black));
		tv3.setTextColor(res.getColor(R.color.black));
		switch (index) {
		case 0:
			tv1.setTextColor(res.getColor(R.color.orange_bg));
			break;
		case 1:
			tv2.setTextColor(res.getColor(R.color.orange_bg));
			break;
		case 2:
			tv3.setTextColor(res.getColor(R.color.orange_bg));
			break;
		default:
			tv1.setTextColor(getResources().getColor(R.color.orange_bg));
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 商家详情页面进行关注与取消关注，需要实时更新数据
		 * 1.关注需要将数据存入已关注列表，取消关注将数据从已关注列表删除
		 *requestCode 1 已关注
		 *requestCode 2 未关注
		 */
		if(data!=null&&data.hasExtra("CompanyDetail")){
			String resultId = data.getStringExtra("CompanyDetail");
			// Both request codes follow on RESULT_OK. Code 1 unfollows only on RESULT_CANCELED;
			// code 2 unfollows on any other result.
			switch (requestCode) {
			case 1:
				if(resultCode==Activity.RESULT_OK){
					payAttentionInShopDetail(resultId);
				}else if(resultCode==Activity.RESULT_CANCELED){
					cancelAttentionInShopDetail(resultId);
				}
				break;
			case 2:
				if(resultCode==Activity.RESULT_OK){
					payAttentionInShopDetail(resultId);
				}else{
					cancelAttentionInShopDetail(resultId);
				}
				break;
			default:
				break;
			}
			
		}
	}
	/**
	 * 未关注，点击进去关注
	 * @param resultId
	 */
	private void payAttentionInShopDetail(String resultId){
		// Copies every recommended bean with this id to the front of attentionList. The id is put
		// into the map even if no bean matched.
		for(int i=0;i < recommendList.size();i++){
			AttentionCompanyDatasBean bean = recommendList.get(i);
			if(bean.getId().equals(resultId)){
				attentionList.add(0, bean);
			}
		}
		tabV1.setData(filterView(attentionList, 0));
		attentionMap.put(resultId, true);
		tabV2.setAttentionMap(attentionMap);
	}

	/**
	 * 已关注，点击进去取消关注
	 * @param resultId
	 */
	private void cancelAttentionInShopDetail(String resultId) {
		// Builds a new list without the id instead of removing in place, so attentionList then
		// refers to a different list object.
		List<AttentionCompanyDatasBean> tDatas = new ArrayList<AttentionCompanyDatasBean>();
		for(int i=0; i<attentionList.size();i++){
			AttentionCompanyDatasBean bean = attentionList.get(i);
			if(!bean.getId().equals(resultId)){
				tDatas.add(bean);
			}
		}
		attentionList = tDatas;
		tabV1.setData(filterView(attentionList, 0));
		
		if(attentionMap.containsKey(resultId)){
			attentionMap.remove(resultId);
		}
		tabV2.setAttentionMap(attentionMap);
	}
}
