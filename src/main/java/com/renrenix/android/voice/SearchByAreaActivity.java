/*
 * Lists provinces and their areas in an expandable list fetched from the network, and opens
 * SearchByProvinceActivity for a tapped child. onCreate shows a progress dialog, and getDate loads
 * the area list on a worker thread. The thread posts LOAD_DATA on success, or 0 when the request
 * threw or returned null. On LOAD_DATA the handler sets the adapter, expands every group and keeps
 * them expanded, wires the child clicks and dismisses the dialog.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.ProvincesAdapter;
import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * 全国景区的界面
 */
public class SearchByAreaActivity extends Activity {

	/** 数据加载完成 */
	private static final int LOAD_DATA = 1;

	private ExpandableListView provincelist;
	private List<AreaInfo> areaInfos;
	/** 回调的hanler */
	private Handler handler;
	/** 获取网络连接状态 */
	private boolean hasNetConnection;
	/** 加载对话框 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbyarea);
		getHandler();
		provincelist = (ExpandableListView) findViewById(R.id.provincelist);
		((TextView) findViewById(R.id.title)).setText("全国景点");
		pd =MyProgressDialog.GetDialog(this);
		getDate();
	}

	/**
	 * 获取到handler对象
	 */
	private void getHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LOAD_DATA:
					provincelist.setAdapter(new ProvincesAdapter(
							SearchByAreaActivity.this, areaInfos));
					// Removing the group indicator and setting the cache colour hint to 0, which
					// is transparent, change only how the list is drawn.
					provincelist.setGroupIndicator(null);

					provincelist.setCacheColorHint(0);
					// Groups are expanded by index from 0 to areaInfos.size() - 1, one per
					// AreaInfo.
					for (int i = 0; i < areaInfos.size(); i++) {
						provincelist.expandGroup(i);
					}
					provincelist
							.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

								@Override
								public void onGroupCollapse(int groupPosition) {
									// Re-expanding every group on any collapse keeps the list
									// fully open, so tapping a group header never hides its
									// children.
									for (int i = 0; i < areaInfos.size(); i++) {
										provincelist.expandGroup(i);
									}

								}
							});
					provincelist
							.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

								@Override
								public boolean onChildClick(
										ExpandableListView parent, View v,
										int groupPosition, int childPosition,
										long id) {

									// The city id and name are read back from the tapped child's
									// TextViews rather than from areaInfos, so they are exactly
									// what the adapter displayed.
									TextView textViewCItyId = (TextView) v
											.findViewById(R.id.provinceid);
									final String CityId = textViewCItyId
											.getText().toString();
									TextView CityName = (TextView) v
											.findViewById(R.id.provincename);

									final String CName = CityName.getText()
											.toString();

									Intent intent = new Intent(
											SearchByAreaActivity.this,
											SearchByProvinceActivity.class);
									intent.putExtra("CityId", CityId);
									intent.putExtra("CName", CName);
									startActivity(intent);

									// Returning false reports the click as not consumed by this
									// listener.
									return false;
								}
							});
					if (pd != null) {
						pd.dismiss();
					}
					break;
				case 0:
					if (pd!=null) {
						pd.dismiss();
					}
					Toast.makeText(SearchByAreaActivity.this,
							R.string.neterror, Toast.LENGTH_SHORT).show();
					break;
				default:
				}
			}

		};
	}

	/**
	 * 获取网络数据
	 */
	private void getDate() {
		new Thread(new Runnable() {

			public void run() {
				try {
					// Here the connection state is read on the worker thread, together with the
					// request.
					hasNetConnection = GetNetworkInfo
							.getNetwork(SearchByAreaActivity.this);
					areaInfos = ParseGetRequest.getArea(hasNetConnection);
				} catch (Exception e) {
					e.printStackTrace();
					areaInfos = null;
				}
				if (areaInfos != null) {
					handler.sendEmptyMessage(LOAD_DATA);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen directly and consumes the key; other keys go to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
