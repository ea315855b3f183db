/*
 * Fetches recharge order history, posts order actions through the MicrolifeAPIV1 client and opens
 * game recharges in a web page. The network callbacks only post Handler messages with a numeric
 * code, and handleMessage turns each code into a call on the single registered listener. Codes 0
 * to 2 are errors, 3 carries a parsed RechargeHistoryModel and 4 reports a successful operation.
 * The listener must be set before a request starts, because handleMessage calls it without a
 * check.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renrenix.android.util.LogUtil;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryController {

	protected static final String TAG = "RechargeHistoryController";
	private MicrolifeAPIV1 apiv1 = new MicrolifeAPIV1();
	private RechargeHistoryControllerListener listener;

	public RechargeHistoryController(Context context) {
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the controller. The
	 * activity builds it in onCreate on the main thread, so the listener callbacks run there too.
	 */
	private Handler handler = new Handler() {
		// 包含异常以及提示内容在内的5种自定义类型的消息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 网络异常
				listener.onError(0);
				break;
			case 1:// JSON解析失败
				listener.onError(1);
				break;
			case 2:// 数据错误
				listener.onError(2);
				break;
			case 3:
				RechargeHistoryModel model = (RechargeHistoryModel) msg.obj;
				listener.onSucess(model);
				break;
			case 4:
				listener.onOpearateSucess();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * type is the status filter chosen by the activity's tab ("" for all), and length and start
	 * are passed straight to the API. A reply whose status is "1" is parsed and delivered as
	 * message 3; any other reply is delivered as message 2.
	 */
	public void getHistory(String type, String chargetype,int length,String start) {
		apiv1.getRechargeHistory(type, chargetype,length,start,
				new HttpRequestCompletedListener() {
					@Override
					public void httprequestException(
							HttpResponseResultModel response) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void httprequestCompleted(
							HttpResponseResultModel response,
							boolean isCancelled) {
						String result = response.getResult();
						LogUtil.v("getHistory", result);
						if (isRightData(result)) {
							RechargeHistoryModel model = parseJSON(result);
							Message.obtain(handler, 3, model).sendToTarget();
							return;
						}
						handler.sendEmptyMessage(2);
						return;
					}
				});
	}

	/**
	 * method names the action the server should apply to the order with this id. Only the reply's
	 * success flag is checked, and no body is parsed.
	 */
	public void doRechargeMethod(String method, String id) {
		// Network failures and non-success replies are reported through onError, as in
		// getHistory.
		apiv1.doRechargeHistory(method, id, new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel response) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel response,
					boolean isCancelled) {
				String result = response.getResult();
				LogUtil.v("doRechargeMethod", result);
				if (isRightData(result)) {
					handler.sendEmptyMessage(4);
					return;
				}
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Each field is copied only when it is present and not null, so a missing key leaves the
	 * bean's default. On a JSONException, message 1 is sent and the returned model holds the
	 * entries read before the failure.
	 */
	private RechargeHistoryModel parseJSON(String result) {
		RechargeHistoryModel model = new RechargeHistoryModel();
		try {
			JSONObject jsonRoot = new JSONObject(result);
			if (!jsonRoot.isNull("status")) {
				model.setStatus(jsonRoot.getInt("status"));
			}
			if (!jsonRoot.isNull("message")) {
				model.setMessage(jsonRoot.getString("message"));
			}
			if (!jsonRoot.isNull("orderList")) {
				JSONArray adarray = jsonRoot.getJSONArray("orderList");
				for (int i = 0; i < adarray.length(); i++) {
					JSONObject child = adarray.getJSONObject(i);
					RechargeHistoryBean bean = new RechargeHistoryBean();
					if (!child.isNull("id")) {
						bean.setId(child.getInt("id"));
					}
					if (!child.isNull("create_time")) {
						bean.setCreate_time(child.getString("create_time"));
					}
					if (!child.isNull("amount")) {
						bean.setAmount(child.getString("amount"));
					}
					if (!child.isNull("account")) {
						bean.setAccount(child.getString("account"));
					}
					if (!child.isNull("operator")) {
						bean.setOperator(child.getString("operator"));
					}
					if (!child.isNull("update_time")) {
						bean.setUpdate_time(child.getString("update_time"));
					}
					if (!child.isNull("casid")) {
						bean.setCasid(child.getLong("casid"));
					}
					if (!child.isNull("mallid")) {
						bean.setMallid(child.getInt("mallid"));
					}
					if (!child.isNull("status")) {
						bean.setStatus(child.getInt("status"));
					}
					if (!child.isNull("payno")) {
						bean.setPayno(child.getString("payno"));
					}
					if (!child.isNull("rechargetype")) {
						bean.setRechargetype(child.getString("rechargetype"));
					}
					if (!child.isNull("remark")) {
						bean.setRemark(child.getString("remark"));
					}
					
					model.getHistory_list().add(bean);
				}
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 *充值走游戏充值的方法
	 */
	public void doRecharge(Context context,String mallid,String mid,String id,String type){
       	// The API client builds the page URL from the order's mall id, account, order id and
       	// recharge type.
       	String   url = apiv1.doRechargeByWeb(mallid, mid, id, type);
	    Log.e("url", url+"");
		String title="游戏充值";
		// The context must be an Activity, because it is cast to start the page for a result with
		// request code 1001.
		Intent it = new Intent();
		it.putExtra("param_wap_url", url);
		if (TextUtils.isEmpty(title)) {
			title = "电子黄页";
		}
		it.putExtra("title", title);
		it.setClass(context, SitesWapPageActivity.class);
		((Activity) context).startActivityForResult(it, 1001);
	}

	/**
	 * Returns true only when the root object has a status whose string form is "1", e.g.
	 * {"status":1} passes and {"status":0} fails. Unparsable text sends message 1 before returning
	 * false, and the callers then send message 2, so the listener hears both.
	 */
	private boolean isRightData(String content) {
		try {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot == null) {
				return false;
			}
			if (jsonRoot.isNull("status")) {
				return false;
			}
			if (jsonRoot.getString("status").equals("1")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		return false;
	}

	/**
	 * The callbacks run on the handler's thread, and onError's flag is the message code 0, 1 or 2.
	 */
	public interface RechargeHistoryControllerListener {

		void onSucess(RechargeHistoryModel model);

		/**
		 * 
		 * @param flag
		 *            0 网络异常 1 JSON解析失败 2 返回error 数据
		 */
		void onError(int flag);

		void onOpearateSucess();

	}

	public void setRechargeHistoryControllerListener(
			RechargeHistoryControllerListener listener) {
		this.listener = listener;
	}
}
