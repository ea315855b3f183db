/*
 * A correction form for one merchant's details. The user can edit the name, phone and address,
 * swap the logo and move a map pin, and the edits are packed into a second detail bean for a
 * listener. resetData stores the original bean and must run after initMapView, because
 * resetPosition moves the camera on aMap. The text watchers and the position observer compare each
 * field against that original to turn its restore button orange or grey. The five change flags
 * feed showNoChangeOrNot, which shows the no-change note only while every flag is false.
 * Submitting checks the login through DB_User, then either calls onSend directly or shows a login
 * dialog whose cancel button still sends.
 */
package com.garvinex.locoso.revise.android.ui.search.correction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.renrenix.android.util.LogUtil;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.search.location.GeocoderHelper;
import com.garvinex.locoso.revise.android.util.Screen;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that the inner Position object can report pin moves back to update.
 */
public class CorrectionView extends LinearLayout implements Observer {
	private static final String TAG = "CorrectionView";
	/**
	 * Stays null until initMapView runs; while it is null, Position.setPosition does nothing and
	 * marks no change.
	 */
	public AMap aMap;
	private CorrectionViewListener listener;

	/*
	 * 控件列表
	 */
	private TextView infobtn;
	private TextView tishi;
	private LinearLayout usertele;
	private LinearLayout useremail;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder dialog = null;
	private Marker myMarker;
	/**
	 * Observed by this view from init onward, so setMyPosition ends in update.
	 */
	private Position myposition;
	/*
	 * 各项内容是否已被改动
	 */
	private boolean namechanged = false;
	/**
	 * Each flag is true while its part differs from the original bean; showNoChangeOrNot ORs all
	 * five of them.
	 */
	private boolean addresschanged = false;
	private boolean telechanged = false;
	private boolean positionchanged = false;
	private boolean logochanged = false;
	/**
	 * Set only by the email watcher, and not one of the change flags, so it never affects the
	 * no-change note.
	 */
	private boolean isRightEmail = false;

	/***
	 * 需要参考的对象
	 */
	private BeanCompanyDetailInfo bean;
	/**
	 * bean keeps the original values and is the baseline for every comparison; correctinfo is
	 * created once in init and collects the values to submit.
	 */
	private BeanCompanyDetailInfo correctinfo;

	private Context context;

	public CorrectionView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_concorret_us, this, true);
		// init looks views up by id, so it has to run after the layout is inflated into this view.
		init();
	}

	public CorrectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.layout_concorret_us, this, true);
		// 初始化
		init();

	}

	/**
	 * Creates the geocoder and the observed Position, binds every view, then attaches the
	 * watchers. The watchers read bean, so they depend on resetData having stored it before any
	 * field text changes.
	 */
	public void init() {
		geocoderHelper = new GeocoderHelper(getContext());
		geocoderHelper.setOnGeoCodeSearchedListener(glistener);
		myposition = new Position();
		// Without this registration, notifyObservers in setMyPosition would never reach update.
		myposition.addObserver(this);
		correctinfo = new BeanCompanyDetailInfo();
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(clickListener);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("信息纠错");
		rightTV = (TextView) findViewById(R.id.rightTV);
		rightTV.setVisibility(VISIBLE);
		rightTV.setText("确定修改");
		rightTV.setOnClickListener(clickListener);
		/**
		 * 恢复功能
		 */
		all_restore = (Button) findViewById(R.id.all_restore);
		all_restore.setOnClickListener(clickListener);
		name_restore = (Button) findViewById(R.id.name_restore);
		name_restore.setOnClickListener(clickListener);
		phone_restore = (Button) findViewById(R.id.tele_restore);
		phone_restore.setOnClickListener(clickListener);
		address_restore = (Button) findViewById(R.id.address_restore);
		address_restore.setOnClickListener(clickListener);
		position_restore = (Button) findViewById(R.id.position_restore);
		position_restore.setOnClickListener(clickListener);
		my_phone = (EditText) findViewById(R.id.my_phone);
		my_email = (EditText) findViewById(R.id.my_email);
		infobtn = (TextView) findViewById(R.id.infobtn);
		infobtn.setOnClickListener(clickListener);
		tishi = (TextView) findViewById(R.id.noti);
		tishi.setOnClickListener(clickListener);
		usertele = (LinearLayout) findViewById(R.id.usertele);
		useremail = (LinearLayout) findViewById(R.id.useremail);
		company_name = (EditText) findViewById(R.id.company_name);
		company_phone = (EditText) findViewById(R.id.company_phone);
		company_address = (EditText) findViewById(R.id.company_address);
		nochange = (EditText) findViewById(R.id.nochange);
		parent = (ScrollView) findViewById(R.id.parent);
		correct_logo = (ImageView) findViewById(R.id.correct_logo);
		correct_logo.setOnClickListener(clickListener);
		logo_restore = (Button) findViewById(R.id.logo_restore);
		logo_restore.setOnClickListener(clickListener);
		// 地址回显
		company_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A null original address is turned into an empty string first, so that equals can
				// run. For example, with an original of "" and typed text "A", addresschanged
				// becomes true and the restore button turns orange.
				String str = s.toString();
				if (bean.getAddress() == null) {
					bean.setAddress("");
				}
				if (bean.getAddress().equals(str)) {
					addresschanged = false;
					address_restore.setBackgroundResource(R.drawable.gray_corner_bg);
					address_restore.setTextColor(getContext().getResources()
							.getColor(R.color.gray));
				} else {
					addresschanged = true;
					address_restore.setBackgroundResource(R.drawable.orange_corner_bg);
					address_restore.setTextColor(getContext().getResources()
							.getColor(R.color.white));
				}

				// Only warns, on each edit at 100 or more characters; the text itself is not cut
				// here.
				if (str.length() >= 100) {
					Toast.makeText(getContext(), "已到达字数限制",
							Toast.LENGTH_SHORT).show();
				}
				// The note is re-evaluated after every flag update, so it reappears as soon as all
				// edits are undone.
				showNoChangeOrNot();
			}
		});
		// 电话号码回显

		company_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				LogUtil.e(TAG, "str:" + str + "    bean.getTel(): "
						+ bean.getTel());
				// Same pattern as the address watcher: a null original phone becomes "", and equal
				// text clears telechanged.
				if (bean.getTel() == null) {
					bean.setTel("");
				}
				if (bean.getTel().equals(str)) {
					telechanged = false;
					phone_restore.setBackgroundResource(R.drawable.gray_corner_bg);
					phone_restore.setTextColor(getContext().getResources()
							.getColor(R.color.gray));
				} else {
					telechanged = true;
					phone_restore.setBackgroundResource(R.drawable.orange_corner_bg);
					phone_restore.setTextColor(getContext().getResources()
							.getColor(R.color.white));
				}
				showNoChangeOrNot();

			}
		});

		// 商户名编辑，改名字
		company_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Same comparison for the name; restoring the original text sets namechanged back
				// to false.
				if (bean.getName() == null) {
					bean.setName("");
				}
				if (bean.getName().equals(str)) {
					namechanged = false;
					name_restore.setBackgroundResource(R.drawable.gray_corner_bg);
					name_restore.setTextColor(getContext().getResources()
							.getColor(R.color.gray));
				} else {
					namechanged = true;
					name_restore.setBackgroundResource(R.drawable.orange_corner_bg);
					name_restore.setTextColor(getContext().getResources()
							.getColor(R.color.white));
				}
				showNoChangeOrNot();
			}
		});

		// 检查邮箱
		my_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (my_email.getText().toString()
						.matches("[a-zA-Z0-9._-]+@[a-z0-9]+\\.+[a-z]+")
						&& s.length() > 0) {
					isRightEmail = true;
					LogUtil.d(TAG, "right email");
				} else {
					isRightEmail = false;
					LogUtil.d(TAG, "bad email");
				}
			}
		});
	}

	/**
	 * 重置logo的恢复按钮状态
	 * 
	 * @param can
	 *            true 可用恢复 false不可用恢复
	 */
	public void setLogoRestoreState(boolean can) {
		// Sets logochanged and the button colours, but does not refresh the note itself; setPhoto
		// and the logo restore case call showNoChangeOrNot afterwards.
		if (can) {
			logochanged = true;
			logo_restore.setBackgroundResource(R.drawable.orange_corner_bg);
			logo_restore.setTextColor(getContext().getResources().getColor(
					R.color.white));

		} else {
			logochanged = false;
			logo_restore.setBackgroundResource(R.drawable.gray_corner_bg);
			logo_restore.setTextColor(getContext().getResources().getColor(
					R.color.gray));

		}
	}

	public boolean getIsRightEmail() {
		return isRightEmail;
	}

	/**
	 * 判断商家logo是否被更换
	 * 
	 * @return true 更换了 false 原来的
	 */
	public boolean getIsLogoChanged() {
		return logochanged;
	}

	/**
	 * java.util.Observable notifies observers only when it has been marked changed, and
	 * setPosition marks it only when aMap exists. So update runs only for real pin moves.
	 */
	public void setMyPosition(double lat, double lng) {
		myposition.setPosition(lat, lng);
		myposition.notifyObservers();
	}

	/**
	 * Holds the last pin coordinate; latLng stays null until the first setPosition call with a map
	 * present.
	 */
	private class Position extends Observable {
		public LatLng latLng;

		public void setPosition(double lat, double lng) {
			if (aMap != null) {
				// Centres the camera first and then zooms to level 17. The marker is created once
				// from the b_poi_hl drawable and is only moved on later calls.
				latLng = new LatLng(lat, lng);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
				if (myMarker == null) {
					BitmapDescriptor bitmap = Screen
							.getBitmapDescriptorDrawable(getContext(),
									R.drawable.b_poi_hl, 50, 60);
					myMarker = aMap.addMarker(new MarkerOptions()
							.icon(bitmap).position(latLng));

				} else {
					myMarker.setPosition(latLng);
				}
				setChanged();
			}
		}

		public LatLng getPosition() {
			return latLng;

		}

	}

	/**
	 * Must be given the host's saved state and called before resetData. All gestures are turned
	 * off so the map stays fixed, and taps go through maplistener to the listener.
	 */
	public void initMapView(Bundle savedInstanceState) {
		// 地图相关
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();

		// 展示地图
		aMap.getUiSettings().setLogoPosition(0);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		aMap.getUiSettings().setScrollGesturesEnabled(false);
		aMap.getUiSettings().setZoomGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.setOnMapClickListener(maplistener);
	}

	public Marker getmyMarker() {
		return myMarker;
	}

	/**
	 * 商户logo
	 */
	private ImageView correct_logo;

	/**
	 * Stores the original bean and copies its id, name, phone and address into correctinfo, with
	 * empty values becoming "". Setting the field texts fires the watchers against the new bean,
	 * which resets their flags. The cursor is then put at the end of each field.
	 */
	public void resetData(BeanCompanyDetailInfo bean, String flag,
			ImageloadMgr mImageWorker) {
		LogUtil.e(TAG, "bean.getgLat()" + bean.getgLat()
				+ "------bean.getgLng()" + bean.getgLng()
				+ "====bean.getMobile()" + bean.getMobile()
				+ "----bean.getAddress()" + bean.getAddress() + "bean.getTel()"
				+ bean.getTel());
		// Has to be stored before any setText below, because each watcher dereferences bean.
		this.bean = bean;
		correctinfo.setId(bean.getId());
		correctinfo.setName(bean.getName());
		correctinfo.setTel(TextUtils.isEmpty(bean.getTel()) ? "" : bean
				.getTel());
		correctinfo.setAddress(TextUtils.isEmpty(bean.getAddress()) ? ""
				: bean.getAddress());
		/**
		 * 商家面板信息	
		 */

		company_name.setText(bean.getName());
		company_name.setSelection(company_name.getText().toString().length());
		company_phone
				.setText(TextUtils.isEmpty(bean.getTel()) ? "" : bean.getTel());
		company_phone
				.setSelection(company_phone.getText().toString().length());
		company_address.setText(TextUtils.isEmpty(bean.getAddress()) ? ""
				: bean.getAddress());
		company_address.setSelection(company_address.getText().toString()
				.length());
		// The thumbnail URL is built from the logo view's current width and height, passed as
		// strings; it is loaded only while correctinfo has no image of its own.
		String imageUrl = bean.getSmallImg(
				"" + correct_logo.getWidth(),
				"" + correct_logo.getHeight());
		if (TextUtils.isEmpty(correctinfo.getImg())) {
			mImageWorker.displayImage(correct_logo, imageUrl,
					R.drawable.erweima_tubiao2);
		}

		resetPosition();
		// flag must not be null. "locationError" focuses the address field, "phoneError" focuses
		// the phone field, and any other value leaves focus where it is.
		if (flag.equals("locationError")) {
			company_address.requestFocus();
			company_address.setSelection(company_address.getText().toString()
					.length());
		}
		if (flag.equals("phoneError")) {
			company_phone.requestFocus();
			company_phone.setSelection(company_phone.getText().toString()
					.length());
		}

	}

	/**
	 * 获取未改动提示
	 * 
	 * @return
	 */
	public String getNoChangeContent() {
		// Returns the trimmed text of the note field shown when nothing has been changed.
		return nochange.getText().toString().trim();
	}

	/**
	 * Makes both contact rows and the three divider views visible.
	 */
	public void hideUserInfoOrNot(boolean tag) {
		usertele.setVisibility(VISIBLE);
		useremail.setVisibility(VISIBLE);
		findViewById(R.id.fenge1).setVisibility(VISIBLE);
		findViewById(R.id.fenge2).setVisibility(VISIBLE);
		findViewById(R.id.fenge3).setVisibility(VISIBLE);
	}

	public void resetConnectionStatue(String phone, String email) {
		my_phone.setText(phone);
		my_email.setText(email);
	}

	/**
	 * Copies the original coordinates into correctinfo, then chooses where to place the pin. If
	 * both coordinates are above 1 they are used directly. Otherwise the address plus city is
	 * geocoded, then the city alone, and failing both the pin is removed. For example, coordinates
	 * of 0 and 0 with address "" and a city set lead to geocoding the city only.
	 */
	private void resetPosition() {

		correctinfo.setgLat(bean.getgLat());
		correctinfo.setgLng(bean.getgLng());

		BitmapDescriptor bitmap = Screen.getBitmapDescriptorDrawable(
				getContext(), R.drawable.b_poi_hl, 50, 60);
		// Treating values of 1 or less as missing sends 0/0 coordinates to the geocoding branches.
		if (bean.getgLat() > 1 && bean.getgLng() > 1) {
			CameraPosition cam = new CameraPosition.Builder()
					.target(new LatLng(bean.getgLat(), bean.getgLng()))
					.zoom(17).bearing(0).tilt(0).build();
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cam));
			// The pin lands exactly on bean's coordinates, so update finds no change and keeps the
			// restore button grey.
			setMyPosition(bean.getgLat(), bean.getgLng());

		} else {
			// bean's address must be non-null here; an empty address or the placeholder text skips
			// address geocoding.
			if (!bean.getAddress().equals("")
					&& !bean.getAddress().equals("暂无地址")) {

				geocoderHelper.getLatLon(bean.getAddress(),
						bean.getCityName());

			} else if (bean.getCityName() != null) {
				geocoderHelper.getLatLon(bean.getCityName());
			} else {
				// With no coordinates, usable address or city, the pin is dropped and the position
				// restore button is greyed.
				if (myMarker != null) {
					myMarker.remove();
					myMarker.destroy();
					myMarker = null;
				}
				position_restore.setBackgroundResource(R.drawable.gray_corner_bg);
				position_restore.setTextColor(getContext().getResources()
						.getColor(R.color.gray));
			}
		}
	}

	/**
	 * Returns the MapView itself, not the AMap inside it.
	 */
	public MapView getaMap() {
		return mMapView;
	}

	/**
	 * 获取手机字段
	 * 
	 * @return
	 */
	public String getMyPhone() {
		return my_phone.getText().toString();
	}

	/**
	 * 获取邮箱字段
	 * 
	 * @return
	 */
	public String getMyEmail() {
		return my_email.getText().toString();
	}

	/**
	 * 设置图片
	 * 
	 * @param bm
	 *            新的商户logo图片
	 */
	public void setPhoto(Bitmap bm) {
		// The logo is flagged as changed before the bitmap is shown, so the note refresh below
		// sees the new flag.
		setLogoRestoreState(true);
		correct_logo.setImageBitmap(bm);
		showNoChangeOrNot();
	}

	private GeocoderHelper geocoderHelper;
	/**
	 * onSuccess writes the geocoded point into bean itself, so that point becomes the baseline.
	 * update then reports no change, and later restores return to it. onError drops the pin and
	 * greys the position button.
	 */
	private GeocoderHelper.OnGeoCodeSearchedListener glistener = new GeocoderHelper.OnGeoCodeSearchedListener() {

		@Override
		public void onSuccess(double lat, double lon, String formatAddress) {
			BitmapDescriptor bitmap = Screen.getBitmapDescriptorDrawable(
					getContext(), R.drawable.b_poi_hl, 50, 60);
			bean.setgLat(lat);
			bean.setgLng(lon);
			CameraPosition cam = new CameraPosition.Builder()
					.target(new LatLng(bean.getgLat(), bean.getgLng()))
					.zoom(17).bearing(0).tilt(0).build();
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cam));
			setMyPosition(bean.getgLat(), bean.getgLng());
		}

		@Override
		public void onError() {

			if (myMarker != null) {
				myMarker.remove();
				myMarker.destroy();
				myMarker = null;
			}
			position_restore.setBackgroundResource(R.drawable.gray_corner_bg);
			position_restore.setTextColor(getContext().getResources()
					.getColor(R.color.gray));
		}

	};
	private MapView mMapView;
	private Button address_restore;
	private Button name_restore;
	private Button phone_restore;
	private Button position_restore;
	private Button all_restore;
	private TextView backTV;
	private TextView titleTV;
	private TextView rightTV;
	private Button logo_restore;

	/**
	 * No null check here, so setCorrectionViewListener must have run before the first map tap.
	 */
	private AMap.OnMapClickListener maplistener = new AMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng arg0) {
			listener.onMapClick();
		}

	};

	/**
	 * Reuses one dialog. After the first call, only the title is updated and the dialog is shown
	 * again, and it is made cancelable every time.
	 */
	public void showProgressDialog(String str) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getContext(), str, "请等待...");
		} else {
			progressDialog.setTitle(str);
			progressDialog.show();
		}
		progressDialog.setCancelable(true);
	}

	/**
	 * Safe to call when no dialog has been shown yet or when it is already closed.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setCorrectionViewListener(CorrectionViewListener listener) {
		this.listener = listener;
	}

	private EditText company_name;;
	private EditText company_phone;
	private EditText company_address;
	private EditText my_phone;
	private EditText my_email;
	private EditText nochange;
	private ScrollView parent;
	/**
	 * 显示登录提示
	 */
	private void showLoginDialog(String content) {
		// The builder is kept and reused across calls. Choosing login calls onLogin, while cancel
		// dismisses the dialog and still submits correctinfo.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext());
		}
		dialog.setTitle("提示");
		dialog.setMessage(content);

		dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onLogin();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.onSend(correctinfo);
			}
		});

		dialog.create().show();
	}

	/**
	 * The note and the fenge4 divider are hidden while any of the five flags is true.
	 */
	private void showNoChangeOrNot() {
		if (namechanged || addresschanged || telechanged || positionchanged
				|| logochanged) {
			findViewById(R.id.fenge4).setVisibility(GONE);
			nochange.setVisibility(GONE);
		} else {
			findViewById(R.id.fenge4).setVisibility(VISIBLE);
			nochange.setVisibility(VISIBLE);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.name_restore:
				// setText fires the name watcher, which clears namechanged and greys the button.
				if (bean != null) {
					company_name.setText(bean.getName());
					company_name.setSelection(bean.getName().length());
				}
				break;
			case R.id.address_restore:
				if (bean != null) {
					company_address.setText(TextUtils.isEmpty(bean.getAddress()) ? ""
							: bean.getAddress());
					company_address
							.setSelection((TextUtils.isEmpty(bean.getAddress()) ? ""
									: bean.getAddress()).length());
				}
				break;
			case R.id.tele_restore:
				if (bean != null) {
					company_phone.setText(TextUtils.isEmpty(bean.getTel()) ? ""
							: bean.getTel());
					// The phone watcher fires on setText and clears telechanged.
					company_phone.setSelection(bean.getTel().length());
				}
				break;
			case R.id.position_restore:
				// Runs the whole placement logic again, which may start another geocode request.
				resetPosition();
				break;
			case R.id.logo_restore:
				// Reloads the original thumbnail only if the logo was changed, but always greys
				// the button and refreshes the note.
				if (logochanged) {
					
					String imageUrl = bean
							.getSmallImg(
									"" + correct_logo.getWidth(),
									""
											+ correct_logo.getHeight());
					if (TextUtils.isEmpty(correctinfo.getImg())) {
						ImageloadMgr.from(getContext()).displayImage(correct_logo, imageUrl,R.drawable.erweima_tubiao2);
					}
					
				}
				setLogoRestoreState(false);
				showNoChangeOrNot();
				break;
			case R.id.correct_logo:
				if (listener != null) {
					listener.onLogoClick();
				}
				break;
			/*
			 * 用户信息
			 */
			case R.id.infobtn:
				// Both infobtn and noti lead to hideUserInfoOrNot.
				if (usertele.getVisibility() == GONE) {
					hideUserInfoOrNot(false);
				} else {
					hideUserInfoOrNot(true);
				}
				break;
			case R.id.noti:
				if (usertele.getVisibility() == GONE) {
					hideUserInfoOrNot(false);
				} else {
					hideUserInfoOrNot(true);
				}
				break;
			case R.id.all_restore:
				// Checks the name first, then the phone (non-empty and passing Util.isPhone or
				// Util.isMobileNO), and leaves the switch with a toast at the first failure. Only
				// then does it fill correctinfo and submit.
				if (TextUtils.isEmpty(company_name.getText().toString())) {
					Toast.makeText(getContext(), "请输入有效的商户名称",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					correctinfo.setName(company_name.getText().toString());
				}
				String phone = company_phone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getContext(), "电话号码不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				} else if (!Util.isPhone(phone) && !Util.isMobileNO(phone)) {
					Toast.makeText(getContext(), "电话号码格式不正确",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					correctinfo.setTel(company_phone.getText().toString());
				}
				correctinfo.setAddress(company_address.getText().toString());
				// Pin coordinates replace the ones copied by resetPosition only when a marker
				// exists and both of its coordinates are nonzero.
				if (myMarker != null
						&& myMarker.getPosition().latitude != 0
						&& myMarker.getPosition().longitude != 0) {
					LogUtil.e(TAG, "myMarker.getPosition().latitude"
							+ myMarker.getPosition().latitude
							+ "------myMarker.getPosition().longitude"
							+ myMarker.getPosition().longitude);
					correctinfo.setgLat(myMarker.getPosition().latitude);
					correctinfo.setgLng(myMarker.getPosition().longitude);
				}
				// Logged-in users submit at once; others get the login dialog, whose cancel still
				// sends.
				if (new DB_User(context).isLogin()) {
					listener.onSend(correctinfo);
				} else {
					showLoginDialog("只有登录用户才能纠错哦，赶紧登录吧！");
				}
				break;
			case R.id.backTV:
				listener.onBack();
				break;
			case R.id.rightTV:
				// Same submission as all_restore, but only the name is checked; the phone text is
				// copied without validation.
				if (TextUtils.isEmpty(company_name.getText().toString())) {
					Toast.makeText(getContext(), "请输入有效的商户名称",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					correctinfo.setName(company_name.getText().toString());
				}
				correctinfo.setTel(company_phone.getText().toString());
				correctinfo.setAddress(company_address.getText().toString());
				if (myMarker != null
						&& myMarker.getPosition().latitude != 0
						&& myMarker.getPosition().longitude != 0) {
					LogUtil.e(TAG, "myMarker.getPosition().latitude"
							+ myMarker.getPosition().latitude
							+ "------myMarker.getPosition().longitude"
							+ myMarker.getPosition().longitude);
					correctinfo.setgLat(myMarker.getPosition().latitude);
					correctinfo.setgLng(myMarker.getPosition().longitude);
				}
				if (new DB_User(context).isLogin()) {
					listener.onSend(correctinfo);
				} else {
					showLoginDialog("只有登录用户才能纠错哦，赶紧登录吧！");
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		// Returns early until a pin coordinate has been set.
		if (myposition == null || myposition.getPosition() == null) {
			return;
		}
		// Compares after casting to float, so differences below float precision count as equal;
		// for example, 39.9042 and 39.90420000001 give the same float, so the position counts as
		// unchanged.
		if (((float) myposition.getPosition().latitude == (float) bean
				.getgLat())
				&& ((float) myposition.getPosition().longitude == (float) bean
						.getgLng())) {
			positionchanged = false;
			position_restore.setBackgroundResource(R.drawable.gray_corner_bg);
			position_restore.setTextColor(getContext().getResources().getColor(
					R.color.gray));

		} else {
			positionchanged = true;
			position_restore.setBackgroundResource(R.drawable.orange_corner_bg);
			position_restore.setTextColor(getContext().getResources().getColor(
					R.color.white));
		}

		showNoChangeOrNot();

	}

	/**
	 * Implemented by the host. onSend receives the same correctinfo instance on every submission.
	 */
	public interface CorrectionViewListener {
		/**
		 * 商户logo被点击
		 */
		void onLogoClick();

		/**
		 * 提交纠错信息
		 * 
		 * @param corretinfo
		 */
		void onSend(BeanCompanyDetailInfo corretinfo);

		void onLogin();

		void onMapClick();

		void onBack();
	}

}
