/*
 * Hotel search screen that fills a city label and an address from a location fix or a city picker,
 * then opens the nearby-search screen with them. onCreate builds the views, creates the location
 * helper and its callback, and starts a location request. The callback writes the fix into the
 * shared application object, updates the labels and CityCode, and then stops the request. CityName
 * and CityCode are kept in step by InitData, by the callback and by onActivityResult after the
 * picker returns. The search button passes both, plus an optional keyword, to NearSearchActivity.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.HomeCityActivity;
import com.garvinex.locoso.revise.android.ui.querys.util.QuerysController;

public class NearSearchHotel extends BaseActivity implements View.OnClickListener {
	
	private ImageButton NearSearch;
	
	private Button SearchHotel;
	
	private TextView CityName;
	
	private EditText SearchKey;
	
	private TextView MyAddress;
	
	private ProgressBar progress;
	
	private TextView showInfo;
	
	private LocationManager Location;
	
	private AMapLocationListener Listener;
	
	/**
	 * Default area code; InitData replaces it with the application's stored code before any click
	 * can read it.
	 */
	private String CityCode = "010";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_booking);
		// Views must exist first because InitData writes to CityName.
		setUi();
		InitData();
		// Location and Listener are only created in InitData, so this call must come after it.
		Location.enableMyLocation(Listener);
	}

	public void setUi() {
		NearSearch = (ImageButton) findViewById(R.id.hotel_booking_near_search);
		SearchHotel = (Button) findViewById(R.id.hotel_booking_search);
		CityName = (TextView) findViewById(R.id.hotel_booking_city_name);
		SearchKey = (EditText) findViewById(R.id.hotel_booking_hotel_search_key);
		MyAddress = (TextView) findViewById(R.id.hotel_booking_address);
		progress = (ProgressBar) findViewById(R.id.location_progress);
		showInfo = (TextView) findViewById(R.id.hotel_booking_show_info);
		// A non-empty stored booking description replaces the layout's info text; an empty one
		// keeps the default.
		DB_Set dbSet = new DB_Set(this);
		String bookingDesc = dbSet.getBookingDesc();
		if(!TextUtils.isEmpty(bookingDesc)){
			showInfo.setText(bookingDesc);
		}
		
		findViewById(R.id.hotel_booking_city_).setOnClickListener(this);
		findViewById(R.id.btnleft).setOnClickListener(this);
		MyAddress.setOnClickListener(this);
		CityName.setOnClickListener(this);
		NearSearch.setOnClickListener(this);
		SearchHotel.setOnClickListener(this);
	}

	public void InitData() {
		Location = new LocationManager(this, getResources().getString(
				R.string.location_prompt), false);
		Listener = new AMapLocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {

			}

			@Override
			public void onLocationChanged(AMapLocation location) {
				// desc stays "" when extras are missing, so the fix is still saved; only a null
				// "desc" value skips saving. In either case the request is stopped and the spinner
				// hidden below, so the first non-null fix ends the request.
				if (location != null) {
					String desc = "";
					Bundle locBundle = location.getExtras();
					if (locBundle != null) {
						desc = locBundle.getString("desc");
					}
					if (desc != null) {
						MicrolifeApplication.getInstance().lat = location
								.getLatitude();
						MicrolifeApplication.getInstance().lon = location
								.getLongitude();

						// Spaces are stripped from the description before it is stored and shown.
						MicrolifeApplication.getInstance().address = desc
								.replace(" ", "");

						// Drop the "市" (city) suffix from the city name
						String city = location.getCity();
						if (!TextUtils.isEmpty(city) && city.contains("市")) {
							// Cuts at the first occurrence, so "北京市" becomes "北京"; a name without
							// the suffix is kept whole.
							city = city.substring(0, city.indexOf("市"));
						}
						MicrolifeApplication.getInstance().localCityName = city;
						MicrolifeApplication.getInstance().AreaCode = location
								.getCityCode();
						MyAddress.setText(desc.replace(" ", ""));
						CityName.setText(city);
						CityCode = location.getCityCode();
					}
					Location.disableMyLocation(Listener);
					progress.setVisibility(View.GONE);
				}
			}
		};
		// Starts from the application's stored city and code so the labels show something before a
		// fix arrives.
		CityName.setText(MicrolifeApplication.getInstance().getCurrentCityName());
		CityCode = MicrolifeApplication.getInstance().getAreaCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the address opens nearby search in mode "1" with no city or keyword; the search
		// button below uses mode "2".
		case R.id.hotel_booking_address:
			Intent tent = new Intent(NearSearchHotel.this,
					NearSearchActivity.class);
			tent.putExtra("categoryId", "8");
			tent.putExtra("hotel", "1");
			tent.putExtra("nearStatus", "1");
			startActivity(tent);
			break;
		case R.id.hotel_booking_near_search:
			// Shows the spinner and a placeholder label again, then requests a fresh fix, which
			// the listener stops once it delivers one.
			progress.setVisibility(View.VISIBLE);
			MyAddress.setText("我的位置");
			Location.enableMyLocation(Listener);
			break;
		// The city label and the city row both open the same picker with the same request code,
		// which onActivityResult handles.
		case R.id.hotel_booking_city_name:
			Intent citySelect = new Intent(NearSearchHotel.this, HomeCityActivity.class);
			citySelect.putExtra("querys", "querys");
			startActivityForResult(citySelect, QuerysController.QUERYS_CITY_REQUESTCODE);
			break;
		case R.id.hotel_booking_city_:
			Intent cSelect = new Intent(NearSearchHotel.this,
					HomeCityActivity.class);
			cSelect.putExtra("querys", "querys");
			startActivityForResult(cSelect, QuerysController.QUERYS_CITY_REQUESTCODE);
			break;
		case R.id.btnleft:
			NearSearchHotel.this.finish();
			break;
		case R.id.hotel_booking_search:
			Intent tent1 = new Intent(NearSearchHotel.this,
					NearSearchActivity.class);
			tent1.putExtra("categoryId", "8");
			tent1.putExtra("hotel", "1");
			tent1.putExtra("nearStatus", "2");
			tent1.putExtra("city", CityName.getText().toString());
			tent1.putExtra("cityCode", CityCode);
			// The keyword is only added when non-empty, so the receiving screen gets no extra
			// rather than an empty string.
			if (!TextUtils.isEmpty(SearchKey.getText().toString())) {
				tent1.putExtra("searchKey", SearchKey.getText().toString());
			}
			startActivity(tent1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QuerysController.QUERYS_CITY_REQUESTCODE && resultCode == RESULT_OK) {
			City cityBean = (City) data.getSerializableExtra("cityBean");
			if (cityBean != null && !TextUtils.isEmpty(cityBean.getName())) {
				String city = "" + cityBean.getName();
				// Unlike the location callback, this cuts at the last occurrence of the suffix.
				int lastIndexOf = city.lastIndexOf("市");
				if (lastIndexOf != -1) {
					city = city.substring(0, lastIndexOf);
				}
				CityName.setText(city);
				// Concatenating with "" stores the area code as a string.
				CityCode = "" + cityBean.getAreaCode();
			} else {
				// Shown when the returned bean is missing or has no name; the city and code are
				// left unchanged.
				Toast.makeText(this, "选择城市失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
