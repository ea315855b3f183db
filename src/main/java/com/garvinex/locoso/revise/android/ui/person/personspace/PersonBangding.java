/*
 * Runs a login screen: the user types a name and password, PersonController performs the login and
 * reports back through the handler field with message codes 199 (failure status), 200 (account
 * JSON) and 3001 (login finished). On 3001 the screen saves the login state in DB_User, posts a
 * LoginSuccessEvent, then either asks the user to bind a phone or routes onward, first by the
 * sendClass extra and otherwise by the loadType extra. The controller's activity flag gates all
 * result handling. It is set true when a login starts and false on Back or destroy, so late
 * results are dropped. ViewHolder inflates the layout, wires one shared click listener and
 * prefills the fields from DB_User.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.eventbus.LoginSuccessEvent;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.attention.AttentionMainActivity;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.ParseAccounterJSON;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.ui.person.util.TimerUtil;
import com.garvinex.locoso.revise.android.ui.shop.ShopActivity;
import com.garvinex.locoso.revise.android.util.LogUtil;

import de.greenrobot.event.EventBus;

public class PersonBangding extends BaseActivity {
	// 控制器
	private PersonController mController;
	// 登录界面
	private ViewHolder mView;
	// 应用实例
	private MicrolifeApplication microlifeApplication;
	/**
	 * Fully qualified class name from the "sendClass" extra. When it is non-empty it takes
	 * precedence over loadType in transtUserInf, which loads it with Class.forName.
	 */
	private String sendClass;
	// 接受bundle用于指定activity的跳转
	private Bundle tempBundle;
	// 加载类型（mainLogin、mianAttention、homeMenu、shopLogin），决定登录成功后的跳转
	private String loadType = "";

	// 忘记密码按键的倒计时
	TimerUtil tUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		microlifeApplication = MicrolifeApplication.getInstance();
		// Must run before the controller is built, because the controller is handed the handler
		// field and this method is what assigns it.
		handleMessage();// message
		mController = new PersonController(this, handler);

		Intent intent = getIntent();
		// Kept so transtUserInf can forward every incoming extra to the sendClass target. It is
		// null when the intent carried no extras.
		tempBundle = intent.getExtras();
		if (intent.hasExtra("sendClass")) {
			sendClass = intent.getStringExtra("sendClass");
		}

		if (intent.hasExtra("loadType")) {
			loadType = intent.getStringExtra("loadType");
			LogUtil.i("MicroLife", "loadType = " + loadType);
		}

		tUtil = TimerUtil.getInstance();

		// The constructor gives backTV its own finish listener, and setOnClickListener then
		// replaces it with mClickListener. That listener also finishes on backTV.
		mView = new ViewHolder(PersonBangding.this);
		mView.setOnClickListener(mClickListener);
		mView.initViewData();
		setContentView(mView.getView());
	}

	/**
	 * 处理message
	 */
	private void handleMessage() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Failure path. msg.obj is read as a String status code, and an empty or
				// unrecognised code falls back to the generic failure toast.
				case 199:
					// 登录失败，按返回的状态码提示
					hideProgressDialog();
					String statu = (String) msg.obj;
					if (TextUtils.isEmpty(statu)) {
						showMyToastShort("登录失败！");
					} else if ("-4".equals(statu)) {
						showMyToastShort("用户名或密码错误");
					} else if ("-5".equals(statu)) {
						showMyToastShort("用户不存在");
					} else if ("-101".equals(statu)) {
						showMyToastShort("网络异常，请稍后再试");
					} else if ("-201".equals(statu)) {
						showMyToastShort("登录异常，请稍后再试");
					} else {
						showMyToastShort("登录失败！");
					}
					break;
				case 200:
					// Drops the result when the flag was cleared by Back or onDestroy while the
					// request was running.
					if (mController.isActivity()) {
						String ret = (String) msg.obj;
						if (TextUtils.isEmpty(ret)) {
							hideProgressDialog();
							showMyToastShort("登录失败！");
							return;
						}
						// A null parse result or a missing casId is treated as a failed login even
						// though the server replied.
						PersonAccountInfo account = new ParseAccounterJSON().parseAccountInfo(ret);

						if (account == null || (account != null && account.getCasId() == null)) {
							hideProgressDialog();
							showMyToastShort("登录失败！");
							return;
						}
						// Display name fallback chain: username, then nickname, then mobile, then
						// email. For example, an empty username and a nickname of "Amy" gives
						// "Amy". With no local user, or all four empty, the fixed name in the else
						// branch below is used.
						String userName = null;
						if (account.getLocalUser() != null) {
							userName = account.getLocalUser().getUsername();

							if (userName == null || TextUtils.isEmpty(userName)) {
								userName = account.getLocalUser().getNickname();
							}

							if (userName == null || TextUtils.isEmpty(userName)) {
								userName = account.getLocalUser().getMobile();
							}

							if (userName == null || TextUtils.isEmpty(userName)) {
								userName = account.getLocalUser().getEmail();
							}
						}

						if (!TextUtils.isEmpty(userName)) {
							mController.getLoginMessege(userName, account);
						} else {
							mController.getLoginMessege("116114用户", account);
						}
						// 登录成功后的后续处理
						mController.doAfterLoginSuccess(ret, account);
					}
					break;
				case 3001:
					if (mController.isActivity()) {
						// 登录成功之后界面跳转
						hideProgressDialog();
						showMyToastShort("登录成功");
						// Result code 0 is set here. A later setResult in transtUserInf or in the
						// bind dialog overwrites it before finish.
						setResult(0, null);

						// 保存登录状态到本地数据库
						DB_User db_User = new DB_User(PersonBangding.this);
						db_User.setIsLogin(true);
						// 设置密码
						db_User.setAccounterPassWord(mView.password.getText().toString().trim());
						microlifeApplication.changeUserInfo();
						// 发送登录成功的消息
						EventBus.getDefault().post(new LoginSuccessEvent());

						if (mController.isActivity()) {
							// 没有绑定手机号的用户先提示绑定手机号
							if (TextUtils.isEmpty(db_User.getAccounterPhone())) {
								showBindDialog();
								return;
							}
							transtUserInf();
						}
					}
					break;

				default:
					break;
				}
			}

		};
	}

	// 设置监听器
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTV:
				finish();
				break;
			case R.id.forget_alert:
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonBangding.this);
				// 设置Title的内容
				builder.setTitle("提示！");
				// 设置显示的提示图标
				builder.setIcon(android.R.drawable.ic_menu_info_details);
				// 设置Content来显示一个信息
				builder.setMessage("亲，忘记密码需要您的账号曾经绑定好手机或邮箱，其他方式请至官方网站或联系客服！");

				// 设置一个PositiveButton
				builder.setPositiveButton("知道了", null);
				// 显示出该对话框
				builder.create().show();

				break;
			case R.id.login_button:
				// Set before both login and registration so other screens can see that a refresh
				// is needed.
				Config.isNeedRefresh = true;
				login();
				break;
			case R.id.forget_password:
				// The reset flow is offered only once the shared TimerUtil countdown has reached
				// zero or below. Otherwise only a busy toast is shown.
				if (tUtil.getTime() <= 0) {
					// 忘记密码弹窗
					AlertDialog.Builder forget = new AlertDialog.Builder(PersonBangding.this);
					forget.setTitle("提示！");
					forget.setIcon(android.R.drawable.ic_menu_info_details);
					forget.setMessage("亲，忘记密码需要您的账号曾经绑定好手机或邮箱，其他方式请至官方网站或联系客服！");

					forget.setNegativeButton("取消", null);
					forget.setPositiveButton("继续", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showForgetPassDialog();
						}
					});
					forget.create().show();
				} else {
					// Goes through the handler so the toast is shown from that handler's thread.
					mView.showToastMessage(handler, "服务器忙，请后再试！");
				}
				break;
			case R.id.reg_button:
				Config.isNeedRefresh = true;
				Intent intent = new Intent(PersonBangding.this, PersonRegister.class);
				intent.putExtra("type", "1");// 标记注册来自登录界面
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 忘记密码的对话框
	 */
	private void showForgetPassDialog() {

		// The item index picks the reset mode: 0 opens phone reset and 1 opens email reset, both
		// with type "forget".
		final String[] items = { "手机重置", "邮箱重置" };
		AlertDialog.Builder dialog = new AlertDialog.Builder(PersonBangding.this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle("重置密码");
		dialog.setNegativeButton("取消", null);
		dialog.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				switch (which) {
				case 0:
					Intent intent = new Intent(PersonBangding.this, PersonVerifyPasswordV2.class);
					intent.putExtra("type", "forget");
					intent.putExtra("mode", "phone");
					startActivity(intent);
					dialogInterface.dismiss();
					break;
				case 1:
					Intent intent2 = new Intent(PersonBangding.this, PersonVerifyPasswordV2.class);
					intent2.putExtra("type", "forget");
					intent2.putExtra("mode", "email");
					startActivity(intent2);
					dialogInterface.dismiss();
					break;
				}
			}
		});
		dialog.create().show();
	}

	/**
	 * 首先先登录操作
	 */
	private void login() {
		// Both fields are checked after trimming, so a name of "  " counts as empty. Each empty
		// case shows a toast and writes isLogin false to DB_User.
		String name = mView.userMobile.getEditableText().toString();
		String passWord = mView.password.getEditableText().toString();

		if (name != null && passWord != null) {
			if (!"".equals(name.trim()) && !"".equals(passWord.trim())) {
				showProgressDialog("正在登录");
				setProgressDialogCancelable(true); // 点击返回键取消
				// Must be set before calling login, otherwise the handler ignores the 200 and 3001
				// messages the login produces.
				mController.setActivity(true);
				// 正常登录
				mController.login(name.trim(), passWord.trim());
			} else {
				showMyToastShort("密码或者用户名不能为空");
				DB_User db_User = new DB_User(PersonBangding.this);
				db_User.setIsLogin(false);
			}
		} else {
			showMyToastShort("密码或者用户名不能为空");
			DB_User db_User = new DB_User(PersonBangding.this);
			db_User.setIsLogin(false);
		}
	}

	/**
	 * 登录成功，转到其要转向的页面
	 */
	private void transtUserInf() {
		// Routing order: sendClass wins, and a class name that cannot be loaded just finishes.
		// Otherwise loadType picks the target. "mainLogin", "mianAttention" (spelled as in
		// callers) and "homeMenu" start an activity. "shopLogin" returns result 3011 with an
		// intent naming ShopActivity. Anything else returns -1, which is Activity.RESULT_OK.
		if (!TextUtils.isEmpty(sendClass)) {
			try {
				Class<?> send = Class.forName(sendClass);
				Intent intent = new Intent();
				intent.setClass(PersonBangding.this, send);
				intent.putExtras(tempBundle);
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				finish();
			}
		} else {
			if ("mainLogin".equals(loadType)) {
				Intent intent = new Intent(PersonBangding.this, NPersoncenterAvtivity.class);
				startActivity(intent);
				finish();
			} else if ("mianAttention".equals(loadType)) {
				startActivity(new Intent(PersonBangding.this, AttentionMainActivity.class));
				finish();
			} else if ("homeMenu".equals(loadType)) {
				startActivity(new Intent(PersonBangding.this, PersonSpace.class));
				finish();
			} else if ("shopLogin".equals(loadType)) {
				Intent intent = new Intent(PersonBangding.this, ShopActivity.class);
				setResult(3011, intent);
				finish();
			} else // 否则走这一步
			{
				setResult(-1);
				finish();
			}

		}
	}

	/**
	 * 跳转到绑定页面
	 */

	private void transtUserBind() {
		// Forwards loadType so the bind screen can route the same way after binding.
		Intent intent = new Intent(PersonBangding.this, PersonTpBind.class);
		intent.putExtra("loadType", loadType);
		startActivity(intent);
		finish();
	}

	/**
	 * 进行手机绑定的
	 */
	private void showBindDialog() {
		// "是" opens phone verification with type "bound" and finishes. "否" returns RESULT_OK and
		// finishes without the sendClass or loadType routing.
		AlertDialog.Builder builder = new AlertDialog.Builder(PersonBangding.this);
		builder.setMessage("您还没有绑定手机号码，用于忘记密码找回！是否绑定？");

		builder.setTitle("提示");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(PersonBangding.this, PersonVerifyPasswordV2.class);
				intent.putExtra("mode", "phone");
				intent.putExtra("type", "bound");
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 121 with result 215 is handled. A bindFlag of "0" sends the user to the
		// bind page, and any other value, null included, routes through transtUserInf.
		if (requestCode == 121 && resultCode == 215) {
			DB_User db_User = new DB_User(PersonBangding.this);
			String bindFlag = db_User.getBindFlag();
			if ("0".equals(bindFlag))// 未绑定手机号码
			{
				transtUserBind();
			} else {
				transtUserInf();
			}
		}
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the progress dialog and clears the flag so a pending login result is ignored.
		// The key is still passed to super, so the default back behaviour runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 取消正在登陆的服务
			hideProgressDialog();
			mController.setActivity(false);

		}
		return super.onKeyDown(keyCode, event);
	}

	// 销毁时取消正在登陆的服务
	@Override
	protected void onDestroy() {
		// Cleared first so a message arriving during teardown is skipped by the isActivity checks.
		mController.setActivity(false);
		super.onDestroy();
	}

	/**
	 * 显示布局
	 * 
	 * */
	public class ViewHolder {

		// 填写手机号的editText
		EditText userMobile;
		// 填写密码的EditeText
		EditText password;
		// 登录按钮
		Button btLogin;
		// 注册按钮
		Button btRegister;
		// 忘记密码
		TextView tvForget;
		// 忘记密码图标
		ImageView imAlert;
		// 布局
		View view;
		// 上下文对象
		Context context;
		// qq
		Button btnQQ;
		// 微博
		Button btnWeiBo;
		// 人人
		Button btnRenren;
		// 支付宝
		Button btnAliPay;

		private TextView backTV;
		private TextView titleTV;

		/**
		 * Inflates person_message_load with no parent and looks up every widget once. Fields are
		 * package-visible so the activity reads the EditTexts directly.
		 */
		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(R.layout.person_message_load, null);
			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			backTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText("用户登录");
			userMobile = (EditText) view.findViewById(R.id.phone_number);
			password = (EditText) view.findViewById(R.id.password);
			btLogin = (Button) view.findViewById(R.id.login_button);
			btRegister = (Button) view.findViewById(R.id.reg_button);
			tvForget = (TextView) view.findViewById(R.id.forget_password);
			imAlert = (ImageView) view.findViewById(R.id.forget_alert);

			btnQQ = (Button) view.findViewById(R.id.login_qq_button);
			btnWeiBo = (Button) view.findViewById(R.id.login_weibo_button);
			btnRenren = (Button) view.findViewById(R.id.login_renren_button);
			btnAliPay = (Button) view.findViewById(R.id.login_alipay_button);

		}

		public View getView() {
			return view;
		}

		/**
		 * 设置监听器
		 * 
		 * @param listener
		 */
		public void setOnClickListener(View.OnClickListener listener) {
			// Every listed view shares one listener. The activity's listener tells them apart by
			// view id, and ids without a case reach its default branch.
			backTV.setOnClickListener(listener);
			btLogin.setOnClickListener(listener);
			btRegister.setOnClickListener(listener);
			tvForget.setOnClickListener(listener);
			imAlert.setOnClickListener(listener);

			btnQQ.setOnClickListener(listener);
			btnWeiBo.setOnClickListener(listener);
			btnRenren.setOnClickListener(listener);
			btnAliPay.setOnClickListener(listener);
		}

		/**
		 * 用本地保存的用户名和密码初始化输入框
		 */
		public void initViewData() {
			// Name fallback: stored username, then phone, then email, each read through a new
			// DB_User.
			String name = new DB_User(PersonBangding.this).getUserName();
			if (TextUtils.isEmpty(name)) {
				name = new DB_User(PersonBangding.this).getAccounterPhone();
			}
			if (TextUtils.isEmpty(name)) {
				name = new DB_User(PersonBangding.this).getAccounterEmail();
			}

			if (!TextUtils.isEmpty(name)) {
				userMobile.setText(name.trim());
			} else {
				userMobile.setText("");
			}

			// The saved password is filled in only when a name was filled in, so a password is
			// never shown without a user name.
			String tempName = userMobile.getText().toString();
			if (!TextUtils.isEmpty(tempName)) {
				String passWord = new DB_User(PersonBangding.this).getAccounterPassWord();
				if (!TextUtils.isEmpty(passWord)) {
					password.setText(passWord.trim());
				} else {
					password.setText("");
				}
			} else {
				password.setText("");
			}
		}

		/**
		 * Posts a Runnable instead of showing the toast directly, so it runs on the target
		 * handler's thread.
		 */
		public void showToastMessage(Handler targetHandler, final String msg) {
			targetHandler.post(new Runnable() {
				@Override
				public void run() {
					showMyToastShort(msg);
				}
			});
		}
	}

}
