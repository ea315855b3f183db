/*
 * Activity for picking several contacts, either one by one from a full list or by whole groups,
 * then collecting their email addresses or phone numbers and handing them to an email chooser or
 * an SMS composer. The "modol" intent extra decides between the two: "Email" or "Sms". Contacts
 * load on a worker thread at start, and groups load the first time the group tab is chosen. Each
 * adapter keeps selection in its own checked map keyed by row position, and switching tabs clears
 * the other tab's map. Confirm clears allList, fills it on a worker thread, then posts back
 * through handler to launch the intent.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.contact.adapter.ContactSelectAllAdaper;
import com.garvinex.locoso.revise.android.ui.contact.adapter.ContactSelectGroupAdaper;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;
import com.garvinex.locoso.revise.android.ui.contact.model.Group;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @功能说明:多选联系人选择器
 */
public class ContactSend extends BaseActivity implements View.OnClickListener{
private LinearLayout iv_back;
private RadioGroup radioGroup;//tab
private ImageView ivTab;//tab标签图片
private LinearLayout allSelectLayout;
private LinearLayout groupSelectLayout;
private ListView allSelectListView;//全选list列表组件
private ListView groupSelectListView;//分组list列表组件
private TextView contactSelectConfirm;//确定按钮
private CheckBox allSelectBox;
/**
 * Compared against the exact strings "Email" and "Sms"; with any other value nothing is gathered
 * and neither intent is launched.
 */
private String modol;//发送类型
private List<Contact> contacts;//全部联系人
private ContactManager contactManager;//联系人管理者
private ContactSelectAllAdaper selectAllAdaper;//全选联系人Adaper
private ContactSelectGroupAdaper selectGroupAdaper;//分组联系人Adaper
private List<Group> groupList;
ProgressDialog progressDialog;//进度条
/**
 * Set false only by a row click that unchecks the select-all box, so the box listener fired by
 * that setChecked(false) leaves the other rows checked; a check of the box sets it back to true.
 */
private boolean isSelfClick = true;//解决全选框状态改变导致监听的问题
/**
 * Built while the activity is constructed on the UI thread, so runnables posted from the worker
 * threads run on the UI thread, where adapters and views are changed.
 */
private Handler handler = new Handler();
/**
 * Recipients gathered for the current confirm; onClick clears it before each gathering so repeated
 * confirms do not pile up.
 */
private List<String> allList = new ArrayList<String>();
/**
 * Half the screen width, which is how far the tab indicator slides between the two tabs; a
 * 720-pixel-wide screen gives 360.
 */
final int one = (int) (Screen.getScreenWidth() / 2.0f);
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_send_select_layout);
        // initView must run first, because initData attaches adapters and item listeners to the
        // list views it looks up.
        initView();
        initData();
	}
	
	private void initView(){
		// Created once here; showWProgress only builds a new one if this field is null.
		progressDialog = new ProgressDialog(this);
		iv_back = (LinearLayout)findViewById(R.id.iv_back);
		contactSelectConfirm = (TextView)findViewById(R.id.contact_select_confirm);
		radioGroup = (RadioGroup)findViewById(R.id.select_radiogroup_view);
		ivTab = (ImageView)findViewById(R.id.contact_selected_iv);
		initTabImage();
		allSelectLayout =(LinearLayout)findViewById(R.id.all_contact_select_ly);
		allSelectLayout.setVisibility(View.VISIBLE);//设置全选为默认
		allSelectBox = (CheckBox)findViewById(R.id.all_select_cb);
		allSelectListView = (ListView)findViewById(R.id.all_select_lv);
		groupSelectLayout = (LinearLayout)findViewById(R.id.group_contact_select_ly);
		groupSelectLayout.setVisibility(View.GONE);
		groupSelectListView = (ListView)findViewById(R.id.group_select_lv);
		
		// The listener fields are set by field initializers at construction, so they already exist
		// when onCreate reaches these calls.
		radioGroup.setOnCheckedChangeListener(onRadioCheckedChangeListener);
		iv_back.setOnClickListener(this);
		contactSelectConfirm.setOnClickListener(this);
		allSelectBox.setOnCheckedChangeListener(oncheckBoxCheckedChangeListener);
	}
	
	private void initData(){
		modol = getIntent().getStringExtra("modol");
		contactManager = new ContactManager(this);
		selectAllAdaper = new ContactSelectAllAdaper(this);
		allSelectListView.setAdapter(selectAllAdaper);
		allSelectListView.setOnItemClickListener(allSelectOnItemClickListener);
		selectGroupAdaper = new ContactSelectGroupAdaper(this);
		groupSelectListView.setAdapter(selectGroupAdaper);
		groupSelectListView.setOnItemClickListener(groupSelectOnItemClickListener);
		// Runs on a worker thread, so the full list stays empty until the posted setData runs, and
		// until then the select-all listener sees contacts as null and does nothing.
		loadContacts("-1");
	}
	
	/**
	 * @描述:初始化动画图片
	 */
	private void initTabImage(){
		Bitmap bitmapTabPic = BitmapFactory.decodeResource(getResources(),R.drawable.att_tab_pic_2);
		int bmpW = bitmapTabPic.getWidth();
        int widthTemp = (int) (Screen.getScreenWidth() / 2.0f);
        // Centres the indicator bitmap inside the left half: a 360-pixel half and a 120-pixel
        // bitmap give (360 − 120) / 2 = 120.
        int offset = (widthTemp- bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivTab.setImageMatrix(matrix);
	}
	
	private void loadContacts(final String groupId){
		new Thread(){
			public void run(){
				// The query runs off the UI thread, and only the adapter update is posted back.
				contacts = contactManager.getContactsWithLessInfoByGroup(groupId);
				handler.post(new Runnable(){
					public void run(){
						selectAllAdaper.setData(contacts);
					}});
			};
		}.start();
	}
	
	private void loadGroupList(){
		new Thread(){
			public void run(){
				groupList = contactManager.getAllGroups();
				handler.post(new Runnable(){
					public void run(){
						// An empty result still leaves groupList non-null, so later switches to
						// the group tab do not query again; the adapter simply gets no data.
						if(groupList.size() == 0){
							Toast.makeText(ContactSend.this, "没有分组",
									Toast.LENGTH_SHORT).show();
						}else{
							selectGroupAdaper.setData(groupList);
						}
					}});
			};
		}.start();
	}
	
	
	
	private void loadSelectContact(){
		// Shown before the worker starts; mailShare, smsShare or the no-app branches dismiss it.
		showWProgress("正在添加联系人，请稍后……");
		new Thread(){
			public void run(){
				// The tab checked at confirm time decides whose checks count, so only one tab's
				// selection is ever sent.
				if(radioGroup.getCheckedRadioButtonId() == R.id.group_contact){
					Map<Integer, Boolean> checked = selectGroupAdaper.getChecked();
					if(checked == null){
						Toast.makeText(ContactSend.this, "请选择联系人",
								Toast.LENGTH_SHORT).show();
					}else{
						// Treats the map keys as row positions 0 to size − 1 and reads each one by
						// index.
						for(int i = 0; i < checked.size(); i++){
							// A fresh list per row; unchecked groups add an empty one, so only
							// checked groups contribute.
							List<String> sublist = new ArrayList<String>();
							if(checked.get(i) == true){
								Group g = (Group) selectGroupAdaper.getItem(i);
								List<Contact> gcontacts = g.getContacts();
								if(gcontacts != null){
									for(int j = 0; j < gcontacts.size(); j++){
										List<String> list = new ArrayList<String>();
										Contact contact = (Contact) gcontacts.get(j);
										// Each member of a checked group adds its emails or
										// phones, looked up by local id.
										if(modol.equals("Email")){
											list = contactManager.getContactEmails(contact.getLocalId());
										}else if(modol.equals("Sms")){
											list = contactManager.getContactPhones(contact.getLocalId());
										}
										sublist.addAll(list);
									}
								}
							}
							allList.addAll(sublist);
						}
					}
				}else{
					Map<Integer, Boolean> checked = selectAllAdaper.getChecked();
					if(checked == null){
						Toast.makeText(ContactSend.this, "请选择联系人",
								Toast.LENGTH_SHORT).show();
					}else{
						for(int i = 0; i < checked.size(); i++){
							// Starts empty so an unchecked row adds nothing; the null test below
							// covers a null return from the manager lookups.
							List<String> list =  new ArrayList<String>();
							if(checked.get(i) == true){
								Contact contact = (Contact)selectAllAdaper.getItem(i);
								if(modol.equals("Email")){
									list = contactManager.getContactEmails(contact.getLocalId());
								}else if(modol.equals("Sms")){
									list = contactManager.getContactPhones(contact.getLocalId());
								}
							}
							if(list != null){
								allList.addAll(list);
							}
						}
					}
				}
				// Launching an intent touches the activity, so this part is posted back to the UI
				// thread after gathering ends.
				handler.post(new Runnable(){
					public void run(){
						if(modol.equals("Email")){
							List<ResolveInfo> shareApps = getShareApps();
							if(shareApps == null || shareApps.size() == 0){
								hideWProgress();
								Toast.makeText(ContactSend.this, "你没有支持发送邮件的应用！", 0).show();
							}else{
								boolean canSend = false; // 是否够资格发邮件
								for (ResolveInfo reInfo : shareApps) {
									// The first app whose package name contains "mail" or the
									// second listed id is enough; the loop stops there.
									if(reInfo.activityInfo.packageName.contains("mail") ||  reInfo.activityInfo.packageName.contains("com.google.android.gm")) {
										canSend = true;
										break;
									}
								}
								if(canSend){
									mailShare(allList);
								} else {
									hideWProgress();
									Toast.makeText(ContactSend.this, "你没有支持发送邮件的应用！", Toast.LENGTH_SHORT).show();
								}
							}
						}else if(modol.equals("Sms")){
							smsShare(allList);
						}
					}
				});
			};
		}.start();
	}
	
	/**
	 * @描述:邮件发送
	 * @param list
	 */
	protected void mailShare(List<String> list){
		// EXTRA_EMAIL expects a String array, so the list is copied index by index; an empty list
		// shows a toast instead.
		if (null != list && list.size() > 0) {
			String[] email = new String[list.size()];
			for(int i = 0; i < list.size(); i++){
				email[i] = list.get(i);
			}
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			if ("htc".equals(android.os.Build.MANUFACTURER) || "HTC".equals(android.os.Build.MANUFACTURER)) {
				emailIntent.setType("text/plain");
			} else {
				emailIntent.setType("plain/text");
			}
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
			// Wrapped in a chooser so the user picks the sending app each time.
			startActivity(Intent.createChooser(emailIntent, "发送邮件"));
		} else {
			Toast.makeText(this, "你选择联系人邮箱不存在！", 0).show();
		}
		// Dismissed on both branches, since the caller only shows it.
		hideWProgress();
	}
	
	/**
	 * @描述:短信发送
	 * @param phone
	 */
	protected void smsShare(List<String> phone){
		if (null != phone && phone.size() > 0) {
			StringBuffer strBuf =  new StringBuffer();
			for(int i = 0; i < phone.size(); i++){
				strBuf.append(phone.get(i)+";");
			}
			// Every number gets a trailing ';', so ["123", "456"] gives "smsto:123;456;"; the
			// substring covers the whole buffer, keeping the last semicolon.
			Uri smsToUri = Uri.parse("smsto:"+strBuf.substring(0, strBuf.length()));
			final Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body","");
			startActivity(mIntent);
		} else {
			Toast.makeText(this, "你选择联系人手机号不存在！", 0).show();
		}
		hideWProgress();
	}


	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.contact_select_confirm:
			// Cleared before each gathering because the worker only appends.
			allList.clear();
			loadSelectContact();
			break;
		}
	}
	
	/**
	 * @描述:单选按钮事件监听
	 */
	RadioGroup.OnCheckedChangeListener onRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.group_contact) {// 分组
				groupSelectLayout.setVisibility(View.VISIBLE);
				allSelectLayout.setVisibility(View.GONE);
				// Groups load lazily on the first visit; after that groupList is non-null and is
				// reused.
				if(groupList == null){
					loadGroupList();
				}
				if(contacts != null){
					for(int i=0;i<contacts.size();i++){
						// Leaving the full list clears all its row checks, and unchecking the box
						// fires its listener, which clears again while isSelfClick is true.
						selectAllAdaper.checked.put(i, false);
				    }
					selectAllAdaper.notifyDataSetChanged();
					allSelectBox.setChecked(false);
				}
				
				Animation animation = new TranslateAnimation(0, one, 0, 0);
				// fillAfter keeps the indicator at the right half after the 300 ms slide, since
				// the animation alone does not move the view.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivTab.startAnimation(animation);
			} else {// 全选
				allSelectLayout.setVisibility(View.VISIBLE);
				groupSelectLayout.setVisibility(View.GONE);
				if(groupList != null){
					for(int i=0;i<groupList.size();i++){
						// Returning to the full list clears the group checks; the select-all box
						// is left as it is.
						selectGroupAdaper.checked.put(i, false);
				    }
					selectGroupAdaper.notifyDataSetChanged();
				}
				Animation animation = new TranslateAnimation(one, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivTab.startAnimation(animation);
			}
		}
	};
	
	/**
	 * @描述:全选框监听
	 */
	CompoundButton.OnCheckedChangeListener oncheckBoxCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Before the contacts load finishes, contacts is null and the box changes nothing.
			if(contacts != null){
				if(isChecked == true){
					isSelfClick = true;
					for(int i=0;i<contacts.size();i++){
						selectAllAdaper.checked.put(i, true);
				    }
				}else{
					// When a row click set the flag false, only that row was unchecked, so the
					// rest stay checked.
					if(isSelfClick == true){
						for(int i=0;i<contacts.size();i++){
							selectAllAdaper.checked.put(i, false);
					    }
					}
				}
				selectAllAdaper.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * @描述:所有联系人监听事件
	 */
	AdapterView.OnItemClickListener allSelectOnItemClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
			// Reads the row's current box through the "checkBox" tag and flips the map entry; the
			// box itself redraws from the map after notifyDataSetChanged.
			final CheckBox checkbox = (CheckBox) view.findViewWithTag("checkBox");
			if (checkbox.isChecked() == true) {
				selectAllAdaper.checked.put(position, false);
				// Unchecking one row while select-all is on turns the box off without clearing the
				// other rows.
				if(allSelectBox.isChecked() == true){
					isSelfClick = false;
					allSelectBox.setChecked(false);
				}
			} else {
				selectAllAdaper.checked.put(position, true);
			}
			selectAllAdaper.notifyDataSetChanged();
		}
	};
	
	/**
	 * @描述:分组监听事件
	 */
	AdapterView.OnItemClickListener groupSelectOnItemClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
			// Same toggle as the full list, but there is no select-all box to keep in step.
			final CheckBox checkbox = (CheckBox) view.findViewWithTag("checkBox");
			if (checkbox.isChecked() == true) {
				selectGroupAdaper.checked.put(position, false);
			} else {
				selectGroupAdaper.checked.put(position, true);
			}
			selectGroupAdaper.notifyDataSetChanged();
		}
	};
	
	/**
	 * @描述:显示进度条
	 * @param s
	 */
	private void showWProgress(String s) {
		if (progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(s);
		// Not cancelable, so the back key cannot dismiss it while the worker gathers recipients.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * @描述:影藏进度条
	 */
	private void hideWProgress() {
		if (progressDialog != null || progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/*获取可以分享的应用*/
	public List<ResolveInfo> getShareApps(){
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
			// Lists activities that accept a plain-text ACTION_SEND in the default category,
			// printing each package name to standard output; the list may be empty.
			Intent intent = new Intent(Intent.ACTION_SEND, null); 
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			PackageManager pManager = getPackageManager();
			mApps = pManager.queryIntentActivities(intent, 0);
			for ( ResolveInfo apInfo : mApps) {
				System.out.println("+==="+apInfo.activityInfo.packageName);
			
			}
			return mApps;
	}
}
