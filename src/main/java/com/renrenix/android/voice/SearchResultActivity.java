/*
 * Runs a search for the "keyword" intent extra once on a background thread and lists the matching
 * scenic items. The worker posts NET_ERROR, LOAD_DATA or NO_DATA to the handler. The handler
 * dismisses the progress dialog and either binds a new ScenicAdapter or shows an OK dialog whose
 * button finishes the activity. Cancelling the progress dialog also finishes the activity. There
 * is no paging: onScroll does nothing, and the scroll state only toggles the adapter's busy flag.
 * Taps store the item's id and name in Config and open PayVoiceActivity with isPiao.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.android.adapter.ScenicAdapter;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyAlertDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.List;

/**
 * 搜索结果列表界面
 * 
 * 
 */
public class SearchResultActivity extends Activity implements AbsListView.OnScrollListener {
	private static final int NET_ERROR = 0;// 网络异常
	private static final int LOAD_DATA = 1;// 数据加载完成
	private static final int NO_DATA = 2;// 无数据

	private ListView lv;
	private String keyword;
	private List<ScenicItem> infos;
	private ScenicAdapter adapter;
	private boolean hasNetConnection;
	private ProgressDialog initDialog;

	/**
	 * 在加载窗口中处理后台返回数据
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result that arrives after finish(), for example after the user cancelled the
			// progress dialog, is dropped so no dialog opens on a closing activity.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case NET_ERROR:
				MyAlertDialog.getOkDialog(SearchResultActivity.this,
						getResources().getString(R.string.neterror),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SearchResultActivity.this.finish();
							}
						});

				if (initDialog != null) {
					initDialog.dismiss();
				}
				break;

			case LOAD_DATA:
				// A new adapter is built here because getData posts LOAD_DATA only once per
				// activity.
				adapter = new ScenicAdapter(SearchResultActivity.this, infos,
						lv);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new MyItemClickListener());
				if (initDialog != null)
					initDialog.dismiss();
				break;

			case NO_DATA:
				MyAlertDialog.getOkDialog(SearchResultActivity.this,
						"对不起，未找到相关语音信息，敬请期待", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								SearchResultActivity.this.finish();
							}
						});
				if (initDialog != null) {
					initDialog.dismiss();
				}
				break;
			}

		}
	};

	/**
	 * 初始化界面并加载数据
	 * 
	 * @param bundle
	 * 
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.searchresult);
		((TextView) findViewById(R.id.title)).setText("搜索结果");
		keyword = getIntent().getStringExtra("keyword");
		lv = (ListView) findViewById(R.id.searchresult_lv);
		lv.setOnScrollListener(this);
		// 加载进度条 加载数据中
		initDialog = ProgressDialog.show(this, "", "数据加载中. 请稍后......", true);
		// Cancelable lets the back key dismiss the dialog, which fires onCancel and closes the
		// screen.
		initDialog.setCancelable(true);
		// 加入取消监听事件
		initDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				SearchResultActivity.this.finish();

			}
		});
		getData();
	}

	/**
	 * 从后台获取数据
	 */
	private void getData() {
		hasNetConnection = GetNetworkInfo
				.getNetwork(SearchResultActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 按关键字获取景点数据
					infos = ParseGetRequest.getScenicByKeyord(hasNetConnection,
							keyword, true, "");
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request clears infos, posts NET_ERROR and returns so NO_DATA is not
					// posted as well.
					infos = null;
					handler.sendEmptyMessage(NET_ERROR);
					return;
				}

				// 写后台线程结束的信息
				if (infos != null && infos.size() > 0) {
					handler.sendEmptyMessage(LOAD_DATA);
				} else {
					handler.sendEmptyMessage(NO_DATA);				
				}
			}
		}).start();
	}

	// 返回按钮
	public void fanhui(View v) {
		this.finish();
	}

	// 列表项点击监听
	public class MyItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
				long arg3) {
			Intent intent = new Intent(SearchResultActivity.this,
					PayVoiceActivity.class);
			TextView view1 = (TextView) view
					.findViewById(R.id.searchbycp_tv_id);
			// The id comes from infos at the tapped position; the name is read from the row's
			// TextView.
			Config.SCENICID = infos.get(postion).getId();
			TextView scenicname = (TextView) view
					.findViewById(R.id.searchbycp_tv_sname);
			Config.SCENICNAME = scenicname.getText().toString();
			if(infos != null && infos.size() > 0) {
			if(infos.get(postion) != null) {
				String isPiao = infos.get(postion).getIsPiao();
				// Only the string "1" gives true; null or any other value gives false.
				if("1".equals(isPiao)) {
					intent.putExtra("isPiao", true);
				}else {
					intent.putExtra("isPiao", false);
				}
			}
		   }
			startActivity(intent);
		}
	}

	/**
	 * 当滚动条发生改变时
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 当ListView滑动时更改其状态
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// adapter is null until LOAD_DATA, so scroll changes before then are ignored; only a fling
		// sets busy.
		if (adapter != null) {
			switch (scrollState) {
			// 滑动结束设置接口
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter.setFlagBusy(false);
				break;
			// 正在滑动设置接口
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.setFlagBusy(false);
				break;
			// 快速滑动设置接口
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.setFlagBusy(true);
				break;
			}
		}
	}
}
