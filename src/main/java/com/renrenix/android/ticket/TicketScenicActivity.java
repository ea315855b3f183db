/*
 * Lists ticketed scenic spots, either for a keyword search or for a parent area id, and lets the
 * user narrow an area list to one sub-city picked in a spinner. Worker threads fill ls_list and
 * report through numeric message codes. The handler runs on the UI thread: it builds or refreshes
 * the ScenicAdapter, shows errors and dismisses the progress dialog. Scrolling to the end of an
 * area list fetches the next page into lss, and message 6 appends it. falge blocks overlapping
 * page loads until the handler sets it again.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.ScenicAdapter;
import com.renrenix.android.domain.CityInfo;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.domain.ScenicList;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TicketScenicActivity extends Activity implements
		OnScrollListener {

	private ListView lv;
	private RelativeLayout qwerty;
	/**
	 * Rows shown in the list; replaced by each full load, appended to by paging, and null after a
	 * failed fetch.
	 */
	private List<ScenicItem> ls_list;
	private String CName;
	private String pId;
	private ProgressDialog progressDialog;
	private ScenicAdapter dapter;
	private ArrayAdapter<String> adapter;
	/**
	 * ls holds the current first-page result, whose TCount onScroll uses as the total; lss holds
	 * only the most recent extra page.
	 */
	private ScenicList ls, lss;
	private Spinner leibie;
	private String path;
	private String sousuo;
	private int qq;
	/**
	 * Spinner position; 0 is the placeholder entry, meaning no sub-city is chosen.
	 */
	private int leibienum = 0;
	private String cityId;
	/**
	 * 1-based page number, reset to 1 for a new filter and incremented before each extra-page
	 * fetch.
	 */
	public int pager;

	/**
	 * Parallel arrays: row 0 holds city ids and row 1 display names at the same index, with the
	 * placeholder at index 0 and id "0".
	 */
	private String[][] cityString = { { "0" }, { "选择城市" } };

	public void fanhui(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = 1;
		setContentView(R.layout.ticket_searchbycity);
		ls_list = new ArrayList<ScenicItem>();

		progressDialog = MyProgressDialog.GetDialog(this);

		Intent intent = getIntent();

		CName = intent.getStringExtra("CName");
		pId = intent.getStringExtra("CityId");
		sousuo = intent.getStringExtra("sousuo");
		qq = intent.getIntExtra("qq", 0);

		TextView title = (TextView) findViewById(R.id.title);
		qwerty = (RelativeLayout) findViewById(R.id.qwerty);
		leibie = (Spinner) findViewById(R.id.leibie);

		adapter = new ArrayAdapter<String>(this,
				R.layout.ticket_spinner_item1, cityString[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		leibie.setAdapter(adapter);
		leibie.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				leibienum = position;
				// For example, position 2 gives cityString[0][2], the id of the second fetched
				// city.
				cityId = cityString[0][position];
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		title.setText(CName);

		lv = (ListView) findViewById(R.id.searchbycity_lv);

		lv.setOnScrollListener(this);

		if (qq == 1) {
			qwerty.setVisibility(View.GONE);
		}
		// A non-empty path marks keyword mode; onScroll pages only when path is empty, so search
		// results load a single page.
		if (sousuo != null) {

			path = "http://scenic.travelsite.example/ClientByPhone/1_2/SearchScenic.aspx?key=" + URLEncoder.encode(sousuo);
		}else{
			path="";
		}
		Log.i("sun",path);
		final boolean netConnection = GetNetworkInfo.getNetwork(this);

		new Thread(new Runnable() {
			public void run() {
				try {
					if (sousuo != null) {

						ls_list = ParseGetRequest.getScenicByKeyord(
								netConnection, sousuo, false, "");
					} else if ("".equals(path)) {
						ls = ParseGetRequest.getScenicItemsTicket(
								netConnection, pId, false, pager);
						if (ls == null) {
							ls_list = null;
						} else {
							ls_list = ls.getResult();
						}
					} else {
						ls_list = GetRequest.getScenicItems(path);
					}
					// Any rows go to message 2; an empty or null result goes to 10 and an
					// exception to 9, and both of those show a dialog whose OK finishes the
					// activity.
					if (ls_list != null && ls_list.size() > 0) {
						handler.sendEmptyMessage(2);
					} else {

						handler.sendEmptyMessage(10);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(9);
				}
			}

		}).start();
		// The spinner's city list is fetched only in area mode, using pId as the parent.
		if (sousuo == null) {

			getCityList();
		}
	}

	/**
	 * Codes: 1 network-error toast, 2 show the list, 3 not-found toast, 5 rebind the spinner, 6
	 * append a page and then show, 9 and 10 closing dialogs.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// With no data, the adapter is dropped so no old rows remain, and falge is set so
				// scrolling can trigger a load again.
				if (ls_list == null) {
					lv.clearAnimation();
					dapter = null;
					lv.setAdapter(null);
					falge = true;
				}
				Toast
						.makeText(TicketScenicActivity.this, R.string.neterror,
								0).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;

			// No break: the page rows are appended to ls_list, then execution falls into case 2 to
			// refresh the adapter.
			case 6:
				for (int i = 0; i < lss.getResult().size(); i++) {
					ls_list.add(lss.getResult().get(i));
				}
			case 2:
				lv.clearAnimation();
				// The first successful load creates the adapter and the click listener; later
				// loads hand the new list to that same adapter.
				if (dapter == null) {
					dapter = new ScenicAdapter(TicketScenicActivity.this,
							ls_list, lv);
					lv.setAdapter(dapter);
					lv.setOnItemClickListener(new myItemClickListener());
				} else {
					dapter.setLists(ls_list);
					dapter.notifyDataSetChanged();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				falge = true;
				break;
			case 3:
				if (ls_list == null) {
					lv.clearAnimation();
					dapter = null;
					lv.setAdapter(null);
					falge = true;
				}
				Toast.makeText(TicketScenicActivity.this, "对不起，未找到相关门票信息，敬请期待",
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 5:
				// The adapter is rebuilt because getCityList replaced cityString with a new array,
				// and the old adapter holds the old names array.
				adapter = new ArrayAdapter<String>(TicketScenicActivity.this,
						R.layout.ticket_spinner_item1, cityString[1]);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				leibie.setAdapter(adapter);

				break;
			case 10:
				if (ls_list == null) {
					lv.clearAnimation();
					dapter = null;
					lv.setAdapter(null);
					falge = true;
				}
				MyAlertDialog.getOkDialog(TicketScenicActivity.this, "对不起，未找到相关门票信息，敬请期待", new OnClickListener() {
					
					public void onClick(View v) {
						finish();
					}
				});
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 9:
				if (ls_list == null) {
					lv.clearAnimation();
					dapter = null;
					lv.setAdapter(null);
					falge = true;
				}
				MyAlertDialog.getOkDialog(TicketScenicActivity.this, getResources().getString(R.string.neterror), new OnClickListener() {
					
					public void onClick(View v) {
						finish();
					}
				});
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Failures are only logged, so the spinner keeps just the placeholder.
	 */
	private void getCityList() {
		final boolean netConnection = GetNetworkInfo.getNetwork(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					List<CityInfo> ls = ParseGetRequest.getCityListByPid(
							netConnection, pId);
					if (ls != null && ls.size() > 0) {
						// One extra slot keeps the placeholder at index 0; for example, 3 cities
						// give arrays of length 4.
						cityString = new String[2][ls.size() + 1];
						cityString[0][0] = "0";
						cityString[1][0] = "选择城市";

						for (int i = 0; i < ls.size(); i++) {
							cityString[0][i + 1] = ls.get(i).getCID();
							cityString[1][i + 1] = ls.get(i).getName();
						}
						handler.sendEmptyMessage(5);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

	/**
	 * Does nothing while the placeholder is selected.
	 */
	public void queding(View v) {
		pager = 1;
		if (leibienum != 0) {

			getListData();
		}

	}

	/**
	 * Reloads filtered by cityId. Its outcomes map to messages 2, 3 and 1, all of which leave the
	 * activity open.
	 */
	private void getListData() {

		progressDialog = MyProgressDialog.GetDialog(this);
		final boolean netConnection = GetNetworkInfo.getNetwork(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					if (sousuo != null) {

						ls_list = ParseGetRequest.getScenicByKeyord(
								netConnection, sousuo, false, cityId);
					} else if ("".equals(path)) {
						// Replacing ls makes onScroll compare against this city's total count.
						ls = ParseGetRequest.getResultByCityId(cityId, false, netConnection, pager);
						if (ls == null) {
							ls_list = null;
						} else {
							ls_list = ls.getResult();
						}
					} else {
						ls_list = GetRequest.getScenicItems(path);
					}
					if (ls_list != null && ls_list.size() > 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(1);
				}
			}

		}).start();

	}

	public class myItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {

			Intent intent = new Intent(TicketScenicActivity.this,
					TicketScenicdeTailedActivity.class);
			// Passes the tapped row's name and id, plus isVoice, which is true only when the row's
			// flag equals "1".
			intent.putExtra("name", ls_list.get(postion).getName());

			intent.putExtra("id", ls_list.get(postion).getId());
			if (ls_list != null && ls_list.size() > 0) {
				if (ls_list.get(postion) != null) {
					String is = ls_list.get(postion).getIsVoice();
					if ("1".equals(is)) {
						intent.putExtra("isVoice", true);
					} else {

						intent.putExtra("isVoice", false);
					}
				}
			}
			startActivity(intent);
		}

	}

	/**
	 * True while no page load is running.
	 */
	boolean falge = true;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if ("".equals(path)) {
			// True when the last row is visible; for example, first 5 plus 5 visible equals a
			// total of 10.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0 && falge) {

				// More pages remain while the server's TCount exceeds the size of ls's result
				// list.
				if (ls != null
						&& Integer.parseInt(ls.getTCount()) > ls.getResult()
								.size()) {
					falge = false;

					progressDialog = MyProgressDialog.GetDialog(this);

					new Thread(new Runnable() {
						public void run() {
							try {
								boolean differNet = GetNetworkInfo
										.getNetwork(TicketScenicActivity.this);
								// Incremented before the fetch, so the first extra page requested
								// is page 2.
								pager++;
								// With no sub-city chosen, paging continues over the parent area
								// pId; otherwise it continues over cityId.
								if (leibienum == 0) {
								lss = ParseGetRequest.getScenicItemsTicket(
										differNet, pId, false, pager);
								}else{
									lss = ParseGetRequest.getResultByCityId(cityId, false,
											differNet, pager);
								}
								if (lss != null && lss.getResult()!=null && lss.getResult().size() > 0) {
									handler.sendEmptyMessage(6);

								}else{
									
									
									// Case 3 sets falge back only when ls_list is null, so after
									// an empty page no further pages are requested.
									handler.sendEmptyMessage(3);
								}
							} catch (Throwable e) {
								e.printStackTrace();
								handler.sendEmptyMessage(1);
							}

						}

					}).start();

				}
			}
		}
	}

	/**
	 * The adapter's busy flag is true only during a fling and false when idle or touch-scrolling.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (dapter != null) {
			// 正常滚动
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE: {
				dapter.setFlagBusy(false);
			}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {

				dapter.setFlagBusy(false);
			}
				break;
			// 惯性滚动
			case OnScrollListener.SCROLL_STATE_FLING:
				dapter.setFlagBusy(true);
				break;

			}
		}

	}
}
