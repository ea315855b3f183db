/*
 * Home tab listing contacts with a letter index bar; tapping a row opens ContactDetail with the
 * contact's local ID, display name and account names as extras. Each onResume refreshes the
 * adapter's images and reloads group "-1" on a plain background thread, which posts back to the
 * main-thread handler to set the adapter data and rebuild the letter index. Touching a letter
 * scrolls to its first row and flashes a window-level overlay that OverlayThread hides 500 ms
 * later. onDestroy removes the overlay and closes the cache database opened in initData.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.contact.adapter.ContactListAdapter;
import com.garvinex.locoso.revise.android.ui.contact.db.operations.ContactCacheDBHelper;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;
import com.garvinex.locoso.revise.android.ui.contact.util.StringUtil;
import com.garvinex.locoso.revise.android.ui.contact.view.ListIndexView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录首页界面
 */
public class ContactHome extends BaseActivity {

	// 数据操纵对象
	private ContactManager contactManager;

	// ListView对象：显示联系人列表数据
	private ListView contactList;

	// 联系人数据列表适配器
	private ContactListAdapter contactListAdapter;

	// 数据库操纵对象
	private SQLiteDatabase db;

	// 当前选中分组标识
	private String currentGroup = "-1";

	// 联系人列表数据
	private List<Contact> contacts;

	/**
	 * Side bar of letters; its touch callback looks each letter up in indexMap.
	 */
	private ListIndexView listIndexView;

	/**
	 * Letter popup added straight to the window rather than the layout so it floats over the list;
	 * removed in onDestroy.
	 */
	private TextView indexOverlay;

	// 更新线程
	private OverlayThread overlayThread;

	// 联系人索引数据
	private String[] sections;

	// 根据索引查找对应的ListView中的位置
	private Map<String, Integer> indexMap = new HashMap<String, Integer>();

	// UI控制函数
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_home_layout);
		initView();
		initData();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {

		// 联系人首页联系人List
		contactList = (ListView) findViewById(R.id.homeContactList);

		// 联系人索引ListView
		listIndexView = (ListIndexView) findViewById(R.id.contactListIndexView);

		// 显示索引信息的提示框
		indexOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_index_overlay, null);
		indexOverlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(indexOverlay, lp);

	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		contactManager = new ContactManager(this);
		overlayThread = new OverlayThread();
		// Opened here and held until onDestroy closes it; no other method in this class reads it.
		db = new ContactCacheDBHelper(this).getReadableDatabase();

		contactListAdapter = new ContactListAdapter(this);
		contactList.setAdapter(contactListAdapter);
		
		// 联系人首页项点击事件处理
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 获取点击项
				Contact contact = (Contact) parent.getItemAtPosition(position);
				// 取出本人基本信息
				Bundle bundle = new Bundle();
				// These five keys are the whole payload ContactDetail receives from this screen.
				bundle.putString("localId", contact.getLocalId());
				bundle.putString("weibo", contact.getSinaAccount());
				bundle.putString("qq", contact.getQqAccount());
				bundle.putString("renren", contact.getRenrenAccount());
				bundle.putString("commonname", contact.getDisplayName());

				// 显示联系人详情
				Intent intent = new Intent(ContactHome.this,
						ContactDetail.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// 注册索引区域触摸事件
		listIndexView
				.setOnTouchingLetterChangedListener(new ListIndexView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						if (indexMap.get(s) != null) {
							// Example: with sort keys "ann", "amy", "bob", touching "B" finds
							// position 2, scrolls there and shows sections[2], which is "B";
							// letters without contacts are ignored.
							int position = indexMap.get(s);
							contactList.setSelection(position);
							indexOverlay.setText(sections[position]);
							indexOverlay.setVisibility(View.VISIBLE);
							// Removing the pending hide before posting again restarts the 500 ms
							// timer, so sliding across letters keeps the overlay up.
							handler.removeCallbacks(overlayThread);
							// 延迟半秒后执行，让overlay为不可见
							handler.postDelayed(overlayThread, 500);
						}
					}
				});

	}

	/**
	 * 加载联系人列表数据
	 * 
	 * @param groupId
	 *            分组标识
	 */
	private void loadContacts(final String groupId) {

		// currentGroup is set at once, before the query has returned.
		this.currentGroup = groupId;

		new Thread() {
			@Override
			public void run() {

				// The query runs on this worker thread; setData and makeIndex touch views, so they
				// are posted through handler, which was created on the main thread along with the
				// activity.
				contacts = contactManager.getContactsWithLessInfoByGroup(groupId);
				handler.post(new Runnable() {
					@Override
					public void run() {

						contactListAdapter.setData(contacts);
						makeIndex();
					}
				});
			}

		}.start();

	}

	// 根据联系人的列表创建可以跳转到指定联系人的索引
	public void makeIndex() {
		// The contacts must be ordered by sort key, or a repeated letter overwrites its earlier
		// position. Example: keys "ann", "amy", "bob", "9x" give indexMap {A=0, B=2, #=3} and
		// sections ["A", null, "B", "#"].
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
	 * Returns "#" for null or blank input; otherwise returns the first trimmed character
	 * upper-cased if it matches the ASCII letter pattern, else "#". Example: " kim" gives "K".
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

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground refreshes images and reloads group "-1", replacing
		// whatever list was shown before.
		contactListAdapter.refreshImage();
		loadContacts("-1");
	}

	@Override
	protected void onDestroy() {
		// Both cleanups run before super.onDestroy: the overlay leaves the window and the database
		// opened in initData is closed.
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(indexOverlay);
		db.close();
		super.onDestroy();
	}

	/**
	 * Posted to the main-thread handler rather than started as a thread; it hides the letter
	 * overlay.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			indexOverlay.setVisibility(View.GONE);
		}
	}

}
