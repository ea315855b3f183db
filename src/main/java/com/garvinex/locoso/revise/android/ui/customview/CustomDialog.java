/*
 * A general confirm dialog with a title, an optional message, an optional icon and one or two
 * buttons. The constructor stores the texts and the listener; onCreate binds the views and
 * initView applies the display rules. Either button dismisses the dialog, then tells
 * OnCustomDialogClickListener which button was pressed.
 */
package com.garvinex.locoso.revise.android.ui.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * 普通dialog
 */
public class CustomDialog extends Dialog implements View.OnClickListener{

	TextView tvtitle;	//标题
	TextView tvcontent;	//内容
	LinearLayout titleLayout; //标题布局
	LinearLayout conteLayout; //内容布局
	LinearLayout bottomLayout; //底部布局
	ImageView imIcon; //图标
	View line; //底部分割线

	Button btnOk;
	Button btnCancel;

	//数据 
	String title;
	String content;
	String okString;
	String cancelString;
	int resouce;
	OnCustomDialogClickListener listener;

	/**
	 * The context must be an Activity for the setOwnerActivity cast. resouce is a drawable id,
	 * where 0 means no icon.
	 */
	public CustomDialog(Context context,String title,String content,String okString,String cancelString,int resouce,OnCustomDialogClickListener listener) {
		super(context, R.style.commentDialog);
		setOwnerActivity((Activity) context);
		setCanceledOnTouchOutside(true);

		this.title = title;
		this.content = content;
		this.okString = okString;
		this.cancelString = cancelString;
		this.resouce = resouce;
		this.listener = listener;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		tvcontent = (TextView) findViewById(R.id.tv_content);
		tvtitle = (TextView) findViewById(R.id.tv_title);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		imIcon = (ImageView) findViewById(R.id.icon);

		line = (View) findViewById(R.id.line);
		titleLayout = (LinearLayout) findViewById(R.id.content_layout);
		conteLayout = (LinearLayout) findViewById(R.id.title_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		initView();

	}

	private void initView(){

		//title为空则设置默认标题：提示
		if(!TextUtils.isEmpty(title)){
			tvtitle.setText(title);
		}else{
			tvtitle.setText("提示");
		}
		//content为空则隐藏
		if(!TextUtils.isEmpty(content)){
			tvcontent.setText(content);
		}else{
			tvcontent.setVisibility(View.GONE);
		}
		//若按钮文字为空，则显示为：确定
		if(!TextUtils.isEmpty(okString) && !TextUtils.isEmpty(cancelString)){
			//两个按钮都显示
			btnOk.setText(okString);
			btnCancel.setText(cancelString);
		}else{
			//只有一个按钮
			btnCancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			// In the single-button case, whichever text is non-empty goes on btnOk. For example,
			// okString empty and cancelString "Back" gives a "Back" button, and if both are empty
			// the default text is used. Since btnOk is the only visible button, pressing it calls
			// submitClick even when its text came from cancelString.
			String buttonString = "";
			if(TextUtils.isEmpty(okString)){
				buttonString = cancelString;
			}
			if(TextUtils.isEmpty(cancelString)){
				buttonString = okString;
			}
			if(TextUtils.isEmpty(buttonString)){
				buttonString = "确定";
			}
			btnOk.setText(buttonString);
		}
		//设置图标
		if(resouce != 0){
			// Applied as the view's background, not as its image source.
			imIcon.setBackgroundResource(resouce);
		}

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback runs, and the listener must be non-null for
		// either button.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_cancel:
			listener.cancelClick();
			break;
		case R.id.btn_ok:
			listener.submitClick();
			break;
		default:
			break;
		}
	}

	public interface OnCustomDialogClickListener{
		public void cancelClick();
		public void submitClick();
	}
	
	

}
