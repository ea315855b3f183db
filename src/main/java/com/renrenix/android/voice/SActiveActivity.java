/*
 * Shows a paged list of scenic-area activities for one category and opens a detail screen when an
 * item is tapped. onCreate reads the category id and title from the intent. getData then fetches
 * page 1 on a worker thread and posts message 0, 1 or 2 to the handler. On the main thread the
 * handler either closes the screen with a toast or builds the adapter. When the first item reports
 * more than one page, a load-more footer is added, and each click appends page loadedPage + 1 to
 * infos.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.MyActiveAdapter;
import com.renrenix.android.domain.ScenicActive;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区活动列表
 */
public class SActiveActivity extends Activity implements AbsListView.OnScrollListener {

	private boolean hasNetConnection;
	private ListView lv;

	/** 景区活动显示的item的内容 */
	protected MyActiveAdapter dapter;
	/** 线程传递进来的数据集合 */
	private List<ScenicActive> infos;
	/** 网络请求线程回传消息的回调 */
	private Handler handler;
	private ProgressDialog loadDialog;
	/** 类型编号 */
	private int cid;
	/** 标题的文字 */
	private String titlestr;
	/** 加载更多的布局文件 */
	private View loadMoreView;
	/** 加载更多的点击的按钮 */
	private Button loadMoreBtn;
	/** 已加载到的页 */
	private int loadedPage = 1;

	/***
	 * 获取handler对象
	 */
	private void getHandler() {
		// Runs on the main thread, and every message first dismisses the progress dialog. Message
		// 0 means the request threw, 1 means infos holds page 1, and 2 means the request returned
		// null.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
				switch (msg.what) {
				case 0:
					Toast.makeText(SActiveActivity.this, R.string.neterror,
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 1:
					dapter = new MyActiveAdapter(
							SActiveActivity.this, infos);
					lv.setAdapter(dapter);
					// 不止一页时添加加载更多
					if (!infos.get(0).getPageNum().equals("1")) {
						loadMoreView = LayoutInflater
								.from(SActiveActivity.this).inflate(
										R.layout.load_more, null);
						loadMoreBtn = (Button) loadMoreView
								.findViewById(R.id.loadMoreButton);
						lv.addFooterView(loadMoreView, null, false);
						loadMoreBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// More is loaded only while the item count is below readCount and
								// the next page is within pageNum, both read as strings from the
								// first item. For example, with pageNum "3", readCount "25", 10
								// items and loadedPage 1, page 2 is requested; once loadedPage
								// reaches 3, the toast says there is no more.
								if (infos.size() < Integer.parseInt(infos.get(0)
										.getReadCount())) {
									int a = Integer.parseInt(infos.get(0).getPageNum());
									// The page after the last one loaded.
									final int page = loadedPage + 1;
									if (page <= a) {
										// The request runs on a worker thread; the items are
										// added on the main thread.
										new Thread() {
											public void run() {
												List<ScenicActive> ss;
												try {
													// The connection state is read again on each click
													// instead of reusing the value from the first load.
													hasNetConnection = GetNetworkInfo
															.getNetwork(SActiveActivity.this);
													ss = ParseGetRequest.getScenicActive(
															hasNetConnection,
															Config.SCENICID, cid, page);
												} catch (Throwable e) {
													// If the request fails, ss stays null, so the
													// main-thread block below throws on more.size() and
													// shows the network-error toast. loadedPage is then
													// unchanged, so the next click asks for the same
													// page.
													ss = null;
												}
												final List<ScenicActive> more = ss;
												runOnUiThread(new Runnable() {
													public void run() {
														try {
															for (int j = 0; j < more.size(); j++) {
																infos.add(more.get(j));
															}
															// loadedPage advances only after the items were
															// appended, so it matches the last page added.
															loadedPage = page;
															// A new adapter is set over the grown infos list,
															// but dapter, which the scroll listener uses, still
															// refers to the adapter from message 1.
															lv.setAdapter(new MyActiveAdapter(
																	SActiveActivity.this,
																	infos));
															lv.setSelection(20);
														} catch (Throwable e) {
															Toast.makeText(
																	SActiveActivity.this,
																	R.string.neterror,
																	Toast.LENGTH_SHORT).show();
														}
													}
												});
											}
										}.start();
									} else {
										Toast.makeText(SActiveActivity.this,
												"沒有更多的信息了", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(SActiveActivity.this,
											"沒有更多的信息了", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					}

					// Each item opens SContentActivity with the item's name, image, link and time
					// plus this screen's title, which are the extras SContentActivity reads.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(SActiveActivity.this,
									SContentActivity.class);
							// The load-more footer is not selectable, so position is always an item of infos.
							intent.putExtra("name", infos.get(position)
									.getName());
							intent.putExtra("image", infos.get(position)
									.getImage());
							intent.putExtra("link", infos.get(position)
									.getLink());
							intent.putExtra("title", titlestr);
							intent.putExtra("time", infos.get(position)
									.getTime());
							startActivity(intent);
						}
					});

					break;
				case 2:
					Toast.makeText(SActiveActivity.this,
							R.string.responseNodata, Toast.LENGTH_SHORT).show();
					finish();
					break;

				default:
					break;
				}
			}

		};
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHandler();
		Intent intent = getIntent();
		// cid selects the category passed to getScenicActive and is 14 when the intent carries no
		// such extra.
		cid = intent.getIntExtra("cid", 14);
		titlestr = intent.getStringExtra("title");
		setContentView(R.layout.sactive);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titlestr);
		lv = (ListView) findViewById(R.id.scenichuodonglist);
		lv.setOnScrollListener(this);
		infos = new ArrayList<ScenicActive>();
		// infos starts empty; getData replaces it with the request result on the worker thread
		// before posting message 1.
		getData();
	}

	// 获取网络请求数据
	private void getData() {
		loadDialog = MyProgressDialog.GetDialog(this);
		// 获取网络的连接状态
		hasNetConnection = GetNetworkInfo.getNetwork(this);
		// 开启网络请求线程
		new Thread() {

			public void run() {
				try {
					// Always asks for page 1; later pages come only from the load-more button.
					infos = ParseGetRequest.getScenicActive(hasNetConnection,
							Config.SCENICID, cid, 1);
				} catch (Throwable e) {
					e.printStackTrace();
					infos = null;
					handler.sendEmptyMessage(0);
					return;
				}
				if (infos != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// dapter is null until the first page arrives, so earlier scroll events are ignored. The
		// adapter is marked busy only while the list flings; idle and touch scrolling clear the
		// flag.
		if (dapter != null) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				dapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				dapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				dapter.setFlagBusy(true);
				break;
			}
		}
	}

}
