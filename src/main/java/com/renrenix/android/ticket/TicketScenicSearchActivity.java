/*
 * Loads the area list in a background thread and shows it in an ExpandableListView whose groups
 * always stay expanded. Tapping a city opens TicketScenicActivity with that city's id and name.
 * onCreate must run getView and getHandler before getDate, because the worker posts to handler and
 * the handler uses searchExpand.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.TextView;

import com.renrenix.android.adapter.MyProvincesExpandAdapter;
import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class TicketScenicSearchActivity extends Activity {

	private ExpandableListView searchExpand;

	/**
	 * Written by the worker thread, then read on the UI thread after message 1.
	 */
	private List<AreaInfo> areaInfos;

	private String path = "http://jingdian.travelsite.example/piao/MobileClient/ProvinceInfoIntro/areaAll.xml";

	private Handler handler;

	private Intent intent;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketscenicsearch);
		getView();
		getHandler();
		getDate();
	}

	/**
	 * 返回
	 */
	public void fanhui(View v) {
		finish();
	}

	/**
	 * 获取地区数据
	 */
	private void getDate() {
		progressDialog = MyProgressDialog.GetDialog(this);
		new Thread(new Runnable() {

			public void run() {
				try {
					boolean hasNetConnection = GetNetworkInfo.getNetwork(TicketScenicSearchActivity.this);
					areaInfos = GetRequest.getAreaInfos(path,
							hasNetConnection);
					// A null result sends no message, so the list stays empty.
					if (areaInfos != null) {
						handler.sendEmptyMessage(1);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Runs after success and after failure alike, so the dialog always closes.
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
		}).start();
	}

	/**
	 * 创建显示地区列表的handler
	 */
	private void getHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					searchExpand.setAdapter(new MyProvincesExpandAdapter(
							TicketScenicSearchActivity.this, areaInfos));
					searchExpand.setGroupIndicator(null);
					searchExpand.setCacheColorHint(0);
					// Every group is expanded now, and the collapse listener re-expands them all,
					// so a tap on a group header cannot leave a group collapsed.
					for (int i = 0; i < areaInfos.size(); i++) {
						searchExpand.expandGroup(i);
					}
					searchExpand
							.setOnGroupCollapseListener(new OnGroupCollapseListener() {

								public void onGroupCollapse(int groupPosition) {
									for (int i = 0; i < areaInfos.size(); i++) {
										searchExpand.expandGroup(i);
									}
								}

							});
					searchExpand.setOnChildClickListener(new OnChildClickListener() {

						public boolean onChildClick(
								ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
							// Id and name are read from the tapped row's text views rather than
							// from areaInfos.
							TextView textViewCItyId = (TextView) v.findViewById(R.id.childcityid);
							String CityId = textViewCItyId.getText().toString();
							TextView CityName = (TextView) v.findViewById(R.id.childcityname);
							String CName = CityName.getText().toString();
							intent = new Intent(TicketScenicSearchActivity.this,TicketScenicActivity.class);
							intent.putExtra("CityId",CityId);
							intent.putExtra("CName", CName);
							
							startActivity(intent);
							// Returning false leaves the click unconsumed.
							return false;
						}
					});
					break;

				default:
					break;
				}
			}
		};
	}

	private void getView() {
		searchExpand = (ExpandableListView) findViewById(R.id.ticketsearchexpandlist);
	}
}
