package com.garvinex.locoso.revise.android.ui.person.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.aboutus.CodeActivity;
import com.garvinex.locoso.revise.android.ui.person.accountmanage.LoginConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Share panel: a grid of share targets (WeChat, Moments, Sina and Tencent Weibo, SMS, e-mail, QQ,
 * QZone, and a QR code when "canCode" is set) for what the launching intent carries:
 * "share_txt", "share_pic" (a picture file), "share_url", "share_title", "share_imgurl", "icon",
 * "message" and "creditFlag" ("2" for a recommendation, a plain share otherwise).
 */
public class ShareAllGird extends BaseActivity implements AdapterView.OnItemClickListener {
	/** Shown when a share names no address of its own. */
	private static final String DEFAULT_URL = "http://m.download.example/pages/yn/down/yn_download.jsp";
	/**
	 * Used when "share_title" is empty, and also as the app name given to QQ.
	 */
	private static final String DEFAULT_TITLE = "114本地搜";
	/** Where a bare file id of a picture is fetched from. */
	private static final String FILE_SERVER = "http://files.example/fileserver/diskaccess.do?id=";

	private String shareTxt;
	private String sharePic;
	private String shareUrl;
	private String shareTitle;
	private String shareImgUrl;
	private String icon;
	private String message;
	private QQShareController qqShareController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);

		Intent intent = getIntent();
		// Any of these extras may be missing. text(), title() and url() supply defaults, and the
		// picture and image are checked before use.
		shareTxt = intent.getStringExtra(Config.SHARE_TXT);
		sharePic = intent.getStringExtra(Config.SHARE_PIC);
		shareUrl = intent.getStringExtra(Config.SHARE_URL);
		shareTitle = intent.getStringExtra(Config.SHARE_TITLE);
		shareImgUrl = intent.getStringExtra(Config.SHARE_IMGURL);
		icon = intent.getStringExtra("icon");
		message = intent.getStringExtra("message");
		// The flag is read back when a share reports success (here, in SharePage and in
		// WXEntryActivity) to credit the user for a share (1) or a recommendation (2).
		MicrolifeApplication.getInstance().setCreditFlag(
				"2".equals(intent.getStringExtra("creditFlag")) ? 2 : 1);

		TextView backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("分享到");

		WeiboGridView grid = (WeiboGridView) findViewById(R.id.share_grid);
		grid.setHasQrCode(intent.getBooleanExtra("canCode", false));
		grid.setData(intent);
		grid.setOnItemClickListener(this);

		// qqShareListener is a field initializer and runs in the constructor, before onCreate, so
		// it is already set here although it is declared lower down.
		qqShareController = new QQShareController(qqShareListener);
	}

	/**
	 * Positions follow the order WeiboGridView.setData builds the cells in.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:// 微信
			// The first argument picks the target: false sends to a chat, true (case 1) to
			// Moments.
			ShareWeixin.shareWeixin(false, this, sharePic, shareUrl, shareTitle, shareTxt);
			break;
		case 1:// 朋友圈
			ShareWeixin.shareWeixin(true, this, sharePic, shareUrl, shareTitle, shareTxt);
			break;
		case 2:// 新浪微博
			startSharePage(LoginConfig.LOGIN_TP_SINA);
			break;
		case 3:// 腾讯微博
			startSharePage(LoginConfig.LOGIN_TP_QQWEIBO);
			break;
		case 4:// 短信
			// "smsto:" with no number leaves the recipient for the user to choose.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", text());
			// startOutside shows the toast instead of crashing when no app can take the intent.
			startOutside(sms, "未找到短信应用");
			break;
		case 5:// 邮件
			Intent mail = new Intent(Intent.ACTION_SEND);
			// The type message/rfc822 limits the chooser to mail apps.
			mail.setType("message/rfc822");
			mail.putExtra(Intent.EXTRA_SUBJECT, title());
			mail.putExtra(Intent.EXTRA_TEXT, text());
			if (hasPicture()) {
				// Attached only when the file exists, so the mail app never gets a path to a
				// missing file.
				mail.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharePic)));
			}
			startOutside(Intent.createChooser(mail, "选择邮件应用"), "未找到邮件应用");
			break;
		case 6:// QQ
			Bundle qq = new Bundle();
			qq.putInt("req_type", 1);
			qq.putString("title", title());
			qq.putString("summary", text());
			qq.putString("targetUrl", url());
			String qqImage = imageUrl();
			// A network picture wins over the local file; the local file is sent only when there
			// is no address.
			if (qqImage != null) {
				qq.putString("imageUrl", qqImage);
			} else if (hasPicture()) {
				qq.putString("imageLocalUrl", sharePic);
			}
			qq.putString("appName", DEFAULT_TITLE);
			qqShareController.doShareToQQ(qq, this);
			break;
		case 7:// QQ空间
			Bundle qzone = new Bundle();
			qzone.putInt("req_type", 1);
			qzone.putString("title", title());
			qzone.putString("summary", text());
			qzone.putString("targetUrl", url());
			// QZone takes a list of image addresses. With no image the list is sent empty rather
			// than left out.
			ArrayList<String> images = new ArrayList<String>();
			String qzoneImage = imageUrl();
			if (qzoneImage != null) {
				images.add(qzoneImage);
			}
			qzone.putStringArrayList("imageUrl", images);
			qqShareController.doShareToQzone(qzone, this);
			break;
		case 8:// 二维码生成
			Intent code = new Intent(this, CodeActivity.class);
			// The code holds url(), so without "share_url" it encodes the download page address.
			code.putExtra("website", url());
			code.putExtra("title", title());
			// icon and message are passed only when set, so CodeActivity sees a missing extra
			// rather than an empty string.
			if (!TextUtils.isEmpty(icon)) {
				code.putExtra("icon", icon);
			}
			if (!TextUtils.isEmpty(message)) {
				code.putExtra("message", message);
			}
			startActivity(code);
			break;
		default:
			break;
		}
	}

	/**
	 * SharePage composes the Weibo post from the text and picture and sends it as the account that
	 * which names.
	 */
	private void startSharePage(String which) {
		Intent intent = new Intent(this, SharePage.class);
		intent.putExtra(Config.SHARE_TXT, text());
		intent.putExtra(Config.SHARE_PIC, sharePic);
		intent.putExtra(Config.SHARE_WHICH, which);
		startActivity(intent);
	}

	/**
	 * ActivityNotFoundException, thrown when no app handles the intent, becomes the notFound
	 * toast.
	 */
	private void startOutside(Intent intent, String notFound) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showMyToastShort(notFound);
		}
	}

	/**
	 * Null becomes an empty string, so SMS, mail and QQ never receive null text.
	 */
	private String text() {
		return shareTxt == null ? "" : shareTxt;
	}

	private String title() {
		return TextUtils.isEmpty(shareTitle) ? DEFAULT_TITLE : shareTitle;
	}

	private String url() {
		return TextUtils.isEmpty(shareUrl) ? DEFAULT_URL : shareUrl;
	}

	private boolean hasPicture() {
		// Needs both a path and an existing file; a stale path counts as no picture.
		return !TextUtils.isEmpty(sharePic) && new File(sharePic).exists();
	}

	/**
	 * The network picture for QQ: "share_imgurl", else "icon"; a bare file id is turned into a
	 * file-server address. Null when neither is given.
	 */
	private String imageUrl() {
		// "share_imgurl" wins over "icon" when both are set.
		String img = !TextUtils.isEmpty(shareImgUrl) ? shareImgUrl : icon;
		if (TextUtils.isEmpty(img)) {
			return null;
		}
		// Both http and https addresses pass unchanged. Anything else is a file id, so "abc"
		// becomes FILE_SERVER + "abc".
		return img.startsWith("http://") || img.startsWith("https://") ? img : FILE_SERVER + img;
	}

	/**
	 * Called from the share thread, so it only posts toasts and fires the credit request.
	 */
	private QQShareController.QQshareListener qqShareListener = new QQShareController.QQshareListener() {
		@Override
		public void onComplete(String response) {
			// The flag set in onCreate picks the credit action: 1 sends "share", 2 sends
			// "recommend", and any other value sends none.
			int flag = MicrolifeApplication.getInstance().getCreditFlag();
			if (1 == flag) {
				new MicrolifeAPIV1().setCreditData("share");
			} else if (2 == flag) {
				new MicrolifeAPIV1().setCreditData("recommend");
			}
			showMyToastShort("分享成功");
		}

		@Override
		public void onError(String e) {
			// An empty error still gives the plain failure text.
			showMyToastShort(TextUtils.isEmpty(e) ? "分享失败" : "分享失败：" + e);
		}

		@Override
		public void onCancel() {
			showMyToastShort("分享取消");
		}
	};
}
