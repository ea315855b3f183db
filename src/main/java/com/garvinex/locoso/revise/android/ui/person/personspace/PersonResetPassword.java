/*
 * Sets a new password for the account named by the "phone" and "email" extras. The click listener
 * checks that both fields are filled and match, then resetPass sends the request on a worker
 * thread. The reply's "status" decides which toast is shown and whether the screen closes. Toasts
 * and dialog dismissal from the worker thread go through ViewHolder.showToastMessage, which posts
 * them to the main-thread mHandler.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonResetPassword extends BaseActivity {
	private ViewHolder mView;
	private MicrolifeAPIV1 microlifeAPI;
	private Handler mHandler = new Handler();
	private MicrolifeApplication microlifeApplication;
	/**
	 * phone and email come from the launching intent as they are and go unchanged to resetPass; a
	 * missing extra is null.
	 */
	String phone,email,mode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		microlifeApplication = (MicrolifeApplication) getApplication();
		microlifeAPI = new MicrolifeAPIV1();
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		setContentView(mView.getView());
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btnBackMsgCenter:
				finish();
				break;
			case R.id.get_new_pass:
				String newPass = mView.newPass.getText().toString();
				String confirmNewPass = mView.confirmNewPass.getText().toString();
				// Checks run in order: empty new password, then empty confirmation, then mismatch.
				// Unlike sign-up, no length rule is applied.
				if(!TextUtils.isEmpty(newPass)){
					if(!TextUtils.isEmpty(confirmNewPass)){
						if(newPass.equals(confirmNewPass)){
							resetPass(phone,email,newPass);
						}else{
							mView.showToastMessage(mHandler,"两次输入的密码不一致");
						}
					}else{
						mView.showToastMessage(mHandler,"请输入确认密码");
					}
				}else{
					mView.showToastMessage(mHandler,"请输入新密码");
				}
				break;
			}
		}
	};
	
	/**
	 * Shows the dialog on the calling thread, then runs the network call on a new thread so the UI
	 * thread is not blocked.
	 */
	private void resetPass(final String phone,final String email, final String newpass) {
		showProgressDialog("正在设置新密码");
		new Thread(){
			public void run() {
				String content = microlifeAPI.resetPass(phone,email,newpass);
				if(!TextUtils.isEmpty(content)){
					String state;
					try {
						state = getResultState(content);
						// "1" is success and closes the screen, "-5" means the server is busy, and
						// any other status, including null, is a generic failure.
						if("1".equals(state)){
							mView.showToastMessage(mHandler,"重设密码成功,请重新登录");
							finish();
						}else if("-5".equals(state)){
							mView.showToastMessage(mHandler,"服务器忙，请稍后再试");
						}else{
							mView.showToastMessage(mHandler,"重设密码失败");
						}
					} catch (JSONException e) {
						mView.showToastMessage(mHandler,"重设密码失败");
						e.printStackTrace();
					}
				}else{
					mView.showToastMessage(mHandler,"重设密码失败");
				}
				hideProgressDialog();
			};
		}.start();
	}
	
	/**
	 * 解析JSON，取出status字段
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	private String getResultState(String content) throws JSONException {
		// Returns null when content is null or "status" is absent or JSON null; content that is
		// not valid JSON throws, and the caller turns that into a failure toast.
		String state = null;
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null && !(jsonRoot.isNull("status"))) {
				state = jsonRoot.getString("status");
			}
		}
		return state;
	}

	public class ViewHolder{
		Context context;
		View view;
		
		Button ivBack;
		TextView tvTitle;
		EditText newPass;
		EditText confirmNewPass;
		Button btGetPassword;
		
		
		public ViewHolder(Context context) {
			this.context = context;
			view = LayoutInflater.from(context).inflate(R.layout.person_reset_pass, null);
			ivBack = (Button) view.findViewById(R.id.btnBackMsgCenter);			
			tvTitle = (TextView) view.findViewById(R.id.tvtitle2);
			newPass = (EditText) view.findViewById(R.id.new_pass);
			confirmNewPass = (EditText) view.findViewById(R.id.confirm_new_pass);
			btGetPassword = (Button) view.findViewById(R.id.get_new_pass);
		}

		public View getView() {
			return view;
		}
		
		public void setOnClickListener(View.OnClickListener listener){
			ivBack.setOnClickListener(listener);
			btGetPassword.setOnClickListener(listener);
		}
		
		public void initViewData(String text){
			tvTitle.setText(""+text);
		}
		
		/**
		 * Safe to call from any thread: it posts to the given handler, which hides the progress
		 * dialog and then shows the message.
		 */
		public void showToastMessage(Handler hdl,final String msg){
			hdl.post(new Runnable() {					
				@Override
				public void run() {
					hideProgressDialog();
					showMyToast(msg);				
				}
			});
		}
	}
}
