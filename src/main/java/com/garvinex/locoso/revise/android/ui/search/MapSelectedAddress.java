/*
 * Lets the user pick a point on an AMap map and hands it, with an address, back to the calling
 * activity. The start point comes from the GLAT/GLNG extras. When either value is 1 or less, a
 * location fix is requested instead. A map tap starts a reverse geocode on a new thread; the
 * geocode listener redraws the pin, and the main-thread handler then copies the pin position into
 * point. The use_my button takes a location fix as the choice instead. The ensure button, the back
 * key and backTV compare point with originalLatlng to decide whether to return a result, ask for
 * confirmation or just finish.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.search.location.LocationHelper;
import com.garvinex.locoso.revise.android.util.Screen;

/**
 * 选择公交班车地址(地图中选择)
 */
public class MapSelectedAddress extends BaseActivity implements
		AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter {

	/**
	 * AMapView is the view widget and mMapView the map object taken from it in init; every marker
	 * and camera call in this class goes through mMapView.
	 */
	private MapView AMapView;
	private AMap mMapView;
	private UiSettings mUiSettings;
	private LocationHelper locationHelper;
	private LocationManagerProxy mAMapLocationManager;
	private CameraUpdateFactory mMapController;
	private TextView titleTV, backTV, rightTV;
	/**
	 * Marks the latest location fix that use_my did not request; the selection pin is tag.
	 */
	private Marker myMarker;
	/**
	 * Last tapped position. The geocode listener reads it when a result arrives, so after two
	 * quick taps the pin lands on the later tap.
	 */
	private LatLng clicklatlng;
	private int currentPointHeight = 45;
	private int currentPointWidth = 30;

	private AlertDialog.Builder dialog = null;

	/**
	 * point is what ensure and the dialog return; originalLatlng keeps the start for the changed
	 * check and the restore button. Both start equal.
	 */
	private LatLng originalLatlng, point;
	private Button use_my, ensure;

	private boolean usemy = false;// true使用定位，false使用点击

	private Marker tag;// 绘制大头针
	private GeocodeSearch.OnGeocodeSearchListener GeocodeSearchListenet;
	private GeocoderSearch coder;
	/**
	 * Either the line-broken reverse-geocode address or the Address of a use_my fix; ensure
	 * replaces null or empty with a default label.
	 */
	private String addressName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_map_address);
		initListener();
		locationHelper = new LocationHelper(this);
		locationHelper.setOnLocationResultListener(locationlistener);
		coder = new GeocoderSearch(this, GeocodeSearchListenet);
		// Converts the pin size from dp to pixels, e.g. 45 at density 2.0 becomes 90.
		currentPointHeight = (int) (currentPointHeight * Screen.getDensity());
		currentPointWidth = (int) (currentPointWidth * Screen.getDensity());

		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(clickListener);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("选择位置");
		rightTV = (TextView) findViewById(R.id.rightTV);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText("还原");
		rightTV.setOnClickListener(clickListener);

		use_my = (Button) findViewById(R.id.use_my);
		ensure = (Button) findViewById(R.id.ensure);
		use_my.setOnClickListener(clickListener);
		ensure.setOnClickListener(clickListener);

		// Must run before the coordinate block below, which calls mMapView.
		init(savedInstanceState);
		mMapController = new CameraUpdateFactory();

		// With no extras the defaults apply: 39.90923 and 116.397428 both exceed 1, so the pin
		// goes there and no location fix is started.
		double lat = MapSelectedAddress.this.getIntent().getDoubleExtra("GLAT",
				39.90923);
		double lng = MapSelectedAddress.this.getIntent().getDoubleExtra("GLNG",
				116.397428);
		point = new LatLng(lat, lng);
		originalLatlng = new LatLng(lat, lng);
		// A value of 1 or less in either coordinate means no usable start point, so a fix is
		// requested and its result lands in locationlistener.
		if (originalLatlng.latitude > 1 && originalLatlng.longitude > 1) {
			addCurrentAddress(lat, lng);
			mMapView.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
			mMapView.moveCamera(CameraUpdateFactory.zoomTo(17));
		} else {
			locationHelper.startLocation(this);
		}
	}

	private void showLoginDialog(String content) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle("提示");
		dialog.setMessage(content);
		// Returns only GLAT and GLNG, without an Address extra, unlike the ensure button.
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(MapSelectedAddress.this,
								BusLineActivity.class);
						it.putExtra("GLAT", point.latitude);
						it.putExtra("GLNG", point.longitude);
						setResult(Activity.RESULT_OK, it);
						mMapView.clear();
						dialog.dismiss();
						finish();
					}
				});

		// Finishes without setResult, so the caller receives RESULT_CANCELED.
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MapSelectedAddress.this.finish();
					}
				});
		dialog.create().show();
	}

	private void initListener() {
		GeocodeSearchListenet = new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Only result code 0 with a formatted address counts as success; every other case
				// ends in the 3001 toast.
				if (rCode == 0) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						addressName = result.getRegeocodeAddress()
								.getFormatAddress() + "附近";
						// Inserts a newline at indexes 0, 15, 30 of the growing buffer. Each
						// inserted newline counts toward the 15, so a 20-character address becomes
						// a newline, 14 characters, a newline, then the last 6.
						StringBuffer sb = new StringBuffer(addressName);
						for (int i = 0; i < sb.length(); i++) {
							if (i % 15 == 0) {
								sb.insert(i, "\n");
							}
						}
						addressName = sb.toString();
						if (tag != null) {
							tag.destroy();
						}
						// clear removes every overlay from the map, so the pin is added again
						// rather than moved.
						mMapView.clear();
						tag = mMapView.addMarker(new MarkerOptions()
								.position(clicklatlng)
								.title(addressName)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.b_poi_hl)));
						// The handler was created on the main thread, so handleMessage runs there
						// whatever thread delivers this result.
						handler.sendMessage(Message.obtain(handler, 3000));
					} else {
						handler.sendMessage(Message.obtain(handler, 3001));
					}
				} else {
					handler.sendMessage(Message.obtain(handler, 3001));
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

			}
		};
	}

	private void init(Bundle savedInstanceState) {
		if (AMapView == null) {
			// bus_map_address holds the map as a SupportMapFragment (MapBusLineActivity reads it so),
			// whose view the fragment manager wraps in a frame
			View map = findViewById(R.id.mapView);
			AMapView = (MapView) (map instanceof MapView ? map : ((ViewGroup) map).getChildAt(0));
			AMapView.onCreate(savedInstanceState);// 此方法必须重写
			mMapView = AMapView.getMap();
			// setUpMap, reached only when checkReady passes, turns the zoom buttons off again in
			// mapSet, and that later call wins.
			mMapView.getUiSettings().setZoomControlsEnabled(true);
			mMapView.getUiSettings().setZoomGesturesEnabled(true);
			if (AMapUtil.checkReady(this, mMapView)) {
				setUpMap();
			}
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mMapView.setMyLocationEnabled(false);
		mMapView.setOnMapClickListener(this);
		mMapView.setOnMapLoadedListener(this);
		mMapView.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mapSet();
	}

	private void mapSet() {
		mUiSettings = mMapView.getUiSettings();
		mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT); // 设置地图logo显示在左下方
		mUiSettings.setScaleControlsEnabled(true); // 控制比例尺控件是否显示
		mUiSettings.setZoomControlsEnabled(false); // 控制放大缩小按钮是否显示
		mUiSettings.setCompassEnabled(false); // 控制指南针是否显示
		mUiSettings.setMyLocationButtonEnabled(false); // 控制定位按钮是否显示
		mUiSettings.setScrollGesturesEnabled(true); // 控制手势滑动是否起用
		mUiSettings.setZoomGesturesEnabled(true); // 控制手势缩放是否起用
		mUiSettings.setRotateGesturesEnabled(false); // 控制手势旋转是否起用
		mUiSettings.setTiltGesturesEnabled(false); // 控制手势俯仰是否起用
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 显示自定义信息窗体
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

		private final View mWindow = getLayoutInflater().inflate(
				R.layout.popup, null);

		/**
		 * Both methods return null, so the map draws its default info window, which shows the
		 * marker title holding the address text.
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			Log.v("111111111", "ffffffff");
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		private void render(Marker marker, View view) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reuses tag when it exists, so only one selection pin is drawn; it leaves point unchanged.
	 */
	public void addCurrentAddress(double lat, double lon) {
		if (mMapView != null) {
			if (tag == null) {
				tag = mMapView.addMarker(new MarkerOptions()
						.position(new LatLng(lat, lon)).title("")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.b_poi_hl)));
			} else {
				tag.setPosition(new LatLng(lat, lon));
			}
			tag.hideInfoWindow();
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMapClick(LatLng arg0) {
		clicklatlng = arg0;
		// point does not change here; only a successful geocode, through handler message 3000,
		// moves it.
		getAddress(arg0.latitude, arg0.longitude);
	}

	/**
	 * 用经纬度来查询地址
	 */
	public void getAddress(final double mlat, final double mLon) {
		// Each tap starts its own thread. An exception thrown by the lookup is reported with the
		// 3001 toast.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					if (coder == null) {
						coder = new GeocoderSearch(MapSelectedAddress.this,
								GeocodeSearchListenet);
					}
					coder.getAddress(mlat, mLon, 500);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(Message.obtain(handler, 3001));
				}
			}
		});
		t.start();
	}

	private LocationHelper.OnLocationResult locationlistener = new LocationHelper.OnLocationResult() {
		@Override
		public void onSuccess(double lat, double lon, String areacode,
				String cityname, String Address) {
			hideProgressDialog();
			mMapView.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					lat, lon), 17));
			// usemy is a one-shot flag set by the use_my button. A fix requested by that button
			// moves the pin and the selected point, whose address is then the fix's. Any other fix
			// only moves the separate myMarker.
			if (usemy) {
				usemy = false;
				if (tag == null) {
					tag = mMapView.addMarker(new MarkerOptions()
							.position(new LatLng(lat, lon))
							.title("")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.b_poi_hl)));
				} else {
					tag.setPosition(new LatLng(lat, lon));
				}
				tag.hideInfoWindow();
				point = new LatLng(lat, lon);
				addressName = Address;
			} else {
				if (myMarker == null) {
					myMarker = mMapView.addMarker(new MarkerOptions()
							.position(new LatLng(lat, lon))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.postiona)));
				} else {
					myMarker.setPosition(new LatLng(lat, lon));
				}
			}
		}

		@Override
		public void onStartLocate() {
		}

		@Override
		public void onError() {
			// usemy is not reset here, so after a failed use_my request the next successful fix
			// still moves the pin and point.
			hideProgressDialog();
		}
	};

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.use_my:
				usemy = true;
				locationHelper.startLocation(MapSelectedAddress.this);
				showProgressDialog("正在定位....");
				break;

			case R.id.ensure:
				// A point with either coordinate at or below 1 counts as no selection, and the
				// activity closes without a result.
				if (point.latitude <= 1 || point.longitude <= 1) {
					finish();
				} else {
					Intent it = new Intent(MapSelectedAddress.this,
							BusLineActivity.class);
					it.putExtra("GLAT", point.latitude);
					it.putExtra("GLNG", point.longitude);
					if (addressName == null || addressName.equals("")) {
						addressName = "地图点选位置";
					}
					it.putExtra("Address", addressName);
					setResult(Activity.RESULT_OK, it);
					finish();
				}
				break;

			case R.id.backTV:

				if (point.latitude <= 1 || point.longitude <= 1) {
					finish();
				} else {
					// The comparison is done on float casts, so coordinates that round to the same
					// float count as unchanged and the activity closes without asking.
					if ((float) (originalLatlng.latitude) == (float) (point.latitude)
							&& (float) (originalLatlng.longitude) == (float) (point.longitude)) {
						finish();
					} else {
						showLoginDialog("确认修改？");
					}
				}
				break;

			case R.id.rightTV:// 还原
				// Only the pin and camera move back. point and addressName keep their last values,
				// so ensure still returns the last selection, and this check uses 0 rather than 1.
				if (originalLatlng.latitude > 0 && originalLatlng.longitude > 0) {
					if (tag != null) {
						tag.setPosition(originalLatlng);
						mMapView.moveCamera(CameraUpdateFactory.newLatLngZoom(
								originalLatlng, 17));
						tag.hideInfoWindow();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3000:
				// point follows the pin only once a geocode succeeds, so a tap whose lookup fails
				// leaves the earlier selection in place.
				tag.showInfoWindow();
				point = new LatLng(tag.getPosition().latitude, tag
						.getPosition().longitude);
				break;

			case 3001:
				Toast.makeText(MapSelectedAddress.this, "你选中的位置不合适",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	protected static final String TAG = "MapSelectedAddress";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rules as backTV.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (point.latitude <= 1 || point.longitude <= 1) {
				finish();
			} else {
				if ((float) (originalLatlng.latitude) == (float) (point.latitude)
						&& (float) (originalLatlng.longitude) == (float) (point.longitude)) {
					finish();
				} else {
					showLoginDialog("确认修改？");
				}
			}
		}
		// Returns true for every key, so no key event reaches the default handling, including the
		// default back behaviour.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Markers are destroyed before the map view's onDestroy, and both before super.onDestroy.
		if (tag != null) {
			tag.destroy();
		}
		if (myMarker != null) {
			myMarker.destroy();
		}
		AMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
}
