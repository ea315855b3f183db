/*
 * Drives a ticket booking form. onCreate fills the labels from the launching Intent's extras and
 * prefills the ticket holder from the saved account. It then shows the ID, email or remark rows
 * that the voucher name and ticket type id call for. Picking a travel date queries the server for
 * availability on a worker thread, and the submit button checks login and required fields before
 * posting the order on another worker thread. Worker threads store their results in fields such as
 * ticketingInfo and yuOrderInfo and post a numeric code to handler, which updates the screen or
 * opens OrderSubmitActivity or ChooseBankActivity. The plus and minus handlers keep the quantity
 * num and the total price in step.
 */
package com.renrenix.android.ticket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.domain.SpotTicketingInfo;
import com.renrenix.android.domain.TicketYuOrderInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.PostRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.google.gson.Gson;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import java.net.URL;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * @ClassName: TicketingFillInActivtity
 * @Description: 门票预定页面
 */
public class TicketingFillInActivtity extends Activity {
	private TextView textPName ;
	private TextView textPSalePrice ;
	private TextView textPJiangJin ;
	private TextView textLocaltion;
	private TextView textDPPingzheng;
	private TextView textAllMoney;
	private Button backBtn;
	private TextView editCount;
	private Button submitBtn;
	private TextView textAgainstticket;
	private TextView textPayment;
	private TextView editTravelTime;
	private EditText editQPName;
	private EditText editQPphone;
	private EditText editQpCard;
	private EditText ticketfillinbeizhu;
	private EditText ticketfillinemail;
	private MyClickListener clicklistener;
	private Intent intent;
	private String PName ;
	private String SalePrice ;
	private String ProductID ;
	private String  PJiangJin;
	private String PayMent;
	private String  time;
	private String TakeTicketAddress;
	private String ExChangeName;
	private String GetTicketTypeId;
	/**
	 * Extra order text sent with the order: the remark for ticket type 3 or the email for type 2.
	 * For other types it keeps its previous value, which is null on a first submit.
	 */
	private String beizhu;
	/**
	 * Static, so one order result is shared by every instance of this activity. It is reset to a
	 * fresh object before each order thread starts and set to null when the reply is empty or
	 * cannot be parsed, which handler case 3 reports as a network error.
	 */
	public static TicketYuOrderInfo  yuOrderInfo;
	/**
	 * Availability reply for the chosen date, written by the date worker thread and read by
	 * handler cases 1 and 4.
	 */
	private SpotTicketingInfo ticketingInfo;
	private LinearLayout ticketemailidlayout;
	private LinearLayout ticketqubeizhulayout;
	
	/**
	 * Index of the identity marker in ExChangeName, set in onCreate. Any value of 0 or more means
	 * the order needs an ID number; -1 means it does not.
	 */
	private int isCard=0;
	/**
	 * Ticket quantity shown in editCount; jianfa keeps it at 1 or more.
	 */
	private int num = 1;
	private InputMethodManager imm;
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG_ID = 0;
	/**
	 * These start at today in onCreate and are overwritten by each date pick; month is 0-based, as
	 * Calendar and DatePicker use it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Travel date in year-month-day form with a 1-based month, built before the availability query
	 * and shown by handler case 1.
	 */
	private String timetravel;
	private Handler handler;
	private Dialog dialog;
	private Gson gson;
	private ProgressDialog progressDialog;
	//登录
	private String username;
	private String password;
	private EditText login_phone_num;
	private EditText login_password;
	public boolean netConnection;
	private MicrolifeApplication microlifeApplication;
	String TName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局文件
		this.setContentView(R.layout.ticketfillin);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		gson = new Gson();
		// Runs on the main thread and turns the codes posted by worker threads into UI changes: 1
		// date accepted, 2 availability query failed, 3 order reply ready, 4 date not orderable, 5
		// bad name, 6 missing ID, 10 captcha load failed, 11 captcha loaded. Codes that end a
		// submit or a captcha load dismiss progressDialog first; cases 1, 2 and 4 leave it alone.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					editTravelTime.setText(timetravel);
					// Replaces the slash-form date that the picker put on the button with the dash
					// form that was queried, and fills textAgainstticket with the reply's DateEnd
					// value.
					textAgainstticket.setText(ticketingInfo.getDateEnd());
					break;
				
				case 2:
					Toast.makeText(TicketingFillInActivtity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
					break;
				case 3:				 
					 if (progressDialog!=null){
						 progressDialog.dismiss();
			           }
					 
					 // A null result means the reply was empty or unparsable. Otherwise OrderOK
					 // decides, compared without case, and an OrderOK that is neither true nor
					 // false shows nothing.
					 if (yuOrderInfo==null){
						 Toast.makeText(TicketingFillInActivtity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
					 }else if ("false".equalsIgnoreCase(yuOrderInfo.getOrderOK())) {
						 Toast.makeText(TicketingFillInActivtity.this,yuOrderInfo.getMsg(), Toast.LENGTH_LONG).show();
					 }else if ("true".equalsIgnoreCase(yuOrderInfo.getOrderOK())) {
						  // PayType 1 opens OrderSubmitActivity with the order and the on-screen
						  // pickup, voucher and date texts. PayType 2 or 3 opens
						  // ChooseBankActivity with the holder's name, phone and ID. Any other
						  // PayType opens nothing.
						  if ("1".equals(yuOrderInfo.getPayType())){
							  intent=new Intent(TicketingFillInActivtity.this,OrderSubmitActivity.class);
							  intent.putExtra("OID", yuOrderInfo.getOID());
							  intent.putExtra("ProductName", yuOrderInfo.getProductName());
							  intent.putExtra("Total", yuOrderInfo.getTotal());
							  intent.putExtra("PayType", "景区面付");
							  intent.putExtra("Postion", TakeTicketAddress);
							  intent.putExtra("pingzheng", textDPPingzheng.getText().toString());
							  intent.putExtra("duipiao", textAgainstticket.getText().toString());
							  intent.putExtra("chuyou", editTravelTime.getText().toString());
							  startActivity(intent);
						  }else if ("2".equals(yuOrderInfo.getPayType()) || "3".equals(yuOrderInfo.getPayType()) ){
							  Toast.makeText(TicketingFillInActivtity.this, "在线支付产品，下订单成功，进入支付页面", Toast.LENGTH_LONG).show();
							  intent=new Intent(TicketingFillInActivtity.this,ChooseBankActivity.class);
							  intent.putExtra("trueName", editQPName.getText().toString());
							  intent.putExtra("moble", editQPphone.getText().toString());
							  intent.putExtra("IDNum", editQpCard.getText().toString());
							  startActivity(intent);
						  }
						 
					}
					 
					break;
					 
				case 4:
					Toast.makeText(TicketingFillInActivtity.this, ticketingInfo.getMsg(), Toast.LENGTH_LONG).show();
					break;
				case 5:
					if (progressDialog!=null){
						 progressDialog.dismiss();
			           }
					Toast.makeText(TicketingFillInActivtity.this, "请输入正确的名字", Toast.LENGTH_LONG).show();
					break;
				case 6:
					if (progressDialog!=null){
						 progressDialog.dismiss();
			        }
					Toast.makeText(TicketingFillInActivtity.this, "请输入身份证信息", Toast.LENGTH_LONG).show();
					break;
				case 10:
					if (progressDialog!=null){
						 progressDialog.dismiss();
			        }
					Toast.makeText(TicketingFillInActivtity.this, "获取验证码异常", Toast.LENGTH_LONG).show();
					break;
				case 11:
					if (progressDialog!=null){
						 progressDialog.dismiss();
			        }
					break;
				default:
					break;
				}
			}
		};

		// Seeds the date picker with today's date.
		Calendar cal= Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		// 初始化事件监听器
		clicklistener = new MyClickListener();
		intent = this.getIntent();
		// 获得数据
		PName= intent.getStringExtra("Name");
		SalePrice =  intent.getStringExtra("SalePrice");
		ProductID= intent.getStringExtra("ProductID");
		PJiangJin= intent.getStringExtra("PJiangJin");
		PayMent= intent.getStringExtra("PayMent");
	    time= intent.getStringExtra("singleticket");
	    TakeTicketAddress  = intent.getStringExtra("TakeTicketAddress");
	    ExChangeName = intent.getStringExtra("ExChangeName");
	    GetTicketTypeId = intent.getStringExtra("GetTicketTypeId");
        
		// 初始化TEXT-VIEW
		textPName =(TextView) findViewById(R.id.ticketfillinproductname);
		textPSalePrice = (TextView) findViewById(R.id.ticketfillinprice);
		textPJiangJin =  (TextView) findViewById(R.id.ticketfillindpjiangjin);
		textLocaltion =(TextView) findViewById(R.id.ticketfillinlocation);
		textDPPingzheng = (TextView) findViewById(R.id.ticketfillinpingzheng);
		textAllMoney =(TextView) findViewById(R.id.ticketfillinpayallmoney);
		backBtn = (Button) findViewById(R.id.ticketfillinback);
		
		editCount = (TextView) findViewById(R.id.ticketfillinnum);
		
		textLocaltion.setText(TakeTicketAddress);
		textDPPingzheng.setText(ExChangeName);
		// Looks for the identity text 身份 in the voucher name. If it is absent, the ID input row is
		// hidden and submit skips the ID check.
		isCard=ExChangeName.indexOf("身份");
		if (isCard<0){
			View quView=(View)findViewById(R.id.ticketqupiaoidlayout);
			quView.setVisibility(View.GONE);
		}
	
		textPSalePrice .setText(SalePrice);
	
		textPName.setText(PName);

		textPJiangJin.setText(PJiangJin+"￥");
		
		textAgainstticket = (TextView) findViewById(R.id.ticketfillinduipiaotime);
		textPayment = (TextView) findViewById(R.id.ticketfillinpayway);
		textPayment.setText(PayMent);
		
		editTravelTime = (TextView) findViewById(R.id.ticketfillintraveltime);
		
		editTravelTime.setText(time);
		String dpyxq=intent.getStringExtra("dpyxq");
		// The validity text from the extra is shown until an availability reply replaces it.
		textAgainstticket.setText(dpyxq);
		
		editQPphone = (EditText) findViewById(R.id.ticketfillinqpphone);
		editQpCard = (EditText) findViewById(R.id.ticketfillinqpcard);
		editQPName = (EditText) findViewById(R.id.ticketfillinpqname);

		//微旅行的全局变量
				if (microlifeApplication == null) {
					microlifeApplication = MicrolifeApplication.getInstance();
				}
			    //用已保存的账户信息预填取票人
			    String phone=new DB_User(this).getAccounterPhone();
			    if (phone!=null && !"".equals(phone)){
			    	editQPphone.setText(phone);
			    }
			    
			    	editQPName.setText(new DB_User(this).getAccounterName());
		
		submitBtn = (Button) findViewById(R.id.ticketfillinsubmit);
	
		submitBtn.setOnClickListener(clicklistener);
		backBtn.setOnClickListener(clicklistener);
		editTravelTime.setOnClickListener(clicklistener);
		// The total starts as the raw unit price string, matching the initial quantity of 1.
		textAllMoney.setText(SalePrice);
		
		//邮箱、备注 根据取票方式显示
		 ticketqubeizhulayout=(LinearLayout)findViewById(R.id.ticketqubeizhulayout);
		 ticketqubeizhulayout.setVisibility(View.GONE);
		 ticketemailidlayout=(LinearLayout)findViewById(R.id.ticketemailidlayout);
		 ticketemailidlayout.setVisibility(View.GONE);
		 
		 ticketfillinbeizhu=(EditText)findViewById(R.id.ticketfillinbeizhu);
		 ticketfillinemail=(EditText)findViewById(R.id.ticketfillinemail);
		 
		if (GetTicketTypeId.equals("1")){
			
			 ticketemailidlayout.setVisibility(View.GONE);
			 ticketqubeizhulayout.setVisibility(View.GONE);
		}else  if (GetTicketTypeId.equals("2")){
			 ticketemailidlayout.setVisibility(View.VISIBLE);
			 ticketqubeizhulayout.setVisibility(View.GONE);
			 
		}else
		{ ticketqubeizhulayout.setVisibility(View.VISIBLE);
		  ticketemailidlayout.setVisibility(View.GONE);   
		}
		 
		
	}
	


	@Override
	protected void onStart() {
		super.onStart();
	}

	//在主线程提示信息不完整
	private void showIncompleteOnUi() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog!=null){
					progressDialog.dismiss();
				}
				Toast.makeText(TicketingFillInActivtity.this, "请检查信息的完整性", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Handles the travel-date field, the submit button and the back button, chosen by view id.
	 */
	public class MyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			
			case R.id.ticketfillintraveltime:
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.ticketfillinsubmit:
				//判断是否是登录状态
				//微旅行的全局变量
				if (microlifeApplication == null) {
					microlifeApplication = MicrolifeApplication.getInstance();
				}
				// A missing or fail login flag sends the user to PersonBangding instead of placing
				// the order.
				String str= Config.PREFERENCESLOGIN.read("dengluflag");
				if (str==null || "fail".equals(str)){
					 intent=new Intent(TicketingFillInActivtity.this,PersonBangding.class);
					 startActivity(intent);
				}else {
						//下预定单
						if (isCard>=0){ //需要身份证信息
							if (editQpCard.getText().toString().equals("")){
								handler.sendEmptyMessage(6);
								return;
							}else
							{	
								if (GetTicketTypeId.equals("3")){
									beizhu=ticketfillinbeizhu.getText().toString().trim();
									if (beizhu.equals("")){ Toast.makeText(TicketingFillInActivtity.this, "请检查信息的完整性", Toast.LENGTH_SHORT) .show();
									 return;
									 }
							    }else if (GetTicketTypeId.equals("2")){
							    	beizhu=ticketfillinemail.getText().toString().trim();
							    	if (beizhu.equals("")){Toast.makeText(TicketingFillInActivtity.this, "请检查信息的完整性", Toast.LENGTH_SHORT) .show(); return;}
							     }
								
								// Reset before the worker runs; the thread then replaces it with
								// the parsed reply or null.
								yuOrderInfo=new TicketYuOrderInfo();
								progressDialog = MyProgressDialog.GetDialog(TicketingFillInActivtity.this);
								new Thread(new Runnable(){
									
									public void run() {
										TName= editQPName.getText().toString();
										//校验姓名
										if (!TName.matches("^[\u4e00-\u9fa5]{2,10}$")){
											handler.sendEmptyMessage(5);
										}else
										{
										 //下单参数
											String Pid =ProductID;
											String ONum=editCount.getText().toString();
											String TourTime=editTravelTime.getText().toString();
											String Tphone=editQPphone.getText().toString();
											String TID=editQpCard.getText().toString();
										
											// Blocking network call, kept off the main thread; the
											// final argument is passed as given.
											String str=PostRequest.uploadYuTicket(TicketingFillInActivtity.this, Pid, ONum, TourTime, GetTicketTypeId, beizhu, TName, Tphone, TID,"4");
										
												// Empty and unparsable replies both become null, so
												// handler case 3 shows one error message for both.
												if (str==null || "".equals(str)){
													yuOrderInfo=null;
												}else {
													try 
													{
														yuOrderInfo=gson.fromJson(str, TicketYuOrderInfo.class);
													} catch (Exception e) {
														yuOrderInfo=null;
													}
													
												}
												//通知界面处理下单结果
												handler.sendEmptyMessage(3);
								             }
										
									 }
								})
								 .start();
								
							}
							
						}else {	
							//身份证信息不需要
							yuOrderInfo=new TicketYuOrderInfo();
							progressDialog = MyProgressDialog.GetDialog(TicketingFillInActivtity.this);
							
							new Thread(new Runnable() {
								public void run() {
							
									//姓名校验
									TName= editQPName.getText().toString();
									if (!TName.matches("^[\u4e00-\u9fa5]{2,10}$")){
										handler.sendEmptyMessage(5);
									}else 
									{   
										
										// Same type rule as the ID path: 3 needs a remark, 2 needs
										// an email, and other types send whatever beizhu already
										// holds.
										if (GetTicketTypeId.equals("3")){
											beizhu=ticketfillinbeizhu.getText().toString().trim();
											if (beizhu.equals("")){ showIncompleteOnUi();return;}
									    }else if (GetTicketTypeId.equals("2")){
									    	beizhu=ticketfillinemail.getText().toString().trim();
									    	if (beizhu.equals("")){showIncompleteOnUi();return;}
									     }
										
										//下单参数
										String Pid =ProductID;
										String ONum=editCount.getText().toString();
										String TourTime=editTravelTime.getText().toString();
										String Tphone=editQPphone.getText().toString();
										String TID=editQpCard.getText().toString();
									
										String str=PostRequest.uploadYuTicket(TicketingFillInActivtity.this, Pid, ONum, TourTime, GetTicketTypeId, beizhu, TName, Tphone, TID,"4");
										
										if (str==null || "".equals(str)){
											yuOrderInfo=null;
										}else {
											try {
												yuOrderInfo=gson.fromJson(str, TicketYuOrderInfo.class);
											} catch (Exception e) {
												yuOrderInfo=null;
											}
											
										}
										//通知界面处理下单结果
										handler.sendEmptyMessage(3);
									}
								}
							})
									.start();
						}
						
				}
			
			break;
			case R.id.ticketfillinback:
				TicketingFillInActivtity.this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	
	 
	//验证码获取
	 private Bitmap bitmap;  
	 private String number = "" ;
	 private String yanzheng;
	 
	 /**
	  * Loads a captcha on a worker thread. It builds a random numeric key, decodes the image
	  * fetched with that key into bitmap, then fetches the matching code text into yanzheng with
	  * the same key. Code 11 reports success and code 10 any failure; both dismiss the progress
	  * dialog.
	  */
	 public void yanzhengmahuode() {
		 progressDialog = MyProgressDialog.GetDialog(this);
		    new Thread( new Runnable(){
		    	public void run() {
		    	try
		    	{
		    		 Random random=new SecureRandom();
					 // Appends 15 random decimal digits to number, which is not cleared first, so
					 // a second call sends a 30-digit key.
					 for ( int j=0;j<15;j++){
						 String aa= random.nextInt(10)+"" ; 
						 number=number+aa;
					 }
		    	
					 String urls= "http://spots.example/ClientByPhone/checkImage.aspx?key="+number;
					 URL  url=new URL(urls);
					 Bitmap bitm= BitmapFactory.decodeStream(url.openStream() );
					 bitmap=bitm;					
				     //取得验证码
					 String stingy="http://spots.example/ClientByPhone/GetCheckImageNum.aspx?key="+number; 
					 yanzheng=GetRequest.getString(stingy);
					 handler.sendEmptyMessage(11);
		    	
		        	} catch (Exception e)
		        	{ e.printStackTrace();
		        		handler.sendEmptyMessage(10);
		        	}
		    	}
		 }).start();
			  
		  } 
	 
	 
		/**
		 * Lowercases ASCII letters by adding 32 to each char from A to Z (A, 65, becomes a, 97)
		 * and keeps spaces and all other chars. For example, Ab C gives ab c. An empty input
		 * returns null, because a starts as null and the append loop never runs.
		 */
		public String panduan(String spanduan) {
			String pp=spanduan;
			int count=pp.length();
			char[] data=new char[count];
			
			for(int i=0;i<count;i++){
				char c=pp.charAt(i);
				data[i]=c;
			}
			
		  for (int i=0;i<data.length;i++){
			if (data[i]==' ') {
				
			}else if ('A'<=data[i] && data[i]<='Z') 
			{
				data[i]+=32;	
			}
			}
		  // For non-empty input, a starts as empty text, so appending each char rebuilds the whole
		  // string.
		  String a=count==0 ? null : "";
		 for (int i=0;i<data.length;i++){
			  char d;
			  d=data[i];
			   a=a+d;
			   
			  }
		return a; 
		}

		/**
		 * Plus button: raises num, then recomputes the total as unit price times num. The unit
		 * price is the text after the first ￥ in SalePrice, or the whole string if there is none.
		 * For example, ￥12.5 with num 3 shows ￥37.50 through the two-decimal pattern. A price that
		 * is not a number makes parseDouble throw.
		 */
		public void jiafa(View view) {
			num++;
			editCount.setText(""+num);
			String SalePriceTmp=SalePrice;
			
			int index=SalePrice.indexOf("￥");
			if (index!=-1){
				SalePriceTmp=SalePrice.substring(index+1, SalePrice.length());
			}
			
			Double allmoney=Double.parseDouble(SalePriceTmp) * Double.parseDouble(""+num);
			
			DecimalFormat df1 = new DecimalFormat("###0.00");
			
			textAllMoney.setText("￥"+df1.format(allmoney));
		}

		/**
		 * Minus button: does nothing at 1; otherwise it mirrors jiafa with num lowered by one.
		 */
		public void jianfa(View view) {
			if (num==1)
				return;
			num--;
			editCount.setText(""+num);
			
			String SalePriceTmp=SalePrice;
			
			int index=SalePrice.indexOf("￥");
			if (index!=-1){
				SalePriceTmp=SalePrice.substring(index+1, SalePrice.length());
			}
			
			
			Double allmoney=Double.parseDouble(SalePriceTmp) * Double.parseDouble(""+num);

			DecimalFormat df1 = new DecimalFormat("###0.00");
			
			textAllMoney.setText("￥"+df1.format(allmoney));
		}

		/**
		 * Starts a direct call action to a fixed number, which needs the call permission in the
		 * manifest.
		 */
		public void qiuzhu(View view) {
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + "118114"));
			startActivity(intent);
		}
		
		public void shouye(View view)
		{
		}
		/**
		 * Touches that reach the activity, such as taps on empty space, hide the focused view's
		 * soft keyboard before the default handling.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (getCurrentFocus() != null) {
					if (getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
			return super.onTouchEvent(event);
		}

		/** 初始化日期选择器 */
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			// showDialog builds this dialog once and reuses it, so later openings keep the
			// picker's own last state rather than rereading year, month and day.
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this, myPickerListerner, year,
						month, day);
				
			}
			// Other ids have no dialog.
			return null;
		}

		/** 日期时间选择器内部类 */
		private DatePickerDialog.OnDateSetListener myPickerListerner = new DatePickerDialog.OnDateSetListener() {
			@Override
			
			public void onDateSet(DatePicker view, int myyear, int monthOfYear,
					int dayOfMonth) {
				// Saves the pick so the display and the query below use it.
				year = myyear;
				month = monthOfYear;
				day = dayOfMonth;
				upDateDisplay();
			}
			/** 
			 * 更新日期显示 
			 */
			private void upDateDisplay() { 
				
				//设置编辑框的内容为当前日期 
				Button tv = (Button) findViewById(R.id.ticketfillintraveltime);
				// The picker's month is 0-based, so month 2 is shown as 3. The button shows
				// year/month/day until handler case 1 swaps in the dash form.
				tv.setText(year + "/" + (month+1) + "/" +day );
				   
				//防止出错
				if (editCount.getText().toString().length()==0) {
					Toast.makeText(TicketingFillInActivtity.this, "请输入购买产品数量", Toast.LENGTH_SHORT).show();
				} else {
					timetravel=year+"-"+(month+1) +"-"+ day;
					new Thread(new Runnable() {
						public void run() {
							try {
									// 产品实体ID，数量，出游时间
									String strurl = "http://booking.example/piao/server.aspx?flag=3&PID="+ ProductID + "&Num="+ editCount.getText().toString().trim() + "&Date="+ timetravel;
								
								String str = GetRequest.getPointString(strurl);
								ticketingInfo = new SpotTicketingInfo();
								ticketingInfo = gson.fromJson(str,
										SpotTicketingInfo.class);

								// CanBeOrdered true gives code 1, and any other value gives code 4
								// with the server's message. Any Throwable, including a null or
								// unparsable reply reaching getCanBeOrdered, ends in code 2.
								if (ticketingInfo.getCanBeOrdered().equals("true")) {
									handler.sendEmptyMessage(1);

								} else {
									handler.sendEmptyMessage(4);
								}

							} catch (Throwable e) {
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
					
				}
			}
		};
	
	
}
