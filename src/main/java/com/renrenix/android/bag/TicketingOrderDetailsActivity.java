/*
 * Shows one ticket order whose ID arrives in the launching intent, and lets the user pay for it or
 * call customer service to cancel it. onCreate builds the handler, binds the views and then calls
 * getOrderDetail, which starts two background threads. The first thread fetches the order and
 * posts message 1 on success or 0 on any throwable; the handler then fills the header fields and
 * calls addview, which adds one row per ticket line. The second thread looks up a service phone
 * number and stores it in tell, which the cancel dialog later dials. yuding sends the order ID, a
 * product name and the total to the web payment screen.
 */
package com.renrenix.android.bag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.domain.ResuInfo;
import com.renrenix.android.domain.TicketOrderDetailInfo;
import com.renrenix.android.ticket.WebViewPalyActivity;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

public class TicketingOrderDetailsActivity extends Activity {
	private String orderID;
	private String userid;
	private String BankName;    //银行名称
	private String BankCode;    
	private String CID="0";           


	private TextView ticketorsernum,ticketorserstatu, ticketordername,ticketorsersmoney,ticketorderphone;
	private Button backBtn ,CancelBtn,goumai;
	private AlertDialog alertDialog;

	private ProgressDialog progressDialog;
	private TicketOrderDetailInfo ticketOrderDetailInfo;
	private ResuInfo resuInfo;
	private Handler handler;
	private myClickListener clicklistener;
	private AlertDialog Dialog;
	
	RelativeLayout ticketorderdetailcancellayout;
	RelativeLayout ticketorderdetailyudinglayout;
	LinearLayout ticketordertileslayout;
	private int banks;
	private String cancelpath = "http://scenic.example/piao/server.aspx?flag=8";
	String orderStatu ;
	boolean hasNetConnection;
	/**
	 * Starts null and is filled by the second thread in getOrderDetail. If the user confirms the
	 * cancel dialog before that lookup finishes, the dial action falls back to the fixed number.
	 */
	String tell = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ticketorderdetails);
		// Created on the main thread so that messages from the worker threads run where views may
		// be touched. It must be assigned before getOrderDetail starts its threads, because both
		// threads post to it.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(TicketingOrderDetailsActivity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG ).show();
					break;
				case 1:     //通知获取订单数据成功
					// Message 1 is sent only after the worker has stored a non-null
					// ticketOrderDetailInfo, so the fields read here come from the finished
					// request. A null money value is shown as zero yuan.
					orderStatu = ticketOrderDetailInfo.getOrderStaus();
					if(ticketOrderDetailInfo.getOrderMoney() == null){
						ticketorsersmoney.setText("￥0.00");
					}else{
						ticketorsersmoney.setText(ticketOrderDetailInfo.getOrderMoney());
					}
				
					ticketordername.setText(ticketOrderDetailInfo.getOrderTName());
					ticketorderphone.setText(ticketOrderDetailInfo.getOrderTphone());
					ticketorsernum.setText(orderID);
					ticketorserstatu.setText(orderStatu);
					// Only the status text 未支付 makes the booking/pay layout visible; any other
					// status leaves it as the layout file sets it.
					if(orderStatu.equals("未支付")){
						ticketorderdetailyudinglayout.setVisibility(RelativeLayout.VISIBLE);
					}
					addview();
					break;
				case 2:
					
					Toast.makeText(TicketingOrderDetailsActivity.this, "请选择取消订单的原因", Toast.LENGTH_LONG).show();
					break;	
				case 3:
					alertDialog.dismiss();
					// Case 3 uses alertDialog and resuInfo, which must already be set. Comparing
					// with "true".equals also covers a null result, which counts as failure and
					// shows the toast. On success, the popup's button closes the popup and
					// finishes the activity.
					if ("true".equals(resuInfo.getReslut())) {
						Dialog = MyAlertDialog.popCancelOK(
								TicketingOrderDetailsActivity.this, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Dialog.dismiss();
										finish();
									}
								});
					}else {
						Toast.makeText(TicketingOrderDetailsActivity.this, "订单没有取消成功", Toast.LENGTH_LONG).show();
						
					}
					break;
				
				default:
					break;
				}
				
			}
		};
		orderID = getIntent().getStringExtra("orderID");
		userid= Config.PREFERENCESLOGIN.read("userid");
		// This check only warns the user; the order request still goes out with whatever value was
		// read.
		if("".equals(userid) || userid==null ||"null".equals(userid)){
			Toast.makeText(this, "没有得到用户ID，请检查您是否登录成功", Toast.LENGTH_LONG).show();			
		}
		// Views must be bound before the fetch starts, since message 1 writes into them.
		getView();
		getOrderDetail();
	}
	
	/**
	 * 点击预定进入支付页面
	 * @param button_down
	 */
	public void yuding(View button_down) {
		Intent intent = new Intent(TicketingOrderDetailsActivity.this,WebViewPalyActivity.class);  //网页版支付		
		intent.putExtra("OrderId", orderID);
		String ProductName;
		// A name is required because the web payment screen receives one. With two or more lines
		// the first line's name gets the 等票 suffix, so lines "A" and "B" give "A等票"; a single line
		// gives "A". Reading get(0) requires at least one line.
		if(ticketOrderDetailInfo.getOrderList().size()>1){
			ProductName =  ticketOrderDetailInfo.getOrderList().get(0).getProdName()+"等票";
		}else {
			ProductName =  ticketOrderDetailInfo.getOrderList().get(0).getProdName();
		}
		String orderMoney = ticketOrderDetailInfo.getOrderMoney();
		// Sends the total without the yuan sign: "￥120.00" becomes "120.00", and a null total
		// becomes "0.00".
		String onePrice = orderMoney == null ? "0.00" : orderMoney.replace("￥", "");
		intent.putExtra("ProductName", ProductName);
		intent.putExtra("PayMoney", onePrice);    //所有票一共的价格
		
		startActivity(intent);
	}
	
	public void addview(){   //生成审核订单里面的票
		// Inflates one row per order line and appends it to ticketordertileslayout in list order.
		// Each message 1 appends a new set of rows after any already there.
		for(int i=0;i<ticketOrderDetailInfo.getOrderList().size();i++){
		
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, // 宽度
					LinearLayout.LayoutParams.WRAP_CONTENT   // 高度
					);
		
		View addviews=LayoutInflater.from(this).inflate(R.layout.ticketorderdertailslistitem, null);
		addviews.setLayoutParams(mLayoutParams);
		
		TextView ticketorderproductname= (TextView)addviews.findViewById(R.id.ticketorderproductname);     //门票名字     门票类型
		TextView ticketorderprice= (TextView)addviews.findViewById(R.id.ticketorderprice);          //门票订单的价格
		TextView ticketpaytype=(TextView)addviews.findViewById(R.id.ticketpaytype);               //支付方式
		TextView ticketordercount=(TextView)addviews.findViewById(R.id.ticketordercount);       //门票数量
		TextView ticketordertourtime=(TextView)addviews.findViewById(R.id.ticketordertourtime);      //出游时间
		TextView ticketordevaldate=(TextView)addviews.findViewById(R.id.ticketordevaldate);        //使用开始时间 和结束时间
		TextView ticketordercbonus=(TextView)addviews.findViewById(R.id.ticketordercbonus);
		
		TextView ticketordertakeplace=(TextView)addviews.findViewById(R.id.ticketordertakeplace);
		TextView ticketorderexchange=(TextView)addviews.findViewById(R.id.ticketorderexchange);
		
		// The name is set only for 实体票, shown plainly, or 赠送票, shown with a 【赠】 marker; any other
		// value keeps the text from the inflated layout.
		if(ticketOrderDetailInfo.getOrderList().get(i).getIsActivity().equals("实体票")){
			ticketorderproductname.setText(ticketOrderDetailInfo.getOrderList().get(i).getProdName());
		}else if(ticketOrderDetailInfo.getOrderList().get(i).getIsActivity().equals("赠送票")){
			ticketorderproductname.setText(ticketOrderDetailInfo.getOrderList().get(i).getProdName()+"【赠】");
		}
	
		ticketorderprice.setText(ticketOrderDetailInfo.getOrderList().get(i).getSalePrice());
		ticketpaytype.setText(ticketOrderDetailInfo.getOrderList().get(i).getPayment());
		ticketordercount.setText(ticketOrderDetailInfo.getOrderList().get(i).getProNum());
		ticketordertourtime.setText(ticketOrderDetailInfo.getOrderList().get(i).getExceTime());
		// The validity period is shown as start, " - ", end; for example "2020-01-01 -
		// 2020-01-31".
		ticketordevaldate.setText(ticketOrderDetailInfo.getOrderList().get(i).getStime()+" - "+ticketOrderDetailInfo.getOrderList().get(i).getEtime());
		ticketordercbonus.setText(ticketOrderDetailInfo.getOrderList().get(i).getSalePrice());
		ticketordertakeplace.setText(ticketOrderDetailInfo.getOrderList().get(i).getExceArdess());
		ticketorderexchange.setText(ticketOrderDetailInfo.getOrderList().get(i).getExceNote());	
		ticketordertileslayout.addView(addviews);		
		}	
	}
	
	private void getView(){
		clicklistener = new myClickListener();
		
		goumai =(Button) findViewById(R.id.goumai);    //购买按钮
		ticketorsersmoney = (TextView) findViewById(R.id.ticketorsersmoney);    //订单钱
		ticketorderdetailcancellayout = (RelativeLayout)findViewById(R.id.ticketorderdetailcancellayout);   //捆绑       取消        整个布局
		ticketorderdetailyudinglayout = (RelativeLayout)findViewById(R.id.ticketorderdetailyudinglayout);    //捆绑     下订单布局
		ticketordertileslayout = (LinearLayout)findViewById(R.id.ticketordertileslayout);   //捆绑门票列表布局
		ticketorsernum = (TextView)findViewById(R.id.ticketorsernum);   //捆绑订单号
		ticketorserstatu = (TextView)findViewById(R.id.ticketorserstatu);  //捆绑订单状态
		ticketordername = (TextView)findViewById(R.id.ticketordername);  //捆绑订单预定人姓名
		ticketorderphone = (TextView)findViewById(R.id.ticketorderphone);  //捆绑订单预定人电话
	
		backBtn = (Button)findViewById(R.id.ticketorderdetailback);
		CancelBtn = (Button) findViewById(R.id.ticketorderdetailcancel);
		CancelBtn.setOnClickListener(clicklistener);  // 捆绑       取消订单按钮
		backBtn.setOnClickListener(clicklistener);          //后退按钮
	}
	
	/***
	 *内部类，分别处理各个控件的点击事件；
	 *目前只有返回和取消订单两个功能；
	 */
	public class myClickListener implements View.OnClickListener{
		 
		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			// Cancelling goes through customer service rather than a server request. Confirming
			// the dialog dials tell with ACTION_CALL, which places the call directly and needs the
			// call-phone permission.
			case R.id.ticketorderdetailcancel://点取消订单按钮 弹出对话框，确认后拨打客服电话
				alertDialog=MyAlertDialog.popCancelDialogdian(TicketingOrderDetailsActivity.this, new View.OnClickListener() {
					public void onClick(View arg0) {
				
						
						if(tell == null){//是否得到了城市总机，没得到，给统一电话118114
							tell="118114";
						}
						//声明拨号功能的意图
						 Intent intent = new Intent(Intent.ACTION_CALL, Uri
								 .parse("tel:" + tell));
						 startActivity(intent);
					}
				});
			
				break;
			     case R.id.ticketorderdetailback:
				setIntent();     //实现返回
				break;
	
			default:
				break;
			}		
		}	
	}
	
	private void getOrderDetail(){      //获取订单详情
		progressDialog = MyProgressDialog.GetDialog(this);           //获取进度条
		// Any throwable, such as a network or parse error, posts message 0. A null result posts
		// nothing, so the screen stays empty. The progress dialog is dismissed in both cases.
		new Thread(new Runnable() {   //添加一条线程       获取订单详情
		
			public void run() {
				try{
					String path = "http://scenic.example/piao/serviceface/Servicefacedetail.aspx?flag=2&TOrdersID="
									+orderID+
									"&uid="+userid;
					// This fresh instance is replaced at once by the request result.
					ticketOrderDetailInfo = new TicketOrderDetailInfo();
					
					ticketOrderDetailInfo = GetRequest.getTicketOrderDetailInfo(path);
					
					if(ticketOrderDetailInfo != null){
						handler.sendEmptyMessage(1);   //发送消息       名字是1   1是成功
					
					}
				}catch(Throwable ex){
					handler.sendEmptyMessage(0);    //发送消息 名字是消息                    0是失败
				}
				if(progressDialog!=null){
					progressDialog.dismiss();	
				}
			}
		}).start();
		// Runs alongside the order fetch, with no set order between them. Any failure stores the
		// fallback number, so tell is non-null once this thread ends.
		new Thread(new Runnable() {   //获取客服电话，失败时使用118114
			
			@Override
			public void run() {
				try{
					hasNetConnection = GetNetworkInfo.getNetwork(TicketingOrderDetailsActivity.this);			
					tell = ParseGetRequest.gettell(hasNetConnection, null);
				}catch(Throwable ex){
					tell = "118114";
				}
			}
		}).start();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes the activity, then still passes the key to super, whose default back handling
		// also finishes it.
		if(keyCode == event.KEYCODE_BACK) {
			setIntent();   //点击实体按钮 直接使用setintent  并且该功能按钮也有返回效果
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shared by the back button and the hardware back key; it only finishes and returns no result.
	 * It is a no-argument overload, separate from Activity.setIntent(Intent).
	 */
	private void setIntent(){					//退出该页面
		finish();
	
	}
}
