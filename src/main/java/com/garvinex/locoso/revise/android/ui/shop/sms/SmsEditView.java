/*
 * Wraps the views of the v2 SMS edit layout and decides which stored SmsNew fills the input.
 * setData picks the first type and tel of a SmsModelNew and calls showData. showData filters the
 * model's SMS list by the type and tel currently shown and writes one entry's content and status
 * icon. The owning activity changes the public fields directly and calls showData again whenever
 * the mode or selection changes; in edit mode the input's tag, set by that activity, overrides
 * stored text.
 */
package com.garvinex.locoso.revise.android.ui.shop.sms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.model.SmsModelNew;
import com.garvinex.locoso.revise.android.ui.shop.model.SmsNew;

import java.util.ArrayList;
import java.util.List;

public class SmsEditView {
	private Context context;
	private View rootView;
	private LinearLayout iv_back;
	public TextView tv_type;
	private ImageView iv_type_more;
	public TextView tv_tel;
	private ImageView iv_tel_more;
	public EditText et_sms_input;
	private ImageView iv_status;
	public Button btn_ok;
	public TextView btn_update;
	public LinearLayout change_view;
	private Button btn_confirm;
	private Button btn_cancel;

	public SmsEditView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		init();
	}

	private void init() {
		iv_back = (LinearLayout) rootView.findViewById(R.id.iv_back);
		tv_type = (TextView) rootView.findViewById(R.id.tv_type);
		iv_type_more = (ImageView) rootView.findViewById(R.id.iv_type_more);
		tv_tel = (EditText) rootView.findViewById(R.id.tv_tel);
		iv_tel_more = (ImageView) rootView.findViewById(R.id.iv_tel_more);
		et_sms_input = (EditText) rootView.findViewById(R.id.et_sms_input);
		iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
		btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
		btn_update = (TextView) rootView.findViewById(R.id.btn_update);
		btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
		change_view = (LinearLayout) rootView.findViewById(R.id.change_view);
		// Starts with the keyboard hidden, matching view mode.
		setInputMethod(false);
	}

	public void setClickListener(View.OnClickListener listener) {
		iv_back.setOnClickListener(listener);
		tv_type.setOnClickListener(listener);
		iv_type_more.setOnClickListener(listener);
		iv_tel_more.setOnClickListener(listener);
		btn_ok.setOnClickListener(listener);
		btn_update.setOnClickListener(listener);
		btn_confirm.setOnClickListener(listener);
		btn_cancel.setOnClickListener(listener);
	}

	/**
	 * 暂时默认显示第一条消息
	 * 
	 * @param sys
	 */
	public void setData(SmsModelNew sys) {
		if (sys != null) {
			List<SmsNew> smsList = sys.getSmsList();
			// The toast only warns; an empty list still fills type and tel, then leaves the input
			// unchanged, because showData skips empty lists.
			if (smsList != null && smsList.size() == 0) {
				android.widget.Toast.makeText(context, "你未设置任何挂机短信", android.widget.Toast.LENGTH_SHORT).show();
			}
			// 类型
			List<String> typeList = sys.getTypeList();
			String type = "";
			if (typeList != null && typeList.size() > 0) {
				type = typeList.get(0);
			}
			tv_type.setText(type + "");

			// 电话
			List<String> telList = sys.getTelList();
			String tel = "";
			if (telList != null && telList.size() > 0) {
				tel = telList.get(0);
			}
			tv_tel.setText(tel);

			showData(sys, false);
		}

	}

	/**
	 * An entry matches only when type and tel are non-empty and equal the entry's; entries with
	 * status "2" move to the front of the matches. Example: A (status "1") then B (status "2")
	 * give [B, A]. View mode shows B with the status_yes image, while edit mode with no tag shows
	 * A, because exactly two matches make it take index 1. With one or three matches edit mode
	 * takes index 0. A null or empty SMS list changes nothing.
	 */
	public void showData(SmsModelNew sys, boolean isChange) {
		if (sys != null) {
			String type = tv_type.getText().toString();
			String tel = tv_tel.getText().toString();
			List<SmsNew> smsList = sys.getSmsList();
			if (smsList != null && smsList.size() > 0) {
				List<SmsNew> tempList = new ArrayList<SmsNew>();

				for (int i = 0; i < smsList.size(); i++) {
					SmsNew sms = smsList.get(i);
					if (sms != null) {
						String the_type = sms.getType();
						String the_tel = sms.getTel();
						if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(tel) && type.equals(the_type)
								&& tel.equals(the_tel)) {
							String isStatus = sms.getStatus();
							if ("2".equals(isStatus)) {
								tempList.add(0, sms);
							} else {
								tempList.add(sms);
							}
						}
					}
				}

				if (isChange) {
					String tag = (String) et_sms_input.getTag();
					if (!TextUtils.isEmpty(tag)) {
						et_sms_input.setText(tag);
					} else {
						if (tempList != null && tempList.size() > 0) {

							if (tempList.size() == 2) {
								String tempContent = tempList.get(1).getContent();
								tempList.get(1).getStatus();
								et_sms_input.setText(tempContent);
							} else {
								String tempContent = tempList.get(0).getContent();
								tempList.get(0).getStatus();
								et_sms_input.setText(tempContent);
							}
						}
					}
					// Edit mode always hides the status icon, since "0" matches no case in
					// setImage.
					setImage("0");

				} else {
					if (tempList != null && tempList.size() > 0) {

						String tempContent = tempList.get(0).getContent();
						String tempStatus = tempList.get(0).getStatus();
						if (!TextUtils.isEmpty(tempContent)) {
							et_sms_input.setText(tempContent);
						} else {
							et_sms_input.setText("");
						}

						setImage(tempStatus);
					} else {
						et_sms_input.setText("");
						// No match clears the input and hides the icon.
						setImage("null");
					}
				}

			}
		}
	}

	/**
	 * "1", "2" and "3" choose the status_no, status_yes and status_fail images; any other value,
	 * including null, hides the icon while keeping its space in the layout.
	 */
	public void setImage(String keyword) {
		iv_status.setVisibility(View.VISIBLE);
		if ("1".equals(keyword)) {
			iv_status.setImageResource(R.drawable.status_no);
		} else if ("2".equals(keyword)) {
			iv_status.setImageResource(R.drawable.status_yes);
		} else if ("3".equals(keyword)) {
			iv_status.setImageResource(R.drawable.status_fail);
		} else {
			iv_status.setVisibility(View.INVISIBLE);
		}

	}

	public void setInputMethod(boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// Flag 0 asks for no special show or hide behavior.
			imm.showSoftInput(et_sms_input, 0);
		} else {
			imm.hideSoftInputFromWindow(et_sms_input.getWindowToken(), 0);
		}
	}

}
