/*
 * Credit summary screen. onCreate builds PersonCreditView, requests page "1" with size "10" and
 * shows a cancellable progress dialog. On success the same CreditData goes to both the view's
 * setData and its setAdapterData; on failure the view switches to state 2 and a toast shows the
 * message. Buttons go back, open the full record list, or open the rules screen. onDestroy clears
 * the controller's activity flag and shuts down the image loader.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditData;
import com.garvinex.locoso.revise.android.ui.person.credit.operate.CreditCallBack;
import com.garvinex.locoso.revise.android.ui.person.credit.operate.CreditController;
import com.garvinex.locoso.revise.android.util.LogUtil;

public class PersonCreditActivity extends BaseActivity {

	private PersonCreditView mView;
	private CreditController controller;
	private View personCreditPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personCreditPage = LayoutInflater.from(this).inflate(
				R.layout.person_credit, null);
		setContentView(personCreditPage);
		mView = new PersonCreditView(this, personCreditPage);
		mView.setClickListener(listener);
		controller = new CreditController(this, callBack);
		controller.getCreditInfoData("1", "10");
		// The dialog appears after the request is started; both callback paths hide it.
		showProgressDialog("\u6b63\u5728\u83b7\u53d6\u6570\u636e");
		setProgressDialogCancelable(true);
	}

	CreditCallBack callBack = new CreditCallBack() {

		@Override
		public void onSuccess(Object result, String cur) {
			hideProgressDialog();
			LogUtil.i("MicroLife", "getCreditData  ---- Successd !!");
			CreditData data = (CreditData) result;
			mView.setData(data);
			mView.setAdapterData(data);
			
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			LogUtil.i("MicroLife", "getCreditData  ---- Fail !!");
			mView.setViewShow(2);
			showMyToastShort(result);
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			// The full record list runs its own paged requests and does not reuse this screen's
			// data.
			case R.id.bt_all:
				startActivity(new Intent(PersonCreditActivity.this,
						PersonAllCreditActivity.class));
				break;
			// This button opens the rules screen.
			case R.id.bt_exch:
				startActivity(new Intent(PersonCreditActivity.this,
						PersonCreditRulesActivity.class));
				break;		
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		controller.setActivity(false);
		// Tears down the ImageloadMgr instance obtained for this activity before the activity
		// itself is destroyed.
		ImageloadMgr.from(this).destoryLoader();
		super.onDestroy();
	}
}
