/*
 * Wraps the AMap GeocodeSearch service. The listener given at construction receives results for
 * both lookups. getAddress sends an asynchronous reverse lookup from coordinates using AMap
 * coordinates. getLatlon sends an asynchronous forward lookup from an address within a city.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class GeocoderSearch {

	private Context MContext;
	private com.amap.api.services.geocoder.GeocodeSearch geocoderSearch;
	/**
	 * Registers the listener once, so the caller must tell the two result kinds apart inside that
	 * single listener.
	 */
	public GeocoderSearch(Context context,GeocodeSearch.OnGeocodeSearchListener listener) {
		MContext = context;
		geocoderSearch = new com.amap.api.services.geocoder.GeocodeSearch(MContext);
		geocoderSearch.setOnGeocodeSearchListener(listener);
	}
	
	public void getAddress(double latitude,double longitude,int radius){
        // 第一个参数为坐标点（纬度，经度），
        // 第二参数表示范围多少米，第三个参数表示坐标系类型
        RegeocodeQuery query0 = new RegeocodeQuery(new LatLonPoint(latitude, longitude), radius,
        		GeocodeSearch.AMAP);
        // Returns at once; the address arrives later through the listener.
        geocoderSearch.getFromLocationAsyn(query0);	
	}
	
	public void getLatlon(String address,String city){
            GeocodeQuery query = new GeocodeQuery(address,city);
            // Also asynchronous; the coordinates arrive through the same listener.
            geocoderSearch.getFromLocationNameAsyn(query);
      
	}
}
