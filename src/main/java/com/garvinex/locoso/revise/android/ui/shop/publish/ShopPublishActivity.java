package com.garvinex.locoso.revise.android.ui.shop.publish;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.PubHisActivity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Screen for publishing an offer of the shop, or editing one: hosts ShopPublishView, gets its
 * picture through PhotoPickHelper and posts the form with the picture. Extras:
 * "com.garvinex.microsoft.concern" the shop's id, and for an edit "ShopPublishModel" (the offer)
 * with "submitType" "edit". After a successful post the shop's offer history is shown.
 */
public class ShopPublishActivity extends BaseActivity {
	public static final String EXTRA_COMPANYID = "com.garvinex.microsoft.concern";
	/**
	 * Sent as "api_key" and also included in the parameters that the signature is computed from.
	 */
	private static final String API_KEY = "YOUR_API_KEY";

	private ShopPublishView mView;
	private PhotoPickHelper pickHelper;
	private String companyId;
	private boolean isEdit;
	/** The offer's picture: the one picked, or for an edit the one it already had. */
	private Bitmap mBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_publishmain);
		pickHelper = new PhotoPickHelper(this);

		mView = (ShopPublishView) findViewById(R.id.publish_main);
		mView.setShopPublishViewListener(viewListener);

		Intent intent = getIntent();
		companyId = intent.getStringExtra(EXTRA_COMPANYID);
		// Only the exact text "edit" counts; any other value or a missing extra means a new offer.
		isEdit = "edit".equals(intent.getStringExtra("submitType"));
		// Null for a new offer.
		ShopPublishModel model = (ShopPublishModel) intent.getSerializableExtra("ShopPublishModel");
		if (model != null) {
			// The view keeps the model, so the form sent later carries its id.
			mView.resetDataToView(model);
		}
	}

	private ShopPublishView.ShopPublishViewListener viewListener = new ShopPublishView.ShopPublishViewListener() {
		@Override
		public void onSend(ShopPublishModel m) {
			// Checks run in this order, and only the first missing item is reported.
			if (TextUtils.isEmpty(m.getTitle())) {
				showMyToastShort("请输入优惠标题");
			} else if (TextUtils.isEmpty(m.getContent())) {
				showMyToastShort("请输入优惠内容");
			} else if (TextUtils.isEmpty(companyId)) {
				showMyToastShort("企业信息不完整,无法发布");
			} else {
				publish(m);
			}
		}

		@Override
		public void onGetPicFromSD() {
			pickHelper.getPicFromContent();
		}

		@Override
		public void onGetPicFromCapture() {
			pickHelper.getPicFromCapture();
		}

		@Override
		public void onBack() {
			finish();
		}

		@Override
		public void onLoadSucceed(Bitmap bm) {
			// The picture of the offer being edited; a newly picked one replaces it.
			if (mBitmap == null) {
				mBitmap = bm;
			}
		}
	};

	/**
	 * Posts the offer as a multipart form signed like the other shop requests; an edit goes to the
	 * update action with the offer's id.
	 */
	private void publish(ShopPublishModel m) {
		DB_User user = new DB_User(this);
		// Missing login values are sent as "" so that the form and the signature still agree.
		String casId = user.getLoginCasid() == null ? "" : user.getLoginCasid();
		String sessionId = user.getAccounterSessionId() == null ? "" : user.getAccounterSessionId();
		// An edit whose model has no id is posted as a new offer.
		boolean update = isEdit && !TextUtils.isEmpty(m.getId());

		HttpRequestParameters ps = new HttpRequestParameters();
		MultipartEntity entity = new MultipartEntity();
		try {
			addPart(ps, entity, "casId", casId);
			addPart(ps, entity, "sessionId", sessionId);
			addPart(ps, entity, "entId", companyId);
			// The id is part of the form, and of the signature, only on an update.
			if (update) {
				addPart(ps, entity, "id", m.getId());
			}
			addPart(ps, entity, "title", m.getTitle());
			addPart(ps, entity, "detail", m.getContent());
			addPart(ps, entity, "price", m.getPrice());
			addPart(ps, entity, "start_time", m.getBegin_date());
			addPart(ps, entity, "end_time", m.getEnd_date());
			addPart(ps, entity, "token", m.getToken());
			addPart(ps, entity, "api_key", API_KEY);
			// This line comes after every addPart call and bypasses it, so api_md5 is not among
			// the signed values. A field added after this line would not be covered by the
			// signature.
			entity.addPart("api_md5", new StringBody(new MicrolifeAPIV1().getSortedParamsString(ps),
					Charset.forName("UTF-8")));
			// The picture is never part of the signature, and no picture means the form is sent
			// without "img".
			if (mBitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// JPEG at quality 90; a 200×200 crop stays small.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				entity.addPart("img", new ByteArrayBody(out.toByteArray(), "img.jpg"));
			}
			String action = update ? "/ents/att-updatePrivilege.action?" : "/ents/att-addPrivilege.action?";
			// Every callback below dismisses this dialog.
			mView.showProgressDialog(this);
			new PostPhotoHelper(this, entity, postCallback).post("http://"
					+ MicrolifeAPIV1.MICROLIF_URL + action);
		} catch (Exception e) {
			e.printStackTrace();
			showMyToastShort("发布失败,请稍后重试");
		}
	}

	/**
	 * Adds one field both to the form and to the parameters the signature is computed from, so the
	 * two always match; a null value is sent as "".
	 */
	private void addPart(HttpRequestParameters ps, MultipartEntity entity, String name, String value)
			throws UnsupportedEncodingException {
		// A null value becomes "" in both places, so the form and the signature carry the same
		// value.
		String v = value == null ? "" : value;
		ps.addParameters(name, v);
		entity.addPart(name, new StringBody(v, Charset.forName("UTF-8")));
	}

	private PostPhotoHelper.PostPhotoHelperCallback postCallback = new PostPhotoHelper.PostPhotoHelperCallback() {
		@Override
		public void onSucess(String imgUrl) {
			mView.dismissProgressDialog();
			showMyToastShort(isEdit ? "修改成功" : "发布成功");
			Intent intent = new Intent(ShopPublishActivity.this, PubHisActivity.class);
			// The history screen takes the id under "companyId", not under EXTRA_COMPANYID.
			intent.putExtra("companyId", companyId);
			startActivity(intent);
			// setResult must run before finish for the caller to receive RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFail(Object msg) {
			mView.dismissProgressDialog();
			showMyToastShort("" + msg);
		}

		@Override
		public void onError() {
			mView.dismissProgressDialog();
			showMyToastShort("发布失败,请稍后重试");
		}
	};

	/**
	 * CAMERA_WITH_DATA goes on to cropping; PHOTO_PICKED_WITH_DATA carries the cropped picture,
	 * as a bitmap under "data" or as a Uri under "uri".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop keeps whatever picture was already there.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == Constants.CAMERA_WITH_DATA) {
			// The camera result may carry no data because the picture went to a file, so data is
			// not read here.
			pickHelper.doCropPhoto();
		} else if (requestCode == Constants.PHOTO_PICKED_WITH_DATA && data != null) {
			Bundle extras = data.getExtras();
			Bitmap bitmap = null;
			// "data" is checked first, and "uri" only when "data" is absent.
			if (extras != null && extras.containsKey("data")) {
				bitmap = (Bitmap) extras.get("data");
			} else if (extras != null && extras.containsKey("uri")) {
				Uri uri = (Uri) extras.get("uri");
				ContentResolver cr = getContentResolver();
				try {
					// If loading fails, bitmap stays null and the toast below is shown.
					bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				// Once this is set, a later onLoadSucceed no longer replaces it.
				mBitmap = bitmap;
				mView.setImage(bitmap);
			} else {
				showMyToastShort("获取图片失败");
			}
		}
	}
}
