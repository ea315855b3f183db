/*
 * Screen for writing and publishing one text post. ViewHolder inflates the layout and holds its
 * widgets, the click listener maps back and cancel to finish and OK to publish, and ShopController
 * sends the request. publish checks the stored login, then the text, shows a progress dialog and
 * calls publishContent with the session, company id, city id, the type "android" and the text.
 * Results come back as numbered messages to mCallback, which hides the dialog and shows a toast
 * for each known code.
 */
package com.garvinex.locoso.revise.android.ui.shop.publish;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.shop.GlobalData;
import com.garvinex.locoso.revise.android.ui.shop.ShopController;
import com.garvinex.locoso.revise.android.ui.shop.login.LoginActivity;
import com.garvinex.locoso.revise.android.util.LogUtil;

public class PublishActivity extends BaseActivity {
	private static final String TAG = "ConcernActivity";
	private ShopController mController;
	private DataModel mModel;
	private ViewHolder mView;

	/**
	 * Hides the progress dialog before handling any message, known code or not. Only 703 finishes
	 * the activity; 700 to 702 and 704 just show a toast. Returning false lets the Handler run its
	 * own handleMessage too.
	 */
	Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mView.showProgressDialog(false);
			switch (msg.what) {
			case 700:
				Toast.makeText(PublishActivity.this, "网络错误,请检查网络是否正常", Toast.LENGTH_SHORT).show();
				break;
			case 701:
				Toast.makeText(PublishActivity.this, "信息未通过服务器验证", Toast.LENGTH_SHORT).show();
				break;
			case 702:
				Toast.makeText(PublishActivity.this, "发布失败,请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 703:
				Toast.makeText(PublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				finish();
				break;

			case 704:
				Toast.makeText(PublishActivity.this, "请求参数错误", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		setContentView(mView.getView());
		mModel = new DataModel();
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
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void handleNewIntent(Intent intent) {
		
	}

	private void publish() {
		// A missing login model gives an empty session and id -1, and -1 is turned into an empty
		// company id. Either missing value sends the user to LoginActivity and closes this screen.
		// For example, id 42 with a session becomes companyid "42" and publishing goes on.
		String sessionld = GlobalData.getLoginModel() == null ? ""
				: GlobalData.getLoginModel().getSession();
		long id = GlobalData.getLoginModel() == null ? -1 : GlobalData
				.getLoginModel().getId();
		String companyid = id + "";
		if (id == -1) {
			companyid = "";
		}
		if (TextUtils.isEmpty(sessionld) || TextUtils.isEmpty(companyid)) {
			Toast.makeText(this, "登录失效,请重新登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			String type = "android";
			String msg = mView.et_content.getText().toString();
			String cId = MicrolifeApplication.getInstance().getCurrentCityId();
			// Empty text stops here with a toast, before the progress dialog is shown, so no
			// request is sent.
			if(TextUtils.isEmpty(msg)){
				LogUtil.d(TAG, "companyid:"+companyid+"msg:"+msg);
				Toast.makeText(this, "输入不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Exceptions from publishContent are logged and not rethrown.
			try {
				mView.showProgressDialog(true);
				mController.publishContent(sessionld,companyid,cId,type,msg);
			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
			}
		}
	}

	static class ViewHolder{
		View view;
		View iv_back;
		EditText et_content;
		Button btn_ok;
		Button btn_cancel;
		ProgressDialog progressDialog;
		public ViewHolder(Context context){
			view = LayoutInflater.from(context).inflate(R.layout.activity_shop_publish, null);
			iv_back = view.findViewById(R.id.iv_back);
			et_content = (EditText) view.findViewById(R.id.et_content);
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在发布信息,请稍候...");
		}
		
		public View getView() {
			return view;
		}

		public void setData(DataModel lm) {
			
		}

		/**
		 * show is called only when asked to show and the dialog is not already showing; every
		 * other call goes to hide.
		 */
		public void showProgressDialog(boolean isShow) {
			if (isShow && !progressDialog.isShowing()) {
				progressDialog.show();
			} else {
				progressDialog.hide();
			}
		}
		
		public void setOnClickListener(View.OnClickListener listener) {
			iv_back.setOnClickListener(listener);
			btn_ok.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);
		}
	}
	
	static class DataModel{
		public DataModel(){
			
		}
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_ok:
				publish();
				break;
			default:
				break;
			}
		}
	};
}
