/*
 * Binds a third-party login to a local account, either an existing account checked by username and
 * password or a new one registered here, with a verification code required for phone or email
 * names. A radio group switches between the two forms and slides a tab indicator under them. Each
 * bind request runs on a worker thread, which reads the third-party type, id and token from
 * DB_User and posts a result code to mHandler. On the UI thread, mHandler shows a toast and, on
 * success, stores the login and leaves. Codes fetched through PersonController are kept in codeMap
 * and compared locally when the user registers.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.LoginConfig;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.ParseAccounterJSON;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonTpBind extends BaseActivity {

	private ViewHolder mView;
	private MicrolifeAPIV1 mApi;
	private MicrolifeApplication microlifeApplication;
	/**
	 * Read from the "loadType" intent extra; only "mainLogin" makes transtUserInf open the
	 * personal center before finishing.
	 */
	private String loadType = "";
	/**
	 * Result codes posted to mHandler; each negative value equals the server status string it is
	 * mapped from, so "-3" becomes TPBIND_EXIST.
	 */
	public static final int TPBIND_ERROR = -1;//绑定失败
	public static final int TPBIND_EXCEPTION = -2;
	public static final int TPBIND_EXIST = -3;
	public static final int TPBIND_PASS_ERROR = -4;
	public static final int TPBIND_NO_EXIST = -5;
	public static final int TPBIND_SUCCESS = 1;

	/**
	 * Built during field initialization, so it is tied to the looper of the thread constructing
	 * the activity, and worker results are handled there; each message hides the progress dialog
	 * first.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case TPBIND_SUCCESS: { // 绑定成功

				// The raw response string is parsed here and also kept whole, so that
				// doAfterLoginSuccess can store it unchanged.
				String str = (String) msg.obj;
				PersonAccountInfo accountInfo = new ParseAccounterJSON()
						.parseAccountInfo(str);

				// Success needs a parsed account with a non-null casId; a parsed account without
				// casId shows no toast and does nothing further.
				if (accountInfo != null) {
					if (accountInfo.getCasId() != null) {
						showToast("绑定成功！");
						// Dropping the fetched codes means they cannot match a later registration
						// attempt on this screen.
						if(codeMap != null){
							codeMap.clear();
						}
						doAfterLoginSuccess(str, accountInfo);
					}
				} else {
					showToast("绑定失败！");
				}
			}
				break;

			case TPBIND_ERROR:
				showToast("绑定失败！");
				break;
			case TPBIND_EXCEPTION: {
				showToast("绑定失败！");
				Log.e("MicroLife", "参数异常！");
			}
				break;
			case TPBIND_EXIST: {
				showToast("用户已存在！");
			}
				break;
			case TPBIND_PASS_ERROR: {
				showToast("用户名或密码错误！");
			}
				break;
			case TPBIND_NO_EXIST: {
				showToast("用户已不存在！");
			}
				break;

			default:
				break;
			}
		}
	};
	

	/**
	 * Dispatches by view id for the six views wired in ViewHolder.setOnClickListener.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_get_vericode:
				String user = mView.etRegisterUserName.getText().toString();
				if(TextUtils.isEmpty(user)){
					showMyToastShort("请输入手机号或邮箱");
					return;
				}
				// The mode is "phone" when the input is a mobile number, otherwise "email" if it
				// passes checkEmail; the request is sent even when neither matches.
				String mode ="";
				if(FunctionUtil.isMobileNumber(user)){
					mode ="phone";
				}else if(PersonController.checkEmail(user)){
					mode ="email";
				}
				showProgressDialog("正在获取验证码");
				// The result comes back through callBack, which hides the dialog and stores the
				// codes in codeMap.
				new PersonController().getVerifCode(user, mode, callBack);
				break;
				case R.id.register_agreement:
					startActivity(new Intent(PersonTpBind.this, PersonRegisterAgreement.class));
					break;
			case R.id.tpbind_iv_back:
				finish();
				break;
			// Skipping leaves without binding but follows the same navigation as a successful
			// bind.
			case R.id.tpbind_tv_skip:
				transtUserInf();
				finish();
				break;

			case R.id.tpbind_account_user_bind_button:
				// Both fields are trimmed; the first empty one is reported, and the bind starts
				// only when both are filled.
				String username = mView.etAccountUserName.getText().toString()
						.trim();
				String password = mView.etAccountPassword.getText().toString()
						.trim();

				if (TextUtils.isEmpty(username)) {
					showToast("请输入用户名");
				} else if (TextUtils.isEmpty(password)) {
					showToast("请输入密码");
				} else {
					tpAccountBind(username, password);
				}

				break;
			case R.id.tpbind_register_user_bind_button:
				String rusername = mView.etRegisterUserName.getText()
						.toString().trim();
				String rpassword = mView.etRegisterPassword.getText()
						.toString().trim();
				String rcpassword = mView.etRegisterConfirmPassword.getText()
						.toString().trim();
				// The checks run in order: agreement ticked, username, password present, password
				// length 6 to 12 inclusive, confirmation present, then match; for example "abc12"
				// (5 chars) stops at the length check.
				if(!mView.ckRegister.isChecked()){
					showMyToast("注册需同意114本地搜会员服务协议！");
				}else 
				if (TextUtils.isEmpty(rusername)) {
					showToast("请输入用户名");
				} else if (TextUtils.isEmpty(rpassword)) {
					showToast("请输入密码");
				} else if(rpassword.length() <6 ||rpassword.length() >12){
					showMyToast("请输入长度为6-12位的密码！");
				}else if (TextUtils.isEmpty(rcpassword)) {
					showToast("请输入确认密码");
				} else if (!rpassword.equals(rcpassword)) {
					showToast("两次输入密码不一致");
				} else {
					// "2" means phone, "1" email, "0" anything else; the phone test runs first, so
					// input passing both tests counts as phone.
					String registType = "";
					if (FunctionUtil.isMobileNumber(rusername)) {
						registType = "2";
					} else if (PersonController.checkEmail(rusername)) {
						registType = "1";
					} else {
						registType = "0";
					}
					// Phone and email names need a typed code equal to the codeMap entry for this
					// exact trimmed username; a code fetched for one number won't match after the
					// number is edited.
					if("1".equals(registType)||"2".equals(registType)){
						String code = mView.etInVericode.getText().toString();
						if(TextUtils.isEmpty(code)){
							showMyToastShort("请输入验证码");
							return;
						}
						String vCode = "";
						if(codeMap != null){
							// With no entry for the name, get returns null, and code.equals(null)
							// is false, so the attempt is rejected.
							vCode = codeMap.get(rusername);
						}
						if(!code.equals(vCode)){
							showMyToastShort("请输入正确的验证码");
							return;
						}
					}else {
						// Plain usernames must pass checkUserName and be 5 to 30 characters
						// inclusive.
						if(!PersonController.checkUserName(rusername)){
							showMyToast("请输入以字母开头数字下划线组成5-30字符的用户名！");
							return;
						}else if(rusername.length() <5 ||rusername.length() >30){
							showMyToast("请输入长度为5-30位的用户名！");
							return;
						}
					}
					// rcpassword equals rpassword here, since the match was checked above.
					tpRegisterBind(rusername, rcpassword, registType);
				}

				break;

			default:
				break;
			}
		}

	};
	/**
	 * Set by callBack.onSucceed and keyed by username; null until the first code request succeeds,
	 * replaced whole on each success, and cleared after a successful bind.
	 */
	Map<String,String> codeMap;
	ShopCallBack callBack =new ShopCallBack(){

		@Override
		public void onSucceed(Object obj) {
			hideProgressDialog();
			showMyToastShort("你将在3分钟之内收到验证码");
			// The cast assumes getVerifCode hands over a Map<String,String>; the earlier map is
			// replaced, not merged.
			codeMap = ((Map<String,String>)obj);
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			showMyToastShort(result);
		}
		
	};
	/**
	 * Shows the code row only while the register username passes the same phone or email tests
	 * used when registering.
	 */
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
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
	 * Half the screen width in pixels: the distance the indicator slides between the two tabs.
	 */
	final int one = (int)(Screen.getScreenWidth()/2.0F);
	/**
	 * The register tab slides the indicator from 0 to one, the other tab slides it back.
	 * setFillAfter keeps the image drawn at its end point, because the animation does not move the
	 * view itself.
	 */
	RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			if (checkedId == R.id.tpbind_register_user_radio) {
				mView.layoutRegisterUser.setVisibility(View.VISIBLE);
				mView.layoutAccountUser.setVisibility(View.GONE);
				Animation animation = new TranslateAnimation(0, one, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				mView.ivTab.startAnimation(animation);
			} else { 
				mView.layoutRegisterUser.setVisibility(View.GONE);
				mView.layoutAccountUser.setVisibility(View.VISIBLE);
				Animation animation = new TranslateAnimation(one, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				mView.ivTab.startAnimation(animation);
			}
		}
	};

	/**
	 * Listeners are attached to the holder before setContentView; loadType is read before any
	 * handler can use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mApi = new MicrolifeAPIV1();
		microlifeApplication = (MicrolifeApplication) getApplication();

		Intent it = getIntent();
		// Without the extra, loadType keeps its initial value.
		if (it.hasExtra("loadType")) {
			loadType = it.getStringExtra("loadType");
		}

		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		mView.setOnCheckedChangeListener(checkedListener);
		mView.setTextWatch(watcher);
		mView.initTabImage();
		setContentView(mView.getView());
	}

	// 已有用户绑定
	private void tpAccountBind(final String username, final String password) {

		// The dialog stays up until mHandler handles the posted result.
		showProgressDialog("正在绑定");

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Reads the type and nickname of the locally stored third-party login; the network
				// call below must stay off the UI thread.
				DB_User db_User = new DB_User(PersonTpBind.this);
				String type = db_User.getAccounterType();
				String nickName = db_User.getAccounterName();
				String accountId = "";
				String accesstoken = "";
				// TPLogin items are 1-based, so i runs from 1 to getCount() inclusive. When the
				// stored type equals an item's key, the id and token come from that type's
				// OtherUser; with no match, both go out as the initial values.
				for (int i = 1; i <= LoginConfig.TPLogin.getCount(); i++) {
					LoginConfig.TPLogin tpType = LoginConfig.TPLogin.getItem(i);
					if (tpType != null) {
						String tempType = tpType.getKey();
						if (type.equals(tempType)) {
							OtherUser otherUser = db_User.getOtherUser(type);
							accountId = otherUser.getAccountId();
							accesstoken = otherUser.getAccessToken();
						}
					}
				}
				// This is a blocking call that returns the raw response body, which is parsed for
				// its status below.
				String ret = mApi.tpAccountBind(username, password, nickName,
						type, accountId, accesstoken);

				try {
					// "1" is posted together with the body, and -1 to -5 go to their codes. Any
					// other status, a missing one, or unparsable JSON all end as TPBIND_ERROR.
					String status = getResultState(ret);
					if (!TextUtils.isEmpty(status)) {
						Log.e("MicroLife", "status = " + status);
						if ("1".equals(status)) {
							Message message = mHandler.obtainMessage();
							message.obj = ret;
							message.what = TPBIND_SUCCESS;
							mHandler.sendMessage(message);
						} else if ("-1".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_ERROR);
						} else if ("-2".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_EXCEPTION);
						} else if ("-3".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_EXIST);
						} else if ("-4".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_PASS_ERROR);
						} else if ("-5".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_NO_EXIST);
						} else {
							mHandler.sendEmptyMessage(TPBIND_ERROR);
						}
					} else {
						mHandler.sendEmptyMessage(TPBIND_ERROR);
					}
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(TPBIND_ERROR);
					e.printStackTrace();
				}

			}
		}).start();
	}

	// 新账户绑定
	private void tpRegisterBind(final String username, final String password,
			final String registType) {

		// Same flow as tpAccountBind, except that the name, password and registType are sent for a
		// new account.
		showProgressDialog("正在绑定");

		new Thread(new Runnable() {

			@Override
			public void run() {
				DB_User db_User = new DB_User(PersonTpBind.this);
				String type = db_User.getAccounterType();
				String nickName = db_User.getAccounterName();
				String accountId = "";
				String accesstoken = "";
				// Same 1-based lookup of the third-party id and token as in tpAccountBind.
				for (int i = 1; i <= LoginConfig.TPLogin.getCount(); i++) {
					LoginConfig.TPLogin tpType = LoginConfig.TPLogin.getItem(i);
					if (tpType != null) {
						String tempType = tpType.getKey();
						if (type.equals(tempType)) {
							OtherUser otherUser = db_User.getOtherUser(type);
							accountId = otherUser.getAccountId();
							accesstoken = otherUser.getAccessToken();
						}
					}
				}
				// registType ("0", "1" or "2") tells the server what kind of username it is
				// getting.
				String ret = mApi.tpRegisterBind(username, password, nickName,
						type, registType, accountId, accesstoken);

				try {
					// Same status-to-code mapping as tpAccountBind.
					String status = getResultState(ret);
					if (!TextUtils.isEmpty(status)) {
						Log.e("MicroLife", "status = " + status);
						if ("1".equals(status)) {
							Message message = mHandler.obtainMessage();
							message.obj = ret;
							message.what = TPBIND_SUCCESS;
							mHandler.sendMessage(message);
						} else if ("-1".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_ERROR);
						} else if ("-2".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_EXCEPTION);
						} else if ("-3".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_EXIST);
						} else if ("-4".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_PASS_ERROR);
						} else if ("-5".equals(status)) {
							mHandler.sendEmptyMessage(TPBIND_NO_EXIST);
						} else {
							mHandler.sendEmptyMessage(TPBIND_ERROR);
						}
					} else {
						mHandler.sendEmptyMessage(TPBIND_ERROR);
					}
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(TPBIND_ERROR);
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Order matters: the login flags are set and the raw JSON is stored, then the cached account
	 * is cleared before the parsed one is saved, then the user info change is applied, and last
	 * the screen navigates away.
	 */
	private void doAfterLoginSuccess(String data, PersonAccountInfo accountInfo) {
		// A static flag in Config that marks the login state as changed.
		Config.LOGIN_ACTION_CHANGED = true;
		new DB_User(PersonTpBind.this).setIsLogin(true);
		Config.PREFERENCESLOGIN.save("login_success", "true");
		new DB_User(PersonTpBind.this).setPerson_Accont_Data(data);
		microlifeApplication.clearAccouter();
		MicrolifeApplication.getInstance().saveAccounterNew(accountInfo);

		MicrolifeApplication.getInstance().changeUserInfo();

		transtUserInf();
	}

	// 跳转个人中心
	private void transtUserInf() {
		// From the main login flow, the personal center opens and this screen finishes; from
		// anywhere else it only finishes.
		if ("mainLogin".equals(loadType)) {
			Intent intent = new Intent(PersonTpBind.this,
					NPersoncenterAvtivity.class);
			startActivity(intent);
			finish();
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 解析返回结果中的status字段
	 */
	private String getResultState(String content) throws JSONException {
		// Returns null when content is null or status is absent or JSON null, and throws
		// JSONException when content isn't a JSON object. getString also turns a number into a
		// string, so {"status":1} gives "1".
		String s = null;

		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null) {
				if (!jsonRoot.isNull("status")) {
					s = jsonRoot.getString("status");
				}
			}
		}

		return s;
	}

	/**
	 * Inflates person_tp_bind, finds the form's views and exposes the setters the activity uses;
	 * its root view becomes the content view.
	 */
	public class ViewHolder {
		View view;
		Button ivBack;
		TextView tvSkip;
		RadioGroup rgSelect;
		RadioButton rbAccountUser, rbRegisterUser;
		ImageView ivTab;
		EditText etAccountUserName, etAccountPassword;
		Button btAccountUserBind;

		EditText etRegisterUserName, etRegisterPassword,
				etRegisterConfirmPassword;
		Button btRegisterUserBind;

		LinearLayout layoutAccountUser, layoutRegisterUser;
		CheckBox ckRegister;
		TextView tvAgreement ,showAd;
		LinearLayout llVericode;
		EditText etInVericode;
		Button btGetBericode;
		Context context;
		public ViewHolder(Context context) {
			this.context=context;
			view = LayoutInflater.from(context).inflate(
					R.layout.person_tp_bind, null);
			ivBack = (Button) view.findViewById(R.id.tpbind_iv_back);
			tvSkip = (TextView) view.findViewById(R.id.tpbind_tv_skip);

			rgSelect = (RadioGroup) view
					.findViewById(R.id.select_radiogroup_view);
			rbAccountUser = (RadioButton) view
					.findViewById(R.id.tpbind_account_user_radio);
			rbRegisterUser = (RadioButton) view
					.findViewById(R.id.tpbind_register_user_radio);
			ivTab = (ImageView) view.findViewById(R.id.tpbind_selected_iv);

			etAccountUserName = (EditText) view
					.findViewById(R.id.tpbind_account_user_username);
			etAccountPassword = (EditText) view
					.findViewById(R.id.tpbind_account_user_password);
			btAccountUserBind = (Button) view
					.findViewById(R.id.tpbind_account_user_bind_button);

			etRegisterUserName = (EditText) view
					.findViewById(R.id.tpbind_register_user_username);
			etRegisterPassword = (EditText) view
					.findViewById(R.id.tpbind_register_user_password);
			etRegisterConfirmPassword = (EditText) view
					.findViewById(R.id.tpbind_register_user_confirm_password);
			btRegisterUserBind = (Button) view
					.findViewById(R.id.tpbind_register_user_bind_button);
			layoutAccountUser = (LinearLayout) view
					.findViewById(R.id.tpbind_account_user_layout);
			layoutRegisterUser = (LinearLayout) view
					.findViewById(R.id.tpbind_register_user_layout);
			ckRegister = (CheckBox)view.findViewById(R.id.register_cheak);
			tvAgreement = (TextView)view.findViewById(R.id.register_agreement);
			showAd = (TextView)view.findViewById(R.id.show_ad);
			
			llVericode = (LinearLayout)view.findViewById(R.id.ll_vericode);
			etInVericode = (EditText)view.findViewById(R.id.et_vericode);
			btGetBericode = (Button)view.findViewById(R.id.bt_get_vericode);
			// Runs after showAd is found, since it writes into it.
			setAd();
		}
		private DB_Data db_Data;
		/**
		 * Shows the text saved under key "adStr" in DB_Data; db_Data is created on the first call
		 * and reused after.
		 */
		private void setAd() {
			if(db_Data == null){
				db_Data= new DB_Data(context);
			}
			String adStr = db_Data.getSaveString("adStr", "");
			showAd.setText(adStr);
		}

		public View getView() {
			return view;
		}

		/**
		 * The radio group is not wired here; it gets its own listener through
		 * setOnCheckedChangeListener.
		 */
		public void setOnClickListener(View.OnClickListener lis) {
			ivBack.setOnClickListener(lis);
			tvSkip.setOnClickListener(lis);
			tvAgreement.setOnClickListener(lis);
			btAccountUserBind.setOnClickListener(lis);
			btRegisterUserBind.setOnClickListener(lis);
			btGetBericode.setOnClickListener(lis);
		}

		public void initViewData(String type) {

		}

		public void changeView() {

		}

		public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener lis) {
			rgSelect.setOnCheckedChangeListener(lis);
		}

		/**
		 * Only the register username field is watched, since it alone decides whether the code row
		 * shows.
		 */
		public void setTextWatch(TextWatcher watcher){
			
			etRegisterUserName.addTextChangedListener(watcher);
		}
		/**
		 * Centers the indicator inside the left half: offset = (half width - bitmap width) / 2.
		 * For example, a 720 px screen gives a half width of 360, and a 120 px bitmap gives an
		 * offset of 120. getResources is the outer activity's method.
		 */
		public void initTabImage() {

			int bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.att_tab_pic_2).getWidth();// 获取图片宽度
			int width = (int)(Screen.getScreenWidth()/2.0F);
			int offset = (width - bmpW) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			ivTab.setImageMatrix(matrix);// 将动画偏移到初始位置
		}
	}
}
