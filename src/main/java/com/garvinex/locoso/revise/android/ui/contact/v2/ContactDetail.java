/*
 * Shows one contact, looked up by the local id passed in the launch extras: its photo, its name,
 * one row per phone number and its group titles joined into a line. onCreate runs initView,
 * getData and initData in that order, because initData needs both the views and localId. The SMS
 * and call buttons use phoneOne directly when there is exactly one number. Otherwise they open a
 * chooser built from phoneItems. The edit button drops down a popup that either opens the system
 * contact editor or deletes the contact after a confirmation dialog.
 */
package com.garvinex.locoso.revise.android.ui.contact.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;
import com.garvinex.locoso.revise.android.ui.contact.model.Group;
import com.garvinex.locoso.revise.android.ui.contact.model.KeyValuePair;

import java.util.List;

public class ContactDetail extends BaseActivity implements View.OnClickListener{
	private LinearLayout ivBack;// 返回
	private TextView contactEdit;// 联系人详情-编辑按钮
	private ImageView contactIcon;// 联系人头像

	private String qqAccount;
	private String weiboAccount;
	private String renrenAccount;

	private TextView contactName;// 联系人名字
	private TextView contactGroup;// 联系人所在分组
	private Button contactSendSms;// 发送短信
	private Button contactCallPhone;// 拨打电话
	private LinearLayout addMoreNum;// 添加更多号码
	/**
	 * Replaced by the "localId" extra in getData. It is used for every ContactManager lookup and
	 * for the edit URI.
	 */
	private String localId = "";// 联系人本地ID
	/**
	 * Filled only when the contact has two or more numbers, in the same order as the rows. The
	 * chooser dialogs index it with the selected position.
	 */
	private String[] phoneItems;
	/**
	 * Set from phones.size() in initData. It stays 0 when the contact has no phone list.
	 */
	private int phonenum;// 号码个数
	/**
	 * Set only when the contact has exactly one number. The SMS and call buttons use it without
	 * showing a chooser.
	 */
	private String phoneOne;

	private PopupWindow popupWindow = null;// 弹出窗口
	private View popView;
	private TextView doeEidt;// 编辑联系人
	private TextView doDelete;

	private Handler handler = new Handler();
	private ContactManager cm;

	// 获取联系人电话号码dialog区别调用电话和发送短信 1=发送短信 2=拨打电话
	private int mode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_layout);
		initView();
		getData();
		initData();
	}

	/**
	 * Inflates the edit popup content here so that getPopView can wrap it once. The two popup text
	 * views share this activity's onClick with the screen buttons.
	 */
	private void initView() {
		// 联系人详情布局
		ivBack = (LinearLayout) findViewById(R.id.iv_back);
		contactEdit = (TextView) findViewById(R.id.contact_edit);
		contactIcon = (ImageView) findViewById(R.id.contact_icon);
		contactName = (TextView) findViewById(R.id.detail_name);
		contactGroup = (TextView) findViewById(R.id.detail_group);
		contactSendSms = (Button) findViewById(R.id.detail_send_sms);
		contactCallPhone = (Button) findViewById(R.id.detail_call_phone);

		addMoreNum = (LinearLayout) findViewById(R.id.add_more_num);

		ivBack.setOnClickListener(this);
		contactEdit.setOnClickListener(this);
		contactSendSms.setOnClickListener(this);
		contactCallPhone.setOnClickListener(this);

		popView = LayoutInflater.from(this).inflate(
				R.layout.contact_edit_select_popup, null);
		doeEidt = (TextView) popView.findViewById(R.id.edit_select_edi_txt);
		doDelete = (TextView) popView.findViewById(R.id.edit_select_del_txt);
		doeEidt.setOnClickListener(this);
		doDelete.setOnClickListener(this);
		getPopView();
	}

	/**
	 * Reads the extras that started this screen. getExtras() returns null when the intent carries
	 * no extras at all.
	 */
	private void getData() {
		Bundle data = getIntent().getExtras();
		localId = data.getString("localId");
		weiboAccount = data.getString("weibo");
		qqAccount = data.getString("qq");
		renrenAccount = data.getString("renren");
	}

	/**
	 * cm is created here and used again later by the delete confirmation, so this must run before
	 * any popup action.
	 */
	private void initData() {
		cm = new ContactManager(this);
		Contact contact = cm.getContactByLocalId(localId);
		// 设置头像
		Bitmap photo = cm.getContactPhoto(localId);
		// When no photo is stored, the image from the layout stays as it is.
		if (photo != null)
			contactIcon.setImageBitmap(photo);

		// 设置名字
		String name = contact.getDisplayName();
		if (!TextUtils.isEmpty(name)) {
			contactName.setText(name);
		} else {
			contactName.setText("");
		}
		// 设置号码
		List<KeyValuePair<String, String>> phones = contact.getPhones();
		if (phones != null) {
			phonenum = phones.size();
			if (phonenum != 0) {
				// The one-number and many-number branches build identical rows. They differ only
				// in whether the value is kept in phoneOne or stored into phoneItems.
				if (phonenum == 1) {
					// 只有一个号码，把获取到的单个存储
					View one = LayoutInflater.from(ContactDetail.this).inflate(
							R.layout.contact_detail_phone_item, null);
					KeyValuePair<String, String> phoneInfoPair = phones
							.get(0);
					phoneOne = phoneInfoPair.getValue();
					// The number is also kept as the row view's tag.
					one.setTag(phoneOne);
					TextView data = (TextView) one.findViewById(R.id.pre_tv_name);
					// The pair's key is shown as the row's label, followed by a full-width colon,
					// with the number in a second text view.
					data.setText(phoneInfoPair.getKey() + "：");
					TextView hao = (TextView) one.findViewById(R.id.las_tv_num);
					hao.setText(phoneOne);
					addMoreNum.addView(one);
				} else {
					// 多个号码存放在phoneitems里
					phoneItems = new String[phonenum];
					for (int x = 0; x < phonenum; x++) {
						// 多个号码
						View more = LayoutInflater.from(ContactDetail.this)
								.inflate(R.layout.contact_detail_phone_item,
										null);
						KeyValuePair<String, String> phoneInfoPair = phones
								.get(x);
						String phoneMore = phoneInfoPair.getValue();
						phoneItems[x] = phoneMore;
						more.setTag(phoneMore);
						TextView data = (TextView) more.findViewById(R.id.pre_tv_name);
						data.setText(phoneInfoPair.getKey() + "：");
						TextView hao = (TextView) more
								.findViewById(R.id.las_tv_num);
						hao.setText(phoneMore);
						addMoreNum.addView(more);
					}
				}
			}
		}
		// 分组
		List<Group> groups = cm.getGroupsOfContact(localId);
		// With no groups the group text view keeps its layout text.
		if (groups != null && groups.size() > 0) {
			StringBuffer groupsText = new StringBuffer();
			Group oneGroup = new Group();
			for (int i = 0; i < groups.size(); i++) {
				groupsText.append(groups.get(i).getGroupTitle());
				// A separator is added after every title except the last. For example, titles
				// "Family" and "Work" become "Family, Work".
				if (groups.size() != (i + 1)) {
					groupsText.append(", ");
				}
			}
			contactGroup.setText(groupsText.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The ids cover both this screen's buttons and the two text views
		// inside the edit popup.
		switch (v.getId()) {
		case R.id.iv_back:
			// 返回
			finish();
			break;
		case R.id.contact_edit:
			// 编辑
			popupWindow.showAsDropDown(contactEdit);
			break;
		case R.id.detail_send_sms:
			// 发送短信
			if (phonenum == 1) {
				sendSms(phoneOne);
			} else {
				mode = 1;
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("请选择号码");
				dialog.setNegativeButton("取消", null);
				// which is the tapped row's index, so it selects the matching entry of phoneItems.
				dialog.setItems(phoneItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendSms(phoneItems[which]);
							}
						});
				dialog.create().show();
			}
			break;
		case R.id.detail_call_phone:
			// 拨打电话
			if (phonenum == 1) {
				callPhone(phoneOne);
			} else {
				mode = 2;
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("请选择号码");
				dialog.setNegativeButton("取消", null);
				dialog.setItems(phoneItems,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callPhone(phoneItems[which]);
							}
						});
				dialog.create().show();
			}
			break;
		case R.id.edit_select_edi_txt:
			// 编辑
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			Intent intent = new Intent(Intent.ACTION_EDIT,
					Uri.parse("content://com.android.contacts/contacts/"
							+ localId));
			startActivity(intent);
			// Closing this screen means that returning from the editor skips it instead of showing
			// the data loaded before the edit.
			finish();
			break;
		case R.id.edit_select_del_txt:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// 删除
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setMessage("确定删除联系人？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After deleting, the activity closes, because the contact it shows no longer
					// exists.
					cm.deleteContact(localId);
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.create().show();
			break;
		}
	}

	/**
	 * PopupWindow
	 */
	protected void getPopView() {
		// 创建一个PopuWidow对象
		if (popupWindow == null) {
			// The null check creates the popup only once per activity. A background drawable is
			// set because PopupWindow relies on one to react to outside touches and the back key.
			popupWindow = new PopupWindow(popView, RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT, false);
			// 设置背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置允许在外点击消失
			popupWindow.setOutsideTouchable(true);
			// 设置允许获得焦点
			popupWindow.setFocusable(true);
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param mobile
	 */
	private void sendSms(String mobile) {
		// Resets the chooser mode. An empty or null number is ignored without any message.
		mode = 0;
		if (!TextUtils.isEmpty(mobile)) {
			// The smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number.
			Uri uri = Uri.parse("smsto:" + mobile);
			Intent intents = new Intent();
			intents.setAction(Intent.ACTION_SENDTO);
			intents.setType("vnd.android-dir/mms-sms");
			intents.setData(uri);
			startActivity(intents);
		}
	}

	/**
	 * 打电话
	 * 
	 * @param mobile
	 */
	private void callPhone(String mobile) {
		// Behaves like sendSms, but places the call directly with ACTION_CALL, which requires the
		// call-phone permission.
		mode = 0;
		if (!TextUtils.isEmpty(mobile)) {
			Uri uri = Uri.parse("tel:" + mobile);
			Intent intentp = new Intent();
			intentp.setAction(Intent.ACTION_CALL);
			intentp.setData(uri);
			startActivity(intentp);
		}
	}
}
