/*
 * Lists the companies the user follows. onCreate binds the views, hooks attentionResultListener
 * into a new AttentionController and asks it for data behind a progress dialog. On success the
 * returned companies are appended to the adapter's list; when none come back, the empty-state
 * layout shows reason 2 and the list is hidden. On error it shows reason 0. Tapping a company
 * opens its detail page with the company id.
 */
package com.garvinex.locoso.revise.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.adapter.HeartCompanyListAdapter;
import com.garvinex.locoso.revise.android.ui.attention.AttAllBean;
import com.garvinex.locoso.revise.android.ui.attention.AttentionController;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.view.NoDataLayout;

import java.util.ArrayList;
import java.util.List;

public class HeartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NoDataLayout.OnNoDataListener {
	private TextView backTV;
	private TextView titleTV;
	private ListView listview;
	private List<AttentionCompanyDatasBean> attentionList;
	private HeartCompanyListAdapter companyListAdapter;
	private NoDataLayout noDataLayout;
	private AttentionController attentionController;//收藏控制器
	
	
	/**
	 * Created with the activity but only called after getData in onCreate, by which time
	 * noDataLayout, listview and the adapter are bound.
	 */
	AttentionController.AttentionResultListener attentionResultListener = new AttentionController.AttentionResultListener() {
		
		@Override
		public void onSuccess(AttAllBean allBean) {
			hideProgressDialog();
			
			// This local list shadows the field; items reach the screen through the adapter's own
			// list.
			List<AttentionCompanyDatasBean> attentionList = allBean.getlAttCompanyAtt();
			if (attentionList.size() == 0) {
				// 显示没有数据界面
				noDataLayout.showNoDataReason(2);
				listview.setVisibility(View.GONE);
			}
			// Appends to whatever the adapter already holds, then refreshes the list.
			companyListAdapter.getCompanyItems().addAll(attentionList);
			companyListAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onError() {
			HeartActivity.this.hideProgressDialog();
			noDataLayout.showNoDataReason(0);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("我的关注");
		
		listview = (ListView) findViewById(R.id.listview);
		attentionList = new ArrayList<AttentionCompanyDatasBean>();
		companyListAdapter = new HeartCompanyListAdapter(this, attentionList);
		listview.setAdapter(companyListAdapter);
		listview.setOnItemClickListener(this);
		
		noDataLayout = (NoDataLayout) findViewById(R.id.noDataLayout);
		noDataLayout.setOnNoDataListener(this);
		
		
		
		attentionController = new AttentionController();
		attentionController.setResultListener(attentionResultListener);
		
		// The dialog is closed in both listener callbacks.
		showProgressDialog();
		attentionController.getData();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backTV:
				finish();
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onNoDataClick() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AttentionCompanyDatasBean attCDB = companyListAdapter.getItem(position);
		String companyid = attCDB.getId();

		Intent intent = new Intent(this, ShopDetailActivity.class);
		// The company id travels under the CompanyDetail extra, with request code 1.
		intent.putExtra("CompanyDetail", companyid);
		startActivityForResult(intent,1);
	}
	

}
