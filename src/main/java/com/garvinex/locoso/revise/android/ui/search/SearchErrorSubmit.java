/*
 * Shows a form for a phone number and email and keeps the details of a reported listing error
 * passed in the starting intent. onCreate reads the intent extras first, then inflates the layout
 * through ViewHolder and connects one click listener to the back and submit buttons. The submit
 * button copies the two inputs into fields and calls submit(); mHandler hides the progress dialog
 * and, on a success message, shows a toast and closes the screen.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchErrorSubmit extends BaseActivity {
	private String phone;
	 private String email;
     private String nameCk;
     private String addressCk;
     private String phoneCk;
     private String locationCk;
     private String modulCk;
     private String id;
     private String detail ;
     private MicrolifeAPIV1 mApi;
      private MicrolifeApplication microlifeApplication;
     
     
     /**
      * Only SUB_RESULT_SUCCED counts as success in mHandler; every other message value, including
      * the two error codes, shows the same failure toast.
      */
     private static final int SUB_RESULT_SUCCED = 10;
     private static final int SUB_RESULT_FAIL  = 11;
     private static final int SUB_RESULT__ERROR = 12;
     private static final int SUB_RESULT__EXECEPTION = 13;
	
	 private ViewHolder mView;
     private Handler mHandler = new Handler() {
    	 public void handleMessage(Message msg) {
    		 hideProgressDialog();
    		 if (msg.what == SUB_RESULT_SUCCED) {
    			 showToast("提交成功");
    			 finish();
    		 } else {
    			 showToast("提交失败,检查网络再试一次哦！");
    		 }
    	 }
     };
     
 	View.OnClickListener mClickListener = new View.OnClickListener() {
 		public void onClick(View v) {
			switch (v.getId()) {
				case  R.id.iv_back:
					finish();
					break;
				case R.id.bt_submit:
					// The inputs are read when the button is pressed, so submit() sees what the
					// form held at that moment.
					phone = mView.etPhoneInput.getText().toString();
					email = mView.etEmailInput.getText().toString();
					submit();
					break;
	
				default:
					break;
			}
		}
	};
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = new MicrolifeAPIV1();
		microlifeApplication = (MicrolifeApplication) getApplication();
		// Intent data is read before the view is built; starting without extras throws here
		// because getExtras() returns null, and a missing key leaves its field null.
		getIntentData();
		mView = new ViewHolder(this);
		mView.setOnClickListener(mClickListener);
		setContentView(mView.getView());
	}
	 
	/**
	 * 获取传递过来的参数
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		id = intent.getExtras().getString("id");
		modulCk = intent.getExtras().getString("modulCk");
		nameCk = intent.getExtras().getString("nameCk");
		addressCk = intent.getExtras().getString("addressCk");
		phoneCk = intent.getExtras().getString("phoneCk");
		locationCk = intent.getExtras().getString("locationCk");
		detail = intent.getExtras().getString("detail");
	}
	    	 
	private void submit(){
	}
    
	/**
	 * 解析数据
	 */
	private String getResultState(String content) throws JSONException {
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null && !jsonRoot.isNull("status")) {
				return jsonRoot.getString("status");
			}
		}
		return null;
	}
    
    public class ViewHolder {
		ImageView ivBack;
		Button btSubmit;
		EditText etEmailInput;
		EditText etPhoneInput;
		
		Context context;
		View view;
		
		public ViewHolder(Context context){
			this.context = context;
			// Inflated without a parent; setContentView in onCreate attaches it to the window.
			view = LayoutInflater.from(context).inflate(R.layout.search_report_error_submit, null);
			ivBack = (ImageView) view.findViewById(R.id.iv_back);
			btSubmit = (Button) view.findViewById(R.id.bt_submit);
			etPhoneInput = (EditText) view.findViewById(R.id.et_phone);
			etEmailInput = (EditText) view.findViewById(R.id.et_email);
		}
    	
    	public View getView(){
    		return view;
    	}
    	/**
    	 * Both buttons share one listener, which tells them apart by view id.
    	 */
    	public void setOnClickListener(View.OnClickListener l){
    		ivBack.setOnClickListener(l);
    		btSubmit.setOnClickListener(l);
    	}
    }
    
    
}
