/*
 * Acts as the entry screen, showing either a three-page guide or a cover that waits 1.5 seconds
 * before opening MainActivity. onCreate first checks the launching intent for payment-app extras
 * and logs them. It then compares the version tag stored in DB_Set with the app's version_name
 * string. A match means the guide was already seen, so startNormal runs a background login and
 * getGuideBg may show a time-limited cover advert. Otherwise startPageView builds the guide, and
 * finishing it saves the current version name, so a new version shows the guide again.
 */
package com.garvinex.locoso.revise.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WelcomeActivity extends BaseActivity {

	protected static final String TAG = "WelcomeActivity";

	private ViewPager viewPager;
	private GuidePageChangeListener guidePageChangeListener;
	private List<View> pageViews;// 引导画面数组
	private ViewGroup viewPoints;// 小圆点

	/**
	 * Indexed by page position in onPageSelected; its three entries match the three pages and
	 * three dots built in initGuide.
	 */
	private int[] images = { R.drawable.guite1, R.drawable.guite2, R.drawable.guite3 };

	private Handler handler = new Handler();
	/**
	 * Created with the activity as context when the instance is constructed, before onCreate;
	 * onDestroy sets it to null.
	 */
	DB_Set DB_SET = new DB_Set(this);
	private GuidePageAdapter mAdapter = null;
	private MicrolifeApplication microlifeApplication;
	
	private TextView tesxt_cover;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		MobclickAgent.updateOnlineConfig(this);

		setContentView(R.layout.weclome_layout);
		
		// 如果是支付宝接口的 , 需要做一下处理
		try {
			// 疑似alipay intent
			if (isAlipayIntent2(getIntent())) {
				dualWithAlipayIntent(getIntent());
			}
		} catch (Exception e) {
			// A failure in the check or the handling only shows a toast; startup carries on with
			// the cover or the guide below.
			Toast.makeText(this ,"喔唷,跳转过程出错了", Toast.LENGTH_SHORT).show();
		}
		// The cover text view is looked up inside the cover_page container.
		tesxt_cover = (TextView) ((TextView) findViewById(R.id.cover_page).findViewById(R.id.tesxt_cover));
		// 到达指定时间后清空封面文字
		long time = getTimeMillis("20140101000000");
		// Once the current time passes the fixed timestamp, the cover text is cleared. If parsing
		// fails, getTimeMillis returns -1, which is always in the past, so the text is cleared
		// too.
		if(System.currentTimeMillis() >= time){
			tesxt_cover.setText("");
		}
		microlifeApplication = MicrolifeApplication.getInstance();
		String VersionName = microlifeApplication.getResources().getString(R.string.version_name);
		// Holds the version name saved when the guide was last finished; when it is null, as on a
		// first start, the guide is shown.
		String firstStart = DB_SET.getStartTag();
		/**
		 * 如果版本号为空，或者不相同，就是第一次进入引导页面！
		 */
		if (firstStart != null && firstStart.equals(VersionName)) {
			startNormal();
		    // Writes "weather#" under ATTENTION_USER_DATA on every normal start, before the advert
		    // check.
		    microlifeApplication.setSaveString(Config.ATTENTION_USER_DATA, "weather#");
			getGuideBg();
		} else {
			startPageView();
		}
	}
	
	/**
	 * Parses a yyyyMMddHHmmss string in the default time zone and returns epoch milliseconds. An
	 * unparseable string gives -1.
	 */
	private long getTimeMillis(String dateTime){  
		long timeInMillis = -1;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(dateTime));// 非线程安全
			timeInMillis = c.getTimeInMillis(); 
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return timeInMillis;
	}
	
	/**
	 * Swaps the cover for the guide panel and looks up the dot container and pager first, because
	 * initGuide uses both.
	 */
	private void startPageView() {
		findViewById(R.id.image_panel).setVisibility(View.VISIBLE);
		findViewById(R.id.cover_page).setVisibility(View.GONE);
		viewPoints = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		initGuide();
	}
	

	private void initGuide() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Builds three pages. Pages 0 and 1 inflate tiyan_image, and the last page inflates
		// guide_layout with two buttons. Both buttons store the current version name and open
		// MainActivity; only guit_1 adds the "guite_2" extra.
		for (int i = 0, size = 3; i < size; i++) {
			if (i == (size - 1)) {
				View current_TimpView = inflater.inflate(R.layout.guide_layout, null);
				pageViews.add(current_TimpView);
				current_TimpView.findViewById(R.id.guit_1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String VersionName = microlifeApplication.getResources().getString(R.string.version_name);
						DB_SET.setStartTag(VersionName);
						Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
						intent.putExtra("guite_2", "guite_2");
						gotoMainActivity(intent);
					}
				});
				current_TimpView.findViewById(R.id.guit_2).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String VersionName = microlifeApplication.getResources().getString(R.string.version_name);
						DB_SET.setStartTag(VersionName);
						Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
						gotoMainActivity(intent);
					}
				});
			} else {
				// These pages get their picture from onPageSelected. That method looks up
				// adv_image on whichever page is selected, including the last, so guide_layout
				// needs that id as well.
				pageViews.add(inflater.inflate(R.layout.tiyan_image, null));
			}
		}
		// Clears any previous dots so they don't pile up if the guide is built again.
		viewPoints.removeAllViews();

		// 创建一个ImageView数组
		ImageView[] imageViews = new ImageView[3];
		// 遍历该数组填充ImageView
		for (int i = 0, size = imageViews.length; i < size; i++) {
			ImageView imageView = new ImageView(this);
			// Each dot is 12×12 pixels with 5-pixel margins, since LinearLayout.LayoutParams takes
			// raw pixels.
			LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(12, 12);
			tempLayoutParams.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(tempLayoutParams);
			imageViews[i] = imageView;
			if (i == 0) {
				// 默认选中第一张图片
				imageViews[i].setBackgroundResource(R.drawable.guite_a);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.guite_b);
			}
			viewPoints.addView(imageViews[i]);// 将小圆点添加到容器中
		}

		// The adapter reads pageViews directly, so the list must be filled before setAdapter.
		mAdapter = new GuidePageAdapter();
		// 绑定适配器
		viewPager.setAdapter(mAdapter);
		// 绑定回调
		guidePageChangeListener = new GuidePageChangeListener(imageViews);
		viewPager.setOnPageChangeListener(guidePageChangeListener);
	}

	/**
	 * backgroundLoad is called first so the login request runs while the cover is showing.
	 */
	private void startNormal() {
		
		LogUtil.e("MicroLife", "startNormal");
		// 后台加载登录
		backgroundLoad();
		// 开启1.5s的缓载过程
		findViewById(R.id.image_panel).setVisibility(View.GONE);
		findViewById(R.id.cover_page).setVisibility(View.VISIBLE);
		// The empty listener consumes taps on the cover so they don't reach the guide views
		// beneath it.
		findViewById(R.id.cover_page).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageView flag = (ImageView) findViewById(R.id.progressBar1);
		// An alpha of 1.0 to 1.0 leaves the image unchanged; the animation serves only as a 1500
		// ms timer whose end opens MainActivity.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
		anim.setDuration(1500);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(WelcomeActivity.this,
						MainActivity.class);
				gotoMainActivity(intent);
			}
		});
		flag.setAnimation(anim);
		anim.start();

	}

	/**
	 * Finishing after the start keeps the welcome screen out of the back stack.
	 */
	private void gotoMainActivity(Intent intent) {
		startActivity(intent);
		this.finish();
	}

	/**
	 * 获取引导页广告
	 */
	private void getGuideBg(){
		// The stored value has the form start##end##url and must split into exactly three parts.
		// An empty value, "####", or any other part count returns without showing an advert.
		String guide_bg = DB_SET.getGuideBgStr();
		if(TextUtils.isEmpty(guide_bg) || "####".equals(guide_bg)){
			return;
		}else{
			String[] strs = guide_bg.split("##");
			if(strs.length == 3){
				String startStr = strs[0];//起始时间
				String endStr = strs[1];//结束时间
				String requestUrl = strs[2];//资源URL
				if(TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)){
					return;
				}else{
					Date start = parseDate(startStr);
					Date end = parseDate(endStr);
					Date nowDate = new Date(System.currentTimeMillis());
					// The advert shows only when now lies between start and end, inclusive at both
					// ends. A date that fails to parse becomes the current time in parseDate.
					if(nowDate.getTime() >= start.getTime() && nowDate.getTime() <=end.getTime()){
						ImageloadMgr.from(this).displayImage((ImageView)findViewById(R.id.cover_adv_page), requestUrl,0);
					}
				}
			}
		}
	}

	/**
	 * Trims the string and parses the pattern yyyy/MM/dd HH:mm:ss. On a parse failure it returns
	 * the current time instead of null, so callers can always call getTime.
	 */
	private Date parseDate(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINESE); // 注意M必须大写        
		Date date;
		try {
			date = sdf.parse(str.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}


	/**
	 * Acts only when DB_User says the user is logged in. The login name comes from the username,
	 * falling back to the phone and then the email. With a name and a password it calls api.login
	 * and ignores both outcomes. Otherwise it sends the stored CAS id, account type and session id
	 * through setTokenToServer on a new thread.
	 */
	private void backgroundLoad() {
		final DB_User	db_User = new DB_User(this);
		if (db_User.isLogin()) {
			LogUtil.e("MicroLife", "backgroundLoad");

			String email = db_User.getUserName();
			if (TextUtils.isEmpty(email)) {
				email = db_User.getAccounterPhone();
			}
			if(TextUtils.isEmpty(email))
				email = db_User.getAccounterEmail();
			String pwd = db_User.getAccounterPassWord();
			if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)){
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				   api.login(email, pwd, new HttpRequestCompletedListener() {
					@Override
					public void httprequestException(HttpResponseResultModel result) {
						
					}
					@Override
					public void httprequestCompleted(HttpResponseResultModel result, boolean flag) {
						
					}
				});
			}
			else
			{
				Thread gettokenThread = new Thread() {
					public void run() {
							String type = db_User.getAccounterType();
							String sessionId = db_User.getAccounterSessionId();
							String  casId = db_User.getLoginCasid();
							MicrolifeAPIV1 api = new MicrolifeAPIV1();
							api.setTokenToServer(WelcomeActivity.this,casId,type, sessionId);
					};
				};
				gettokenThread.start();		
				
				
			}
		}
		
	}

	/**
	 * 判断是否为支付宝产生的intent <br/>
	 * 如果需要处理不为空<br/>
	 * 
	 * @param uri
	 * @return
	 **/
	protected boolean isAlipayIntent(Uri uri) {
		boolean result;
		try {
			String key = uri.getQueryParameter("key");
			String value = uri.getQueryParameter("value");
			LogUtil.d(TAG, "alipay uri:" + uri
					+ ",alipay key:" + key + ",alipay value:" + value);
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && key.equals("alipay") && value.equals("login")) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/** 
	 * 判断intent是否带有支付宝授权参数
	 * **/
	protected boolean isAlipayIntent2(Intent intent) {
		if (intent == null) {
			LogUtil.d(TAG, "isAlipayIntent2, null");
			return false;
		}

		boolean result = false;

		try {
			result = intent.hasExtra("alipay_user_id") && intent.hasExtra("auth_code") && intent.hasExtra("app_id") && intent.hasExtra("version")
					&& intent.hasExtra("alipay_client_version");
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}
		return result;
	}

	/**
	 * 处理来自支付宝接口的Intent
	 * 
	 * @param intent
	 */
	private void dualWithAlipayIntent(Intent intent) throws Exception {

		String alipayUserId = intent.getStringExtra("alipay_user_id");
		String authCode = intent.getStringExtra("auth_code");
		String appId = intent.getStringExtra("app_id");
		String version = intent.getStringExtra("version");
		String alipayClientVersion = intent.getStringExtra("alipay_client_version");

		StringBuilder sb = new StringBuilder();
		sb.append("支付宝用户ID：").append(alipayUserId).append("\n").append("auth_code：").append(TextUtils.isEmpty(authCode) ? authCode : "***").append("\n").append("app_id：").append(appId)
				.append("\n").append("version：").append(version).append("\n").append("alipay_client_version：").append(alipayClientVersion).append("\n");
		String result = sb.toString();

		LogUtil.d(TAG, "result:" + result);

	}

	/**
	 * Sets the global login-changed flag and the login_success preference, marks DB_User logged
	 * in, and replaces the application's account with accountInfo. It then saves the account and,
	 * on a new thread, registers the token using the type of the first OtherUser, so getOtherUsers
	 * must hold at least one element.
	 */
	private void doAfterLoginSuccess(String email,PersonAccountInfo accountInfo){
		Config.LOGIN_ACTION_CHANGED =true;
		// 登录成功标识符
		Config.PREFERENCESLOGIN.save("login_success", "true");
		// 设置本地数据库账户的相关信息～～～～～～～～～～～～
		DB_User DB_User = new DB_User(this);
		
		DB_User.setIsLogin(true);
		DB_User.setPerson_Accont_Data(email);
		// 清除原先保存的Accouter信息
		MicrolifeApplication.getInstance().clearAccouter();
		// 保存到MicrolifeApplication
		MicrolifeApplication.getInstance().saveAccounterNew(accountInfo);
		// 保存个人账户信息到数据库
		MicrolifeApplication.getInstance().changeUserInfo();
		
		new Thread() {
			public void run() {
					String type = ((OtherUser) accountInfo.getOtherUsers().get(0)).getType();
					String sessionId = accountInfo.getSessionId();
					MicrolifeAPIV1 api = new MicrolifeAPIV1();
					api.setTokenToServer(WelcomeActivity.this, accountInfo.getCasId(), type, sessionId);
			};
		}.start();		
	}

	protected static void AntiDecompile() {
		char a[] = { 0 };
		for (int i = 0; i < a.length; i++) {
			a[0 - i] = 0;
		}
	}
	
	/**
	 * Releases the image loader on every pause, which also covers any cover advert load still
	 * running.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ImageloadMgr.from(this).destoryLoader();
	}
	
	@Override
	protected void onDestroy() {
		// Replaces the layout with an empty View, detaching the old view tree before its
		// references are cleared below.
		setContentView(new View(this));
		handler = null;
		DB_SET = null;
		if (viewPager != null)
			viewPager.setAdapter(null);
		if (mAdapter != null)
			mAdapter = null;
		if (pageViews != null && pageViews.size() != 0) {
			for (View v : pageViews) {
			}
		}
		pageViews = null;
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}

		if (viewPoints != null) {
			viewPoints.removeAllViews();
			viewPoints = null;
		}
		if (guidePageChangeListener != null) {
			guidePageChangeListener.releaseResources();
			guidePageChangeListener = null;
		}
		 tesxt_cover = null;
		images = null;
		ImageloadMgr.from(this).destoryLoader();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Serves the prebuilt pageViews. instantiateItem adds the page itself and returns that view as
	 * the key, which is why isViewFromObject is a plain identity check. Exceptions are swallowed,
	 * and a failed page returns null.
	 */
	private class GuidePageAdapter extends PagerAdapter {

		// 销毁position位置的界面
		@Override
		public void destroyItem(View v, int position, Object object) {
			try {
				((ViewPager) v).removeView(pageViews.get(position));
			} catch (Exception e) {
			}
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// 获得size
			return (pageViews == null) ? 0 : pageViews.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View v, int position) {
			View tempView = null;
			if (pageViews == null) {
				return tempView;
			}
			try {
				tempView = pageViews.get(position);
				((ViewPager) v).addView(tempView);
			} catch (Exception e) {
				tempView = null;
			}
			return tempView;
		}

		@Override
		public boolean isViewFromObject(View v, Object object) {
			// 判断是否由对象生成界面
			return v == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no state for this adapter.
			return null;
		}

	}

	/**
	 * Keeps the dot array built in initGuide and, on each selection, loads images[position] into
	 * that page's adv_image. Positions index both arrays, so the page count must stay at three to
	 * match.
	 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		private ImageView[] imageViews;

		private GuidePageChangeListener(ImageView[] imageViews) {
			this.imageViews = imageViews;
		}

		public void releaseResources() {
			for (ImageView img : imageViews) {
				img = null;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			((ImageView) pageViews.get(position).findViewById(R.id.adv_image)).setImageResource(images[position]);
			// Resets every dot to unselected and then marks only the current one, so exactly one
			// dot is highlighted.
			for (int i = 0, size = imageViews.length; i < size; i++) {
				imageViews[i].setBackgroundResource(R.drawable.guite_b);// 其余圆点设为未选中
			}
			imageViews[position].setBackgroundResource(R.drawable.guite_a);// 当前圆点设为选中
		}
	}

}
