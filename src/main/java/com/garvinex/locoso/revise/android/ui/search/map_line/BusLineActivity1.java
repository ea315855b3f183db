/*
 * Lets the user pick a route start and destination on an AMap map and then launches a route search
 * for a chosen travel mode. The start point is held in lat0/lng0 and the destination in lat/lng.
 * Either one can come from a location fix, intent extras, typed text geocoded by MapBusLineSearch,
 * a long-pressed map point that is reverse-geocoded, or a result returned by another activity;
 * ChooseID decides which side each of these writes. When one side is set to the same label as the
 * other, the other side is cleared. A background counter thread posts message 1 about nine seconds
 * after it starts, which ends a pending progress dialog or location request.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renrenix.android.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.GeocoderSearch;
import com.garvinex.locoso.revise.android.ui.search.LocationManager;
import com.garvinex.locoso.revise.android.ui.search.navigation.MapBusLineActivity2;
import com.garvinex.locoso.revise.android.util.Screen;

/**
 * Zero coordinates mean a point is unset, so every path that clears a side sets both of its
 * coordinates to 0, and startSearch refuses to run while either side is 0,0.
 */
public class BusLineActivity1 extends MapBusLineActivity2 implements OnClickListener, OnMapClickListener,
        OnMarkerClickListener, OnInfoWindowClickListener, OnMapLongClickListener {

    /**
     * Request code checked in onActivityResult; the returned extras carry GLAT, GLNG and ADDRESS.
     */
    private final int SELECTED_POINT = 100;
    /**
     * 选择地址方式的弹出窗口
     */
    private View convertView;
    /**
     * 获取地址后进行选择窗口
     */
    private View ChooseLocation;
    /**
     * One popup is shared by two content views: convertView offers the ways to choose an address,
     * and ChooseLocation assigns a long-pressed point. Every path that shows ChooseLocation sets
     * convertView back afterwards.
     */
    private PopupWindow popup;
    private Handler handler;
    /**
     * Incremented once a second by the thread started in timer(); setting it to 0 restarts the
     * nine-second countdown.
     */
    private int timer;
    /**
     * 滑动抽屉
     */
    private MultiDirectionSlidingDrawer mDrawer;
    private ImageView imageDrawer;
    /**
     * Only assigned in onCreate; the code below reads location data through
     * MicrolifeApplication.getInstance() instead.
     */
    private MicrolifeApplication microlifeApplication;
    /**
     * 导航检索位置的类
     */
    private MapBusLineSearch lineSearch;
    /**
     * 标题的控件
     */
    private TextView rightTV;
    /**
     * 我的位置的Marker 商户位置的Marker
     */
    private Marker my_marker, end_marker;
    /**
     * marker的图片资源
     */
    private BitmapDescriptor bitmap, endBitmap;

    /**
     * 起点的Marker
     */
    private Marker start_marker;

    private BitmapDescriptor startBitmap;

    /**
     * Labels used as marker titles: MyLocationInfo belongs to the start marker and
     * MerchantsLocation to the destination marker.
     */
    private String MyLocationInfo = "我的位置", MerchantsLocation = "商户位置";
    /**
     * 我的位置的经纬度
     */
    private double lat0, lng0;
    /**
     * 商户的经纬度
     */
    private double lat, lng;
    /**
     * 地图选点的经纬度
     */
    private double chantsLat, chantsLng;
    /**
     * 地图选点解析出的地址
     */
    private String addressName;
    /**
     * 判断我的位置和商户位置的ID
     */
    private int ChooseID = 1;
    /**
     * 是否开启选点
     */
    private Boolean MapChoose = false;
    /**
     * Title line of the ChooseLocation popup; the reverse-geocode callback fills it with the
     * picked address.
     */
    private TextView locationTitle;
    /**
     * 定位的类
     */
    private LocationManager MLocation;
    private TextView tvAddress;
    /**
     * Destination text from the intent; falls back to the NAME extra when empty or null.
     */
    private String address;
    private TextView TargetAddress;
    /**
     * The two location buttons each open the chooser popup after setting ChooseID.
     */
    private ImageView MyLocation, TargetLocation, allbusline;
    private AutoCompleteTextView builderEdi;
    private ImageButton radiobus, radiocar, radiowalk;
    /**
     * Travel mode passed to SearchResult: 1 for bus, 2 for car and 3 for walk, as set by the radio
     * buttons in onClick. The default of 2 preselects car; startSearch rejects -1.
     */
    private int point = 2;
    /**
     * 我的位置marker图标的高度和宽度
     */
    private int currentPointHeight = 60;
    /**
     * Scaled from 60 by the screen density in onCreate; for example, a density of 1.5 gives 90 px.
     */
    private int currentPointWidth = 60;
    private String name;
    /**
     * 获取地址
     */
    private GeocoderSearch coder;
    /**
     * Receives reverse-geocode results for long-pressed points; created in init before coder,
     * which is built with it.
     */
    private GeocodeSearch.OnGeocodeSearchListener GeocodeSearchListenet;
    private PoiSearchListener poisearchListener;
    /**
     * Set when the intent supplies destination coordinates, so the first location fix does not
     * move the camera away from the destination.
     */
    private boolean fromdetail = false;
    private ProgressDialog dialog;
    private AlertDialog.Builder builder;
    private AMapLocationListener LocationListener;

    /**
     * Builds the screen, wires every control, reads the destination from the intent, and starts a
     * one-shot location request and the timeout countdown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // init() runs right after super.onCreate because it touches mView, which comes from the
       // superclass. It also prepares the start and end icons before any marker is drawn.
       init();
        ActivityManager.getScreenManager().pushActivity(this);
        currentPointHeight = (int) ((float) currentPointHeight * Screen.getDensity());
        currentPointWidth = (int) ((float) currentPointWidth * Screen.getDensity());
        microlifeApplication = (MicrolifeApplication) getApplication();
        LocationListener = new AMapLocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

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

            // On a fix, stores it in the application singleton and hands the city code to
            // lineSearch. If the destination field shows the my-location label, it clears the
            // destination so both ends are not the same place. It then makes the fix the start
            // point and redraws the start marker.
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {

                    MicrolifeApplication.getInstance().lat = aMapLocation.getLatitude();
                    MicrolifeApplication.getInstance().lon = aMapLocation.getLongitude();
                    MicrolifeApplication.getInstance().localCityName = aMapLocation.getCity();
                    MicrolifeApplication.getInstance().AreaCode = aMapLocation.getCityCode();
                    if (lineSearch != null)
                        lineSearch.setCityCode(aMapLocation.getCityCode());
                    if (TargetAddress.getText().toString().equals("我的位置")) {
                        /**
                         * 清空商户和目标的经纬度
                         */
                        TargetAddress.setText("");
                        lng = 0;
                        lat = 0;
                        replaceEndMarker(MerchantsLocation);
                    }
                    MyLocationInfo = "我的位置";
                    tvAddress.setText("我的位置");
                    lat0 = aMapLocation.getLatitude();
                    lng0 = aMapLocation.getLongitude();
                    replaceStartMarker(MyLocationInfo);
                    // Stops updates after the first fix, so each enableMyLocation call yields at
                    // most one start update.
                    MLocation.disableMyLocation(LocationListener);
                    CameraPosition cp = new CameraPosition.Builder().target(new LatLng(lat0, lng0)).zoom(14).bearing(0)
                            .tilt(0).build();

                    if (mView.mMapView != null) {
                        // When the screen was opened with a destination, the camera stays on it
                        // instead of jumping to the user's position.
                        if (!fromdetail)
                            mView.mMapView.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                        if (bitmap == null) {
                            bitmap = Screen.getBitmapDescriptorDrawable(BusLineActivity1.this, R.drawable.postiona,
                                    currentPointWidth, currentPointHeight);
                        }
                        // my_marker is created once and never moved, so later fixes only redraw
                        // start_marker.
                        if (my_marker == null)
                            my_marker = mView.mMapView.addMarker(new MarkerOptions().icon(bitmap)
                                    .position(new LatLng(lat0, lng0)));
                    }
                }
            }
        };

        MLocation = new LocationManager(BusLineActivity1.this, "定位中，请稍等!!!", true);
        dialog = new ProgressDialog(this);
        builder = new AlertDialog.Builder(BusLineActivity1.this);
        // Message 1 comes only from the timer thread. A showing progress dialog means an address
        // lookup is still pending, so it is dismissed with a failure toast; otherwise a location
        // request still showing its dialog is stopped with a timeout toast.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Resets the shared counter so that a later timer() call counts a full
                        // nine seconds again.
                        timer = 0;
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            Toast.makeText(BusLineActivity1.this, "无法解析到所输入的地址，请重新输入!!", 0).show();
                        } else {

                            if (MLocation.getShowDialog()) {
                                MLocation.disableMyLocation(LocationListener);
                                Toast.makeText(BusLineActivity1.this, "定位超时！", 0).show();
                            }
                        }
                        break;
                }
            }
        };

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.bus_line_item, null);
        ChooseLocation = mInflater.inflate(R.layout.choose_location_item, null);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        popup = new PopupWindow(BusLineActivity1.this);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(convertView);
        initPopup();
        ((TextView) findViewById(R.id.titleTV)).setText("一键导航");

        builderEdi = (AutoCompleteTextView) findViewById(R.id.builder);

        MyLocation = ((ImageView) findViewById(R.id.bus_line_search_button_));
        MyLocation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ChooseID = 1 routes the next geocode, map pick or returned result to the start
                // point.
                ChooseID = 1;
                ((Button) convertView.findViewById(R.id.bus_line_item_MyLocation)).setText("我的位置");
                popup.setContentView(convertView);
                popup.showAtLocation((View) findViewById(R.id.bus_line_search_main), Gravity.BOTTOM, 0, 0);
            }
        });

        TargetLocation = ((ImageView) findViewById(R.id.bus_line_search_merchants_button_));
        TargetLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChooseID = 2 routes the next choice to the destination instead.
                ChooseID = 2;
                convertView.findViewById(R.id.bus_line_item_MyLocation);
                popup.setContentView(convertView);
                popup.showAtLocation((View) findViewById(R.id.bus_line_search_main), Gravity.BOTTOM, 0, 0);
            }
        });

        tvAddress = (TextView) findViewById(R.id.self_textview);
        tvAddress.setOnClickListener(this);
        /**
         * 判断我的位置是否已获取
         */
        if (MicrolifeApplication.getInstance().lat != 0) {
            lat0 = MicrolifeApplication.getInstance().lat;
            lng0 = MicrolifeApplication.getInstance().lon;
            MyLocationInfo = "我的位置";
            tvAddress.setText("我的位置");
            MLocation.disableMyLocation(LocationListener);
        } else {
            if (getConnection()) {
                MLocation.enableMyLocation(LocationListener);
            } else {
                Toast.makeText(BusLineActivity1.this, R.string.dialog_net_error_msg, Toast.LENGTH_LONG).show();
            }
        }
        TargetAddress = (TextView) findViewById(R.id.shop_textview);
        TargetAddress.setOnClickListener(this);
        // Missing extras default to 0, which the rest of the class treats as an unset destination.
        lat = getIntent().getDoubleExtra("GLAT", 0);
        lng = getIntent().getDoubleExtra("GLNG", 0);
        name = getIntent().getStringExtra("NAME");
        address = getIntent().getStringExtra("ADDRESS");
        LogUtil.e("moveCamera", "lat" + lat + "lng" + lng);
        if ("".equals(address) || address == null) {
            address = name;
        }
        // Only coordinates above 1 on both axes count as a supplied destination; the camera is
        // centred on it at zoom 14.
        if (lat > 1 && lng > 1) {
            fromdetail = true;
            LogUtil.e("moveCamera", "moveCamera");
            mView.mMapView.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14));

            replaceEndMarker(address);
        }
        MerchantsLocation = name;
        // When the address is that literal title, the destination field stays empty while the name
        // is still kept as the marker label.
        if (address.equals("线路导航"))
            TargetAddress.setText("");
        else
            TargetAddress.setText("" + name);
        radiocar = (ImageButton) findViewById(R.id.radiocar);
        radiobus = (ImageButton) findViewById(R.id.radiobus);
        radiowalk = (ImageButton) findViewById(R.id.radiowalk);
        radiowalk.setOnClickListener(this);
        radiobus.setOnClickListener(this);
        radiocar.setOnClickListener(this);
        rightTV = (TextView) findViewById(R.id.rightTV);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText("导航");
        rightTV.setOnClickListener(this);
        findViewById(R.id.route_arrow).setOnClickListener(new OnClickListener() {
            // Swaps start and destination: labels, field texts and all four coordinates. A marker
            // is redrawn only when its new coordinate is positive, so an unset side that moves
            // over stays without a fresh marker.
            @Override
            public void onClick(View v) {
                String startadd = tvAddress.getText().toString();
                String targetadd = TargetAddress.getText().toString();
                MyLocationInfo = targetadd;
                MerchantsLocation = startadd;
                tvAddress.setText(targetadd);
                TargetAddress.setText(startadd);
                double lat_temp = lat, lng_temp = lng, lat0_temp = lat0, lng0_temp = lng0;
                lat = lat0_temp;
                lng = lng0_temp;
                lat0 = lat_temp;
                lng0 = lng_temp;
                if (lng0 > 0) {
                    replaceStartMarker(MyLocationInfo);
                }
                if (lat > 0) {
                    replaceEndMarker(MerchantsLocation);
                }
            }
        });
        // Must run before MapBusLineSearch is built, because poisearchListener is passed into its
        // constructor and would otherwise be null.
        initListener();

        lineSearch = new MapBusLineSearch(this, MicrolifeApplication.getInstance().AreaCode, null, poisearchListener,
                null);
        MLocation.enableMyLocation(LocationListener);
        timer();

    }

    public void onDestroy(Bundle savedInstanceState) {
        super.onDestroy();

    }

    /**
     * Caches the start and end icons, registers this activity for map clicks, marker clicks,
     * info-window clicks and long presses, and wires the drawer and the reverse-geocode listener.
     */
    private void init() {
        if (startBitmap == null)
            startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.start);
        if (endBitmap == null) {
            endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.end);
        }
        mView.mMapView.setOnMapClickListener(this);
        mView.mMapView.setOnMarkerClickListener(this);
        mView.mMapView.setOnInfoWindowClickListener(this);
        mView.mMapView.setOnMapLongClickListener(this);
        mView.mMapView.setInfoWindowAdapter(new CustomInfoWindowAdapter());

        mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        imageDrawer = (ImageView) findViewById(R.id.sliding_handle);
        // Opening the drawer hides the inherited sliding view and flips the handle icon; tapping
        // handler_up_click shows the view again.
        mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

            public void onDrawerOpened() {
                mView.sliding.setVisibility(View.GONE);
                imageDrawer.setImageResource(R.drawable.handler_down);
            }
        });
        mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

            public void onDrawerClosed() {
                imageDrawer.setImageResource(R.drawable.handler_up);
            }
        });

        GeocodeSearchListenet = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // An rCode of 0 is the success case; any other code, or a result missing its
                // formatted address, posts message 3001 to the handler.
                if (rCode == 0) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                        // Drops everything up to and including the first province character, so
                        // only the part after the province remains, followed by the appended
                        // suffix.
                        if (!TextUtils.isEmpty(addressName) && addressName.contains("省")) {
                            addressName = addressName.substring(addressName.indexOf("省") + 1, addressName.length());
                        }
                        locationTitle.setText("您选择的位置：" + addressName);
                        // The field shows the placeholder only when the user assigned the
                        // long-pressed point before this lookup returned; the real address then
                        // replaces it.
                        if (ChooseID == 1 && tvAddress.getText().toString().equals("地图选点位置")) {
                            tvAddress.setText(addressName);
                            StringBuffer sb = new StringBuffer(addressName);
                            // Inserts a newline at every index divisible by 15, counting earlier
                            // inserts. A 20-character address becomes a leading newline, 14
                            // characters, a newline and the last 6, so each line holds 14
                            // characters.
                            for (int i = 0; i < sb.length(); i++) {
                                if (i % 15 == 0) {
                                    sb.insert(i, "\n");
                                }
                            }
                            addressName = sb.toString();
                            start_marker.setTitle(addressName);
                        }
                        if (ChooseID == 2 && TargetAddress.getText().toString().equals("地图选点位置")) {
                            TargetAddress.setText(addressName);
                            StringBuffer sb = new StringBuffer(addressName);
                            for (int i = 0; i < sb.length(); i++) {
                                if (i % 15 == 0) {
                                    sb.insert(i, "\n");
                                }
                            }
                            addressName = sb.toString();
                            end_marker.setTitle(addressName);
                        }
                    } else {
                        handler.sendMessage(Message.obtain(handler, 3001));
                    }
                } else {
                    handler.sendMessage(Message.obtain(handler, 3001));
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        };
        // Built eagerly here; getAddress also creates it lazily if it is still null.
        coder = new GeocoderSearch(this, GeocodeSearchListenet);
        findViewById(R.id.handler_up_click).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mView.sliding.setVisibility(View.VISIBLE);
                if (mDrawer.isOpened())
                    mDrawer.animateClose();
            }
        });

        findViewById(R.id.choose_location).setOnClickListener(this);
    }

    /**
     * Asks for an address in a text dialog; a non-empty entry is looked up through getLatlon for
     * the side given by ChooseID.
     */
    private void showDialog() {
        final View textEntryView = LayoutInflater.from(this).inflate(R.layout.widget_edit_text, null);
        final EditText deit = ((EditText) textEntryView.findViewById(R.id.builder));
        deit.setFocusable(true);
        deit.requestFocus();
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(BusLineActivity1.this);
        DialogBuilder.setTitle("提示");
        DialogBuilder.setView(textEntryView);
        DialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = deit.getText().toString();
                if (str != null && !"".equals(str)) {
                    getLatlon(str);
                }
            }
        });

        DialogBuilder.setNegativeButton("取消", null).show();
        // The keyboard is requested 200 ms after show(), once the dialog window exists and the
        // edit text has focus.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) (BusLineActivity1.this
                        .getSystemService(BusLineActivity1.this.INPUT_METHOD_SERVICE));
                inputMethodManager.showSoftInput(deit, 0);

            }
        }, 200);
    }

    /**
     * Checks the travel mode first, then the start, then the destination, and reports only the
     * first missing item. Because 0,0 means unset, a point exactly at 0,0 is rejected. It closes
     * the drawer before handing both points to the inherited SearchResult.
     */
    public void startSearch() {
        if (point == -1) {
            Toast.makeText(BusLineActivity1.this, "请选择你的出行方式", 0).show();
        } else if (lat0 == 0 && lng0 == 0) {
            Toast.makeText(BusLineActivity1.this, "请选择你的位置", 0).show();
        } else if (lat == 0 && lng == 0) {
            Toast.makeText(BusLineActivity1.this, "请选择商家位置", 0).show();
        } else {
            if (mDrawer.isOpened()) {
                mDrawer.animateClose();
            }
            findViewById(R.id.handler_up_click).setVisibility(View.VISIBLE);
            mView.sliding.setVisibility(View.VISIBLE);
            SearchResult(lat, lng, lat0, lng0, point, MyLocationInfo, MerchantsLocation);

        }
    }

    /**
     * MapBusLineSearch reports a geocoded point and its title here. ChooseID picks the side to
     * set. If the other side shows the same title, that side is zeroed and its marker redrawn at
     * the zeroed coordinates; otherwise the camera pans to the new point.
     */
    private void initListener() {
        poisearchListener = new PoiSearchListener() {
            @Override
            public void OnPoiSearchListener(LatLonPoint point, String title) {
                switch (ChooseID) {
                    case 1:
                        lat0 = point.getLatitude();
                        lng0 = point.getLongitude();
                        String Title = title;
                        tvAddress.setText(Title);
                        MyLocationInfo = Title;
                        replaceStartMarker(MyLocationInfo);
                        if (TargetAddress.getText().toString().equals(Title)) {
                            TargetAddress.setText("");
                            lat = lng = 0;
                            replaceEndMarker(MerchantsLocation);
                        } else
                            mView.mMapView.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat0, lng0)));
                        break;
                    case 2:
                        lat = point.getLatitude();
                        lng = point.getLongitude();
                        String Title1 = title;
                        MerchantsLocation = Title1;
                        TargetAddress.setText(Title1);
                        replaceEndMarker(MerchantsLocation);

                        if (tvAddress.getText().toString().equals(Title1)) {
                            tvAddress.setText("");
                            lng0 = lat0 = 0;
                            replaceStartMarker(MyLocationInfo);
                        } else
                            mView.mMapView.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
                        break;

                }
            }
        };
    }

    /**
     * Starts a thread that sleeps one second per step while the shared counter stays below 9. From
     * 0 that is eight sleeps, then it resets the counter, posts message 1 and exits. Resets made
     * elsewhere during the loop lengthen the wait.
     */
    public void timer() {
        new Thread() {
            public void run() {
                for (; ; ) {
                    timer++;
                    if (timer < 9) {
                        try {
                            this.sleep(1000);
                            Log.e("ji", "sleep-----" + timer);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        timer = 0;
                        BusLineActivity1.this.handler.sendEmptyMessage(1);
                        break;
                    }

                }
            }
        }.start();
    }

    /**
     * True only when there is an active network of mobile or Wi-Fi type; any other type, or no
     * network, gives false.
     */
    public Boolean getConnection() {
        ConnectivityManager connectionManager = (ConnectivityManager) ((BusLineActivity1) BusLineActivity1.this)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            return false;
        } else
            return false;
    }

    /**
     * Wires the ChooseLocation buttons to onClick and the convertView buttons to their own
     * handlers.
     */
    public void initPopup() {
        ChooseLocation.findViewById(R.id.choose_location_item_origin).setOnClickListener(this);
        ChooseLocation.findViewById(R.id.choose_location_item_terminal).setOnClickListener(this);
        ChooseLocation.findViewById(R.id.choose_location_item_cancel).setOnClickListener(this);
        locationTitle = (TextView) ChooseLocation.findViewById(R.id.choose_location_item_title);
        convertView.findViewById(R.id.bus_line_item_input).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                showDialog();
            }
        });

        convertView.findViewById(R.id.bus_line_item_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // For the start, this asks for a fresh fix and restarts the countdown; the popup stays
        // open when there is no network. For the destination, it copies the cached application
        // coordinates and clears the start if it shows the same label.
        convertView.findViewById(R.id.bus_line_item_MyLocation).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ChooseID == 1) {
                    if (getConnection()) {
                        MLocation.enableMyLocation(LocationListener);
                        timer = 0;
                        timer();
                        popup.dismiss();
                    } else {
                        Toast.makeText(BusLineActivity1.this, R.string.dialog_net_error_msg, Toast.LENGTH_LONG).show();
                    }

                } else {
                    popup.dismiss();
                    address = "我的位置";
                    lat = MicrolifeApplication.getInstance().lat;
                    lng = MicrolifeApplication.getInstance().lon;
                    MerchantsLocation = "我的位置";
                    TargetAddress.setText("" + address);
                    replaceEndMarker(MerchantsLocation);

                    if (tvAddress.getText().toString().equals("我的位置")) {
                        tvAddress.setText("");
                        lng0 = lat0 = 0;
                        replaceStartMarker(MyLocationInfo);
                    }
                }
            }
        });
    }

    /**
     * The progress dialog is dismissed before the search call, so the handler's timeout toast does
     * not fire for a normal lookup. The coordinates arrive later through poisearchListener, and
     * any exception thrown while starting the search ends in an error toast.
     */
    public void getLatlon(String name) {
        dialog.setTitle("提示");
        dialog.setMessage("获取坐标信息中，请稍等!!!");
        dialog.show();
        try {
            switch (ChooseID) {
                case 1:
                    dialog.dismiss();
                    lineSearch.StartSearch(name);
                    break;
                case 2:
                    dialog.dismiss();
                    lineSearch.endSearch(name);
                    break;
            }
        } catch (Exception e) {
            Log.e("wuwuwuw", e.getMessage() + "     1");
            dialog.dismiss();
            Toast.makeText(BusLineActivity1.this, "地址解析出错，请重新输入!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 4 is the back key: it closes the popup if it is open, otherwise it finishes the activity.
     * Returning true for every key consumes all key presses.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == 4) {
            if (popup.isShowing()) {
                popup.dismiss();
            } else
                this.finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 当发送Intent的时候，如果成功返回，那么subActivity会返回一个RESULT_OK的结果码
        if (resultCode == RESULT_OK) {
            // 调用getExtras方法来接受Intent返回的数据
            Bundle b = data.getExtras();
            switch (requestCode) {

                case SELECTED_POINT:
                    switch (ChooseID) {
                        case 1:
                            lat0 = b.getDouble("GLAT");
                            lng0 = b.getDouble("GLNG");

                            if (TargetAddress.getText().toString().equals(b.getString("ADDRESS"))) {
                                TargetAddress.setText("");
                                lng = lat = 0;
                            }
                            MyLocationInfo = b.getString("ADDRESS");
                            tvAddress.setText(b.getString("ADDRESS"));
                            break;
                        case 2:
                            if (tvAddress.getText().toString().equals(b.getString("ADDRESS"))) {
                                tvAddress.setText("");
                                lng0 = lat0 = 0;
                            }
                            MerchantsLocation = b.getString("ADDRESS");
                            TargetAddress.setText(b.getString("ADDRESS"));
                            lat = b.getDouble("GLAT");
                            lng = b.getDouble("GLNG");
                            break;
                    }
                    Log.e("返回数据", "[" + lat0 + "," + lng0 + "]");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The radio buttons mark the chosen mode light grey and make the other two transparent.
        // The ChooseLocation buttons assign the last long-pressed point to the start or
        // destination and restore convertView in the popup.
        switch (v.getId()) {
            case R.id.self_textview:
                ChooseID = 1;
                popup.dismiss();
                showDialog();
                break;
            case R.id.shop_textview:
                ChooseID = 2;
                popup.dismiss();
                showDialog();
                break;
            case R.id.radiowalk:
                point = 3;
                radiowalk.setBackgroundColor(0xFFD3D3D3);
                radiocar.setBackgroundColor(0);
                radiobus.setBackgroundColor(0);
                break;
            case R.id.radiobus:
                point = 1;
                radiobus.setBackgroundColor(0xFFD3D3D3);
                radiocar.setBackgroundColor(0);
                radiowalk.setBackgroundColor(0);
                break;
            case R.id.radiocar:
                point = 2;
                radiocar.setBackgroundColor(0xFFD3D3D3);
                radiobus.setBackgroundColor(0);
                radiowalk.setBackgroundColor(0);
                break;
            case R.id.choose_location_item_origin:
                ChooseID = 1;
                lat0 = chantsLat;
                lng0 = chantsLng;

                if (TargetAddress.getText().toString().equals(addressName) && lat == lat0) {
                    TargetAddress.setText("");
                    lng = lat = 0;
                }
                MyLocationInfo = addressName;
                tvAddress.setText(addressName);
                popup.dismiss();
                popup.setContentView(convertView);
                // replaceStartMarker overwrites addressName with the wrapped title, and
                // replaceEndMarker overwrites it again when it runs, so addressName holds the last
                // label drawn.
                replaceStartMarker(MyLocationInfo);
                if (lat > 0) {
                    replaceEndMarker(MerchantsLocation);
                }
                break;
            case R.id.choose_location_item_terminal:
                ChooseID = 2;

                if (tvAddress.getText().toString().equals(addressName) && lat == lat0) {
                    tvAddress.setText("");
                    lng0 = lat0 = 0;
                }
                MerchantsLocation = addressName;
                TargetAddress.setText(addressName);
                lat = chantsLat;
                lng = chantsLng;
                popup.dismiss();
                popup.setContentView(convertView);
                replaceEndMarker(MerchantsLocation);
                if (lat0 > 0) {
                    replaceStartMarker(MyLocationInfo);
                }
                break;
            case R.id.choose_location_item_cancel:
                popup.dismiss();
                popup.setContentView(convertView);
                break;
            case R.id.rightTV:
                // Highlights the first of the four result tabs before the search runs.
                findViewById(R.id.tabs_1).setBackgroundColor(0xFFD3D3D3);
                findViewById(R.id.tabs_2).setBackgroundColor(0);
                findViewById(R.id.tabs_3).setBackgroundColor(0);
                findViewById(R.id.tabs_4).setBackgroundColor(0);
                startSearch();
                break;

        }
    }

    /**
     * Starts an asynchronous reverse geocode with a radius argument of 500; the result arrives in
     * GeocodeSearchListenet, and exceptions are only printed.
     */
    public void getAddress(double mlat, double mLon) {
        try {
            if (coder == null)
                coder = new GeocoderSearch(this, GeocodeSearchListenet);
            coder.getAddress(mlat, mLon, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps record a point only while MapChoose is true; otherwise map taps are ignored.
        if (MapChoose) {
            chantsLat = latLng.latitude;
            chantsLng = latLng.longitude;
            getAddress(latLng.latitude, latLng.longitude);
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }

        // Returning false leaves the map's own marker-click handling to run after the info-window
        // toggle.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Assigns the last recorded map point to the side given by ChooseID, clears the other side
        // if its text matches, opens the drawer, and turns map picking off again.
        if (MapChoose) {

            switch (ChooseID) {
                case 1:
                    lat0 = chantsLat;
                    lng0 = chantsLng;

                    if (TargetAddress.getText().toString().equals(addressName)) {
                        TargetAddress.setText("");
                        lng = lat = 0;
                    }
                    MyLocationInfo = addressName;
                    tvAddress.setText(addressName);
                    break;
                case 2:
                    if (tvAddress.getText().toString().equals(addressName)) {
                        tvAddress.setText("");
                        lng0 = lat0 = 0;
                    }
                    MerchantsLocation = addressName;
                    TargetAddress.setText(addressName);
                    lat = chantsLat;
                    lng = chantsLng;
                    break;
            }
            if (!mDrawer.isOpened())
                mDrawer.animateOpen();
            MapChoose = false;
        }

    }

    /**
     * The window view is inflated once per adapter; both adapter methods return null.
     */
    class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mWindow);
            Log.v("111111111", "ffffffff");
            return null;
        }

        private final View mWindow = getLayoutInflater().inflate(R.layout.popup, null);

        private void render(Marker marker, View view) {
        }
    }

    /**
     * Records the long-pressed point and sets a placeholder name until the reverse geocode
     * replaces it. The assignment popup is shown at once, before the address arrives.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {

        chantsLat = latLng.latitude;
        chantsLng = latLng.longitude;
        addressName = "地图选点位置";
        getAddress(latLng.latitude, latLng.longitude);
        popup.setContentView(ChooseLocation);
        popup.showAtLocation((View) findViewById(R.id.bus_line_search_main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 线路规划 有Marker重复 进行局部刷新
     */
    private void replaceStartMarker(String spinnet) {

        if (start_marker != null) {
            start_marker.destroy();
        }
        StringBuffer sb = new StringBuffer(spinnet);
        for (int i = 0; i < sb.length(); i++) {
            if (i % 15 == 0) {
                sb.insert(i, "\n");
            }
        }
        addressName = sb.toString();
        start_marker = mView.mMapView
                .addMarker(new MarkerOptions().position(new LatLng(lat0, lng0)).icon(startBitmap).title(addressName));

    }

    /**
     * Same as replaceStartMarker, but for the destination, using lat/lng and the end icon.
     */
    private void replaceEndMarker(String spinnet) {

        if (end_marker != null) {
            end_marker.destroy();

        }
        StringBuffer sb = new StringBuffer(spinnet);
        for (int i = 0; i < sb.length(); i++) {
            if (i % 15 == 0) {
                sb.insert(i, "\n");
            }
        }
        addressName = sb.toString();
        end_marker = mView.mMapView.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(endBitmap)
                .title(addressName));
    }

    @Override
    protected void onDestroy() {
        // Removes the markers drawn by lineSearch before the superclass tears down the activity.
        if (lineSearch != null)
            lineSearch.destoryMarkers();
        super.onDestroy();
    }
}
