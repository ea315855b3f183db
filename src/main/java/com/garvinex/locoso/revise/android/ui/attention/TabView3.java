/*
 * Lists modules, each with a checkbox showing whether the user follows it. Tapping a row opens a
 * screen only for the "follow" and "weather" keys; every other key shows an unsupported toast.
 * Toggling a checkbox does three steps on a worker thread: it looks up the module's button id and
 * name in cached home data from `DB_Set`, then sends a follow or cancel request, then posts the
 * result through `handler`. That result either stores the new state, sends the user to
 * `PersonBangding`, or rolls the checkbox back. Call `getView` before `setData`, which looks up
 * the list inside the inflated layout. Callers read the outcome through `getIsCBChanged` and
 * `getCBCheckedState`.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttentionModuleDataBean;
import com.garvinex.locoso.revise.android.bin.HomeData;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.json.HomeDataJson;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.weather.WeatherActivity;
import com.garvinex.locoso.revise.android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TabView3 {

	
	private View tabView3=null;
	private ListView lvAttModule=null;
	private Context c;
	private MyAttModuleAdapter adapter=null;
	private List<AttentionModuleDataBean> lAttModuleData;
	/**
	 * True after the last toggle request returned 1 and false after one was rolled back.
	 */
	private boolean isCBCheckChanged=false;
	/**
	 * Cleared only while a failed toggle is being undone, so the listener ignores that
	 * programmatic change.
	 */
	private boolean isChangedFlag=true;
	private MicrolifeApplication app=null;
	private MicrolifeAPIV1 api=null;
	private ProgressDialog pDialog=null;
	private Handler handler=new Handler();
	/**
	 * Direction of the last request; the worker thread sets it before posting, and the result
	 * runnable reads it to pick the failure message.
	 */
	private boolean isAtt = true;
	
	
	public TabView3(Context c) {
		this.c=c;
	}

	/**
	 * Only inflates the view; the list is found and wired later by `setData`.
	 */
	public View getView(){
		if(tabView3==null){
			tabView3=LayoutInflater.from(c).inflate(R.layout.att_tab_view_3, null);
		
		}

		return tabView3;
	}
	
	/**
	 * The field and the adapter hold the same list, so item edits made through the field show in
	 * the rows and in `getCBCheckedState`. Each call looks up the list again and replaces its
	 * click listener.
	 */
	public void setData(List<AttentionModuleDataBean> lAttModuleData){
		this.lAttModuleData=lAttModuleData;
		initLayoutView();
		setDataToAdapter(lAttModuleData);
	
	}
	
	private void setDataToAdapter(final List<AttentionModuleDataBean> lAttModuleData){
		// The adapter is created and attached only once; later calls just swap its data.
		if(adapter==null){
			adapter =new MyAttModuleAdapter();
			lvAttModule.setAdapter(adapter);
		}
		adapter.setData(lAttModuleData);

	}
	
	private void initLayoutView() {
		lvAttModule=(ListView) tabView3.findViewById(R.id.lv);
		lvAttModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// This list has no header, so `arg2` indexes the data list directly.
				AttentionModuleDataBean amdb=lAttModuleData.get(arg2);
				
				String key=amdb.getKey();
				if(key != null){
					Intent intent=null;
					// Only the "follow" and "weather" branches build an intent; empty branches and
					// unknown keys leave it null and reach the unsupported toast below.
					if(key.equals("news")){
						
					}else if(key.equals("search")){
						
					}else if(key.equals("follow")){
						intent =new Intent(c,AttentionMainActivity.class);
					}else if(key.equals("info")){
						
					}else if (key.equals("sites")){
						
					}else if(key.equals("phonenum")){
						
					}else if(key.equals("weather")){
						intent = new Intent();
						// Weather needs the current city's weather id; without one a toast is
						// shown and no screen opens.
						if(app == null){
							app = MicrolifeApplication.getInstance();
						}
					String weatherid = app.getCurrentCityWeatherId();
					if(TextUtils.isEmpty(weatherid)){
						Toast.makeText(c, "该城市暂无天气数据哦", Toast.LENGTH_SHORT).show();
						return ;
					}
						intent.putExtra("weatherid", weatherid);
						intent.setClass(c,WeatherActivity.class);
						
					}else if(key.equals("sites")){
						
					}else if(key.equals("quicklife")){
						
					}else if(key.equals("hotline")){
						
					}else if(key.equals("LivingActivity")){
						
					}else if(key.equals("near")){
						
					}else if(key.equals("surprise")){
						
					}else if(key.equals("raffle")){
						
					}else if(key.equals("travel")){
						
					}else if(key.equals("movie")){
						
					}else if(key.equals("ticket")){
						
					}else if(key.equals("hotel")){
						
					}else if(key.equals("coupon")){
						
					}else if(key.equals("traffic")){
						
					}else if(key.equals("store")){
						
					}else if(key.equals("astro")){
						
					}
					
					if(intent !=null){
						c.startActivity(intent);
					}else{
						Toast.makeText(c, "暂不支持该模块", Toast.LENGTH_SHORT).show();
					}
					
					
					
				}
			}
		});
		
		
		
	}
	
	
	
	/**
	 * The message is set only when the dialog is first created; later calls just show it again.
	 */
	public void showWaitDialog(){
		if(pDialog==null){
			pDialog = new ProgressDialog(c);
			pDialog.setMessage("数据加载中,请稍候...");
			
		}
		pDialog.show();
	}
	/**
	 * Skips the call when no dialog was ever created.
	 */
	public void dismissDialog(){
		if(pDialog!= null)
		pDialog.dismiss();
	}
	/**
	 *	获取模块关注状态变更值,true:改变，false:未改变
	 */
	public boolean getIsCBChanged(){
		// A -11 result leaves this value as it was.
		return isCBCheckChanged;
	}
	
	
	/**
	 *	获得 listView内模块 复选框状态
	 */
	public  List<AttentionModuleDataBean> getCBCheckedState(){
		// Returns the list whose items the toggle results update through `setIsAttention`.
		return lAttModuleData;

	}
	
	public class MyAttModuleAdapter extends BaseAdapter{
		/**
		 * Starts as an empty list, so `getCount` returns 0 before `setData` is called.
		 */
		List<AttentionModuleDataBean> lAttModuleData=new ArrayList<AttentionModuleDataBean>();
		
		@Override
		public int getCount() {
			if(lAttModuleData==null||lAttModuleData.size()==0)
				return 0;
			else
				return lAttModuleData.size();
		}
		
		public void setData(List<AttentionModuleDataBean> lAttModuleData){
			Log.e("TJD", "setData333");
			this.lAttModuleData=lAttModuleData;
			// Hides the whole list when there are no modules.
			if (lAttModuleData!=null&&lAttModuleData.size()>=1) {
				lvAttModule.setVisibility(View.VISIBLE);
			} else {
				lvAttModule.setVisibility(View.GONE);
			}

			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.e("TJD", "getView333");
			ViewHolder holder;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(c).inflate(R.layout.att_tab_lv_item_3, null);
				
				holder.tv=(TextView) convertView.findViewById(R.id.tv);
				holder.iv=(ImageView) convertView.findViewById(R.id.iv);
				holder.cb=(CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			final AttentionModuleDataBean attModuleData=lAttModuleData.get(position);
			if(attModuleData !=null){
				
				holder.iv.setImageResource(AppUtil.getSmallLocalImage(attModuleData.getKey()));
				holder.tv.setText(attModuleData.getmName());
				//根据关注状态设置复选框状态
				holder.cb.setOnCheckedChangeListener(null);
				holder.cb.setChecked(attModuleData.getIsAttention() == 1);
				
				
				holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {
						
						if(isChangedFlag){
						Log.e("TJD", "onCheckedChanged333");
							if(app == null){
								app = MicrolifeApplication.getInstance();
							}
							if(api == null){
								api = new MicrolifeAPIV1();
							}
							showWaitDialog();
							new Thread(){
								@Override
								public void run() {
									int flag;									
									int butId = -1;
									String moduleName="";
									// Toasts must be shown on the UI thread
									Runnable failure = new Runnable() {
										@Override
										public void run() {
											dismissDialog();
											Toast.makeText(c, "操作失败", Toast.LENGTH_SHORT).show();
										}
									};
									// Reads the cached home-data JSON; an empty string or a parse
									// failure posts the failure runnable and stops.
									DB_Set db_Set = new DB_Set(c);
									String result = db_Set.getHomeDataStr();
									if(TextUtils.isEmpty(result)){
										
										handler.post(failure);
										return;
									}
									HomeDataJson tempHomeDataJson = new HomeDataJson();
									HomeData	homeData = null; 
							try {
								homeData = tempHomeDataJson.getHomeData(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
									if(homeData == null){
										handler.post(failure);
										return;
									}
									List<Model> lModule = homeData.getModelArray().getDatas();
									// Linear scan by key, where the last match wins; with no match
									// `butId` stays -1 and `moduleName` stays empty.
									for(int i=0;i<lModule.size();i++){
										Model model = lModule.get(i);
										if(model.getKey().equals(lAttModuleData.get(position).getKey())){
											moduleName=model.getmName();
											butId = model.getButId();
										}
									}
									
									// Sends type argument "2" for modules, where follows in
									// `TabView2` pass "1".
									if(isChecked){
									 flag = api.setAttentionCompanyDatasByHttp(c, butId+"", "2",moduleName);
									 isAtt = true;
									}else{
										 flag = api.cancelAttentionCompanyDatasByHttp(c, butId+"", "2");
										 isAtt=false;
									}
									// Final copy so the UI-thread runnable can read the result.
									final int resultFlag = flag;

									
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											Log.e("TJD", "post333");
											dismissDialog();
											// On success the new checked state is written to the
											// item, so later binds show it.
											if(resultFlag == 1){
												isCBCheckChanged=true;
												TabView3.this.lAttModuleData.get(position).setIsAttention(
														buttonView.isChecked()==true?1:0);
											}else if(resultFlag == -11){
	                                            Toast.makeText(c, "登录已过期，请重新登录",
	                                                    Toast.LENGTH_SHORT).show();
	                                            c.startActivity(new Intent(c,PersonBangding.class));
											}else{
												// Rolls back without a new request. For example, the
												// user checks a box and the server returns -4: the
												// box unchecks, the item is stored as 0, and an
												// "already followed" toast appears.
												isCBCheckChanged=false;
												isChangedFlag=false;
												buttonView.setChecked(!isChecked);
												isChangedFlag=true;
												TabView3.this.lAttModuleData.get(position).setIsAttention(
														buttonView.isChecked()==true?1:0);
												// Only a failed follow gets specific messages for -4
												// and -3; a failed cancel always gets the generic
												// one.
												if(isAtt){
													if(resultFlag == -4){
														Toast.makeText(c, "您已经关注过了哦", Toast.LENGTH_SHORT).show();
													}else if(resultFlag== -3){
														Toast.makeText(c, "您的账号有误哦", Toast.LENGTH_SHORT).show();
													}else{
														Toast.makeText(c, "操作失败", Toast.LENGTH_SHORT).show();
													}
												}else{
													Toast.makeText(c, "操作失败", Toast.LENGTH_SHORT).show();
												}
											}
										}
									});
								}
								

							}.start();
						}
					}
				});
				
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv=null;
			TextView tv=null;
			CheckBox cb=null;
		}
	}
}
