/*
 * Shows stored push messages in a list and lets the user open or clear them. onCreate wires the
 * header views and the list, then calls getPushMessage, which reads one page from LitePalManager
 * into the adapter's own list and switches between the list and the no-data layout. Tapping a row
 * marks it read in both the adapter and the store, then opens a web page or a shop screen
 * depending on the message type. The delete icon asks for confirmation before it wipes the store
 * and the adapter's list together.
 */
package com.garvinex.locoso.revise.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.manager.LitePalManager;
import com.garvinex.locoso.revise.android.model.PushMsg;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.adapter.PushMsgAdapter;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.view.NoDataLayout;

import java.util.List;

public class PushMsgActivity extends BaseActivity implements View.OnClickListener, NoDataLayout.OnNoDataListener{
	/**
	 * Rows asked for per query; pageindex starts at 0 and is never changed here, so each call
	 * reads the same first page.
	 */
	private final int PAGESIZE = 20;
	private static int id = 0;
	private TextView backTV;
	private TextView titleTV;
	private ImageView deleteIV;
	private Button add;
	private Button delete;
	private NoDataLayout noDataLayout;
	private ListView listview;
	private PushMsgAdapter pushMsgAdapter;
	private int pageindex = 0;
	
	/**
	 * Lets callers open this screen with only a Context, without building the Intent themselves.
	 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context,PushMsgActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_msg);
		backTV = (TextView)findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		titleTV = (TextView)findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("消息中心");
		deleteIV = (ImageView)findViewById(R.id.deleteIV);
		deleteIV.setVisibility(View.VISIBLE);
		deleteIV.setOnClickListener(this);
		add = (Button)findViewById(R.id.add);
		add.setOnClickListener(this);
		delete = (Button)findViewById(R.id.delete);
		delete.setOnClickListener(this);
		noDataLayout = (NoDataLayout)findViewById(R.id.noDataLayout);
		noDataLayout.setOnNoDataListener(this);
		listview = (ListView)findViewById(R.id.slideListView);
		listview.setOnItemClickListener(mListClickListener);
		pushMsgAdapter = new PushMsgAdapter(this);
		listview.setAdapter(pushMsgAdapter);
		getPushMessage();
	}
	
	/**
	 * Appends the queried rows to the adapter's existing list instead of replacing it. A non-empty
	 * result shows the list; a null or empty one hides it and shows no-data reason 2.
	 */
	private void getPushMessage(){
		List<PushMsg> pushMsgList = LitePalManager.queryPushMsgs(pageindex,PAGESIZE);
		if(pushMsgList != null && pushMsgList.size() != 0){
			listview.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}else{
			listview.setVisibility(View.GONE);
			noDataLayout.showNoDataReason(2);
		}
		pushMsgAdapter.getPushMsgList().addAll(pushMsgList);
		pushMsgAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Handles row taps; position indexes the adapter's list directly.
	 */
	AdapterView.OnItemClickListener mListClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			PushMsg pushMsg =pushMsgAdapter.getItem(position);
			// The flag is set and the adapter redrawn before the store is written, so the row
			// changes at once; the store write only happens for messages that were still unread.
			if(!pushMsg.isHasRead()){
				pushMsg.setHasRead(true);
				pushMsgAdapter.notifyDataSetChanged();
				LitePalManager.updatePushMsgRead(pushMsg);
			}
			if (pushMsg != null) {
				// "wap" opens the web page activity by class name, passing the URL under
				// "param_wap_url". "shop" opens ShopDetailActivity with the shop id under
				// "CompanyDetail". Any other type is only marked read.
				if ("wap".equals(pushMsg.getMsgtype())) {
					Intent intent = new Intent();
					intent.setClassName("com.garvinex.locoso.revise.android", "com.garvinex.locoso.revise.android.ui.SitesWapPageActivity");
					intent.putExtra("param_wap_url", pushMsg.getMsgurl());
					intent.putExtra("fromNotification", false);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					PushMsgActivity.this.startActivity(intent);
				} else if ("shop".equals(pushMsg.getMsgtype())) {
					Intent intent = new Intent(PushMsgActivity.this, ShopDetailActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("CompanyDetail", pushMsg.getShopid());
					intent.putExtras(bundle);
					PushMsgActivity.this.startActivity(intent);
				}
			}
		}	
	};
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.deleteIV:
			// The dialog only appears when there is something to clear; an empty list gets a short
			// toast instead.
			if(pushMsgAdapter.getPushMsgList() != null && pushMsgAdapter.getPushMsgList().size() > 0){
				Dialog dialog = new AlertDialog.Builder(PushMsgActivity.this).setTitle("请确认是否清空!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clears the store first and then the in-memory list, so the
								// screen and the database agree. It then shows the same reason-2
								// empty state that getPushMessage uses.
								LitePalManager.deleteAllPushMsg();
								pushMsgAdapter.getPushMsgList().clear();
								pushMsgAdapter.notifyDataSetChanged();
								listview.setVisibility(View.GONE);
								noDataLayout.showNoDataReason(2);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				dialog.show();
			}else{
				showMyToastShort("暂无消息");
			}
			break;
		case R.id.backTV:
			finish();
			break;
		}
	}

	/**
	 * A tap on the no-data layout reruns the same query.
	 */
	@Override
	public void onNoDataClick() {
		getPushMessage();
	}
}
