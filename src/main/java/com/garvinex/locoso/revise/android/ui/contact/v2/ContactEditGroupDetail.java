/*
 * Shows every contact with a checkbox marking membership in one group, whose ID arrives in the
 * launching intent's "groupID" extra, and writes each tap straight to the contact store. onCreate
 * binds views and listeners first, then initData builds the adapter and starts
 * LoadContactsAsyncTask, which loads the "-1" list and the group's members off the main thread and
 * hands both to the adapter. After loading, makeIndex maps each first letter to its first list
 * position so the side index bar can jump there. A letter overlay added to the window shows the
 * touched letter, is hidden by OverlayThread half a second later, and is removed again in
 * onDestroy.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.contact.adapter.GroupDetailAdapter;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;
import com.garvinex.locoso.revise.android.ui.contact.util.StringUtil;
import com.garvinex.locoso.revise.android.ui.contact.view.ListIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录分组编辑详情界面Activity
 */

public class ContactEditGroupDetail extends BaseActivity {
	// 更改分组所属界面详情列表
	private ListView chageGroupListView;

	// 更改分组所属界面确认按钮
	private TextView chageGroupConfirm;

	// 更改分组所属界面返回键
	private LinearLayout iv_back;

	// 联系人数据操作对象
	private ContactManager contactManager;

	// 联系人列表数据
	private List<Contact> contacts;
	// 分组ID
	private String groupID;

	// 联系人列表适配器
	private GroupDetailAdapter groupDaAdapter;

	// 等待对话框对象
	private ProgressDialog dialog;

	// 联系人索引View
	private ListIndexView listIndexView;

	// 显示当前索引的提示框
	private TextView indexOverlay;

	// 更新线程
	private OverlayThread overlayThread;

	// 联系人索引数据
	private String[] sections;

	// UI控制函数
	private Handler handler = new Handler();

	// 根据索引查找对应的ListView中的位置
	private Map<String, Integer> indexMap = new HashMap<String, Integer>();

	/**
	 * Members of the current group, replaced by the background load and passed together with the
	 * full list to the adapter's setData.
	 */
	List<Contact> contactOfGroup = new ArrayList<Contact>();

	// 分组详情项处理事件
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The checkbox state is read before toggling: a checked row means the contact is
			// already in the group, so the tap removes it, otherwise it adds it; the row view's
			// tag is passed as the person argument.
			CheckBox temBox = ((CheckBox) (view.findViewWithTag("checkBox")));
			if (temBox.isChecked()) {
				// cheakCache records the new state under the list position, and the store is
				// written at once, so nothing is left for the confirm button to save.
				groupDaAdapter.cheakCache.put(position, false);
				contactManager.groupRemovePerson(groupID, view.getTag() + "");// 打钩就删除

			} else {
				groupDaAdapter.cheakCache.put(position, true);
				contactManager.groupAddPerson(groupID, view.getTag() + "",
						false);// 不打钩就添加
			}
			groupDaAdapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, because every findViewById there looks in this
		// layout, and initData needs chageGroupListView already bound.
		setContentView(R.layout.contact_edit_group_layout);
		initView();
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		chageGroupConfirm = (TextView) findViewById(R.id.contact_group_edit_confirm);
		chageGroupListView = (ListView) findViewById(R.id.contact_group_edit_list);
		chageGroupListView.setOnItemClickListener(onItemClickListener);

		listIndexView = (ListIndexView) findViewById(R.id.changGroupListIndexView);

		// Inflated with no parent because it is not part of the layout; it is attached directly to
		// the window below.
		indexOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_index_overlay, null);
		indexOverlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the letter popup never takes taps or key focus from
		// the list beneath it; translucent so it can be drawn over the list.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(indexOverlay, lp);

		// 返回按钮事件
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// 确认按钮事件
		chageGroupConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Confirm only closes the screen, since each item tap has already saved its
				// change.
				finish();
			}
		});

		listIndexView
				.setOnTouchingLetterChangedListener(new ListIndexView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Letters with no contacts have no entry and are ignored. Example: with
						// sort keys "ann", "amy", "bob", touching "B" finds position 2, scrolls
						// there and shows sections[2], which is "B".
						if (indexMap.get(s) != null) {
							int position = indexMap.get(s);
							chageGroupListView.setSelection(position);
							indexOverlay.setText(sections[position]);
							indexOverlay.setVisibility(View.VISIBLE);
							// Removing the pending hide before posting again restarts the 500 ms
							// timer, so dragging across letters keeps the overlay visible until
							// the finger rests.
							handler.removeCallbacks(overlayThread);
							// 延迟半秒后执行，让overlay为不可见
							handler.postDelayed(overlayThread, 500);
						}
					}
				});
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a "groupID" string extra.
		groupID = getIntent().getExtras().getString("groupID");
		contactManager = new ContactManager(getApplicationContext());
		// The adapter is attached before loading starts, so the list stays empty until
		// onPostExecute supplies data.
		groupDaAdapter = new GroupDetailAdapter(this, groupID);
		chageGroupListView.setAdapter(groupDaAdapter);
		overlayThread = new OverlayThread();
		new LoadContactsAsyncTask().execute();
	}

	// 根据联系人的列表创建可以跳转到指定联系人的索引
	public void makeIndex() {
		// The contacts must already be ordered by sort key; otherwise a repeated letter is put
		// again and overwrites its earlier position. sections holds a letter only where a new
		// letter starts and null elsewhere. Example: sort keys "ann", "amy", "bob", "9x" give
		// indexMap {A=0, B=2, #=3} and sections ["A", null, "B", "#"].
		indexMap.clear();
		if (contacts == null || contacts.size() == 0) {
			sections = null;
		} else {
			sections = new String[contacts.size()];
			for (int i = 0; i < contacts.size(); i++) {
				// 得到当前字符串
				String currentStr = getAlpha(contacts.get(i).getSortKey());
				// 得到前一个字符串
				String previewStr = (i - 1) >= 0 ? getAlpha(contacts
						.get(i - 1).getSortKey()) : " ";
				if (!previewStr.equals(currentStr)) {
					// 当两个字符串不同时，表示为一个新的分类
					String name = currentStr;
					indexMap.put(name, i);
					sections[i] = name;
				}
			}
		}
	}

	/**
	 * Returns "#" for null or blank input; otherwise takes the first character after trimming and
	 * returns it upper-cased if it matches the ASCII letter pattern, else "#". Example: "  zhang"
	 * gives "Z", "7up" gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		if (StringUtil.match(c + "", "^[A-Za-z]+$")) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/** 显式等待对话框 */
	public void showWaitDialog(String msg) {
		// The dialog is created once and reused; later calls only change the message and show it
		// if hidden. Being cancelable, it can be closed with back before loading ends.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
		}
		dialog.setMessage(msg);
		if (!dialog.isShowing())
			dialog.show();
	}

	/** 取消等待对话框 */
	public void dismissDlg() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Removes the overlay added to the window in initView; the window manager would otherwise
		// keep holding a view of this finished activity.
		windowManager.removeView(indexOverlay);
	}

	/**
	 * A Runnable posted to the main-thread handler, not a separate thread; it hides the letter
	 * overlay.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			indexOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does both
	 * queries off it.
	 */
	public class LoadContactsAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Adapter caches are reset before the query; the waiting dialog stays up until
			// onPostExecute dismisses it.
			if (groupDaAdapter.imageCache != null) {
				groupDaAdapter.refreshImage();
			}
			groupDaAdapter.refreshCheak();

			showWaitDialog("正在加载，请稍后……");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Loads the "-1" list that supplies the rows, then the selected group's members.
			contacts = contactManager.getContactsWithLessInfoByGroup("-1");
			contactOfGroup = contactManager
					.getContactsWithLessInfoByGroup(groupID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// makeIndex reads the same contacts list handed to the adapter, so index positions
			// match list rows as long as the adapter keeps that order.
			groupDaAdapter.setData(contacts, contactOfGroup);
			makeIndex();
			dismissDlg();
			super.onPostExecute(result);
		}
	}
}
