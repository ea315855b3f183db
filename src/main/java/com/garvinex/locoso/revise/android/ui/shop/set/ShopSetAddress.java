/*
 * Looks up an address within a city through a map POI search and lists the matches for the user to
 * pick. onCreate reads the address and city extras and starts the search. The search callback
 * turns the results into CompanyModel rows and hands them to the adapter through mHandler. A Timer
 * set for 12 seconds races the search: if it fires first it hides the progress dialog, shows a
 * failure toast and sets isTimeUp so a late result is dropped. If the handler runs first, it
 * cancels the timer. Tapping a row returns that model under searchModel with RESULT_OK and
 * finishes the activity.
 */
package com.garvinex.locoso.revise.android.ui.shop.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.search.map_line.MapBusLineSearch;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopSetAddress extends BaseActivity{

	
	private ListView address;
	private  AddressAdapter adapter;
	
	/**
	 * Written on the Timer thread and read in the search callback.
	 */
	private boolean isTimeUp = false;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_set_address);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new AddressAdapter();
		address = (ListView) findViewById(R.id.address_list);
		address.setOnItemClickListener(listener);
		address.setAdapter(adapter);
		Intent intent = getIntent();
		// The progress dialog shows before the extras are checked; if either extra is missing it
		// is hidden again at once and a failure toast appears.
		showProgressDialog("正在搜索地址");
		if(intent.hasExtra("address") && intent.hasExtra("city")){
			String address = intent.getStringExtra("address");
			String cityName = intent.getStringExtra("city");
			getData(address,cityName);
		}else{
			hideProgressDialog();
			showMyToastShort("搜索地址失败！");
		}
	}
	
	private void getData(String address, String cityName){
		timer.schedule(timerTask, 12000);
		MapBusLineSearch mapSearch = new MapBusLineSearch(this);
		mapSearch.parseAddress(address, cityName, new PoiSearch.OnPoiSearchListener(){

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
			}

			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				// An rCode of 0 counts as success; any other code hides the dialog and shows a
				// failure toast.
				if(rCode == 0){
					if(isTimeUp){
						return;
					}
					// An empty result returns without sending a message, so the dialog stays up
					// until the timer fires and reports failure.
					if(result == null || result.getQuery() == null 
							  || result.getPois() == null 
							  || result.getPois().size()<1){
						return;
					}
					
					List<PoiItem> poiItems = result.getPois();
					List<CompanyModel> datas = new ArrayList<CompanyModel>();
					
					for(int i = 0; i < poiItems.size(); i++){
						CompanyModel data = new CompanyModel();
						
						PoiItem poiItem = poiItems.get(i);
						// A null POI still adds an empty CompanyModel, keeping list positions
						// aligned with the search results.
						if(poiItem != null){
							String name = poiItem.getTitle();
							data.setName(name);
							String address = poiItem.getSnippet();
							data.setAddress(address);
							LatLonPoint point = poiItem.getLatLonPoint();
							if(point != null){
								data.setLat(""+point.getLatitude());
								data.setLon(""+point.getLongitude());
								if(!TextUtils.isEmpty(address)){
									data.setAddress(address);
								}
							}
						}
						datas.add(data);						
					}
					// Sending through the handler moves the adapter update onto the thread that
					// created mHandler, which is the thread that built the activity.
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					msg.obj = datas;
					mHandler.sendMessage(msg);
				}else{
					hideProgressDialog();
					showMyToastShort("搜索地址失败！");
				}
			}
			
		});
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// The row position indexes the adapter's list directly.
			CompanyModel data = (CompanyModel) ( (AddressAdapter) ShopSetAddress.this.adapter).getItem(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("searchModel", data);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	};
	
	public class AddressAdapter extends BaseAdapter{

		
		private List<CompanyModel> data;
		
		/**
		 * 替换原有数据源。
		 * @param data A new List to add
		 */
		public void setData(List<CompanyModel> data) {
			this.data = data;
			notifyDataSetChanged();
		}
		
		/**
		 * 追加列表到现有数据源中
		 * @param data A List to added
		 */
		public void addData(List<CompanyModel> data) {
			if (this.data == null) {
				this.data = new ArrayList<CompanyModel>();
			}
			this.data.addAll(data);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data != null ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return data != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tag tag;
			// Tag caches the two TextViews so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				tag = new Tag();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.activity_shop_set_address_item, null);
				tag.name = (TextView) convertView.findViewById(R.id.name);
				tag.address = (TextView) convertView.findViewById(R.id.address);
				convertView.setTag(tag);
			} else {
				tag = (Tag) convertView.getTag();
			}
			
			CompanyModel model = (CompanyModel) getItem(position);
			if(model != null){
				String name = model.getName();
				if(!TextUtils.isEmpty(name)){
					tag.name.setText(name);
				}
				String address = model.getAddress();
				if(!TextUtils.isEmpty(address)){
					tag.address.setText(address);
				}
			}
			
			return convertView;
		}
		
		public class Tag {
			TextView name;
			TextView address;
		}
		
	}
	
	
	Handler mHandler = new Handler(){
		 // Any message stops the timeout, but only what == 0 replaces the list.
		 public void handleMessage(Message msg){
			 hideProgressDialog();
			 timerTask.cancel();
			 timer.cancel();
			 if(msg.what == 0 ){
				 List<CompanyModel> datas = (List<CompanyModel>) msg.obj;
				 adapter.setData(datas);	
			 }
		 }
	 };
	 
	 
	 Timer timer = new Timer();
		/**
		 * Runs once on the Timer's background thread; the toast is posted through mHandler, and
		 * isTimeUp is set last.
		 */
		TimerTask timerTask = new TimerTask() {
			public void run() {
				hideProgressDialog();
				mHandler.post(new Runnable() {
					public void run() {
						showMyToastShort("搜索地址失败！");
					}
				});
				isTimeUp = true;
			}
		};

	
}
