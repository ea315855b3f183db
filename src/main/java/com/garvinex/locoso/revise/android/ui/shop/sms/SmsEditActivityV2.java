/*
 * Screen for viewing and editing hang-up SMS texts keyed by a type and a phone number. onCreate
 * starts querySmsContent; a SmsModelNew result in shopCallBack becomes mModel and is drawn by
 * SmsEditView. btn_update toggles between view mode and edit mode via onChange, the type and tel
 * pickers change the selection through showFilterDialog, and onConfirm submits the three fields
 * with editSmsContent. A String result from the controller returns the screen to view mode.
 * isChange, typeIndex and telIndex are shared by the listener, the dialogs and
 * SmsEditView.showData.
 */
package com.garvinex.locoso.revise.android.ui.shop.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.model.SmsModelNew;

import java.util.List;

/**
 * 挂机短信设置v2
 * 
 * 
 */
public class SmsEditActivityV2 extends BaseActivity {
	/**
	 * True while in edit mode; passed to showData to choose which stored text fills the input.
	 */
	private boolean isChange = false;
	/**
	 * Positions last picked in the type and tel dialogs, used to preselect them next time; both
	 * start at 0, matching SmsEditView.setData, which shows the first type and the first tel.
	 */
	private int typeIndex = 0;
	private int telIndex = 0;
	private View view;
	private SmsEditView editView;
	private ShopController shopController;
	private SmsModelNew mModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
		getWindow().setSoftInputMode(flag);

		view = LayoutInflater.from(this).inflate(R.layout.activity_shop_sms_edit_v2, null);
		setContentView(view);

		editView = new SmsEditView(this, view);
		editView.setClickListener(listener);

		showProgressDialog("正在获取数据……");
		setProgressDialogCancelable(true);
		shopController = new ShopController(shopCallBack);
		shopController.querySmsContent();
	}

	ShopCallBack shopCallBack = new ShopCallBack() {

		@Override
		public void onSucceed(Object obj) {
			hideProgressDialog();
			if (obj instanceof SmsModelNew) {
				SmsModelNew sys = (SmsModelNew) obj;
				mModel = sys;
				editView.setData(sys);
			} else if (obj instanceof String) {
				showMyToastShort(obj + "");
				editView.btn_update.setText("修改");
				editView.change_view.setVisibility(View.GONE);
				editView.btn_ok.setVisibility(View.VISIBLE);
				editView.et_sms_input.setEnabled(false);
				editView.et_sms_input.setTag(editView.et_sms_input.getText().toString());
				isChange = false;
				editView.setInputMethod(isChange);
				editView.setImage("1");
			}

		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			if (!TextUtils.isEmpty(result)) {
				showMyToastShort(result);
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_cancel:
				onChange(2);
				break;
			case R.id.btn_ok:
				onChange(1);
				break;
			case R.id.btn_update:
				String text = editView.btn_update.getText().toString();
				// The button's own label carries the mode: "保存" means edit mode is on, so a press
				// submits; any other label switches edit mode on.
				if ("保存".equals(text)) {
					onConfirm();
				} else {
					// 设置更改
					onChange(1);
				}
				break;
			case R.id.tv_type:
			case R.id.iv_type_more:
				// 短信类型条件筛选
				String[] typeArrs = null;
				// A null model means the initial query has not succeeded; a non-null model with an
				// empty type list opens nothing.
				if (mModel != null) {
					List<String> typeList = mModel.getTypeList();
					if (typeList != null && typeList.size() > 0) {
						typeArrs = new String[typeList.size()];
						for (int i = 0; i < typeList.size(); i++) {
							typeArrs[i] = typeList.get(i);
						}
						if (typeArrs != null && typeArrs.length > 0) {
							showFilterDialog(typeArrs, typeIndex, "选择类型", "type");
						}
					}
				} else {
					android.widget.Toast.makeText(SmsEditActivityV2.this, "请设置您的网络", android.widget.Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.iv_tel_more:
				// 短信电话条件筛选
				String[] telArrs = null;
				if (mModel != null) {
					List<String> telList = mModel.getTelList();
					if (telList != null && telList.size() > 0) {
						telArrs = new String[telList.size()];
						for (int i = 0; i < telList.size(); i++) {
							telArrs[i] = telList.get(i);
						}
						if (telArrs != null && telArrs.length > 0) {
							showFilterDialog(telArrs, telIndex, "选择电话", "tel");
						}
					} else {
						// An empty tel list prompts the user to type a number into tv_tel instead.
						showMyToastShort("请输入号码");
					}
				} else {
					android.widget.Toast.makeText(SmsEditActivityV2.this, "请设置您的网络", android.widget.Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.btn_confirm:
				onConfirm();
				break;
			}
		}
	};

	/**
	 * 1 enters edit mode and any other value leaves it; both redraw the input through showData, so
	 * cancel resets the text to the stored content for the current type and tel, or to "" if none
	 * match.
	 */
	private void onChange(int change) {
		if (1 == change) {
			editView.btn_update.setText("保存");
			editView.btn_ok.setVisibility(View.GONE);
			editView.change_view.setVisibility(View.VISIBLE);
			editView.et_sms_input.setEnabled(true);
			isChange = true;
			editView.setInputMethod(isChange);
			editView.showData(mModel, isChange);

		} else {
			editView.btn_update.setText("修改");
			editView.btn_ok.setVisibility(View.VISIBLE);
			editView.change_view.setVisibility(View.GONE);
			editView.et_sms_input.setEnabled(false);
			isChange = false;
			editView.setInputMethod(isChange);
			editView.showData(mModel, isChange);

		}

	}

	/**
	 * Checks type, then tel, then content, stopping at the first empty one with a toast; the reply
	 * arrives in shopCallBack.
	 */
	private void onConfirm() {
		// 短信类型
		String type = editView.tv_type.getText().toString();
		if (TextUtils.isEmpty(type)) {
			showMyToastShort("请选择类型");
			return;
		}
		// 电话
		String tel = editView.tv_tel.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			showMyToastShort("请选择或输入号码");
			return;
		}

		// 短信内容
		String content = editView.et_sms_input.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showMyToastShort("请输入短信内容");
			return;
		}
		showProgressDialog("正在提交修改内容");
		setProgressDialogCancelable(true);
		// 提交修改
		shopController.editSmsContent(type, tel, content);
	}

	/**
	 * 展示筛选条件列表框
	 * 
	 * @param arrys
	 * @param selIndex
	 * @param title
	 * @param mode
	 */
	private void showFilterDialog(final String[] arrys, int selIndex, String title, final String mode) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setSingleChoiceItems(arrys, selIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if ("tel".equals(mode)) {
					// Picking a different entry drops the tag cached after a save, so showData
					// loads the stored text for the new pair rather than the earlier input.
					if (which != telIndex) editView.et_sms_input.setTag(null);
					telIndex = which;
					String tel = arrys[which];
					editView.tv_tel.setText(tel);
					editView.showData(mModel, isChange);
				} else if ("type".equals(mode)) {
					if (which != typeIndex) editView.et_sms_input.setTag(null);
					typeIndex = which;
					String type = arrys[which];
					editView.tv_type.setText(type);
					editView.showData(mModel, isChange);
				}
				// Picking an entry applies it at once; the dialog has only a cancel button.
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.create().show();
	}
}
