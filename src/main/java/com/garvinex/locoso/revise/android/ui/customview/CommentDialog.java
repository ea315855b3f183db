/*
 * Shows a dialog where a user rates a merchant, enters an optional per-person spend and writes a
 * comment, then posts it through MicrolifeAPIV1. The constructors store the merchant id and title,
 * and onCreate binds the views and builds the progress dialog. The submit button runs
 * submitComment, which validates the input, checks login through DB_User and sends the request.
 * The JSON status in the response decides the outcome: on "1" the comment field is cleared, the
 * CommonCallBack gets a CommentInfo marked successful and the dialog closes.
 */
package com.garvinex.locoso.revise.android.ui.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.util.DeviceUtil;

import org.json.JSONObject;

/**
 * 发表评论
 */
public class CommentDialog extends Dialog implements View.OnClickListener{

	RatingBar ratingBar;
	EditText et_renjun;
	EditText  et_content;
	ImageView btn_submit;
	ImageView btn_cancle;
	
	private ProgressDialog progressDialog;

	private MicrolifeApplication app = null;
	private AlertDialog.Builder dialog = null;

	private MicrolifeAPIV1 mAPI = null;
	
	Boolean send;
	String companyID;
	String titel = "";
	
	private CommonCallBack listener = null;
	
	Context context;
	
	BeanCompanyDetailInfo beanCompanyDetailInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_dialog);

		// Built here rather than in a constructor, so showprogress and dismissProgress work only
		// after the dialog has been created; submitComment is reached only through the submit
		// button, which is bound below.
		progressDialog = new ProgressDialog(context);
		ratingBar = (RatingBar) findViewById(R.id.shopdetail_rating);
		TextView textView = (TextView) findViewById(R.id.shopName);
		// Concatenating with "" makes a null title appear as the text "null" instead of throwing.
		textView.setText(titel + "");
		btn_cancle = (ImageView) findViewById(R.id.btn_cancel);
		btn_submit = (ImageView) findViewById(R.id.btn_submit);

		et_renjun = (EditText) findViewById(R.id.et_renjun);
		et_content = (EditText) findViewById(R.id.et_commentcontent);
		
		btn_cancle.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	/**
	 * The id and title come from the bean. The context must be an Activity because of the
	 * setOwnerActivity cast, or construction throws ClassCastException.
	 */
	public CommentDialog(Context context, BeanCompanyDetailInfo beanCompanyDetailInfo,CommonCallBack listener) {
		super(context, R.style.commentDialog);
		setOwnerActivity((Activity) context);
		setCanceledOnTouchOutside(true);
		this.listener = listener;
		this.companyID = beanCompanyDetailInfo.getId();
		this.titel = beanCompanyDetailInfo.getName();
		this.context = context;
		this.beanCompanyDetailInfo = beanCompanyDetailInfo;
	}
	
	/**
	 * For callers that hold only an id and a title; beanCompanyDetailInfo stays null with this
	 * constructor.
	 */
	public CommentDialog(Context context,String beanCompanyId,String titel,CommonCallBack listener) {
		super(context, R.style.commentDialog);
		setOwnerActivity((Activity) context);
		setCanceledOnTouchOutside(true);
		this.listener = listener;
		this.companyID = beanCompanyId;
		this.context = context;
		this.titel = titel;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;

		case R.id.btn_submit:
			submitComment();
			break;
		default:
			break;
		}
	}
	
	//提交评论
	private void submitComment() {
		//未获取companyId
		String content = et_content.getEditableText().toString();
		// The checks run in a fixed order: merchant id, blank content, login, then length. A
		// logged-out user who submits a blank comment therefore sees the empty-content toast, not
		// the login prompt.
		if (TextUtils.isEmpty(companyID)) {
			Toast.makeText(context, "暂不能对该商户发表评论！", Toast.LENGTH_SHORT).show();
			return;
		}else if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(context, "发表内容不能为空！",Toast.LENGTH_SHORT).show();
			return;
		}

		// 未登录
		if (!new DB_User(context).isLogin()) {
			showLoginDialog("只有登录用户才能发表评论哦,赶紧登录吧~");
			return;
		}
		
		// The limit counts trimmed characters, so 120 characters padded with spaces passes, while
		// 121 characters is rejected; the untrimmed text is what gets sent.
		if(content.trim().length()>120){
			Toast.makeText(context, "你输入内容已超过120字", Toast.LENGTH_SHORT).show();
			return;
		}

		// Shown before the request is issued; each of the two callbacks dismisses it first.
		showprogress("提示", "提交评论中......");

		// Created on the first submission and reused for later ones from this dialog.
		if (mAPI == null) {
			mAPI = new MicrolifeAPIV1();
		}

		String mName = new DB_User(context).getAccounterName();
		if (TextUtils.isEmpty(mName)) {
			mName = "匿名网友";
		}

		// When there is no account id, the device id is sent as the member code instead.
		String mMCode = new DB_User(context).getAccounterId();
		if (TextUtils.isEmpty(mMCode)) {
			mMCode = DeviceUtil.getDeviceID(context);
		}

		String consumePrice = et_renjun.getText().toString();
		if(TextUtils.isEmpty(consumePrice)){
			consumePrice = "";
		}
		
		float ratingValue = ratingBar.getRating();

		// The literals "1", "3", "net" and the empty string are passed as they stand; consumePrice
		// is the final argument, after the listener.
		mAPI.doCommitComment(content, mName, mMCode, "1", "3", "net",
				companyID, "", ratingValue, new HttpRequestCompletedListener() {

					public void httprequestException(HttpResponseResultModel arg0) {
						dismissProgress();
						Toast.makeText(context, "发表失败！",Toast.LENGTH_SHORT).show();
					}

					public void httprequestCompleted(
							HttpResponseResultModel httpResponseResultModel,
							boolean arg1) {
						dismissProgress();
						// A null or unsuccessful response only closes the progress dialog, with no
						// toast. A successful response whose status is not "1", including "-1"
						// from parseResult, shows the failure toast and leaves the dialog open.
						if (httpResponseResultModel != null
								&& httpResponseResultModel.isIsSucess()) {
							String status = parseResult(httpResponseResultModel.getResult());
							if (status.equals("1")) {
								Toast.makeText(context, "发表成功！",Toast.LENGTH_SHORT).show();
								et_content.setText("");
								CommentInfo commentInfo = new CommentInfo();
								commentInfo.isSuccess = true;
								listener.callback(commentInfo);
								dismiss();
							} else {
								Toast.makeText(context, "发表失败！",Toast.LENGTH_SHORT).show();
							}
						}
					}
				
				},consumePrice);
	}
	
	/**
	 * Handed to the listener after a successful post; only isSuccess is set, so the content and
	 * user name stay null.
	 */
	public class CommentInfo{
		public Boolean isSuccess;
		String commentContent;
		String userName;
		public String getCommentContent() {
			return commentContent;
		}
		public void setCommentContent(String commentContent) {
			this.commentContent = commentContent;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
	}
	
	/**
	 * Returns the status field as a string, or "-1" when the text does not parse as a JSON object
	 * or the field is absent or JSON null. For example, {"status":1} yields "1", because getString
	 * converts numbers to text.
	 */
	public String parseResult(String result) {
		
		String status = "-1";
		
		try {
			JSONObject obj = new JSONObject(result);
			if (!obj.isNull("status")) {
				status = obj.getString("status");
			}
		} catch (Exception e) {
		}
		
		return status;
	}

	public void showprogress(String Title, String Message) {
		progressDialog.setTitle(Title);
		progressDialog.setMessage(Message);
		progressDialog.show();
	}

	public void dismissProgress() {
		progressDialog.dismiss();
	}


	/**
	 * The builder is cached across calls, but its title, message and buttons are set again each
	 * time and a fresh AlertDialog is created. Choosing login starts PersonBangding while this
	 * comment dialog stays open.
	 */
	private void showLoginDialog(String content) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context);
		}
		dialog.setTitle("提示");
		dialog.setMessage(content);
		dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(context,PersonBangding.class));
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		dialog.create().show();
	}


}
