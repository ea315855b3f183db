/*
 * Shows the personal center screen: a header with avatar, nickname and username sits above a menu
 * list whose rows come from PersonController through the handler. Each resume reads the login
 * state from DB_User, fills the header and asks for either the full or the custom menu, and a
 * 10000 reply hands the resulting list to the adapter. The top-bar button either logs out
 * (confirm, loginOut, then a 2002 reply clears the stored session data) or opens the login screen.
 * Row clicks go by the clicked row's tag key; "myshop" goes through ShopController, whose replies
 * reach mCallback. The VersionUpdate download task, when present, receives the lifecycle events.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.attention.AttentionMainActivity;
import com.garvinex.locoso.revise.android.ui.contact.v2.ContactManagerMain;
import com.garvinex.locoso.revise.android.ui.main.AboutActivity;
import com.garvinex.locoso.revise.android.ui.main.DisclaimerActivity;
import com.garvinex.locoso.revise.android.ui.main.HelpCenterActivity;
import com.garvinex.locoso.revise.android.ui.main.MainMenuFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.main.VersionUpdate;
import com.garvinex.locoso.revise.android.ui.others.BusinessActivity;
import com.garvinex.locoso.revise.android.ui.person.adapter.PersonSpaceMenuAdatper;
import com.garvinex.locoso.revise.android.ui.person.credit.PersonCreditActivity;
import com.garvinex.locoso.revise.android.ui.person.model.PersonItemBean;
import com.garvinex.locoso.revise.android.ui.person.msgcenter.MsgCenterViewV2;
import com.garvinex.locoso.revise.android.ui.person.myappend.MyAppendShopActivity;
import com.garvinex.locoso.revise.android.ui.person.mycomment.MyCommentActivity;
import com.garvinex.locoso.revise.android.ui.person.mycorrection.MyCorrectionActivity;
import com.garvinex.locoso.revise.android.ui.person.myfeedback.MyFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.ui.shop.ShopActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

public class PersonSpace extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private View btnBack = null;
	private TextView load = null;
	private ImageView head_icon = null;
	private TextView head_nickname = null; //昵称
	private TextView head_username = null; //用户名
	private ListView listview = null;
	
	/**
	 * Built with handler in onCreate, so its menu and logout results come back as messages 10000,
	 * 9999 and 2002.
	 */
	private PersonController mController;
	private PersonSpaceMenuAdatper adatper;
	private MicrolifeApplication microlifeApplication;
	
	/**
	 * Created in onCreate and used without a null check in onPause, onResume and onDestroy, so it
	 * must be assigned before any of those run.
	 */
	private VersionUpdate versionUpdate; //版本更新
	
	/* flag */
	private boolean cleanLocalDataCom = false;
	private boolean cleanSessionIdCom = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		microlifeApplication = MicrolifeApplication.getInstance();
		// Must run before PersonController is built, because the controller receives handler;
		// swapping the order would pass in whatever handler held beforehand.
		handleMessage();

		mController = new PersonController(this, handler);
		adatper = new PersonSpaceMenuAdatper(this);
		// shopController is declared further down next to mCallback, which gets every reply to the
		// shop request.
		shopController = new ShopController(mCallback);
		// The layout must be set before initView, which looks up the top bar and list views in it.
		setContentView(R.layout.person_personcenter_main_layout_v2);
		initView();
		
		versionUpdate = new VersionUpdate(this);
		// A download task may not exist, so it only gets lifecycle calls when getDownLoadTask
		// returns one.
		if (versionUpdate.getDownLoadTask() != null) {
			versionUpdate.getDownLoadTask().onCreate();
		}
	}

	private void handleMessage(){
		// Message codes handled: 2002 means logout finished, 9999 means menu loading failed and is
		// only logged, and 10000 carries the menu list. Any other what value is ignored.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 2002:// 注销完成
						hideProgressDialog();
						// The flag is set just before logoutComplete, which checks it, so the
						// stored data is only cleared when a 2002 reply arrives.
						cleanLocalDataCom = true;
						logoutComplete();
						break;
					case 9999:
						Log.i("MicroLife", "get menu fill");
						break;
					case 10000:
						@SuppressWarnings("unchecked")
						List<PersonItemBean> lsit = (List<PersonItemBean>)msg.obj;
						// A null list leaves the adapter showing its previous rows.
						if(lsit != null){
							adatper.setData(lsit);
						}
						break;
				}
			}
		};
	}

	private void initView(){
		
		// The header is inflated with no parent and added to the list as a header view, so it
		// takes position 0 and the menu rows start at 1, which onItemClick relies on.
		View hv = LayoutInflater.from(this).inflate(R.layout.person_info_head_layout, null);
		hv.setBackgroundResource(R.drawable.personal_center_head_bg);
		
		head_icon = (ImageView)hv.findViewById(R.id.person_icon);
		head_nickname = (TextView)hv.findViewById(R.id.person_nickname);
		head_username = (TextView)hv.findViewById(R.id.person_username);
		
		btnBack = (View)findViewById(R.id.person_personcenter_main_topbar_iv_back);
		load = (TextView)findViewById(R.id.person_personcenter_main_topbar_tv_load);
		listview = (ListView)findViewById(R.id.person_personcenter_list);
		// Added before setAdapter, since older Android releases only accept header views added
		// before an adapter is set.
		listview.addHeaderView(hv);
		listview.setAdapter(adatper);
		listview.setOnItemClickListener(this);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set on every tap, whether the user then logs in, logs out or
				// cancels the dialog.
				Config.LOGIN_ACTION_CHANGED = true;
				Config.isNeedRefresh = true;
				if(new DB_User(PersonSpace.this).isLogin()){
					AlertDialog.Builder dialog = new AlertDialog.Builder(PersonSpace.this);
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.setTitle("注销");
					dialog.setMessage("确定注销？");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showProgressDialog("正在注销");
							setProgressDialogCancelable(true);
							// 发送注销消息
							mController.loginOut(new DB_User(PersonSpace.this).getAccounterSessionId());
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.create().show();
				}else{
					// Opens the login screen without a loadType extra, unlike the header tap,
					// which passes "mainLogin".
					Intent intent = new Intent(PersonSpace.this, PersonBangding.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 注销完成
	 */
	private void logoutComplete() {
		// Clears the login flag, session id, casid and icon URL, then setData(false) resets the
		// header and requests the custom menu. The application is then told the user info changed,
		// and both flags go back to false so a later logout starts clean.
		if (cleanLocalDataCom) {// 数据清除&session id清除
			hideProgressDialog();
			DB_User db = new DB_User(PersonSpace.this);
			// 显示注销成功
			showMyToastShort("注销成功");
			db.setIsLogin(false);
			db.setAccounterSessionId("");
			db.setLoginCasid("");
			db.setAccounterIconUrl("");//清空头像URl
			setData(false);
			microlifeApplication.changeUserInfo();
			cleanSessionIdCom = false;
			cleanLocalDataCom = false;
		}
	}

	/**
	 * 设置数据
	 * @param Login
	 */
	private void setData(boolean Login){
		
		// Logged in: the button reads logout, the header is filled from DB_User, and the full menu
		// is requested. Logged out: placeholder header text, the default avatar and the custom
		// menu.
		if(Login){
			load.setText("注销");
			DB_User db = new DB_User(PersonSpace.this);
			String nickname = db.getAccounterName();
			String username = db.getUserName();
			// 用户名
			if(TextUtils.isEmpty(username)){
				username = new DB_User(PersonSpace.this).getAccounterPhone();
			}
			if(TextUtils.isEmpty(username)){
				username = new DB_User(PersonSpace.this).getAccounterEmail();
			}	
			
	        String iconUrl = db.getAccounterIconUrl();//头像
	        
	        // With a nickname, the username line is blanked when it equals the nickname and is
	        // left untouched when the username is empty. Without a nickname, the username moves
	        // into the nickname slot and the second line asks the user to complete the profile.
	        if(!TextUtils.isEmpty(nickname)){
	        	head_nickname.setText(nickname);
	        	if(!TextUtils.isEmpty(username)){
	        		if(nickname.equals(username)){
	        			head_username.setText("");
	        		}else{
	        			head_username.setText(username);
	        		}
	        	}
	        }else{
	        	head_nickname.setText(username);
	        	head_username.setText("请完善个人资料");
	        }
	        
	        //设置ICON
			if(!TextUtils.isEmpty(iconUrl)){
				if(!iconUrl.startsWith("http://")){
					iconUrl = "http://fileserver.example/fileserver/diskaccess.do?id=" + iconUrl;
				}
				LogUtil.i("MicroLife", "iconUrl = " + iconUrl);
				if(!TextUtils.isEmpty(iconUrl)){
					ImageloadMgr.from(PersonSpace.this).displayImage(head_icon, iconUrl, 0);
					
				}
			}
	        //获取完整菜单数据
			mController.getPersonSpaceMenu("person_full_menu");
		}else{
			load.setText("登录");
			head_nickname.setText("未登录");
			head_username.setText("");
			head_icon.setImageResource(R.drawable.default_head);
			mController.getPersonSpaceMenu("person_custom_menu");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the header. It opens the profile page when logged in, and otherwise the
		// login screen with loadType "mainLogin".
		if(position == 0){
			if(new DB_User(PersonSpace.this).isLogin()){
				startActivity(new Intent(PersonSpace.this, NPersoncenterAvtivity.class));
			}else{
				Intent intent = new Intent(PersonSpace.this, PersonBangding.class);
				intent.putExtra("loadType", "mainLogin");
				startActivity(intent);
			}
		}else{
			// Menu rows carry an adapter Tag whose key picks the target screen. An empty or
			// unknown key does nothing, and "package" has an empty branch.
			PersonSpaceMenuAdatper.Tag tag = (PersonSpaceMenuAdatper.Tag)view.getTag();
			String key = tag.key;
			if(!TextUtils.isEmpty(key)){
				if("message".equals(key)){
					startActivity(new Intent(PersonSpace.this, MsgCenterViewV2.class));
				}else if("actinction".equals(key)){
					startActivity(new Intent(PersonSpace.this, AttentionMainActivity.class));
				}else if("password".equals(key)){
					startActivity(new Intent(PersonSpace.this, PersonUpdatePassword.class));
				}else if("package".equals(key)){
				}else if("set".equals(key)){
					startActivity(new Intent(PersonSpace.this, SendViewActivity.class));
				}else if("num".equals(key)){
					startActivity(new Intent(PersonSpace.this, ContactManagerMain.class));
				}else if("recommend".equals(key)){
					DB_Set DB_Set = new DB_Set(PersonSpace.this);
					String txt = DB_Set.getRecommendMessage();
					Intent intent = new Intent();
					intent.setClass(PersonSpace.this, ShareAllGird.class);
					intent.putExtra("share_txt", txt);
					intent.putExtra("creditFlag", "2"); //推荐填写2
					startActivity(intent);
				}else if ("feedback".equals(key)) {
					Intent it2 = new Intent(PersonSpace.this,MainMenuFeedbackActivity.class);
					startActivity(it2);
				}else if("update".equals(key)){
	                // versionUpdate is assigned in onCreate, so the toast only shows if it is null
	                // at this point.
	                if(versionUpdate != null) {
	                    versionUpdate.checkForUpdate(PersonSpace.this,true,true);
	                } else {
	                    Toast.makeText(PersonSpace.this, "服务器正在升级,稍后重试啊", Toast.LENGTH_SHORT).show();
	                }
				}else if("helpcenter".equals(key)){
					startActivity(new Intent(PersonSpace.this, HelpCenterActivity.class));
				}else if("disclaimer".equals(key)){
					startActivity(new Intent(PersonSpace.this, DisclaimerActivity.class));
				}else if("about".equals(key)){
					startActivity(new Intent(PersonSpace.this, AboutActivity.class));
				}else if("business".equals(key)){
                    startActivity(new Intent(PersonSpace.this, BusinessActivity.class));
                } else if ("myfeedback".equals(key)) { // 我的反馈
                    startActivity(new Intent(PersonSpace.this,MyFeedbackActivity.class));
                } else if ("setting".equals(key)) { // 设置
                    startActivity(new Intent(PersonSpace.this,Setting.class));
                }else if ("mycomment".equals(key)) { // 我的点评
                    startActivity(new Intent(PersonSpace.this,MyCommentActivity.class));
                }else if ("mycorrection".equals(key)) { // 我的纠错
                    startActivity(new Intent(PersonSpace.this,MyCorrectionActivity.class));
                }else if ("myappend".equals(key)) { // 我的补充
                    startActivity(new Intent(PersonSpace.this,MyAppendShopActivity.class));
                } else if ("myshop".equals(key)){// 我的网店
                    // When logged out, login starts for a result with request code 3010 and
                    // loadType "shopLogin", and onActivityResult continues the shop request. When
                    // logged in, the company is fetched now and the answer arrives in mCallback,
                    // which hides the progress dialog.
                    if (!new DB_User(PersonSpace.this).isLogin()) {
                        showMyToastShort("未登录，请登录！！");
                        Intent it = new Intent(PersonSpace.this, PersonBangding.class);
                        it.putExtra("loadType", "shopLogin");
                        startActivityForResult(it, 3010);
                    }else{
                        showProgressDialog("正在获取数据");
                        String session = new DB_User(PersonSpace.this).getAccounterSessionId();
                        shopController.getMyCompany(session);
                    }
				}else if("credit".equals(key)){ // 积分中心
					// 判断是否登录，没有登录不能进入积分页面
					if(new DB_User(PersonSpace.this).isLogin()){
						startActivity(new Intent(PersonSpace.this,PersonCreditActivity.class));
					}else{
						show_Dialog("提示", "只有登录用户才可以使用积分功能哦，赶紧登录吧！",
								"确定","取消",
								new DialogButtonClickCallback() {
									@Override
									public void positiveButtonClick() {
										startActivity(new Intent(PersonSpace.this, PersonBangding.class));
									}
									@Override
									public void negativeButtonClick() {
									}
								});
					}
                }
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (versionUpdate.getDownLoadTask() != null) {
			versionUpdate.getDownLoadTask().onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every resume so the header and menu reflect a login or logout done in another
        // screen, such as PersonBangding.
        if(new DB_User(PersonSpace.this).isLogin()){
        	setData(true);
        }else{
        	setData(false);
        }
        if (versionUpdate.getDownLoadTask() != null) {
			versionUpdate.getDownLoadTask().onResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		mController.setActivity(false);
		if (versionUpdate.getDownLoadTask() != null) {
			versionUpdate.getDownLoadTask().onDestroy();
		}
		// Tears down the image loader obtained for this activity, the same one setData used to
		// show the avatar.
		ImageloadMgr.from(PersonSpace.this).destoryLoader();
		super.onDestroy();
	}

	// ------------------------------我的网店------------------------------
	private ShopController shopController;
	
	/**
	 * Every reply first hides the progress dialog shown before getMyCompany. 100 means a network
	 * error, 101 and 102 mean fetch failures, and 134 means no shop has been opened. 103 carries a
	 * CompanyModel that is passed serialized to ShopActivity, or reported as a failure if null.
	 * The callback returns false in every case.
	 */
	Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProgressDialog();
			LogUtil.d("MicroLife", "msg.what:" + msg.what);
			switch (msg.what) {
			case 100:
				showMyToastShort("网络异常，请稍后再试！");
				break;
			case 101:
			case 102:
				showMyToastShort("网店数据获取失败！");
				break;
			case 103:// 获取已有数据成功
				CompanyModel companyModel = (CompanyModel) msg.obj;
				if (companyModel == null) {
					LogUtil.i("MicroLife","CompanyModel is null");
					showMyToastShort("网店数据获取失败！");
					return false;
				}
				Intent intent = new Intent(PersonSpace.this, ShopActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("companyModel", companyModel);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 134: // 未开通网店
				showMyToastShort("您还未开通网店哦！");
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. 3011, marked as login success, repeats the logged-in
		// branch of "myshop" with the session id now stored in DB_User.
		switch (resultCode) {
		case 3011:// 登录成功
			showProgressDialog("正在获取数据");
			String session = new DB_User(PersonSpace.this).getAccounterSessionId();
			shopController.getMyCompany(session);
			break;
		default:
			break;
		}
	}
}
