/*
 * Lists all contact groups and lets the user add, manage or delete them. The group list is loaded
 * on a background thread and handed to GroupListAdapter on the UI thread through mHandler. This
 * load runs at creation, on every onResume and after each add or delete. Tapping a group stores
 * its id from the row's tag and shows a bottom popup. That popup opens ContactEditGroupDetail for
 * the stored id, deletes the group after confirmation, or closes itself. A second, full-screen
 * popup takes a new group name and rejects empty names and exact duplicates of titles already
 * loaded.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.contact.adapter.GroupListAdapter;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;
import com.garvinex.locoso.revise.android.ui.contact.model.Group;

import java.util.ArrayList;
import java.util.List;

public class ContactEditGroup extends BaseActivity implements View.OnClickListener {
	private ContactManager contactManager;
	/** 分组获取的列表界面 */
	private LinearLayout contactEditLayout;
	private ListView groupListView;
	private ImageView addGroup;
	private GroupListAdapter groupListAdapter;
	/**
	 * Replaced on each refresh from the worker thread. The duplicate-name check compares against
	 * whatever was loaded last.
	 */
	private List<Group> groupList = new ArrayList<Group>();

	/** 点击后，弹出的添加 */
	private View popView1;
	private EditText addGroupEt;
	private Button addGroupCancel;
	private Button addGroupConfirm;

	/** 点击后，弹出管理 */
	private View popView2;
	private Button sendGroup;
	private Button managerGroup;
	private Button deleteGroup;
	private Button cancelManageGroup;
	private PopupWindow popupWindow1 = null;
	private PopupWindow popupWindow2 = null;
	/**
	 * Set by an item click and read by the manage and delete actions, so both act on the group
	 * that was tapped last.
	 */
	private String groupID;

	/**
	 * Created while the activity is being constructed on the main thread, so posted runnables run
	 * there and may touch the adapter.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_edit_layout);
		// initView must run first, because initData attaches the adapter to groupListView, which
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {
		contactEditLayout = (LinearLayout) findViewById(R.id.contact_edit_layout);
		groupListView = (ListView) findViewById(R.id.group_list);
		addGroup = (ImageView) findViewById(R.id.add_group);

		popView1 = LayoutInflater.from(this).inflate(
				R.layout.contact_addgroup_layout, null);
		addGroupEt = (EditText) popView1.findViewById(R.id.add_group_et);
		addGroupCancel = (Button) popView1.findViewById(R.id.add_group_cancel);
		addGroupConfirm = (Button) popView1.findViewById(R.id.add_group_confirm);

		popView2 = LayoutInflater.from(this).inflate(
				R.layout.contact_managegroup_layout, null);
		sendGroup = (Button) popView2.findViewById(R.id.send_group);
		managerGroup = (Button) popView2.findViewById(R.id.manage_group);
		deleteGroup = (Button) popView2.findViewById(R.id.delete_group);
		cancelManageGroup = (Button) popView2
				.findViewById(R.id.cancel_manage_group);
		getPopView();
		setOnClickListener();
	}

	private void initData() {
		contactManager = new ContactManager(this);
		groupListAdapter = new GroupListAdapter(this);
		groupListView.setAdapter(groupListAdapter);

		refrashGroupList();
	}

	private void setOnClickListener() {
		addGroup.setOnClickListener(this);
		addGroupCancel.setOnClickListener(this);
		addGroupConfirm.setOnClickListener(this);

		sendGroup.setOnClickListener(this);
		managerGroup.setOnClickListener(this);
		deleteGroup.setOnClickListener(this);
		cancelManageGroup.setOnClickListener(this);

		groupListView.setOnItemClickListener(itemClickListener);
		groupListView.setOnItemLongClickListener(itemLongClickListener);
	}

	/** 刷新分组列表 */
	private void refrashGroupList() {
		// getAllGroups runs off the UI thread. Only the adapter update is posted back through
		// mHandler.
		new Thread() {
			@Override
			public void run() {
				groupList = contactManager
						.getAllGroups();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Both branches clear the adapter, so a refresh with no groups empties the
						// list instead of leaving stale rows.
						if (groupList.size() == 0) {
							groupListAdapter.clear();
						} else {
							groupListAdapter.clear();
							groupListAdapter.addAll(groupList);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * PopupWindow
	 */
	protected void getPopView() {
		if (popupWindow1 == null) {
			// The add-group popup fills the parent and is not dismissed by outside touches. It is
			// focusable so that its EditText can take keyboard input.
			popupWindow1 = new PopupWindow(popView1, RadioGroup.LayoutParams.FILL_PARENT,
					RadioGroup.LayoutParams.FILL_PARENT, false);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setOutsideTouchable(false);
			popupWindow1.setFocusable(true);
		}
		if (popupWindow2 == null) {
			// The manage popup wraps its content and closes only through its own buttons.
			popupWindow2 = new PopupWindow(popView2, RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow2.setBackgroundDrawable(new BitmapDrawable());
			popupWindow2.setOutsideTouchable(false);
			popupWindow2.setFocusable(true);
		}
	}

	/** 点击分组的监听 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row's tag is turned into text by string concatenation, so a null tag becomes the
			// string "null".
			groupID = view.getTag() + "";
			popupWindow2.showAtLocation(contactEditLayout, Gravity.BOTTOM, 0, 0);
		}
	};

	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_group:// 新建
			popupWindow1.showAtLocation(contactEditLayout, Gravity.CENTER, 0, 0);
			break;
		case R.id.add_group_cancel:// 取消新建
			addGroupEt.setText("");
			if (popupWindow1 != null && popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			break;
		case R.id.add_group_confirm:// 新建
			String groupName = addGroupEt.getText().toString();
			// An empty name shows a hint and leaves the popup open so the user can type a name.
			if (TextUtils.isEmpty(groupName)) {
				Toast.makeText(getApplicationContext(), "请输入分组的名字",
						Toast.LENGTH_SHORT).show();
				break;
			}
			boolean createG = false;
			// The match is exact and case-sensitive: with an existing "Work", the input "work" is
			// still created. With no groups loaded yet, any non-empty name is accepted.
			if (groupList != null && groupList.size() > 0) {
				for (Group group : groupList) {
					if (groupName.equals(group.getGroupTitle())) {
						Toast.makeText(getApplicationContext(), "分组已存在！",
								Toast.LENGTH_SHORT).show();
						createG = false;
						break;
					}
					createG = true;
				}
			} else {
				createG = true;
			}
			if (createG) {
				// If newGroup throws, a no-permission message is shown, and the list is still
				// refreshed.
				try {
					contactManager.newGroup(groupName);
				} catch (Exception e) {
					showMyToastLong("未获取权限，无法操作");
					e.printStackTrace();
				}
				refrashGroupList();
			}
			// The field is cleared and the popup is closed whether the group was created or was
			// rejected as a duplicate.
			addGroupEt.setText("");
			if (popupWindow1 != null && popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			break;
		case R.id.manage_group:// 管理
			if (popupWindow2 != null && popupWindow2.isShowing()) {
				popupWindow2.dismiss();
			}
			// The stored groupID is passed to the detail screen under the key "groupID".
			Bundle data = new Bundle();
			data.putString("groupID", groupID);
			Intent intent = new Intent(this, ContactEditGroupDetail.class);
			intent.putExtras(data);
			startActivity(intent);
			break;
		case R.id.delete_group:// 删除
			if (popupWindow2 != null && popupWindow2.isShowing()) {
				popupWindow2.dismiss();
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setMessage("确定删除分组？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the group and then reloads the list so that its row disappears.
					contactManager.deleteGroup(groupID);
					dialog.dismiss();
					refrashGroupList();
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.create().show();
			break;
		case R.id.cancel_manage_group:// 取消管理
			if (popupWindow2 != null && popupWindow2.isShowing()) {
				popupWindow2.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, so changes made in the detail screen appear. On
		// first start this runs right after the refresh started by initData.
		refrashGroupList();
	}

}
