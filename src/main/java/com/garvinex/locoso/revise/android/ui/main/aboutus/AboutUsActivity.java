/*
 * Builds the about-us menu screen and routes each tapped row to its action. onCreate fills
 * AboutUsView's list from two parallel arrays through AboutUsListAdapter. The view reports taps by
 * position to viewlistener. The scan row starts CaptureActivity for a result, and onActivityResult
 * hands the scanned text to CodeResutActivity. The shared VersionUpdate's download task, when
 * present, gets each lifecycle callback forwarded to it.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garvinex.framework.zxing.CaptureActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.main.AboutActivity;
import com.garvinex.locoso.revise.android.ui.main.DisclaimerActivity;
import com.garvinex.locoso.revise.android.ui.main.MainMenuFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;
import com.garvinex.locoso.revise.android.ui.main.VersionUpdate;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {
	private AboutUsView mView; 
	private AboutUsListAdapter adapter;
	/**
	 * Built with this activity during field initialization, before onCreate, so the download task
	 * can be checked as early as onCreate.
	 */
	private VersionUpdate versionUpdate = new VersionUpdate(this);
	/**
	 * Request code used to match the scanner's result in onActivityResult.
	 */
	private static final int REQUEST_QRCODE = 0;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_about_us);
		// The download task may be null when no update download exists, so every lifecycle forward
		// is guarded.
		if(versionUpdate.getDownLoadTask()!=null)
		versionUpdate.getDownLoadTask().onCreate();
		mView = (AboutUsView) findViewById(R.id.aboutusview);
		mView.setAboutUsViewListener(viewlistener);
		// The adapter is attached to the list before its data is set, so the list shows the rows
		// once setData runs.
		adapter = new AboutUsListAdapter(this);
		List<ItemBean> list = initLisData();
		mView.setAdapter(adapter);
		adapter.setData(list);
	}
	private List<ItemBean> initLisData() {
		// Row order here fixes the positions that onItemClick switches on (0 to 7), so reordering
		// rows needs the switch updated too.
		String[] names = {"推荐好友", "检查更新", "最新功能", "二维码分享", "扫一扫", "关于我们", "意见反馈", "免责声明"};
		// Parallel to names; the loop indexes this array by names.length, so both arrays must keep
		// the same length.
		int[] sources = {
				R.drawable.personal_center_recommend_img,R.drawable.personal_center_update_img,
				R.drawable.aboutus_welcom,
				R.drawable.personal_center_erwei,
				R.drawable.personal_center_sao,
				R.drawable.personal_center_anuotus_img,
				R.drawable.personal_center_feedback_img,
				R.drawable.personal_center_disclaimer_img,
		};
		List<ItemBean> beans = new ArrayList<ItemBean>();
		for (int i = 0; i < names.length; i ++) {
			ItemBean bean = new ItemBean();
			bean.setName(names[i]);
			bean.setImageSource(sources[i]);
			beans.add(bean);
		}
		return beans;
	}
	private AboutUsView.AboutUsViewListener viewlistener = new AboutUsView.AboutUsViewListener() {
		public void onItemClick(int position) {
			switch (position) {
			case 0:// 推荐好友
				// The share text comes from DB_Set's recommend message and goes to ShareAllGird
				// with a fixed download page URL and credit flag "2".
				DB_Set dbSet = new DB_Set(AboutUsActivity.this);
				String content = dbSet.getRecommendMessage();
				Intent intent = new Intent();
				intent.setClass(AboutUsActivity.this, ShareAllGird.class);
				intent.putExtra("share_txt", content);
				intent.putExtra("share_url", "http://m.shop-portal.example/pages/yn/down/yn_download.jsp");
				intent.putExtra("creditFlag","2");
				startActivity(intent);
				break;
			case 1:// 检查更新
				// The two true flags are passed straight to VersionUpdate, and its unshown code
				// decides what they mean.
				versionUpdate.checkForUpdate(AboutUsActivity.this, true, true);
				break;
			case 2:// 最新功能
				startActivity(new Intent(AboutUsActivity.this, WelcActivity.class));
				break;
			case 3:// 二维码分享
				startActivity(new Intent(AboutUsActivity.this, CodeActivity.class));
				break;
			case 4:// 扫一扫
				startQrcodeActivity();
				break;
			case 5:// 关于我们
				startActivity(new Intent(AboutUsActivity.this, AboutActivity.class));
				break;
			case 6:// 意见反馈
				startActivity(new Intent(AboutUsActivity.this, MainMenuFeedbackActivity.class));
				break;
			case 7:// 免责声明
				startActivity(new Intent(AboutUsActivity.this, DisclaimerActivity.class));
				break;
			default:
				break;
			}
		}
		
		public void onBack() {
			finish();
		}
	};
	
	private void startQrcodeActivity() {
		Intent intent = new Intent(AboutUsActivity.this, CaptureActivity.class);
		startActivityForResult(intent, REQUEST_QRCODE);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed scan returns early, so data is read only on RESULT_OK.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_QRCODE://二维码扫描         
			// The extra may be null; CodeResutActivity shows a toast when its url is null.
			String strQrcodeResult = data.getStringExtra("qr_code");
			Intent intent = new Intent(AboutUsActivity.this, CodeResutActivity.class);
			intent.putExtra("url", strQrcodeResult);
			startActivity(intent);
			break;
		}
	}
	
	private void startShopDetails(String url) {
		if (url != null) {
			if (url.endsWith("/m")) {
				String entTel = url.replace("/m", "").replace("http://", "");
				int lastIndex = entTel.lastIndexOf("/");
				// Requires at least one character after the last slash, so "host/" falls through
				// to the generic checks.
				if (lastIndex != -1 && lastIndex + 1 < entTel.length()) {
					entTel = entTel.substring(lastIndex, entTel.length());
					Map<String, String> modes = new HashMap<String, String>();
					modes.put("key", "company");
					modes.put("entTel", entTel + "");
					Mode_Manger.startModesActivity(this, modes);
					return;
				}
			}
			// Any other URL that contains "http" opens in the wap mode, and a string without it is
			// only shown as a toast.
			if(url.indexOf("http")!=-1){
				Map<String, String> modes = new HashMap<String, String>();
				modes.put("key", "wap");
				modes.put("url", url + "");
				Mode_Manger.startModesActivity(this, modes);
			}else{
				Toast.makeText(this, url+"", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(versionUpdate.getDownLoadTask()!=null)
		versionUpdate.getDownLoadTask().onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(versionUpdate.getDownLoadTask()!=null)
		versionUpdate.getDownLoadTask().onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(versionUpdate.getDownLoadTask()!=null)
		versionUpdate.getDownLoadTask().onResume();
	}

}
