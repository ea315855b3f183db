/*
 * Shows the user's ticket orders as a paged list, loading each page on a worker thread and
 * applying the result through a Handler on the UI thread. onStart fetches page 1 and, if it has
 * rows, sets pageCount to 2. Scrolling to the last row reveals a "load more" bar, and tapping the
 * bar fetches page pageCount and appends it to dangqian. Worker threads and the Handler share
 * ticket, ticketOrderInfo, dangqian and pageCount, so a result is stored in a field before its
 * message is sent. Tapping a row opens the order details, and a phone number for dadianhua is
 * looked up in the background.
 */
package com.renrenix.android.bag;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.TicketOrderListAdapter;
import com.renrenix.android.domain.MyTicket;
import com.renrenix.android.domain.TicketOrderInfo;
import com.renrenix.android.domain.UserInfo;
import com.renrenix.android.exception.NetErrorException;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyTicketOrderActivity extends Activity implements
		AbsListView.OnScrollListener {
	private EditText login_phone_num; // 手机号输入框
	private EditText login_password; // 密码输入框
	private Button audioorderbtn;
	private Button ticketorderbtn;
	private ListView listview;
	/**
	 * Backs the list rows: message 1 replaces it with page 1's rows, message 4 appends later
	 * pages, and item clicks index into it by position.
	 */
	private List<TicketOrderInfo> dangqian;
	private LinearLayout myaudioorderbottom;
	private MyTicket ticketOrderInfo;
	/**
	 * Next page number to request; it becomes 2 after a non-empty page 1 and grows by one after
	 * each successful load-more.
	 */
	private int pageCount = 1;
	/**
	 * Page total taken from the first row of page 1; it stays 0 until message 1 sees rows, so
	 * onScroll cannot show the load-more bar before then.
	 */
	private int pageSize;
	private boolean netConnection;
	private myClickListener listener;
	private boolean flag = true;
	private ProgressDialog progressDialog;
	private MyTicket ticket = new MyTicket();
	private TextView tips;
	protected Dialog tps;
	private UserInfo userinfo;
	private int type = 0;
	/**
	 * Written by the lookup thread started in onCreate, with a fixed fallback number if that
	 * lookup throws.
	 */
	String tell = null;

	private String username;

	private String password;
	private Button fanhui;

	private Dialog dialog;
	private Intent intent;
	boolean hasNetConnection;

	// 消息处理机制
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 and -1 are fetch failure or no network, 1 renders page 1, 2 reports
			// no voice orders, 3 shows the load-more bar, 4 appends a fetched page, 5 handles a
			// successful login, and 6 shows the empty-order dialog.
			switch (msg.what) {
			case 0:
				tips.setVisibility(View.GONE);
				Toast.makeText(MyTicketOrderActivity.this,
						"提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG)
						.show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case -1:
				tips.setVisibility(View.GONE);
				Toast.makeText(MyTicketOrderActivity.this,
						"提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG)
						.show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 1:
				tips.setVisibility(View.GONE);
				if (ticket != null) {
					dangqian = ticket.getWeiwancheng();
					listview.setAdapter(new TicketOrderListAdapter(
							MyTicketOrderActivity.this, dangqian));
					if (dangqian.size() > 0) {
						// Example: if the first row reports "3", load-more stays available until
						// pageCount reaches 4.
						pageSize = Integer.parseInt(dangqian.get(0)
								.getPageSize());
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(MyTicketOrderActivity.this, "用户没有语音订单",
						Toast.LENGTH_LONG).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			// Case 2 has no break, so after its toast it also runs case 3 and shows the load-more
			// bar.
			case 3:
				// 显示“加载更多”栏
				myaudioorderbottom.setVisibility(View.VISIBLE);
				// Reset each time the bar is shown; the load-more thread replaces it with the
				// fetched page before it posts message 4.
				ticketOrderInfo = new MyTicket();
				break;
			case 4:
				// Example: with pageSize 3, loading page 3 leaves pageCount at 4, which is greater
				// than 3, so the bar is hidden.
				if (pageCount > pageSize) {
					myaudioorderbottom.setVisibility(View.GONE);
				}
				if (ticketOrderInfo != null
						&& ticketOrderInfo.getWeiwancheng() != null) {
					for (int i = 0; i < ticketOrderInfo.getWeiwancheng().size(); i++) {
						dangqian.add(ticketOrderInfo.getWeiwancheng().get(i));
					}
				}
				listview.setAdapter(new TicketOrderListAdapter(
						MyTicketOrderActivity.this, dangqian));
				break;
			case 5:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				Toast.makeText(MyTicketOrderActivity.this, "登录成功",
						Toast.LENGTH_LONG).show();
				if (dialog != null) {
					dialog.dismiss();
				}
				String isLogin = Config.PREFERENCESLOGIN
						.read("dengluflag");
				// Page 1 is fetched again only when the stored login flag equals "success", using
				// the user id just read from preferences.
				if (isLogin != null) {
					if ("success".equals(isLogin)) {
						Config.USERID = Config.PREFERENCESLOGIN
								.read("userid");
						progressDialog = MyProgressDialog
								.GetDialog(MyTicketOrderActivity.this);
						netConnection = GetNetworkInfo
								.getNetwork(MyTicketOrderActivity.this);
						if (netConnection) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										String Path = "http://api.example/piao/serviceface/servicefaceH.aspx?flag=1&uid="
												+ Config.USERID + "&pageNum=1";
										ticket = GetRequest
												.getTicketOrderInfos(Path);
										// Unlike onStart, this path increments pageCount instead
										// of setting it to 2, and it posts message 1 even when the
										// page is empty.
										pageCount += 1;
										handler.sendEmptyMessage(1);
									} catch (Throwable e) {
										handler.sendEmptyMessage(0);
									}
								}
							}).start();
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
				break;
			case 6:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				tips.setVisibility(View.VISIBLE);
				// The OK button closes the dialog through the tps field, which holds the dialog
				// built here.
				tps = MyAlertDialog.getOkDialog(MyTicketOrderActivity.this,
						"对不起，您还没有订单哦~", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tps.dismiss();
							}
						});
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_oder);
		// When the "num" extra is 1, the second tab's styling is applied and message 1 is posted
		// at once, rendering whatever ticket holds until onStart's fetch replaces it.
		type = this.getIntent().getIntExtra("num", 0);
		listener = new myClickListener();
		fanhui = (Button) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new myClickListener());
		Config.USERID = Config.PREFERENCESLOGIN
				.read("userid");
		audioorderbtn = (Button) findViewById(R.id.audioorderbtn);
		audioorderbtn.setOnClickListener(new myClickListener());
		ticketorderbtn = (Button) findViewById(R.id.ticketorderbtn);
		ticketorderbtn.setOnClickListener(new myClickListener());
		myaudioorderbottom = (LinearLayout) findViewById(R.id.myaudioorderbottom);
		dangqian = new ArrayList<TicketOrderInfo>();
		listview = (ListView) findViewById(R.id.myoderlist);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new myItemClickListener());
		myaudioorderbottom.setOnClickListener(listener);
		tips = (TextView) findViewById(R.id.tips);
		if (type == 1) {
			flag = false;
			handler.sendEmptyMessage(1);
			audioorderbtn.setTextColor(getResources().getColor(R.color.white));
			ticketorderbtn.setTextColor(getResources()
					.getColor(R.color.black));
			audioorderbtn.setBackgroundResource(R.drawable.playbar_tab02);
			ticketorderbtn.setBackgroundResource(R.drawable.pwhite);
		}

		// Any Throwable during the phone-number lookup leaves tell at the fixed fallback number.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					hasNetConnection = GetNetworkInfo.getNetwork(MyTicketOrderActivity.this);
					tell = ParseGetRequest.gettell(hasNetConnection, null);
				} catch (Throwable e) {
					tell = "118114";
				}
			}
		}).start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, so page 1 is fetched again and the
		// list is replaced on every return.
		progressDialog = MyProgressDialog.GetDialog(MyTicketOrderActivity.this);
		netConnection = GetNetworkInfo.getNetwork(MyTicketOrderActivity.this);
		if (netConnection) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String Path = "http://api.example/piao/serviceface/servicefaceH.aspx?flag=1&uid="
								+ Config.USERID + "&pageNum=1";
						ticket = GetRequest.getTicketOrderInfos(Path);
						// A null result, a null list or an empty list all lead to message 6; only
						// a non-empty page 1 sets pageCount and posts message 1.
						if (ticket != null) {
							if (ticket.getWeiwancheng() != null) {
								if (ticket.getWeiwancheng().size() > 0) {
									pageCount = 2;
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(6);
								}
							} else {
								handler.sendEmptyMessage(6);
							}
						} else {
							handler.sendEmptyMessage(6);
						}
					} catch (NetErrorException e) {
						handler.sendEmptyMessage(-1);
					} catch (IOException e) {
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Matches when the last row is visible; for example, first 5 plus visible 5 equals total
		// 10. This only shows the bar, and fetching starts when the bar is tapped.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			if (pageCount <= pageSize) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * One listener class serves the back button, both tabs and the load-more bar, choosing its
	 * action by view id.
	 */
	public class myClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.fanhui:
				finish();
				break;
			case R.id.audioorderbtn:
				// Each tab swaps the two buttons' colours and backgrounds and posts message 1,
				// which re-renders the rows from ticket.getWeiwancheng() for both tabs.
				flag = true;
				handler.sendEmptyMessage(1);
				audioorderbtn.setTextColor(getResources().getColor(
						R.color.black));
				ticketorderbtn.setTextColor(getResources().getColor(
						R.color.white));
				ticketorderbtn.setBackgroundResource(R.drawable.playbar_tab02);
				audioorderbtn.setBackgroundResource(R.drawable.pwhite);
				break;

			case R.id.ticketorderbtn:
				flag = false;
				handler.sendEmptyMessage(1);
				audioorderbtn.setTextColor(getResources()
						.getColor(R.color.white));
				ticketorderbtn.setTextColor(getResources().getColor(
						R.color.black));
				audioorderbtn.setBackgroundResource(R.drawable.playbar_tab02);
				ticketorderbtn.setBackgroundResource(R.drawable.pwhite);
				break;

			case R.id.myaudioorderbottom:
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// pageCount is read and then incremented on this worker thread, and
							// only after the fetch succeeds, so a failed load retries the same
							// page on the next tap.
							String Path = "http://api.example/piao/serviceface/servicefaceH.aspx?flag=1&uid="
									+ Config.USERID + "&pageNum="
									+ pageCount;
							ticketOrderInfo = GetRequest
									.getTicketOrderInfos(Path);

							pageCount += 1;
							handler.sendEmptyMessage(4);
						} catch (Throwable e) {
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
				break;
			}
		}
	}

	public void home(View v) {
	}

	/**
	 * Dials through ACTION_CALL, using the fallback number if the background lookup has not yet
	 * set tell.
	 */
	public void dadianhua(View view) {
		if (tell == null) {
			tell = "118114";
		}
		Intent intent = new Intent(
				Intent.ACTION_CALL, Uri.parse("tel:" + tell));
		startActivity(intent);
	}

	public class myItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			intent = new Intent(
					MyTicketOrderActivity.this,
					TicketingOrderDetailsActivity.class);
			// The position matches dangqian because the adapter was built from that same list.
			intent.putExtra("orderID",
					dangqian.get(postion).getTOrdersID());
			startActivity(intent);
		}
	}
}
