/*
 * Sends shop requests to two server APIs and turns each reply into a result for the calling
 * screen. Each public request method hands a prebuilt listener to an API object; when the reply
 * arrives, that listener parses the JSON text, reads its status field and reports the outcome.
 * Listeners tied to mHandler post a Message whose what is one of the FLAG_ constants and whose
 * obj, on some successes, holds the parsed data. The two SMS-content listeners call ShopCallBack
 * with a model or a text instead. Which constructor built the instance decides which request
 * methods can run, because each one sets only one API object and one way of reporting.
 */
package com.garvinex.locoso.revise.android.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.model.ConcernModel;
import com.garvinex.locoso.revise.android.ui.shop.model.CountModel;
import com.garvinex.locoso.revise.android.ui.shop.model.LoginModel;
import com.garvinex.locoso.revise.android.ui.shop.model.SmsModel;
import com.garvinex.locoso.revise.android.ui.shop.model.SmsModelNew;
import com.garvinex.locoso.revise.android.ui.shop.operate.ParseShopJson;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopController {
	/**
	 * Used by login, getMyCompany, getCountList, getRecentSms, modifySmsContent, getConcernlist
	 * and publishContent; only the Handler.Callback constructor sets it.
	 */
	private ShopAPIV2 mAPI;
	/**
	 * Used by querySmsContent and editSmsContent; only the ShopCallBack constructor sets it.
	 */
	private MicrolifeAPIV1 apiv1;
	/**
	 * Carries every FLAG_ message from the mAPI listeners to the Callback given to the
	 * constructor, on the Looper of the thread that built this controller.
	 */
	private Handler mHandler;
	/**
	 * Receives onSucceed or onFail from querySmsContentListener and editSmsContentListener.
	 */
	private ShopCallBack callBack;

	public static final String TAG = "ShopController";

	/**
	 * Sets up the Handler path only; apiv1 and callBack stay null, so only the mAPI request
	 * methods can be used on this instance.
	 */
	public ShopController(Handler.Callback cb) {
		mAPI = new ShopAPIV2();
		mHandler = new Handler(cb);
	}

	/**
	 * Sets up the callback path only; mAPI and mHandler stay null, so only querySmsContent and
	 * editSmsContent can be used on this instance.
	 */
	public ShopController(ShopCallBack callBack) {
		apiv1 = new MicrolifeAPIV1();
		this.callBack = callBack;
	}

	/**
	 * Maps the login reply to a code. Example: {"status":"OK","results":{...}} becomes a
	 * LoginModel sent with FLAG_LOGIN_SUCCESS (203); a reply with no status gives FLAG_LOGIN_ERROR
	 * (202); any other status gives FLAG_LOGIN_ERROR_RESULT_PACKAGE (201).
	 */
	HttpRequestCompletedListener mLoginListener = new HttpRequestCompletedListener() {

		@Override
		public void httprequestException(HttpResponseResultModel ex) {
			String error = ex.getResult();
			LogUtil.d(TAG, "login()," + " result:" + error);
			// A transport failure is reported with FLAG_LOGIN_ERROR, the same code used for a
			// reply that cannot be read.
			mHandler.sendEmptyMessage(FLAG_LOGIN_ERROR);
		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel result,
				boolean isfromnet) {
			try {
				String s = result.getResult();
				LogUtil.d(TAG, "login()," + " result:" + s);
				// Message.obtain takes a pooled Message; it is filled and sent only on success,
				// while error paths use sendEmptyMessage.
				Message msg = Message.obtain();
				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}
				String content = "";
				if (jo.has("results")) {
					JSONObject jo2 = jo.getJSONObject("results");
					// The results object is written back to text so Gson can map it onto the model
					// class; without results, content stays empty.
					content = jo2.toString();
				}
				if (status.equals("OK")) {
					Gson g = new Gson();
					LoginModel lm = g.fromJson(content, LoginModel.class);

					msg.what = FLAG_LOGIN_SUCCESS;
					msg.obj = lm;
					// Gson returns null for empty text, so if results was missing this call throws
					// and the catch below reports FLAG_LOGIN_ERROR.
					LogUtil.d(TAG, "id:" + lm.getId());
					mHandler.sendMessage(msg);
				} else if (status.equals("")) {
					mHandler.sendEmptyMessage(FLAG_LOGIN_ERROR);
				} else {
					mHandler.sendEmptyMessage(FLAG_LOGIN_ERROR_RESULT_PACKAGE);
				}

			} catch (Exception e) {
				// Malformed JSON, a results value that is not an object, and a null model all end
				// here as FLAG_LOGIN_ERROR.
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_LOGIN_ERROR);

			}
		}
	};
	/**
	 * Maps the company reply: OK gives a CompanyModel with 103, a missing status gives 101, status
	 * "-5" gives FLAG_GET_MYCOMPANY_NOT_EXIST (134), and any other status gives 102.
	 */
	HttpRequestCompletedListener mMyCompanyListener = new HttpRequestCompletedListener() {

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d(TAG, "get My Company()," + " exception: " + error);
			// Transport failures get their own code, 100, so the screen can tell a network fault
			// from a bad reply.
			mHandler.sendEmptyMessage(FLAG_GET_MYCOMPANY_ERROR_NET);

		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			try {
				String s = response.getResult();
				LogUtil.d(TAG, "getMyCompany()," + "result:" + s);
				Message msg = Message.obtain();
				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}

				if (status.equals("OK")) {
					Gson g = new Gson();

					// Unlike login, results is read only after status is OK.
					String content = "";
					if (jo.has("results")) {
						JSONObject jo2 = jo.getJSONObject("results");
						content = jo2.toString();
					}
					LogUtil.d(TAG, "content:" + content);
					CompanyModel lm = g.fromJson(content, CompanyModel.class);

					msg.what = FLAG_GET_MYCOMPANY_SUCCESS;
					msg.obj = lm;
					LogUtil.d(TAG, "id:" + lm.getId());
					mHandler.sendMessage(msg);
				} else if (status.equals("")) {
					mHandler.sendEmptyMessage(FLAG_GET_MYCOMPANY_ERROR_RESULT_PACKAGE);
				} else if(status.equals("-5")){
					mHandler.sendEmptyMessage(FLAG_GET_MYCOMPANY_NOT_EXIST);
				}else{
					mHandler.sendEmptyMessage(FLAG_GET_MYCOMPANY_ERROR);
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_GET_MYCOMPANY_ERROR);

			}
		}
	};

	/**
	 * Maps the count reply: OK gives a CountModel in msg.obj with 503, a missing status gives 501,
	 * any other status or parse failure gives 502, and a transport failure gives 500.
	 */
	HttpRequestCompletedListener mCountListener = new HttpRequestCompletedListener() {
		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			try {
				String s = response.getResult();
				LogUtil.d(TAG, "getCountList()," + "result:" + s);
				Message msg = Message.obtain();

				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}

				if (status.equals("OK")) {
					Gson g = new Gson();
					String content = "";
					if (jo.has("results")) {
						JSONObject jo2 = jo.getJSONObject("results");
						content = jo2.toString();
					}
					LogUtil.d(TAG, "content:" + content);
					CountModel lm = g.fromJson(content, CountModel.class);
					msg.what = FLAG_GET_COUNTLIST_SUCCESS;
					msg.obj = lm;
					mHandler.sendMessage(msg);
				} else if (status.equals("")) {
					mHandler.sendEmptyMessage(FLAG_GET_COUNTLIST_ERROR_RESULT_PACKAGE);
				} else {
					mHandler.sendEmptyMessage(FLAG_GET_COUNTLIST_ERROR);
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_GET_COUNTLIST_ERROR);

			}
		}

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d(TAG, error + "");
			mHandler.sendEmptyMessage(FLAG_GET_COUNTLIST_ERROR_NET);
		}
	};

	/**
	 * Maps the recent-SMS reply; codes follow the same 300 to 303 pattern, with 303 carrying a
	 * single entry rather than the whole model.
	 */
	HttpRequestCompletedListener mRecentSmsListener = new HttpRequestCompletedListener() {
		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			try {
				String s = response.getResult();
				LogUtil.d(TAG, "getRecentSms()," + "result:" + s);
				Message msg = Message.obtain();

				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}

				if (status.equals("OK")) {
					Gson g = new Gson();
					String content = "";
					if (jo.has("results")) {
						JSONObject jo2 = jo.getJSONObject("results");
						content = jo2.toString();
					}
					LogUtil.d(TAG, "content:" + content);
					SmsModel lm = g.fromJson(content, SmsModel.class);
					// Success needs a non-empty contents list, and msg.obj is its first entry
					// only. Example: three entries send entry 0 with 303; an empty or missing list
					// sends 302 even though status was OK.
					if (lm != null && lm.getContents() != null
							&& lm.getContents().size() != 0) {
						msg.what = FLAG_GET_RECENT_SMS_SUCCESS;
						msg.obj = lm.getContents().get(0);
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(FLAG_GET_RECENT_SMS_ERROR);
					}

				} else if (status.equals("")) {
					mHandler.sendEmptyMessage(FLAG_GET_RECENT_SMS_ERROR_RESULT_PACKAGE);
				} else {
					mHandler.sendEmptyMessage(FLAG_GET_RECENT_SMS_ERROR);
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_GET_RECENT_SMS_ERROR);

			}
		}

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d(TAG, error + "");
			mHandler.sendEmptyMessage(FLAG_GET_RECENT_SMS_ERROR_NET);
		}
	};
	/**
	 * 用于获取推送短信息的内容
	 * 
	 */
	HttpRequestCompletedListener querySmsContentListener = new HttpRequestCompletedListener() {

		// A transport failure reaches callBack as a fixed network-error text; no flag is used on
		// this path.
		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d("MicroLife", error + "");
			callBack.onFail("网络异常，请稍后再试！");
		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			String json = response.getResult();
			LogUtil.d("MicroLife", "querySmsContent >> result:" + json);
			// A null or empty body fails before parsing, with the fixed load-failure text.
			if (TextUtils.isEmpty(json)) {
				LogUtil.e("MicroLife", "result is null");
				callBack.onFail("获取数据失败！");
				return;
			}
			ParseShopJson shopJson = new ParseShopJson();
			// Parsing is left to ParseShopJson; a null model is treated the same as an empty body.
			SmsModelNew model = shopJson.parseSmsJson(json);
			if (model == null) {
				LogUtil.e("MicroLife", "model is null");
				callBack.onFail("获取数据失败！");
				return;
			}

			String status = model.getStatus();
			// This API marks success with status "1", not the "OK" used by the mAPI replies, and
			// the whole SmsModelNew goes to onSucceed.
			if ("1".equals(status)) {
				LogUtil.i("MicroLife", "get querySmsContent Succee !!");
				callBack.onSucceed(model);
			} else {
				LogUtil.e("MicroLife", "get querySmsContent fail  !!");
				String msg = model.getMsg();
				// When the status is not "1" and the reply has no msg, onFail is called with
				// the fixed text instead.
				if (!TextUtils.isEmpty(msg)) {
					callBack.onFail(msg);
				} else {
					callBack.onFail("获取数据失败！");
				}

			}
		}
	};

	/**
	 * Needs an instance built with ShopCallBack; the result comes back later through
	 * querySmsContentListener, not as a return value.
	 */
	public void querySmsContent() {
		apiv1.querySmsContent(querySmsContentListener);
	}

	/** 修改短信息内容 */
	HttpRequestCompletedListener editSmsContentListener = new HttpRequestCompletedListener() {

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			// Same as the query path: any transport failure gives callBack the fixed network-error
			// text.
			String error = response.getResult();
			LogUtil.d("MicroLife", error + "");
			callBack.onFail("网络异常，请稍后再试！");

		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			String json = response.getResult();
			LogUtil.d("MicroLife", "editSmsContentListener >> result:" + json);
			// An empty body is reported with the fixed submit-failure text, and parsing is
			// skipped.
			if (TextUtils.isEmpty(json)) {
				LogUtil.e("MicroLife", "result is null");
				callBack.onFail("提交失败！");
				return;
			}
			try {
				JSONObject obj = new JSONObject(json);
				// isNull is true both for a missing key and for a JSON null, so either one sends
				// the submit-failure text.
				if (!obj.isNull("status")) {
					String status = obj.optString("status");
					if (!TextUtils.isEmpty(status) && "1".equals(status)) {
						// onSucceed gets a fixed confirmation string here, not anything taken from
						// the reply.
						callBack.onSucceed("提交成功！");
					} else if (!obj.isNull("message")) {
						// On a failed status the server's message is shown when present; otherwise
						// the fixed submit-failure text is used.
						callBack.onFail(obj.optString("message"));
					} else {
						callBack.onFail("提交失败！");
					}
				} else {
					callBack.onFail("提交失败！");
				}
			} catch (JSONException e) {
				// Malformed JSON also ends in onFail, so callBack hears exactly once for each
				// reply this listener receives.
				callBack.onFail("提交失败！");
				e.printStackTrace();
			}
		}
	};

	/**
	 * 用于修改短信息内容
	 * */
	public void editSmsContent(String type, String tel, String content) {
		// Passes type, tel and content to MicrolifeAPIV1 as they are; needs an instance built with
		// ShopCallBack.
		apiv1.editSmsContent(type, tel, content, editSmsContentListener);
	}

	/**
	 * Only the status of the modify reply is read, and the success message has no obj: OK gives
	 * 403, a missing status gives 401, any other status gives 402, a transport failure gives 400.
	 */
	HttpRequestCompletedListener mModifySmsListener = new HttpRequestCompletedListener() {
		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			try {
				String s = response.getResult();
				LogUtil.d(TAG, "modifySmsContent()," + "result:" + s);
				Message msg = Message.obtain();
				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}

				if (status.equals("OK")) {
					msg.what = FLAG_MODIFY_SMS_SUCCESS;
					mHandler.sendMessage(msg);
				} else if (status.equals("")) {
					mHandler.sendEmptyMessage(FLAG_MODIFY_SMS_ERROR_RESULT_PACKAGE);
				} else {
					mHandler.sendEmptyMessage(FLAG_MODIFY_SMS_ERROR);
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_MODIFY_SMS_ERROR);

			}
		}

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d(TAG, error + "");
			mHandler.sendEmptyMessage(FLAG_MODIFY_SMS_ERROR_NET);
		}
	};

	/**
	 * Success needs status "1" and a user array; each element becomes a ConcernModel in array
	 * order, and the list goes out with 603. Example: two user objects give a list of size 2, and
	 * an empty array still counts as success, with an empty list.
	 */
	HttpRequestCompletedListener mGetConcernlistListener = new HttpRequestCompletedListener() {
		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			try {
				String s = response.getResult();
				LogUtil.d(TAG, "getConcernlist()," + "result:" + s);
				Message msg = Message.obtain();
				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}

				if (status.equals("1") && jo.has("user")) {
					JSONArray ja = jo.getJSONArray("user");
					Gson g = new Gson();
					List<ConcernModel> cms = new ArrayList<ConcernModel>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						ConcernModel e = g.fromJson(j.toString(),
								ConcernModel.class);
						cms.add(e);
					}
					msg.what = FLAG_CONCERN_SUCCESS;
					msg.obj = cms;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(FLAG_CONCERN_ERROR);
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_CONCERN_ERROR);

			}
		}

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d(TAG, error + "");
			mHandler.sendEmptyMessage(FLAG_CONCERN_ERROR_NET);
		}
	};
	/**
	 * Maps the publish reply: status "1" gives 703 with no obj, "FAIL" gives 701, other statuses
	 * fall through to 702, and a transport failure gives 700.
	 */
	HttpRequestCompletedListener mPublishListener = new HttpRequestCompletedListener() {
		@Override
		public void httprequestCompleted(HttpResponseResultModel response,
				boolean isStream) {
			try {
				String s = response.getResult();
				LogUtil.d(TAG, "publishContent()," + "result:" + s);
				Message msg = Message.obtain();
				JSONObject jo = new JSONObject(s);
				String status = "";
				if (jo.has("status")) {
					status = jo.getString("status");
				}

				if (status.equals("1")) {
					msg.what = FLAG_PUBLISH_SUCCESS;
					mHandler.sendMessage(msg);
				} else if (status.equals("FAIL")){
					mHandler.sendEmptyMessage(FLAG_PUBLISH_ERROR_RESULT_PACKAGE);
				}else if (status.equals(R.string.request_parameters_error)){
					mHandler.sendEmptyMessage(FLAG_PUBLISH_REQUEST_PARAMETERS_ERROR);
				} else {
					mHandler.sendEmptyMessage(FLAG_PUBLISH_ERROR);
				}

			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
				mHandler.sendEmptyMessage(FLAG_PUBLISH_ERROR);

			}
		}

		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String error = response.getResult();
			LogUtil.d(TAG, error + "");
			mHandler.sendEmptyMessage(FLAG_PUBLISH_ERROR_NET);
		}
	};

	/**
	 * Each mAPI request method below needs an instance built with Handler.Callback; the result
	 * arrives later as a FLAG_ message through the matching listener.
	 */
	public void login(String user, String pwd) {
		mAPI.login(user, pwd, mLoginListener);
	}

	public void getMyCompany(String sessionid) {
		LogUtil.d(TAG, "getMyCompany()");
		mAPI.getMyCompany(sessionid, mMyCompanyListener);
	}

	public void getCountList(String sessionid, String type) {
		mAPI.getCountList(sessionid, type, mCountListener);
	}

	public void getRecentSms(String sessionid) {
		mAPI.getRecentSms(sessionid, mRecentSmsListener);
	}

	public void modifySmsContent(String sessionid, String sms_content) {
		mAPI.modifySmsContent(sessionid, sms_content, mModifySmsListener);
	}

	/**
	 * curPage, limit and companyid are passed as strings with no checks made here.
	 */
	public void getConcernlist(String curPage, String limit, String companyid) {
		mAPI.getConcernlist(curPage, limit, companyid, mGetConcernlistListener);
	}

	/**
	 * The five values go to ShopAPIV2 in the same order they are given.
	 */
	public void publishContent(String sessionid, String companyid,
			String cId, String type, String msg) {
		mAPI.publishContent(sessionid, companyid, cId, type,
				msg, mPublishListener);
	}

	/**
	 * Each request has its own block of a hundred: x00 for transport errors, x01 for a reply
	 * lacking the expected status, x02 for other failures and x03 for success, plus the extra
	 * codes 134 and 704.
	 */
	public final static int FLAG_LOGIN_ERROR_NET = 200;

	public final static int FLAG_LOGIN_ERROR_RESULT_PACKAGE = 201;

	public final static int FLAG_LOGIN_ERROR = 202;

	public final static int FLAG_LOGIN_SUCCESS = 203;

	public final static int FLAG_GET_MYCOMPANY_ERROR_NET = 100;

	public final static int FLAG_GET_MYCOMPANY_ERROR_RESULT_PACKAGE = 101;

	public final static int FLAG_GET_MYCOMPANY_ERROR = 102;

	public final static int FLAG_GET_MYCOMPANY_SUCCESS = 103;
	
	/**
	 * Sent only when getMyCompany receives status "-5"; it lies outside the 100 to 103 block, so
	 * handlers must match this exact value.
	 */
	public final static int FLAG_GET_MYCOMPANY_NOT_EXIST = 134;

	public final static int FLAG_GET_RECENT_SMS_ERROR_NET = 300;

	public final static int FLAG_GET_RECENT_SMS_ERROR_RESULT_PACKAGE = 301;

	public final static int FLAG_GET_RECENT_SMS_ERROR = 302;

	public final static int FLAG_GET_RECENT_SMS_SUCCESS = 303;

	public final static int FLAG_GET_COUNTLIST_ERROR_NET = 500;

	public final static int FLAG_GET_COUNTLIST_ERROR_RESULT_PACKAGE = 501;

	public final static int FLAG_GET_COUNTLIST_ERROR = 502;

	public final static int FLAG_GET_COUNTLIST_SUCCESS = 503;

	public final static int FLAG_MODIFY_SMS_ERROR_NET = 400;

	public final static int FLAG_MODIFY_SMS_ERROR_RESULT_PACKAGE = 401;

	public final static int FLAG_MODIFY_SMS_ERROR = 402;

	public final static int FLAG_MODIFY_SMS_SUCCESS = 403;

	public final static int FLAG_CONCERN_ERROR_NET = 600;

	public final static int FLAG_CONCERN_ERROR_RESULT_PACKAGE = 601;

	public final static int FLAG_CONCERN_ERROR = 602;

	public final static int FLAG_CONCERN_SUCCESS = 603;

	public final static int FLAG_PUBLISH_ERROR_NET = 700;

	public final static int FLAG_PUBLISH_ERROR_RESULT_PACKAGE = 701;

	public final static int FLAG_PUBLISH_ERROR = 702;

	/**
	 * A handler switching on msg.what must check the success code before it reads msg.obj, since
	 * every error code here arrives with no obj.
	 */
	public final static int FLAG_PUBLISH_SUCCESS = 703;
	
	public final static int FLAG_PUBLISH_REQUEST_PARAMETERS_ERROR = 704;

}
