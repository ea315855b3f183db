/*
 * Shows a city picker: it loads the city list from the server into a ListView, locates the device
 * to show the current city at the top, and returns the tapped city to the caller. The caller's
 * FROM intent extra decides whether a tap does anything; with FROM_HOME or FROM_NO_CHANGE, the
 * city name (cut at its last 市) and its id go back through setResult and the screen closes. The
 * citys list is shared with the adapter, so server data is copied into it before the adapter is
 * told to refresh.
 */
package com.garvinex.locoso.revise.android.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;
import com.garvinex.locoso.revise.android.model.CityData;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.adapter.CityListAdapter;
import com.garvinex.locoso.revise.android.util.AddressListener;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	public static final String FROM = "from";
	public static final int SWITCH_CITY = 50;//切换城市
	public static final int FROM_HOME = 0;
	public static final int FROM_NO_CHANGE = 1;
	/**
	 * Holds the FROM extra, or -1 when the caller gave none; any value other than FROM_HOME and
	 * FROM_NO_CHANGE makes list taps do nothing.
	 */
	private int from;
	private TextView titleTV;
	private TextView backTV;//返回键	
	private LinearLayout gpsLY;//定位布局
	private TextView gpsCityName;//定位的城市名称
	private TextView gpsTip;//定位的按钮提示
	private ListView citylistLV;//城市列表
	private CityListAdapter cityListAdapter;//城市适配器
	private List<City> citys;//城市列表	
	/**
	 * Set to true only when a location callback delivers a non-null address; each new locate
	 * request resets it to false.
	 */
	private boolean isLocated = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		
		//返回键
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(this);
		//标题
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("切换城市");

		initLocation();
		
		gpsLY = (LinearLayout) findViewById(R.id.gpsLY);
		gpsLY.setOnClickListener(this);
		gpsCityName = (TextView) findViewById(R.id.gpsCityName);
		gpsTip = (TextView) findViewById(R.id.gpsTip);
		citylistLV=(ListView)findViewById(R.id.citylistLV);
		citys=new ArrayList<City>();
		cityListAdapter=new CityListAdapter(this, citys);
		citylistLV.setAdapter(cityListAdapter);
		citylistLV.setOnItemClickListener(this);
		
		/**获取打开本页面的来源*/
		Intent intent=this.getIntent();
		from = intent.getIntExtra(FROM, -1);
		//从服务器获取数据
		getData();		
		// Runs after gpsTip and gpsCityName are bound, because both locationAction and its
		// callback write to them; calling it earlier would reach null views.
		locationAction();
	}

	private void locationAction(){
		gpsTip.setText("定位中...");
		isLocated = false;
		locationAddress(new AddressListener() {
			@Override
			public void getGoogleAddress(Address address) {
			}
			@Override
			public void getAddress(AddrItem address) {
				gpsTip.setText("GPS定位");
				if(address != null){
					isLocated = true;
					String cityName = address.getCity();
					if(cityName != null){
						// Cuts the name at the first 市, so 昆明市 (市 at index 2) shows as 昆明; a name
						// without 市 is shown whole.
						int index = cityName.indexOf("市");
						if(index != -1){
							gpsCityName.setText(cityName.substring(0, index));
						}else{
							gpsCityName.setText(cityName);
						}
					}else{
						gpsCityName.setText("定位失败");
					}
				}else{
					gpsCityName.setText("定位失败");
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		//城市列表的点击事件，返回所选城市
		City city = cityListAdapter.getItem(position);				
		transBack(city);
	}		
	
	private void transBack(City city) {
		switch (from) {
		case FROM_HOME:
			String cityName = city.getName();
			// lastIndexOf keeps everything before the final 市, so 昆明市 becomes 昆明; it is returned
			// under cityName, with the city id under cityId.
			int endIndex = cityName.lastIndexOf("市");
			if (endIndex != -1) {
				cityName = cityName.substring(0, endIndex);
			}
			Intent it = new Intent();
			it.putExtra("cityName", cityName);
			it.putExtra("cityId", city.getId());
			setResult(RESULT_OK, it);
			this.finish();
			break;
		case FROM_NO_CHANGE:
			String cityName1 = city.getName();
			int endIndex1 = cityName1.lastIndexOf("市");
			if (endIndex1 != -1) {
				cityName1 = cityName1.substring(0, endIndex1);
			}
			Intent it1 = new Intent();
			it1.putExtra("cityName", cityName1);
			it1.putExtra("cityId", city.getId());
			setResult(RESULT_OK, it1);
			this.finish();
			break;
		default:
			break;
		}
	}

	private void getData(){
        showProgressDialog();
        YNLocosoAPI.getInstance().getCitys(new Response.Listener<CityData>() {

            @Override
            public void onResponse(CityData cityData) {
                if (cityData!=null) {
                    List<City> cityList = cityData.getCityList();
                    // An empty or missing list leaves the current entries in place rather than
                    // clearing the screen.
                    if (cityList!=null &&cityList.size()>0) {
                        citys.clear();
                        citys.addAll(cityList);
                        // Hands the adapter the same list object it was built with, then refreshes
                        // the view.
                        cityListAdapter.setCityList(citys);
                        cityListAdapter.notifyDataSetChanged();
                    }
                }
                // The dialog is hidden on both the success and error paths, including when
                // cityData is null.
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideProgressDialog();
            }
        });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gpsLY:
			// Tapping the location row starts a fresh locate, which resets the tip text and
			// isLocated.
			locationAction();
			break;
		case R.id.backTV:
			this.finish();
			break;
		default:
			break;
		}
	}
	
}
