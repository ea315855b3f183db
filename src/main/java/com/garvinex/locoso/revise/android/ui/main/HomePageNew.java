/*
 * Builds the home screen on top of BasePage. The constructor wires click handlers on the root view
 * that open dialing, the city picker, the query search and route navigation, fills a six-cell
 * shortcut grid and sizes the advertisement pager. Cell heights come from getBottonHeight, which
 * subtracts the status bar, advertisement, bottom strip, header and search bar heights from the
 * screen height; each of these heights is cached in a field on first use. homeMode copies a model
 * list into the grid adapter, and taps on filled cells go to the OnMainAdsItemClickListener given
 * to the constructor. Lifecycle calls are forwarded to the advertisement page and, once
 * scrollBottomBar or initHomeBottomView has created it, the bottom bar.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AdsArray;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.querys.QuerysPage;
import com.garvinex.locoso.revise.android.ui.search.navigation.BusLineActivity2;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HomePageNew extends BasePage{
	public View rootView;
	private GridView gridView;
	private GrideAdapter grideAdapter;	
	private float adv_height;
	private float button_height;
	private float bottom_height;	
	private HomeAdvPage homeAdvPage = null;
	private int numAtts = 0;
	private Context mContext;
	private LinearLayout ly_bottom_buttons;
	private AutoCompleteTextView voice_search_edit;
	
	private MainViewPagerBottom bottomBar;
	private MainBottomListView bottomListview;

	/**
	 * context is final so the anonymous listeners below can start activities with it; listener
	 * receives the Model of each tapped grid cell that has data.
	 */
	public HomePageNew(final Activity context,final OnMainAdsItemClickListener listener,View rootView) {
		super(context,rootView);
		this.mContext = context;
		this.rootView = rootView;
		// Must run after rootView is assigned, because initBottomButtons finds ly_bottom_buttons
		// through it.
		initBottomButtons();
		rootView.findViewById(R.id.ivtlogo).setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				// 转到拨号界面
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:118114"));
				context.startActivity(intent);
			}
		});
		//首页－重新选择城市
		rootView.findViewById(R.id.btn_city_name).setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeCityActivity.class);
				intent.putExtra("from", 0);
				// The city-name button and the area selector send the same "from" value and
				// request code 100, so the hosting activity gets the same result from either entry
				// point.
				context.startActivityForResult(intent, 100);
			}
		});
		//切换城市
		rootView.findViewById(R.id.tx_select_area).setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeCityActivity.class);
				intent.putExtra("from", 0);
				context.startActivityForResult(intent, 100);
			}
		});
		// An empty listener still makes the title bar clickable, so taps on it are consumed there
		// and do nothing.
		rootView.findViewById(R.id.pagetitlebar).setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
			}
		});
		//跳转到手动输入搜索
		rootView.findViewById(R.id.voice_search_edit).setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				transtToQuerys("edit");
			}
		});
		
		//跳转到语音搜索
		rootView.findViewById(R.id.voice_search_image).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				transtToQuerys("voice");
			}
		});
		
		//线路导航
		rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, BusLineActivity2.class);
				intent.putExtra("GLAT", 0);
				intent.putExtra("GLNG", 0);
				intent.putExtra("NAME", "线路导航");
				intent.putExtra("ADDRESS", "");
				context.startActivity(intent);
			}
		});
		
		// The grid is found inside the toosButtons container; the height budget from
		// getBottonHeight goes to the adapter, which splits it over two rows.
		gridView = (GridView) rootView.findViewById(R.id.toosButtons).findViewById(R.id.toos_gridview);
		grideAdapter = new GrideAdapter((int)getBottonHeight());
		gridView.setAdapter(grideAdapter);
		// A transparent selector removes the default pressed highlight from cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns null for positions past the end of the data list, so placeholder
				// cells never reach the listener.
				GrideAdapter temp = (GrideAdapter) parent.getAdapter();		
				Model tempModel = temp.getItem(position);				
				if(tempModel != null){
					listener.onItemClick(tempModel);			
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves long presses unhandled.
				return false;
			}
		});
		homeAdvPage = new HomeAdvPage(context, rootView);
		// Runs once here; the height is taken from the cached value in getAdvHeight.
		homeAdvPage.setHeight((int)getAdvHeight((int) Screen.getScreenWidth()));
	}
	//跳转到手动搜索
	private void transtToQuerys(String show){
		// Concatenating with an empty string turns each application value into text; a null value
		// becomes the text "null" rather than a null extra.
		String city = "" + MicrolifeApplication.getInstance().getCurrentCityName();
		String cityId = "" + MicrolifeApplication.getInstance().getCurrentCityId();
		String areaCode =  "" + MicrolifeApplication.getInstance().getAreaCode();
		Bundle bundle = new Bundle();
		// show carries the entry point, "edit" or "voice", as passed by the two search listeners
		// above.
		bundle.putString("show", show);
		bundle.putString("city", city);
		bundle.putString("cityId", cityId);
		bundle.putString("areaCode", areaCode);
		Intent intent = new Intent(context,QuerysPage.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Linear scan that returns true as soon as one model's key equals key; a null list gives
	 * false, and key itself must not be null because equals is called on it.
	 */
	public boolean isCheckMode(List<Model> homeDatas, String key){
		if(homeDatas != null){
			homeDatas.size();	
			for(int i =0;i < homeDatas.size();i++){
				Model tempModel = homeDatas.get(i);
				if(key.equals(tempModel.getKey())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The list is copied, so later changes to the caller's list do not reach the grid; a null list
	 * gives an empty grid whose six cells all show the add placeholder. The unread count is set
	 * before setData so the refresh started by notifyDataSetChanged already sees it.
	 */
	public void homeMode(List<Model> homeDatas,int numAttss) {
		List<Model> datas = new ArrayList<Model>();		
		if (homeDatas != null) {
			datas.addAll(homeDatas);
		}
		numAtts = numAttss;
		grideAdapter.setNum(numAtts);
		grideAdapter.setData(datas);
	}

	/**
	 * Always reports six cells, however many models it holds; positions without a Model are drawn
	 * as placeholders. Cell sizes are recomputed in getCount, which the grid queries before asking
	 * for views, so itemWidth and itemHeight are ready when getView inflates a cell.
	 */
	private static class GrideAdapter extends BaseAdapter {
		private List<Model> homeDatas;
		private int size = 6; // 显示的宫格数
		View conten_panel;
		int numAtt;
		private int gridHeight = 0;
		private int itemHeight = 0;
		private int itemWidth = 0;

		public GrideAdapter( int gridHeight) {
			this.gridHeight = gridHeight;
			if (gridHeight > 200) {
				isBigScreen(true);
			} else {
				isBigScreen(false);
			}

		}
		private void isBigScreen(boolean isBig) {
			// 宫格数固定为6
			size = 6;
		}
		public void setItemHeight(int gridHeight) {
			this.gridHeight = gridHeight;
		}
		public void setData(List<Model> homeDatas) {
			this.homeDatas = homeDatas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// 调整宫格的大小
			itemWidth = (int) ((Screen.getScreenWidth() - 20) / 6f);
			if (size == 6) {
				// With six cells the budget is split over two rows, minus 3 px each; e.g. a 386 px
				// budget gives 386 / 2 - 3 = 190 px.
				itemHeight = (gridHeight / 2) - 3;
			} else {
				itemHeight = (gridHeight) - 3;
			}
			return size;
		}
		@Override
		public Model getItem(int position) {
			Model tempposition = null;
			if(homeDatas != null && position < homeDatas.size()){
				tempposition = (Model) homeDatas.get(position);
			}
			return tempposition;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		public void setNum(int numAtts) {
			this.numAtt = numAtts;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			TagView tagView;
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.home_item, null);
				tagView = new TagView();
				
				// Sizes are applied only when a cell is first inflated; recycled cells keep the
				// sizes set at that time.
				conten_panel = convertView.findViewById(R.id.content_panel);
				android.view.ViewGroup.LayoutParams params = conten_panel.getLayoutParams();
				params.height = itemHeight;
				conten_panel.setLayoutParams(params);
				// 背景图片
				ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
				android.view.ViewGroup.LayoutParams imagePama = imageView.getLayoutParams();
				// The image is square, with side itemWidth.
				imagePama.height = itemWidth;
				imagePama.width = itemWidth;
				imageView.setLayoutParams(imagePama);
				tagView.imageView = imageView;

				// 无添加图片 时的布局
				tagView.message_panel = convertView.findViewById(R.id.message_panel);
				tagView.add_ImageView = (ImageView) convertView.findViewById(R.id.add_image);

				// 添加标题
				TextView titleView = (TextView) convertView.findViewById(R.id.group_name);
				tagView.titleView = titleView;

				tagView.tvTipAtt = (TextView) convertView.findViewById(R.id.main_tv_unread_att_bg);

				tagView.dir_view = convertView.findViewById(R.id.dir);

				convertView.setTag(tagView);
			} else {
				tagView = (TagView) convertView.getTag();
			}
			// Hidden first because a recycled cell may still show the badge from an earlier
			// position; it is shown again below only for the follow icon.
			tagView.tvTipAtt.setVisibility(View.GONE);
			if (size == 8) {
				if (position < 3) {
					tagView.dir_view.setBackgroundResource(R.drawable.dir_top);
				} else if (position == 3) {
					tagView.dir_view.setBackgroundResource(R.drawable.transparent);
				} else if (position < 7) {
					tagView.dir_view.setBackgroundResource(R.drawable.dir_bottom);
				} else {
					tagView.dir_view.setBackgroundResource(R.drawable.transparent);
				}
			} else {
				// Every cell but the last gets the divider background; the last cell gets a
				// transparent one.
				if (position == size - 1) {
					tagView.dir_view.setBackgroundResource(R.drawable.transparent);
				} else {
					tagView.dir_view.setBackgroundResource(R.drawable.home_dir);
				}
			}

			Model tempposition = getItem(position);
			if (tempposition != null) {
				tagView.add_ImageView.setVisibility(View.GONE);
				tagView.message_panel.setVisibility(View.VISIBLE);
				tagView.titleView.setVisibility(View.VISIBLE);
				String title = tempposition.getmName();
				SpannableString ss = new SpannableString(title);
				tagView.titleView.setText(ss);				
				//设置默认主图片
				String net_url = tempposition.getIcon();
				// An icon text that contains "http" is handed to ImageloadMgr together with the
				// local image id; any other text shows the local resource directly.
				if(net_url != null && !"".equals(net_url.trim()) && net_url.contains("http")){
					ImageloadMgr.from(parent.getContext()).displayImage(tagView.imageView, net_url,tempposition.getLocalImage());
				}else{
					tagView.imageView.setImageResource(tempposition.getLocalImage());
				}
				// For any local image id other than -1 that resource is set again right after the
				// branch above. The badge appears only on the follow icon with a nonzero count,
				// e.g. numAtt 3 shows "3".
				if (tempposition.getLocalImage() != -1) {
					tagView.imageView.setImageResource(tempposition.getLocalImage());
					if (numAtt != 0&& tempposition.getLocalImage() == R.drawable.home_icon_follow) {
						//设置未读数
						tagView.tvTipAtt.setVisibility(View.VISIBLE);
						tagView.tvTipAtt.setText("" + numAtt);
					}
				}

			} else {
				// Cells without a Model show only the add image.
				tagView.add_ImageView.setVisibility(View.VISIBLE);
				tagView.message_panel.setVisibility(View.GONE);
				tagView.titleView.setVisibility(View.GONE);
			}
			return convertView;
		}
		/** Return solid color for position
		 * 
		 * @param position
		 * @return Solid Color */
		@SuppressWarnings("unused")
		private int getBackgroundColor(int position) {
			int colors[] = new int[] { Color.rgb(0xff, 0x5a, 0x4a), Color.rgb(0xff, 0x7e, 0x4a), Color.rgb(0xff, 0xa3, 0x44), Color.rgb(0x53, 0xd6, 0xe8),
					Color.rgb(0x6f, 0xd6, 0x8d), Color.rgb(0xf8, 0xc9, 0x3d) };
			return colors[position % 6];
		}
		private class TagView {
			public ImageView imageView;
			public View message_panel;
			public TextView titleView;
			public TextView tvTipAtt;
			public View dir_view;
			public ImageView add_ImageView;
		}
	}
	/**
	 * Implemented by whoever builds the page, to react to the Model of a tapped grid cell.
	 */
	public interface OnMainAdsItemClickListener {
		void onItemClick(Model model);
	}

	/** 计算宫格按钮区域的高度 */
	final float getBottonHeight() {
		// Zero means not yet computed, so the value is worked out once and cached. E.g. screen
		// 1280 px, status bar 50, width 720 (advertisement 384, bottom 280), header 90 and search
		// 100 give 1280 - 50 - 384 - 280 - 90 - 100 + 10 = 386.
		if (button_height == 0) {
			button_height = Screen.getScreenHeight() - (Screen.getStateBarHeight()) - getAdvHeight((int) Screen.getScreenWidth()) - getBottomHeight((int) Screen.getScreenWidth())
					- context.getResources().getDimension(R.dimen.head_height) - context.getResources().getDimension(R.dimen.home_search_height) + 10;
		}
		return button_height;
	}

	/**
	 * Once a nonzero value is stored it is returned for any later width.
	 */
	final float getAdvHeight(int width) {
		if (adv_height == 0) {
			// Integer arithmetic truncates before the float is stored; e.g. width 720 gives 23040
			// / 60 = 384.
			adv_height = (width * 32) / 60;
		}
		return adv_height;
	}

	final float getBottomHeight(int width) {
		if (bottom_height == 0) {
			// Ratio 32:82, truncated; e.g. width 720 gives 23040 / 82 = 280.
			bottom_height = (width * 32) / 82 ;
		}
		return bottom_height;
	}

	/** 初始化广告数据 */
	public void setAdvsData(AdsArray tempAdsArray) {
		// homeAdvPage is created in the constructor, so this can be called any time after
		// construction.
		homeAdvPage.initAdv(tempAdsArray);
	}

	public void refreshWeather(String weatherID) {
	}
	
	public abstract void onToggleMenuView(boolean menu);
	
	/**
	 * Releases the advertisement page, the bottom bar if it exists, and the image loader for this
	 * context.
	 */
	public void onDestroy() {
		if(homeAdvPage != null){
			homeAdvPage.onDestroy();
		}
		if (bottomBar != null) {
			bottomBar.onDestroy();
		}
		ImageloadMgr.from(context).destoryLoader();
	}
	
	public void onPause(){
		if(homeAdvPage != null){
			homeAdvPage.onPause();
		}
		if (bottomBar != null) {
			bottomBar.onPause();
		}
	
		ImageloadMgr.from(context).destoryLoader();
	}
	
	protected void onResume() {	
		if(homeAdvPage != null){
			homeAdvPage.onResume();
		}
		if (bottomBar != null) {
			bottomBar.onResume();
		}
	}
	
	/**
	 * Creates the bottom bar and list only if missing, sharing them with initHomeBottomView, so
	 * either method may run first.
	 */
	protected void scrollBottomBar(Activity context) {
		if (bottomBar == null) {
			bottomBar = new MainViewPagerBottom(context, rootView);
		}
		if (bottomListview == null) {
			bottomListview = new MainBottomListView(context, rootView);
		}
		if (bottomBar != null) {
			bottomBar.scrollBottomBar();
		}
	}
	
	protected void onRestart(){
		
		if (homeAdvPage != null) {
			homeAdvPage.onRestart();
		}
		
		if (bottomBar != null) {	
			bottomBar.onRestart();
		}
	}
	
	protected void onStop() {
		if(homeAdvPage != null){
			homeAdvPage.onStop();
		}
		if (bottomBar != null) {			
			bottomBar.onStop();
		}
		Log.e("是否执行", "是否执行");
	}
	
	/**
	 * 初始化首页底部视图
	 * @param activity
	 * @param iv 底部图片控件，可为空
	 */
	public void initHomeBottomView(Activity activity,ImageView iv) {
		if (bottomBar == null) {
			bottomBar = new MainViewPagerBottom(activity, rootView);
		}
		if (bottomListview == null) {
			bottomListview = new MainBottomListView(activity, rootView);
		}
		// The strip height also sizes the optional image, 6 px taller; e.g. width 720 gives 280
		// for the bar and 286 for the image.
		int height = (int) getBottomHeight((int) Screen.getScreenWidth());
		if(iv != null){
			setIVHeight(iv,height);
		}
		bottomBar.setHeight(height);
		// Exceptions from the local load are dropped, so the network load below still runs.
		try{
		bottomBar.getHomeBottomDatasByLocal(activity,iv);
		}catch(Exception e){
		}
		bottomListview.getHomeBottomDatasByHttp(iv);
	}
	
	private void setIVHeight(ImageView iv,int height){
		android.view.ViewGroup.LayoutParams layoutParams = iv
				.getLayoutParams();
		layoutParams.height = height + 6;
		iv.setLayoutParams(layoutParams);
	}
	
	/**
	 * 初始化底部按钮
	 */
	private void initBottomButtons() {
		ly_bottom_buttons = (LinearLayout) rootView.findViewById(R.id.ly_bottom_buttons);
		// One listener serves all four buttons and picks the action by view id: the first two call
		// onToggleMenuView with false and true, the last two pass a key and title map to
		// Mode_Manger.startModesActivity.
		View.OnClickListener bottomButtonsClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn1:
					onBtn1Click();
					break;
				case R.id.btn2:
					onBtn2Click();
					break;
				case R.id.btn3: // 消息中心
					onBtn3Click();
					break;
				case R.id.btn4: // 个人中心
					onBtn4Click();
					break;
				default:
					break;
				}
			}
			private void onBtn1Click() {
				onToggleMenuView(false);
			}
			private void onBtn2Click(){
				onToggleMenuView(true);
			}
			/**
			 * 消息中心
			 */
			private void onBtn3Click() {
				Map<String, String> mode = new HashMap<String, String>();
				mode.put("key", "messagecenter");
				mode.put("title", "消息中心");
				Mode_Manger.startModesActivity(BasePage.context, mode);
			}
			/**
			 * 个人中心
			 */
			private void onBtn4Click() {
				Map<String, String> mode = new HashMap<String, String>();
				mode.put("key", "person");
				mode.put("title", "个人中心");
				Mode_Manger.startModesActivity(BasePage.context, mode);
			}
		};
		ly_bottom_buttons.findViewById(R.id.btn1).setOnClickListener(bottomButtonsClickListener);
		ly_bottom_buttons.findViewById(R.id.btn2).setOnClickListener(bottomButtonsClickListener);
		ly_bottom_buttons.findViewById(R.id.btn3).setOnClickListener(bottomButtonsClickListener);
		ly_bottom_buttons.findViewById(R.id.btn4).setOnClickListener(bottomButtonsClickListener);
	}
}
