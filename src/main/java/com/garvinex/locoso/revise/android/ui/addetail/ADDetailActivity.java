/*
 * Shows one advert's detail (title, intro and image) as the header of a list whose rows are user
 * comments, and lets the user post a comment, reply to one, or vote for or against one. onCreate
 * works out the commenter's name and id and reads the advert id and module key from the Intent. It
 * then builds the views and starts two requests at once: one for the advert detail and one for the
 * comment list. A single progress dialog closes only after both requests have reported back, which
 * two flags track. Posting, replying and voting each run a blocking API call on a new thread, post
 * the result back through the main-thread Handler, and on success fetch the comments again. The
 * topic id needed for posting and replying comes from the first comment in the last fetched list.
 */
package com.garvinex.locoso.revise.android.ui.addetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.bitmap_cache.ImageCache;
import com.garvinex.framework.bitmap_cache.SoftReferenceCache;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.ADDetailBean;
import com.garvinex.locoso.revise.android.bin.UniversalCommentBean;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.json.ADDetailJson;
import com.garvinex.locoso.revise.android.json.UniversalCommentJson;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.util.AppUtil;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.Screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告详情页
 *
 */
public class ADDetailActivity extends BaseActivity {

	/**
	 * Created lazily by whichever request method runs first, then reused for every later call.
	 */
	private MicrolifeAPIV1 api = null;
	
	/**
	 * Both parsers are created on the first parse and reused after that.
	 */
	private ADDetailJson adDetailJson = null;
	private UniversalCommentJson commentJson = null;
	
	private View btnBack = null;
	/** 广告详情数据 */
	private ImageView ivADimg = null;
	private TextView tvTitle = null;
	private TextView tvHead = null;
	private TextView tvContent = null; 
	private TextView btnMore = null; 
	
	/**
	 * Passed to doImageCache, which builds a cache of its own for that call when this is null.
	 */
	private SoftReferenceCache softReferenceCache = null;
	/**
	 * One dialog serves both the first load and every submit: initView shows it, and
	 * dismissPDialog or the submit callbacks close it.
	 */
	private ProgressDialog pDialog = null;
	/**
	 * Set by dismissPDialog(1) and dismissPDialog(2) and never cleared here, so once both first
	 * requests have answered, any later dismissPDialog call closes the dialog at once.
	 */
	private boolean isADDetailOK = false;
	private boolean isCommentOK = false;
	
	/** 讨论数据 */
	private ListView lvComment = null; 
	private CommentDataAdapter adapter = null;
	/**
	 * Worker threads post their results through this handler so that views are only touched on the
	 * UI thread; onCreate creates it again on the main thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * The popup and its three action views are built once in openPopupwin and reused for every
	 * tapped comment.
	 */
	private PopupWindow popupWindow = null;
	private EditText etComment = null;
	private Button btnComment = null;
	
	private InputMethodManager imm = null;
	
	private LayoutInflater mLayoutInflater = null;
	private ViewGroup menuView = null;
	private TextView tvSupport = null;
	private TextView tvAgainst = null;
	private TextView tvReply = null;
	/**
	 * Set by the popup's reply action; the send button reads it to choose replayComment over
	 * commitComment, then clears it.
	 */
	private boolean isReply = false;
	
	private String TYPE_PUTONG = "1";
	private String TYPE_MOKUAI = "2";
	/**
	 * Of these three, only TYPE_MOKUAIDETAIL is passed to the API in this class, as the type for
	 * fetching and posting comments.
	 */
	private String TYPE_MOKUAIDETAIL = "3";
	
	/** 所属模块Key值，例如：ads_travel,ads_movie .... */
	private String moduleKey = "";
	/** 评论主题Id*/
	private String topicid = "";
	/** 商铺或模块详情Id */
	private String param = "";
	/** 评论用户id*/
	private String reviewerid = "";
	/** 评论用户name*/
	private String reviewer = "";
	/**是否是匿名 1 === 实名*/
	private String isanno = "1" ;
	/** 评论@谁 */
	protected String atwho = "";
	/**
	 * atwho, atwhoid and parentid are filled from the tapped comment by the reply action and sent
	 * by replayComment.
	 */
	protected String atwhoid = "";
	
	/** 评论的回复 */
	protected String parentid = "";
	
	/** 讨论数据列表 */
	protected List<UniversalCommentBean> beans = null;
	
	/** 广告详情id **/
	String adid = "";
	String url_id = "";
	/**
	 * adName is preferred as the screen title, with adMessage used when adName is empty.
	 */
	String adName ="";
	String adMessage = "";
	
	private RelativeLayout relaLVHead = null;
	/**
	 * True while the intro text is expanded; the more button flips it.
	 */
	private boolean isShow = false;
	
	/**
	 * Assigned only when parsing succeeds, so the image click handler checks it for null before
	 * reading its key.
	 */
	private ADDetailBean adDetailBean = null;
	private MicrolifeApplication app = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_detail_main);
		
		handler = new Handler();
		
		// The application instance supplies the current city name that goes into a guest's display
		// name.
		if(app == null) {
			app = MicrolifeApplication.getInstance();
		}
		
		// A logged-in user comments under the account name (or "匿名网友" when that is empty) and the
		// login id, which falls back to the device id when empty.
		if(new DB_User(this).isLogin()) {
			reviewer = new DB_User(this).getAccounterName();
			if(TextUtils.isEmpty(reviewer)) {
				reviewer = "匿名网友";
			}
			reviewerid = new DB_User(this).getLoginCasid();
			if(TextUtils.isEmpty(reviewerid)) {
				reviewerid = DeviceUtil.getDeviceID(this);
			}
		} else {
			// A guest gets a name built from the city, for example city X gives "网友(来自X)", and the
			// device id as reviewer id.
			reviewer = "网友(来自"+app.getCurrentCityName()+")";
			reviewerid = DeviceUtil.getDeviceID(this);
		}
		
		Intent intent = getIntent();
		adid = intent.getStringExtra(Config.ADDETAIL_ID);
		url_id = intent.getStringExtra(Config.ADDETAIL_URL);
		// The module key sent to the server is the Intent's key with "ads_" in front, for example
		// "movie" becomes "ads_movie".
		moduleKey = "ads_" + intent.getStringExtra(Config.ADDETAIL_KEY);
		adName = intent.getStringExtra(Config.ADDETAIL_NAME);
		adMessage = intent.getStringExtra(Config.ADDETAIL_MESSAGE);
		// Without an advert id there is nothing to load, so the user sees an error toast and the
		// activity finishes.
		if(TextUtils.isEmpty(adid)){
			Toast.makeText(this, "网络或服务器异常,请稍候再试", Toast.LENGTH_SHORT).show();
			finish();
		}
		// initView must run before the two requests, because their callbacks write into the views
		// and the progress dialog that it creates.
		initView();
		getADDetailDataByHttp(adid);
		// The first comment fetch sends an empty topic id; the topicid field is filled later from
		// the returned comments.
		getCommentByHttp("", TYPE_MOKUAIDETAIL, reviewerid, moduleKey, adid);
	
	}
	
	
	private void initView(){
		// The header is inflated without a parent and attached through addHeaderView, which is why
		// its views are looked up on relaLVHead rather than on the activity.
		relaLVHead =(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.advert_detail_lv_head_layout,
				null);
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("提示");
		pDialog.setMessage("数据加载中,请稍候...");
		// Shown here and closed by dismissPDialog once both the detail request and the comment
		// request have answered.
		pDialog.show();
		
		btnBack = findViewById(R.id.btnback1);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ivADimg = (ImageView)relaLVHead.findViewById(R.id.ad_detail_iv);
		ivADimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only once the advert detail has loaded and carries a module key; otherwise
				// it shows an error toast.
				if(adDetailBean!=null&&adDetailBean.getmKey()!=null){
				String url = adDetailBean.getUrl();
				
				if("travel".equals(adDetailBean.getmKey().trim())){
				}else if("movie".equals(adDetailBean.getmKey().trim())){
				}
				}else{
					Toast.makeText(ADDetailActivity.this, "网络或服务器异常,请稍候再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tvTitle = (TextView)relaLVHead.findViewById(R.id.ad_detail_desc_title_tv);
		tvContent = (TextView)relaLVHead.findViewById(R.id.ad_detail_desc_content_tv);
		btnMore = (TextView)relaLVHead.findViewById(R.id.ad_detail_desc_more_tv);
		btnMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Switches the intro between 3 lines with "展开" and effectively unlimited lines
				// with "收起".
				if(isShow){
					isShow = false;
					tvContent.setMaxLines(3);
					btnMore.setText("展开");
				}else{
					isShow = true;
					tvContent.setMaxLines(1000);
					btnMore.setText("收起");
				}
			}
		});
		
		tvHead = (TextView) findViewById(R.id.textView1);
		// The title stays as laid out when both adName and adMessage are empty.
		if(!TextUtils.isEmpty(adName)) {
			tvHead.setText(adName);
		} else if(!TextUtils.isEmpty(adMessage)) {
			tvHead.setText(adMessage);
		}
		
		lvComment = (ListView) findViewById(R.id.ad_detail_discuss_lv);
		// The header is added as non-selectable and sits at list position 0, so every comment
		// row's position is one higher than its index in beans.
		lvComment.addHeaderView(relaLVHead,null,false);
		
		etComment = (EditText) findViewById(R.id.ad_detail_comment_et_commit);
		btnComment = (Button) findViewById(R.id.ad_detail_comment_btn_commit);
		
		lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 减去列表头部
				int index = arg2 - 1;
				// Tapping the first comment gives position 1 and index 0 into beans, the list kept
				// from the last comment fetch.
				if (beans != null && beans.get(index)!=null) 
				{
						openPopupwin(arg1,beans.get(index));
				}else
				{
					Toast.makeText(ADDetailActivity.this, "未加载到数据,请稍候再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	
		btnComment.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{// 判断是否是登录用户
				// The identity is read again at send time because the user may have logged in
				// after onCreate, for example through showLoginDialog.
				if (new DB_User(ADDetailActivity.this).isLogin()) 
				{
					reviewer = new DB_User(ADDetailActivity.this).getAccounterName();
					if(TextUtils.isEmpty(reviewer)) {
						reviewer = "匿名网友";
					}
					reviewerid = new DB_User(ADDetailActivity.this).getLoginCasid();
					if(TextUtils.isEmpty(reviewerid)) {
						reviewerid = DeviceUtil.getDeviceID(ADDetailActivity.this);
					}
					String str = etComment.getText().toString();
					if (TextUtils.isEmpty(str)) 
					{
						Toast.makeText(ADDetailActivity.this,
								"您还未输入评论内容哦", Toast.LENGTH_SHORT).show();
					} else 
					{
						if(imm == null) 
						{
							imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						}
						// The keyboard is hidden before the request starts so the progress dialog
						// and the refreshed list are not covered.
						imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
						
						// A pending reply sends the text to the comment chosen in the popup, then
						// clears the reply state and restores the normal hint.
						if(isReply) 
						{
							replayComment(str);
							isReply = false;
							etComment.setHint("请输入评论内容");
						}else 
						{
							commitComment(str);
						}
					}
				} else
				{// 显示登录对话框
					showLoginDialog();
				}
			}
		});
		
	}
	
	private void openPopupwin(View v,
			final UniversalCommentBean bean) {

		// The inflater, the menu view and its three actions are created on the first call only.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (menuView == null) {
			menuView = (ViewGroup) mLayoutInflater.inflate(
					R.layout.advert_detail_comment_pop, null, true);
			tvSupport = (TextView) menuView
					.findViewById(R.id.comment_support);
			tvAgainst = (TextView) menuView
					.findViewById(R.id.comment_against);
			tvReply = (TextView) menuView.findViewById(R.id.comment_replay);
		}
		if (popupWindow == null) {
			// With a background drawable set, outside touches and focus let the popup close when
			// the user taps elsewhere.
			popupWindow = new PopupWindow(menuView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
		// The popup opens a quarter of the row's width to the right and 1.5 row heights above the
		// row's bottom; for a 400×100 row that is x+100 and y−150, just over the row's top.
		popupWindow.showAsDropDown(v, v.getWidth() / 4,
				(int) (0 - v.getHeight() * 1.5));
		
		// The listeners are attached again on every open so that they capture the comment that was
		// just tapped.
		tvReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// 判断是否是登录用户
				if (new DB_User(ADDetailActivity.this).isLogin()) {


					// Puts the send button into reply mode; parentid, atwho and atwhoid tell the
					// server which comment and which user the reply targets.
					isReply = true;
					if (bean != null) {
						String reviewer = bean.getReviewer();
						String reviewerid = bean.getReviewerId();

						int commentid = bean.getId(); 

						parentid = commentid + "";
						
						if (!TextUtils.isEmpty(reviewer)) {
							atwho = reviewer;
							atwhoid = reviewerid;
							etComment.setHint("回复" + atwho);
						}
					}
					if (imm == null) {
						imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					}

					// 动态弹出输入法
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

				} else {
					// 显示登录对话框
					showLoginDialog();
				}
			}
		});
		
		tvSupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// 判断是否是登录用户
				if (new DB_User(ADDetailActivity.this).isLogin()) {
					if (bean != null) {
						int commentid = bean.getId();
						// Support sends "1" and against sends "2" as the attitude value, along
						// with the comment id and the current reviewer id.
						doCommitAutitude(commentid + "", "1", reviewerid);
					}
				} else {
					// 显示登录对话框
					showLoginDialog();
				}
			}
		});
		
		tvAgainst.setOnClickListener(new View.OnClickListener() {

			@Override
		    public void onClick(View v) {
				popupWindow.dismiss();
				// 判断是否是登录用户
				if (new DB_User(ADDetailActivity.this).isLogin()) {
					if (bean != null) {
						int commentid =  bean.getId();
						doCommitAutitude(commentid + "", "2", reviewerid);
					}
				} else {
					// 显示登录对话框
					showLoginDialog();
				}
			}
		});
	} 
	/**
	 * 处理广告数据
	 * @param adDetailBean
	 */
	private void handleDataToView(ADDetailBean adDetailBean){
		Log.e("TJD", "222");
		// parseADDetailData may already have shown its own toast for the same failure before this
		// null branch shows another.
		if (adDetailBean == null) {
			Toast.makeText(ADDetailActivity.this,"广告详情获取失败了哦", 
					Toast.LENGTH_SHORT).show();
		}else {
			Log.e("TJD", "333 == "+adDetailBean.getName());
			tvTitle.setText(adDetailBean.getName());
			tvContent.setText(adDetailBean.getIntro());
			doImageCache(softReferenceCache, ivADimg, adDetailBean.getImg());
		}
	}
	
	/**
	 * 解析广告数据
	 */
	private ADDetailBean parseADDetailData(String ret) {
		ADDetailBean adDetailBean = null;
		// An empty body, a null parse result or a JSON error each show a toast and return null;
		// only a successful parse updates the adDetailBean field.
		if (TextUtils.isEmpty(ret)) {
			Toast.makeText(ADDetailActivity.this,"服务器或网络异常,请稍候再试",
					Toast.LENGTH_SHORT).show();
		} else {
			if (adDetailJson == null) {
				adDetailJson = new ADDetailJson();
			}
			try {
				adDetailBean = adDetailJson.parseADDetailJson(ret);
				if (adDetailBean == null) {
					Toast.makeText(ADDetailActivity.this,"数据加载错误,请稍候再试1",
							Toast.LENGTH_SHORT).show();
				}else {
					this.adDetailBean = adDetailBean;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ADDetailActivity.this,"数据加载错误,请稍候再试2",
						Toast.LENGTH_SHORT).show();
			}
		}
		return adDetailBean;
	}
	
	/**
	 * 解析评论数据
	 */
	protected List<UniversalCommentBean> parseCommentData(String ret) {
		List<UniversalCommentBean> list = null;
		// An empty body or bad JSON returns null, which the adapter shows as zero rows.
		if (TextUtils.isEmpty(ret)) {
			
		} else {
			if (commentJson == null) {
				commentJson = new UniversalCommentJson();
			}
			
			try {
				list = commentJson.parseUniversalCommentJson(ret);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 访问服务器获取广告详情数据
	 */
	public void getADDetailDataByHttp(String adid) {
		if(api == null) {
			api = new MicrolifeAPIV1();
		}
		api.getADDetail(adid,
				new HttpRequestCompletedListener() {
					@Override
					public void httprequestException(
							HttpResponseResultModel responseErrorModel) {
						// Both outcomes report flag 1 first, so the shared dialog counts this
						// request as answered even when it fails; an exception also closes the
						// screen.
						dismissPDialog(1);
						Toast.makeText(ADDetailActivity.this,
								"服务器或网络异常,请稍候再试...", Toast.LENGTH_SHORT)
								.show();
						finish();
					}

					@Override
					public void httprequestCompleted(
							HttpResponseResultModel responseResultModel, boolean isFile) {
						dismissPDialog(1);
						if (responseResultModel != null
								&& responseResultModel.isIsSucess()) {
							String result = null;
							// A file response is read from its stream; an IOException leaves
							// result null, which parsing treats as an empty body and reports with
							// a toast.
							if (isFile) {
								try {
									result = AppUtil
											.getStringByinput(responseResultModel
													.getInputStream());
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								result = responseResultModel.getResult();
							}
							
							Log.i("MicroLife", "getADDetail(获取广告详情) result = " + result);
							handleDataToView(parseADDetailData(result));
						} else {
							Toast.makeText(ADDetailActivity.this,"服务器或网络异常,请稍候再试...", 
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * 访问服务器获取评论信息
	 */
	private void getCommentByHttp(String topicid, String type,
			String reviewerid, String modulekey,
			String param) 
	{
		if(api == null) 
		{
			api = new MicrolifeAPIV1();
		}
		api.getComment(topicid, type,
				reviewerid, modulekey, param,
				new HttpRequestCompletedListener() 
				{
					@Override
					public void httprequestException(HttpResponseResultModel responseErrorModel) 
					{
						dismissPDialog(2);
						Toast.makeText(ADDetailActivity.this,"服务器或网络异常,请稍候再试...", Toast.LENGTH_SHORT).show();
						finish();
					}
					
					@Override
					public void httprequestCompleted(HttpResponseResultModel responseResultModel,boolean isFile) 
					{
						// Reports flag 2; after a submit both flags are already set, so this is
						// the call that closes the dialog that the submit opened.
						dismissPDialog(2);
						if (responseResultModel != null) 
						{
							if (responseResultModel.isIsSucess()) 
							{
								String result = null;
								if (isFile) 
								{
									try
									{
										result = AppUtil.getStringByinput(responseResultModel.getInputStream());
									} catch (IOException e)
									{
										e.printStackTrace();
									}
								} else {
									result = responseResultModel.getResult();
								}
								Log.i("MicroLife", "getComment (广告获取评论) result = " + result);
								// beans is kept so that onItemClick can map a tapped row back to
								// its comment.
								beans = parseCommentData(result);
								handleDataToCommentView(beans);
							}else 
							{
								Toast.makeText(ADDetailActivity.this,"服务器或网络异常,请稍候再试...", Toast.LENGTH_SHORT).show();
							}
						}else 
						{
							Toast.makeText(ADDetailActivity.this,"服务器或网络异常,请稍候再试...", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * 提交评论
	 * @param str
	 */
	public void commitComment(final String str) 
	{
		if(api == null) {
			api = new MicrolifeAPIV1();
		}
		pDialog.show();
		// The API call blocks, so it runs on a new thread, and its result comes back through the
		// handler.
		new Thread() {
			public void run() 
			{
				final String ret = api.doCommitComment(
						str, reviewer,
						reviewerid, isanno,
						TYPE_MOKUAIDETAIL, moduleKey, adid, topicid, 0);
				
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						// "1" means the comment was stored: the box is cleared and the list
						// fetched again, and the dialog stays open until that fetch reports back.
						if(ret.equals("1")) 
						{
							
							etComment.setText("");
							getCommentByHttp("", TYPE_MOKUAIDETAIL, reviewerid, moduleKey, adid);
						} else 
						{
							pDialog.dismiss();
							Toast.makeText(ADDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 回复指定评论
	 */
	public void replayComment(final String content) 
	{
		if(api == null) 
		{
			api = new MicrolifeAPIV1();
		}
		pDialog.show();
		new Thread() {
			public void run() 
			{
				// Uses the topicid from the last fetched list and the parent, atwho and atwhoid
				// values set by the popup's reply action.
				final String ret = api.doReplayComment(
						content, topicid, reviewer,
						reviewerid, atwho, atwhoid,
						parentid, isanno);
				
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						
						if (ret.equals("1")) 
						{
							etComment.setText("");
							getCommentByHttp("", TYPE_MOKUAIDETAIL, reviewerid, moduleKey, adid);
						} else 
						{
							pDialog.dismiss();
							Toast.makeText(ADDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 提交赞、踩
	 */
	public void doCommitAutitude(final String commentid, final String autitude,
			final String reviewerid) 
	{
		if(api == null) {
			api = new MicrolifeAPIV1();
		}
		pDialog.show();
		new Thread() {
			public void run() {
				final String ret = api.doCommitAutitude(
						commentid, autitude, reviewerid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String result = "";
						String status = "";

						// The reply is JSON; for example {"status":"1"} fetches the list again,
						// {"status":"0","message":"m"} closes the dialog and shows m, and a null
						// reply leaves status empty, so the dialog closes with no toast.
						try {
							if (ret != null) {
								JSONObject obj = new JSONObject(ret);

								if (obj != null && !obj.isNull("status")) {
									status = obj.getString("status");
								}

								if (obj != null && !obj.isNull("message")) {
									result = obj.getString("message");
								}
							}
							if (status.equals("1")) {
								getCommentByHttp("", TYPE_MOKUAIDETAIL,
										reviewerid, moduleKey, adid);
							} else {
								pDialog.dismiss();
								if(!TextUtils.isEmpty(result)) {
									Toast.makeText(ADDetailActivity.this, result,
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							pDialog.dismiss();
							Toast.makeText(ADDetailActivity.this,
									"网络或服务器异常,请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 登录提示
	 */
	private void showLoginDialog() 
	{
		// The positive button opens PersonBangding to log in; the negative button does nothing and
		// the dialog simply closes.
		show_Dialog("登录", "只有登录才可以评论哦,是否登录？", "好的", "下次", new DialogButtonClickCallback() {
			
			@Override
			public void positiveButtonClick() {
				Intent loginIntent = new Intent(ADDetailActivity.this, PersonBangding.class);
				startActivity(loginIntent);
			}
			
			@Override
			public void negativeButtonClick() {
				
			}
		});
	}
	 
	/**
	 * 设置评论列表
	 * @param listUniversalCommentBean
	 */
	protected void handleDataToCommentView(
			List<UniversalCommentBean> listUniversalCommentBean) 
	{
		// The topic id comes from the first comment; an empty or null list keeps the earlier
		// topicid.
		if (listUniversalCommentBean != null && listUniversalCommentBean.size() > 0) {
			topicid = String.valueOf(listUniversalCommentBean.get(0).getTopicId());
		}
		setDataToListView(listUniversalCommentBean);
	}
	
	/**
	 * 添加数据到ListView
	 * @param listUniversalCommentBean
	 */
	private void setDataToListView(List<UniversalCommentBean> listUniversalCommentBean) {
		// The adapter is created and attached on the first call; later calls only swap its data.
		if(adapter == null) {
			adapter = new CommentDataAdapter();
			lvComment.setAdapter(adapter);
		}
		adapter.setData(listUniversalCommentBean);
	}

	//----------------------------------------------------------------------------------------------------
	//以下是加载广告图片的代码
	//----------------------------------------------------------------------------------------------------
	
	/**
     * 通过缓存加载广告图片
     * @param url
     */
	public void doImageCache(SoftReferenceCache softReferenceCache,
			final ImageView imageView, String url) {
		// An empty url leaves the image view unchanged.
		if (!TextUtils.isEmpty(url)) {
			if (softReferenceCache == null) {
				softReferenceCache = new SoftReferenceCache(this);
			}
			final SoftReferenceCache softReferenceCache1 = softReferenceCache;
			// getBitmap returns a bitmap it already holds, or returns null and delivers the image
			// later through the callback.
			Bitmap bitmap = softReferenceCache1.getBitmap(url,
					new ImageCache.ImageCallback() {
						//因为是异步加载，所以此处进行非空判断
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							if(imageBitmap != null) {
								imageView.setImageBitmap(imageBitmap);
								setImageViewSize(imageView, imageBitmap);
							}else {
								Toast.makeText(ADDetailActivity.this, "图片加载失败",
										Toast.LENGTH_SHORT)
									.show();
							}
						}
					}, 1);
			// Only this path, where the bitmap is returned at once, also makes the image view
			// visible.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				setImageViewSize(imageView, bitmap);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}
	private void setImageViewSize(ImageView iv,Bitmap bitmap){
		
		//宽度铺满屏幕
		float screenW = Screen.getScreenWidth();
		
    	int bmpW = bitmap.getWidth();
    	int bmpH = bitmap.getHeight();
    	
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		layoutParams.width = (int)screenW;
		
		//根据图片实际宽高设置图片实际高度
		layoutParams.height = (int)(bmpH*(screenW/bmpW));

		iv.setLayoutParams(layoutParams);
	}

	/**
	 * Flag 1 marks the detail request and flag 2 the comment request; the dialog closes only when
	 * both have been marked, whichever arrives first.
	 */
	public void dismissPDialog(int flag) {
		if(flag == 1) {
			isADDetailOK = true;
		}
		if(flag == 2) {
			isCommentOK = true;
		}
		if(isADDetailOK && isCommentOK) {
			if(pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
	
	/**
	 * 获取字符串里的数字
	 * @param parame
	 * @return
	 */
	private String getNumberStr(String parame) 
	{
		// Removes every character that is not a digit 0–9, so "a1b22" gives "122".
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(parame).replaceAll("").trim();
	}
	
	//----------------------------------------------------------------------------------------------------
	//以下是用户评论的 Adpater
	//----------------------------------------------------------------------------------------------------
	
	public class CommentDataAdapter extends BaseAdapter 
	{
		/**
		 * Holds whatever list setData last passed in, which may be null.
		 */
		List<UniversalCommentBean> listUniversalCommentBean = new ArrayList<UniversalCommentBean>();
		public void setData(List<UniversalCommentBean> listUniversalCommentBean) 
		{
			this.listUniversalCommentBean = listUniversalCommentBean;
			// Tells the ListView to re-query the count and rebuild the visible rows.
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() 
		{
			// A null or empty list gives zero rows, and the header alone stays visible.
			if(listUniversalCommentBean != null && listUniversalCommentBean.size() > 0) 
			{
				return listUniversalCommentBean.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) 
		{
			if(listUniversalCommentBean != null && listUniversalCommentBean.size() > 0) 
			{
				return listUniversalCommentBean.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			// Every row reports id 0; clicks are mapped through the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A recycled row view is reused as it is; only a missing one is inflated.
			if(convertView == null) 
			{
				convertView = LayoutInflater.from(ADDetailActivity.this).inflate(R.layout.advert_detail_lv_item, null);
			}
			// 用户名
			TextView tvUserName = (TextView) convertView.findViewById(R.id.ad_main_discuss_username);
			// 评论内容
			TextView tvContent = (TextView) convertView.findViewById(R.id.ad_main_discuss_content);
			// 赞
			TextView tvDing = (TextView) convertView.findViewById(R.id.ad_main_discuss_lv_hua);
			// 踩
			TextView tvCai = (TextView) convertView.findViewById(R.id.ad_main_discuss_lv_shi);
			// 时间
			TextView tvTime = (TextView) convertView.findViewById(R.id.ad_main_discuss_lv_time);
			UniversalCommentBean bean = listUniversalCommentBean.get(position);
			if(bean == null) 
			{
				// A null comment makes this method return null for that row.
				convertView = null;
			}else {
				String reviewer = bean.getReviewer();
				String content = bean.getContent();
				int support = bean.getSupport();
				int against = bean.getAgainst();
				String atWho = bean.getAtWho();
				String createTime = bean.getCreateTime();
				if(!TextUtils.isEmpty(reviewer)) {
					tvUserName.setText(reviewer);
				}
				if(!TextUtils.isEmpty(content)) {
					if(TextUtils.isEmpty(atWho)) {
						tvContent.setText(content);
					}else {
						// A reply is shown with its target in front, so atWho "A" and content "hi"
						// give "回复A：hi".
						tvContent.setText("回复"+atWho+"："+content);
					}
				}
				// The support and against counts are always written, so 0 shows as "0".
				tvDing.setText(support+"");
				tvCai.setText(against+"");
				if(!TextUtils.isEmpty(createTime)) {
					tvTime.setText(createTime);
				}
			}
			return convertView;
		}
		
	}
	
}
