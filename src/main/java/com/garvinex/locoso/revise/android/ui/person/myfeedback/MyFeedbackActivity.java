/*
 * Lists the user's feedback entries, loaded ten per page through MicrolifeAPIV1.getMyFeedData.
 * onCreate builds the views, shows a cancelable progress dialog and loads page 1. After that, the
 * scroll listener raises curPage and calls getData again when the list stops on its last row. Each
 * response is parsed by ParseFeedbackJson: page 1 replaces the adapter's data and later pages are
 * appended. A failed request or a null parse steps curPage back, so the same page is requested
 * next time.
 */
package com.garvinex.locoso.revise.android.ui.person.myfeedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class MyFeedbackActivity extends BaseActivity {
	
	// top
	private TextView backTV;
	private TextView titleTV;
	// content
	private MyFeedbackAdapter adapter;
	private ListView feedList;
	private View footView;
	private TextView tips;       //提示信息
	private MicrolifeAPIV1 apiv1;
	/**
	 * Page being requested. It is raised before each later-page getData and lowered again on
	 * failure or a null parse, but never below 1.
	 */
	int curPage = 1;
		
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.my_feedback_layout);
		init();
		showProgressDialog("正在获取数据");
		setProgressDialogCancelable(true);
		getData();
	}
	
	private void init()
	{
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("我的反馈");
		
		feedList = (ListView) findViewById(R.id.my_feedlist);
		adapter = new MyFeedbackAdapter();
		feedList.setAdapter(adapter);
		feedList.setOnScrollListener(onScrollListener);
		
		footView = findViewById(R.id.list_footview);
		tips = (TextView) findViewById(R.id.my_tips);
	}
	private void getData()
	{
		// The API object is created on the first load and reused for every later page.
		if(apiv1 == null)
			apiv1 = new MicrolifeAPIV1();
		apiv1.getMyFeedData(curPage, 10, new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestException(HttpResponseResultModel mode) {
				hideProgressDialog();
				showMyToastShort("获取数据失败!");
				// footView is hidden on both outcomes; nothing shown here makes it visible again.
				footView.setVisibility(View.GONE);
				if(curPage > 1)
					curPage--;
			}
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel mode, boolean isRequestFromNet) {
				hideProgressDialog();
				footView.setVisibility(View.GONE);
				String json = mode.getResult();
				LogUtil.i("MicroLife", "getMyFeedData = " + json);
				ParseFeedbackJson parse = new ParseFeedbackJson();
				List<FeedbackModel> list = parse.parse(json);
				// A null list comes from a parse error or a status other than "1"; nothing changes
				// then apart from closing the dialog and stepping curPage back for a later page.
				if(list != null)
				{
					LogUtil.i("MicroLife", "soize  = "+list.size());
					if(list.size() > 0)
					{
						feedList.setVisibility(View.VISIBLE);
						tips.setVisibility(View.GONE);
						// Page 1 replaces the list with setData, while every later page is
						// appended with addData.
						if(curPage > 1)
							adapter.addData(list);
						else
							adapter.setData(list);
					}
					else 
					{
						// An empty page does not lower curPage. For example, after an empty page
						// 3, curPage stays 3 and the next bottom reach requests page 4.
						if(curPage > 1)
							showMyToastShort("没有更多数据");
						else 
							showMyToastShort("你还没有反馈信息哦!");
					}
				}
				else if(curPage > 1)
					curPage--;
			}
		});
	}
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
				// The ten-row check stops a short first page from paging. For example, a first
				// page of 7 rows never triggers a request for page 2.
				if(adapter.getCount() >= 10 && 
						view.getLastVisiblePosition() == view.getCount()-1)
				{
					showProgressDialog("正在获取数据");
					curPage++;
					getData();
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
}
