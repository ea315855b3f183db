/*
 * Shows and edits the signed-in user's profile: nickname, signature, sex, avatar, and whether a
 * phone number or email is bound, all read from DB_User. setData fills the views and keeps each
 * editable value in its TextView's tag. The edit dialogs change both text and tag, show the save
 * button and set isChanged. saveCurrentUserInfNew reads the tags and mBitmap, builds a signed
 * multipart request and posts it through PostPhotoHelper, whose callback writes the values back to
 * DB_User. Avatar changes arrive through PhotoPickHelper and onActivityResult, logout finishes
 * through handler message 2002, and leaving with unsaved edits asks for confirmation first.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.bitmap_cache.ImageCache;
import com.garvinex.framework.bitmap_cache.SoftReferenceCache;
import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.LoginConfig;
import com.garvinex.locoso.revise.android.ui.person.model.PersonItemBean;
import com.garvinex.locoso.revise.android.ui.person.operate.PersonController;
import com.garvinex.locoso.revise.android.ui.person.util.TimerUtil;
import com.garvinex.locoso.revise.android.ui.shop.publish.PhotoPickHelper;
import com.garvinex.locoso.revise.android.ui.shop.publish.PostPhotoHelper;
import com.garvinex.locoso.revise.android.util.DensityUtil;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 - 个人信息查看与修改
 */
public class NPersoncenterAvtivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built with the handler that handleMessage assigns, so logout results come back to
	 * handleMessage as message 2002.
	 */
	private PersonController mController;
	int needRset = 0;// 是否重新设置
	private PhotoPickHelper pickHelper;
	private MicrolifeAPIV1 api;
	/**
	 * The avatar that a save uploads and that "查看大头像" shows. It is set by the image loader, by the
	 * default drawable, by a cropped pick in onActivityResult, or by the soft cache, and cleared
	 * in onDestroy.
	 */
	private Bitmap mBitmap;
	/**
	 * Set to true whenever an edit is accepted, and read by showEixtDialog to decide whether
	 * leaving needs confirmation. It is reset by a successful save and by the cancel button of the
	 * text dialogs.
	 */
	private boolean isChanged = false; // 点击保存，标志变化
	private MicrolifeApplication microlifeApplication;
	private ImageView icon;
	private PostPhotoHelper postHelper;
	private TextView titleTV, rightTV, backTV;
	private Button btBind, btLogout;
	private View headView;
	private LinearLayout updatekey;
	private LinearLayout rlNick, rlSex, rlArea, rlPhone, rlEmail;
	private TextView tvAName, tvNick, tvSex, tvArea, tvPhone, tvEmail;
	private Button confirm, cancle;
	private LinearLayout bindLayout, addTpView;
	/**
	 * A snapshot of the tags taken when saving starts. The success callback writes these fields
	 * into DB_User and preferences, so they must not change while a post is in flight.
	 */
	private String nickname, priex, sex;// 用户修改的信息

	private LinearLayout barLayout;
	/**
	 * Each dialog is created once, on first use, and reused afterwards, so the title given on that
	 * first call is the one it keeps.
	 */
	AlertDialog signatureDialog, cDialog;
	AlertDialog.Builder clDlg1;
	/**
	 * Shared timer: while getTime() is positive, bind requests are refused with a "server busy"
	 * toast.
	 */
	private TimerUtil tUtil;
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_inf);

		// Must run before the controller is built, because it assigns the handler field that
		// PersonController receives. Swapping the order would give the controller whatever handler
		// held before.
		handleMessage();
		mController = new PersonController(this, handler);
		microlifeApplication = MicrolifeApplication.getInstance();
		pickHelper = new PhotoPickHelper(this);
		api = new MicrolifeAPIV1();
		tUtil = TimerUtil.getInstance();

		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		// setClick later replaces this listener with the activity itself, so a tap on the back
		// arrow ends up in showEixtDialog and not in a direct finish().
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("个人信息");

		rightTV = (TextView) findViewById(R.id.rightTV);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText("保存");

		headView = (View) findViewById(R.id.rlimage);
		TextView username = (TextView) findViewById(R.id.person_username);
		username.setVisibility(View.GONE);
		icon = (ImageView) findViewById(R.id.person_image);
		tvAName = (TextView) findViewById(R.id.person_nickname);
		// Centres the account name inside its LinearLayout by changing the gravity of its layout
		// params.
		LinearLayout.LayoutParams parms2 = (LinearLayout.LayoutParams) tvAName.getLayoutParams();
		parms2.gravity = Gravity.CENTER;
		tvAName.setLayoutParams(parms2);
		tvNick = (TextView) findViewById(R.id.tvnickname);
		tvSex = (TextView) findViewById(R.id.tvsex);
		tvArea = (TextView) findViewById(R.id.tvarea);
		tvPhone = (TextView) findViewById(R.id.tvphone);
		tvEmail = (TextView) findViewById(R.id.tvemail);
		rlNick = (LinearLayout) findViewById(R.id.rlnick);
		rlSex = (LinearLayout) findViewById(R.id.rbsex);
		rlArea = (LinearLayout) findViewById(R.id.rlarea);
		rlPhone = (LinearLayout) findViewById(R.id.bindphone);
		rlEmail = (LinearLayout) findViewById(R.id.bindemail);
		updatekey = (LinearLayout) findViewById(R.id.updatekey);
		btLogout = (Button) findViewById(R.id.logout);
		btBind = (Button) findViewById(R.id.bt_bind);
		confirm = (Button) findViewById(R.id.btnsave);
		cancle = (Button) findViewById(R.id.btnback);
		bindLayout = (LinearLayout) findViewById(R.id.bindLayout);
		addTpView = (LinearLayout) findViewById(R.id.addTpView);
		barLayout = (LinearLayout) findViewById(R.id.barBtns);
		// setClick runs before setData because setOnClickListener makes a view clickable. This
		// order lets setViewClickable(false) in setData switch the rows off again for third-party
		// accounts.
		setClick();
		setData();
	}

	/**
	 * Fills every view from DB_User. It runs at creation, again from the cancel button to undo
	 * edits, and again for any unhandled activity result to refresh binding state.
	 */
	private void setData() {
		DB_User db_User = new DB_User(this);
		String loginType = db_User.getAccounterType();

		// The header name falls back from user name to phone, then to email. The first non-empty
		// value wins.
		String userName = db_User.getUserName();
		if (TextUtils.isEmpty(userName)) {
			userName = db_User.getAccounterPhone();
		}
		if (TextUtils.isEmpty(userName)) {
			userName = db_User.getAccounterEmail();
		}
		// Login type "0" means a native account, which is editable and shows the binding rows. Any
		// other non-empty type is a third-party login, which is read-only and shows the bind
		// button. An empty type only disables editing.
		if (!TextUtils.isEmpty(loginType)) {
			if ("0".equals(loginType)) {// 微生活APP普通注册用户
				setViewClickable(true);
				bindLayout.setVisibility(View.VISIBLE);
				btBind.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(userName)) {// 如果存在用户名
					headView.setVisibility(View.VISIBLE);
					tvAName.setText("" + userName);
					tvAName.setTextColor(this.getResources().getColor(R.color.orange_bg));
				} else {// 用户名为空
					// With no user name, phone or email, the nickname is shown instead. If that is
					// empty too, the whole header is hidden.
					if (!TextUtils.isEmpty(db_User.getAccounterName())) {
						headView.setVisibility(View.VISIBLE);
						tvAName.setText("" + db_User.getAccounterName());
					} else {
						headView.setVisibility(View.GONE);
					}
				}
				setInfo();
			} else {// 第三方登录过来的
				setViewClickable(false);
				bindLayout.setVisibility(View.GONE);
				btBind.setVisibility(View.VISIBLE);

				// Scans TPLogin items 1 through getCount() inclusive and labels the header as the
				// matching item's name plus "用户". If no key matches, the header keeps its previous
				// text.
				for (int i = 1; i <= LoginConfig.TPLogin.getCount(); i++) {
					LoginConfig.TPLogin tpType = LoginConfig.TPLogin.getItem(i);

					if (tpType != null) {
						String tempType = tpType.getKey();
						if (loginType.equals(tempType)) {
							tvAName.setText(tpType.getName() + "用户");
						}
					}
				}
			}
		} else {
			setViewClickable(false);
		}

		// The tag, not the shown text, is what saveCurrentUserInfNew sends as uname.
		String niceName = db_User.getAccounterName();
		if (!TextUtils.isEmpty(niceName)) {
			tvNick.setText("" + niceName);
			tvNick.setTag("" + niceName);
		}
		String iconUrl = db_User.getAccounterIconUrl();
		LogUtil.i("MicroLife", "getAccounterIconUrl = " + iconUrl);
		if (!TextUtils.isEmpty(iconUrl)) {
			if (!iconUrl.startsWith("http://")) {
				iconUrl = "http://files.example/fileserver/diskaccess.do?id=" + iconUrl;
			}
			LogUtil.i("MicroLife", "icon Url = " + iconUrl);

			// On success the loaded bitmap becomes mBitmap, so it can be re-uploaded on save and
			// shown full screen. onError leaves mBitmap as it was.
			ImageloadMgr.from(this).displayImage(icon, iconUrl, 0, 0,
					new ImageloadMgr.OnImageLoadListener() {

						@Override
						public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
							mBitmap = bitmap;
						}

						@Override
						public void onError(ImageView imageView, Integer errorResId) {

						}
					});

		} else {
			// With no icon URL, the default head resource is used as mBitmap. The cast assumes
			// that resource is a plain BitmapDrawable.
			Drawable drawable = this.getResources().getDrawable(R.drawable.default_head);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			mBitmap = bitmapDrawable.getBitmap();
		}

		// "2" maps to female. Every other value, null included, maps to male with tag "1", so a
		// save always has a sex to send.
		String sex = db_User.getAccounterSex();
		if (sex != null) {
			if ("1".equals(sex)) {
				tvSex.setText("男");
				tvSex.setTag("1");
			} else if ("2".equals(sex)) {
				tvSex.setText("女");
				tvSex.setTag("2");
			} else {
				tvSex.setText("男");
				tvSex.setTag("1");
			}
		} else {
			tvSex.setText("男");
			tvSex.setTag("1");
		}

		// The tag is set only when a signature exists. The "暂无" placeholder changes the text
		// alone, so it is never sent as the signature.
		String sing = db_User.getAccounterPriex();
		if (!TextUtils.isEmpty(sing)) {
			tvArea.setTag(sing);
			tvArea.setText("" + sing);
		} else {
			tvArea.setText("暂无");
		}
	}

	/**
	 * Binding rows: a phone or email is shown only if it passes the format check. Otherwise the
	 * row shows "未绑定" with tag "no", and onClick reads that tag to choose between the bind flow
	 * and the unbind flow.
	 */
	private void setInfo() {
		DB_User db_User = new DB_User(this);
		// 绑定信息
		String phone = db_User.getAccounterPhone();

		if (!TextUtils.isEmpty(phone) && FunctionUtil.isMobileNumber(phone)) {
			tvPhone.setText(phone);
			tvPhone.setTag(phone);
			rlPhone.setClickable(true);
		} else {
			tvPhone.setText("未绑定");
			tvPhone.setTag("no");
			rlPhone.setClickable(true);
		}
		String email = db_User.getAccounterEmail();
		if (!TextUtils.isEmpty(email) && PersonVerifyPasswordV2.checkEmail(email)) {
			tvEmail.setText(email);
			tvEmail.setTag(email);
			rlEmail.setClickable(true);
		} else {
			tvEmail.setText("未绑定");
			tvEmail.setTag("no");
			rlEmail.setClickable(true);
		}

	}

	/**
	 * Inflates one row for a third-party account. The label comes from the TPLogin item whose key
	 * equals the account type. A non-empty partName marks the row bound (tag "binded", not
	 * clickable). Otherwise the row is tagged with the type key and routed to tpClick.
	 */
	private void addView(OtherUser other) {
		if (other != null) {
			String typeS = other.getType();

			View view = LayoutInflater.from(this).inflate(R.layout.user_inf_item, null);
			LinearLayout.LayoutParams paramslv = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 5 dp top margin, converted to pixels for the current screen density.
			paramslv.setMargins(0, DensityUtil.dip2px(this, 5), 0, 0);
			view.setLayoutParams(paramslv);
			TextView et = (TextView) view.findViewById(R.id.bindinfo);
			TextView et2 = (TextView) view.findViewById(R.id.bindtxt);

			for (int i = 1; i <= LoginConfig.TPLogin.getCount(); i++) {
				LoginConfig.TPLogin tpType = LoginConfig.TPLogin.getItem(i);
				if (tpType != null) {
					String tempType = tpType.getKey();
					if (typeS.equals(tempType)) {
						et.setText("" + tpType.getName());
					}
				}
			}
			String partName = other.getPartName();
			if (!TextUtils.isEmpty(partName)) {
				et2.setText("" + partName);
				view.setClickable(false);
				view.setTag("binded");
			} else {
				et2.setText("未绑定");
				view.setClickable(true);
				view.setTag("" + typeS);
				view.setOnClickListener(tpClick);
			}

			addTpView.addView(view);
		}
	}

	/**
	 * Reacts only to rows tagged with type "3", showing a "not supported" toast. Rows with any
	 * other type do nothing when tapped.
	 */
	View.OnClickListener tpClick = new View.OnClickListener() {

		public void onClick(View v) {
			if ("3".equals("" + v.getTag())) {
				showMyToastShort("暂不支持绑定支付宝");
			}
		};
	};

	/**
	 * Every control goes to onClick except logout, which gets its own listener so it can confirm
	 * with the user first.
	 */
	private void setClick() {

		backTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		icon.setOnClickListener(this);
		rlNick.setOnClickListener(this);
		rlArea.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlEmail.setOnClickListener(this);
		updatekey.setOnClickListener(this);
		confirm.setOnClickListener(this);
		cancle.setOnClickListener(this);
		btBind.setOnClickListener(this);
		btLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These refresh flags are set as soon as the button is tapped, before the
				// confirmation dialog appears, so they are set even if the user then cancels.
				Config.LOGIN_ACTION_CHANGED = true;
				Config.isNeedRefresh = true;
				DB_User db_User = new DB_User(NPersoncenterAvtivity.this);
				boolean isLogin = db_User.isLogin();
				// A logged-out user gets no dialog and nothing else happens.
				if (isLogin) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(NPersoncenterAvtivity.this);
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.setTitle("注销");
					dialog.setMessage("确定注销？");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							DB_User db_User = new DB_User(NPersoncenterAvtivity.this);
							String sessionId = db_User.getAccounterSessionId();
							// PersonController performs the logout with the stored session id.
							// Completion arrives in handleMessage as message 2002.
							mController.loginOut(sessionId);
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.create().show();
				}
			}
		});
	}

	// 设置昵称、签名、性别和头像是否可点击
	private void setViewClickable(boolean b) {
		// The phone, email and password rows are not affected, so they stay usable for third-party
		// accounts.
		rlNick.setClickable(b);
		rlArea.setClickable(b);
		rlSex.setClickable(b);
		icon.setClickable(b);
	}

	/**
	 * Routes every view registered in setClick. Edits only change views and tags; nothing is
	 * stored until a save succeeds.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout:
			logout();
			break;
		case R.id.btnback:
			// Cancel restores the stored values by re-running setData over the edited views.
			setData();
			break;
		case R.id.backTV:
			showEixtDialog();
			break;
		case R.id.rightTV:
			saveCurrentUserInfNew();
			break;
		case R.id.person_image:
			try {
				chooseImage();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case R.id.rlnick:
			// Prefills the dialog from the visible nickname, then from the stored name, and falls
			// back to an empty string.
			String nick = tvNick.getText().toString().trim();
			if (TextUtils.isEmpty(nick)) {
				if (!TextUtils.isEmpty(new DB_User(this).getAccounterName())) {
					nick = new DB_User(this).getAccounterName();
				} else {
					nick = "";
				}
			}
			showChangeDlg(this, "修改昵称", nick, 1);
			break;
		case R.id.rbsex:
			showSexClickDlg(tvSex.getText().toString());
			break;
		case R.id.rlarea:
			String priex = tvArea.getText().toString().trim();
			if (TextUtils.isEmpty(priex)) {
				if (!TextUtils.isEmpty(new DB_User(this).getAccounterPriex())) {
					priex = new DB_User(this).getAccounterPriex();
				} else {
					priex = "";
				}
			}
			showSignatureDialogChangeDlg(this, "修改签名", priex, 2);
			break;
		case R.id.bindphone:
			// A tag of "no" starts the bind flow with request code 1. Any other tag holds the
			// bound value and leads to the unbind confirmation.
			String bindPhone = (String) tvPhone.getTag();
			if ("no".equals(bindPhone)) {
				// While the shared timer is still counting down, the request is refused so the
				// server is not asked again too soon.
				if (tUtil.getTime() > 0) {
					showMyToastShort("服务器忙，请稍后再试！");
					return;
				}
				Intent intent = new Intent(this, PersonVerifyPasswordV2.class);
				intent.putExtra("mode", "phone");
				intent.putExtra("type", "bound");
				// Request code 1 is not handled by a dedicated case in onActivityResult, so an OK
				// result lands in the default branch and refreshes the page through setData.
				startActivityForResult(intent, 1);
			} else {
				showUnboundPassDialog(0);
			}
			break;
		case R.id.bindemail:
			String bindEmail = (String) tvEmail.getTag();
			if ("no".equals(bindEmail)) {
				if (tUtil.getTime() > 0) {
					showMyToastShort("服务器忙，请稍后再试！");
					return;
				}
				Intent intente = new Intent(this, PersonVerifyPasswordV2.class);
				intente.putExtra("mode", "email");
				intente.putExtra("type", "bound");
				startActivityForResult(intente, 1);
			} else {
				showUnboundPassDialog(1);
			}
			break;
		case R.id.updatekey:
			startActivity(new Intent(this, PersonUpdatePassword.class));
			break;
		case R.id.bt_bind:

			// For third-party accounts: opens the binding screen in "mainLogin" mode and closes
			// this page.
			Intent intentBindL = new Intent(this, PersonTpBind.class);
			intentBindL.putExtra("loadType", "mainLogin");
			startActivity(intentBindL);
			finish();

			break;
		case R.id.btnsave:
			saveCurrentUserInfNew();
			break;
		}
	}

	private void logout() {
	}

	/**
	 * who = 0 selects the phone number and who = 1 the email. The same value picks both the dialog
	 * message and the "mode" extra.
	 */
	private void showUnboundPassDialog(int who) {

		String[] s = new String[1];
		if (who == 0) {
			s[0] = "解除手机绑定";
		} else if (1 == who) {
			s[0] = "解除邮箱绑定";
		}
		AlertDialog.Builder dialog;
		dialog = new AlertDialog.Builder(this);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle("提示!");
		dialog.setMessage("此操作将会" + s[0]);
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(NPersoncenterAvtivity.this, PersonVerifyPasswordV2.class);
				if (who == 0) {
					intent.putExtra("mode", "phone");
				} else if (who == 1) {
					intent.putExtra("mode", "email");
				}
				intent.putExtra("type", "unbound");
				// Uses the same request code 1 as binding, so success refreshes the page through
				// the default branch of onActivityResult.
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});

		dialog.create().show();
	}

	public void setDrawable(TextView v) {
		Drawable drawable = getResources().getDrawable(R.drawable.travel_more);
		// setCompoundDrawables draws nothing sensible without bounds, so the bounds are first set
		// from the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		v.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Receives the outcome of the profile post. On success it saves the snapshot fields and the
	 * returned image URL locally, then clears the pending-change state.
	 */
	private PostPhotoHelper.PostPhotoHelperCallback cb = new PostPhotoHelper.PostPhotoHelperCallback() {
		@Override
		public void onSucess(String imgUrl) {
			hideProgressDialog();
			DB_User db_User = new DB_User(NPersoncenterAvtivity.this);
			LogUtil.i("MicroLife", "updataUrl = " + imgUrl);
			Toast.makeText(NPersoncenterAvtivity.this, "修改成功！", Toast.LENGTH_LONG).show();
			db_User.setAccounterName(nickname);
			db_User.setAccounterPriex(priex);
			db_User.setAccounterSex(sex);
			db_User.setAccounterIconUrl(imgUrl);
			// Lets the application react to the new profile before the nickname and sex are also
			// mirrored into login preferences.
			microlifeApplication.changeUserInfo();
			Config.PREFERENCESLOGIN.save("usernick", nickname);
			Config.PREFERENCESLOGIN.save("usersex", sex);

			rightTV.setVisibility(View.INVISIBLE);
			isChanged = false;

		}

		@Override
		public void onError() {
			hideProgressDialog();
			Toast.makeText(NPersoncenterAvtivity.this, "修改失败！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFail(Object message) {

		}
	};

	/**
	 * Sends the edited profile. Values come from the view tags, the avatar from mBitmap, and the
	 * request is signed with an api_md5 part derived from the string fields.
	 */
	private void saveCurrentUserInfNew() {

		DB_User db_User = new DB_User(NPersoncenterAvtivity.this);
		// Tags hold the real values. Display placeholders such as "暂无" live only in the text, so
		// they are never sent.
		nickname = (String) tvNick.getTag();
		priex = (String) tvArea.getTag();
		sex = (String) tvSex.getTag();
		showProgressDialog("正在提交数据..");

		MultipartEntity mpEntity = new MultipartEntity();

		try {
			// 先基础参数写入http params中
			HttpRequestParameters ps = new HttpRequestParameters();
			// 可为空
			if (!TextUtils.isEmpty(sex)) {
				ps.addParameters("sex", sex);
			}

			if (!TextUtils.isEmpty(priex)) {
				ps.addParameters("sign", priex);
			}
			if (!TextUtils.isEmpty(nickname)) {
				ps.addParameters("uname", nickname);
			}
			if (!TextUtils.isEmpty(db_User.getLoginCasid())) {
				ps.addParameters("casId", db_User.getLoginCasid());
			}
			if (!TextUtils.isEmpty(db_User.getAccounterSessionId())) {
				ps.addParameters("sessionId", db_User.getAccounterSessionId());
			}
			// The API key is included unconditionally in both the signing parameters and the
			// entity.
			ps.addParameters("api_key", "YOUR_API_KEY");

			// 可为空
			if (!TextUtils.isEmpty(sex)) {
				mpEntity.addPart("sex", new StringBody(sex, Charset.forName(HTTP.UTF_8)));
			}

			if (!TextUtils.isEmpty(priex)) {
				mpEntity.addPart("sign", new StringBody(priex, Charset.forName(HTTP.UTF_8)));
			}
			if (!TextUtils.isEmpty(nickname)) {
				mpEntity.addPart("uname", new StringBody(nickname, Charset.forName(HTTP.UTF_8)));
			}

			if (!TextUtils.isEmpty(db_User.getLoginCasid())) {
				mpEntity.addPart("casId", new StringBody(db_User.getLoginCasid(), Charset.forName(HTTP.UTF_8)));
			}

			if (!TextUtils.isEmpty(db_User.getAccounterSessionId())) {
				mpEntity.addPart("sessionId",
						new StringBody(db_User.getAccounterSessionId(), Charset.forName(HTTP.UTF_8)));
			}

			mpEntity.addPart("api_key", new StringBody("YOUR_API_KEY", Charset.forName(HTTP.UTF_8)));

			// Derived from ps alone, so the image part is not covered by the signature.
			String api_md5_result = api.getSortedParamsString(ps);
			mpEntity.addPart("api_md5", new StringBody(api_md5_result, Charset.forName(HTTP.UTF_8)));

			// Whenever a bitmap is present it is re-encoded as JPEG at quality 100 and sent as
			// "icon.jpg", even if the avatar was not changed. setData always fills mBitmap from
			// the loaded or default image.
			if (mBitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				byte[] temp_pic = out.toByteArray();
				ContentBody cbFile = new ByteArrayBody(temp_pic, "icon.jpg");
				Log.e("MicroLife", "" + cbFile.getContentLength());// 数据长度
				mpEntity.addPart("image", cbFile);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The helper posts the entity and reports back through cb, which also hides the progress
		// dialog shown above.
		postHelper = new PostPhotoHelper(NPersoncenterAvtivity.this, mpEntity, cb);

		try {
			String path = "http://" + MicrolifeAPIV1.MICROLIF_URL + "/ents/att-updateAcc.action?";
			postHelper.post(path);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the common request fields: city, app version, platform, device id and market. When
	 * logged in it also adds the CAS id under both "casid" and "casId", plus the session id.
	 */
	public void addPublic(HttpRequestParameters ps) {
		Context context = getApplicationContext();
		DB_User db_User = new DB_User(NPersoncenterAvtivity.this);

		String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
		String cityId = MicrolifeApplication.getInstance().getCurrentCityId();
		ps.addParameters("cityId", cityId);
		ps.addParameters("version", Config.VERSION);
		ps.addParameters("src", "android");
		ps.addParameters("deviceid", deviceID);
		ps.addParameters("market", "" + Util.getAppOrigin(context));

		if (new DB_User(this).isLogin()) {
			ps.addParameters("casid", db_User.getLoginCasid());
			ps.addParameters("casId", db_User.getLoginCasid());
			ps.addParameters("sessionId", db_User.getAccounterSessionId());
		}
	}

	/**
	 * The multipart counterpart of addPublic. It must add the same fields under the same
	 * conditions so that a signature computed from ps matches what is sent.
	 */
	public void addPublic_Entity(MultipartEntity mpEntity) {
		DB_User db_User = new DB_User(NPersoncenterAvtivity.this);

		String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
		String cityId = MicrolifeApplication.getInstance().getCurrentCityId();
		try {
			mpEntity.addPart("cityId", new StringBody(cityId, Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("version", new StringBody(Config.VERSION, Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("src", new StringBody("android", Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("deviceid", new StringBody(deviceID, Charset.forName(HTTP.UTF_8)));
			mpEntity.addPart("market",
					new StringBody("" + Util.getAppOrigin(getApplicationContext()), Charset.forName(HTTP.UTF_8)));
			if (new DB_User(this).isLogin()) {
				mpEntity.addPart("casid", new StringBody(db_User.getLoginCasid(), Charset.forName(HTTP.UTF_8)));
				mpEntity.addPart("casId", new StringBody(db_User.getLoginCasid(), Charset.forName(HTTP.UTF_8)));
				mpEntity.addPart("sessionId",
						new StringBody(db_User.getAccounterSessionId(), Charset.forName(HTTP.UTF_8)));
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the "status" value as a string. It returns null when content is null or status is
	 * missing or JSON null, and throws JSONException on malformed JSON.
	 */
	private String getResultState(String content) throws JSONException {
		String state = null;
		if (content != null) {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot != null && !jsonRoot.isNull("status")) {
				state = jsonRoot.getString("status");
			}
		}
		return state;
	}

	/**
	 * Text editor dialog: changeId 1 edits the nickname (at most 10 characters) and 2 the
	 * signature (at most 140). An accepted value updates the row's text and tag.
	 */
	private void showSignatureDialogChangeDlg(Context context, String title, String oldInfo, final int changeId) {
		View view = View.inflate(context, R.layout.user_changeinfo, null);
		textChange(changeId, view);
		if (signatureDialog == null) {
			// 定义对话框
			signatureDialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(title).setView(view).create();
		}

		final EditText eText = (EditText) view.findViewById(R.id.editText1);
		if (changeId == 1) {
			eText.setHint("昵称");
		} else if (changeId == 2) {
			eText.setHint("个性签名");
		}
		eText.setText(oldInfo);

		view.findViewById(R.id.btndel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel is treated as discarding: the save button is hidden and isChanged is
				// cleared.
				rightTV.setVisibility(View.INVISIBLE);
				isChanged = false;
				signatureDialog.dismiss();
			}
		});
		view.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = eText.getText().toString();

				if (!TextUtils.isEmpty(msg)) {
					if (changeId == 1) {
						// Length counts Java chars: an 11-character nickname is rejected, and the
						// early return keeps the dialog open for another try.
						if (msg.length() > 10) {
							Toast.makeText(NPersoncenterAvtivity.this, "昵称超出10个字了哦，请重新输入!", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// Entering the same value as the current tag does not count as a change
						// and leaves the save button state alone.
						if (!msg.equals(tvNick.getTag())) {
							tvNick.setText(msg);
							tvNick.setTag(msg);
							rightTV.setVisibility(View.VISIBLE);
							isChanged = true;
						}

					} else if (changeId == 2) {
						if (msg.length() > 140) {
							Toast.makeText(NPersoncenterAvtivity.this, "签名超出140个字了哦，请重新输入!", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (!msg.equals(tvArea.getTag())) {
							tvArea.setText(msg);
							tvArea.setTag(msg);
							rightTV.setVisibility(View.VISIBLE);
							isChanged = true;
						}
					}
				} else {

					// Submitting empty text clears the field and counts as a change, so the save
					// then omits that parameter.
					if (changeId == 1) {
						tvNick.setText("");
						tvNick.setTag("");
						rightTV.setVisibility(View.VISIBLE);
						isChanged = true;
					} else if (changeId == 2) {
						tvArea.setText("");
						tvArea.setTag("");
						rightTV.setVisibility(View.VISIBLE);
						isChanged = true;
					}
				}
				signatureDialog.dismiss();
			}
		});
		if (!signatureDialog.isShowing()) {
			signatureDialog.show();
		}
	}

	/**
	 * Same edit logic as showSignatureDialogChangeDlg but on its own cDialog. It is used for the
	 * nickname row.
	 */
	private void showChangeDlg(Context context, String title, String oldInfo, final int changeId) {
		View view = View.inflate(context, R.layout.user_changeinfo, null);

		textChange(changeId, view);
		if (cDialog == null) {
			cDialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
					.setView(view).create();
		}

		final EditText eText = (EditText) view.findViewById(R.id.editText1);
		if (changeId == 1) {
			eText.setHint("昵称");
		} else if (changeId == 2) {
			eText.setHint("个性签名");
		}
		eText.setText(oldInfo);

		view.findViewById(R.id.btndel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightTV.setVisibility(View.INVISIBLE);
				isChanged = false;
				cDialog.dismiss();
			}
		});
		view.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = eText.getText().toString();

				if (!TextUtils.isEmpty(msg)) {
					if (changeId == 1) {
						if (msg.length() > 10) {
							Toast.makeText(NPersoncenterAvtivity.this, "昵称超出10个字了哦，请重新输入!", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// Only a value that differs from the tag marks the page changed.
						if (!msg.equals(tvNick.getTag())) {
							tvNick.setText(msg);
							tvNick.setTag(msg);
							rightTV.setVisibility(View.VISIBLE);
							isChanged = true;
						}
					} else if (changeId == 2) {
						if (msg.length() > 140) {
							Toast.makeText(NPersoncenterAvtivity.this, "签名超出140个字了哦，请重新输入!", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (!msg.equals(tvArea.getTag())) {
							tvArea.setText(msg);
							tvArea.setTag(msg);
							rightTV.setVisibility(View.VISIBLE);
							isChanged = true;
						}
					}
				} else {
					// Empty input clears both text and tag, so saveCurrentUserInfNew skips uname.
					if (changeId == 1) {
						tvNick.setText("");
						tvNick.setTag("");
						rightTV.setVisibility(View.VISIBLE);
						isChanged = true;
					} else if (changeId == 2) {
						tvArea.setText("");
						tvArea.setTag("");
						rightTV.setVisibility(View.VISIBLE);
						isChanged = true;
					}
				}
				cDialog.dismiss();
			}
		});
		if (!cDialog.isShowing()) {
			cDialog.show();
		}
	}

	public boolean isNoChange() {
		return false;
	}

	/**
	 * The builder is kept, but its items, listener and negative button are set again on every
	 * call, and each call creates a new dialog.
	 */
	private void showSexClickDlg(String oldInfo) {

		if (clDlg1 == null) {

			clDlg1 = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("修改性别");
		}
		clDlg1.setItems(new String[] { "男", "女" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is male (tag "1") and index 1 is female (tag "2"). A change is flagged
				// only when the tag actually differs.
				if (which == 0) {
					if (!"1".equals(tvSex.getTag())) {
						tvSex.setText("男");
						tvSex.setTag("1");
						rightTV.setVisibility(View.VISIBLE);
						isChanged = true;
					}
				} else {
					if (!"2".equals(tvSex.getTag())) {
						tvSex.setText("女");
						tvSex.setTag("2");
						rightTV.setVisibility(View.VISIBLE);
						isChanged = true;

					}
				}
				dialog.dismiss();

			}
		});
		clDlg1.setNegativeButton("取消", null);
		if (clDlg1 != null) {
			clDlg1.create().show();
		}

	}

	/**
	 * Avatar menu. Camera and gallery require mounted external storage. "查看大头像" shows the current
	 * mBitmap full screen over the page root.
	 */
	public void chooseImage() throws UnsupportedEncodingException {
		String[] items = { "拍照", "从相册选择", "查看大头像" };
		new AlertDialog.Builder(this).setTitle("选择相片").setIcon(android.R.drawable.ic_dialog_info)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								// PhotoPickHelper starts the capture. The cropped result is picked
								// up in onActivityResult, where request code 111 starts cropping
								// and 112 delivers the cropped image.
								pickHelper.getPicFromCapture();
							} else {
								Toast.makeText(NPersoncenterAvtivity.this, "未检测到SD卡，无法进行拍照！！", Toast.LENGTH_SHORT)
										.show();
							}
							break;
						case 1:
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								pickHelper.getPicFromContent();
							} else {
								Toast.makeText(NPersoncenterAvtivity.this, "未检测到SD卡，无法读取照片！！", Toast.LENGTH_SHORT)
										.show();
							}
							break;
						case 2:
							if (mBitmap != null) {
								final FullScreenImageView fullScreenImageView = new FullScreenImageView();

								final View fullScreenParentview = (View) findViewById(R.id.user_inf);

								// 显示全屏试图
								fullScreenImageView.show(NPersoncenterAvtivity.this,// 上下文环境
										mBitmap,
										fullScreenParentview);// 展示位置的
							} else {
								Toast.makeText(NPersoncenterAvtivity.this, "图片获取失败！", Toast.LENGTH_SHORT).show();
							}
							break;
						case 3:
							DB_User user = new DB_User(NPersoncenterAvtivity.this);

							String iconUrl = user.getAccounterIconUrl();

							if (!TextUtils.isEmpty(iconUrl)) {
								if (!iconUrl.startsWith("http://")) {
									iconUrl = "http://files.example/fileserver/diskaccess.do?id=" + iconUrl;
								}

								SoftReferenceCache cache = new SoftReferenceCache(NPersoncenterAvtivity.this);
								cache.getBitmap(iconUrl, new ImageCache.ImageCallback() {

									@Override
									public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
										if (imageBitmap != null) {
											icon.setImageBitmap(imageBitmap);
											mBitmap = imageBitmap;
										}
									}
								}, 1);

							} else {
								icon.setImageResource(R.drawable.default_head);
							}

							break;
						default:
							break;
						}

					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Confirms before leaving only when an accepted edit has not been saved yet.
	 */
	private void showEixtDialog() {
		if (isChanged) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setTitle("修改信息未保存,是否退出？");
			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.create().show();
		} else {
			finish();
		}
	}

	/**
	 * Creates the handler used by PersonController. Only 2002 (logout finished) has an effect;
	 * 10000 and 9999 are received but ignored.
	 */
	private void handleMessage() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10000:
					List<PersonItemBean> list = (List<PersonItemBean>) msg.obj;
					break;
				case 9999:
					Log.i("MicroLife", "get menu fill");
					break;
				case 2002:
					// 注销完成
					hideProgressDialog();
					// logoutComplete does nothing unless this flag is set, so it must be set
					// first.
					cleanLocalDataCom = true;
					logoutComplete();
					break;
				default:
					break;
				}
			}
		};
	}

	private boolean cleanLocalDataCom = false;

	/**
	 * Clears the stored login state, session, CAS id and icon URL, tells the application the user
	 * changed, and closes the page.
	 */
	private void logoutComplete() {
		if (cleanLocalDataCom) {
			hideProgressDialog();

			DB_User db_User = new DB_User(NPersoncenterAvtivity.this);
			showMyToastShort("注销成功");
			db_User.setIsLogin(false);
			db_User.setAccounterSessionId("");
			db_User.setLoginCasid("");
			db_User.setAccounterIconUrl("");
			microlifeApplication.changeUserInfo();
			finish();
		}
	}

	/**
	 * Wires the character counter of an edit dialog: all_input shows the limit (10 or 140) and
	 * can_input the current length.
	 */
	private void textChange(final int changeId, View view) {
		EditText et = (EditText) view.findViewById(R.id.editText1);
		final TextView can = (TextView) view.findViewById(R.id.can_input);
		final TextView all = (TextView) view.findViewById(R.id.all_input);
		if (changeId == 1) {
			all.setText("10");
		} else if (changeId == 2) {
			all.setText("140");
		}
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String inputStr = s.toString();
				// The counter is only updated while the text is non-empty, so after the field is
				// cleared the last count stays on screen.
				if (!TextUtils.isEmpty(inputStr)) {

					can.setText("" + inputStr.length());
					// The grey colour is reset on each change, so going back under the limit
					// removes the red. For example, 11 characters with changeId 1 shows "11" in
					// red, and deleting one character shows "10" in grey.
					can.setTextColor(Color.parseColor("#919191"));// 默认数字颜色
					if (changeId == 1) {
						if (inputStr.length() > 10) {
							can.setTextColor(Color.parseColor("#FF3030"));
						}
					} else if (changeId == 2) {
						if (inputStr.length() > 140) {
							can.setTextColor(Color.parseColor("#FF3030"));
						}
					}
				}
			}
		});
	}

	/**
	 * Crops the bitmap to a centred square and masks it to a circle. For example, 200×100 gives
	 * clip 50, source rectangle (50,0)-(150,100), and a 100×100 output with radius 50.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// Integer division: for an odd side such as 101, the radius is 50.
			roundPx = width / 2;

			left = 0;
			top = 0;
			right = width;
			bottom = width;

			height = width;

			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;

			float clip = (width - height) / 2;

			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;

			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the output to fully transparent so that only the circle drawn next is opaque.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was painted, which produces the
		// round crop.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * Composites b2, centred, onto a copy of the white_bg resource. For example, a 120×120
	 * background and a 100×100 icon give an offset of (10,10).
	 */
	private Bitmap getdie(Bitmap b2) {
		// The decoded resource is copied as a mutable ARGB_8888 bitmap because a Canvas can only
		// draw into a mutable bitmap.
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.white_bg).copy(Bitmap.Config.ARGB_8888, true);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap1);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		int w = bitmap1.getWidth();// diss_bitmap宽度
		int h = bitmap1.getHeight();// diss_bitmap高度
		int w_2 = b2.getWidth();// head_icon宽度
		int h_2 = b2.getHeight();// head_icon高度
		paint.setColor(Color.WHITE);// 此处为背景色
		paint.setAlpha(250);
		// The near-opaque white rectangle covers b2's size from the top-left corner, not the
		// centred area where b2 is drawn.
		canvas.drawRect(0F, 0F, b2.getWidth(), b2.getHeight(), paint);
		Paint paint1 = new Paint();
		canvas.drawBitmap(b2, Math.abs(w - w_2) / 2, Math.abs(h - h_2) / 2, paint1);
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
		canvas.restore();// 存储
		return newBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 215 is accepted alongside RESULT_OK. Any other result code is ignored
		// entirely.
		if (resultCode == Activity.RESULT_OK || resultCode == 215) {
			Log.i("MicroLife", "requestCode == " + requestCode);
			switch (requestCode) {

			case 111:
				pickHelper.doCropPhoto();
				break;
			case 112:

				// Assumes data is non-null for request code 112. The image comes either as a
				// "data" bitmap extra or as a "uri" extra read through MediaStore.
				Uri uri = data.getData();
				Bundle extras = data.getExtras();
				LogUtil.v("name", "s  " + data.toString());
				Bitmap bitmap = null;
				if (extras != null && extras.containsKey("data")) {
					bitmap = (Bitmap) extras.get("data");
				} else if (extras != null && extras.containsKey("uri")) {
					uri = (Uri) extras.get("uri");
					if (uri != null) {
						ContentResolver cr = this.getContentResolver();
						try {
							bitmap = MediaStore.Images.Media.getBitmap(cr, uri);// 已经获取到裁剪后的图片
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(this, "获取图片失败，请重试或用其它方法上传图片！", Toast.LENGTH_SHORT).show();
				}
				// A new avatar becomes mBitmap so the next save uploads it, and it also marks the
				// page changed.
				if (bitmap != null) {
					rightTV.setVisibility(View.VISIBLE);
					isChanged = true;
					mBitmap = bitmap;
					icon.setImageBitmap(mBitmap);
				}
				break;

			default:
				// Any other request code, including 1 from the bind and unbind screens, reloads
				// everything from DB_User.
				setData();
				break;

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the avatar reference and shuts down the image loader tied to this activity before
		// the base class finishes teardown.
		mBitmap = null;
		// 释放所有资源
		ImageloadMgr.from(this).destoryLoader();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the unsaved-changes check. Returning true for every key means all key
		// events are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showEixtDialog();
		}
		return true;
	}
}
