/*
 * Shows the signed-in user's corrections page by page. onCreate wires a MyCorrectionController to
 * controllerlistener, and a MyCorrectionView to viewlistener and the adapter. It then requests
 * page 1 of 10 items behind a progress dialog; later pages are requested from the view's
 * onRefresh. Each non-empty page is appended to mBeans, and an empty page ends paging.
 */
package com.garvinex.locoso.revise.android.ui.person.mycorrection;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCorrectionActivity extends BaseActivity {
	MyCorrectionController mController;
	MyCorrectionView mView;
	CorrectionListAdapter adapter;
	ImageloadMgr imageloadMgr;
	/**
	 * Collects every loaded page; after setData the adapter holds this same list.
	 */
	List<CorrectionInfoBean> mBeans = new ArrayList<CorrectionInfoBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycorrection);
		
		mController = new MyCorrectionController();
		// Set before the first request, because the controller's handler calls the listener
		// without a null check.
		mController.setMyCorrectionControllerListener(controllerlistener);
		
		imageloadMgr = ImageloadMgr.from(this);
		
		adapter = new CorrectionListAdapter(imageloadMgr);
		mView = (MyCorrectionView)findViewById(R.id.correctionview);
		mView.setMyCorrectionViewListener(viewlistener);
		mView.setListAdapter(adapter);  

		showProgressDialog("数据加载中...");
		mController.getMyCorrection(new DB_User(this).getLoginCasid(), 1, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private MyCorrectionController.MyCorrectionControllerListener controllerlistener = new MyCorrectionController.MyCorrectionControllerListener() {

		@Override
		public void onSucess(MyCorrectionModel model) {
			hideProgressDialog();
			// A non-empty page is appended and the whole list is handed to the adapter again. An
			// empty page shows "no corrections" or "no more data" depending on whether rows
			// already exist, and marks the view as ended.
			if (model.getBeans().size()!= 0) {
				mBeans.addAll(model.getBeans());
				adapter.setData(mBeans);
			} else {
				if (adapter.getCount() == 0) {
					Toast.makeText(MyCorrectionActivity.this, "您没有纠错信息哦", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyCorrectionActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
				mView.setIsEnd(true);
			}
		}

		@Override
		public void onError(int flag) {
			hideProgressDialog();
			// Every error code (0, 1 or 2) shows the same "no corrections" toast and leaves the
			// list unchanged.
			Toast.makeText(MyCorrectionActivity.this, "您没有纠错信息哦", Toast.LENGTH_SHORT).show();
		}
	};
	
	private MyCorrectionView.MyCorrectionViewListener viewlistener= new MyCorrectionView.MyCorrectionViewListener(){

		@Override
		public void onRefresh(int pageindex) {
			showProgressDialog("数据加载中...");
			// The page index comes from the view, and the page size stays 10 to match the first
			// request.
			mController.getMyCorrection(new DB_User(MyCorrectionActivity.this).getLoginCasid(), pageindex, 10);
		}

		@Override
		public void onBack() {
			onBackPressed();
		}
		
	};

	@Override
	protected void onDestroy() {
		// Releases the image loader before the activity is torn down.
		imageloadMgr.destoryLoader();
		super.onDestroy();
	}
}
