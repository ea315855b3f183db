/*
 * Sends publish-history and delete requests through MicrolifeAPIV1 and turns the replies into
 * ShopCallBack calls. Each public method first stores the caller's callback in one shared field
 * and then starts its request. Both listeners report through that field, so a reply that arrives
 * after a newer request has started goes to the newer callback. pubHisListener parses list replies
 * with ParsePubHisData, while deleteListener reads a status code from the delete reply.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis.operate;

import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PubHisController {

	private MicrolifeAPIV1 api;
	private ShopCallBack callBack;
	public static int PUBLLISH_PRIVILEGE_OK = 197;
	public static int DELETE_PRIVILEGE_OK = 198;

	public PubHisController() {
		if (api == null) {
			api = new MicrolifeAPIV1();
		}
	}

	/**
	 * 获取发布记录数据
	 * 
	 * @param curPage
	 * @param limit
	 * @param callBack
	 */
	public void getData(String curPage,String limit, ShopCallBack callBack) {
		// The callback must be stored before the request starts, because the listener reads the
		// field only when the reply arrives.
		this.callBack = callBack;
		api.getPubHisData(curPage,limit, pubHisListener);
	}
	
	/**
	 * 获取其他发布记录数据
	 * @param curPage
	 * @param limit
	 * @param companyId
	 * @param callBack
	 */
	public void getOtherData(String curPage,String limit,String companyId,ShopCallBack callBack){
		this.callBack = callBack;
		// Shares pubHisListener with getData, so replies for another company's records are parsed
		// and reported the same way.
		api.getOtherPubHisData(curPage, limit, companyId, pubHisListener);
	}
	
	/**
	 * 删除优惠
	 */
	public void deletePrivilege(String id , ShopCallBack callBack){
		this.callBack = callBack;
		// Overwrites the same callback field that the list requests use.
		api.deletePrivilege(id, deleteListener);
	}

	/**
	 * 返回的监听
	 */
	HttpRequestCompletedListener pubHisListener = new HttpRequestCompletedListener() {
		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String result = response.getResult();
			// A failure with no response text reports a generic network error; otherwise the
			// response text itself becomes the failure message.
			if(TextUtils.isEmpty(result)){
				callBack.onFail("网络异常，请稍后再试");
			}else{
				callBack.onFail(result);
			}
		}

		@Override
		public void httprequestCompleted(HttpResponseResultModel model,
				boolean isStream) {
			// When isIsSucess is false, neither onSucceed nor onFail is called.
			if (model.isIsSucess()) {
				String result = model.getResult();
				if (!TextUtils.isEmpty(result)) {
					LogUtil.i("MicroLife", "getData result = " + result);
					ParsePubHisData parseData = new ParsePubHisData();
					List<ShopPublishModel> list = parseData
							.parsePusResult(result);
					if (list != null) {
						// An empty coupons array arrives as an empty list and fails with "size=0".
						// This is kept apart from a parse failure, which arrives as null.
						if (list.size() == 0) {
							callBack.onFail("size=0");
						} else {
							callBack.onSucceed(list);
						}
					} else {
						LogUtil.e("MicroLife", "parse list is null");
						callBack.onFail("获取数据失败！");
					}
				} else {
					LogUtil.e("MicroLife", "getData is null");
					callBack.onFail("获取数据失败！");
				}
			}
		}
	};

	/**
	 * 删除返回的监听
	 */
	HttpRequestCompletedListener deleteListener = new HttpRequestCompletedListener() {
		
		@Override
		public void httprequestException(HttpResponseResultModel response) {
			String result = response.getResult();
			if(TextUtils.isEmpty(result)){
				callBack.onFail("网络异常，请稍后再试");
			}else{
				callBack.onFail(result);
			}
		}
		
		@Override
		public void httprequestCompleted(HttpResponseResultModel model, boolean isStream) {
			// As in pubHisListener, an unsuccessful model produces no callback.
			if(model.isIsSucess()){
				String result = model.getResult();
				if (!TextUtils.isEmpty(result)) {
					LogUtil.i("MicroLife", "deletePrivilege result = " + result);
					JSONObject object;
					try {
						object = new JSONObject(result);
						// A missing or null status fails at once. The status is read as text, so a
						// numeric 1 in the JSON also matches "1".
						if(object.isNull("status")){
							callBack.onFail("删除优惠失败！");
							return;
						}
						String statu = object.optString("status");
						if("1".equals(statu)){
							//删除优惠成功
							callBack.onSucceed("删除优惠成功！");
						}else if("-5".equals(statu)){
							//优惠信息不存在
							callBack.onFail("优惠信息不存在！");
						}else{
							//删除优惠失败
							callBack.onFail("删除优惠失败！");
						}
					} catch (JSONException e) {
						// Unparseable JSON counts as a failed delete, and the stack trace is
						// printed whether or not debugging is on.
						e.printStackTrace();
						callBack.onFail("删除优惠失败！");
					}
				}else{
					LogUtil.e("MicroLife", "getData is null");
					callBack.onFail("删除优惠失败！");
				}
			}
		}
	};
}
