/*
 * Shows an alert or message as a dialog-styled screen driven entirely by Intent extras. The LEVEL
 * extra picks the theme, title and text color. The message and phone number fill the text. The
 * link and phone number, when present, each enable one action button, and the third button closes
 * the screen.
 */
package com.garvinex.locoso.revise.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

public class DialogActivity   extends BaseActivity {
	private TextView tView;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	int level=0;//警报级别
	//红101，橙102，黄103,蓝104
	String tel="";//电话
	String msg="";//消息
	String wapurl="";//详细信息链接
	String msgid="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Extras missing from the Intent come back as null and replace the empty-string defaults;
		 // the TextUtils.isEmpty checks below treat null and empty alike.
		 Intent it = getIntent();
         if(it!=null){
        	 level=it.getIntExtra("LEVEL", 0);
        	 tel =it.getStringExtra("TEL");
        	 msg =it.getStringExtra("MSG");
        	 wapurl =it.getStringExtra("WAPURL");
        	 msgid =it.getStringExtra("MSGID");
         }
         int textColor=Color.WHITE;
         int titleid=android.R.style.Theme_Dialog;
         String titleText="消息提醒";
         // Level 0 and any value not listed keep the default dialog theme, the plain message title
         // and white text.
         switch (level) {
         case 0:
        	 titleid=android.R.style.Theme_Dialog;
        	 titleText="消息提醒";
        	 break;
		case 101:
			titleid=R.style.dialog_red;
			titleText="红色警报";
			textColor=Color.BLACK;
			break;
		case 102:
			titleid=R.style.dialog_orange;
			titleText="橙色警报";
			textColor=Color.WHITE;
			break;
		case 103:
			titleid=R.style.dialog_yellow	;
			titleText="黄色警报";
			textColor=Color.BLACK;
			break;
		case 104:
			titleid=R.style.dialog_blue;
			titleText="蓝色警报";
			textColor=Color.WHITE;
			break;
		default:
			break;
		}
         // The window feature must be requested, and the theme set, before setContentView, or they
         // do not take effect on the window being built.
         requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setTheme(titleid);
		setContentView(R.layout.dialog_activity);
		// The left icon can only be set once the layout is in place and the feature was requested
		// above.
		getWindow().setFeatureDrawableResource(
                Window.FEATURE_LEFT_ICON,
                R.drawable.d_alert_dialog_icon);
		
		setTitle(titleText);
		setTitleColor(textColor);
		tView= (TextView)findViewById(R.id.text);
		tView.setTextColor(textColor);
		btn1= (Button)findViewById(R.id.btn1);
		btn2= (Button)findViewById(R.id.btn2);
		btn3= (Button)findViewById(R.id.btn3);
		// The phone number is appended only when present, after two newlines and a label, so a
		// message without a number shows alone.
		tView.setText(""+msg+(TextUtils.isEmpty(tel)?"":"\n\n电话："+tel));
		btn3.setText("确定");
		if(!TextUtils.isEmpty(wapurl)){
			btn1.setText("详情");
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(wapurl));   

					startActivity(i);  
					
				}
			});
		}else{
			// Hidden buttons use GONE so they take no space and the remaining buttons close up.
			btn1.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(tel)){
			btn2.setText("回拨");
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
				}
			});
		}else{
			btn2.setVisibility(View.GONE);
		}
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity dismisses the dialog.
				DialogActivity.this.finish();
				
			}
		});
	}
}
