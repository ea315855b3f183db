/*
 * Static helpers that build, size and show the app's dialogs from layout resources and attach
 * caller-supplied click listeners to their buttons. AlertDialog variants call show before
 * setContentView; Dialog variants use the PayDialog style and setParams to span the screen below
 * the status bar. Most Dialog variants cast ctx to Activity, so an Activity context is required.
 * The cancel dialog writes the chosen reason to Config.GROUPID and keeps the last clicked radio in
 * the static temp.
 */
package com.renrenix.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

public class MyAlertDialog
{

	/**
	 * Radio last clicked in the cancel dialog; being static, it outlives the dialog that set it.
	 */
	static RadioButton temp;
	public static AlertDialog popCancelDialog(Context ctx, View.OnClickListener onBtnClicked)
	{
		// 0 means no reason chosen; radio clicks set it to 1 through 7.
		Config.GROUPID=0;
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dlg.onWindowAttributesChanged(lp);
		// The custom layout is set after show, because AlertDialog installs its own layout when
		// first shown and would replace an earlier one.
		dlg.show();
		dlg.setContentView(R.layout.cancledialog);

		Button btnYes = (Button) dlg.findViewById(R.id.cancelbtnok);	
		Button btnNo = (Button) dlg.findViewById(R.id.cancelbtnno);
		btnYes.setOnClickListener(onBtnClicked);
		btnNo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{		
				dlg.dismiss();
			}
		});
		
		// The array needs at least seven entries, one per radio below, or the loop throws.
		String[] radioItemText = ctx.getResources().getStringArray(R.array.cancelorderdialogitem);
		
		RadioButton[] radioItems = {
				(RadioButton) dlg.findViewById(R.id.item1),
				(RadioButton) dlg.findViewById(R.id.item2),
				(RadioButton) dlg.findViewById(R.id.item3),
				(RadioButton) dlg.findViewById(R.id.item4),
				(RadioButton) dlg.findViewById(R.id.item5),
				(RadioButton) dlg.findViewById(R.id.item6),
				(RadioButton) dlg.findViewById(R.id.item7)};

		for (int i = 0; i < radioItems.length; i++) 
		{
			final RadioButton radioButton = radioItems[i];
			final int select = i;
			radioButton.setText(radioItemText[i]);
			radioButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// ChageImage runs on the previous radio, then on the clicked one; clicking the
					// same radio twice calls it twice on that radio.
					if(temp != null)
						temp.ChageImage();
					temp = radioButton;

					radioButton.ChageImage();
					// Index is 0-based, so item1 stores 1 and item7 stores 7.
					Config.GROUPID=select+1;		
				}
			});
			
		
		}
		return dlg;

	}
	
	/**
	 * Same flow as popCancelDialog with the cancleddian layout, no reason radios, and GROUPID left
	 * untouched.
	 */
	public static AlertDialog popCancelDialogdian(Context ctx, View.OnClickListener onBtnClicked)
	{
		
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dlg.onWindowAttributesChanged(lp);
		dlg.show();
		dlg.setContentView(R.layout.cancleddian);

		Button btnYes = (Button) dlg.findViewById(R.id.cancelbtnok);	
		Button btnNo = (Button) dlg.findViewById(R.id.cancelbtnno);
		btnYes.setOnClickListener(onBtnClicked);
		btnNo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{		
				
				dlg.dismiss();
			}
		});
		
		return dlg;

	}
	
	
	public static AlertDialog popCancelOK(Context ctx, View.OnClickListener onBtnClicked)
	{
		
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dlg.onWindowAttributesChanged(lp);
		dlg.show();
		dlg.setContentView(R.layout.cancleok);

	
		Button btnYes = (Button) dlg.findViewById(R.id.cancelorderok);
		// Only the caller's listener is attached, so any dismissal is up to it.
		btnYes.setOnClickListener(onBtnClicked);
		
		return dlg;

	}
	
	
	
	/**
	 * 自定义 悬浮支付dialog
	 * @param ctx
	 * @param CloseBtnClicked
	 * @param PayOKBtnClicked
	 * @param PayClearBtnClicked
	 * @return
	 */
    public static Dialog getPayDialog( Context ctx,
			View.OnClickListener CloseBtnClicked,
			View.OnClickListener PayOKBtnClicked,
			View.OnClickListener PayClearBtnClicked) {
		
		final Dialog dlg = new Dialog(ctx, R.style.PayDialog);
		Window w = dlg.getWindow();
		// Docked at the bottom with the dialogstyle animation.
		w.setGravity(Gravity.BOTTOM); 
		w.setWindowAnimations(R.style.dialogstyle);
		dlg.setContentView(R.layout.pay_dialog);
		// Size is applied before show so the window opens at full size.
		setParams(ctx, dlg);
		dlg.show();
		
		Button payok_button = (Button) dlg.findViewById(R.id.ok);			
		Button payclear_button = (Button) dlg.findViewById(R.id.clear);
		
		EditText modity_edittext = (EditText) dlg.findViewById(R.id.et_modify);
		
		payok_button.setOnClickListener(PayOKBtnClicked);
		payclear_button.setOnClickListener(PayClearBtnClicked);
		
		 // Username from saved login preferences is shown in red in the HTML tip.
		 String username=Config.PREFERENCESLOGIN.read("username");
					
					  String UnicomPhone = null;
					 
					TextView tv_tip=(TextView) dlg.findViewById(R.id.tv_tip);
					
					String tip="<p>" +
							"    尊敬的 <font color='red'>"+username+"</font>用户，欢迎购买<font color='red'></font>语音包，您将通过短信进行代扣支付。请确认下述手机号码是否与您<font color='red'>本机电信号码</font>一致，如不一致，请直接修改。" +
							"\t<br/>" +
							"\t   说明:当您点击'确认支付'按钮后，系统将自动生成扣费验证码，您只需在打开的短信界面中点击'发送'，即可完成支付。" +
							"</p>";

					// UnicomPhone stays null, so the field opens empty for the user to enter a
					// number.
					modity_edittext.setText(UnicomPhone);
					// fromHtml turns the font and break tags into styled text.
					tv_tip.setText(Html.fromHtml(tip));
	
		return dlg;
	}
	

    /** 
	 * 验证购买语音包提示 dialog 
	 * @param ctx
	 * @return
	 */
	
	public static Dialog getBuyVoiceDialog( Context ctx,
			View.OnClickListener CloseBtnClicked,
			View.OnClickListener PaytelBtnClicked,
			View.OnClickListener noPayBtnClicked) {
		
		final Dialog dlg = new Dialog(ctx, R.style.PayDialog);
		Window w = dlg.getWindow();
		// Centred both ways, unlike the bottom-docked pay dialog.
		w.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		dlg.setContentView(R.layout.buyvoice_dialog);
		setParams(ctx, dlg);
		dlg.show();
		
		Button paytel_button = (Button) dlg.findViewById(R.id.buy);			
		Button nopay_button = (Button) dlg.findViewById(R.id.cancel);
		
		paytel_button.setOnClickListener(PaytelBtnClicked);
		nopay_button.setOnClickListener(noPayBtnClicked);
	
		return dlg;
	}
	

/** 在线支付提示
 * 自定义 支付成功dialog
 * 
 * @return
 */
public static Dialog getPaySuccessDialog( Context ctx,
		View.OnClickListener CloseBtnClicked,
		View.OnClickListener ListBtnClicked) {
	
	final Dialog dlg = new Dialog(ctx, R.style.PayDialog);
	Window w = dlg.getWindow();
	w.setGravity(Gravity.TOP); 
	dlg.setContentView(R.layout.paysuccess_dialog);
	setParams(ctx, dlg);

	// show is skipped for a finishing Activity, but listeners are still attached and the unshown
	// dialog is returned.
	if(!((Activity) ctx).isFinishing()){
		dlg.show();
	}
	Button list_button = (Button) dlg.findViewById(R.id.list);
	list_button.setOnClickListener(ListBtnClicked);
		 Button back = (Button)dlg.findViewById(R.id.leftbtn);
		 back.setOnClickListener(CloseBtnClicked);
	
	return dlg;
}
	
	/**
	 * 自定义 支付让重新结束dialog
	 * @param ctx
	 * @param CloseBtnClicked
	 * @param CompleteBtnClicked
	 * @param ResendBtnClicked
	 * @return
	 */
public static Dialog getPayEndDialog( Context ctx,
		View.OnClickListener CloseBtnClicked,
		View.OnClickListener CompleteBtnClicked,
		View.OnClickListener ResendBtnClicked) {
	
	final Dialog dlg = new Dialog(ctx, R.style.PayDialog);
	Window w = dlg.getWindow();
	w.setGravity(Gravity.BOTTOM); 
	// Bottom-docked with animation, like getPayDialog.
	w.setWindowAnimations(R.style.dialogstyle);
	dlg.setContentView(R.layout.payend_dialog);
	setParams(ctx, dlg);

	if(!((Activity) ctx).isFinishing()){
		dlg.show();
	}
	

	Button paycomplete_button = (Button) dlg.findViewById(R.id.finish);			
	Button payresend_button = (Button) dlg.findViewById(R.id.retry);
	
	paycomplete_button.setOnClickListener(CompleteBtnClicked);
	payresend_button.setOnClickListener(ResendBtnClicked);
	
	Button cancel_btn=(Button)dlg.findViewById(R.id.cancel);
	// The cancel button takes the close listener.
	cancel_btn.setOnClickListener(CloseBtnClicked);
	
	return dlg;
}
	
	
	private static void setParams(Context ctx,Dialog dlg){
		//make dialog full screen
		WindowManager.LayoutParams lay =dlg.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	    Rect rect = new Rect();  
		View view = ((Activity) ctx).getWindow().getDecorView(); 
		view.getWindowVisibleDisplayFrame(rect);  
		
		// Height is screen height minus the status bar inset, e.g. 1920-72=1848; width is the full
		// screen width.
		lay.height=dm.heightPixels-rect.top;
		lay.width = dm.widthPixels;
	}

 
    /**
	 * 自定义 支付失败decline
	 * @param ctx
	 * @param rebuyBtnClicked
	 *            重新购买
	 * @param goScenicListBtnClicked
	 *           去景点列表
	 * @return
	 */
	public static Dialog getPayFailDialog( Context ctx,
			View.OnClickListener rebuyBtnClicked,
			View.OnClickListener goScenicListBtnClicked) {
		final Dialog dlg = new Dialog(ctx, R.style.PayDialog);
		Window w = dlg.getWindow();
		w.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL); 
		dlg.setContentView(R.layout.payfail_dialog);
		setParams(ctx, dlg);

		if(!((Activity) ctx).isFinishing()){
			dlg.show();
		}
		
		
		//继续购买景点语音
		Button rebuy_button=(Button)dlg.findViewById(R.id.reBuy);
		//去景点列表
		Button goScenicList_button=(Button)dlg.findViewById(R.id.goScenicList);
		
		rebuy_button.setOnClickListener(rebuyBtnClicked);
		goScenicList_button.setOnClickListener(goScenicListBtnClicked);
		
			 Button back = (Button)dlg.findViewById(R.id.leftbtn);
			 // The top-left back button reuses the rebuy listener.
			 back.setOnClickListener(rebuyBtnClicked);
		
		return dlg;
	}
 
  
	/**
	 * 展示更多语音
	 * @param ctx
	 * @return
	 */
	 
	public static Dialog getMoreMp3Dialog(Context ctx,View.OnClickListener CloseBtnClicked,AdapterView.OnItemClickListener click) {
		final Dialog dlg = new Dialog(ctx, R.style.PayDialog);		
		dlg.getWindow().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		dlg.setContentView(R.layout.spots);
		setParams(ctx, dlg);

		if(!((Activity) ctx).isFinishing()){  
			dlg.show();
		}
		
		ListView list = (ListView) dlg.findViewById(R.id.spot_lv);
		// Item clicks go straight to the caller's listener; filling the list is left to the
		// caller.
		list.setOnItemClickListener(click);
		 Button back = (Button)dlg.findViewById(R.id.leftbtn);

		back.setOnClickListener(CloseBtnClicked);
		
		return dlg;		
	}


		/**
		 * 只有ok按钮的提示对话框
		 * @param ctx
		 * @param showMsg
		 * @param okClicked
		 * @return
		 */
	        public static Dialog getOkDialog(Context ctx, CharSequence showMsg,
			           View.OnClickListener okClicked) {
		        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();

		 // Touching outside the dialog cancels it.
		 dlg.setCanceledOnTouchOutside(true);
		 	                dlg.show();
		               dlg.setContentView(R.layout.ok_dialog);

		                Button ok_button = (Button) dlg.findViewById(R.id.dialog_ok);

		                ok_button.setOnClickListener(okClicked);
		            

		              TextView msg = (TextView) dlg.findViewById(R.id.dialog_msg);

		              msg.setText(showMsg);

		     

		         return dlg;

               }
			/**
			 * 展示动态加载 图片
			 * @param ctx
			 * @return
			 */
			public static Dialog getfalshDialog( Context ctx){
				final Dialog dlg = new Dialog(ctx, R.style.PayDialog);		

		dlg.getWindow().setGravity(Gravity.BOTTOM);
		// Shows the splash layout at the bottom with no buttons; the caller must dismiss it.
		dlg.setContentView(R.layout.splash);
		/////设置窗口大小
				setParams(ctx, dlg);
				dlg.show();

				return dlg;	
			}

}
