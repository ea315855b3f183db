/*
 * Shows one published offer that PubHisActivity passes in as a Serializable under "pubDetail",
 * together with "companyId" and "other". The edit button hands the offer to ShopPublishActivity
 * with submitType "edit". The delete button asks for confirmation and then calls
 * PubHisController.deletePrivilege; on success it sets DELETE_PRIVILEGE_OK and closes, so the list
 * reloads. The offer's image is loaded through ImageloadMgr with a spinner shown until the load
 * ends, and a loaded image opens full screen when tapped.
 */
package com.garvinex.locoso.revise.android.ui.shop.pubhis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.operate.PubHisController;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.view.PubHisDetailView;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishActivity;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishModel;
import com.garvinex.locoso.revise.android.util.LogUtil;

public class PubHisDetailActivity extends BaseActivity {

	private PubHisDetailView pubDetailView;
	private PubHisController pController;
	private String companyId;
	View view;

	private boolean other = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.pubhis_details, null);
		setContentView(view);

		pubDetailView = new PubHisDetailView(this, view);
		pubDetailView.setClickListener(listener);

		pController = new PubHisController();
		// setData hides this dialog on every path, including a missing bundle or model, because
		// the offer arrives with the intent and no request is made here.
		showProgressDialog("正在获取数据");
		setProgressDialogCancelable(true);
		setData(getIntent());
		// Must follow setData, which is where the other flag is read from the extras.
		pubDetailView.setOther(other);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_change:
				// getData is checked for null so that edit does nothing but show a toast when no
				// offer is available.
				ShopPublishModel model = pubDetailView.getData();
				if (model != null) {
					Intent sIntent = new Intent(PubHisDetailActivity.this,
							ShopPublishActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("ShopPublishModel", model);
					bundle.putString("com.garvinex.microsoft.concern", companyId);
					bundle.putString("submitType", "edit");
					sIntent.putExtras(bundle);

					startActivityForResult(sIntent, 97);
					// Finishing right away closes the detail screen, so PubHisActivity gets
					// RESULT_CANCELED for request code 99. Since it ignores result codes, it
					// reloads page 1.
					finish();
				} else {
					showMyToastShort("编辑优惠失败！");
				}
				break;
			case R.id.bt_delete:
				show_Dialog("删除优惠信息！", "是否删除该条优惠信息？！", "确定", "取消",
						new BaseActivity.DialogButtonClickCallback() {
							@Override
							public void positiveButtonClick() {
								// The offer is read again inside the positive button, and deletion
								// is requested only if one is present.
								ShopPublishModel shopModel = pubDetailView
										.getData();
								if (shopModel != null) {
									showProgressDialog("正在删除优惠信息！");
									pController.deletePrivilege(
											shopModel.getId(), callBack);
								} else {
									showMyToastShort("删除优惠失败");
								}
							}

							@Override
							public void negativeButtonClick() {

							}
						});
				break;
			case R.id.backTV:
				finish();
				break;
			default:
				break;
			}
		}
	};

	ShopCallBack callBack = new ShopCallBack() {
		@Override
		public void onSucceed(Object result) {
			hideProgressDialog();

			// The controller's success result for a delete is shown as a toast, so it must be a
			// String.
			showMyToastShort((String) result);
			Intent intent = new Intent(PubHisDetailActivity.this,
					PubHisActivity.class);
			// PubHisActivity's onActivityResult reloads page 1 on return, whatever the code. The
			// intent itself carries no extras.
			setResult(PubHisController.DELETE_PRIVILEGE_OK, intent);
			finish();
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			showMyToastShort(result);
		}
	};

	private void setData(Intent intent) {
		Bundle bundle = intent.getExtras();

		// Each extra is read only if present, so a missing key keeps the field defaults: companyId
		// stays null and other stays false.
		if (null != bundle && bundle.containsKey("companyId")) {
			companyId = bundle.getString("companyId");
			LogUtil.i("MicroLife", "companyId = " + companyId);
		}

		if (null != bundle && bundle.containsKey("other")) {
			other = bundle.getBoolean("other", false);
		}

		if (null != bundle && bundle.containsKey("pubDetail")) {
			hideProgressDialog();
			ShopPublishModel model = (ShopPublishModel) bundle
					.getSerializable("pubDetail");
			if (null != model) {
				LogUtil.i("MircoLife", "id = " + model.getId());
				pubDetailView.setData(model);
				String imgUrl = model.getImgUrl();
				if (!TextUtils.isEmpty(imgUrl)) {
					LogUtil.i("MicroLife", "imgUrl=" + imgUrl);

					if (imgUrl.startsWith("http://")) {
						loadImage(imgUrl);
					} else {
						// a bare file id is resolved through the file server
						imgUrl = "http://files.example/fileserver/diskaccess.do?id="
								+ imgUrl;
						loadImage(imgUrl);
					}
				} else {
					LogUtil.e("MicroLife", "imgUrl is null !!");
					// With no image URL, only the spinner is hidden and no load is started.
					pubDetailView.pbLoading.setVisibility(View.INVISIBLE);
				}
			} else {
				hideProgressDialog();
				LogUtil.e("MicroLife", "model is null !!");
			}
		} else {
			hideProgressDialog();
			LogUtil.e("MicroLife", "bundle is null !!");
		}
	}

	private void loadImage(String imgUrl) {
		// The spinner is shown and the image hidden until one of the listener methods below swaps
		// them back.
		pubDetailView.pbLoading.setVisibility(View.VISIBLE);
		pubDetailView.ivDetailImage.setVisibility(View.INVISIBLE);
		ImageloadMgr.from(this).displayImage(pubDetailView.ivDetailImage,
				imgUrl, 0, Integer.valueOf(0), new ImageloadMgr.OnImageLoadListener() {
					@Override
					public void onSuccess(final Bitmap bitmap,
							ImageRef imageRef) {
						pubDetailView.pbLoading.setVisibility(View.INVISIBLE);
						// The click listener is set only after a successful load, so tapping does
						// nothing before the bitmap exists. It then passes the captured bitmap and
						// the root view to FullScreenImageView.show.
						imageRef.imageView.setVisibility(View.VISIBLE);
						imageRef.imageView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										FullScreenImageView fullScreenImageView = new FullScreenImageView();
										fullScreenImageView.show(
												PubHisDetailActivity.this,
												bitmap, view);
									}
								});
					}

					@Override
					public void onError(ImageView imageView, Integer index) {
						showMyToastShort("加载图片失败！");
						pubDetailView.pbLoading.setVisibility(View.INVISIBLE);
						// On failure the image view is made visible again without a click
						// listener, so it cannot be opened full screen.
						pubDetailView.ivDetailImage
								.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Releases the loader taken through ImageloadMgr.from(this) before the activity itself is
		// torn down.
		ImageloadMgr.from(this).destoryLoader();
		super.onDestroy();
	}
}
