/*
 * Lets a logged-in user change the account password and then forces a fresh login. onCreate reads
 * the stored login id and builds the screen through ViewHolder, whose buttons all go to
 * mClickListener. The submit button calls upDate, which checks the three fields before
 * upDatePassword sends them on a worker thread. Results return to the UI through mHandler:
 * ViewHolder.showToastMessage posts a runnable that closes the progress dialog and shows a toast.
 * On success the saved password is blanked, and reLogin marks the user logged out and opens
 * PersonBangding.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.LogUtil;

import org.json.JSONObject;

public class PersonUpdatePassword extends BaseActivity {
	private ViewHolder mView;
	private MicrolifeApplication microlifeApplication;
	private MicrolifeAPIV1 microlifeAPI;
	String casId;
	/**
	 * Created along with the activity, so its posts run on the activity's main thread; the worker
	 * thread in upDatePassword makes every UI update through it.
	 */
	private Handler mHandler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		microlifeApplication = (MicrolifeApplication) getApplication();
		microlifeAPI = new MicrolifeAPIV1();
		// Read once at creation, so the id sent to the server is the one stored when this screen
		// opened.
		casId = new DB_User(PersonUpdatePassword.this).getLoginCasid();
		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		setContentView(mView.getView());

	}

	/**
	 * next_button and backTV both just close the screen; only sub_button starts the update.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.next_button:
					finish();
					break;
				case R.id.sub_button:
					upDate();
					break;
				case R.id.backTV:
					finish();
					break;
			}
		}
	};

	/*
	 * 修改密码
	 */
	private void upDate() {
		// The checks run in order and stop at the first failure, each showing one toast. Example:
		// a 5-character new password fails the first check, while a 6- to 20-character one goes on
		// to the next.
		String oldPass = mView.oldPassword.getEditableText().toString();
		String pass1 = mView.newPassword.getEditableText().toString();
		String pass2 = mView.confirmPassword.getEditableText().toString();

		if (pass1.length() < 6 || pass1.length() > 20) {
			mView.showToastMessage(mHandler, "请输入6-20位密码");
			return;
		}
		if (pass1 == null || "".equals(pass1.trim())) {
			mView.showToastMessage(mHandler, "密码不能为空");
			return;
		}
		// A mismatch between the two new entries and an empty old password both produce the same
		// mismatch toast.
		if (!pass1.equals(pass2) || TextUtils.isEmpty(oldPass)) {
			mView.showToastMessage(mHandler, "密码不一致，请重新输入");
			return;
		}

		upDatePassword(oldPass, pass1);
		return;

	}

	/**
	 * temp is the old password and confirm the new one. Both go to newUpdatePass with the login
	 * id, and the network call and JSON parsing run off the UI thread.
	 */
	private void upDatePassword(final String temp, final String confirm) {
		showProgressDialog("正在提交你修改的密码");
		new Thread() {
			public void run() {
				String content = microlifeAPI.newUpdatePass(casId + "", temp,
						confirm);
				if (content != null) {
					try {
						JSONObject jsonRoot = new JSONObject(content);
						// A reply without a status field shows no toast; only the progress dialog
						// is closed below.
						if (jsonRoot != null && jsonRoot.isNull("status") != true) {
							String status = jsonRoot.getString("status");
							LogUtil.i("PersonBangding >>upDatePass : status == ",
									status);
							// Going by the messages shown, status 1 is success, -5 is an unknown
							// user and -7 is a wrong old password; any other value gives the
							// generic failure toast.
							if (status != null && "1".equals(status)) {

								mView.showToastMessage(mHandler,
										"密码修改成功，请重新登录！");
								DB_User mDbUser = new DB_User(PersonUpdatePassword.this);
								mDbUser.setAccounterPassWord("");
								// reLogin is posted rather than called directly, so the activity
								// switch runs on the main thread after the success toast queued
								// just before it.
								mHandler.post(new Runnable() {
									public void run() {
										reLogin();
									}
								});

							} else if (status != null && "-5".equals(status)) {
								mView.showToastMessage(mHandler, "用户不存在！");

							} else if (status != null && "-7".equals(status)) {
								mView.showToastMessage(mHandler, "旧密码不正确！");
							} else {
								mView.showToastMessage(mHandler,
										"修改密码失败，请稍后再试！");
							}

						}

					} catch (Exception e) {
						mView.showToastMessage(mHandler, "修改密码失败，请稍后再试！");
						e.printStackTrace();
					}
				} else {
					mView.showToastMessage(mHandler, "修改密码失败，请稍后再试！");
				}
				// Reached on every path, including the exception and null-reply cases.
				hideProgressDialog();

			};
		}.start();

	}

	/**
	 * Inflates person_message_reg_three and holds its views. It is an inner class, so its toast
	 * runnable can call the activity's hideProgressDialog and showMyToast.
	 */
	public class ViewHolder {
		Context context;
		View view;
		TextView backTV, titleTV;
		Button btSubmit, btNextTime;
		LinearLayout ivBack;
		EditText oldPassword, newPassword, confirmPassword;

		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(
					R.layout.person_message_reg_three, null);
			backTV = (TextView) view.findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);

			titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setText("修改密码");
			ivBack = (LinearLayout) view.findViewById(R.id.btnBackMsgCenter);
			oldPassword = (EditText) view.findViewById(R.id.old_pass);
			newPassword = (EditText) view.findViewById(R.id.new_pass1);
			confirmPassword = (EditText) view.findViewById(R.id.new_pass2);
			btSubmit = (Button) view.findViewById(R.id.sub_button);
			btNextTime = (Button) view.findViewById(R.id.next_button);

		}

		public View getView() {
			return view;
		}

		/**
		 * Only these three views are wired to the listener; the ivBack layout gets none.
		 */
		public void setOnClickListener(View.OnClickListener listener) {
			backTV.setOnClickListener(listener);
			btSubmit.setOnClickListener(listener);
			btNextTime.setOnClickListener(listener);

		}

		/**
		 * Can be called from the worker thread, because both the dialog and the toast work are
		 * posted to hdl.
		 */
		public void showToastMessage(Handler hdl, final String msg) {
			hdl.post(new Runnable() {

				@Override
				public void run() {
					hideProgressDialog();
					showMyToast(msg);
				}

			});
		}
	}

	/*
	 * 密码被更改转到个人信息界面
	 */
	private void transtUserInf() {
		// Opens NPersoncenterAvtivity and marks the stored user as logged in before closing this
		// screen.
		Intent intent = new Intent(PersonUpdatePassword.this,
				NPersoncenterAvtivity.class);
		startActivity(intent);
		DB_User mDbUser = new DB_User(this);
		mDbUser.setIsLogin(true);
		finish();

	}

	/*
	 * 密码被更改重新登录
	 */
	private void reLogin() {
		// Marks the stored user as logged out before opening PersonBangding. finish then removes
		// this screen, so pressing back does not return to it.
		DB_User mDbUser = new DB_User(this);
		mDbUser.setIsLogin(false);
		Intent intent = new Intent(PersonUpdatePassword.this,
				PersonBangding.class);
		startActivity(intent);
		finish();
	}

}
