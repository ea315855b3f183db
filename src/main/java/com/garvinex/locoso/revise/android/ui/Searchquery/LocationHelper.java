/*
 * Gets a single network-based position fix from the AMap location service. The fix is published
 * both to the app-wide fields on MicrolifeApplication and to an OnLocationResult listener. The
 * helper also serves as a map LocationSource: activate starts locating with the stored context,
 * deactivate stops it, and each fix is passed to the map's listener too. After the first fix is
 * handled, updates are removed and the proxy destroyed, so each start yields one result.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.LocationSource;
import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 高德地图定位服务
 */
public class LocationHelper implements LocationSource {
    private static final String TAG = "LocationHelper";
    private LocationManagerProxy lmProxy;
    public int timeOut = 20000;
    private OnLocationResult listener;
    /**
     * Held weakly so the helper does not keep the Context alive; activate skips locating once it
     * is gone.
     */
    private WeakReference<Context> context;
    /**
     * The map's listener, set by activate and cleared by deactivate.
     */
    private OnLocationChangedListener mListener;

    public interface OnLocationResult {
        void onSuccess(double lat, double lon, String areaCode, String cityName, String address);

        void onError();

        void onStartLocate();
    }

    public LocationHelper(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void enableLocation(Context context) {
    }

    public void disableLocation() {

    }

    /**
     * Locating is attempted only with an available network. Without one, or when the request
     * throws, the result listener gets onError instead of a fix.
     */
    public void startLocation(Context context) {
        if (isOpenNetwork(context)) {
            try {
                lmProxy = LocationManagerProxy.getInstance(context);
                // Network provider, with a minimum interval of 5000 ms and a minimum distance of
                // 10; only the first update is used, because the listener stops updates after it.
                lmProxy.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5 * 1000L, 10, locationListener);
                listener.onStartLocate();
            } catch (Exception e) {
                LogUtil.e(TAG, "", e);
                //如果出错那么提示错误
                if (listener != null) {
                    listener.onError();
                }
            }


        } else if (listener != null) {
            listener.onError();
        }
    }

    public void stopLocation() {
        if (lmProxy != null) {
            lmProxy.removeUpdates(locationListener);
            lmProxy.destory();
        }
    }

    public void setOnLocationResultListener(OnLocationResult listener) {
        this.listener = listener;
    }

    private final AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationChanged(AMapLocation arg0) {
            // Address stays empty unless the fix carries a desc extra.
            String Address = "";
            if (mListener != null) {
                mListener.onLocationChanged(arg0);
            }
            // Without a result listener there is nobody to report to, so updates stop right after
            // the map has been fed.
            if (listener == null) {
                stopLocation();
            } else {
                String desc = "";
                Bundle locBundle = arg0.getExtras();
                if (locBundle != null) {
                    desc = locBundle.getString("desc");
                }
                // The app-wide fields are updated only when desc exists; the values reported to
                // the listener below are read from the fix either way.
                if (desc != null) {
                    MicrolifeApplication.getInstance().lat = arg0.getLatitude();// 纬度
                    MicrolifeApplication.getInstance().lon = arg0.getLongitude();// 经度
                    MicrolifeApplication.getInstance().address = desc.replace(
                            " ", "");// 位置
                    Address = desc.replace(" ", "");
                    String city = arg0.getCity();
                    if (TextUtils.isEmpty(city)) {
                    } else {
                        // The app-wide city name keeps only the text before the first 市, so a name
                        // ending in 市 loses that suffix. The listener still gets the full name
                        // from getCity.
                        if (city.contains("市")) {
                            city = city.substring(0, city.indexOf("市"));

                        }
                    }
                    MicrolifeApplication.getInstance().lastLocationTime = new Date();
                    MicrolifeApplication.getInstance().localCityName = city;
                    MicrolifeApplication.getInstance().AreaCode = arg0
                            .getCityCode();
                }
                double lat = arg0.getLatitude();
                double lon = arg0.getLongitude();

                String areacode = arg0.getCityCode();
                String cityname = arg0.getCity();

                listener.onSuccess(lat, lon, areacode, cityname, Address);
                stopLocation();
            }

        }

        @Override
        public void onLocationChanged(Location location) {
        }


    };

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        synchronized (context) {
            if (context != null && context.get() != null) {
                startLocation(context.get());
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        stopLocation();
    }

    /**
     * 返回网络状态
     */
    private boolean isOpenNetwork(Context context) {
        // True only when an active network exists and reports itself available.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();

        }

        return false;
    }
}
