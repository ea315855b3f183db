/*
 * Lists the scenic spots for the city id passed in the intent and loads more pages as the user
 * scrolls to the end of the list. Worker threads fetch pages through ParseGetRequest and post a
 * message code to the handler, which dismisses the progress dialog, binds or refreshes the
 * ScenicAdapter and sets falge back to true. The first page is stored in ls; each later page is
 * fetched into lss and appended onto ls's result list on the handler's thread, so that one list is
 * what the adapter shows. Tapping an item writes its id and name into static Config fields and
 * opens PayVoiceActivity with an isPiao flag.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.ScenicAdapter;
import com.renrenix.android.domain.ScenicList;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

/**
 * 列出某一个城市的景点
 * 
 * 
 */
public class SearchByProvinceActivity extends Activity implements
		AbsListView.OnScrollListener {
	private ListView lv;
	private Intent intent;
	private ProgressDialog pd;
	private Handler handler;
	private ScenicList ls;
	private ScenicAdapter dapter;
	boolean falge = true;
	private ScenicList lss;
	private TextView title;
	public int pager;

	private boolean hasNetConnection;

	private String cityid;

	/**
	 * Creates the handler on the calling thread's looper; called from onCreate, so messages are
	 * handled on the UI thread. Codes: 0 fetch threw, 1 first page loaded, 2 next page empty, 3
	 * first page empty, 4 next page fetched.
	 */
	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (pd != null) {
						pd.dismiss();
					}
					Toast.makeText(SearchByProvinceActivity.this, R.string.neterror,
							Toast.LENGTH_SHORT).show();
					break ;
				case 1 :
					// 设置listView的监听
					lv.clearAnimation();
					lv.setOnItemClickListener(new MyItemClickListener());
					// 设置适配器
					if (dapter == null) {
						dapter = new ScenicAdapter(
								SearchByProvinceActivity.this, ls.getResult(),
								lv);
						lv.setAdapter(dapter);
					} else {
						dapter.setLists(ls.getResult());
						dapter.notifyDataSetChanged();
					}
					if (pd != null) {
						pd.dismiss();
					}
					falge = true;
					break ;
				case 2 :
						if (pd != null) {
							pd.dismiss();
						}
					break ;
				case 3 :
					   if (pd != null) {
							pd.dismiss();
						}
					   Toast.makeText(SearchByProvinceActivity.this, "对不起，未找到相关语音信息，敬请期待", Toast.LENGTH_SHORT).show();
						break ;
				// Appends the new page to the list already shown, e.g. 10 items in ls plus 10 in
				// lss gives 20, then hands that same list back to the adapter.
				case 4 :
					for (int i = 0; i < lss.getResult().size(); i++) {
						ls.getResult().add(lss.getResult().get(i));
					}
					// 设置listView的监听
					lv.clearAnimation();
					lv.setOnItemClickListener(new MyItemClickListener());
					// 设置适配器
					if (dapter == null) {
						dapter = new ScenicAdapter(
								SearchByProvinceActivity.this, ls.getResult(),
								lv);
						lv.setAdapter(dapter);
					} else {
						
						dapter.setLists(ls.getResult());
						dapter.notifyDataSetChanged();
					}
					if (pd != null) {
						pd.dismiss();
					}
					// Setting falge back to true lets onScroll request the next page again.
					falge = true;
					
					break ;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbyprovince);
		pager=1;
		// Must run before getData, whose worker thread posts to handler.
		getHandler();
		// 获得控件
		lv = (ListView) findViewById(R.id.searchbycity_lv);
		lv.setOnScrollListener(this);
		
		
		

		// 获得省份名字
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("CName"));
		 cityid = getIntent().getStringExtra(
				"CityId");
		// 完成数据的加载
		pd = MyProgressDialog.GetDialog(this);
		getData();
	}

	private void getData() {
		// Network state is read on the UI thread, before the worker starts, and passed into the
		// request.
		hasNetConnection = GetNetworkInfo.getNetwork(SearchByProvinceActivity.this);
		new Thread(new Runnable() {
			public void run() {
				try {
					// 获取景点数据
					ls = ParseGetRequest.getScenicItems(hasNetConnection,cityid,true,pager);
				} catch (Throwable e) {
					e.printStackTrace();
					ls = null;
					// Any Throwable posts code 0; the return keeps a second message from also
					// being posted.
					handler.sendEmptyMessage(0);
					return;
				}
				// A null result, a null list and an empty list all end in code 3.
				if (ls == null || ls.getResult() == null || ls.getResult().size() <= 0) {
					handler.sendEmptyMessage(3);
				}else {
				// 写后台线程结束的信息
				handler.sendEmptyMessage(1);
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
			intent = new Intent(
					SearchByProvinceActivity.this,
					PayVoiceActivity.class);
			TextView view1 = (TextView) view
					.findViewById(R.id.searchbycp_tv_id);
			// The id comes from the data list at the tapped position, while the name is read back
			// from the row's TextView.
			Config.SCENICID = ls.getResult().get(postion).getId();
			
			TextView scenicname = (TextView) view
					.findViewById(R.id.searchbycp_tv_sname);
			Config.SCENICNAME = scenicname.getText().toString();
			if(ls.getResult() != null && ls.getResult().size() > 0) {
			if(ls.getResult().get(postion) != null) {
				String isPiao = ls.getResult().get(postion).getIsPiao();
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible, e.g. first 5 + visible 6 = total 11.
		if (((firstVisibleItem + visibleItemCount) == totalItemCount)) {
			// totalItemCount > 0 skips an empty list; falge is false while a page is being
			// fetched, so repeated onScroll calls start no second request.
			if (totalItemCount > 0 && falge) {
				
				// Fetches more only while the total count exceeds the items held, e.g. TCount "25"
				// with 20 loaded loads again, with 25 loaded it stops.
				if(ls != null && Integer.parseInt(ls.getTCount()) > ls.getResult().size()) {
				// Cleared before the thread starts, so onScroll calls that arrive meanwhile skip.
				falge = false;
				pd = MyProgressDialog.GetDialog(SearchByProvinceActivity.this);
				new Thread(new Runnable() {
					public void run() {

						try {
							hasNetConnection = GetNetworkInfo
									.getNetwork(SearchByProvinceActivity.this);
							// pager is advanced before the request, so page 2 is asked for after
							// page 1.
							pager++;
							// 获取下一页景点数据
							lss = ParseGetRequest.getScenicItems(
									hasNetConnection, cityid, true, pager);
							if (lss == null || lss.getResult() == null
									|| lss.getResult().size() <= 0) {
								handler.sendEmptyMessage(2);

							} else {
								// 写后台线程结束的信息
								handler.sendEmptyMessage(4);
							}
						} catch (Throwable e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}

					}

				}).start();
			}
		}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// dapter stays null until the first page is bound; only a fling marks the adapter busy,
		// idle and touch scrolling both clear it.
		if (dapter != null) {
			switch (scrollState) {
			// 滑动结束设置接口
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				dapter.setFlagBusy(false);


				break;
			// 正在滑动设置接口
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				dapter.setFlagBusy(false);


				break;
			// 快速滑动设置接口
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				dapter.setFlagBusy(true);
				break;
			}
		}
	}
}
