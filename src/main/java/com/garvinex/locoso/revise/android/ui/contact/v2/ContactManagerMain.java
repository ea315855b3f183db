/*
 * Hosts four tab screens inside one ActivityGroup: a GridView menu bar switches between
 * ContactHome, ContactCommon, ContactEditGroup and ContactMore. switchActivity highlights the
 * chosen menu item, clears the fill area, hands the tab's intent to the local activity manager
 * under the ID "subActivity" plus the tab index, and embeds the returned window's decor view. The
 * container registers itself with ActivityManager's screen stack when created and pops itself on
 * destroy. Separate buttons close the container or open the system's insert-contact screen.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.contact.adapter.MenuImageAdapter;

/**
 * 通讯录管理主界面容器类
 */
public class ContactManagerMain extends ActivityGroup{
	
	/**
	 * Menu bar whose column count is set to the number of icons, so all four items sit in one row.
	 */
	private GridView gv_menuBar;
	// 通讯录管理界面中部菜单条菜单Adapter
	private MenuImageAdapter menu;
	
	// 通讯录管理界面新建联系人按钮
	private ImageView contact_new;
	
	// 通讯录管理界面返回键
	private LinearLayout iv_back;
	
	// 通讯录管理主界面填充界面
	private LinearLayout ly_fillActivity;
	
	// 通讯录管理界面中部菜单条偏灰响应图标
	private int[] contact_menu_img = {
			R.drawable.contact_home_nomal,
			R.drawable.contact_common_nomal,
			R.drawable.contact_edit_nomal,
			R.drawable.contact_more_nomal };
	
	// 通讯录管理界面中部菜单条偏蓝相应图标
	private int[] contact_select_img = {
			R.drawable.contact_home_select,
			R.drawable.contact_common_select,
			R.drawable.contact_edit_select,
			R.drawable.contact_more_select };
	
	// 意图对象：用于切换本地子Activity
	private Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main_layout);
		// Pushed onto the screen stack here and popped in onDestroy; the two calls must stay
		// paired.
		ActivityManager.getScreenManager().pushActivity(this);
		initView();
		initData();
	}
	
	/**
	 * 控件初始化
	 */
	private void initView() {
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		contact_new = (ImageView)findViewById(R.id.contact_new);
		ly_fillActivity = (LinearLayout)findViewById(R.id.fill_activity);
		gv_menuBar = (GridView)findViewById(R.id.menubar);
		
		//返回键处理事件
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContactManagerMain.this.finish();
			}
		});
		
		// 新建联系人处理事件
		contact_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 跳转到新建联系人界面
				Intent intent = new Intent(Intent.ACTION_INSERT,
						ContactsContract.Contacts.CONTENT_URI);
				// ACTION_INSERT on the Contacts content URI asks whatever app handles it to create
				// a new contact; no result is read back.
				startActivity(intent);
						
			}
		});
		
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// The two icon arrays are parallel: index i holds the normal and selected icons of tab i,
		// matching the case numbers in switchActivity.
		gv_menuBar.setNumColumns(contact_menu_img.length);
		// The default selector is made transparent; the chosen tab is marked by the adapter's
		// setFocus call in switchActivity instead.
		gv_menuBar.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		gv_menuBar.setGravity(Gravity.CENTER); 
		gv_menuBar.setVerticalSpacing(0);
		menu = new MenuImageAdapter(this, contact_menu_img,contact_select_img);
		gv_menuBar.setAdapter(menu);
		// Tab 0 is loaded before the click listener is attached, so the container opens on
		// ContactHome.
		switchActivity(0);
		gv_menuBar.setOnItemClickListener(new OnItemClickListenerImpl());
		
	}
	
	// 菜单条项点击事件处理类
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			
			switchActivity(position);
			
		}
	}

	/**
	 * 切换到对应的子Activity
	 * @param id
	 */
	public void switchActivity(int id) {

		// 移动菜单条聚焦
		menu.setFocus(id);
		
		// 移除填充的Activity界面
		ly_fillActivity.removeAllViews();
		
		// For an id outside 0 to 3 no case matches and intent keeps its previous value, which is
		// null on the very first call.
		switch (id) {
		case 0:
			intent = new Intent(this, ContactHome.class);
			break;
		case 1:
			intent = new Intent(this, ContactCommon.class);
			break;
		case 2:
			intent = new Intent(this, ContactEditGroup.class);
			break;
		case 3:
			intent = new Intent(this, ContactMore.class);
			break;
			
		default:
			break;
		}
		// 切换子Activity
		Window subActivity = getLocalActivityManager().startActivity(
				"subActivity" + id, intent);
		// The child's decor view fills the area in both directions; removeAllViews above keeps
		// only one child screen shown at a time.
		ly_fillActivity.addView(subActivity.getDecorView(),
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
	}
	
	@Override
	protected void onDestroy() {
		ActivityManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}
	
}
