/*
 * Wraps an already inflated add-merchant form: it finds its widgets, exposes most of them as
 * public fields for the controlling screen, and routes their events to callbacks that screen
 * supplies. The screen passes one click listener for all clickable widgets, a check listener for
 * the company type group, a MapClickListener for taps on the small map and a ShopSetFilterCallBack
 * for choices made in the single-choice dialogs. initMapView must run before setMyPosition because
 * it assigns aMap. City, category and county lists are only held here through their getters and
 * setters.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.ui.search.correction.MyMapView;
import com.garvinex.locoso.revise.android.ui.shop.set.model.CityModel;
import com.garvinex.locoso.revise.android.ui.shop.set.model.FilterModel;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class AddShopView {
	private Context context;
	private View rootView;
	private TextView btBack;
	public TextView tvPovince;
	public TextView tvTown;
	public TextView tvCounty;
	public TextView tvCate01;
	public TextView tvCate02;
	private TextView titleTV;
	private TextView submit;
	public EditText orgName;
	public EditText orgShortName;
	public EditText orgTel;
	public EditText orgAdress;
	public EditText orgZipcode;
	public EditText orgLicense;
	public EditText orgDetail;
	public EditText etTel;
	public EditText etEmail;
	public ImageView orgPic;
	public LinearLayout moreLayout;
	public ScrollView parent;
	public TextView tvMore;
	public  LinearLayout useremail,usertele;

	public Button update_map;
	/**
	 * Held for the screen to read back; this class never reads these three fields itself.
	 */
	private CityModel cityModel;
	private List<Categorie> cateData;
	private List<BeanSearchCompanyListItem> countyList;
	private ShopSetFilterCallBack filterCallBack;

	public MyMapView mMapView;
	public AMap aMap;
	public Marker myMarker;

	private RadioGroup companyTypeRG;

	public AddShopView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		init();
	}

	/**
	 * Expects rootView to contain every id looked up here; a missing one leaves a null field, and
	 * btBack or titleTV would fail at once on the next call.
	 */
	private void init() {
		btBack = (TextView) rootView.findViewById(R.id.backTV);
		btBack.setVisibility(View.VISIBLE);
		titleTV = (TextView) rootView.findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("添加商家");
		submit = (TextView) rootView.findViewById(R.id.submit);
		parent=(ScrollView) rootView.findViewById(R.id.scroll_view);
		orgName = (EditText) rootView.findViewById(R.id.et_org_name);
		orgShortName = (EditText) rootView.findViewById(R.id.et_org_shortname);
		orgTel = (EditText) rootView.findViewById(R.id.et_org_tel);
		orgAdress = (EditText) rootView.findViewById(R.id.et_org_adress);
		orgZipcode = (EditText) rootView.findViewById(R.id.et_org_zipcode);
		orgLicense = (EditText) rootView.findViewById(R.id.et_org_license);
		orgDetail = (EditText) rootView.findViewById(R.id.et_org_intro);
		etTel = (EditText) rootView.findViewById(R.id.my_phone);
		etEmail = (EditText) rootView.findViewById(R.id.my_email);
		// When the user is logged in, phone and email are prefilled from the account, each only if
		// non-empty, so blank account data leaves the field as it is.
		if (new DB_User(context).isLogin()) {
			if(!TextUtils.isEmpty(new DB_User(context).getAccounterPhone())){
				etTel.setText(new DB_User(context).getAccounterPhone());
			}
			if(!TextUtils.isEmpty(new DB_User(context).getAccounterEmail())){
				etEmail.setText(new DB_User(context).getAccounterEmail());
			}
		}
		update_map = (Button) rootView.findViewById(R.id.update_map);
		tvPovince = (TextView) rootView.findViewById(R.id.tv_province);
		tvTown = (TextView) rootView.findViewById(R.id.tv_town);
		tvCounty = (TextView) rootView.findViewById(R.id.tv_county);
		tvCate01 = (TextView) rootView.findViewById(R.id.tv_cate01);
		tvCate02 = (TextView) rootView.findViewById(R.id.tv_cate02);
		orgPic = (ImageView) rootView.findViewById(R.id.org_pic);
		usertele= (LinearLayout) rootView.findViewById(R.id.usertele);
		useremail= (LinearLayout) rootView.findViewById(R.id.useremail);
		mMapView = (MyMapView) rootView.findViewById(R.id.map);
		moreLayout = (LinearLayout) rootView.findViewById(R.id.more_layout);
		tvMore = (TextView) rootView.findViewById(R.id.tv_more);
		companyTypeRG = (RadioGroup) rootView.findViewById(R.id.companyTypeRG);
	}

	public void setOnCheckListener(RadioGroup.OnCheckedChangeListener checkListener) {
		companyTypeRG.setOnCheckedChangeListener(checkListener);
	}

	/**
	 * Every widget gets the same listener, so that listener has to tell them apart by the clicked
	 * view, for example by its id.
	 */
	public void setClickListener(View.OnClickListener listener) {
		btBack.setOnClickListener(listener);
		update_map.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		tvPovince.setOnClickListener(listener);
		tvTown.setOnClickListener(listener);
		tvCounty.setOnClickListener(listener);
		tvCate01.setOnClickListener(listener);
		tvCate02.setOnClickListener(listener);
		orgPic.setOnClickListener(listener);
		mMapView.setOnClickListener(listener);
	}

	public void setFilterCallBack(ShopSetFilterCallBack filterCallBack) {
		this.filterCallBack = filterCallBack;
	}

	/**
	 * Must be called with the host's saved state before any other map call; it is the only place
	 * aMap is assigned.
	 */
	public void initMapView(Bundle savedInstanceState) {

		mMapView.onCreate(savedInstanceState);

		mMapView.setParentScrollView(parent);

		aMap = mMapView.getMap();
		aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
		aMap.getUiSettings().setScaleControlsEnabled(true);

		// All gestures and the zoom buttons are off, so the map is a fixed preview and a tap on it
		// is handed to the MapClickListener instead.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);// 指南针
		aMap.getUiSettings().setScrollGesturesEnabled(false);// 移动
		aMap.getUiSettings().setZoomGesturesEnabled(false);// 缩放
		aMap.getUiSettings().setRotateGesturesEnabled(false); // 旋转
		aMap.getUiSettings().setTiltGesturesEnabled(false);// 倾斜

		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				// setMapClick must have been called before the first tap, as listener is used here
				// without a null check.
				listener.onClick();
			}
		});

	}

	private MapClickListener listener;

	public void setMapClick(MapClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Centres on the point and then sets zoom level 14 as two separate camera moves.
	 */
	public void setMyPosition(double lat, double lng) {
		LatLng latLng = new LatLng(lat, lng);

		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

		// The marker is created on the first call and only moved afterwards, so repeated calls
		// keep a single marker on the map.
		if (myMarker == null) {
			BitmapDescriptor bitmap = Screen.getBitmapDescriptorDrawable(context, R.drawable.b_poi_hl, 50, 60);
			myMarker = aMap.addMarker(new MarkerOptions().icon(bitmap).position(latLng));
		} else {
			myMarker.setPosition(latLng);
		}
	}

	/**
	 * mode selects how the elements of list are labelled: "povinces" and "shopType" take strings
	 * as they are, "towns" uses City names, "cate01" and "cate02" use Categorie names, and
	 * "county" uses BeanSearchCompanyListItem names; any other mode leaves the label array null.
	 * index is the row shown as checked, e.g. 1 checks the second entry and -1 checks none.
	 */
	public void showFilterDialog(final List<?> list, int index, String title, final String mode) {
		String[] arrys = null;
		if ("povinces".equals(mode)) {
			List<String> keys = (List<String>) list;
			arrys = new String[keys.size()];
			for (int i = 0; i < keys.size(); i++) {
				arrys[i] = keys.get(i);
			}
		} else if ("towns".equals(mode)) {
			List<City> citys = (List<City>) list;
			arrys = new String[citys.size()];
			for (int i = 0; i < citys.size(); i++) {
				arrys[i] = citys.get(i).getName();
			}
		} else if ("cate01".equals(mode)) {
			List<Categorie> fCateData = (List<Categorie>) list;
			arrys = new String[fCateData.size()];
			for (int i = 0; i < fCateData.size(); i++) {
				arrys[i] = fCateData.get(i).getName();
			}
		} else if ("cate02".equals(mode)) {
			List<Categorie> subCateData = (List<Categorie>) list;
			arrys = new String[subCateData.size()];
			for (int i = 0; i < subCateData.size(); i++) {
				arrys[i] = subCateData.get(i).getName();
			}
		} else if ("county".equals(mode)) {
			List<BeanSearchCompanyListItem> county = (List<BeanSearchCompanyListItem>) list;
			arrys = new String[county.size()];
			for (int i = 0; i < county.size(); i++) {
				arrys[i] = county.get(i).getName();
			}
		}else if ("shopType".equals(mode)) {
			List<String> keys = (List<String>) list;
			arrys = new String[keys.size()];
			for (int i = 0; i < keys.size(); i++) {
				arrys[i] = keys.get(i);
			}
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setSingleChoiceItems(arrys, index, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The callback receives the element from the original list, not its label,
				// together with its position and the mode, so one callback can serve every dialog.
				FilterModel filterModel = new FilterModel();
				filterModel.setIndex(which);
				filterModel.setMode(mode);
				filterModel.setObj(list.get(which));
				filterCallBack.onItemClick(filterModel);
				// Dismissing here makes a single tap both choose and close.
				dialog.dismiss();
			}
		});
		// The cancel button only closes the dialog; filterCallBack is not called.
		dialog.setNegativeButton("取消", null);
		dialog.create().show();

	}
	public CityModel getCityModel() {
		return cityModel;
	}

	public void setCityModel(CityModel cityModel) {
		this.cityModel = cityModel;
	}

	public List<Categorie> getCateData() {
		return cateData;
	}

	public void setCateData(List<Categorie> cateData) {
		this.cateData = cateData;
	}

	public List<BeanSearchCompanyListItem> getCountyList() {
		return countyList;
	}

	public void setCountyList(List<BeanSearchCompanyListItem> countyList) {
		this.countyList = countyList;
	}

	/**
	 * Declared with Object, so implementations cast the argument to FilterModel.
	 */
	public interface ShopSetFilterCallBack {
		void onItemClick(Object filterModel);
	}

	public interface MapClickListener {
		public void onClick();
	}
}
