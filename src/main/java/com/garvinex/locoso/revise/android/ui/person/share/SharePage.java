/*
 * Builds a share-editing screen entirely in code, fills it from the launching intent's
 * "share_txt", "share_pic" and "share_which" extras, and posts the edited text when the title
 * bar's right button is pressed. onCreate reads the extras before it calls initPageView, because
 * the layout needs notifTitle for the editor and the picture path to decide whether a thumbnail, a
 * pin and a cancel button appear. The isShareImg flag is set while the picture loads and cleared
 * by the cancel button, and it decides whether doTXSend gets the picture path. doTXSend posts on a
 * worker thread and returns to the main thread through the handler to report, set the result and
 * close, while onTextChanged keeps the remaining-character counter current.
 */
package com.garvinex.locoso.revise.android.ui.person.share;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2Client;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SharePage extends BaseActivity implements TextWatcher, HttpCallback {
	//编辑内容
	private EditText etContent;
	//剩余可输入字数
	private TextView tvCounter;
	//分享图片来源
	private ImageView ivImage;
	private LinearLayout llPage;
	private LinearLayout llPlat;
	private View[] views;
	private String[] names;
	/**
	 * The handler is created while the activity is built on the main thread, so runnables posted
	 * from the send thread run where toasts, setResult and finish can be called.
	 */
	private Handler handler = new Handler();
	//分享图片
	private String notifIcon;
	//分享内容
	private String notifTitle;
	private ImageView ivPin;
	/**
	 * True only after a picture has loaded into the thumbnail and before the cancel button is
	 * pressed; the send button uses it to choose between a text-only post and a picture post.
	 */
	private boolean isShareImg = false;
	private WeiboAPI weiboAPI;
	private String accessToken;
	/**
	 * getStringExtra can replace the empty default with null, and TextUtils.isEmpty treats both
	 * the same, so a missing extra makes the send button do nothing.
	 */
	private String whichFlag="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("MicroLife", "in share");
		Intent inte = getIntent();
		if (null != inte) {
			notifIcon = inte.getStringExtra("share_pic");
			notifTitle = inte.getStringExtra("share_txt");
			whichFlag=inte.getStringExtra("share_which");
		}
		initPageView();
		setContentView(llPage);
		// The watcher only fires on later edits, so this manual call makes the counter match the
		// pre-filled text: 20 prefilled characters show 400 instead of the fixed 420.
		onTextChanged(etContent.getText(), 0, etContent.length(), 0);
	}


	private void initPageView() {
		llPage = new LinearLayout(this);
		llPage.setBackgroundColor(getResources().getColor(
				R.color.grey_bg));
		llPage.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout llTitle = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_style_wo116114, null);
		llPage.addView(llTitle);

		// 内容部分FRAME
		FrameLayout flPage = new FrameLayout(this);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and weight 1 lets this frame fill the
		// height left under the title bar.
		LinearLayout.LayoutParams lpFl = new LinearLayout.LayoutParams(-1, -2);
		lpFl.weight = 1;
		flPage.setLayoutParams(lpFl);
		llPage.addView(flPage);

		LinearLayout llBody = new LinearLayout(this);
		llBody.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams lpLl = new FrameLayout.LayoutParams(-1, -1);
		lpLl.gravity = Gravity.LEFT | Gravity.TOP;
		llBody.setLayoutParams(lpLl);
		flPage.addView(llBody);

		// The pin is overlaid at the frame's top right and is hidden later whenever no picture is
		// shown.
		ivPin = new ImageView(this);
		ivPin.setImageResource(R.drawable.share_pin);
		int dp_80 = ShareUtils.dipToPx(this, 80);
		int dp_36 = ShareUtils.dipToPx(this, 36);
		FrameLayout.LayoutParams lpPin = new FrameLayout.LayoutParams(dp_80,
				dp_36);
		lpPin.topMargin = ShareUtils.dipToPx(this, 6);
		lpPin.gravity = Gravity.RIGHT | Gravity.TOP;
		ivPin.setLayoutParams(lpPin);
		flPage.addView(ivPin);

		//输入框部分
		LinearLayout llInput = new LinearLayout(this);
		llInput.setMinimumHeight(ShareUtils.dipToPx(this, 150));
		llInput.setBackgroundResource(R.drawable.share_edittext_back);
		LinearLayout.LayoutParams lpInput = new LinearLayout.LayoutParams(-1,
				-2);
		int dp_3 = ShareUtils.dipToPx(this, 3);
		lpInput.setMargins(dp_3, dp_3, dp_3, dp_3);
		lpInput.weight = 1;
		llInput.setLayoutParams(lpInput);
		llBody.addView(llInput);

		int dp_4 = ShareUtils.dipToPx(this, 4);

		etContent = new EditText(this);
		etContent.setGravity(Gravity.LEFT | Gravity.TOP);
		int dp_8 = ShareUtils.dipToPx(this, 8);
		etContent.setPadding(dp_8, dp_8, dp_8, dp_8);
		etContent.setBackgroundDrawable(null);
		etContent.setText(notifTitle);
		// The listener is added after setText on purpose: onTextChanged writes to tvCounter, which
		// is not created until further down, so attaching it earlier would make the initial
		// setText use a null view.
		etContent.addTextChangedListener(this);
		LinearLayout.LayoutParams lpEt = new LinearLayout.LayoutParams(-1, -1);
		lpEt.weight = 1;
		etContent.setLayoutParams(lpEt);
		llInput.addView(etContent);

		int dp_74 = ShareUtils.dipToPx(this, 74);
		int dp_16 = ShareUtils.dipToPx(this, 16);

		// This reads the same extra as notifIcon, but the thumbnail is built only when it names a
		// file that exists.
		String fileName = getIntent().getStringExtra("share_pic");
		Log.e("TJD", "share_pic = " + fileName);

		if (!TextUtils.isEmpty(fileName)) {
			File fileItem = new File(fileName);
			if (fileItem.exists()) {
				Log.e("TJD", "PIC IS RUN");
				LinearLayout llRight = new LinearLayout(this);
				llRight.setOrientation(LinearLayout.VERTICAL);
				llRight.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				llInput.addView(llRight);

				ivImage = new ImageView(this);
				ivImage.setBackgroundResource(R.drawable.share_btn_back_nor);
				ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ivImage.setVisibility(View.GONE);
				ivImage.setVisibility(View.VISIBLE);

				// The flag is set before decoding so it stays true if either the first decode or
				// the fallback succeeds; Throwable also catches memory errors, and the flag is
				// cleared only when the retry with argument 2 after gc also throws.
				try {
					isShareImg = true;
					ivImage.setImageBitmap(ShareUtils.getBitmap(fileName));
				} catch (Throwable e) {
					System.gc();
					try {
						ivImage.setImageBitmap(ShareUtils.getBitmap(fileName,
								2));
					} catch (Throwable error) {
						error.printStackTrace();
						isShareImg = false;
					}
				}
				ivImage.setPadding(dp_4, dp_4, dp_4, dp_4);
				LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
						dp_74, dp_74);
				lpImage.setMargins(0, dp_16, dp_8, 0);
				ivImage.setLayoutParams(lpImage);
				llRight.addView(ivImage);

				// When decoding fails, the pin and thumbnail are hidden but the empty right column
				// stays in the input row.
				if (!isShareImg) {
					ivPin.setVisibility(View.GONE);
					ivImage.setVisibility(View.GONE);
				}
			} else {
				isShareImg = false;
				ivPin.setVisibility(View.GONE);
			}
		} else {
			isShareImg = false;
			ivPin.setVisibility(View.GONE);
		}

		// The cancel button is offered only when a picture loaded; pressing it hides itself, the
		// pin and the thumbnail and clears isShareImg, so the next send is text only.
		if (isShareImg) {
			Button btn = new Button(this);
			btn.setTag("img_cancel");
			btn.setBackgroundResource(R.drawable.share_img_cancel);
			int dp_20 = ShareUtils.dipToPx(this, 20);
			int dp_83 = ShareUtils.dipToPx(this, 83);
			int dp_13 = ShareUtils.dipToPx(this, 13);
			FrameLayout.LayoutParams lpBtn = new FrameLayout.LayoutParams(dp_20,
					dp_20);
			lpBtn.topMargin = dp_83;
			lpBtn.rightMargin = dp_13;
			lpBtn.gravity = Gravity.RIGHT | Gravity.TOP;
			btn.setPadding(dp_4, dp_4, dp_4, dp_4);
			btn.setLayoutParams(lpBtn);
			flPage.addView(btn);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					ivPin.setVisibility(View.GONE);
					ivImage.setVisibility(View.GONE);
					isShareImg = false;
				}
			});
		}
		
		//分享内容字数提示 显示可以输入的剩余字符
		tvCounter = new TextView(this);
		// This is the starting limit; onCreate's manual onTextChanged call replaces it at once.
		tvCounter.setText("420");
		tvCounter.setTextColor(0xFFCFCFCF);
		tvCounter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tvCounter.setTypeface(Typeface.DEFAULT_BOLD);
		FrameLayout.LayoutParams lpCounter = new FrameLayout.LayoutParams(-2,
				-2);
		lpCounter.bottomMargin = dp_16;
		lpCounter.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		tvCounter.setPadding(0, 0, dp_16, 0);
		tvCounter.setLayoutParams(lpCounter);
		flPage.addView(tvCounter);
		
		llTitle.findViewById(R.id.btnright).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only "tp_qqweibo" sends anything; "tp_sina" logs and closes the page, and any
				// other flag leaves the page open.
				if(!TextUtils.isEmpty(whichFlag)){
					if("tp_sina".equals(whichFlag)){//新浪微博
						Log.e("TJD", "FILE == "+notifIcon);
						finish();
					}else if ("tp_qqweibo".equals(whichFlag)) {//腾讯微博
						// The send thread posts the result and toasts back and closes the page
						// after the result is set.
						doTXSend(etContent.getText().toString() + "", isShareImg ? notifIcon : null);
					}
					
				}
			}
		});
		
		llTitle.findViewById(R.id.btnback1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set here, so the caller receives the activity's default cancelled
				// result.
				finish();
			}
		});
	}

	//不处理图片分享
	protected void doTXSendNew(final String content, final String fileName) {
		// Empty text is refused with a toast; the limit is checked on content.length(), so 141
		// characters are refused and 140 are posted through weiboAPI, whose reply comes back to
		// onResult.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "分享内容为空哦", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		try {
			int length = content.toString().getBytes("gbk").length;
			length = length / 2;

			if (content.length() > 140) {
				Toast.makeText(this, "请重新输入少于140个字的内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				weiboAPI.addWeibo(this, content, "json", 0, 0, 0, 0, this,
						null, 4);
			}
		} catch (UnsupportedEncodingException e1) {
			Toast.makeText(this, "存在非法字符", Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		}

	}

	//腾讯微博
	protected void doTXSend(final String content, final String fileName) {
		// Empty text is refused before any token parsing or thread is started.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "分享内容为空哦", Toast.LENGTH_SHORT).show();
			return;
		}
		String infos = MicrolifeApplication.getInstance().getSaveString("qq_weibo_share_infos");
		// Parses the saved "qq_weibo_share_infos" string into Config.oAuthV2, the same shared
		// object that both tAPI.add and tAPI.addPic receive below.
		OAuthV2Client.parseAccessTokenAndOpenId(infos, Config.oAuthV2);
		final TAPI tAPI = new TAPI("2.a");
		new Thread(new Runnable() {
			public void run() {
				try {
					String response = null;
					// A null or empty fileName, which is passed when isShareImg is false, selects
					// a text-only post; otherwise addPic uploads that file with the text.
					if (TextUtils.isEmpty(fileName)) {
						response = tAPI.add(Config.oAuthV2, "json", content,
								"127.0.0.1");
					} else {
						response = tAPI.addPic(Config.oAuthV2, "json", content,
								"127.0.0.1", fileName);
					}

					// Any non-null response counts as success without inspecting its body; a
					// credit flag of 1 reports a "share" event, 2 reports "recommend", and any
					// other value reports nothing.
					if (response != null) {
						if (1 == MicrolifeApplication.getInstance().getCreditFlag()) {
							MicrolifeAPIV1 api = new MicrolifeAPIV1();
							api.setCreditData("share");
						} else if(2 == MicrolifeApplication.getInstance().getCreditFlag()) {
							MicrolifeAPIV1 api = new MicrolifeAPIV1();
							api.setCreditData("recommend");
						}

						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"腾讯微博发送成功 ", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.putExtra("share_result", "share_success");
								// Result code 101 with share_result=share_success tells the caller
								// the post went out, whereas both failure paths set
								// RESULT_CANCELED.
								setResult(101, intent);
								finish();
							}
						});

					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								setResult(RESULT_CANCELED, intent);
								Toast.makeText(getApplicationContext(),
										"腾讯微博发送失败 ", Toast.LENGTH_SHORT).show();
								finish();
							}
						});

					}
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							setResult(RESULT_CANCELED, intent);
							Toast.makeText(getApplicationContext(),
									"腾讯微博发送失败 ", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}

				// Reached after success, a null response or a caught exception, so the connection
				// is shut down on each of those paths.
				tAPI.shutdownConnection();
			}
		}).start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts every character in the field rather than the changed range: 400 characters give
		// 20 in grey, and 420 or more give 0 or a negative number in red.
		int counter = 420 - etContent.length();
		tvCounter.setText(String.valueOf(counter));
		tvCounter.setTextColor(counter > 0 ? 0xFFCFCFCF : Color.RED);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onResult(Object object) {
		// weiboAPI.addWeibo calls this back with a ModelResult, and null is ignored; an expired
		// token or any other failure shows its message and keeps the page open, while success
		// closes it.
		if (null != object) {
			ModelResult result = (ModelResult) object;
			if (result.isExpires()) {
				Toast.makeText(this, result.getError_message(),
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.isSuccess()) {
					Toast.makeText(this, "发送成功", 4000).show();
					Log.d("发送成功", object.toString());
					finish();
				} else {
					Toast.makeText(this,
							((ModelResult) object).getError_message(), 4000)
							.show();
				}
			}
		}
	}
}
