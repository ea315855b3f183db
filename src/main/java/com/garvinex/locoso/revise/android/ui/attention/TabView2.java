/*
 * Shows a list of companies under a non-clickable header of five category buttons, with badges and
 * a follow button on each row. A header click passes the button's label to
 * `DoAttentionResultListener.headClick` and highlights that button. A row click opens
 * `ShopDetailActivity` for a result. The follow button sends a request on a worker thread and
 * passes the outcome back through `handler`, which shows a toast, records a count and calls
 * `AttentionSuccess`. Call `getView` before `setData` or `setAttentionMap`, because both use the
 * views and adapter that the first `getView` creates.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttCompanyRecWithStatus;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import java.util.HashMap;
import java.util.List;

public class TabView2 {

	
	private View tabView2=null;
	private ListView	lv=null;
	public MyRecAdapter adapter=null;
	private Context c;
	
	/**
	 * Bound to the looper of the thread that constructs `TabView2`; the follow request posts its
	 * outcome here so toasts and the dialog are handled on that thread.
	 */
	private Handler handler=new Handler();
	private ProgressDialog pDialog=null;
	private MicrolifeApplication app=null;
	private MicrolifeAPIV1 api=null;
	private List<AttCompanyRecWithStatus > lAttWS=null;
	DoAttentionResultListener listener; 
	/**
	 * Keys are company ids and only key presence is checked; the Boolean values are never read
	 * here.
	 */
	HashMap<String, Boolean> attentionMap;
	TextView tv_tips;
	
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;
	Button btn5;
	/**
	 * Index i labels button i+1 and is the exact string handed to `headClick`.
	 */
	String []headerString={"美食","酒店","娱乐","购物","更多"};
	
	
	public TabView2(Context c,HashMap<String, Boolean> attentionMap,DoAttentionResultListener listener) {
		this.c=c;
		this.attentionMap=attentionMap;
		this.listener=listener;
	}

	/**
	 * Inflates and wires the layout only on the first call; later calls return the same view.
	 */
	public View getView(){
		if(tabView2==null){
			tabView2=LayoutInflater.from(c).inflate(R.layout.att_tab_view_2, null);
			initLayoutView();
		}

		return tabView2;
	}
	
	/**
	 * A null or empty list shows the tips view, and the list still goes to the adapter either way.
	 */
	public void setData(List<AttentionCompanyDatasBean> list){
		if(list!=null&&list.size()>0){
			showNoData(false);
		}else{
			showNoData(true);
		}
		
		adapter.setData(list);
	}
	private void showNoData(boolean flag){
		if(flag){
			tv_tips.setVisibility(View.VISIBLE);
		}else{
			tv_tips.setVisibility(View.GONE);
		}
	}
	/**
	 * The new map is first used when rows are rebound, which `notifyDataSetChanged` forces right
	 * away.
	 */
	public void setAttentionMap(HashMap<String, Boolean> attentionMap){
		this.attentionMap=attentionMap;
		adapter.notifyDataSetChanged();
	}
	
	
	/** listview头部的button点击监听 */
	View.OnClickListener headClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps the clicked button id to the matching `headerString` index.
			switch (v.getId()) {
			case R.id.btn1:
				listener.headClick(headerString[0]);
				buttonClick(btn1);
				break;
			case R.id.btn2:
				listener.headClick(headerString[1]);
				buttonClick(btn2);
				break;
			case R.id.btn3:
				listener.headClick(headerString[2]);
				buttonClick(btn3);
				break;
			case R.id.btn4:
				listener.headClick(headerString[3]);
				buttonClick(btn4);
				break;
			case R.id.btn5:
				listener.headClick(headerString[4]);
				break;
			}
		}
	};

	/**
	 * Resets all five buttons to black before colouring the given one, so at most one header
	 * button stays highlighted.
	 */
	public void buttonClick(Button button) {
		btn1.setTextColor(Color.BLACK);
		btn2.setTextColor(Color.BLACK);
		btn3.setTextColor(Color.BLACK);
		btn4.setTextColor(Color.BLACK);
		btn5.setTextColor(Color.BLACK);
		button.setTextColor(c.getResources().getColor(R.color.orange));
	}
	/**
	 * `AttentionSuccess` is called after a follow request returns 1 or -4; `headClick` receives
	 * the category label of a header button.
	 */
	public interface DoAttentionResultListener{
		void AttentionSuccess(AttentionCompanyDatasBean attCDB);
		void headClick(String header);
	}
	
	private void initLayoutView() {
		lv=(ListView) tabView2.findViewById(R.id.lv);
		View v = LayoutInflater.from(c).inflate(R.layout.att_tab_view_2_head, null);
		tv_tips=(TextView)tabView2.findViewById(R.id.tv_tips);
		btn1 = (Button) v.findViewById(R.id.btn1);
		btn2 = (Button) v.findViewById(R.id.btn2);
		btn3 = (Button) v.findViewById(R.id.btn3);
		btn4 = (Button) v.findViewById(R.id.btn4);
		btn5 = (Button) v.findViewById(R.id.btn5);
		btn1.setText(headerString[0]);
		btn2.setText(headerString[1]);
		btn3.setText(headerString[2]);
		btn4.setText(headerString[3]);
		btn5.setText(headerString[4]);
		// The header is non-selectable and occupies list position 0, so data row n sits at list
		// position n+1.
		lv.addHeaderView(v, null, false);
		btn1.setOnClickListener(headClickListener);
		btn2.setOnClickListener(headClickListener);
		btn3.setOnClickListener(headClickListener);
		btn4.setOnClickListener(headClickListener);
		btn5.setOnClickListener(headClickListener);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				 // `arg2` counts the header, and `getItem` subtracts one: a click at `arg2` 1
				 // reads list index 0, the first company.
				 AttentionCompanyDatasBean attCDB=adapter.getItem(arg2);
					String companyid=attCDB.getId();
						Intent intent=new Intent();
						intent.putExtra("CompanyDetail", companyid);
						
				
						intent.setClass(c, ShopDetailActivity.class);
						((Activity) c).startActivityForResult(intent,2);
				
			}
			
		});
		adapter=new MyRecAdapter();
		lv.setAdapter(adapter);
	}
	

	/**
	 * One dialog is created lazily and reused across calls.
	 */
	protected void showWaitBar() {
		if(pDialog==null){
			pDialog=new ProgressDialog(c);
		}
		pDialog.setTitle("提示");
		pDialog.setMessage("数据加载中,请稍候...");
		pDialog.show();
	}

	private void dismissWaitBar(){
		pDialog.dismiss();
	}
	/**
	 * Runs the count request on its own thread and ignores its result; after a successful follow
	 * it is called with type 3.
	 */
	private void doRecord(final int type, final String companyID)
    {
    	new Thread()
    	{
    		@Override
			public void run() {
				MicrolifeAPIV1 api = new MicrolifeAPIV1();
				api.doRecordCompanyCount(type,companyID);
    		}
    	}.start();
    }

	
	
	
	public class MyRecAdapter extends BaseAdapter {
	List<AttentionCompanyDatasBean> list;
		ViewHolder holder=null;
		
	
		@Override
		public int getCount() {
			if(list==null||list.size()==0)
				return 0;
			else
				return list.size();
		}
		
		/**
		 * A null list keeps the rows already held, but the refresh still runs.
		 */
		public void setData(List<AttentionCompanyDatasBean> list){
			if (list!=null) 
				this.list=list;
				notifyDataSetChanged();
		}
		
		@Override
		public AttentionCompanyDatasBean getItem(int position) {
			AttentionCompanyDatasBean attCDB =null;
			if(list!=null){
				attCDB=list.get(position-1);
											}else{
												attCDB=null;
											}
			return attCDB;
		}

		@Override
		public long getItemId(int position) {
			return position-1;
		}
			

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row's `ViewHolder` from its tag so the `findViewById` lookups
			// happen only when a row is first inflated.
			holder=null;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(c).inflate(R.layout.att_tab_lv_item_2, null);

				holder.iv=(ImageView) convertView.findViewById(R.id.iv);
				holder.tv=(TextView) convertView.findViewById(R.id.tx_ccc);
				holder.tvCoupon=(TextView) convertView.findViewById(R.id.tv_coupon2);
				holder.btnAttention=convertView.findViewById(R.id.tx_take_attention);
				 holder.iv_tuan=convertView.findViewById(R.id.iv_tuan);
				 holder.iv_hui=convertView.findViewById(R.id.iv_hui);
				 holder.iv_ding=convertView.findViewById(R.id.iv_ding);
				 holder.iv_ticket=convertView.findViewById(R.id.iv_ticket);
				 holder.iv_vip=convertView.findViewById(R.id.iv_vip);
				 convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			// `ListView` wraps the adapter when a header exists and passes header-free positions
			// here, so no offset is needed.
			final AttentionCompanyDatasBean bean=list.get(position);
			if(bean != null){
				if(bean.isHasCoupon()){
					holder.iv_hui.setVisibility(View.VISIBLE);
				}else{
					holder.iv_hui.setVisibility(View.GONE);
				}
					if(bean.isHasHotelOder()){
					holder.iv_ding.setVisibility(View.VISIBLE);
				}else{
					holder.iv_ding.setVisibility(View.GONE);
 
				} 
				if(bean.isHasTicket()){
					holder.iv_ticket.setVisibility(View.VISIBLE);
				}else{
					holder.iv_ticket.setVisibility(View.GONE);
				}
				 if(bean.isVip()){
					holder.iv_vip.setVisibility(View.VISIBLE);
				}else{
					holder.iv_vip.setVisibility(View.GONE);
				}
				//判断是否关注再决定是否显示关注按钮
				
				if(attentionMap.containsKey(bean.getId()))
				{
					holder.btnAttention.setVisibility(View.GONE);
				}else
				{
					holder.btnAttention.setVisibility(View.VISIBLE);
				}
				String strCoupon = bean.getDeal();
				// An empty or null deal shows a fixed fallback message instead.
				if(TextUtils.isEmpty(strCoupon)){
					strCoupon="暂无优惠，看看其他商户吧";
				}
				holder.tv.setText(""+strCoupon);
				holder.tvCoupon.setText(bean.getName());
				
				// The listener is replaced on every bind so a recycled row acts on its current
				// bean.
				holder.btnAttention.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						showWaitBar();
						new Thread(){
							
							@Override
							public void run() {
								int flag;
								
								
								// `api` and `app` are created lazily on the worker thread and kept
								// in fields for later clicks.
								if (api==null) {
									api=new MicrolifeAPIV1();
								}
								if(app==null){
									app=MicrolifeApplication.getInstance();
								}
								flag =api.setAttentionCompanyDatasByHttp(c,bean.getId(), "1",bean.getName());
								handler.post(new Runnable() {
									
                               
									
									@Override
									public void run() {
										// Both 1 and -4 count as success: the global refresh flag
										// is set, a type-3 record is sent and the listener is
										// told.
										if (flag==1||flag==-4 ) {
										    Config.isNeedRefresh=true;
											Toast.makeText(c, "关注成功", Toast.LENGTH_SHORT).show();
											doRecord(3,bean.getId());
											listener.AttentionSuccess(bean);
										}else {
										    // -3 gets an account message; -11 opens
										    // `PersonBangding` and leaves the runnable early; any
										    // other code gets a generic retry message.
										    if (flag==-3) {
                                                Toast.makeText(c, "您的账号有误哦", Toast.LENGTH_SHORT).show();
                                            }else if(flag == -11){
                                                Toast.makeText(c, "登录已过期，请重新登录",
                                                        Toast.LENGTH_SHORT).show();
                                                c.startActivity(new Intent(c,PersonBangding.class));
                                                return;
                                            }else{
                                                Toast.makeText(c, "关注失败,请稍候再试", Toast.LENGTH_SHORT).show();
                                                
                                            }
										}
										dismissWaitBar();
									}
								});
							}
						}.start();
					}
				});
				
				
				//加载图片
				ImageloadMgr.from(parent.getContext()).displaySmallImage(holder.iv, 
						bean.getImg(),R.drawable. att_company_item_iv_default);
			}	
			
			
			return convertView;
		}
		
		public class ViewHolder{
			ImageView iv=null;
			TextView tv=null;
			TextView tvCoupon=null;
			View btnAttention=null;
			 View iv_tuan;
			 View iv_hui;
			 View iv_ding;
			 View iv_ticket;
			View iv_vip;
		}
	}
	
}
