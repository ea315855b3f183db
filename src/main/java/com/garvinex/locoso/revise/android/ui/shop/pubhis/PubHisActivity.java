/*
 * Lists the offers a shop has published, page by page with 10 items per page. It shows either the
 * signed-in shop's offers or, when the "other" extra is true, those of the company given by
 * "companyId". The current page number lives in PubHisView. Each request goes through
 * PubHisController, and its answer lands in callBack, which replaces the list for page 1 and
 * appends for later pages. Scrolling to the end asks for the next page, and returning from any
 * started screen reloads page 1. Tapping an item opens PubHisDetailActivity with the offer, the
 * company id and the other flag.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.operate.PubHisController;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.view.PubHisView;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishActivity;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class PubHisActivity extends BaseActivity {

	private PubHisView pubHisView;
	private PubHisController pController;
	private String companyId;

	/**
	 * Chooses between the own-shop and other-company requests, and hides the right-hand button for
	 * another company.
	 */
	private boolean other = false;
	/**
	 * Set while a next-page request is in flight so that an idle scroll at the bottom cannot start
	 * a second one. Both callback methods clear it.
	 */
	private boolean loadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_shop_publish_his, null);
		setContentView(view);

		Intent intent = getIntent();
		if (intent.hasExtra("companyId")) {
			companyId = intent.getStringExtra("companyId");
		}

		if (intent.hasExtra("other")) {
			other = intent.getBooleanExtra("other", false);
		}

		pubHisView = new PubHisView(PubHisActivity.this, view, other);
		pubHisView.setClickCallBack(clickCallBack);
		pubHisView.pubHisList.setOnScrollListener(onScrollListener);

		if (!other)
			pubHisView.rightTV.setVisibility(View.VISIBLE);
		else
			pubHisView.rightTV.setVisibility(View.GONE);

		showProgressDialog("正在获取数据");
		setProgressDialogCancelable(true);

		pController = new PubHisController();
		if (!other)
			pController.getData("" + pubHisView.getCurPage(), "10", callBack);
		else
			pController.getOtherData("" + pubHisView.getCurPage(), "10",
					companyId, callBack);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		showProgressDialog("正在刷新数据！");
		pubHisView.setCurPage(1);
		if (!other)
			pController.getData("1", "10", callBack);
		else
			pController.getOtherData("1", "10", companyId, callBack);
	}

	ShopCallBack callBack = new ShopCallBack() {
		@Override
		public void onSucceed(Object result) {

			hideProgressDialog();
			loadingMore = false;
			// The controller must hand a List<ShopPublishModel> to onSucceed, because this cast is
			// unchecked.
			@SuppressWarnings("unchecked")
			List<ShopPublishModel> list = (List<ShopPublishModel>) result;
			if (pubHisView.getCurPage() == 1)
				pubHisView.setData(list);
			else
				pubHisView.addData(list);
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			loadingMore = false;
			// "size=0" marks an empty page. On page 1 the list is swapped for the empty-state
			// view, and on later pages the footer is switched to its no-more state.
			if ("size=0".equals(result)) {
				if (pubHisView.getCurPage() == 1) {
					showMyToastShort("您尚未发布优惠信息！");
					pubHisView.pubHisList.setVisibility(View.GONE);
					pubHisView.showInfo.setVisibility(View.VISIBLE);
				} else {
					showMyToastShort("没有更多优惠！");
					pubHisView.showFootView(2);
				}
			} else {
				showMyToastShort(result);
			}
			// A failed later page rolls the counter back. For example, if page 3 fails, curPage
			// returns to 2 and the next scroll asks for page 3 again.
			if (pubHisView.getCurPage() > 1)
				pubHisView.setCurPage(pubHisView.getCurPage() - 1);
		}
	};

	PubHisView.ClickCallBack clickCallBack = new PubHisView.ClickCallBack() {
		@Override
		public void onItem(Object content) {
			ShopPublishModel model = (ShopPublishModel) content;
			Intent intent = new Intent(PubHisActivity.this,
					PubHisDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("companyId", companyId);
			bundle.putSerializable("pubDetail", model);
			bundle.putBoolean("other", other);

			intent.putExtras(bundle);
			startActivityForResult(intent, 99);
		}

		@Override
		public void onFail(Object errorMsg) {
			showMyToastShort((String) errorMsg);
		}

		@Override
		public void onBack() {
			// Sets DELETE_PRIVILEGE_OK whenever the user leaves this way, so the caller sees the
			// same code whether or not anything was deleted.
			setResult(PubHisController.DELETE_PRIVILEGE_OK);
			finish();
		}

		@Override
		public void onPublis() {
			Intent intent = new Intent(PubHisActivity.this,
					ShopPublishActivity.class);
			// String concatenation turns a missing companyId into the text "null".
			intent.putExtra("com.garvinex.microsoft.concern", "" + companyId);
			startActivity(intent);
			finish();
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == SCROLL_STATE_IDLE) {
				// More is loaded only when no request is running, the view reports at least 10
				// children (matching the page size), and the last item is visible after scrolling
				// stops.
				if (!loadingMore && pubHisView.getChildCount() >= 10
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadingMore = true;
					// The page is advanced before the request, and onFail undoes this if the
					// request fails.
					pubHisView.setCurPage(pubHisView.getCurPage() + 1);
					LogUtil.i("MicroLife", "curPage = "
							+ pubHisView.getCurPage());
					pubHisView.showFootView(1);
					if (!other)
						pController.getData("" + pubHisView.getCurPage(), "10",
								callBack);
					else
						pController.getOtherData("" + pubHisView.getCurPage(),
								"10", companyId, callBack);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
}
