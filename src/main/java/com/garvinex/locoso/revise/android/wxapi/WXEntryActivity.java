/*
 * Receives WeChat's callback after a share. onCreate builds the API with ShareWeixin.APP_ID and
 * hands it the launching intent, and the API then calls onReq or onResp on this activity. onResp
 * turns the result code into a toast message, updates credits on success and closes the activity.
 */
package com.garvinex.locoso.revise.android.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.share.ShareWeixin;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @ClassName: WXEntryActivity
 * @Description: 微信回执的界面
 * 
 */
public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory
				.createWXAPI(this, ShareWeixin.APP_ID, false);
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.e("TTT", "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("TTT", "TTT == " + resp.errCode);
		String result = null;
		// On ERR_OK the app's credit flag picks the credit update: 1 posts "share", 2 posts
		// "recommend", and any other value posts none.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			// 判断是否分享 并做接口中的积分更新
			if (1 == MicrolifeApplication.getInstance().getCreditFlag()) {
				// 分享接口积分更新

				new MicrolifeAPIV1().setCreditData("share");
			} else if (2 == MicrolifeApplication.getInstance().getCreditFlag()) {
				// 推荐接口积分更新
				new MicrolifeAPIV1().setCreditData("recommend");
			}
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Closes the activity as soon as the result is handled, whatever the code.
		finish();
	}
}
