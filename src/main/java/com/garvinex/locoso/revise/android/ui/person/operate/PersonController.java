/*
 * Handles account actions for the person screens: login, logout, registration, verification codes,
 * menu loading, and saving or clearing stored login data. Network calls go through MicrolifeAPIV1
 * with one of three listeners. Each listener turns the reply's status field into a message
 * carrying one of the FLAG_ codes, sent to mHandler. Local work such as cookie and preference
 * clearing runs on new threads, which report back through the same handler. Every listener reads
 * isActivity, so after setActivity(false) any results that arrive are dropped.
 */
package com.garvinex.locoso.revise.android.ui.person.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.renrenix.android.domain.UserInfo;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.model.PersonItemBean;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.util.AppUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.ReadAssets;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonController {

	public static final String TAG = "MicroLife";
	/**
	 * These are the msg.what values sent to mHandler; callers branch on them, so each value must
	 * stay distinct from the others.
	 */
	public static final int FLAG_SAVE_LOCAL_COM = 3001;
	public static final int FLAG_CLEAN_LOCAL_COM = 2002;
	public static final int FLAG_LOGINOUT_SUCCEED = 100;
	public static final int FLAG_LOGINOUT_ERROR = 99;
	public static final int FLAG_LOGIN_ERROR = 199;
	public static final int FLAG_LOGIN_SUCCEED = 200;
	public static final int FLAG_REGISTER_ERROR = 299;
	public static final int FLAG_REGISTER_SUCCEED = 300;
	public static final int GET_PERSON_MENU_SUCCEED = 10000;
	public static final int GET_PERSON_MENU_FAIL = 9999;
	private Context context;
	private MicrolifeApplication microlifeApplication;
	/**
	 * Starts true; while it is false, every listener callback returns without logging or sending
	 * anything to the handler.
	 */
	private boolean isActivity = true;

	private MicrolifeAPIV1 api;
	private Handler mHandler;

	/**
	 * Creates the handler on the calling thread, so this must run on a thread with a Looper.
	 * context stays null here, so methods that read it, such as loginOut and getPersonSpaceMenu,
	 * need one of the other constructors.
	 */
	public PersonController() {
		mHandler = new Handler();
		api = new MicrolifeAPIV1();
		microlifeApplication = MicrolifeApplication.getInstance();
	}

	/**
	 * mHandler stays null with this form, so only methods that never touch it work here, such as
	 * getResultState, cleanLoginMessege and getLoginMessege.
	 */
	public PersonController(Context context) {
		this.context = context;
		api = new MicrolifeAPIV1();
		microlifeApplication = MicrolifeApplication.getInstance();
	}

	/**
	 * This form supports every method: context is used for assets, cookies and DB_User, and the
	 * handler receives all results.
	 */
	public PersonController(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
		api = new MicrolifeAPIV1();
		microlifeApplication = MicrolifeApplication.getInstance();
	}

	/**
	 * 判断activty的生命周期
	 * 
	 * @return
	 */
	public boolean isActivity() {
		return isActivity;
	}

	public void setActivity(boolean isActivity) {
		this.isActivity = isActivity;
		LogUtil.i(TAG, "back activty = " + this.isActivity);
	}

	/**
	 * 退出登陆
	 * 
	 * @param sessionId
	 */
	public void loginOut(final String sessionId) {
		// 清空本地登录信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on a worker thread at the same time as the server request below. The
				// handler may therefore get 2002 (FLAG_CLEAN_LOCAL_COM) before or after the logout
				// result, and local data is cleared whatever the server answers.
				Config.PREFERENCESLOGIN.save("login_success", "false");
				// CookieSyncManager is created and started before the cookies are removed, so the
				// removal is synced to storage.
				CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
				cookieSyncManager.startSync();
				CookieManager.getInstance().removeAllCookie();
				cleanLoginMessege();
				mHandler.sendEmptyMessage(2002);
			}
		}).start();
		api.loginOut(sessionId, loginOutListener);

	}

	/**
	 * Sends FLAG_LOGINOUT_SUCCEED only when status is "1". A transport failure, an empty body, a
	 * missing status, unparsable JSON or any other status each give FLAG_LOGINOUT_ERROR, with no
	 * obj.
	 */
	HttpRequestCompletedListener loginOutListener = new HttpRequestCompletedListener() {

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			if (isActivity) {
				String str = response.getResult();
				LogUtil.i(TAG, "LoginOutException  >> " + str);
				mHandler.sendEmptyMessage(FLAG_LOGINOUT_ERROR);
			}

		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel response, boolean isStream) {
			if (isActivity) {
				String ret = "";
				// A streamed body is read into a string. If reading fails, ret stays empty and the
				// empty check below reports an error; the other two listeners work the same way.
				if (isStream) {
					try {
						ret = AppUtil.getStringByinput(response.getInputStream());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					ret = response.getResult();
				}
				Log.i(TAG, "LoginOut >> ret = " + ret);
				if (TextUtils.isEmpty(ret)) {
					Log.e(TAG, "LoginOut >> ret is null ");
					mHandler.sendEmptyMessage(FLAG_LOGINOUT_ERROR);
				} else {
					try {
						String state = getResultState(ret, "status");
						if (TextUtils.isEmpty(state)) {
							Log.e(TAG, "LoginOut >> statu is null ");
							mHandler.sendEmptyMessage(FLAG_LOGINOUT_ERROR);
						} else {
							Log.i(TAG, "LoginOut >> statu = " + state);
							if ("1".equals(state)) {
								mHandler.sendEmptyMessage(FLAG_LOGINOUT_SUCCEED);
							} else {
								mHandler.sendEmptyMessage(FLAG_LOGINOUT_ERROR);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "LoginOut >> JSONException = " + e.toString());
						mHandler.sendEmptyMessage(FLAG_LOGINOUT_ERROR);
					}
				}
			}

		}
	};

	/**
	 * 执行登陆
	 * 
	 * @param name
	 * @param pass
	 */
	public void login(String name, String pass) {

		api.login(name, pass, loginListener);
	}

	/**
	 * Unlike logout, these messages carry msg.obj: the whole reply on success, the status string
	 * when the server refuses, "-101" on a transport failure and "-201" on unparsable JSON. An
	 * empty reply or a missing status sends an empty message, so obj is null.
	 */
	HttpRequestCompletedListener loginListener = new HttpRequestCompletedListener() {

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			if (isActivity) {
				String str = response.getResult();
				LogUtil.i(TAG, "loginListener  >> " + str);
				Message msg = mHandler.obtainMessage();
				msg.obj = "-101";
				msg.what = FLAG_LOGIN_ERROR;
				mHandler.sendMessage(msg);
			}

		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel response, boolean isStream) {
			if (isActivity) {
				String ret = "";
				if (isStream) {
					try {
						ret = AppUtil.getStringByinput(response.getInputStream());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					ret = response.getResult();
				}
				Log.i(TAG, "Login >> ret = " + ret);
				if (TextUtils.isEmpty(ret)) {
					Log.e(TAG, "Login >> ret is null ");
					mHandler.sendEmptyMessage(FLAG_LOGIN_ERROR);
				} else {
					try {
						String state = getResultState(ret, "status");
						if (TextUtils.isEmpty(state)) {
							Log.e(TAG, "Login >> statu is null ");
							mHandler.sendEmptyMessage(FLAG_LOGIN_ERROR);
						} else {
							Log.i(TAG, "Login >> statu = " + state);
							Message msg = mHandler.obtainMessage();
							if ("1".equals(state)) {
								msg.obj = ret;
								msg.what = FLAG_LOGIN_SUCCEED;
								mHandler.sendMessage(msg);
							} else {
								// For example, the reply {"status":"-3"} gives what
								// FLAG_LOGIN_ERROR with obj "-3".
								msg.obj = state;
								msg.what = FLAG_LOGIN_ERROR;
								mHandler.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "Login >> JSONException = " + e.toString());
						Message msg = mHandler.obtainMessage();
						msg.obj = "-201";
						msg.what = FLAG_LOGIN_ERROR;
						mHandler.sendMessage(msg);
					}
				}
			}

		}
	};

	/**
	 * 注册账号
	 * 
	 * @param name
	 * @param pass
	 * @param registType
	 */
	public void register(String name, String pass, String registType) {
		api.register(name, pass, registType, registerListener);
	}

	/**
	 * Same shape as loginListener: success carries the reply in obj and a status other than "1"
	 * carries that status. Every other failure is an empty FLAG_REGISTER_ERROR message.
	 */
	HttpRequestCompletedListener registerListener = new HttpRequestCompletedListener() {

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			if (isActivity()) {
				String str = response.getResult();
				LogUtil.i(TAG, "registerListener  >> " + str);
				mHandler.sendEmptyMessage(FLAG_REGISTER_ERROR);
			}

		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel response, boolean isStream) {
			if (isActivity()) {
				String ret = "";
				if (isStream) {
					try {
						ret = AppUtil.getStringByinput(response.getInputStream());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					ret = response.getResult();
				}
				Log.i(TAG, "register >> ret = " + ret);
				if (TextUtils.isEmpty(ret)) {
					Log.e(TAG, "register >> ret is null ");
					mHandler.sendEmptyMessage(FLAG_REGISTER_ERROR);
				} else {
					try {
						String state = getResultState(ret, "status");
						if (TextUtils.isEmpty(state)) {
							Log.e(TAG, "register >> statu is null ");
							mHandler.sendEmptyMessage(FLAG_REGISTER_ERROR);
						} else {
							Log.i(TAG, "register >> statu = " + state);
							Message msg = mHandler.obtainMessage();
							if ("1".equals(state)) {
								msg.obj = ret;
								msg.what = FLAG_REGISTER_SUCCEED;
								mHandler.sendMessage(msg);
							} else {
								msg.obj = state;
								msg.what = FLAG_REGISTER_ERROR;
								mHandler.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "register >> JSONException = " + e.toString());
						mHandler.sendEmptyMessage(FLAG_REGISTER_ERROR);
					}
				}
			}

		}
	};

	/**
	 * 获取个人空间的菜单
	 * 
	 * @param path
	 */
	public void getPersonSpaceMenu(final String path) {
		// Reads the asset file named by path on a worker thread and sends GET_PERSON_MENU_SUCCEED
		// with the parsed list in obj. An empty file, JSON the parser rejects (null list) or any
		// exception sends GET_PERSON_MENU_FAIL.
		new Thread(new Runnable() {
			public void run() {
				try {
					String str = new ReadAssets().readAssetsDataV2(context, path);
					if (TextUtils.isEmpty(str)) {
						Log.e(TAG, "PersonController >> str is null");
						mHandler.sendEmptyMessage(GET_PERSON_MENU_FAIL);
						return;
					}
					// trim removes surrounding whitespace before parsing; a file containing "[]"
					// gives an empty list, which still counts as success.
					List<PersonItemBean> list = ParseResult.paserPersonMenu(str.trim());
					if (list == null) {
						Log.e(TAG, "PersonController >> list is null");
						mHandler.sendEmptyMessage(GET_PERSON_MENU_FAIL);
						return;
					}
					Message msg = mHandler.obtainMessage();
					msg.obj = list;
					msg.what = GET_PERSON_MENU_SUCCEED;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_PERSON_MENU_FAIL);
				}

			}
		}).start();
	}

	/**
	 * 保存登陆成功后账号信息
	 */
	public boolean doAfterLoginSuccess(final String data, final PersonAccountInfo account) {
		// Returns true at once, before the thread has run, so callers must wait for
		// FLAG_SAVE_LOCAL_COM to know the data is stored. The steps run in this order: login flags
		// and preference, account data into DB_User, clearing of stored accounts, then saving of
		// the new account.
		new Thread() {
			public void run() {
				Config.LOGIN_ACTION_CHANGED = true;
				Config.PREFERENCESLOGIN.save("login_success", "true");
				// 保存登陆后的用户信息
				new DB_User(context).setPerson_Accont_Data(data);
				// 2.清除历史账号
				microlifeApplication.clearAccouter();
				// 3.保存新账号
				MicrolifeApplication.getInstance().saveAccounterNew(account);
				mHandler.sendEmptyMessage(FLAG_SAVE_LOCAL_COM);
			};
		}.start();
		return true;
	}

	/**
	 * 获取验证码
	 */
	public void getVerifCode(final String user, final String mode, final ShopCallBack callBackT) {
		new Thread() {
			public void run() {
				// A blocking request on this worker thread, passed a fixed "3" as its third
				// argument. The result is handled by posting to mHandler, so callBackT runs on the
				// handler's thread.
				final String result = api.getVerifCode(user, mode, "3");
				Log.e("--------获取验证码结果---------", String.valueOf(result));

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(result)) {
							LogUtil.e(TAG, "verifCode >> ret is null ");
							callBackT.onFail("获取验证码失败！");
						} else {
							try {
								// Status "1" reports success. "-1" picks a message by searching
								// the server's message text for the too-frequent or
								// already-registered phrases. "-8" reports the daily SMS limit.
								// Any other status, an empty reply, a missing status or bad JSON
								// gives the generic failure text.
								String state = getResultState(result, "status");
								if (TextUtils.isEmpty(state)) {
									LogUtil.e(TAG, "verifCode >> statu is null ");
									callBackT.onFail("获取验证码失败！");
								} else {
									LogUtil.i(TAG, "verifCode >> statu = " + state);
									if ("1".equals(state)) {
										callBackT.onSucceed("你将在3分钟之内收到验证码");
									} else if ("-1".equals(state)) {
										JSONObject json = new JSONObject(result);
										String msg = json.optString("message");
										if (msg.contains("验证码获取失败，请勿频繁提交请求！")) {
											callBackT.onFail("验证码已经发送,请三分钟之后再试");
										} else if (msg.contains("已被注册！")) {
											callBackT.onFail("该用户已被注册！");
										} else {
											callBackT.onFail("获取验证码失败！");
										}
									} else if ("-8".equals(state)) {
										callBackT.onFail("该手机今日短信发送量已达上限！");
									} else {
										callBackT.onFail("获取验证码失败！");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								LogUtil.e(TAG, "register >> JSONException = " + e.toString());
								callBackT.onFail("获取验证码失败！");
							}
						}
					}
				});
			};
		}.start();

	}

	/*
	 * 获取登陆用户信息 -通过username
	 */
	public void getLoginMessege(final String username, final PersonAccountInfo tempAccounter) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Without a network connection the method returns silently; in no case does a
				// message or callback report its outcome.
				boolean netConnection = GetNetworkInfo.getNetwork(context);
				if (false == netConnection) {
					return;
				}
				String username_temp = username;
				String nickName = tempAccounter.getLocalUser().getNickname();
				// A null or blank nickname falls back to the username; for example, nickname "  "
				// with username "abc" sends nickname=abc.
				if (nickName == null || "".equals(nickName.trim())) {
					nickName = username;
				}
				// Username and nickname are URL-encoded with the platform default charset (the
				// one-argument encode), while the CAS id is appended unchanged.
				String path = "http://service.example/ClientByPhone/userNew/loginRegist.aspx?username="
						+ URLEncoder.encode(username_temp) + "&uid=" + tempAccounter.getCasId() + "&nickname="
						+ URLEncoder.encode(nickName);
				LogUtil.i(TAG, "path = " + path);
				try {
					UserInfo userinfo = GetRequest.getUserInfoRequest(path);
					LogUtil.e(TAG, "userinfo.getResult():" + userinfo.getResult());
					// The result is split on '|', and only a first segment equal to "false" skips
					// saving. For example, "true|x", or a result without '|' whose whole text is
					// not "false", saves the profile.
					if (!"false".equals(userinfo.getResult().split("\\|")[0])) {
						Config.PREFERENCESLOGIN.save("username", userinfo.getUsername().trim());
						LogUtil.i(TAG, "save renrenix username = " + userinfo.getUsername());
						Config.PREFERENCESLOGIN.save("dengluflag", "success");
						Config.PREFERENCESLOGIN.save("userface", userinfo.getUserface());
						LogUtil.i(TAG, "save renrenix usernick = " + userinfo.getUsernick());
						// When the server gives no nickname, a binding of "1" stores that empty
						// value. Otherwise the first other-user entry picks the label: type "1"
						// and type "2" each get their own fixed label, and any other type, a null
						// entry or an empty list gets the default label.
						if (TextUtils.isEmpty(userinfo.getUsernick())) {
							if ("1".equals(tempAccounter.getBingding())) {
								Config.PREFERENCESLOGIN.save("usernick", userinfo.getUsernick());
							} else {
								// 判断 第三方信息
								if (null != tempAccounter.getOtherUsers() && tempAccounter.getOtherUsers().size() > 0) {
									OtherUser otheruser = tempAccounter.getOtherUsers().get(0);
									if (otheruser != null) {
										String type = otheruser.getType();
										if ("1".equals(type)) {
											Config.PREFERENCESLOGIN.save("usernick", "QQ用户");
										} else if ("2".equals(type)) {
											Config.PREFERENCESLOGIN.save("usernick", "Sina用户");
										} else {
											Config.PREFERENCESLOGIN.save("usernick", "114本地搜用户");
										}
									} else {
										Config.PREFERENCESLOGIN.save("usernick", "114本地搜用户");
									}
								} else {
									Config.PREFERENCESLOGIN.save("usernick", "114本地搜用户");
								}
							}

						} else {
							Config.PREFERENCESLOGIN.save("usernick", userinfo.getUsernick());
						}
						Config.PREFERENCESLOGIN.save("usersex", userinfo.getUsersex());
						Config.PREFERENCESLOGIN.save("userphone", userinfo.getUserphone());
						Config.PREFERENCESLOGIN.save("useremail", userinfo.getEmail());
						Config.PREFERENCESLOGIN.save("userid", userinfo.getUid());
						LogUtil.i(TAG, "save renrenix uid = " + userinfo.getUid());
						Config.PREFERENCESLOGIN.save("usertoken", userinfo.getUserToken());
						Config.PREFERENCESLOGIN.save("TrueName", userinfo.getTrueName());
						Config.PREFERENCESLOGIN.save("IDNumber", userinfo.getIDNumber());


					}

				} catch (Throwable e) {
					// Throwable is caught so that no failure escapes the worker thread; values
					// already saved before the failure stay saved.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 清空本地登录信息
	 */
	public void cleanLoginMessege() {

		// Blanks the same eleven keys that getLoginMessege writes, storing empty strings rather
		// than removing the keys; loginOut calls this from its worker thread.
		Config.PREFERENCESLOGIN.save("username", "");
		Config.PREFERENCESLOGIN.save("dengluflag", "");
		Config.PREFERENCESLOGIN.save("userface", "");
		Config.PREFERENCESLOGIN.save("usernick", "");
		Config.PREFERENCESLOGIN.save("usersex", "");
		Config.PREFERENCESLOGIN.save("userphone", "");
		Config.PREFERENCESLOGIN.save("useremail", "");
		Config.PREFERENCESLOGIN.save("userid", "");
		Config.PREFERENCESLOGIN.save("usertoken", "");
		Config.PREFERENCESLOGIN.save("TrueName", "");
		Config.PREFERENCESLOGIN.save("IDNumber", "");
	}


	/**
	 * 解析验证信息
	 * 
	 * @param content
	 * @param targe
	 * @return
	 * @throws JSONException
	 */
	public String getResultState(String content, String targe) throws JSONException {
		// Returns null when content is null, the key is absent or its value is JSON null, and
		// throws JSONException when content is not a JSON object. For example, {"status":"1"} with
		// targe "status" gives "1", and {"msg":"x"} gives null.
		String statu = null;
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null) {
				if (!jsonRoot.isNull(targe)) {
					statu = jsonRoot.getString(targe);
				}
			}
		}
		return statu;
	}

	/**
	 * 验证用户名
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkUserName(String str) {
		// The whole string must be 5 to 30 letters, digits, underscores or hyphens: "user_01"
		// matches, while "abcd" (four characters) and "user.01" do not.
		String regex = "^[a-zA-Z0-9_-]{5,30}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 验证邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "[a-zA-Z0-9._-]+@[a-z0-9]+\\.+[a-z]+";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			// Any exception here, such as the one a null email raises in matcher, yields false.
			flag = false;
		}
		return flag;
	}

}
