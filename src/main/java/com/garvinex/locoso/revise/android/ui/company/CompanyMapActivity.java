/*
 * Shows one business location on an AMap map, with its name and address underneath, and offers
 * routing, a details page, a call button and the user's own position. onCreate reads the target
 * from Intent extras, places a density-scaled marker there and moves the camera to it at zoom 16.
 * LocationHelper reports fixes through onLocationResult, which creates or moves a "my position"
 * marker. That callback recenters the camera only after the locate button has set get_location.
 * resetPhoneState wires the phone button from the PHONE extra and offers a chooser when the text
 * holds several numbers. The MapView's lifecycle is forwarded from onResume, onPause and
 * onDestroy.
 */
package com.garvinex.locoso.revise.android.ui.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.ui.ActivityManager;
import com.garvinex.locoso.revise.android.ui.search.AMapUtil;
import com.garvinex.locoso.revise.android.ui.search.CustomErrorDialog;
import com.garvinex.locoso.revise.android.ui.search.NearSearchBitmap2;
import com.garvinex.locoso.revise.android.ui.search.SearchErrorRreport;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.search.location.LocationHelper;
import com.garvinex.locoso.revise.android.ui.search.navigation.BusLineActivity2;
import com.garvinex.locoso.revise.android.util.Screen;

/**
 * Expects the extras NAME, ADDRESS, PHONE, GLAT and GLNG, and optionally ID, locationActivity and
 * a serialized BeanCompanyDetailInfo; the activity pushes itself onto ActivityManager's screen
 * stack when created.
 */
public class CompanyMapActivity extends FragmentActivity {
    private MapView Map;
    private CameraUpdateFactory mMapController;
    private AMap mMapView;
    /**
     * Marker for the business itself; onDestroy destroys it before the map is torn down.
     */
    private Marker mymarker;
    private CameraPosition position;
    private String address;
    private String name;
    private double lat;
    private double lng;
    private String phone;
    private BeanCompanyDetailInfo info;
    /**
     * Icon size before scaling; onCreate multiplies both values by Screen.getDensity, so at
     * density 2.0 the marker is drawn 70 px wide and 90 px high.
     */
    private int currentPointHeight = 45;
    private int currentPointWidth = 35;
    /**
     * Stays null until the first successful location fix, which creates it; later fixes only move
     * it.
     */
    private Marker my_position;

    private TextView tvName;
    private TextView tvAddress;
    private TextView backTV;
    private TextView titleTV;
    /**
     * Kept as a field so the chooser dialog's listener can index the split numbers by the clicked
     * position.
     */
    private String[] tel = null;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.company_map_layout);
        ActivityManager activityManager = ActivityManager.getScreenManager();
        activityManager.pushActivity(this);

        backTV = (TextView) findViewById(R.id.backTV);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("商家位置");
        Map = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved-state bundle in onCreate before getMap is used, or it
        // cannot restore its state.
        Map.onCreate(paramBundle);
        mMapView = Map.getMap();

        mMapView.getUiSettings().setZoomControlsEnabled(true);
        mMapView.getUiSettings().setLogoPosition(0);
        mMapView.getUiSettings().setScaleControlsEnabled(true);
        // This later call overrides the earlier true, so the zoom buttons stay hidden and users
        // zoom with gestures only.
        mMapView.getUiSettings().setZoomControlsEnabled(false);
        mMapView.getUiSettings().setCompassEnabled(false); // 不显示指南针
        mMapView.getUiSettings().setMyLocationButtonEnabled(false);
        mMapView.getUiSettings().setScrollGesturesEnabled(true);
        mMapView.getUiSettings().setZoomGesturesEnabled(true);
        mMapView.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
        mMapView.getUiSettings().setTiltGesturesEnabled(false);// 禁止倾斜
        // Both methods return null, which lets the SDK fall back to its default info window
        // showing the marker's title and snippet, here the name and address.
        mMapView.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        mMapView.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker selectMarker) {
                if (selectMarker.isInfoWindowShown()) {
                    selectMarker.hideInfoWindow();
                } else {
                    selectMarker.showInfoWindow();
                }
                // Returning true consumes the tap, so only the info window toggles and the SDK's
                // own click handling is skipped.
                return true;
            }
        });

        this.mMapController = new CameraUpdateFactory();
        // Gives info a non-null default so the error dialog and transErrorActivity still work when
        // the BeanCompanyDetailInfo extra is absent.
        info = new BeanCompanyDetailInfo();

        locationHelper = new LocationHelper(this);
        locationHelper.setOnLocationResultListener(onLocationResult);
        // Starts locating at once so the own-position marker appears without user action; the
        // camera stays put because get_location is still false.
        locationHelper.startLocation(this);

        if (getIntent().hasExtra("BeanCompanyDetailInfo")) {
            info = (BeanCompanyDetailInfo) getIntent().getSerializableExtra("BeanCompanyDetailInfo");
        }

        this.address = getIntent().getStringExtra("ADDRESS");
        this.name = getIntent().getStringExtra("NAME");
        // These coordinates are used whenever GLAT or GLNG is missing from the Intent.
        this.lat = getIntent().getDoubleExtra("GLAT", 31.284699);
        this.lng = getIntent().getDoubleExtra("GLNG", 120.632402);

        currentPointHeight = (int) (currentPointHeight * Screen.getDensity());
        currentPointWidth = (int) (currentPointWidth * Screen.getDensity());
        // 构造 MarkerOptions 对象
        BitmapDescriptor bitmapDis = Screen.getBitmapDescriptorDrawable(this, R.drawable.b_poi_hl,
                currentPointWidth, currentPointHeight);
        mymarker = mMapView.addMarker(new MarkerOptions()// 本地创建标注
                .position(new LatLng(this.lat, this.lng)).icon(bitmapDis)
                .snippet(this.address).title(this.name));
        position = new CameraPosition.Builder().target(new LatLng(this.lat, this.lng)).zoom(16).bearing(0).tilt(0)
                .build();
        // The camera only jumps to the business when checkReady passes; otherwise the map keeps
        // its initial view.
        if (AMapUtil.checkReady(this, mMapView)) {
            changeCamera(CameraUpdateFactory.newCameraPosition(position), null);
        }

        this.phone = getIntent().getStringExtra("PHONE");
        tvName = (TextView) findViewById(R.id.company_map_layout_title);
        tvName.setText(name);
        tvAddress = (TextView) findViewById(R.id.company_map_layout_address);
        tvAddress.setText(address);

        // Must run after phone has been read, since the button's look and behaviour depend on it.
        resetPhoneState();

        findViewById(R.id.company_map_layout_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyMapActivity.this, BusLineActivity2.class);
                intent.putExtra("GLAT", lat);
                intent.putExtra("GLNG", lng);
                intent.putExtra("NAME", name);
                intent.putExtra("ADDRESS", address);
                startActivity(intent);
            }
        });

        findViewById(R.id.company_map_layout_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty locationActivity extra means only closing this screen. Otherwise it
                // opens ShopDetailActivity with the ID and contact data, then finishes so this map
                // is not left underneath.
                String locationActivity = getIntent().getStringExtra("locationActivity");
                if (!TextUtils.isEmpty(locationActivity)) {
                    finish();
                } else {
                    Intent intent = new Intent(CompanyMapActivity.this, ShopDetailActivity.class);
                    intent.putExtra("CompanyDetail", getIntent().getStringExtra("ID"));
                    intent.putExtra("Tel", phone);
                    intent.putExtra("Address", address);
                    intent.putExtra("Name", name);
                    intent.putExtra("Lat", lat);
                    intent.putExtra("Lng", lng);
                    startActivity(intent);

                    finish();
                }
            }
        });

        findViewById(R.id.get_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before locating so that the next successful fix recenters the
                // camera once.
                get_location = true;
                locationHelper.startLocation(CompanyMapActivity.this);
            }
        });

        mMapController.zoomBy(17);

    }

    /**
     * Picks between two button states: grey with the phone2 icon and an error dialog when there is
     * no usable number, or the normal icon with a dial action.
     */
    private void resetPhoneState() {
        Button phoneview;
        phoneview = (Button) findViewById(R.id.company_map_layout_phone);

        // An empty phone, or one equal to the no-phone marker text, counts as having no number.
        if (TextUtils.isEmpty(phone) || phone.equals("暂无电话")) {
            phoneview.setTextColor(Color.GRAY);
            phoneview.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.phone2), null,
                    null);
            phoneview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomErrorDialog.showErrorDialog(CompanyMapActivity.this, "phoneError", info);

                }
            });
        } else {
            phoneview.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.phone), null,
                    null);
            phoneview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("暂无电话".equals(phone)) {
                        CustomErrorDialog.showErrorDialog(CompanyMapActivity.this, "phoneError", info);
                    } else {
                        // Separators are tried in order space, semicolon, comma, and the first one
                        // giving two or more parts wins. For example "111 222" yields two entries,
                        // while "111;222,333" splits on the semicolon into "111" and "222,333".
                        tel = phone.split(" ");
                        if (tel.length < 2) {
                            tel = phone.split(";");
                            if (tel.length < 2) {
                                tel = phone.split(",");
                            }
                        }

                        // With several entries the user picks one from a dialog; a single entry
                        // dials the whole phone string unchanged.
                        if (tel.length > 1) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CompanyMapActivity.this);
                            alertDialog.setTitle("请选择你想要拨打的电话");
                            alertDialog.setItems(tel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Consecutive separators produce empty entries, as "111  222"
                                    // gives "111", "" and "222"; picking such an entry, or the
                                    // marker text, does nothing.
                                    if (!"暂无电话".equals(tel[which]) && !TextUtils.isEmpty(tel[which])) {
                                        Intent i = new Intent();
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in, so the user still confirms the call and no call
                                        // permission is needed.
                                        i.setAction(Intent.ACTION_DIAL);
                                        i.setData(Uri.parse("tel:" + tel[which]));
                                        startActivity(i);
                                    }
                                }
                            });
                            alertDialog.create().show();
                        } else if (!TextUtils.isEmpty(phone)) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_DIAL);
                            i.setData(Uri.parse("tel:" + phone));
                            startActivity(i);
                        }
                    }
                }
            });
        }

    }

    private LocationHelper locationHelper = null;
    private boolean get_location = false;

    /**
     * Receives results from the LocationHelper started in onCreate and by the locate button.
     */
    private LocationHelper.OnLocationResult onLocationResult = new LocationHelper.OnLocationResult() {

        @Override
        public void onSuccess(double latitude, double longitude, String administrativeArea, String area,
                              String address) {
            if (my_position == null) {
                NearSearchBitmap2 self_bitmap = new NearSearchBitmap2(CompanyMapActivity.this);
                BitmapDescriptor des = self_bitmap.getBitmapDescriptorDrawable(R.drawable.postiona2,
                        self_bitmap.getCurrentPointWidth(), self_bitmap.getCurrentPointHeight());
                my_position = mMapView.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                        .icon(des).title("我的位置"));
            } else {
                my_position.setPosition(new LatLng(latitude, longitude));
            }
            // Only a fix requested by the locate button recenters, at zoom 14; clearing the flag
            // keeps later passive fixes from moving the camera.
            if (get_location) {
                get_location = false;
                mMapView.moveCamera(mMapController.newLatLngZoom(new LatLng(latitude, longitude), 14));
            }

        }

        // Failures are ignored, so get_location stays set and the next successful fix still
        // recenters.
        @Override
        public void onError() {
        }

        @Override
        public void onStartLocate() {

        }
    };

    /**
     * Opens SearchErrorRreport with the business data from info and a true boolean extra whose key
     * is errorString, so the report screen can tell which error was chosen.
     */
    public void transErrorActivity(String errorString) {
        Intent intent = new Intent(this, SearchErrorRreport.class);
        intent.putExtra("BeanCompanyDetailInfo", info);
        intent.putExtra("id", info.getId());
        intent.putExtra("name", info.getName());
        intent.putExtra("address", info.getAddress());
        intent.putExtra(errorString, true);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The MapView's own lifecycle methods must be forwarded from the activity for the map to
        // render and pause correctly.
        Map.onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        Map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The marker and MapView are released explicitly.
        if (null != mymarker) {
            mymarker.destroy();
        }
        super.onDestroy();
        Map.onDestroy();
    }

    /**
     * Applies the update instantly through moveCamera, without animation.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        mMapView.moveCamera(update);
    }

}
