/*
 * Shows a feedback form, checks it and sends it to the server on a background thread. onCreate
 * sets up the title bar and fills in email and phone from the logged-in account. It also attaches
 * the submit handler, which checks the content, then the optional phone, then the optional email,
 * then the network, before calling doCommitFeedback. That method shows a progress dialog and calls
 * the API off the UI thread. It then posts back through mHandler, where getResultState reads the
 * JSON "status". A status of "1" closes the screen; any other result, including a parse failure,
 * keeps the form open with an error toast.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.util.FunctionUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 */
public class MainMenuFeedbackActivity extends BaseActivity {

	/**
	 * Read only by the title tap handler, to get the union token.
	 */
	MicrolifeApplication app = MicrolifeApplication.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_feedback_layout);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("用户反馈");

		db_Data = new DB_Data(this);
		tips = (TextView) findViewById(R.id.tips);

		String tipsStr = "如果您需了解反馈结果，请留下邮箱或手机号。";
		tipsStr += "紧急问题可拨打：4000000000或114转8获得及时帮助。";
		tips.setText(tipsStr);

		etEmail = (EditText) findViewById(R.id.et_email);
		etPhone = (EditText) findViewById(R.id.et_phone);

		// Prefill happens only for a logged-in user, and blank stored values are skipped, so an
		// empty field keeps its hint.
		if (new DB_User(this).isLogin()) {
			new DB_User(this).isLogin();
			String emali = new DB_User(this).getAccounterEmail();
			if (!TextUtils.isEmpty(emali)) {
				etEmail.setText("" + emali);
			}
			// 获得手机号码
			String phone = new DB_User(this).getAccounterPhone();
			if (!TextUtils.isEmpty(phone)) {
				etPhone.setText("" + phone);
			}
		}

		et = (EditText) findViewById(R.id.main_menu_feedback_et_content);
		findViewById(R.id.main_menu_feedback_btn_commit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Content is trimmed before the check, so an entry of only whitespace
						// counts as empty and stops the submit.
						String content = et.getText().toString().trim();
						if (TextUtils.isEmpty(content)) {
							Toast.makeText(MainMenuFeedbackActivity.this,
									"请输入您的宝贵意见哦", Toast.LENGTH_SHORT).show();
							return;
						}

						// Phone and email are optional: each is checked only when it is non-empty
						// after trimming, so leaving both blank passes.
						String phone = etPhone.getText().toString().trim();
						if (!TextUtils.isEmpty(phone)
								&& !FunctionUtil.isMobileNumber(phone)) {
							Toast.makeText(MainMenuFeedbackActivity.this,
									"手机号码错误", Toast.LENGTH_SHORT).show();
							return;
						}
						String email = etEmail.getText().toString().trim();
						if (!TextUtils.isEmpty(email) && !PersonController.checkEmail(email)) {
							Toast.makeText(MainMenuFeedbackActivity.this,
									"邮箱输入错误", Toast.LENGTH_SHORT).show();
							return;
						}

						// The network is checked last, so input errors are reported even when the
						// device is offline.
						if (!FunctionUtil.isNetworkConnected()) {
							Toast.makeText(MainMenuFeedbackActivity.this,
									"您没有联网,请联网再进行反馈哦", Toast.LENGTH_SHORT).show();
							return;
						}

						doCommitFeedback(content,
								"" + etPhone.getText().toString(), ""
										+ etEmail.getText().toString());
					}
				});

		titleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// count starts at 0 and is never reset. From the 21st tap on the title onward,
				// each tap puts the application's union token into the content field's hint, if a
				// token is available.
				if (++MainMenuFeedbackActivity.this.count > 20) {
					String values = app.getUnionToken();
					if (values != null) {
						EditText et = (EditText) findViewById(R.id.main_menu_feedback_et_content);
						et.setHint("token == " + values);
					}
				}
			}
		});
	}

	private TextView backTV;
	private TextView titleTV;

	DB_Data db_Data;
	private TextView tips;
	private EditText etEmail;

	private EditText etPhone;

	/**
	 * Returns whether the whole string matches: a 1, then one digit from the listed set, then nine
	 * more digits. For example, 13812345678 matches.
	 */
	public boolean isMobile(final String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("^[1][3,4,5,8,7][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	private EditText et = null;

	private int count = 0;

	/**
	 * 提交用户反馈信息
	 */
	protected void doCommitFeedback(final String content, final String mobile,
			final String email) {
		// Every branch of the posted result handler hides this dialog, including the JSON failure
		// path.
		this.showProgressDialog("正在提交");
		new Thread() {

			@Override
			public void run() {
				// api is created on the worker thread the first time it is needed and reused by
				// later submissions.
				if (api == null) {
					api = new MicrolifeAPIV1();
				}
				final String ret = api.doFeedback(MainMenuFeedbackActivity.this,
						content, mobile, email);
				// The response is posted to mHandler, so the toasts, the dialog and finish run on
				// the thread that created that handler.
				mHandler.post(new Runnable() {
					public void run() {
						try {
							String status = getResultState(ret);
							// Only the exact string "1" counts as success. A null status, from a
							// null response or a missing field, gets the failure toast.
							if (!TextUtils.isEmpty(status)
									&& "1".equals(status)) {
								hideProgressDialog();
								Toast.makeText(MainMenuFeedbackActivity.this,
										"反馈成功,感谢您提交宝贵意见",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								hideProgressDialog();
								Toast.makeText(
										MainMenuFeedbackActivity.this,
										"提交失败，检测网络再试一次哦！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							hideProgressDialog();
							Toast.makeText(
									MainMenuFeedbackActivity.this,
									"提交失败，检测网络再试一次哦！",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 获取反馈提交结果状态
	 */
	private String getResultState(final String content) throws JSONException {
		// Returns null when the response is null or has no non-null "status", and throws
		// JSONException if the text is not a JSON object; {"status":"1"} yields "1".
		String status = null;
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null && !jsonRoot.isNull("status")) {
				status = jsonRoot.getString("status");
			}
		}
		return status;
	}

	private MicrolifeAPIV1 api = null;

	@SuppressWarnings("unused")
	private String mobile = null;

	/**
	 * Built during field setup, so it is bound to the looper of the thread that constructs the
	 * activity.
	 */
	private Handler mHandler = new Handler();
}
