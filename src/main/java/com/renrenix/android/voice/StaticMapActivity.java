/*
 * Shows a scenic area's static map with its hotspots, plus a five-item radial menu. Loading runs
 * in a fixed order: onCreate installs the shared Handler in ConfigM.handler, then a worker thread
 * loads the base-map bitmap, and only when that succeeds does the handler start a second thread
 * for the hotspot list. The hotspots are filtered into ConfigM.lists and passed to StaticMapView
 * together with the bitmap. Every worker result reaches the UI only as a message code on that
 * handler. The main button toggles the menu in and out using the isIn and isEnd flags, and the
 * menu buttons open other screens or start the route-download check.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.bag.FavoritesActivity;
import com.renrenix.android.domain.XPoint;
import com.renrenix.android.global.ConfigM;
import com.renrenix.android.service.MusicService;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.view.StaticMapView;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class StaticMapActivity extends Activity implements android.view.View.OnClickListener {
	private StaticMapView staticMapView;
	//获取基础底图Handler消息
	public static final int HANDLER_SHOW_BASE_MAP=20;
	//获取热点数据Handler消息
	public static final int HANDLER_SHOW_POS_LIST=21;
	/**
	 * Posted when fetching the map or the hotspots throws; the handler shows a toast and dismisses
	 * initDialog.
	 */
	public static final int NET_ERROR=23;
	/**
	 * Posted when no bitmap could be decoded; the handler closes this screen.
	 */
	public static final int NO_MAP=24;
	/**下载数据等待提示**/
	private ProgressDialog initDialog;
	/**
	 * Decoded on the worker thread in getPicture, read on the UI thread in showMapView, and
	 * recycled in onDestroy.
	 */
	private Bitmap mapBK_base;
	/**
	 * Raw hotspot list from ParseGetRequest; it stays null when parsing throws before the first
	 * assignment.
	 */
	private List<XPoint> posList;
	/*菜单展开半径*/
	private static final int RADIUS = 175;
	/**
	 * Message 6 shows the second "|"-separated field of this string as a toast.
	 */
	private String userloginreport;
	/**加载音频等待提示**/
	private ProgressDialog playDialog;
	/**登陆窗口**/
	private Dialog dialog;
	private String username;
	private String password;
	/**圆角菜单的动画**/
	private List<AnimationSet> mInAnimatinSets;
	private List<AnimationSet> mOutAnimatinSets;
	/**
	 * True while the outward animation is running; main-button clicks are ignored until
	 * outAfterSet finishes and clears it.
	 */
	private boolean isEnd = false;
	/**
	 * True when the menu is collapsed, so the next main-button click expands it.
	 */
	private boolean isIn = true;
	/**
	 * Makes initAnimation run only once, on the first click, after boss has real layout bounds.
	 */
	private  boolean isFirstInitAnim = true;
	private LinearLayout boss,mB1,mB2,mB3,mB4,mB5;
	private Button bt1,bt2,bt3,bt4,bt5;
	private Button mMain;
	/**
	 * The order b1..b5 fixes each item's angle slot in initAnimation.
	 */
	private List<LinearLayout> mList = new ArrayList<LinearLayout>();
	private String icscenic;
	/**
	 * Length in milliseconds of each menu animation phase.
	 */
	private int duratime = 500;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_staticmap);
		staticMapView=(StaticMapView)findViewById(R.id.staticMapFL);
		initData();
	}
	private void initData(){
		initBtn();
		// Must run before doNetGetData, because both worker threads post to ConfigM.handler.
		getHandler();
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(StrUtil.setTitle(Config.SCENICNAME, 6));
		// A fresh list, so filerList and showMapView never see points left over from an earlier
		// instance.
		ConfigM.lists=new ArrayList<XPoint>();
		// Sets icscenic to "true"; without it filerList skips every point.
		readRes();
		doNetGetData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Collapses the menu instantly when the user returns from a screen the menu opened.
		clearAnimation();
	}
	/**
	 * Puts every menu item back over boss, hidden, with its label hidden, and resets the flags. It
	 * does nothing before initAnimation has run, which is the case on the first onResume, and any
	 * exception is swallowed.
	 */
	private void clearAnimation(){
		try{
			if(mInAnimatinSets!=null){
				isEnd = false;
				isIn = true;
				int size = mList.size();
				for(int i = 0 ; i < size;i++){
					LinearLayout layout = mList.get(i);
					if(layout!=null&&boss!=null){
						// layout() moves the view's real bounds, not just its drawing, so the item
						// sits back at the center.
						layout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
						layout.setVisibility(View.INVISIBLE);
						layout.clearAnimation();
						TextView tView = null;
						// Each menu layout owns its own label id, so the matching TextView is
						// found by comparing layout ids.
						if(layout.getId() == mB1.getId()){
							tView = (TextView)layout.findViewById(R.id.tv1);
						}else if(layout.getId() == mB2.getId()){
							tView = (TextView)layout.findViewById(R.id.tv2);
						}else if(layout.getId() == mB3.getId()){
							tView = (TextView)layout.findViewById(R.id.tv3);
						}else if(layout.getId() == mB4.getId()){
							tView = (TextView)layout.findViewById(R.id.tv4);
						}else if(layout.getId() == mB5.getId()){
							tView = (TextView)layout.findViewById(R.id.tv5);
						}
						if(tView!=null){
							tView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}catch (Exception e) {
		}
	}
	private void initBtn(){
		mB1 = (LinearLayout)findViewById(R.id.b1);
		mB2 = (LinearLayout)findViewById(R.id.b2);
		mB3 = (LinearLayout)findViewById(R.id.b3);
		mB4 = (LinearLayout)findViewById(R.id.b4);
		mB5 = (LinearLayout)findViewById(R.id.b5);
		boss = (LinearLayout)findViewById(R.id.boss);
		bt1 = (Button)findViewById(R.id.bt1);
		bt2 = (Button)findViewById(R.id.bt2);
		bt3 = (Button)findViewById(R.id.bt3);
		bt4 = (Button)findViewById(R.id.bt4);
		bt5 = (Button)findViewById(R.id.bt5);
		mMain = (Button)findViewById(R.id.main);
		ImageView iv_star = (ImageView)findViewById(R.id.iv_star);
		
		// Items start hidden; startOutAnimation makes them visible when the menu expands.
		mB1.setVisibility(View.INVISIBLE);
		mB2.setVisibility(View.INVISIBLE);
		mB3.setVisibility(View.INVISIBLE);
		mB4.setVisibility(View.INVISIBLE);
		mB5.setVisibility(View.INVISIBLE);
		mList.add(mB1);
		mList.add(mB2);
		mList.add(mB3);
		mList.add(mB4);
		mList.add(mB5);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		mMain.setOnClickListener(this);
		iv_star.setOnClickListener(this);
	}
	/**
	 *第一次加载数据 
	 */
	private void doNetGetData() {
		//显示等候提示 
		if(!StaticMapActivity.this.isFinishing()){
			initDialog=new ProgressDialog(StaticMapActivity.this);
			initDialog.setMessage("数据加载中......");
			initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			initDialog.show();
		}
		// 获取基础底图
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPicture();
			}
		}).start();
	}
	// 获取热点数据
	private void doNetGetPosListData(){
	    //执行网络访问，得到数据
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                getPosListData();
            }
        }).start();
		
	}
	
	/**
	 * Runs on a worker thread. If parsing throws, NET_ERROR is posted, and because posList is then
	 * still null, HANDLER_SHOW_POS_LIST also follows and the map is shown without points.
	 * filerList fills ConfigM.lists here, before the message is posted.
	 */
	protected void getPosListData() {
	    boolean isConnected = GetNetworkInfo.getNetwork(StaticMapActivity.this);
		try {
			posList=ParseGetRequest.getLBSXML(isConnected,Config.SCENICID);
		} catch (Exception e1) {
			e1.printStackTrace();
			ConfigM.handler.sendEmptyMessage(NET_ERROR);
		}
		if(posList!=null&&posList.size()>0){
			filerList();
			ConfigM.handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
		}else{
			ConfigM.handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
		}
	}

	/**
	 * 获取基础底图
	 */
	public void  getPicture(){
		System.gc();
		File picturefile = null;
		boolean isConnected = GetNetworkInfo.getNetwork(StaticMapActivity.this);
		try {
			// A null file from picSave skips decoding, leaves mapBK_base null and ends in NO_MAP.
			picturefile = FileUtils.picSave(isConnected, Config.SCENICNAME,Config.SCENICID);
			if (picturefile != null) {
				String filePath=picturefile.getAbsolutePath();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// ARGB_4444 takes 2 bytes per pixel instead of 4: a 2000x1500 map needs 6,000,000
				// bytes rather than 12,000,000.
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				mapBK_base=BitmapFactory.decodeStream(new BufferedInputStream(new FileInputStream(picturefile)),null,options);
				// An undecodable file is deleted, and NO_MAP is posted below.
				if(mapBK_base==null){
					picturefile.delete();
				}
			}
		} catch (Exception e) {
			// On any exception the partial file is removed and NET_ERROR is posted, returning
			// before the success check.
			if (picturefile != null)
				picturefile.delete();
			ConfigM.handler.sendEmptyMessage(NET_ERROR);
			return;
		}
		if (mapBK_base != null) {// 获取到图片
			ConfigM.handler.sendEmptyMessage(HANDLER_SHOW_BASE_MAP);
		} else {// 未获取到图片
			ConfigM.handler.sendEmptyMessage(NO_MAP);
		}
	}
	
	private void getHandler(){
		// 初始化handler
		ConfigM.handler=new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Last step of the load chain: the bitmap and the filtered points are both ready,
				// so the map is drawn.
				case HANDLER_SHOW_POS_LIST:
					if (staticMapView == null)
						break;
				    initDialog.dismiss();
					showMapView();
					break;
				// Code 0 is treated the same as a network error.
				case 0:
				case NET_ERROR:
					Toast.makeText(StaticMapActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
					if (initDialog != null)
						initDialog.dismiss();
					break;
				// The hotspot fetch starts only after the bitmap exists, so showMapView always has
				// a base map to draw on.
				case HANDLER_SHOW_BASE_MAP:
					doNetGetPosListData();
					break;
				case NO_MAP:
					Toast.makeText(StaticMapActivity.this, R.string.responseNodata, Toast.LENGTH_SHORT).show();
		               if (initDialog != null)
		                   initDialog.dismiss();
		               finish();
					break;
				// Dismisses the login dialog and goes straight into the download check.
				case 8:// 登录成功后直接下载
					Toast.makeText(StaticMapActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					xiazai();
					break;
				case 9:// 没有数据
					if (initDialog != null)
						initDialog.dismiss();
					Toast.makeText(StaticMapActivity.this, R.string.responseNodata, Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(StaticMapActivity.this,
							userloginreport.split("\\|")[1], 0).show();
					break;
				// Code 10 shows the audio spinner; codes 11 and 5 dismiss it.
				case 10:
					playDialog = new ProgressDialog(StaticMapActivity.this);
					playDialog.setMessage("加载音频中......");
					playDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					playDialog.show();
					playDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});
					break;
				case 11:
				case 5:
					if (playDialog != null)
						playDialog.dismiss();
					break;
				// Codes 13 and 14 come from openOrStartDownload: 13 when the route is already
				// stored, which opens the favorites screen, and 14 otherwise, which starts the
				// download.
				case 13:
					if (initDialog != null)
						initDialog.dismiss();
					Intent intent = new Intent(StaticMapActivity.this, FavoritesActivity.class);
					startActivity(intent);
					break;				
				case 14:
				    if (initDialog != null)
						initDialog.dismiss();
					downLoad();
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * 二次过滤
	 * 依据分类二次过滤景点列表
	 */
	private void filerList() {
		// With the scale fixed at 1, the display coordinates equal the stored coordinates.
		ConfigM.scale = 1;
		ConfigM.lists.clear();
		for (XPoint tempPoint : posList) {
			float realX = tempPoint.getRawx(), realY = tempPoint.getRawy();
			float x = tempPoint.getxCoord() * ConfigM.scale, y = tempPoint.getyCoord() * ConfigM.scale;
			String id = tempPoint.getSpId(),spname=tempPoint.getSpName(), imgUrl = tempPoint.getImageUrl(), title = tempPoint.getTitle(), address = tempPoint.getAddress(), tel = tempPoint.getTel(), categoryId = tempPoint.getCategoryId(),moreContentId = tempPoint.getMoreContentId(),isFree = tempPoint.getIsFree();
			// Points with a zero x or y coordinate are dropped.
			if (x == 0 || y == 0){
				continue;
			}
			// Every point is dropped unless icscenic is "true"; readRes sets it.
			if(!"true".equals(icscenic)){
				continue;
			}
			/**只保留分类43和57，其余跳出本次循环**/
			if(("43".equals(categoryId))||("57".equals(categoryId))){
			}else{
				continue;
			}
			// The copy stores x and y, an x shifted left by ConfigM.disa, and the raw coordinates;
			// for example, x=300 with disa=20 gives 280.
			ConfigM.lists.add(new XPoint(moreContentId,id,spname, imgUrl, x, y,x-ConfigM.disa, y, realX, realY, title, address,tel,categoryId,isFree));
		}
	}
	/**
	 *根据已知热点坐标，实现静态地图显示及热区缩放 
	 */
	protected void showMapView() {
		//显示图片热点
		if (ConfigM.lists == null || ConfigM.lists.size() == 0) {
			staticMapView.initData((XPoint[]) null, mapBK_base);
		} else {
			XPoint[] points;
			try {
				// The array is sized exactly from the list before toArray fills it. If this
				// throws, the exception is swallowed and the view gets no data.
				points = new XPoint[ConfigM.lists.size()];
				ConfigM.lists.toArray(points);
				staticMapView.initData(points, mapBK_base);
			} catch (Exception e) {
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle frees the bitmap's pixel memory; the field is then nulled so nothing reuses a
		// recycled bitmap.
		if(mapBK_base!=null){
			mapBK_base.recycle();
			mapBK_base=null;
		}
		if (mapBK_base != null && !mapBK_base.isRecycled()) {
			mapBK_base.recycle();
		}
		if (staticMapView != null) {
			staticMapView = null;
		}
	}
	/**
	 * 读取静态资源
	 */
	private void readRes() {
        icscenic="true";
	}
	// 跳到星图
	public void goToStarMap() {
		Intent intent = new Intent(StaticMapActivity.this, StarMapActivity.class);
		startActivity(intent);
	}
	// 选择路线
	public void chooseLine() {
		Intent intent = new Intent(StaticMapActivity.this, ChooseLineActivity.class);
		startActivity(intent);
	}
	// 主页
	public void home() {
	}
	//评点
	public void review(){
		Intent intent = new Intent(StaticMapActivity.this, ReviewActivity.class);
		startActivity(intent);
	}
	//选择标识
	public void chooseSigns(){
		Intent intent = new Intent(StaticMapActivity.this, ChooseSignsActivity.class);
		startActivity(intent);
	}
	/**
	 * 返回
	 * @param view
	 */
	public void fanhui(View view) {
		this.finish();
	}
	/**下载路线*/
	private void xiazai(){
		// Downloading needs Config.SDFLAG; otherwise only a toast is shown.
		if(Config.SDFLAG){
			openOrStartDownload();
		}
		else{
			Toast.makeText(StaticMapActivity.this, "sd卡不能正确使用,不能下载本地", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 下载数据
	 */
	private void downLoad() {
		// The isServiceRunning preference stops a second MusicService from starting; it is set to
		// "true" right after startService.
		if (!"true".equals(Config.PREFERENCESLOGIN.read("isServiceRunning"))) {
			String dengluflag = Config.PREFERENCESLOGIN.read("dengluflag");
			// 已登陆
			if ((dengluflag != null) && !"fail".equals(dengluflag)) {
				Toast.makeText(StaticMapActivity.this, "正在下载,请不要退出客户端", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(StaticMapActivity.this, MusicService.class);
				startService(intent);
				Config.PREFERENCESLOGIN.save("isServiceRunning", "true");
			} else {
				// 未登录
				login();
			}
		} else {
			Toast.makeText(StaticMapActivity.this, "下载服务已经开启,请等待当前任务完成", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 判断是否存在已下载的路线
	 */
	private void openOrStartDownload() {
		if (Config.PREFERENCESLOGIN != null) {
			// The key is per scenic area; for SCENICID "12" it is "download_v_12". Only "1"
			// together with existing voice files posts 13; every other case, including a null
			// store, posts 14.
			String isd = Config.PREFERENCESLOGIN.read("download_v_" + Config.SCENICID);
			if (isd != null) {
				if ("1".equals(isd)&& FileUtils.isExistVoice(Config.SCENICNAME, Config.SCENICID,"全部分景点")) {
					ConfigM.handler.sendEmptyMessage(13);
				} else {
					ConfigM.handler.sendEmptyMessage(14);
				}
			} else {
				ConfigM.handler.sendEmptyMessage(14);
			}
		} else {
			ConfigM.handler.sendEmptyMessage(14);
		}
	}
	protected void login() {
		 Intent intent = new Intent(StaticMapActivity.this,PersonBangding.class);
		 startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main:
			// The animations are built on the first click, not in onCreate, because they read
			// boss's position, which is only set after layout.
			if(isFirstInitAnim){
				initAnimation();
				isFirstInitAnim = false;
			}
			if(v.getId()!=mMain.getId()){
				getFocus(v);
			}
			if(v.getId()==mMain.getId()){
				// The click is ignored while the menu is expanding or while the main button is
				// still rotating.
				if(isEnd){
					return;
				}
				if(v.getAnimation()!=null){
					return;
				}
				// The main button spins +360 degrees when expanding and -360 when collapsing.
				float degree ;
				if(isIn){
					degree = 360;
				}else{
					degree = -360;
				}
				// requestFocus returns false when the view can't take focus. In that case a focus
				// listener runs the same rotation and toggle once getFocus has made the view
				// focusable.
				boolean b = v.requestFocus();
				if(b){
					RotateAnimation rotateAnimation = new RotateAnimation(0,
							degree, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(500);
					v.startAnimation(rotateAnimation);
					if (isIn) {
						isIn = false;
						// isEnd blocks further clicks until outAfterSet's end clears it;
						// collapsing sets no such lock.
						isEnd = true;
						startOutAnimation();
					} else {
						isIn = true;
						startInAnimation();
					}
				}else{
					final float f = degree;
					v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								RotateAnimation rotateAnimation = new RotateAnimation(0,
										f, Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								rotateAnimation.setDuration(500);
								v.startAnimation(rotateAnimation);
								
								if (isIn) {
									isEnd = true;
									isIn = false;
									startOutAnimation();
								} else {
									isIn = true;
									startInAnimation();
								}
							}
						}
					});
					getFocus(v);
				}
			}
			break;
		case R.id.iv_star:
			goToStarMap();
			break;
		case R.id.bt1:
			xiazai();
			break;
		case R.id.bt2:
			review();
			break;
		case R.id.bt3:
			chooseSigns();
			break;
		case R.id.bt4:
			chooseLine();
			break;
		case R.id.bt5:
			home();
			break;
		}
	}
	/**
	 * Each item gets an end offset on a half circle of radius 175, from right (i=0, at 175,0) to
	 * left (i=4, at -175,0). The middle items use a = i*180/4: i=1 gives 45 degrees and
	 * (123,-123), i=2 gives (0,-175), and i=3 gives (-123,-123). A negative y points up on screen.
	 */
	private void initAnimation() {
		mInAnimatinSets = new ArrayList<AnimationSet>();
		mOutAnimatinSets = new ArrayList<AnimationSet>();
	
		int count = mList.size();
		for (int i = 0; i < count; i++) {
			final LinearLayout layout = mList.get(i);
			int xx = 0;
			int yy = 0;
			if(i==0){
				xx = RADIUS;
				yy = 0;
				
			}else if(i==count-1){
				xx = 0-RADIUS;
				yy = 0;
			}else{
				if(i>0&&i<=2){
					int a = i*180/(count-1);
					xx =(int) (RADIUS* Math.cos(Math.toRadians(a)));
					yy = 0-(int)(RADIUS* Math.sin(Math.toRadians(a)));
				}else if(i>2&&i<count-1){
					int a = i*180/(count-1);
					xx =(int) (RADIUS* Math.cos(Math.toRadians(a)));
					yy = 0-(int)(RADIUS* Math.sin(Math.toRadians(a)));
				}
			}
			// Each item comes to rest at 2/3 of its offset, using integer division: for i=1 that
			// is 123*2/3=82, so the bounds shift by (+82,-82).
			final int left = boss.getLeft()+(xx*2/3);
			final int top = boss.getTop()+(yy*2/3);
			final int right = boss.getRight()+(xx*2/3);
			final int bottom = boss.getBottom()+(yy*2/3);
			/**向外阶段**/
			TranslateAnimation outTranAni = new TranslateAnimation(0, xx, 0, yy);
			outTranAni.setFillAfter(true);
			outTranAni.setDuration(duratime);
			AnimationSet outSet = new AnimationSet(true);
			outSet.addAnimation(outTranAni);
			mOutAnimatinSets.add(outSet);
			/**向外回弹阶段**/
			final AnimationSet outAfterSet = new AnimationSet(true);
			// Rebound phase: moves from the full offset back to 2/3 of it, where the item then
			// stays.
			TranslateAnimation outAfterTranAni = new TranslateAnimation(xx, xx*2/3, yy, yy*2/3);
			outAfterTranAni.setFillAfter(true);
			outAfterTranAni.setDuration(duratime);
			outAfterSet.addAnimation(outAfterTranAni);
			// When the out phase starts, the item's button spins; when it ends, the rebound phase
			// starts.
			outSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if(layout!=null){
						Button button = null;
						if(layout.getId() == mB1.getId()){
							button = (Button)layout.findViewById(R.id.bt1);
						}else if(layout.getId() == mB2.getId()){
							button = (Button)layout.findViewById(R.id.bt2);
						}else if(layout.getId() == mB3.getId()){
							button = (Button)layout.findViewById(R.id.bt3);
						}else if(layout.getId() == mB4.getId()){
							button = (Button)layout.findViewById(R.id.bt4);
						}else if(layout.getId() == mB5.getId()){
							button = (Button)layout.findViewById(R.id.bt5);
						}
						float degree ;
						// isIn has already been flipped before the animation starts, so expanding
						// spins +720 degrees and collapsing spins -720.
						if(isIn){
							degree = -720;
						}else{
							degree = 720;
						}
						RotateAnimation rotateanim = new RotateAnimation(0, degree,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);
						if(button!=null){
							button.startAnimation(rotateanim);
						}
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					layout.startAnimation(outAfterSet);
				}
			});
			outAfterSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					 // A view animation only moves the drawing, so the item is moved to its 2/3
					 // position with layout(), making its clickable bounds match what is shown.
					 if (layout != null) {
						layout.clearAnimation();
						layout.layout(left, top, right, bottom);
						TextView tv = null;
						if(layout.getId() == mB1.getId()){
							tv = (TextView)layout.findViewById(R.id.tv1);
						}else if(layout.getId() == mB2.getId()){
							tv = (TextView)layout.findViewById(R.id.tv2);
						}else if(layout.getId() == mB3.getId()){
							tv = (TextView)layout.findViewById(R.id.tv3);
						}else if(layout.getId() == mB4.getId()){
							tv = (TextView)layout.findViewById(R.id.tv4);
						}else if(layout.getId() == mB5.getId()){
							tv = (TextView)layout.findViewById(R.id.tv5);
						}
						if(tv!=null){
							tv.setVisibility(View.VISIBLE);
						}
						// The label fades in once the item has settled.
						AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
						alphaAnim.setDuration(duratime);
						if(tv!=null){
							tv.startAnimation(alphaAnim);
						}
						// Re-enables the main button after the expansion.
						isEnd = false;
					}
				}
			});
			/**返回阶段**/
			TranslateAnimation inTranAni = new TranslateAnimation(0, -xx*2/3, 0, -yy*2/3);
			inTranAni.setFillAfter(true);
			inTranAni.setDuration(duratime);
			AnimationSet inSet = new AnimationSet(true);
			inSet.addAnimation(inTranAni);
			mInAnimatinSets.add(inSet);
			inSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if(layout!=null){
						Button button = null;
						TextView tView = null;
						if(layout.getId() == mB1.getId()){
							button = (Button)layout.findViewById(R.id.bt1);
							tView = (TextView)layout.findViewById(R.id.tv1);
						}else if(layout.getId() == mB2.getId()){
							button = (Button)layout.findViewById(R.id.bt2);
							tView = (TextView)layout.findViewById(R.id.tv2);
						}else if(layout.getId() == mB3.getId()){
							button = (Button)layout.findViewById(R.id.bt3);
							tView = (TextView)layout.findViewById(R.id.tv3);
						}else if(layout.getId() == mB4.getId()){
							button = (Button)layout.findViewById(R.id.bt4);
							tView = (TextView)layout.findViewById(R.id.tv4);
						}else if(layout.getId() == mB5.getId()){
							button = (Button)layout.findViewById(R.id.bt5);
							tView = (TextView)layout.findViewById(R.id.tv5);
						}
						float degree ;
						if(isIn){
							degree = -720;
						}else{
							degree = 720;
						}
						RotateAnimation rotateanim = new RotateAnimation(0, degree,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);
						if(button!=null){
							button.startAnimation(rotateanim);
						}
						if(tView!=null){
							tView.setVisibility(View.INVISIBLE);
						}
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					 // The item snaps back to boss's bounds and hides, ready for the next
					 // expansion.
					 layout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
					 layout.setVisibility(View.INVISIBLE);
					 layout.clearAnimation();
				}
			});
		}
	}
	/**
	 * Pairs each layout with its set by index; this needs initAnimation to have run, which onClick
	 * ensures before any toggle.
	 */
	private void startInAnimation() {
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout layout = mList.get(i);
			layout.startAnimation(mInAnimatinSets.get(i));
		}
	}
	private void startOutAnimation() {
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout layout = mList.get(i);
			// Hidden views don't draw their animation, so the items are made visible first.
			if(layout.getVisibility()==View.INVISIBLE){
				layout.setVisibility(View.VISIBLE);
			}
			layout.startAnimation(mOutAnimatinSets.get(i));
		}
	}
	/**
	 * If the view refuses focus, it is made focusable, including in touch mode, and asked again.
	 * That second request fires the focus listener set in onClick.
	 */
	private void getFocus(View view) {
		if(view!=null){
			boolean b = view.requestFocus();
			if(!b){
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			}
		}
	}
	
}
