/*
 * Lets the user edit a single SMS text tied to the stored accounter session. On create, and on
 * each new intent, the session id is read from DB_User and ShopController.getRecentSms is started
 * under a progress dialog. The reply comes back as a Message to mCallback, which hides the dialog,
 * stores the Sms in DataModel and fills the EditText through ViewHolder. The OK button sends the
 * edited text through doEdit to modifySmsContent, and that outcome also arrives in mCallback.
 * ViewHolder must exist before setOnClickListener and setContentView, since it owns the inflated
 * layout.
 */
package com.garvinex.locoso.revise.android.ui.shop.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.model.Sms;
import com.garvinex.locoso.revise.android.util.LogUtil;

/**
 * 修改短信
 * 
 */
public class SmsEditActivity extends BaseActivity {
	private static final String TAG = "SmsEditActivity";
	private ViewHolder mView;
	private DataModel mModel;

	private ShopController mController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);

		setContentView(mView.getView());
		mModel = new DataModel();
		// The controller reports back through mCallback, so that field must already be set; it is
		// initialized with the instance, before onCreate runs.
		mController = new ShopController(mCallback);

		Intent intent = getIntent();

		handleNewIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * With no session id nothing is requested and only a toast is shown; otherwise the dialog
	 * stays up until mCallback receives a reply.
	 */
	private void handleNewIntent(Intent intent) {
		String sessionid = new DB_User(this).getAccounterSessionId();
		if (TextUtils.isEmpty(sessionid)) {
			Toast("找不到短信");
		} else {
			mView.setDialogMessage("正在获取短信内容,请稍候...");
			mView.showProgressDialog(true);
			mController.getRecentSms(sessionid);
		}
	}

	/**
	 * The dialog is raised first and taken down again if the session id or text is empty, so no
	 * request is sent in that case.
	 */
	protected void doEdit(String smscontent) {
		mView.setDialogMessage("正在提交修改,请稍候...");
		mView.showProgressDialog(true);

		String sessionid = new DB_User(this).getAccounterSessionId();
		if (TextUtils.isEmpty(sessionid) || TextUtils.isEmpty(smscontent)) {
			mView.showProgressDialog(false);
			return;
		}

		mController.modifySmsContent(sessionid, smscontent);
	}

	private void Toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	Handler.Callback mCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply hides the dialog, whatever its code, so the load wait and the save wait
			// share one dialog.
			LogUtil.e(TAG, "msg.what: " + msg.what);
			mView.showProgressDialog(false);
			switch (msg.what) {
			// 获取短信内容
			case 300:
			case 301:
			case 302:
				Toast("获取短信失败");
				break;
			case 303:
				mModel.cm = (Sms) msg.obj;
				mView.setData(mModel.cm);
				break;
			// 修改短信内容
			case 400:
			case 401:
			case 402:
				Toast("修改短信失败");
				break;
			case 403:
				Toast("修改短信成功");
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	};

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				goBack();
				break;
			case R.id.btn_cancel:
				// 取消
				goBack();
				break;
			case R.id.btn_ok:
				// 提交
				String sms_content = mView.et_sms_content.getText().toString();
				if (TextUtils.isEmpty(sms_content)) {
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(SmsEditActivity.this, "请输入短信内容!", 0).show();
					break;
				}
				doEdit(sms_content);
				break;
			}
		}
	};

	/**
	 * Holds the last loaded Sms; saveSms and getSms keep strings in the private "shop_sms"
	 * preferences file, and getSms returns "" for a missing key.
	 */
	static class DataModel {
		private static final String PREFS_NAME = "shop_sms";

		Sms cm;

		public DataModel() {
		}

		public void saveSms(Context context, String prefs_value, String sms) {
			SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(prefs_value, sms);
			editor.commit();
		}

		public String getSms(Context context, String prefs_value) {
			SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 0);
			String content = sp.getString(prefs_value, "");
			return content;
		}
	}

	static class ViewHolder {
		EditText et_sms_content;
		Button btn_ok;
		Button btn_cancel;
		ProgressDialog progressDialog;
		private View view;
		private View iv_back;

		public ViewHolder(Context context) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_shop_sms_edit, null);
			init(context);
		}

		private void init(Context context) {
			et_sms_content = (EditText) view.findViewById(R.id.et_sms_content);
			progressDialog = new ProgressDialog(context);

			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			iv_back = view.findViewById(R.id.iv_back);
		}

		public void setDialogMessage(String message) {
			progressDialog.setMessage(message);
		}

		public void showProgressDialog(boolean isShow) {
			if (isShow) {
				progressDialog.show();
			} else {
				// hide keeps the dialog object, so it can be shown again later with a new message.
				progressDialog.hide();
			}
		}

		public void setOnClickListener(View.OnClickListener listener) {
			btn_ok.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);
			iv_back.setOnClickListener(listener);
		}

		public void setData(Sms sm) {
			LogUtil.d(TAG, "setData()");
			// A null Sms leaves the field unchanged; a null content clears it.
			if (sm != null) {
				String s;
				if (sm.getContent() == null) {
					s = "";
				} else {
					s = sm.getContent();
				}
				LogUtil.d(TAG, "content:" + s);
				et_sms_content.setText(s);
			}
		}

		public View getView() {
			return view;
		}
	}

}
