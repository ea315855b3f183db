/*
 * Wraps one asynchronous geocode search in both directions: address to coordinates and coordinates
 * to a readable address. The constructor registers the helper as the search's listener. Each
 * result is then forwarded to the listener set for that direction, so the matching setter should
 * be called before a query. Calling a setter again replaces the previous listener.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 高德地图地理编码服务
 */
public class GeocoderHelper implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Shared by both query kinds; results come back through onGeocodeSearched or
     * onRegeocodeSearched.
     */
    private final GeocodeSearch geocoderSearch;

    private OnGeoCodeSearchedListener onGeoListener;
    private OnReGeoCodeSearchedListener onReGeoListener;

    public interface OnGeoCodeSearchedListener {
        /**
         * 通过Geo获得到经纬度和位置
         * @param lat
         * @param lon
         * @param formatAddress
         */
        void onSuccess(double lat,double lon,String formatAddress);
        void onError();
    }
    public interface OnReGeoCodeSearchedListener{
        void onSuccess(String address, String region);
        void onError();
        void onNoResult();

    }

    public GeocoderHelper(Context context) {
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnGeoCodeSearchedListener(OnGeoCodeSearchedListener listener){
        this.onGeoListener = listener;
    }

    public void setOnReGeoCodeSearchedListener(OnReGeoCodeSearchedListener listener){
        this.onReGeoListener = listener;
    }

    /**
     * 根据地址获得经纬度
     * @param address
     */
    public void getLatLon(String address){
        // Searches within the fixed city code "010"; the two-argument form takes the city as a
        // parameter.
        GeocodeQuery query = new GeocodeQuery(address,"010");// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);

    }
    /**
     * 根据地址获得经纬度带城市编码
     * @param address
     * @param citycode
     */
    public void getLatLon(String address,String citycode){
        GeocodeQuery query = new GeocodeQuery(address,""+citycode);// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);

    }

    /**
     * 通过经纬度获得地址
     * @param lat
     * @param lon
     */
    public void getAddress(double lat,double lon){
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        // Searches around the point with a radius of 200 and AMap's own coordinate system; the
        // three-argument form takes the radius as a parameter.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * 通过经纬度获得地址
     * @param lat
     * @param lon
     */
    public void getAddress(double lat,double lon,int distance){
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, distance, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }



    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // With no listener set, results are dropped. Only rCode 0 with a non-empty address list
        // counts as success, and just the first address is reported; anything else calls onError.
        if(onGeoListener!=null){
            if (rCode == 0&&result!=null&&result.getGeocodeAddressList()!=null&&result.getGeocodeAddressList().size()>0) {

                        GeocodeAddress address =result.getGeocodeAddressList().get(0);
                        LatLonPoint latlon = address.getLatLonPoint();
                        double lat  =latlon.getLatitude();
                        double lon  =latlon.getLongitude();
                        String formatAddress =address.getFormatAddress();
                        onGeoListener.onSuccess(lat, lon, formatAddress);

           } else {
                onGeoListener.onError();
           }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A non-zero rCode calls onError, while a success without a formatted address calls
        // onNoResult.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The formatted address gets the 附近 suffix. The region passed along is the city,
                // or the province when the city is empty: an empty city with province P gives
                // region P.
                String addressName = result.getRegeocodeAddress().getFormatAddress() +"附近";
                if(TextUtils.isEmpty(result.getRegeocodeAddress().getCity())){
                    onReGeoListener.onSuccess( addressName, result.getRegeocodeAddress().getProvince());
                }else{
                    onReGeoListener.onSuccess( addressName, result.getRegeocodeAddress().getCity());
                }

            } else {
                onReGeoListener.onNoResult();
            }
        } else {
            onReGeoListener.onError();
        }
    }
}
