/*
 * Drives the bottom attention strip of the main screen. It loads followed businesses and
 * user-chosen modules either from saved preferences, falling back to a bundled asset, or from two
 * network calls, and shows them as ViewPager pages with a sliding indicator image. Both load paths
 * fill listCompanyAll (recommended entries first, then followed ones) and listMoudule. They then
 * filter these into listCompany and listMouduleNeeded before initBottomView builds the pages.
 * Business pages come before module pages, and the inner adapter uses len2 as that boundary. A
 * Timer posts to the handler every four seconds to step the pager backwards unless the user has
 * touched it.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.HomeBottomAttentionAllDatasBean;
import com.garvinex.locoso.revise.android.bin.MainVPMovieBean;
import com.garvinex.locoso.revise.android.bin.MainVPStoreBean;
import com.garvinex.locoso.revise.android.bin.MainVPSurpriseBean;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.json.AttentionCompanyDataJsonArray;
import com.garvinex.locoso.revise.android.json.HomeBottomAllJson;
import com.garvinex.locoso.revise.android.json.MainVPMovieJson;
import com.garvinex.locoso.revise.android.json.MainVPStoreJson;
import com.garvinex.locoso.revise.android.json.MainVPSurpriseJson;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.attention.AttAllBean;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.util.ReadAssets;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class MainViewPagerBottom extends BasePage {

	private MicrolifeApplication app;
	private ImageView imageViewAtten;
	/**
	 * offset stays 0 in the shown code, so the indicator step in the page listener is just the
	 * screen width divided by the page count.
	 */
	private int offset = 0;
	/**
	 * Page the indicator image currently sits under; onPageSelected animates from it to the new
	 * position and then updates it.
	 */
	private int currIndex = 0;
	private List<View> views = new ArrayList<View>();
	private View viewItem = null;
	boolean isLargeScreen = false;
	private LayoutInflater inflater = null;
	private HomeBottomViewsShow homeBottomViewsShow = null;
	/**
	 * len2 and len1 are only overwritten when initViewPager receives a non-null list, so a null
	 * list keeps the previous count.
	 */
	private int len2 = 0;//商家个数
	private int len1;
	private MyViewPagerAdapter myViewPagerAdapter = null;
	private MicrolifeAPIV1 api = null;
	private HomeBottomAllJson parseJSON = null;
	private AttentionCompanyDataJsonArray attentionCompanyDataJsonArray = null;
	private Handler handler = new Handler();
	private ViewPager viewPagerAtten;
	/**
	 * Set true by the pager's touch listener on down or move, and reset only by onPause, onStop,
	 * onDestroy, onRestart and scrollBottomBar; while true the timer leaves the page alone.
	 */
	private boolean isTouched = false;
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Auto-scroll position, counted separately from currIndex, so a manual swipe does not change
	 * where the timer continues from.
	 */
	private int page = 0;
	List<HomeBottomAttentionAllDatasBean> listMoudule = new ArrayList<HomeBottomAttentionAllDatasBean>();//模块的所有数据
	
	/**
	 * Indexes 0 to lenRec-1 hold recommended businesses and lenRec to lenAll-1 hold followed ones;
	 * getNeededCompanyData depends on this split.
	 */
	List<AttentionCompanyDatasBean> listCompanyAll = new ArrayList<AttentionCompanyDatasBean>();//存放所有的商家数据
	List<Model> listModuleReal = new ArrayList<Model>();//存放用户选择的所有的模块信息，仅仅是标示  不是具体数据
	
	/**
	 * Businesses actually shown: up to 8 followed ones, or a random or single default set when
	 * nothing else is available.
	 */
	List<AttentionCompanyDatasBean> listCompany = new ArrayList<AttentionCompanyDatasBean>();
	List<AttentionCompanyDatasBean> listCompanyRec = new ArrayList<AttentionCompanyDatasBean>();
	List<HomeBottomAttentionAllDatasBean> listMouduleNeeded = new ArrayList<HomeBottomAttentionAllDatasBean>();
	
	private int lenRec = 0;
	private int lenAll = 0;
	
	public MainViewPagerBottom(Activity context,View rootView) {
		super(context, rootView);
		viewPagerAtten = (ViewPager) rootView.findViewById(R.id.main_bottom_viewpager);
	}

	// 需要的高度
	public void setHeight(int height) {
		// Adds 6 pixels to the requested height, so 200 gives a 206-pixel bottom panel.
		View btoom_panel = this.rootView.findViewById(R.id.btoom_panel);
		ViewGroup.LayoutParams layoutParams = btoom_panel.getLayoutParams();
		layoutParams.height = height + 6;
		btoom_panel.setLayoutParams(layoutParams);

	}
	
	/**
	 * 初始化底部关注的信息
	 */

	public void initBottomView(Context activity) {
		
		// Builds pages from the already filtered lists, so getNeededMouduleData and
		// getNeededCompanyData must run before this.
		Log.e("listMouduleNeeded", listMouduleNeeded.size()+"");
		Log.e("listCompany", listCompany.size()+"");
		initViewPager(activity, listMouduleNeeded,listCompany);
	}

	/**
	 * 初始化底部关注内容
	 */
	private void initViewPager(
			Context activity,
			List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded,
			List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean) {//initViewPager
		
		if(listAttentionCompanyDatasBean!=null){
			len2 = listAttentionCompanyDatasBean.size();
		}
		
		if(listAttentionDatasNeeded!=null){
			len1 = listAttentionDatasNeeded.size();
		}
		
		// Pages are built before the indicator is sized and the adapter attached, because the
		// adapter reads the views list directly.
		loadWhichView(activity, listAttentionDatasNeeded, listAttentionCompanyDatasBean);

		// A divisor of at least 1 keeps the width computation defined with no pages; with a
		// 720-pixel screen and 4 pages the indicator is 180 pixels wide.
		if(len1+len2 == 0){
			initScrollWidth(activity,  1);
		}else{
			initScrollWidth(activity, len1  + len2 );
		}

		// A fresh adapter per load; setDataToAdapter then resets to page 0 and notifies the pager.
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPagerAtten.setAdapter(myViewPagerAdapter);
		
		myViewPagerAdapter.setDataToAdapter(views,listAttentionCompanyDatasBean,listAttentionDatasNeeded);
		
		// Returning false lets the ViewPager still handle the gesture; the listener only records
		// that the user interacted.
		viewPagerAtten.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					isTouched = true;
				}
				return false;
			}
		});

		viewPagerAtten.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// These fields shadow the outer len1 and len2 and are read once, from the lists as
			// they are when the listener is created.
			int len1 = listMouduleNeeded.size();
			int len2 = listCompany.size();
			
			// With offset 0, a 720-pixel screen, 2 modules and 1 business, one = 720 / 3 = 240.
			int one = offset*2 + (int) (Screen.getScreenWidth()/(len1+len2));//偏移量用到
			int two = one*2;
			
			@Override
			public void onPageSelected(int position) {
				// Moving from page 0 to page 2 translates the indicator from 0 to 480;
				// setFillAfter keeps it drawn at the end, since the animation does not move the
				// view's layout position.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageViewAtten.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}// 初始化end

	
	
	
	
	
	/**
	 * 修改每行多少图像
	 */
	private void initScrollWidth(Context activity, int showSize) {
		// Requires activity to be an Activity; clearAnimation drops the fill-after offset from
		// earlier moves so the indicator is drawn at its laid-out position again.
		imageViewAtten = (ImageView) ((Activity)activity).findViewById(R.id.main_bottom_iv);
		imageViewAtten.clearAnimation();
		ViewGroup.LayoutParams layoutParams = imageViewAtten.getLayoutParams();
		layoutParams.width = (int) Screen.getScreenWidth() / showSize;
		imageViewAtten.setLayoutParams(layoutParams);
	}

	/**
	 * 加载各页视图：先商家，后模块
	 */
	private void loadWhichView(
			Context activity,
			List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded,
			List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean) {
		
		// Clearing first keeps pages from a previous load from being repeated.
		views.clear();//先清空
		
		homeBottomViewsShow = new HomeBottomViewsShow(activity,views);
		
		// len2 was set from this same list in initViewPager just before, so it matches the list
		// size.
		if(listAttentionCompanyDatasBean!=null&&listAttentionCompanyDatasBean.size()!=0){
			for (int i = 0; i < len2; i++) {
				homeBottomViewsShow.loadCompanyView(listAttentionCompanyDatasBean.get(i));
			}//加载商家
		}
		
		// The module list is read without a null check, so callers must pass a list, possibly
		// empty.
		int len = listAttentionDatasNeeded.size();
		for (int i = 0; i < len; i++) {
			HomeBottomAttentionAllDatasBean tempHBAAllDatasBean = listAttentionDatasNeeded.get(i);
			// Keys not matched below, such as weather, get the default view.
			if (tempHBAAllDatasBean.getKey().equals("surprise")) {
				homeBottomViewsShow.loadSurpriseView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("store")) {
				homeBottomViewsShow.loadStoreView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("travel")) {
				homeBottomViewsShow.loadTravelView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("movie")) {
				homeBottomViewsShow.loadMovieView(tempHBAAllDatasBean);
			} else if (tempHBAAllDatasBean.getKey().equals("raffle")) {
				homeBottomViewsShow.loadRaffleView(tempHBAAllDatasBean);
			} else {
				homeBottomViewsShow.loadDefaultView(tempHBAAllDatasBean);
			}
		}
	}//loadWhichView
	
	
	/**
	 * 本地加载
	 * @throws JSONException 
	 */
	public void getHomeBottomDatasByLocal(Activity activity,ImageView iv) throws JSONException {
		
		// Helpers are created once and kept; the HTTP path creates and reuses the same fields.
		if (api == null) {
			api = new MicrolifeAPIV1();
		}//注册api
		
		if(app==null){
			app = MicrolifeApplication.getInstance();
		}//初始化app

		if(parseJSON==null){
			parseJSON = new HomeBottomAllJson();
		}

		if(attentionCompanyDataJsonArray==null){
			attentionCompanyDataJsonArray = new AttentionCompanyDataJsonArray();
		}//关注自家
		
		// Resetting before parsing makes a reload replace the lists instead of appending to them.
		initializeVars();//初始化相关数据   
		
		// iv is a progress image shown while loading; it is hidden only when something is found to
		// show.
		if(iv!=null){
			iv.setVisibility(View.VISIBLE);//开启进度条
		}
		
		String strCo = app.getSaveString(Config.ATTENTION_USER_COMPANY);
		String strMo =app.getSaveString(Config.SAVED_MODULE_ATTENTION_DATAS);
		
		
		// Empty saved strings fall back to the bundled asset; both strings use the same asset
		// name.
		if(TextUtils.isEmpty(strCo)){
			strCo = new ReadAssets().readAssetsData(activity, "attentioncompanydatas");
		}
		
		if(TextUtils.isEmpty(strMo)){
			strMo = new ReadAssets().readAssetsData(activity, "attentioncompanydatas");
		}
		
		AttAllBean attAllBean = attentionCompanyDataJsonArray.parseAttentionCompanyDataJsonArray(strCo);
		listCompanyAll.clear();
		// Recommended entries are added before followed ones so lenRec marks where the followed
		// part starts.
		listCompanyAll.addAll(attAllBean.getlAttCompanyRec());//加入推荐商家集合
		listCompanyAll.addAll(attAllBean.getlAttCompanyAtt());//加入之前关注商家集合
		
		listModuleReal.clear();
		listModuleReal.addAll(attAllBean.getlAttModuleAtt());

		lenRec = attAllBean.getlAttCompanyRec().size();
		if(listCompanyAll!=null){
				lenAll = listCompanyAll.size();
			}
		
		listMoudule = parseJSON.parseHomeBottomAllJSon(strMo);//解析模块

		// Modules are filtered by saved keys first, then followed businesses are picked; -1 keeps
		// the saved followed ids as they are.
		getNeededMouduleData();//模块筛选
		getNeededCompanyData(-1);//是否需要重新设置SharedPreferences中存储的数据
		
		if(iv!=null&&(listCompany!=null&&listMouduleNeeded!=null)){
			
			if(listCompany.size()+listMouduleNeeded.size()!=0){
				iv.setVisibility(View.GONE);//关闭进度条
			}
		}
		
		// Builds the pages even when both lists are empty, in which case the indicator spans the
		// full screen width.
		initBottomView(activity);
		
	}
	
	
	/**
	 * 网络加载
	 */
	public void getHomeBottomDatasByHttp(final ImageView iv) {

		if (api == null) {
			api = new MicrolifeAPIV1();
		}
		if(app==null){
			app = MicrolifeApplication.getInstance();
		}
		if(parseJSON==null){
			parseJSON = new HomeBottomAllJson();
		}
		if(attentionCompanyDataJsonArray==null){
			attentionCompanyDataJsonArray = new AttentionCompanyDataJsonArray();
		}
		// The two network calls run on a new thread; their results are posted to handler, which
		// runs parsing and view updates on the thread the page was created on.
		new Thread() {
			@Override
			public void run() {
				// 获取模块
				final String  ret = api.getAttentionDatasByHttp(app.getCurrentCityName());
				// 获取自家
				final String retCompany = api.getAttentionCompanyDatasByHttp(context, app.getCurrentCityId());

				handler.post(new Runnable() {
					public void run() {
						try {
							
							AttAllBean attAllBean = null;
							if (!(TextUtils.isEmpty(ret))) {
								// A response containing "<html>" is treated as an error page and
								// not parsed, leaving listMoudule with its previous value.
								if (!(ret.contains("<html>"))) {
									listMoudule = parseJSON.parseHomeBottomAllJSon(ret);
								}
							}

							if (!(TextUtils.isEmpty(retCompany))) {
								if (!(retCompany.contains("<html>"))) {
									attAllBean = attentionCompanyDataJsonArray
											.parseAttentionCompanyDataJsonArray(retCompany);
								}
							}
							
							//保存所有模块信息
							if(listMoudule!=null && !TextUtils.isEmpty(ret) && !ret.contains("<html>")){
								// The raw response is stored so the local path and the fallback
								// below can parse it again later.
								Log.e("TJD", "模块正常");
								// The raw response is saved only when ret was non-empty and was
								// parsed as module data.
								app.setSaveString(Config.SAVED_MODULE_ATTENTION_DATAS, ret);//保存新数据
							}
							
							// Only a parsed business response replaces the lists; otherwise their
							// previous contents stay until the fallback below.
							if(attAllBean!=null){
								listCompanyAll.clear();
								listCompanyAll.addAll(attAllBean.getlAttCompanyRec());//加入推荐商家集合
								listCompanyAll.addAll(attAllBean.getlAttCompanyAtt());//加入之前关注商家集合
								
								listModuleReal.clear();
								listModuleReal.addAll(attAllBean.getlAttModuleAtt());
							}
							
							 
							// Status "-11" shows a login-expired message and opens PersonBangding;
							// the else branch, including page building, is then skipped.
							if( attAllBean!= null && attAllBean.getStatus().equals("-11")){
								Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
								context.startActivity(new Intent (context,PersonBangding.class));
							
							}else{
								
								
							//保存所有推荐商家信息
							if(attAllBean!=null&&listCompanyAll!=null){//保存所有的商家信息
								
								Log.e("TJD", "商家正常");
								
								lenRec = attAllBean.getlAttCompanyRec().size();
								lenAll = listCompanyAll.size();//所有
								
								// The first lenRec entries are the recommended ones, so ids 5 and
								// 9 are saved as "5#9#".
								StringBuffer sb = new StringBuffer();
								for (int i = 0; i < lenRec; i++) {
									sb.append(listCompanyAll.get(i).getId()+"#");
								}
								
								app.setSaveString(Config.ATTENTION_REC_COMPANY, sb.toString());//保存所有推荐商家id
								app.setSaveString(Config.ATTENTION_USER_COMPANY,retCompany);
							}
							
							
							//该条数据保存了用户设置的Real的所有模块的key值
							if(attAllBean!=null&&listModuleReal!=null){
								Log.e("TJD", "real模块正常");
									// Saves the chosen module keys for getUserData; keys weather
									// and movie become "weather#movie#".
									StringBuffer sb = new StringBuffer();
									for (int i = 0; i < listModuleReal.size(); i++) {
										sb.append(listModuleReal.get(i).getKey()+"#");
									}
									String userData = sb.toString();
									  Log.e("TJD", "userData == "+userData);
									app.setSaveString(Config.ATTENTION_USER_DATA,userData);//保存新数据
								}
							
							//需要重新获取上次的已经存储好的数据
							if(attAllBean==null||(listCompanyAll==null||listCompanyAll.size()==0)){
								Log.e("TJD", "商家异常");
								String strCo = app.getSaveString(Config.ATTENTION_USER_COMPANY);
								if(TextUtils.isEmpty(strCo)){
									strCo = new ReadAssets().readAssetsData(context, "attentioncompanydatas");
								}
							
								AttAllBean attAllBeans = attentionCompanyDataJsonArray.parseAttentionCompanyDataJsonArray(strCo);
								listCompanyAll.clear();
								listCompanyAll.addAll(attAllBeans.getlAttCompanyRec());//加入推荐商家集合
								listCompanyAll.addAll(attAllBeans.getlAttCompanyAtt());//加入之前关注商家集合
								
								lenRec = attAllBeans.getlAttCompanyRec().size();
								if(listCompanyAll!=null){
										lenAll = listCompanyAll.size();
									}
							}//if end
								
							//需要重新获取上次的已经存储好的数据
							if(listMoudule==null || listMoudule.size()==0){
								String strMo =app.getSaveString(Config.SAVED_MODULE_ATTENTION_DATAS);
														
								try{
									listMoudule = parseJSON.parseHomeBottomAllJSon(strMo);
								}catch (Exception e) {
									e.printStackTrace();
									strMo = null;
									listMoudule = null;
									app.setSaveString(Config.SAVED_MODULE_ATTENTION_DATAS,null);//清除以前的数据
								}
								
								if(TextUtils.isEmpty(strMo)){
									strMo = new ReadAssets().readAssetsData(context, "attentioncompanydatas");
								}
								
								try{
									listMoudule = parseJSON.parseHomeBottomAllJSon(strMo);
								}catch (Exception e) {
									e.printStackTrace();
								}
									
								}
								
								getNeededMouduleData();//模块筛选
								// Flag 1 also persists the ids of the followed businesses.
								getNeededCompanyData(1);//是否需要重新设置SharedPreferences中存储的数据
								
								
								
								
								if(iv!=null){
									
									if(listCompany==null){
										Log.e("TJD", "00a");
									}else{
										Log.e("TJD", "00a = "+listCompany.size());
									}
									
									
									if(listMouduleNeeded==null){
										Log.e("TJD", "00b");
									}else{
										Log.e("TJD", "00b = "+listMouduleNeeded.size());
									}
									
									// Three outcomes: anything to show hides the progress image;
									// with nothing shown but a non-zero recommended count,
									// initializeViewDatas picks defaults; otherwise one built-in
									// business is shown.
									if(listCompany!=null&&listMouduleNeeded!=null&&listCompany.size()+listMouduleNeeded.size()!=0){
										Log.e("TJD", "0001");
										iv.setVisibility(View.GONE);//关闭进度条
									}else if((listCompany==null||listCompany.size()==0)&&(listMouduleNeeded==null||listMouduleNeeded.size()==0)){
										if(app==null){
											app = MicrolifeApplication.getInstance();
										}
										if(lenRec!=0){
											Log.e("TJD", "0003");
											initializeViewDatas(iv);
										}else{
											iv.setVisibility(View.GONE);//没有数据
											AttentionCompanyDatasBean attCo = new AttentionCompanyDatasBean();
											attCo.setAddress("示例市示例区示例路1号");
											attCo.setCategorieName("生活");
											attCo.setGrade("5");
											attCo.setId("1");
											attCo.setImg("http://static.example/image/logo/logo.jpg");
											attCo.setIsCoupon("0");
											attCo.setName("示例商户");
											attCo.setTel("10000000");
											
											listCompany.clear();
											listCompany.add(attCo);
										}
									}
								}
								
								// Runs whether or not iv was given.
								initBottomView(context);//初始化数据
								
								}//else
							
						} catch (JSONException e) {
							// Posting from the handler's own thread queues the message until after
							// the current runnable finishes.
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, "插件数据加载失败,请稍候再试",
											Toast.LENGTH_SHORT).show();
								}
							});
							e.printStackTrace();
						}
					}
				});//run end
			}
		}.start();
	}//===============
	
	/**
	 * 初始化集合
	 */
	private void initializeVars() {
		
		// Resets the lists, pager children, adapter and counters so the next load starts from
		// nothing.
		if (listMoudule != null) {
			listMoudule.clear();
		} else {
			listMoudule = new ArrayList<HomeBottomAttentionAllDatasBean>();
		}//模块
		
		
		if (listCompanyAll != null) {
			listCompanyAll.clear();
		} else {
			listCompanyAll = new ArrayList<AttentionCompanyDatasBean>();
		}//所有商家
		
		
		if (listMouduleNeeded != null) {
			listMouduleNeeded.clear();
		} else {
			listMouduleNeeded = new ArrayList<HomeBottomAttentionAllDatasBean>();
		}//所需要的模块
		
		if (listCompany != null) {
			listCompany.clear();
		} else {
			listCompany = new ArrayList<AttentionCompanyDatasBean>();
		}//所需要的商家
		
		// Needed because the adapter's destroyItem never removes pages from the pager.
		viewPagerAtten.removeAllViews();
		myViewPagerAdapter = null;	
		views.clear();
		
		lenRec = 0;
		lenAll = 0;
	
	}//方法end
	
	/**
	 * 得到用户获取失败的数据，及默认数据
	 */
	private void initializeViewDatas(ImageView iv) {
		
		//默认模块  天气
		if(listMoudule!=null&&listMoudule.size()!=0){
			// The first module keyed weather becomes the only shown module; without one,
			// listMouduleNeeded is left as it was.
			for (HomeBottomAttentionAllDatasBean moduleAtt : listMoudule) {
				if(moduleAtt.getKey().equals("weather")){
					listMouduleNeeded.clear();
					listMouduleNeeded.add(moduleAtt);//默认模块完成
					iv.setVisibility(View.GONE);//没有数据
					break;
				}
			}//for模块 end
		}//if end 
		
		//默认商家完成
		if(listCompanyAll!=null&&lenAll!=0){
			iv.setVisibility(View.GONE);//没有数据
			
			// With more than 3 businesses, three distinct random indexes below lenAll are chosen;
			// the loops redraw duplicates, e.g. draws 2, 2, 5 redraw num2 until it is not 2. With
			// 3 or fewer, all are shown.
			if(listCompanyAll.size()>3){
				int max = lenAll;
				Random r = new Random();
				int num1 = r.nextInt(max);
				int num2 = r.nextInt(max);
				int num3 = r.nextInt(max);
				
				
						while(num2==num1){
							num2 = r.nextInt(max);
						}
						
						while(num3==num2||num3==num1){
							num3 = r.nextInt(max);
						}
						
					AttentionCompanyDatasBean attB1 = listCompanyAll.get(num1);
					AttentionCompanyDatasBean attB2 = listCompanyAll.get(num2);
					AttentionCompanyDatasBean attB3 = listCompanyAll.get(num3);

					listCompany.clear();
					listCompany.add(attB1);
					listCompany.add(attB2);
					listCompany.add(attB3);
				
			}else{
				listCompany.clear();
				listCompany.addAll(listCompanyAll);
			}
			
		}//if end
	}//方法 end
	

	
	/**
	 * 新的商家过滤用户需要的商户，并保存新的商家
	 */
	protected void getNeededCompanyData(int flag) {
		
		// Walks only the followed part, lenRec to lenAll; every id goes into sb but only the first
		// 8 are shown, so lenRec 3 and lenAll 13 save 10 ids and show 8.
		if(listCompanyAll!=null){

		
		Log.e("TJD", "商户筛选 lenRec = "+lenRec +"    all = " + lenAll);
		
		StringBuffer sb = new StringBuffer();
			
		// Clearing first means no followed businesses leaves listCompany empty.
		listCompany.clear();//清除之前数据
		AttentionCompanyDatasBean attCoB;
		
		int count = 0;
		for (int i = lenRec; i < lenAll; i++) {
			count++;
			attCoB = listCompanyAll.get(i);
			Log.e("TJD", "attCoB.getName = "+attCoB.getName());
			sb.append(attCoB.getId()+"#");
			if(count<9){
				listCompany.add(attCoB);
			}//最多加入8个
			
		}
		
		// Only flag 1 writes the ids to preferences.
		if(flag==1){
			if(app==null){
				app = new MicrolifeApplication();
			}
			
			app.setSaveString(Config.ATTENTION_ATT_COMPANY, sb.toString());//保存所有关注商家id
		}
		
		

		
	}
		
	}//方法结束

	/**
	 * 对于新数据，需要重新作一次过滤。
	 */
	public void getNeededMouduleData() {

		if(listMoudule!=null){
			// Assigns a new list, so the adapter keeps its old reference until setDataToAdapter is
			// called again.
			listMouduleNeeded = getDataForHomeBottomNeeded(listMoudule);
		}
	}

	/**
	 * 按用户保存的模块key过滤模块信息
	 * 
	 * @param listHBAALLDatasBean 所有模块
	 * @return 用户需要的模块
	 */
	public List<HomeBottomAttentionAllDatasBean> getDataForHomeBottomNeeded(
			List<HomeBottomAttentionAllDatasBean> listHBAALLDatasBean) {
		// Output follows the saved key order, taking the first matching module per key: saved
		// "movie#weather#" over modules [weather, movie] gives [movie, weather]. An empty or unset
		// string gives an empty list.
		List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded = new ArrayList<HomeBottomAttentionAllDatasBean>();
		String userData = getUserData();
		if (!(TextUtils.isEmpty(userData))) {
			String[] arrUserDatas = userData.split("#");
			String tempUserData;
			for (int i = 0; i < arrUserDatas.length; i++) {
				tempUserData = arrUserDatas[i];
				for (int j = 0; j < listHBAALLDatasBean.size(); j++) {
					HomeBottomAttentionAllDatasBean tempHBAALLDatasBean = listHBAALLDatasBean.get(j);
					if (tempHBAALLDatasBean.getKey().equals(tempUserData)) {
						listAttentionDatasNeeded.add(tempHBAALLDatasBean);
						break;
					}
				}
			}
		}
		return listAttentionDatasNeeded;
	}

	private String getUserData() {
		if(app==null){
			app = MicrolifeApplication.getInstance();
		}
		// Returns the "#"-joined key string written by the HTTP path.
		String userAttentionStr = app.getSaveString(Config.ATTENTION_USER_DATA);
		return userAttentionStr;
	}

	/**
	 * Pages come from the shared views list; a position below len2 maps to a business, any other
	 * to module position - len2.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		
		private List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean;
		
		private List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded;
		
		private List<View> mListViews = new ArrayList<View>();
		
		
		/**
		 * 将服务器数据传入Adapter
		 * @param mListViews
		 * @param listAttentionCompanyDatasBean
		 * @param listAttentionDatasNeeded
		 */
		public void setDataToAdapter(List<View> mListViews,List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean,List<HomeBottomAttentionAllDatasBean> listAttentionDatasNeeded){
			// Stores the passed lists by reference, not as copies.
			this.mListViews = mListViews;
			this.listAttentionCompanyDatasBean = listAttentionCompanyDatasBean;
			this.listAttentionDatasNeeded = listAttentionDatasNeeded;
			
			viewPagerAtten.setCurrentItem(0);//设置0为默认选项：
			notifyDataSetChanged();//更新适配器
		}	

		/**
		 * Pages are never removed here; instantiateItem detaches a view before adding it again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Removing before adding avoids the exception ViewGroup throws when a view that
			// already has a parent is added.
			View temploadCompanyView= mListViews.get(position);
			((ViewGroup) container).removeView(temploadCompanyView);
			((ViewGroup) container).addView(temploadCompanyView,0);

			// With 2 businesses and 3 modules, positions 0–1 are businesses and positions 2–4 are
			// modules 0–2.
			if(position<len2){//商家加载部分
				
				AttentionCompanyDatasBean attCob = listAttentionCompanyDatasBean.get(position);
				String imageUrl = "";
				if (attCob != null) {
					imageUrl = attCob.getImg();
				}
				ImageView imageView = (ImageView)temploadCompanyView.findViewById(R.id.main_vp_company_iv_l);
				loadImageOneByOne(imageUrl, imageView);
				
			}else{
				//除商家之外的其他数据加载部分
				
				int p = position - len2;
				String key = listAttentionDatasNeeded.get(p).getKey();
				// Weather, raffle and travel pages load no image here.
				if (key.equals("weather")||key.equals("raffle")) {
					//天气无需处理
				}else if (key.equals("surprise")) {//惊喜

					// The tag is parsed each time the page is instantiated; a parse failure leaves
					// imageUrl null, so the default image is shown.
					String tag = listAttentionDatasNeeded.get(p).getTag();
					MainVPSurpriseBean mvpsb;
				    String imageUrl = null;
					try {
						mvpsb = new MainVPSurpriseJson().parseMainVPSurpriseJson(tag);
						if (mvpsb != null) {
							imageUrl = mvpsb.getIconUrl();
						}
					} catch (JSONException e) { 
						e.printStackTrace();
					}
					
					ImageView imageView = (ImageView)temploadCompanyView.findViewById(R.id.main_vp_surprise_iv);
					loadImageOneByOne(imageUrl, imageView);
				} else if (key.equals("store")) {//商店
					
					HomeBottomAttentionAllDatasBean hbaadb = listAttentionDatasNeeded.get(p);
					String tag = hbaadb.getTag();
					MainVPStoreBean sBean;
					String imageUrl = null;
					try {
						sBean = new MainVPStoreJson().parseMainVPStoreJson(tag);
						if (sBean != null) {
							imageUrl = sBean.getImg();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					ImageView imageView = (ImageView)temploadCompanyView.findViewById(R.id.main_vp_store_iv);
					loadImageOneByOne(imageUrl, imageView);
					
				} else if (key.equals("travel")) {//旅游
				} else if (key.equals("movie")) {//电影

					HomeBottomAttentionAllDatasBean hbaadb = listAttentionDatasNeeded.get(p);
					String tag = hbaadb.getTag();
					MainVPMovieBean mvpb;
					String imageUrl = null;
					try {
						mvpb = new MainVPMovieJson().parseMainVPMovieJson(tag);
						if (mvpb != null) {
							imageUrl = mvpb.getImageUrl();
						}
					} catch (JSONException e) { 
						e.printStackTrace();
					}
					
					ImageView imageView = (ImageView)temploadCompanyView.findViewById(R.id.main_vp_movie_iv);
					loadImageOneByOne(imageUrl, imageView);
				}
					
			}
			
			return temploadCompanyView;
	}
		@Override
		public int getCount() {
			// Counts views, which can differ from the len1 + len2 the timer uses.
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key.
			return (view == object);
		}
		/**
		 * 加载图片，地址为空时显示默认图
		 * @param imageUrl
		 * @param imageView
		 */
		public void loadImageOneByOne(String imageUrl,ImageView imageView){
			// A null or empty address shows the default drawable directly; otherwise the loader
			// shows that drawable as its placeholder.
			if (TextUtils.isEmpty(imageUrl)) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.att_company_item_iv_default);
			} else {
				ImageloadMgr.from(context).displayImage(imageView, imageUrl, R.drawable.att_company_item_iv_default,0,null);
			}
	}
	} //class end

	/**
	 * 回调结束返回
	 */
	public void onDestroy() {
		isTouched = false;
		// Clears the pager background and bottom image, then stops auto-scrolling.
		if (rootView != null) {
			rootView.findViewById(R.id.main_bottom_viewpager).setBackgroundDrawable(null);
		}
		ImageView iamgeView = (ImageView)rootView.findViewById(R.id.main_bottom_img);
		iamgeView.setImageDrawable(null);
		cancelTimer();
	}

	/**
	 * 暂停
	 */
	public void onPause() {
		
		isTouched = false;
		
		cancelTimer();
	}


	/**
	 * 开启线程动画切换
	 */
	public void scrollBottomBar() {
		isTouched = false;
		startTimer();
	}

	/**
	 * 回到区域
	 */
	public void onRestart() {
		isTouched = false;
		if (rootView != null) {
			rootView.findViewById(R.id.main_bottom_viewpager).setBackgroundResource(R.drawable.main_vp_company_rela_bg);
		}
	}

	public void onResume() {
		// With pages present the pager background is set; otherwise a waiting picture is shown.
		if(myViewPagerAdapter!=null&&myViewPagerAdapter.getCount()>0){
			rootView.findViewById(R.id.main_bottom_viewpager).setBackgroundResource(R.drawable.main_vp_company_rela_bg);//加载背景图
		}else{
			ImageView iamgeView = (ImageView)rootView.findViewById(R.id.main_bottom_img);
			iamgeView.setImageResource(R.drawable.main_bottom_iv_wait_pic);	
		}
		
	}
	
	public void onStop() {
		
		isTouched = false;
		cancelTimer();
		if (rootView != null) {
			rootView.findViewById(R.id.main_bottom_viewpager).setBackgroundDrawable(null);
			ImageView iamgeView = (ImageView)rootView.findViewById(R.id.main_bottom_img);
			iamgeView.setImageDrawable(null);
		}
		
	}
	
	public void startTimer() {
		// Each call creates a new Timer; the first tick comes after 4000 ms and then every 4000
		// ms. The task runs on the timer thread, so the page change is posted to handler.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isTouched) {
							// Steps backwards with wraparound: with 3 pages and page starting at
							// 0, ticks select 2, 1, 0, 2. With no pages, page becomes -1 and
							// nothing is selected.
							page--;
							if (page < 0) {
								page = len1 + len2 - 1;
							}
							if (page >= 0) {
								viewPagerAtten.setCurrentItem(page);
							}
						}
					}
				});
			}
		};
		timer.schedule(task, 4000, 4000);
	}

	public void cancelTimer() {
		// Cancels both; the fields are kept, and repeating the cancel has no further effect.
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
	}
}
