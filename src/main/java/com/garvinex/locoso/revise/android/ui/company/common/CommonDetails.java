/*
 * Shows one deal, fetched by the id passed in the "detailId" intent extra. onCreate builds the
 * view wrapper and wires the shared click listener. With no id it closes at once; otherwise it
 * shows a cancelable progress dialog and starts the request. The response is parsed with
 * ParsingDealsInfo and handed to CommonDetailsView, whose stored deal the buy button later reads
 * to open its mobile page.
 */
package com.garvinex.locoso.revise.android.ui.company.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.company.DealsInfo;
import com.garvinex.locoso.revise.android.ui.company.ParsingDealsInfo;
import com.garvinex.locoso.revise.android.util.LogUtil;

public class CommonDetails extends BaseActivity {

	private MicrolifeAPIV1 apiv1;
	private String detailId;

	private CommonDetailsView mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_details);
		apiv1 = new MicrolifeAPIV1();
		mView = new CommonDetailsView(CommonDetails.this,
				findViewById(R.id.layout));
		// listener is set by a field initializer, so it is already assigned when onCreate runs.
		mView.setClickListener(listener);
		Intent intent = getIntent();
		if (intent.hasExtra("detailId")) {
			detailId = intent.getStringExtra("detailId");
		}
		// An extra that is absent, null or empty all lead to the same toast and close.
		if (TextUtils.isEmpty(detailId)) {
			showMyToastShort("您要获取的信息不存在!");
			finish();
			// Returning here keeps getData from starting a request for an activity that is already
			// finishing.
			return;
		} else {
			showProgressDialog("正在获取信息");
			setProgressDialogCancelable(true);
		}
		getData();
	}

	private void getData() {
		apiv1.getDetailById(detailId, new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel model) {
				hideProgressDialog();
				showMyToastShort("获取信息失败");
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel model,
					boolean flag) {
				// Both callbacks dismiss the dialog first, so it closes whatever the outcome.
				hideProgressDialog();
				String result = model.getResult();
				LogUtil.i("MicroLife", "result = " + result);
				if (TextUtils.isEmpty(result)) {
					LogUtil.e("MicroLife", "result is null");
					showMyToastShort("获取信息失败");
				} else {
					ParsingDealsInfo parsing = new ParsingDealsInfo();
					try {
						DealsInfo Deals = parsing.parseDealsInfo(result);
						// Null means the response status was not "1"; a body that cannot be parsed
						// lands in the catch instead.
						if (Deals == null) {
							showMyToastShort("信息已过期或不存在!");
						} else {
							mView.setData(Deals);
						}
					} catch (Exception e) {
						showMyToastShort("获取信息异常");
					}
				}
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.btn_buy:
				DealsInfo info = mView.getInfo();
				// Before the data arrives, or for a deal without an h5 url, this branch fails and
				// only a toast appears.
				if (info != null && !TextUtils.isEmpty(info.getH5Url())) {
					Intent intent = new Intent(CommonDetails.this,
							SitesWapPageActivity.class);
					intent.putExtra("param_wap_url", info.getH5Url());
					intent.putExtra("title", info.getTitle());
					startActivity(intent);
				} else {
					showMyToastShort("暂不支持在线订购");
				}
				break;
			}
		}
	};

}
