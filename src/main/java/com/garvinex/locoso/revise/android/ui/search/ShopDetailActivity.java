/*
 * Shows the detail screen for one shop and keeps a model (ids, fetched detail, coordinates,
 * image-source flag), a view and a data controller working together. On start it records a view,
 * makes sure the application has a location, and then takes one of two paths. If the launch intent
 * carried no ids, it renders data passed in from a list. Otherwise it fetches the detail through
 * the controller and then asks YNLocosoAPI for nearby companies in the same category, leaving out
 * this shop. View callbacks drive attention toggling, calls, comments, full-screen photos and a
 * correction report that runs on a worker thread and reports back through a Handler.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.model.CompanyItem;
import com.garvinex.locoso.revise.android.model.SearchResultCompany;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.SearchCompanyListAdapter;
import com.garvinex.locoso.revise.android.ui.attention.AttentionMainActivity;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;
import com.garvinex.locoso.revise.android.ui.search.comment.CommentActivity;
import com.garvinex.locoso.revise.android.ui.search.location.LocationHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 店铺信息详情
 * 
 */
public class ShopDetailActivity extends BaseActivity{

	private SearchCompanyListAdapter companyListAdapter;//附近商家的adapter
	
	/**
	 * Holds shopId, idStr and entTel from the launch, the BeanCompanyDetailInfo being shown,
	 * lat/lon, and imageSrc, which decides whether a logo click shows the cached bitmap or the
	 * detail's image url.
	 */
	ShopDetailModel shopDetailModel;//数据存储对象
	ShopDetailView shopDetailView;//ui显示对象
	/**
	 * Replaced on every getData call with an instance built from the current ids; the doRecord
	 * callback rebuilds it with the activity-only constructor if it is ever null.
	 */
	ShopDetailDataController shopDetailDataController;//数据操作类对象
	/**
	 * Only created when the application's stored coordinates are treated as unknown.
	 */
	LocationHelper locationHelper;//定位类


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The model must exist before the shopId check below, and the view before setContentView
		// and before backTV is wired.
		shopDetailModel = new ShopDetailModel(this);
		shopDetailView = new ShopDetailView(this);
		shopDetailDataController = new ShopDetailDataController(this);
		
		//有店铺id时记录浏览
		if(!TextUtils.isEmpty(shopDetailModel.shopId)){
			// favType 1 records a visit; a successful attention later records favType 3.
			shopDetailDataController.doRecord(1,shopDetailModel.shopId);
		}
		setContentView(shopDetailView);
		shopDetailView.backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The main container starts invisible, and initView then decides whether to locate first
		// or load directly.
		findViewById(R.id.shopdetailmain).setVisibility(View.INVISIBLE);
		initView();
	}




	/**
	 * 由bitmap显示图片
	 * 
	 * @param bitmap
	 */
	private void showFullScreenImageView(Bitmap bitmap) {
		// Shows the bitmap full screen over the R.id.shopdetail view; the url variant below uses
		// the same anchor.
		FullScreenImageView fullScreenImageView = new FullScreenImageView();
		fullScreenImageView.show(ShopDetailActivity.this, bitmap,
				findViewById(R.id.shopdetail));
	}
	
	/**
	 * 由url显示图片
	 * 
	 * @param url
	 */
	private void showFullScreenImageViewWithUrl(String url) {
		FullScreenImageView fullScreenImageView = new FullScreenImageView();
		fullScreenImageView.show(ShopDetailActivity.this, url,
				findViewById(R.id.shopdetail));
	}

	
	private void initView(){
		shopDetailView.setShopDetailListener(new ShopDetailView.ShopDetailListener() {
			
			@Override
			public void goToPhotoListActivity() {
				//点击logo全屏显示，图片来自大众点评时显示bitmap
				if(shopDetailModel.imageSrc == 1){
					showFullScreenImageView(shopDetailModel.getShopImage());
					
				}else{
					//否则显示商家信息中的图片url
					showFullScreenImageViewWithUrl(shopDetailModel.beanCompanyDetailInfo.getImg());
				}
			}
			
			@Override
			public void attention() {
				// Both attention controls stay disabled until the controller's callback or the
				// login prompt re-enables them, so repeated taps cannot send overlapping requests.
				shopDetailView.heartIV.setClickable(false);
				shopDetailView.btnToolAttention.setClickable(false);
				attentionOperate(shopDetailModel.beanCompanyDetailInfo.getId());
			}

			@Override
			public void attentionError() {
				Toast.makeText(ShopDetailActivity.this, "该商家暂不支持关注", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void doCall(String phone) {
				call_118114(phone);
			}

			@Override
			public void doRecord(int favType, String id) {
				if(shopDetailDataController== null){
					shopDetailDataController = new ShopDetailDataController(ShopDetailActivity.this);
				}
				shopDetailDataController.doRecord(favType,id);
			}

			@Override
			public void setShopPhoto(String url) {
				//标记图片来源为url
				shopDetailModel.imageSrc = 0;
				loadImageFromUrl(url);
			}

			@Override
			public void setShopPhotoFromDZ(String oId) {
				// The oId is not used here; only loadImageComplete is signalled, so no photo is
				// requested on this path.
				shopDetailView.loadImageComplete();
			}

			@Override
			public void showToast(String string) {
				showMyToast(string);
			}

			@Override
			public void needLogin() {
				Intent intent = new Intent();
				// An empty Intent is passed to the login dialog, the same as the attention login
				// prompt.
				String tip="只有登录用户才能使用评论功能哦,赶紧登录吧~";
				shopDetailView.showLoginDialog(tip, intent);
			}

			@Override
			public void onStartComment(String companyId, float grade) {
				Intent intent = new Intent(ShopDetailActivity.this,CommentActivity.class);
				intent.putExtra("companyid", companyId);
				intent.putExtra("grade", grade);
				// Request code 1 has no branch of its own in onActivityResult; a refresh happens
				// only if the result code is 10.
				startActivityForResult(intent, 1);
			}



			@Override
			public void showFullScreenImage(String bigImageUrl) {
				showFullScreenImageViewWithUrl(bigImageUrl);
			}



			@Override
			public void scrollViewRefresh(RefreshableView refresh) {
				// A pull-to-refresh reruns the full detail fetch; the RefreshableView argument is
				// not used.
				getData();
			}

			@Override
			public void onCorrection(int correctionType, String companyId) {
				submitCorrection(correctionType, companyId);
			}
		});
		
		//坐标无效时先定位
		if(MicrolifeApplication.getInstance().lat<1 || MicrolifeApplication.getInstance().lon<1){
			locationHelper = new LocationHelper(this);
			locationHelper.setOnLocationResultListener(new LocationHelper.OnLocationResult() {
				 
				@Override
				public void onSuccess(double lat, double lon, String districtCode,
						String city, String address) {
					// The fix is stored on the application singleton, so later screens and the
					// nearby search read the same coordinates.
					MicrolifeApplication.getInstance().lat=lat;
					MicrolifeApplication.getInstance().lon=lon;
					MicrolifeApplication.getInstance().localCityName=city;
					MicrolifeApplication.getInstance().setAreaCode(districtCode);
					beforeGetData();
				}
				
				@Override
				public void onStartLocate() {
				}
				
				@Override
				public void onError() {
					// Loading goes on even without a fix, using whatever coordinates are stored,
					// and location updates are then stopped.
					beforeGetData();
					locationHelper.stopLocation();
				}
			});
			locationHelper.startLocation(this);
		}else{
			beforeGetData();
		}

	}
	/**
	 * 重组数据
	 */
	private void beforeGetData(){
		// With shopId, idStr and entTel all empty the screen was opened from a list, so the data
		// is already in the model or in the intent extras and no network fetch is made.
		if(TextUtils.isEmpty(shopDetailModel.shopId)&&TextUtils.isEmpty(shopDetailModel.idStr)&&TextUtils.isEmpty(shopDetailModel.entTel)){//参数ID集合为空，代表从列表进入
			hideProgressDialog();
			if(shopDetailModel.beanCompanyDetailInfo!=null){//这是查询到的条目数据
				shopDetailView.reSetShopBaseInf(shopDetailModel.beanCompanyDetailInfo,shopDetailModel.lat,shopDetailModel.lon);
			}else{
				// No detail object was prepared, so the model is filled from the launch extras
				// before rendering.
				shopDetailModel.setCompany(this.getIntent().getExtras(), ShopDetailActivity.this);
				shopDetailView.reSetShopBaseInf(shopDetailModel.beanCompanyDetailInfo,shopDetailModel.lat,shopDetailModel.lon);
			}
		}else{
			getData();
		}
	}
	/**
	 * 获取数据
	 */
	private void getData(){
		// The dialog is cancelable, so the user can dismiss it while the request is still running.
		showProgressDialog();
		this.setProgressDialogCancelable(true);
		shopDetailDataController = new ShopDetailDataController(shopDetailModel.shopId, shopDetailModel.entTel,shopDetailModel.idStr,this);
		shopDetailDataController.getData(new CommonCallBack() {
			@Override
			public void callback(Object object) {
				// A null result means the lookup failed; the else branch then falls back to the
				// launch extras, as beforeGetData does.
				shopDetailModel.beanCompanyDetailInfo = (BeanCompanyDetailInfo) object;
				
				if(shopDetailModel.beanCompanyDetailInfo!=null){
					shopDetailView.reSetShopBaseInf(shopDetailModel.beanCompanyDetailInfo,shopDetailModel.lat,shopDetailModel.lon);
					
					// Searches nearby companies in the shop's current city, using the detail's
					// category fields and its gLat/gLng as strings, with a "20000" range argument.
					YNLocosoAPI.getInstance().getCompanyList(MicrolifeApplication.getInstance().getCurrentCityId(),MicrolifeApplication.getInstance().getCurrentCityName(),"", 1, 
							shopDetailModel.beanCompanyDetailInfo.getCategories(),shopDetailModel.beanCompanyDetailInfo.getCategorie(), "", shopDetailModel.beanCompanyDetailInfo.getgLat()+"", shopDetailModel.beanCompanyDetailInfo.getgLng()+"", "20000", 1, 5, "", "", new Response.Listener<SearchResultCompany>() {
								@Override
								public void onResponse(SearchResultCompany searchResultCompany) {
									if (searchResultCompany != null) {
										List<CompanyItem> data = searchResultCompany.getData();
										if(data != null){
											int number = data.size();
											// An empty result returns early and leaves any
											// previously shown nearby list untouched.
											if(number == 0){
												return;
											}else{
												for(CompanyItem company: data){
													// Ids are compared as strings, e.g. a detail id
													// "123" matches a company whose getId() is 123,
													// because "" + 123 gives "123".
													if(shopDetailModel.beanCompanyDetailInfo.getId().equals("" + company.getId())){
														// Breaking right after the removal stops the
														// for-each loop before it would touch the modified
														// list and throw ConcurrentModificationException;
														// only the first match is removed.
														data.remove(company);
														break;
													}
												}
											}
											// The nearby section is filled only if companies
											// remain after this shop was removed.
											if (data.size()> 0) {
												shopDetailView.setNearbyCompany(data);
											}
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.d("", "");
								}
							});
				}else{
					shopDetailModel.setCompany(getIntent().getExtras(), ShopDetailActivity.this);
					shopDetailView.reSetShopBaseInf(shopDetailModel.beanCompanyDetailInfo,shopDetailModel.lat,shopDetailModel.lon);
				}
				// The progress dialog is hidden once the detail is handled; the nearby search
				// finishes later without affecting it.
				hideProgressDialog();
			}
		});
	}
	/**
	 * 经过封装后的图片加载
	 * 
	 * @param url
	 */
	private void loadImageFromUrl(final String url) {
		// Shows the default company drawable until the load ends; success and failure both call
		// loadImageComplete, so the view's loading state always ends.
		ImageloadMgr.from(ShopDetailActivity.this).displaySmallImage(
				shopDetailView.ivCompanyLogo, url,
				R.drawable.att_company_item_iv_default, 0,
				new ImageloadMgr.OnImageLoadListener() {
					
					@Override
					public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
						// The bitmap is kept so a logo click can show it full screen when imageSrc
						// is 1.
						shopDetailModel.setShopImage(bitmap);
                        shopDetailView.loadImageComplete();
					}
					
					@Override
					public void onError(ImageView imageView, Integer position) {
						shopDetailView.loadImageComplete();
					}
				});
	}
	/**
	 * 加载大众点评获取的照片
	 * 
	 * @param oId
	 */
	private void loadImageFromOid(String oId) {
		
		// Asks the controller for the shop's record by oId and uses only the first business's
		// photo url.
		shopDetailDataController.getDzDetail(oId, new CommonCallBack() {
			@Override
			public void callback(Object object) {
				if(object != null){
					DZShopDetailInfo dzShopDetail = (DZShopDetailInfo)object;
					if(dzShopDetail.getBusinesses().size() >0){
						String imgUrl = ((DZShopDetailInfo) dzShopDetail.getBusinesses().get(0)).getS_photo_url();
						if(!TextUtils.isEmpty(imgUrl)&&imgUrl.contains("http://")&&!imgUrl.contains("no_photo")){
							loadImageFromUrl(imgUrl);
							shopDetailModel.imageSrc = 1;//标记图片来自大众点评，全屏时显示bitmap
						}else{
							shopDetailView.loadDefaultImage();
						}
					}else{
						shopDetailView.loadDefaultImage();
					}
					
				}else{
					shopDetailView.loadDefaultImage();
				}
				
			}
		});
	}
	/**
	 * 拨打电话
	 * 
	 * @param phoneNum
	 */
	private void call_118114(String phoneNum) {
		Intent intent = new Intent();
		// The exact string "118114" places the call at once with ACTION_CALL; any other number
		// opens the dialer prefilled with ACTION_DIAL. phoneNum must not be null.
		if(phoneNum.equals("118114")){
		 intent.setAction(Intent.ACTION_CALL);
		}else{
			intent.setAction(Intent.ACTION_DIAL);
		}
		intent.setData(Uri.parse("tel:" + phoneNum));
		ShopDetailActivity.this.startActivity(intent);
	}
	/**
	 * 回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The checks are independent, so request code 0 with refresh=true and result code 10 would
		// each call getData.
		if(requestCode==0&&data!=null){
			if(data.getBooleanExtra("refresh", false)){
				getData();
			}	
		}
		if(resultCode==10){
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 111 returning RESULT_OK marks the shop as followed in the view.
			case 111:
				if(shopDetailView!=null) shopDetailView.addToHeart();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 处理耗时工具处理的回掉
	 */
	private Handler mHandler = new Handler(){
		// Built during field initialisation on the UI thread, so messages sent from the correction
		// thread are handled on that thread. what == 1 means success; any other value is a
		// failure.
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if(msg.what==1){
				Toast.makeText(ShopDetailActivity.this,
						"提交成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ShopDetailActivity.this,
						"提交失败,检查网络再试一次哦", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgressDialog();
		// Releases the image loader bound to this activity.
		ImageloadMgr.from(ShopDetailActivity.this).destoryLoader();
	}
	/**
	 * Kept so that a new attention result cancels the previous toast instead of queueing behind
	 * it.
	 */
	Toast attentionToast;
	private void attentionOperate(final String id){

		if(attentionToast != null){
			attentionToast.cancel();
		}
		// The result text decides the UI state; any other text only re-enables the controls and is
		// shown as a toast.
		shopDetailDataController.attention(id, new AttentionCallBack() {
			@Override
			public void callback(Object object) {
				hideProgressDialog();
				Intent intent1=new Intent(ShopDetailActivity.this,AttentionMainActivity.class);
				// The returned intent carries the shop id under "CompanyDetail", with RESULT_OK
				// for a follow and RESULT_CANCELED for an unfollow.
				intent1.putExtra("CompanyDetail", shopDetailModel.beanCompanyDetailInfo.getId());
				if("关注成功".equals(object.toString())){
					shopDetailView.heartIV.setBackgroundResource(R.drawable.ic_heart_already);

					shopDetailView.btnToolAttention.setText("取消关注");
					
					shopDetailDataController.doRecord(3,id);
					
					// Config.isNeedRefresh is a shared flag that other screens can read to reload
					// their data.
					Config.isNeedRefresh = true;
					ShopDetailActivity.this.setResult(RESULT_OK, intent1);
				} else if ("已取消关注".equals(object.toString())) {//取消关注
					shopDetailView.heartIV.setBackgroundResource(R.drawable.ic_heart_not);

					shopDetailView.btnToolAttention.setText("关注");
					ShopDetailActivity.this.setResult(RESULT_CANCELED, intent1);
				}
				shopDetailView.heartIV.setClickable(true);
				shopDetailView.btnToolAttention.setClickable(true);
				attentionToast = Toast.makeText(ShopDetailActivity.this,
						object.toString(), Toast.LENGTH_SHORT);
				attentionToast.show();
			}
			
			@Override
			public void showLoginDailog() {
				// No request completed, so the controls disabled in attention() are re-enabled
				// before the login prompt appears.
				shopDetailView.heartIV.setClickable(true);
				shopDetailView.btnToolAttention.setClickable(true);
				shopDetailView.showLoginDialog("只有登录用户才能使用关注功能哦,赶紧登录吧~", new Intent());
			}
		});
	}
	
	//纠错提交
	public void submitCorrection(final int type, final String companyId) {
		// The progress dialog shown here is hidden by mHandler when the worker thread reports
		// back.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Email and phone stay "" when no user is logged in or the stored value is null.
				String email = "";
				String tel = "";
				DB_User dbu = new DB_User(ShopDetailActivity.this);
				if (dbu.isLogin()) {
					if (dbu.getAccounterEmail() == null)
						email = "";
					else
						email = dbu.getAccounterEmail();
					if (dbu.getAccounterPhone() == null)
						tel = "";
					else
						tel = dbu.getAccounterPhone();
				}
				String slectMeg=""; 
				// Types 1 to 4 map to a reason text; any other type sends an empty text but still
				// passes the type itself.
				if(type==1){
					slectMeg="商家重复";
				}else if(type == 2){
					slectMeg="商家已关";
				}else if(type == 3){
					slectMeg="虚假信息";
				}else if(type == 4){
					slectMeg="非法信息";
				}

				MicrolifeAPIV1 st = new MicrolifeAPIV1();
				Message msg = new Message();
				// This is a blocking network call, which is why it runs on its own thread.
				String json = st.setCorrection(companyId, "0","0", "0", "0",
						"0", "0", slectMeg, tel, email, "",
						"", "", "", "",type);
				// An empty or null response, a status other than "1", a missing status or
				// malformed JSON all send what = 0.
				if (TextUtils.isEmpty(json)) {
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					try {
						String codeStr = getResultState(json);
						if ("1".equals(codeStr)) {
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else {
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	/**
	 * Returns the "status" field as a string, or null when content is null or status is absent or
	 * JSON null; malformed JSON throws JSONException to the caller.
	 */
	private String getResultState(String content) throws JSONException {// 根据状态码判断提交是否成功
		String codeStr = null;
		if(content!=null){
			JSONObject jb = new JSONObject(content);
			if(jb!= null && !jb.isNull("status")){
				codeStr =  jb.getString("status");
			}
		}
		return codeStr;
	}
}
