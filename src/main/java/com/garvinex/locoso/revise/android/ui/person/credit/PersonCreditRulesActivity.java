/*
 * Credit rules screen: it shows a cancellable progress dialog, asks CreditController for the rules
 * data and passes the resulting list to PersonCreditRulesView. Unlike the other credit screens,
 * the dialog is shown before the request starts. A failure only hides the dialog and shows a
 * toast, leaving the layout as it was inflated.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanRulesAQ;
import com.garvinex.locoso.revise.android.ui.person.credit.operate.CreditCallBack;
import com.garvinex.locoso.revise.android.ui.person.credit.operate.CreditController;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class PersonCreditRulesActivity extends BaseActivity {

	private PersonCreditRulesView mView;
	private CreditController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.person_credit_rules, null);
		setContentView(view);
		mView = new PersonCreditRulesView(this, view);
		mView.setClickListener(listener);
		showProgressDialog("\u6b63\u5728\u83b7\u53d6\u6570\u636e");
		setProgressDialogCancelable(true);
		controller = new CreditController(this, callBack);
		controller.getCreditRulesData();
	}

	
	CreditCallBack callBack = new CreditCallBack() {

		@Override
		public void onSuccess(Object result, String cur) {
			hideProgressDialog();
			LogUtil.i("MicroLife", "getCreditRulesData  ---- Successd !!");
			// The success result for the rules request is treated as a List of BeanRulesAQ; the
			// cast is unchecked, so a wrong element type only fails when the view reads an item.
			List<BeanRulesAQ> beanRulesAQs = (List<BeanRulesAQ>) result;
			mView.setData(beanRulesAQs);
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			LogUtil.i("MicroLife", "getCreditRulesData  ---- Fail");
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
			default:
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so later controller callbacks can see the activity is
		// gone.
		controller.setActivity(false);
		super.onDestroy();
	}
}
