/*
 * Shows the signed-in merchant's own shop screen and sends each tapped row or button to the
 * matching sub-screen, the preview dialog, a full-screen logo view, the logo picker or logout. The
 * shop record arrives as a serialized "companyModel" extra, is kept in mModel.cm and is drawn by
 * ViewHolder.setData. The Handler.Callback given to ShopController can also replace that record or
 * close the screen. Picking a logo runs through onActivityResult into upDataLogo, which builds a
 * multipart form and posts it with PostPhotoHelper. Most actions read mModel.cm, so they depend on
 * a record having been set first.
 */
package com.garvinex.locoso.revise.android.ui.shop;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;
import com.garvinex.locoso.revise.android.ui.search.CommentMore;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.shop.concern.ConcernActivity;
import com.garvinex.locoso.revise.android.ui.shop.flow.FlowActivity;
import com.garvinex.locoso.revise.android.ui.shop.login.LoginActivity;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.model.CountModel;
import com.garvinex.locoso.revise.android.ui.shop.pubhis.PubHisActivity;
import com.garvinex.locoso.revise.android.ui.shop.publish.PhotoPickHelper;
import com.garvinex.locoso.revise.android.ui.shop.publish.PostPhotoHelper;
import com.garvinex.locoso.revise.android.ui.shop.publish.ShopPublishActivity;
import com.garvinex.locoso.revise.android.ui.shop.set.ShopSetActivity;
import com.garvinex.locoso.revise.android.ui.shop.sms.SmsEditActivityV2;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class ShopActivity extends BaseActivity  {

	private final static String TAG = "ShopActivity";
	/**
	 * Holds the current shop record; it is replaced by each intent that carries "companyModel" and
	 * by a 103 message to mCallback.
	 */
	private DataModel mModel;

	private ShopController mController;

	private ViewHolder mView;
	
	/**
	 * Drives logo picking and cropping; its results come back through onActivityResult as request
	 * codes 111 and 112.
	 */
	private PhotoPickHelper pickHelper;

	public static final String EXTRA_COMPANYID = "companyid";

	private static final int REQUEST_CODE_QRCODE = 0x65;//101 二维码
	private MicrolifeApplication microlifeapplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view holder is built and wired before setContentView, so every clickable view
		// already has mClickListener when the layout is shown.
		mView = new ViewHolder(ShopActivity.this);
		mView.setOnClickListener(mClickListener);
		setContentView(mView.getView());
		mModel = new DataModel();
		mController = new ShopController(mCallback);
		microlifeapplication = MicrolifeApplication.getInstance();
		pickHelper = new PhotoPickHelper(this);
		
		Intent intent = getIntent();
		// onCreate and onNewIntent share this path, so a second launch that reaches this instance
		// refreshes the same screen.
		handleNewIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {//在当前activity内处理
		this.handleNewIntent(intent);
	}

	/**
	 * Does nothing when the intent has no "companyModel" extra, so the screen keeps whatever
	 * record it already had.
	 */
	private void handleNewIntent(Intent intent) {
		LogUtil.d(TAG, "handleNewIntent()");
		
		CompanyModel model = null;
 
		if (intent.hasExtra("companyModel")) {
			model = (CompanyModel) intent.getSerializableExtra("companyModel");	
			mModel.cm = model;
			mView.setData(mModel.cm);
			String imgUrl = model.getImage();
			if (!TextUtils.isEmpty(imgUrl)) {
				if (!imgUrl.startsWith("http://")) {
					imgUrl = "http://img.shop.example/fileserver/diskaccess.do?id="+imgUrl;
				}
				
				ImageloadMgr.from(this).displayImage(mView.ep_logo, imgUrl, 0, 0, new ImageloadMgr.OnImageLoadListener() {
					
					@Override
					public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
						// Caches the loaded logo so a tap on ep_logo can show it full screen
						// without loading it again.
						showBitmap = bitmap;
					}
					
					@Override
					public void onError(ImageView imageView, Integer index) {
					}
				});
				
			}
			
		} 
		
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTV:
				goBack();
				break;
			case R.id.layout_flowcount:
				Intent intent = new Intent(ShopActivity.this,
						FlowActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_ep_authen:
				// Unlike the rows below, this branch reads the record without the null or zero-id
				// check before comparing the audit flag.
				String isAudit = mModel.cm.getIsAudit();
				// An audit flag of "-1" blocks editing the call-end SMS text; any other value,
				// including null, lets the editor open.
				if("-1".equals(isAudit)){
					Toast.makeText(ShopActivity.this, "网店审核未通过，不能编辑挂机短信！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent2 = new Intent(ShopActivity.this,
						SmsEditActivityV2.class);
				startActivity(intent2);
				break;
			case R.id.ly_concern:

				CompanyModel cModel = mModel.cm;

				// Shared guard for the shop actions: a missing record or an id of 0 shows a toast
				// and the action stops.
				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();
					return;
				}

				long id = cModel.getId();

				String string = id + "";

				intent = new Intent(ShopActivity.this, ConcernActivity.class);

				// The company id goes as a decimal string, for example 42 becomes "42", under this
				// key for both ConcernActivity and ShopPublishActivity.
				intent.putExtra("com.garvinex.microsoft.concern", string);

				startActivity(intent);

				break;
			case R.id.ly_publish:

				cModel = mModel.cm;

				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String idd = cModel.getId() + "";
				
				String isAuditStr = cModel.getIsAudit();
				if("-1".equals(isAuditStr)){
					Toast.makeText(ShopActivity.this, "网店审核未通过，不能发布优惠信息！", Toast.LENGTH_SHORT).show();
					return;
				}

				intent = new Intent(ShopActivity.this,
						ShopPublishActivity.class);

				intent.putExtra("com.garvinex.microsoft.concern", idd);

				// Request codes 96 here and 97 below are not among the cases onActivityResult
				// handles, so those results are ignored.
				startActivityForResult(intent,96);

				break;
			case R.id.ly_comment:

				cModel = mModel.cm;

				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();

					return;
				}

				long companyId = cModel.getId();

				Intent intentComm = new Intent(ShopActivity.this,
						CommentMore.class);

				intentComm.putExtra("companyId", companyId + "");

				// Passes the star rating so the comment list can show the shop grade; "entry"
				// tells CommentMore it was opened from the merchant's own shop.
				intentComm.putExtra("grade", mModel.cm.getStar());

				intentComm.putExtra("entry", "myShop");

				startActivity(intentComm);

				break;
			case R.id.ly_all_publish:

				cModel = mModel.cm;

				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();

					return;
				}

				companyId = cModel.getId();

				Intent goPubHis = new Intent(ShopActivity.this,
						PubHisActivity.class);

				goPubHis.putExtra("companyId", companyId + "");

				startActivityForResult(goPubHis,97);

				break;
			case R.id.ly_set:

				cModel = mModel.cm;

				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();

					return;
				}

				Bundle bundle = new Bundle();

				bundle.putSerializable("companyModel", cModel);

				intent = new Intent(ShopActivity.this, ShopSetActivity.class);

				intent.putExtras(bundle);

				startActivity(intent);

				break;
			case R.id.rightTV:
				// 预览
				cModel = mModel.cm;

				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();

					return;
				}

				// Preview needs a valid record because both dialog choices read mModel.cm.
				choseItem();

				break;
			case R.id.tx_homepage:
				loadWapPage();
				break;
			case R.id.ep_logo:
				// Falls back to the app icon when no logo has loaded yet, so the full-screen view
				// always gets a bitmap.
				if (showBitmap == null) {
					Drawable drawable = getResources().getDrawable(R.drawable.icon);
					BitmapDrawable b = (BitmapDrawable) drawable;
					showBitmap = b.getBitmap();
				}
				FullScreenImageView mFullScreenImageView = new FullScreenImageView();
				mFullScreenImageView.show(ShopActivity.this,showBitmap,mView.getView());
				break;
			case R.id.shop_img_set:
				cModel = mModel.cm;

				if (cModel == null || cModel.getId() == 0) {

					Toast.makeText(ShopActivity.this, "企业信息不完整,无法获取数据",
							Toast.LENGTH_SHORT).show();

					return;
				}
				
				try {
					// Starts the pick flow; the chosen image returns later through
					// onActivityResult and is uploaded there.
					pickHelper.chooseImage();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.layout_logout:
				// Clears the stored login before opening the login screen and closing this one, so
				// a later return cannot reuse the old session.
				GlobalData.setLoginModel(null);
				Intent intentL = new Intent(ShopActivity.this,LoginActivity.class);
				startActivity(intentL);
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Latest picked logo, set in onActivityResult and read by upDataLogo.
	 */
	public Bitmap mBitmap;
	/**
	 * Bitmap shown full screen: the loaded logo, or the app icon once it has been used as a
	 * fallback.
	 */
	public Bitmap showBitmap;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 111:
				// Code 111 is the first pick step; it only starts the crop, and the crop's result
				// comes back as 112.
				pickHelper.doCropPhoto();
				break;
			case 112:
				Bundle extras = data.getExtras();
				Bitmap bitmap = null;
				// The cropped image may come inline as a "data" bitmap or as a "uri" that is
				// decoded through MediaStore; a decode error leaves bitmap null.
				if (extras != null && extras.containsKey("data")) {
					bitmap = (Bitmap) extras.get("data");
				}else if(extras != null && extras.containsKey("uri")){
					Uri uri = (Uri) extras.get("uri");
					if(uri != null){
						ContentResolver cr = this.getContentResolver();
						try {
							bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (bitmap != null) {
					// If nothing was decoded, mBitmap keeps its earlier value, so the upload below
					// sends the previous logo or no logo part when it is still null.
					mBitmap = bitmap;
				}
				upDataLogo();//上传图片
				break;
			}
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		finish();
	}

	/**
	 * Holder for the shop record; mModel.cm stays null until an intent or message fills it.
	 */
	static class DataModel {
		CompanyModel cm;

		public DataModel() {
		}
	}

	/**
	 * Inflates the shop layout once, keeps references to its views and renders a CompanyModel into
	 * them.
	 */
	static class ViewHolder {

		TextView title_view, iv_back;

		TextView tx_flowcount;

		TextView tx_homepage;

		LinearLayout layout_flowcount, layout_ep_authen;

		TextView tx_concern_count;

		LinearLayout ly_concern, ly_publish, ly_comment, ly_all_publish, ly_set;

		TextView tv_pubhis_count;

		TextView bt_preview;

		TextView myep_name;

		ImageView ep_logo;
		
		LinearLayout layout_logout;
		
		ImageView shopImgSet;

		RatingBar ratingbar;

		View view;

		Context context;

		public ViewHolder(Context context) {
			this.context = context;
			// Inflated without a parent because the activity passes the returned view straight to
			// setContentView.
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_shop_v2, null);

			init(context);
		}

		private void init(Context context) {

			title_view = (TextView) view.findViewById(R.id.titleTV);
			iv_back = (TextView) view.findViewById(R.id.backTV);
			myep_name = (TextView) view.findViewById(R.id.myep_name);
			ep_logo = (ImageView) view.findViewById(R.id.ep_logo);
			tx_flowcount = (TextView) view.findViewById(R.id.tx_flowcount);
			tx_homepage = (TextView) view.findViewById(R.id.tx_homepage);
			tx_concern_count = (TextView) view
					.findViewById(R.id.tx_concern_count);
			tv_pubhis_count = (TextView) view
					.findViewById(R.id.tx_all_publish_count);
			ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			layout_flowcount = (LinearLayout) view
					.findViewById(R.id.layout_flowcount);
			layout_ep_authen = (LinearLayout) view
					.findViewById(R.id.layout_ep_authen);
 
			ly_concern = (LinearLayout) view.findViewById(R.id.ly_concern);
			ly_publish = (LinearLayout) view.findViewById(R.id.ly_publish);
			ly_comment = (LinearLayout) view.findViewById(R.id.ly_comment);
			ly_all_publish = (LinearLayout) view
					.findViewById(R.id.ly_all_publish);
			ly_set = (LinearLayout) view.findViewById(R.id.ly_set);
			bt_preview = (TextView) view.findViewById(R.id.rightTV);
			shopImgSet = (ImageView) view.findViewById(R.id.shop_img_set);
			layout_logout = (LinearLayout) view.findViewById(R.id.layout_logout);

			// Reuses the shared title bar: makes the title, the "preview" action and "back"
			// visible and sets their texts.
			title_view.setVisibility(View.VISIBLE);
			bt_preview.setVisibility(View.VISIBLE);
			iv_back.setVisibility(View.VISIBLE);
			title_view.setText("我的网店");
			bt_preview.setText("预览");
			iv_back.setText("返回");
		}

		/**
		 * Every view passed here is handled in mClickListener by its id; a view added to the
		 * layout needs both a line here and a case there.
		 */
		public void setOnClickListener(View.OnClickListener listener) {
			iv_back.setOnClickListener(listener);
			layout_flowcount.setOnClickListener(listener);
			layout_ep_authen.setOnClickListener(listener);
			ly_concern.setOnClickListener(listener);
			ly_publish.setOnClickListener(listener);
			ly_comment.setOnClickListener(listener);
			ly_all_publish.setOnClickListener(listener);
			ly_set.setOnClickListener(listener);
			bt_preview.setOnClickListener(listener);
			tx_homepage.setOnClickListener(listener);
			ep_logo.setOnClickListener(listener);
			shopImgSet.setOnClickListener(listener);
			layout_logout.setOnClickListener(listener);
		}

		@SuppressWarnings("unused")
		public void setData(CompanyModel cm) {

			// A null record leaves the views showing whatever they held before.
			if (cm == null) {
				return;
			}

			String companyname = "";// 企业名称

			if (cm.getName() == null) {

				companyname = "";
			} else {

				companyname = cm.getName();
			}

			String logo = cm.getImage();// 企业logo
			float star = cm.getStar();// 星级
			cm.getPeople();// 等级
			String website = "";
			if(cm.getWebsite() == null){
				website = "";
			}else{
				website = cm.getWebsite();	
			}
			
			String concern_count = cm.getScore() + "";// 收藏量

			myep_name.setText(companyname);

			ratingbar.setRating(star);

			// The rating is also written as text, so a star value of 4.5 shows as "4.5" in the
			// flow-count field.
			tx_flowcount.setText(star + "");

			tx_homepage.setText(website);

			// The concern count shown is the record's score converted to a string.
			tx_concern_count.setText(concern_count);
		}

		public View getView() {

			return view;
		}
	}


	Handler.Callback mCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The progress dialog is hidden for every message code before the switch, including
			// codes that no case matches.
			hideProgressDialog();
			LogUtil.d(TAG, "msg.what:" + msg.what);
			switch (msg.what) {
			case 100:

				showToast("网络异常，请稍后再试！");
				// Codes 100, 101, 102 and 134 all show a toast and close the screen, since there
				// is no shop data to show.
				goBack();

				break;
			case 101:
			case 102:

				showToast("网店数据获取失败！");
				goBack();

				break;
			case 134:

				showToast("您还未开通网店哦！");
				goBack();

				break;
			case 103:
				// Code 103 carries a fresh CompanyModel that replaces the current one and redraws
				// the views; the logo image is not reloaded here.
				mModel.cm = (CompanyModel) msg.obj;
				mView.setData(mModel.cm);
				break;
			case 503:
				CountModel cm = (CountModel) msg.obj;

				// Code 503 only logs each monthly count; nothing on screen changes.
				for (CountModel t : cm.getMonth()) {

					LogUtil.d(TAG, t.getCount() + "");
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	};

	/**
	 * Each upload outcome (success, failure or error) hides the progress dialog shown by
	 * upDataLogo and shows a short toast.
	 */
	PostPhotoHelper.PostPhotoHelperCallback postCallback = new PostPhotoHelper.PostPhotoHelperCallback() {
		
		@Override
		public void onSucess(String imgUrl) {
			hideProgressDialog();
			showMyToastShort("图片提交成功，正在审核");
		}
		
		@Override
		public void onFail(Object errMsg) {
			hideProgressDialog();
			showMyToastShort("图片提交失败");
		}

		@Override
		public void onError() {
			hideProgressDialog();
			showMyToastShort("图片提交失败");
		}
	};

	/**
	 * Needs mModel.cm to be set, because the shop id is read for both the signature parameters and
	 * the form.
	 */
	private void upDataLogo(){
		showProgressDialog("正在提交数据");
		
		MultipartEntity mpEntity=new MultipartEntity();
		Bitmap bitmap = mBitmap;
		
		// The same entId and api_key values go into ps and into the form; the string that
		// getSortedParamsString builds from ps is sent as the api_md5 part.
		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("entId", mModel.cm.getId()+"");
		ps.addParameters("api_key", "API_KEY_PLACEHOLDER");
		
		try {
			mpEntity.addPart("entId", new StringBody(mModel.cm.getId()+"", Charset.forName("UTF-8")));
			mpEntity.addPart("api_key", new StringBody("API_KEY_PLACEHOLDER", Charset.forName("UTF-8")));
			String api_md5_result = new MicrolifeAPIV1().getSortedParamsString(ps);
			mpEntity.addPart("api_md5", new StringBody(api_md5_result,Charset.forName("UTF-8")));
			
			if(bitmap != null){//上传图片
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The bitmap is encoded as JPEG at quality 100 and attached as "logo" with the
				// file name "icon.jpg"; with no bitmap the form holds only the three text parts.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				byte[] temp_pic = out.toByteArray();
				if(temp_pic != null){
					ContentBody cbFile = new ByteArrayBody(temp_pic, "icon.jpg");
					mpEntity.addPart("logo", cbFile);
				}
			}
			PostPhotoHelper postHelper = new PostPhotoHelper(this, mpEntity,postCallback);
			String suburl  ="/ents/att-updateEntLogo.action?";
			
			// The upload address is the API host from MicrolifeAPIV1 plus the logo-update path,
			// always over plain http.
			String path = "http://" + MicrolifeAPIV1.MICROLIF_URL + suburl;
			
			postHelper.post(path);
		} catch (Exception e1) {
			
		}
		
	}
	
	/**
	 * Adds the shared request fields (city, app version, "android" source, device id and market)
	 * to plain parameters; session fields are added only when DB_User reports a login.
	 */
	public void addPublic(HttpRequestParameters ps) {
		DB_User db_User = new DB_User(this);
		String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication
				.getInstance());
		String cityId = MicrolifeApplication.getInstance().getCurrentCityId();

		ps.addParameters("cityId", cityId);

		ps.addParameters("version", Config.VERSION);

		ps.addParameters("src", "android");

		ps.addParameters("deviceid", deviceID);

		ps.addParameters("market", Util.getAppOrigin(getApplicationContext())
				+ "");

		if (db_User.isLogin()) {
			ps.addParameters("casid", db_User.getLoginCasid());
			// The login id is sent under both "casid" and "casId", so either spelling finds it.
			ps.addParameters("casId", db_User.getLoginCasid());
			ps.addParameters("sessionId", db_User.getAccounterSessionId());
		}
	}
	/**
	 * Same shared fields as addPublic, but added as UTF-8 text parts of a multipart form; an
	 * encoding error is printed and the parts added so far are kept.
	 */
	public void addPublic_Entity(MultipartEntity mpEntity) {
		DB_User db_User = new DB_User(this);
		String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication
				.getInstance());
		String cityId = MicrolifeApplication.getInstance().getCurrentCityId();

		try {
			mpEntity.addPart("cityId", new StringBody(cityId, Charset.forName("UTF-8")));
			mpEntity.addPart("version", new StringBody(Config.VERSION, Charset.forName("UTF-8")));
			mpEntity.addPart("src", new StringBody("android", Charset.forName("UTF-8")));
			mpEntity.addPart("deviceid", new StringBody(deviceID, Charset.forName("UTF-8")));
			mpEntity.addPart("market", new StringBody(Util.getAppOrigin(getApplicationContext())+"", Charset.forName("UTF-8")));
			if (db_User.isLogin()) {
				mpEntity.addPart("casid", new StringBody(db_User.getLoginCasid(), Charset.forName("UTF-8")));
				mpEntity.addPart("casId", new StringBody(db_User.getLoginCasid(), Charset.forName("UTF-8")));
				mpEntity.addPart("sessionId", new StringBody(db_User.getAccounterSessionId(), Charset.forName("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void choseItem() {
		final String[] items = { "查号WAP版", "查看APP版" };
		AlertDialog.Builder listDlg = new AlertDialog.Builder(ShopActivity.this);
		listDlg.setTitle("预览");
		listDlg.setIcon(android.R.drawable.ic_dialog_info);
		// Option 0 opens the website preview; option 1 opens the in-app detail screen with the
		// company id as a string.
		listDlg.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					
					loadWapPage();

					break;
				case 1:
					long companyId = mModel.cm.getId();
					Intent intentD = new Intent(ShopActivity.this,
							ShopDetailActivity.class);
					intentD.putExtra("CompanyDetail", companyId + "");
					startActivity(intentD);
					break;
				}
			}
		}).setNegativeButton("取消", null);
		listDlg.show();
	}

	private void loadWapPage() {
		String url=mModel.cm.getWebsite();
		String title=mModel.cm.getName();
		// A null or empty website shows the same failure toast as an invalid one.
		if(!TextUtils.isEmpty(url)){
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = "http://" + url;
			}
			// URLUtil.isNetworkUrl rejects values that are still not valid http or https URLs
			// after the prefix step.
			if(!URLUtil.isNetworkUrl(url)){
				showMyToastShort("加载wap页面失败！");
				return;
			}
			Intent it = new Intent();
			it.putExtra("param_wap_url", url);
			it.putExtra("title", title);
			it.setClass(this, SitesWapPageActivity.class);
			startActivity(it);
		}else{
			showMyToastShort("加载wap页面失败！");
		}
	}
	
	@Override
	protected void onDestroy() {
		
		// Tears down the shared image loader before the base class cleanup, so the logo load
		// started in handleNewIntent does not outlive the screen.
		ImageloadMgr.from(getApplicationContext()).destoryLoader();
		super.onDestroy();
	}
	
}
