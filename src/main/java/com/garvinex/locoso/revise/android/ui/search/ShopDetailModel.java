/*
 * Holds the data a shop detail screen starts from. The constructor reads the notice, shop id,
 * phone, an optional idStr and a serialized company bean from the launching Intent, and setCompany
 * can replace that bean with one built from a Bundle. When the Bundle lacks a city name or city
 * code, a reverse geocode of the bundle's coordinates fills them in later through a listener, so
 * callers reading the bean right after setCompany may still see them empty. The current location
 * is copied from the application when the object is created.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.location.GeocoderHelper;

import java.util.List;

/**
 * 商户详情model
 */
public class ShopDetailModel {
	String notice = "";
	Bitmap shopImage;
	String shopId = "";
	String entTel = "";
	TextView tv_intro;
	String[] telP;
	String idStr="";
	List<BeanSearchMainAll> categories = null;

	int imageSrc = 0;

	public void setShopImage(Bitmap bitmap) {
		this.shopImage = bitmap;
	}

	public Bitmap getShopImage() {
		return shopImage;
	}

	/**
	 * Field initializers run before the constructor body, so these hold the application's
	 * coordinates at construction time and do not follow later location changes.
	 */
	double lat = MicrolifeApplication.getInstance().lat;
	double lon = MicrolifeApplication.getInstance().lon;

	BeanCompanyDetailInfo beanCompanyDetailInfo;

	public ShopDetailModel(Activity context) {
		this.notice = context.getIntent().getStringExtra("notice");
		this.shopId = context.getIntent().getStringExtra("CompanyDetail");
		Log.e("hasExtra(idStr)", ""+context.getIntent().hasExtra("idStr"));
		this.entTel = context.getIntent().getStringExtra("entTel");
		// idStr keeps its empty default unless the Intent carries that extra.
		if(context.getIntent().hasExtra("idStr")){
			Log.e("idStr_111", ""+context.getIntent().getStringExtra("idStr"));
			this.idStr=context.getIntent().getStringExtra("idStr");
		}
		beanCompanyDetailInfo = (BeanCompanyDetailInfo) context.getIntent()
				.getSerializableExtra("companyInfo");

	}

	GeocoderHelper geoHelper;
	
	public void setCompany(Bundle bundle, final Context context) {
		// A new bean replaces the one read from the Intent. Keys missing from the bundle leave the
		// matching properties at the bean's defaults, except Tel and Intro, which get fallbacks.
		beanCompanyDetailInfo = new BeanCompanyDetailInfo();
		if(bundle.getString("Tel")!=null&&!bundle.getString("Tel").equals("")){
			beanCompanyDetailInfo.setTel(bundle.getString("Tel"));
		}else{
			beanCompanyDetailInfo.setTel("暂无电话");
		}
		if (bundle.containsKey("Address")) {
			beanCompanyDetailInfo.setAddress(bundle.getString("Address"));
		}
		if (bundle.containsKey("Name")) {
			beanCompanyDetailInfo.setName(bundle.getString("Name"));
		}
		if (bundle.containsKey("Img")) {
			beanCompanyDetailInfo.setImg(bundle.getString("Img"));
		}
		if (bundle.containsKey("Lat")) {
			// Lat and Lng are read as doubles and default to 0.0 when absent.
			beanCompanyDetailInfo.setgLat(bundle.getDouble("Lat", 0.0));
		}
		if (bundle.containsKey("Lng")) {
			beanCompanyDetailInfo.setgLng(bundle.getDouble("Lng", 0.0));
		}
		if (bundle.containsKey("cityName")) {
			beanCompanyDetailInfo.setCityName(bundle.getString("cityName"));
		}
		if (bundle.containsKey("areaCode")) {
			beanCompanyDetailInfo.setCity(bundle.getString("areaCode"));
		}
		
		// 缺少城市信息时通过逆地理编码补全
		if(TextUtils.isEmpty(beanCompanyDetailInfo.getCityName())||TextUtils.isEmpty(beanCompanyDetailInfo.getCity())){
			geoHelper=new GeocoderHelper(context);
			geoHelper.setOnReGeoCodeSearchedListener(new GeocoderHelper.OnReGeoCodeSearchedListener() {
				
				@Override
				public void onSuccess(String address, String cityName) {
					String city;
					// The city name is cut before its first 市, so a name ending in 市 loses that
					// suffix and anything after it. The shortened name is then looked up in raw
					// city data to get the code. Both bean fields are set together only on
					// success; no result and errors leave them as they were.
					if(cityName.contains("市")){
						city=cityName.substring(0, cityName.indexOf("市"));
					}else{
						city=cityName;
					}
					String cityCode=new SearchNeusoftReadRaw().getCityCode(city, context.getResources());
					beanCompanyDetailInfo.setCityName(city);
					beanCompanyDetailInfo.setCity(cityCode);
				}
				
				@Override
				public void onNoResult() {
					
				}
				
				@Override
				public void onError() {
					
				}
			});
			// Geocodes the coordinates passed in the bundle.
			geoHelper.getAddress(bundle.getDouble("Lat", 0.0), bundle.getDouble("Lng", 0.0));
		}
		if (bundle
				.containsKey("Category")) {
			beanCompanyDetailInfo.setCategories(bundle
							.getString("Category"));
		}
		// A literal "null" string counts as missing, as do null and empty values, and in those
		// cases the default intro string resource is used.
		if(bundle.getString("Intro")!=null&&!bundle.getString("Intro").equals("null")&&!bundle.getString("Intro").equals("")){
			beanCompanyDetailInfo
					.setIntro(bundle.getString("Intro"));
		}else{
			beanCompanyDetailInfo.setIntro(context.getString(R.string.shopdetail_intro));
		}

	}
}
