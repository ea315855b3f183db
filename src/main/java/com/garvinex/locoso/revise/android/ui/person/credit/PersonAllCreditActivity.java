/*
 * Shows a paged list of credit records. onCreate wires PersonAllCreditView to the click and scroll
 * listeners and requests page "1" with size "10" through CreditController; each successful result
 * is appended to the view. When scrolling stops on the last row and at least ten rows are loaded,
 * the next page is requested. curPage only advances when that request succeeds, so after a failure
 * the same page is asked for again. isLoadingMore keeps a second page request from starting while
 * one is pending.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditData;
import com.garvinex.locoso.revise.android.ui.person.credit.operate.CreditCallBack;
import com.garvinex.locoso.revise.android.ui.person.credit.operate.CreditController;
import com.garvinex.locoso.revise.android.util.LogUtil;

public class PersonAllCreditActivity extends BaseActivity {
	private PersonAllCreditView mAllView;
	private CreditController controller;
	/**
	 * Number of the last page loaded successfully; it starts at 1 because onCreate loads page 1.
	 */
	private int curPage = 1;
	private boolean isLoadingMore = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.person_credit_all, null);
		setContentView(view);
		mAllView = new PersonAllCreditView(this, view);
		mAllView.setClickListener(listener);
		mAllView.loadMore(onScrollListener);
		controller = new CreditController(this, callBack);
		controller.getCreditInfoData("1", "10");
		showProgressDialog("\u6b63\u5728\u83b7\u53d6\u6570\u636e");
		setProgressDialogCancelable(true);
	}

	CreditCallBack callBack = new CreditCallBack() {

		@Override
		public void onSuccess(Object result, String cur) {
			hideProgressDialog();
			LogUtil.i("MicroLife", "getCreditData  ---- Successd !!");
			CreditData data = (CreditData) result;
			// Only a load-more success advances the page, so the initial load leaves curPage at 1.
			if (isLoadingMore) {
				curPage += 1;
				isLoadingMore = false;
			}
			// The page marker is passed on so the view can tell an empty first page from an empty
			// later page.
			mAllView.addAdapterData(data, cur);
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			isLoadingMore = false;
			// Flag 2 hides the list and shows the info text in its place.
			mAllView.setViewShow(2);
			LogUtil.i("MicroLife", "getCreditData  ---- Fail");
			showMyToastShort(result);
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Ten matches the page size sent with each request, so a first page with fewer
				// rows never triggers paging.
				if (mAllView.getChildCount() >= 10) {
					if (!isLoadingMore && view.getLastVisiblePosition() == view.getCount() - 1) {
						mAllView.showFootView(1);
						isLoadingMore = true;
						// Example: after page 1 loads, curPage is 1 and this asks for "2"; on
						// success curPage becomes 2, and the next request asks for "3".
						controller.getCreditInfoData(""+(curPage + 1), "10");
						
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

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
