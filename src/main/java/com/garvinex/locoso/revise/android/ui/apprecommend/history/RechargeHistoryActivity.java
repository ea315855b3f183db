/*
 * Shows a user's recharge orders as a list and lets the user act on each order. onCreate wires the
 * history view, the controller and the adapter together. If the user is logged in, it then asks
 * the controller for the first page of orders in every status. Replies come back through
 * controllerlistener, which fills or empties the adapter. Taps and tab changes come in through
 * viewlistener, which turns them into controller calls, and ctype remembers the chosen tab so a
 * successful operation can reload the same filter.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * App扣费记录
 */
public class RechargeHistoryActivity extends BaseActivity {

	private List<RechargeHistoryBean> mHistory = new ArrayList<RechargeHistoryBean>();
	private RechargeHistoryView mView;
	private RechargeHistoryController mController;
	private RechargeHistoryAdapter adapter;
	/**
	 * Index of the selected status tab; 0 matches the unfiltered load done in onCreate.
	 */
	private int ctype = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apprecommend_history);
		mView = (RechargeHistoryView) findViewById(R.id.historyview);
		mView.setRechargeHistoryViewListener(viewlistener);

		mController = new RechargeHistoryController(this);
		mController.setRechargeHistoryControllerListener(controllerlistener);
		adapter = new RechargeHistoryAdapter(this);
		mView.setHistoryAdapter(adapter);
		// 初始进入，查询所有状态的值
		DB_User user = new DB_User(this);
		// Without a login nothing is requested, so the list stays empty and no progress dialog is
		// shown.
		if (user.isLogin()) {
			mView.showProgressDialog("获取数据中");
			mController.getHistory("", "", 10, "");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	/**
	 * 获取记录data
	 */
	private RechargeHistoryController.RechargeHistoryControllerListener controllerlistener = new RechargeHistoryController.RechargeHistoryControllerListener() {

		@Override
		public void onSucess(RechargeHistoryModel model) {
			mView.hideProgressDialog();
			// An empty orderList clears any rows left from an earlier tab and tells the user there
			// are no orders. Otherwise the parsed list becomes both mHistory and the adapter's
			// data.
			if (model.getHistory_list().size() != 0) {
				mHistory = model.getHistory_list();
				adapter.setData(mHistory);
			} else {
				adapter.clearData();
				Toast.makeText(RechargeHistoryActivity.this,
						"没有订单信息", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(int flag) {
			mView.hideProgressDialog();
			Toast.makeText(getApplicationContext(), "获取数据异常", Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onOpearateSucess() {
			Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT)
					.show();
			// After a successful operation the list is reloaded for the tab held in ctype.
			viewlistener.onTypeChanged(ctype);
		}
	};
	/**
	 * 监听view
	 */
	private RechargeHistoryView.RechargeHistoryViewListener viewlistener = new RechargeHistoryView.RechargeHistoryViewListener() {

		@Override
		public void onBack() {
			onBackPressed();

		}

		@Override
		public void onItemClick(int position) {

		}

		@Override
		public void onOperate(String method, RechargeHistoryBean bean) {
			// "recharge" leaves this screen for a web page built by the controller and shows no
			// dialog. Any other method is posted to the server and, on success, ends in
			// onOpearateSucess.
			if (method.equals("recharge")) {
				mController.doRecharge(RechargeHistoryActivity.this, bean.getMallid() + "", bean.getAccount(), bean.getId() + "", bean.getRechargetype());
			} else {
				mView.showProgressDialog("正在提交");
				mController.doRechargeMethod(method, bean.getId() + "");
			}

		}

		@Override
		public void onTypeChanged(int type) {
			// Rows are cleared before the request so the old tab's orders are not shown while the
			// new ones load.
			adapter.clearData();
			ctype = type;
			mView.showProgressDialog("获取数据中");
			// Each tab maps to a status filter passed as the first argument. For example, tab 1
			// asks for status "0", which the adapter labels 未处理, and tab 3 asks for "-1". An index
			// outside 0 to 7 sends no request.
			switch (type) {
			case 0:
				mController.getHistory("", "", 10, "");
				break;
			case 1:
				mController.getHistory("0", "", 10, "");
				break;
			case 2:
				mController.getHistory("1", "", 10, "");
				break;
			case 3:
				mController.getHistory("-1", "", 10, "");
				break;
			case 4:
				mController.getHistory("2", "", 10, "");
				break;
			case 5:
				mController.getHistory("-2", "", 10, "");
				break;
			case 6:
				mController.getHistory("-3", "", 10, "");
				break;
			case 7:
				mController.getHistory("-4", "", 10, "");
				break;
			default:
				break;
			}

		}
	};
}
