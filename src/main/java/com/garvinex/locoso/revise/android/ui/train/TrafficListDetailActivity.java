/*
 * Shows one train's stops in a ListView, titled with the train id, with a back control that calls
 * onBackPressed. Its data comes from the launching intent. "trainId" sets the title, and
 * "trafficdetail" is a list whose first element is itself the List of LifeTrafficDetailmModel
 * stops. As a Handler.Callback it rebuilds the adapter when a message with what 2 arrives.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 列车详情页面
 */
public class TrafficListDetailActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	//列车详情列表控件
	private ListView trainDetailList;
	//列车详情列表适配器
	private LifeTrafficListDetailAdapter lifeTrafficListDetailAdapter;
	//车次列表详情页面整体布局对象
	private View lifeListDetailView;
	
	//列车详情对象集合
	private List<LifeTrafficDetailmModel> lists;
	/**
	 * Raw list read from the intent; only its first element is used.
	 */
	private ArrayList list;
	
	//车次编号
	private String trainNumber;
	
	//刷新数据接口
	interface Refresh {
		//刷新页面数据
		public void refresh();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//引入页面布局文件
		lifeListDetailView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.life_traffic_listdetailview, null);
		//设置本Activity显示的View对象
		setContentView(lifeListDetailView);
		//从布局文件中获得List控件
		trainDetailList = (ListView) lifeListDetailView.findViewById(R.id.life_traffic_listdetailview);
		//滚动缓存背景色设为透明
		trainDetailList.setCacheColorHint(0);
		//获得从主Activity传来的数据
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, trainNumber and lists stay null and the adapter is built over a null
		// list.
		if (bundle != null) {
			trainNumber = bundle.getString("trainId");
			list = bundle.getParcelableArrayList("trafficdetail");
			if (list != null) {
				// Element 0 must be a List, or this cast throws; its elements are not checked
				// until the adapter reads them as LifeTrafficDetailmModel.
				lists = (List<LifeTrafficDetailmModel>) list.get(0);
			}
		}
		//给页面的标题赋值
		TextView title = (TextView) lifeListDetailView.findViewById(R.id.life_trafficlistdetailview_title);
		title.setText(trainNumber);
		lifeTrafficListDetailAdapter = new LifeTrafficListDetailAdapter(this, lists);
		trainDetailList.setAdapter(lifeTrafficListDetailAdapter);
		LinearLayout back = (LinearLayout) lifeListDetailView.findViewById(R.id.life_traffic_listdetailview_back);
		back.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.life_traffic_listdetailview_back:
			TrafficListDetailActivity.this.onBackPressed();
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 2:
			// Replaces the adapter with a new one over the message's list rather than updating the
			// existing one.
			List<LifeTrafficDetailmModel> lists = ((List<LifeTrafficDetailmModel>) msg.obj);
			lifeTrafficListDetailAdapter = new LifeTrafficListDetailAdapter(this, lists);
			trainDetailList.setAdapter(lifeTrafficListDetailAdapter);
			break;
		}
		// Returning false lets the Handler go on to its own handleMessage after this callback.
		return false;
	}
}
