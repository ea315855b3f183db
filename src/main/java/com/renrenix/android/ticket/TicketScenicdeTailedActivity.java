/*
 * Shows one scenic spot's ticket page with five tabs: ticket products, introduction, visitor
 * notes, transport and comments. onCreate reads the spot name, id, entry mode and voice flag from
 * the Intent, builds the Handler, then starts a worker thread that loads the ticket data and
 * banner settings. Worker threads never touch views; they store results in shared fields
 * (dataInfo, baren, bitmap, root, xuzhiContent, result) and send numeric message codes that the
 * Handler turns into UI changes on the main thread. The comment tab loads pages one at a time as
 * the list is scrolled to its end, and posting a comment reloads the list from page 1.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.CommetAdapter;
import com.renrenix.android.adapter.SpotListAdapter;
import com.renrenix.android.domain.Baren;
import com.renrenix.android.domain.CommentInfo;
import com.renrenix.android.domain.Root;
import com.renrenix.android.domain.TicketDataInfo;
import com.renrenix.android.exception.NetErrorException;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.util.PostRequest;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.view.MyProgressDialog;
import com.renrenix.android.voice.PayVoiceActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener so the comment list can ask for its next page once the user stops
 * scrolling at the bottom.
 */
public class TicketScenicdeTailedActivity extends Activity implements AbsListView.OnScrollListener {
	
	private Handler handler;
	/**
	 * Both come from Intent extras; id can later be taken from the loaded ticket data when the
	 * Intent has none.
	 */
	private String name,id;
	private Intent intent;
	/**
	 * Replaced by the transport fetch; handler case 2 reads only its first element.
	 */
	private List<Root> root = new ArrayList<Root>();
	/**
	 * Read from the "qq" extra; only the value 0 makes the startup thread build the ticket URL
	 * from id.
	 */
	private int qq = 0;
	private Button yuding,jianjie,xuzhi,jiaotong,dianping;
	/**
	 * URL-encoded search text, set only when qq is 1; sousuoname keeps the raw text for display.
	 */
	private String sousuo = null;
	/**
	 * Written by the startup thread and read by handler case 1 and by jianjie.
	 */
	private TicketDataInfo dataInfo ;
	private TextView ticketscenicdename,ticketscenicdetailedtextview;
	private ListView ticketscenicdetaillist;
	/**
	 * Ticket data URL, assigned only on the startup thread when qq is 0.
	 */
	private String spath;
	/**
	 * Banner settings; a status of "0" lets the banner load, and only the entry at result index 1
	 * is used by this screen.
	 */
	private Baren baren = null;
	/**
	 * Banner image decoded on a worker thread; while it is non-null the booking, intro, notes and
	 * transport tabs show the banner again, and onDestroy recycles it.
	 */
	private Bitmap bitmap;
	/**
	 * commentInfos holds the page just fetched and commentInfoAll every page appended so far; both
	 * are recreated when the comment tab opens, when loading fails and after a post.
	 */
	private List<CommentInfo> commentInfos,commentInfoAll;
	private ImageView  ticket_banner_close,ticketscenicdetailbootem;
	private LinearLayout spotconbuttom;
	private ListView spotcommentlist;
	private String pathpin;
	//记录总评论数
	private int count = 0;
	//网络访问控制结果
	private boolean netConnection;
	private String sousuoname;
	private MicrolifeApplication microlifeApplication;
	private Button editButton;
	private View editLayout;
	private EditText contentEdit;
	private ProgressDialog progressDialog;
	/**
	 * Comment posting state; result is a "flag|message" string that handler case 8 splits.
	 */
	private String iconUrl,content,result;
	private InputMethodManager inputMethodManager;
	private String dengluflag;
	//小名
	private String username;
	//密码
	private String password;
	//用户的登陆账号
	private EditText login_phone_num;
	private EditText login_password;
	private Dialog dialog=null;
	/**
	 * Attached to the ticket product list when handler case 1 fills it.
	 */
	private MyItemClickListener itemClickListener;
	public class MyItemClickListener implements AdapterView.OnItemClickListener{

		public MyItemClickListener() {
			super();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.ticket_scenicdetailed);
		if (microlifeApplication == null) {
			microlifeApplication = MicrolifeApplication.getInstance();
		}
		
		// Created here but not shown; several handler cases dismiss it once their work ends.
		progressDialog = MyProgressDialog.GetDialog(this);
		ticket_banner_close=(ImageView)findViewById(R.id.banner_close);
		ticketscenicdetailbootem=(ImageView)findViewById(R.id.bannerPic);
		ticketscenicdetaillist=(ListView)findViewById(R.id.ticketscenicdetaillistq);

		ticketscenicdename=(TextView)findViewById(R.id.ticketscenicdename);
		spotconbuttom=(LinearLayout) findViewById(R.id.spotconbuttom);
		spotcommentlist=(ListView)findViewById(R.id.spotcommentlist);
		// Gives onScroll and onScrollStateChanged the events that drive comment paging.
		spotcommentlist.setOnScrollListener(this);
		editButton = (Button)findViewById(R.id.editbutton);
		contentEdit = (EditText)findViewById(R.id.comcontentedit);
		editLayout = findViewById(R.id.editlayout);
		tips = (TextView)findViewById(R.id.tips);
		// Opens the comment box when DB_User reports a logged-in user; otherwise sends the user to
		// the binding screen. The preference value read first is only logged.
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String isLogin = Config.PREFERENCESLOGIN.read("dengluflag");
			    Log.e("isLoginqwefFQWEfweq", isLogin+"");
				if(new DB_User(TicketScenicdeTailedActivity.this).isLogin()){
					editButton.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
					contentEdit.requestFocus();
					// Kept in a field so handler case 8 can hide the keyboard after a post.
					inputMethodManager = (InputMethodManager)getSystemService(TicketScenicdeTailedActivity.this.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else{
					startActivity(new Intent(TicketScenicdeTailedActivity.this,PersonBangding.class));
				}
			}
		});
		itemClickListener=new MyItemClickListener();
		intent=getIntent();
		name=intent.getStringExtra("name");
		id=intent.getStringExtra("id");
		// Titles of 6 or more characters are cut to 5 plus "...", so a 7-character name shows its
		// first 5 characters and "..."; a 5-character name is shown whole.
		if (name!=null) {
			if (name.length()<6) {
				ticketscenicdename.setText(name);
			}else{
				ticketscenicdename.setText(name.substring(0, 5)+"...");
			}
		}
		// Config.scenicticket is read later by getCommentList to build the comment URL.
		if (id!=null) {
			Config.scenicticketname=name;
			Config.scenicticket=id;
		}
		
		//qq=0 点击景区列表进入，qq=1搜索进入
		qq = intent.getIntExtra("qq", 0);
		if (qq == 1) {
			sousuoname=intent.getStringExtra("sousuo");
			sousuo = URLEncoder.encode(intent.getStringExtra("sousuo"));
		}
		yuding=(Button)findViewById(R.id.yuding);
		jianjie=(Button)findViewById(R.id.jianjie);
		xuzhi=(Button)findViewById(R.id.xuzhi);
		dianping=(Button)findViewById(R.id.dianping);
		jiaotong=(Button)findViewById(R.id.jiaotong);
		
		ticketscenicdetailedtextview=(TextView)findViewById(R.id.ticketscenicdetailedtextview);
		
		if (getIntent() != null) {
			// The voice button is shown only when the "isVoice" extra is true.
			isVoice = getIntent().getBooleanExtra("isVoice", false);
		}
		
		Button voiceBtn = (Button)findViewById(R.id.voice);
		if (isVoice) {
			voiceBtn.setVisibility(View.VISIBLE);
		} else {
			voiceBtn.setVisibility(View.GONE);
		}
		// The Handler must exist before the thread below starts, because that thread sends
		// messages through it.
		handMessage();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					hasNetConnection = GetNetworkInfo.getNetwork(TicketScenicdeTailedActivity.this);
					// Without a network the page stops here and message -6 shows the network error
					// toast.
					if (!hasNetConnection) {
						handler.sendEmptyMessage(-6);
						return;
					}
					if (qq == 0) {
						spath="http://jingdian.service.example/ClientPhone/1_2/ScenicPiao.aspx?sid="+id;
					}
					Log.i("sun", "spath"+spath);
					dataInfo = GetRequest.getTicketDataInfo(spath);
					// An id from the Intent is kept; only a missing one is taken from the
					// response.
					if (id==null) {
						id=dataInfo.getScenicId();
					}
					if (id!=null) {
						Config.scenicticket=id;
						Config.scenicticketname=name;
					}
					
					// Runs on this worker thread, so its banner message is queued before the
					// product result message.
					getBanner();
					//判断该景区是否有门票产品
					if (dataInfo != null && 
							dataInfo.getTicketProducts() != null 
							&&dataInfo.getTicketProducts().size() > 0 ) {
						// One product with a null ID counts as no products, like an empty or
						// missing list: both send -3 and clear isHaveList so the booking tab shows
						// the tip.
						if (dataInfo.getTicketProducts().size() == 1 && dataInfo.getTicketProducts().get(0).getProductID() == null) {
							handler.sendEmptyMessage(-3);
							isHaveList = false;
						}else {
							isHaveList = true;
							handler.sendEmptyMessage(1);
						}
					}else{
						isHaveList = false;
						handler.sendEmptyMessage(-3);
					}

				} catch (NetErrorException e) {
					handler.sendEmptyMessage(-6);
				} catch (IOException e) {
					handler.sendEmptyMessage(-6);
				}

			}
		}).start();
		
		
	}
	/**
	 * Loads banner settings and sends -5 to hide the banner or 16 to start downloading its image;
	 * an exception is only printed and the status check still runs.
	 */
	private void getBanner() {
		
		
		if (baren==null) {
			baren = new Baren();
		}
		try {
			baren = ParseGetRequest.getbaren(hasNetConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result or any status other than "0" (compared without case) hides the banner.
		if(baren==null||!"0".equalsIgnoreCase(baren.getStatus())){
			
			handler.sendEmptyMessage(-5);
		}else{
			
			handler.sendEmptyMessage(16);
		}
	}
	
	/**
	 * Decodes the banner image on a new thread from a cache file or the network; -4 is sent only
	 * when decoding gives a bitmap, so a failure changes nothing on screen.
	 */
	private void getImageUri(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// The same cache name is passed whatever the url.
					String filename = "banpic-1";
					boolean nerwork = GetNetworkInfo.getNetwork(TicketScenicdeTailedActivity.this);
					InputStream ins = ParseGetRequest.getInputStreamFromFileOrNet(nerwork, filename,url);
					bitmap = BitmapFactory.decodeStream(ins);
				} catch (Exception e1) {
					e1.printStackTrace();
					bitmap = null;
				}
				if(bitmap!=null){
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();

	}
	/**
	 * Takes a View so it can serve as a layout click handler; it closes this screen.
	 */
	public void fanhui(View v){
		finish();
	}

	/**
	 * Builds the Handler that turns worker message codes into UI work: 1 product list ready, -1
	 * load failure, -2 no data, -3 no products, -4 banner bitmap ready, -5 hide banner, -6 no
	 * network, 0 search found nothing, 2 transport text, 3 no comments, 5 comment page ready, 7
	 * close login dialog, 8 post result, 9 notes text, 16 start banner download.
	 */
	private void handMessage() {
		handler = new Handler() {
			// Held in a field so the dialog's own OK listener can dismiss it.
			private Dialog tps;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1://根据验证结果情况
					tips.setVisibility(View.GONE);
					if (sousuoname!=null) {
						if (sousuoname.length()<6) {
							ticketscenicdename.setText(sousuoname);
						}else{
							ticketscenicdename.setText(sousuoname.substring(0, 5)+"...");
						}
					}
					
					// The list is filled only when the first product has a name.
					if (dataInfo.getTicketProducts() != null
							&& dataInfo.getTicketProducts().size() > 0
							&&dataInfo.getTicketProducts().size() >= 1 
							&& dataInfo.getTicketProducts().get(0).getName()!=null) { 
						
						ticketscenicdetaillist.setAdapter(new SpotListAdapter(
								TicketScenicdeTailedActivity.this, dataInfo));
						// 给listview添加监听事件
						ticketscenicdetaillist
								.setOnItemClickListener(itemClickListener);
						
					}
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					break;
					
				case -2:
					// Toast durations 0 and 1 are the short and long lengths.
					Toast.makeText(TicketScenicdeTailedActivity.this, R.string.responseNodata, 0).show();
					ticketscenicdetailedtextview.setText("");
					break;
				case -1:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					Toast.makeText(TicketScenicdeTailedActivity.this, R.string.neterror, 0).show();
					ticketscenicdetailedtextview.setText("");
					break;
				case -3:
					if(progressDialog!=null){
					
						progressDialog.dismiss();
					}
					
					tips.setVisibility(View.VISIBLE);
					
					tps = MyAlertDialog.getOkDialog(TicketScenicdeTailedActivity.this, "对不起，该景区的票务信息已过期，您可以看看其他景区~", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							tps.dismiss();
						}
					});
					break;
				case -4:
					// Only result index 1 is checked; any exception, such as a shorter list, is
					// swallowed and the banner gets no listeners.
					try {
						if (baren.getResult().get(1) != null&&"1".equals(baren.getResult().get(1).getIsShow())) {
							
							if (bitmap!=null) {
								ticketscenicdetailbootem.setImageBitmap(bitmap);
								ticketscenicdetailbootem.setVisibility(View.VISIBLE);
								ticket_banner_close.setVisibility(View.VISIBLE);
							}
							// Closing hides both banner views; tapping the image opens that
							// entry's link with a VIEW intent.
							ticket_banner_close.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ticket_banner_close.setVisibility(View.GONE);
									ticketscenicdetailbootem.setVisibility(View.GONE);
									
								}
							});
							ticketscenicdetailbootem.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Uri uri=Uri.parse(baren.getResult().get(1).getPicLinkA());
									startActivity(new Intent("android.intent.action.VIEW",uri));
								}
							});
						}
					} catch (Exception e) {
					}
					break;
				case -5:
					ticketscenicdetailbootem.setVisibility(View.GONE);
					ticket_banner_close.setVisibility(View.GONE);
					
					break;
				case -6:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					Toast.makeText(TicketScenicdeTailedActivity.this, R.string.neterror, 0).show();

					break;
				case 0://未搜索信息
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					Toast.makeText(TicketScenicdeTailedActivity.this, "您搜索的景区不存在", 1).show();
					// A failed search closes the screen after the toast.
					TicketScenicdeTailedActivity.this.finish();
					break;
				case 2:
					// Applied only if the transport tab is still selected when the reply arrives,
					// so a late reply cannot overwrite another tab's text; "{$t}" is mapped to two
					// full-width spaces and "{$n}" to a newline.
					if (tabIndex==3) {
						ticketscenicdetailedtextview.setText(FileUtils.replace(FileUtils.replace(root.get(0).getTraffic(), "{$t}", "　　"), "{$n}", "\n"));
					}
					break;
				case 3:
					//获取数据失败
					Toast.makeText(TicketScenicdeTailedActivity.this, "没有评论数据", 1).show();
					// Fresh empty lists make later scroll checks compare against zero loaded
					// comments.
					commentInfos = new ArrayList<CommentInfo>();
					commentInfoAll = new ArrayList<CommentInfo>();
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					break;
				case 5:
					// The adapter is created once and then handed the current accumulated list.
					if (listAdapter == null) {
						listAdapter = new CommetAdapter(
								commentInfoAll, TicketScenicdeTailedActivity.this);
						spotcommentlist.setAdapter(listAdapter);
					} else {
						listAdapter.setCommentInfos(commentInfoAll);
						listAdapter.notifyDataSetChanged();
					}
					// With more than 15 comments the list jumps so the last 15 rows are in reach;
					// for example 30 comments select row 15.
					if (commentInfoAll.size()>15) {
						spotcommentlist.setSelection(commentInfoAll.size()-15);
					}
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					break;
				case 7://登录框按钮隐藏
					dialog.dismiss();
					break;
				case 8:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					// The part after "|" is shown; only a first part of "true" clears the text
					// box, so a rejected comment stays editable.
					Toast.makeText(TicketScenicdeTailedActivity.this, result.split("\\|")[1], 1).show();
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					if ("true".equals(result.split("\\|")[0])) {
						contentEdit.setText("");
					}
					// Paging state is reset and page 1 is reloaded so the new comment appears at
					// the top.
					count = 0;
					page=1;
					//记录listView下拉时lastItem位置
					lastItem = 0;
					commentInfos = new ArrayList<CommentInfo>();
					commentInfoAll = new ArrayList<CommentInfo>();
					getCommentList();
					
					
					break;
				case 9:
					if (tabIndex==2) {
						// Same tab guard and marker mapping as case 2, for the notes text.
						ticketscenicdetailedtextview.setText(FileUtils.replace(FileUtils.replace(xuzhiContent, "{$t}", "　　"), "{$n}", "\n"));
					}
					
					break;
				case 16:{
					try {
						if(baren.getResult().get(1) != null&&"1".equals(baren.getResult().get(1).getIsShow())){
							// Starts the image download for entry 1's background picture;
							// getImageUri answers with -4.
							getImageUri(baren.getResult().get(1).getPicUrlBG());
						}
					} catch (Exception e) {
					}
					break;
				}
				default:
					break;
				}
			}

		};
	}
	
	//点击打电话
	public void dadianhua(View v){
		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		intent=new Intent("android.intent.action.CALL", Uri.parse("tel:123456"));
		startActivity(intent);
	}
	/**
	 * Set by the startup thread; read by yuding to decide whether to show the no-tickets tip.
	 */
	private boolean isHaveList = true;
	/**
	 * Booking tab: the selected tab gets the tab01 background with black text, the others tab02
	 * with white text; the same pattern repeats in every tab method.
	 */
	public void yuding(View v){
		yuding.setBackgroundResource(R.drawable.ticket_playbar_tab01);
		yuding.setTextColor(getResources().getColor(R.color.black));
		jianjie.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jianjie.setTextColor(getResources().getColor(R.color.white));
		xuzhi.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		xuzhi.setTextColor(getResources().getColor(R.color.white));
		jiaotong.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jiaotong.setTextColor(getResources().getColor(R.color.white));
		dianping.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		dianping.setTextColor(getResources().getColor(R.color.white));
		// The banner comes back only if an image was decoded; the comment tab hides it.
		if(bitmap!=null){
			ticketscenicdetailbootem.setVisibility(View.VISIBLE);
			ticket_banner_close.setVisibility(View.VISIBLE);
		}
		ticketscenicdetaillist.setVisibility(View.VISIBLE);
		ticketscenicdetailedtextview.setVisibility(View.GONE);
		spotconbuttom.setVisibility(View.GONE);
		spotcommentlist.setVisibility(View.GONE);
		if (!isHaveList) {
			tips.setVisibility(View.VISIBLE);
		}else {
			tips.setVisibility(View.GONE);
		}
		
	}
	//点击景点简介
	public void jianjie(View v){
		tabIndex = 1;
		jianjie.setBackgroundResource(R.drawable.ticket_playbar_tab01);
		jianjie.setTextColor(getResources().getColor(R.color.black));
		yuding.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		yuding.setTextColor(getResources().getColor(R.color.white));
		xuzhi.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		xuzhi.setTextColor(getResources().getColor(R.color.white));
		jiaotong.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jiaotong.setTextColor(getResources().getColor(R.color.white));
		dianping.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		dianping.setTextColor(getResources().getColor(R.color.white));
		if(bitmap!=null){
			ticketscenicdetailbootem.setVisibility(View.VISIBLE);
			ticket_banner_close.setVisibility(View.VISIBLE);
		}
		ticketscenicdetaillist.setVisibility(View.GONE);
		
		ticketscenicdetailedtextview.setVisibility(View.VISIBLE);
		spotconbuttom.setVisibility(View.GONE);
		spotcommentlist.setVisibility(View.GONE);
		
		
		if (dataInfo!=null&&dataInfo.getDes()!=null) {
			ticketscenicdetailedtextview.setText(dataInfo.getDes());
		}else{
			ticketscenicdetailedtextview.setText("");
		}
		tips.setVisibility(View.GONE);
	}
	//点击景点须知
	private String xuzhiContent = "";
	/**
	 * 1 intro, 2 notes, 3 transport, 4 comments, 0 before any of these is chosen; cases 2 and 9
	 * compare against it.
	 */
	private int tabIndex = 0;
	public void xuzhi(View v){
		tabIndex = 2;
		xuzhi.setBackgroundResource(R.drawable.ticket_playbar_tab01);
		xuzhi.setTextColor(getResources().getColor(R.color.black));
		yuding.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		yuding.setTextColor(getResources().getColor(R.color.white));
		jianjie.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jianjie.setTextColor(getResources().getColor(R.color.white));
		jiaotong.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jiaotong.setTextColor(getResources().getColor(R.color.white));
		dianping.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		dianping.setTextColor(getResources().getColor(R.color.white));
		ticketscenicdetaillist.setVisibility(View.GONE);
		if(bitmap!=null){
			ticketscenicdetailbootem.setVisibility(View.VISIBLE);
			ticket_banner_close.setVisibility(View.VISIBLE);
		}
		
		ticketscenicdetailedtextview.setVisibility(View.VISIBLE);
		spotconbuttom.setVisibility(View.GONE);
		spotcommentlist.setVisibility(View.GONE);
		
		// Network state is read here on the main thread and captured for the worker.
		final boolean hasNetConnection = GetNetworkInfo
				.getNetwork(TicketScenicdeTailedActivity.this);
		new Thread(new Runnable() {
			public void run() {
				try {
					xuzhiContent = ParseGetRequest.getTicketXuZhi(hasNetConnection, id);
					// A null or empty reply sends -2; any Throwable, errors included, sends -1.
					if (xuzhiContent != null&&!"".equals(xuzhiContent)) {
						handler.sendEmptyMessage(9);
					} else {
						handler.sendEmptyMessage(-2);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
		// Cleared at once so another tab's text is not shown while the request runs.
		ticketscenicdetailedtextview.setText("");
		tips.setVisibility(View.GONE);
	}
	
	/**
	 * Set by the startup thread and read by getBanner; xuzhi and jiaotong use local variables of
	 * the same name instead.
	 */
	private Boolean hasNetConnection;
	//点击景点交通
	public void jiaotong(View v){
		tabIndex = 3;
		jiaotong.setBackgroundResource(R.drawable.ticket_playbar_tab01);
		jiaotong.setTextColor(getResources().getColor(R.color.black));
		yuding.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		yuding.setTextColor(getResources().getColor(R.color.white));
		xuzhi.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		xuzhi.setTextColor(getResources().getColor(R.color.white));
		jianjie.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jianjie.setTextColor(getResources().getColor(R.color.white));
		dianping.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		dianping.setTextColor(getResources().getColor(R.color.white));
		if(bitmap!=null){
			ticketscenicdetailbootem.setVisibility(View.VISIBLE);
			ticket_banner_close.setVisibility(View.VISIBLE);
		}
		ticketscenicdetaillist.setVisibility(View.GONE);
		ticketscenicdetailedtextview.setVisibility(View.VISIBLE);
		spotconbuttom.setVisibility(View.GONE);
		spotcommentlist.setVisibility(View.GONE);
		final boolean hasNetConnection = GetNetworkInfo
				.getNetwork(TicketScenicdeTailedActivity.this);
		new Thread(new Runnable() {
			public void run() {
				try {
					root = ParseGetRequest.getRoot(hasNetConnection, id, "2");
					// An empty list throws on get(0) and ends in -1 through the catch; a null
					// list, null first element or missing traffic sends -2.
					if (root != null&&root.get(0) != null&&root.get(0).getTraffic() != null) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(-2);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
		ticketscenicdetailedtextview.setText("");
		tips.setVisibility(View.GONE);
	}
	
	//点击景点点评
	public void dianping(View v){
		tabIndex = 4;
		dianping.setBackgroundResource(R.drawable.ticket_playbar_tab01);
		dianping.setTextColor(getResources().getColor(R.color.black));
		yuding.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		yuding.setTextColor(getResources().getColor(R.color.white));
		xuzhi.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		xuzhi.setTextColor(getResources().getColor(R.color.white));
		jiaotong.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jiaotong.setTextColor(getResources().getColor(R.color.white));
		jianjie.setBackgroundResource(R.drawable.ticket_playbar_tab02);
		jianjie.setTextColor(getResources().getColor(R.color.white));
		ticketscenicdetailbootem.setVisibility(View.GONE);
		ticket_banner_close.setVisibility(View.GONE);
		ticketscenicdetaillist.setVisibility(View.GONE);
		ticketscenicdetailedtextview.setVisibility(View.GONE);
		spotconbuttom.setVisibility(View.VISIBLE);
		spotcommentlist.setVisibility(View.VISIBLE);
		commentInfos = new ArrayList<CommentInfo>();
		commentInfoAll = new ArrayList<CommentInfo>();
		page=1;
		tips.setVisibility(View.GONE);
		getCommentList();
	}
	
	/**
	 * Trims the text and removes line breaks, so "  hi\nthere " becomes "hithere"; blank text only
	 * shows a toast and sends nothing.
	 */
	public void comment(View v){
		content = contentEdit.getText().toString();
		//去掉两端空格
		content = content.trim();
		//去除回车换行符
		content = content.replaceAll("\n", "");
		content = content.replaceAll("\r", "");
		if ("".equals(content)) {
			
			Toast.makeText(TicketScenicdeTailedActivity.this, "评论内容不能为空", 1).show();
		} else {
			// Shown only when the activity is not closing and the dialog is not already visible.
			if (!isFinishing() &&  !progressDialog.isShowing()) {
				progressDialog.show();
			}
			iconUrl = new DB_User(TicketScenicdeTailedActivity.this)
					.getAccounterIconUrl();
			if (!TextUtils.isEmpty(iconUrl)) {
				if (!iconUrl.startsWith("http://")) {
					iconUrl = "http://pul.service.example/fileserver/diskaccess.do?id="+iconUrl;
				}
			} else {
				iconUrl = "";
			}
			new Thread(new Runnable(){

				@Override
				public void run() {
					result = PostRequest.uploadComment(TicketScenicdeTailedActivity.this, id, "0", content, iconUrl);
					// Any non-empty reply goes to case 8 for display; an empty reply shows the
					// network error.
					if(!"".equals(result)) {
						handler.sendEmptyMessage(8);
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
				
			}).start();
		}
	}
	
	/**
	 * Number of the next comment page to request.
	 */
	private int page = 1;
	//记录listView下拉时lastItem位置
	private int lastItem = 0;
	protected CommetAdapter listAdapter;
	protected TextView tips;
	/**
	 * Builds the URL for the current page, advances page at once so the next call asks for the
	 * following page, and fetches on a new thread. The page is appended on the main thread through
	 * handler.post; a null reply sends no message at all. The dialog created here is not shown by
	 * this method.
	 */
	private void getCommentList(){
		progressDialog = MyProgressDialog.GetDialog(this);
		pathpin="http://scenic.service.example/ClientByPhone/MPSign/GetScenicCommon.aspx?sid="+Config.scenicticket+"&page="+page+"&cTypeId=0&spotid=0";
		page=page+1;
		final String path = pathpin;
		final List<CommentInfo> target = commentInfoAll;
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					final List<CommentInfo> infos = GetRequest.getCommentInfo(path);
					if (infos!=null) {
						// Appending on the main thread keeps commentInfoAll changed only where the
						// adapter and scroll callbacks read it.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A page fetched for a list that has since been replaced is dropped.
								if (target != commentInfoAll) {
									return;
								}
								try {
									commentInfos = infos;
									commentInfoAll.addAll(commentInfos);
									//获取返回集合中第一个元素的区域最大评论数
									
									if(!commentInfoAll.get(0).getResult().split("\\|")[0].equals("false")) {
										count = Integer.parseInt(commentInfoAll.get(0).getCount());
									}else{
										count = 0;
									}
									if(!commentInfoAll.get(0).getResult().split("\\|")[0].equals("false")) {
										handler.sendEmptyMessage(5);
									}else{
										handler.sendEmptyMessage(3);
									}
								} catch (Throwable e) {
									handler.sendEmptyMessage(3);
								}
							}
						});
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(3);
				}
			}
			
		}).start();
	}
	/**
	 * Recycling frees the banner's pixel memory as the screen goes away.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap!=null) {
			bitmap.recycle();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; 6 rows visible from row 10 give 15.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the last loaded row is visible, fewer than count comments are
		// loaded and scrolling has stopped (state 0, idle); with 15 loaded, count 42 and lastItem
		// 14, the next page is requested.
		if(lastItem == commentInfoAll.size() - 1 
				&& commentInfoAll.size() < count 
				&& scrollState == 0){
			//加载更多数据
			getCommentList();
		}
	}
	public void shouye(View v)
	{
	}
	private boolean isVoice = false;
	/**
	 * Stores the spot id and name in Config before opening the voice screen with "isPiao" set to
	 * true.
	 */
	public void voice(View v) {
		Intent intent = new Intent(TicketScenicdeTailedActivity.this, PayVoiceActivity.class);
		Config.SCENICID = id;
		Config.SCENICNAME = name;
		intent.putExtra("isPiao", true);
		startActivity(intent);
	}
}
