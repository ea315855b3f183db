/*
 * Runs the user sign-up screen: the user enters a name, a password twice and, for a phone number
 * or email, a verification code, then agrees to the service terms. Clicks are handled by
 * mClickListener, which validates the input and hands registration to PersonController. Replies
 * arrive as messages on the handler field, which is passed to the controller. A 3001 message marks
 * the user as logged in and moves to the personal center. mHandler carries work from worker
 * threads and posted runnables back to the main thread. ViewHolder owns the inflated layout and
 * its widgets.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.ParseAccounterJSON;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.util.FunctionUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonRegister extends BaseActivity {
	private ViewHolder mView;
	private PersonController mController;
	private MicrolifeAPIV1 apiv1;
	private MicrolifeApplication microlifeApplication;
	private Handler mHandler;
	//注册类型
	String registType = "";
	
	Map<String,String> codeMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the PersonController is built, because it assigns the handler field that
		// the constructor receives; in the other order the controller would get the old value.
		handleMessage();
		microlifeApplication = (MicrolifeApplication) getApplication();
		apiv1 = new MicrolifeAPIV1();
		// Created on the main thread, so runnables posted to it from the verification thread run
		// on the UI thread.
		mHandler = new Handler();
		mController = new PersonController(this,handler);
		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		mView.setTextWatch(watcher);
		setContentView(mView.getView());
	}

	/**
	 * 处理handler消息
	 */
	private void handleMessage() {
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// 注册失败
				case 299:
					// Failure result: obj is a state string, where "-3" means the user already
					// exists and empty or any other value gives the generic failure toast.
					String resultState = (String)msg.obj;
					hideProgressDialog();
					if(TextUtils.isEmpty(resultState)){
						showMyToastShort("注册失败！");
					}else if("-3".equals(resultState)){
						showMyToastShort("用户已存在！");
					}else{
						showMyToastShort("注册失败！");
					}
					break;
				// 注册返回账户信息
				case 300:
					String ret = (String) msg.obj;
					// Replies are handled only while the controller still reports a live activity;
					// onDestroy clears that flag, so replies that arrive after the screen closes
					// are dropped.
					if (mController.isActivity()) {
						if (TextUtils.isEmpty(ret)) {
							hideProgressDialog();
							showMyToastShort("注册失败！");
						}else{
							PersonAccountInfo account = new ParseAccounterJSON().parseAccountInfo(ret);
							// An account counts as registered only if it parsed and has a casId;
							// otherwise the dialog is closed and failure is shown.
							if (account != null && account.getCasId() != null) {
								// Display name falls back through username, nickname, mobile and
								// email, taking the first non-empty one; if all are empty a fixed
								// default label is used.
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
									mController.getLoginMessege(userName,account);
								} else {
									mController.getLoginMessege("116114用户",account);
								}
								mController.doAfterLoginSuccess(ret,account);
							} else{
								hideProgressDialog();
								showMyToastShort("注册失败！");
							}
						}
					}
					break;
				// Final success step: it stores the login flag and the trimmed password field,
				// refreshes the application's user info, then opens the personal center and closes
				// this screen.
				case 3001: {
					hideProgressDialog();
					showMyToastShort("注册成功");
					new DB_User(PersonRegister.this).setIsLogin(true);
					new DB_User(PersonRegister.this).setAccounterPassWord(mView.pass.getText().toString().trim());
					microlifeApplication.changeUserInfo();
					transtUserInf();
				}
					break;
				default:
					break;
				}
			};
		};
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTV:
				finish();
				break;
			case R.id.register_agreement:
				// 跳转注册协议
				startActivity(new Intent(PersonRegister.this,PersonRegisterAgreement.class));
				break;
			case R.id.bt_get_vericode:
				// The trimmed input chooses the code channel: a mobile number gives "phone", a
				// valid email gives "email", and anything else stops with a toast before any
				// request.
				String inputUser = mView.userName.getText().toString().trim();
				if(TextUtils.isEmpty(inputUser)){
					showMyToastShort("请输入手机号或邮箱");
				}
				String mode = "";
				if(FunctionUtil.isMobileNumber(inputUser)){
					mode = "phone";
				}else if(PersonController.checkEmail(inputUser)){
					mode = "email";
				}else{
					showMyToastShort("请输入正确的手机号或邮箱");
					return;
				}
				showProgressDialog("正在获取验证码");
				// The button is disabled and relabelled before the request; callBack enables it
				// again on failure or when its countdown ends.
				mView.btGetBericode.setEnabled(false);
				mView.btGetBericode.setTextColor(getResources().getColor(R.color.text_light_gray_color));
				mView.btGetBericode.setText("重新获取");
				new PersonController().getVerifCode(inputUser, mode, callBack);
				break;
			case R.id.register_button:
				// These values are read untrimmed, unlike the verification-code input above.
				final String name = mView.userName.getText().toString();
				final String pass = mView.pass.getText().toString();
				final String confirm_pass = mView.confirm_pass.getText()
						.toString();
				if (!mView.ckRegister.isChecked()) {
					showMyToast("注册需同意114本地搜会员服务协议！");
					return;
				}
				if (TextUtils.isEmpty(name)) {
					showMyToast("请输入用户名！");
					return;
				}
				if (TextUtils.isEmpty(pass)) {
					showMyToast("请输入密码！");
					return;
				}
				// Both limits are inclusive: 6 and 12 characters pass, while 5 or 13 are rejected.
				if (pass.length()<6||pass.length()>12) {
					showMyToast("请输入长度为6-12位的密码！");
					return;
				}
				if (TextUtils.isEmpty(confirm_pass)) {
					showMyToast("请再次输入密码！");
					return;
				}
				if (!confirm_pass.equals(pass)) {
					showMyToast("两次输入密码不一致！");
					return;
				}
				if (FunctionUtil.isMobileNumber(name)) {
					registType = "2";
				} else if(PersonController.checkEmail(name)){
					//邮箱注册
					registType = "1";
				} else {
					registType = "0";
				}
				// A plain user name ("0") needs no code, but it must pass checkUserName and be 6
				// to 30 characters long.
				if(!"1".equals(registType)&&!"2".equals(registType)){
					boolean checkUserName = PersonController.checkUserName(name);
					if(!checkUserName){
						showMyToast("请输入以字母开头数字下划线组成6-30字符的用户名！");
						return;
					}
					if (name.length()<6||name.length()>30) {
						showMyToast("请输入长度为6-30位的用户名！");
						return;
					}
					// Posted instead of called directly, so the dialog and the register call run
					// on the main thread after this click returns.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showProgressDialog("正在注册");
							setProgressDialogCancelable(true);
							mController.register(name, confirm_pass, registType);									
						}
					});
					
				}else{
					//邮箱和手机注册需要判断验证码
					final String code = mView.etInVericode.getText().toString();
					if(TextUtils.isEmpty(code)){
						showMyToastShort("请输入验证码");
						return;
					}
					// The code check is a network call, so it runs on a worker thread; it sends
					// the name, the code and the fixed type "3", and reads "status" from the JSON
					// reply.
					new Thread(){
						public void run() {
							String vCode = apiv1.verificationcode(name, code,"3");
							try {
								String statu = mController.getResultState(vCode, "status");
								// Any status other than "1", including a missing one, rejects the
								// code and skips registration.
								if(!"1".equals(statu)){
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											showMyToastShort("请输入正确的验证码");
										}
									});
								}else{
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											showProgressDialog("正在注册");
											setProgressDialogCancelable(true);
											mController.register(name, confirm_pass, registType);									
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
					}.start();
				}			
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Receives the verification-code result; onSucceed gets a message string to show, and onFail
	 * gets the failure text.
	 */
	ShopCallBack callBack = new ShopCallBack() {
		
		@Override
		public void onSucceed(Object obj) {
			hideProgressDialog();		
			showMyToastShort((String)obj);
			
			// Locks the button for 181 s with 1 s ticks; the label shows the whole seconds left
			// minus one, e.g. 120500 ms left gives 120 - 1 = 119.
			new CountDownTimer(181*1000, 1000) {				
				@Override
				public void onTick(long millisUntilFinished) {
					mView.btGetBericode.setEnabled(false);
					mView.btGetBericode.setTextColor(getResources().getColor(R.color.text_light_gray_color));
	            	mView.btGetBericode.setText("重新获取("+(int)(millisUntilFinished/1000-1)+")");
	            }

	            @Override
	            public void onFinish() {
	            	mView.btGetBericode.setEnabled(true);
	            	mView.btGetBericode.setTextColor(getResources().getColor(R.color.text_deep_gray_color));
	            	mView.btGetBericode.setText("重新获取");
	            }
	         }.start();
		}
		
		@Override
		public void onFail(String result) {
			hideProgressDialog();
			showMyToastShort(result);
			mView.btGetBericode.setEnabled(true);
			mView.btGetBericode.setTextColor(getResources().getColor(R.color.text_deep_gray_color));
        	mView.btGetBericode.setText("重新获取");
		}
	};
	
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		// The code row is shown only for input that would register as phone or email, the same two
		// types that require a code on register.
		@Override
		public void afterTextChanged(Editable s) {
			String intputUser = s.toString();
			if(FunctionUtil.isMobileNumber(intputUser)){
				mView.llVericode.setVisibility(View.VISIBLE);
			}else if(PersonController.checkEmail(intputUser)){
				mView.llVericode.setVisibility(View.VISIBLE);
			}else{
				mView.llVericode.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 跳转用户信息
	 */
	private void transtUserInf() {
		// Finishes this screen after starting the personal center, so Back does not return to
		// sign-up.
		Intent intent = new Intent(this,NPersoncenterAvtivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the controller's activity flag so later account replies are ignored.
		mController.setActivity(false);
		super.onDestroy();
	}
	
	/**
	 * Inflates the sign-up layout and keeps references to its widgets; the activity reads field
	 * values straight from these references.
	 */
	public class ViewHolder {
		Context context;
		View view;
		// 返回button
		TextView backTV;
		// 标题
		TextView titleTV;

		// 注册用户名（手机，邮箱，自定义）
		EditText userName;
		// 注册密码
		EditText pass;
		// 确认密码
		EditText confirm_pass;
		// 注册
		Button btRegister;
		// 注册协议同意check
		CheckBox ckRegister;
		// 注册协议TV
		TextView tvAgreement;

		//显示广告语
		TextView showAd;
		
		//验证码框
		LinearLayout llVericode;
		EditText etInVericode;
		Button btGetBericode;
		
		// 数据缓存
		private DB_Data db_Data;

		/**
		 * Inflated with no parent; onCreate then installs the view with setContentView.
		 */
		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(
					R.layout.person_register, null);
			// 返回button
			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			// 标题
			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText("用户注册");
			// 输入注册用户名
			userName = (EditText) view.findViewById(R.id.name_editText);
			// 输入注册密码
			pass = (EditText) view.findViewById(R.id.pass_editText);
			// 再次输入注册密码
			confirm_pass = (EditText) view
					.findViewById(R.id.confirm_pass_editText);
			// 注册Button
			btRegister = (Button) view.findViewById(R.id.register_button);
			// 同意注册协议check
			ckRegister = (CheckBox) view.findViewById(R.id.register_cheak);
			// 注册协议TV
			tvAgreement = (TextView) view.findViewById(R.id.register_agreement);
			// 给注册协议加下划线
			tvAgreement.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
			//显示广告语
			showAd = (TextView) view.findViewById(R.id.show_ad);
			llVericode = (LinearLayout) view.findViewById(R.id.ll_vericode);
			etInVericode = (EditText) view.findViewById(R.id.et_vericode);
			btGetBericode = (Button) view.findViewById(R.id.bt_get_vericode);
		}

		/**
		 * 从缓存中获取广告语
		 */
		private void setAd() {
			// Creates DB_Data on first use and reads "adStr", with an empty string when nothing is
			// cached.
			if (db_Data == null) {
				db_Data = new DB_Data(context);
			}
			String adStr = db_Data.getSaveString("adStr", "");
			showAd.setText(adStr);
		}
		
		public View getView() {
			return view;
		}

		/**
		 * Only these four views get clicks; mClickListener tells them apart by view id.
		 */
		public void setOnClickListener(View.OnClickListener listener) {
			backTV.setOnClickListener(listener);
			btRegister.setOnClickListener(listener);
			tvAgreement.setOnClickListener(listener);
			btGetBericode.setOnClickListener(listener);
		}
		
		public void initViewData(String data) {
		}

		public void setTextWatch(TextWatcher watcher) {
			// Only the user-name field is watched, because it alone decides whether the code row
			// is shown.
			userName.addTextChangedListener(watcher);
		}
	}
	private String getResultState(String content,String targe) throws JSONException {
		String state = null;
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null && !(jsonRoot.isNull(targe))) {
				state = jsonRoot.getString(targe);
			}
		}
		return state;
	}
}
