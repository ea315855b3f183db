/*
 * Binds a shop-settings screen to its root view: init looks up each widget once, the widgets are
 * exposed as public fields, and one caller-supplied click listener serves the clickable views. An
 * embedded map is set up as a fixed preview whose taps go to a MapClickListener, and setMyPosition
 * centres it and places a single reusable marker. showFilterDialog turns a list into a
 * single-choice dialog and reports the picked element through ShopSetFilterCallBack as a
 * FilterModel. Callers must run initMapView before setMyPosition, and set the map and filter
 * callbacks before the user can tap.
 */
package com.garvinex.locoso.revise.android.ui.shop.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.ui.search.correction.MyMapView;
import com.garvinex.locoso.revise.android.ui.shop.set.model.CityModel;
import com.garvinex.locoso.revise.android.ui.shop.set.model.FilterModel;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class ShopSetView {
	/**
	 * The city model, category list and county list are only stored here for the caller through
	 * their getters and setters; no method of this view reads them.
	 */
	private CityModel cityModel;
	private List<BeanSearchCompanyListItem> countyList;
	private List<Categorie> cateData;
	private TextView backTV;
	private TextView titleTV;
	public ScrollView parent;
	public ImageView ivProvinceMore;
	public ImageView ivTownMore;
	public ImageView ivCountyMore;
	public ImageView ivCate01More;
	public ImageView ivCate02More;
	public ImageView orgPic;
	public EditText orgName;
	public EditText orgShortName;
	public EditText orgTel;
	public EditText orgAdress;
	public EditText orgZipcode;
	public EditText orgLicense;
	public EditText orgDetail;
	public TextView tvPovince;
	public TextView tvTown;
	public TextView tvCounty;
	public TextView tvCate01;
	public TextView tvCate02;
	public Button submit;
	
	public Button update_pic;
	public Button update_map;
	public Marker myMarker;
	public CheckBox cbOrg;
	public CheckBox cbPersonal;
	public TextView tvTxtOrg;
	public TextView tvTxtPersonal;
	private int shopTypeIndex = 0;
	private Context context;
	private View rootView;
	public MyMapView mMapView;
	public AMap aMap;
	private ShopSetFilterCallBack filterCallBack;
	/**
	 * In the shown code the object passed to onItemClick is always a FilterModel built by
	 * showFilterDialog.
	 */
	public interface ShopSetFilterCallBack{
		public void onItemClick(Object object);
	}
	RadioGroup companyTypeRG;
	/**
	 * Fired for any tap on the map; with gestures disabled the map acts like a button.
	 */
	public interface MapClickListener{
		public void onClick();
	}
	
	/**
	 * init runs at once, so the root view must already contain every looked-up id, or the
	 * setVisibility calls fail on a null view.
	 */
	public ShopSetView( Context context, View mRootView) {
		this.context = context;
		this.rootView = mRootView;
		init();
	}

	private void init() {
		backTV = (TextView) rootView.findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		titleTV = (TextView) rootView.findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("网店设置");
		parent = (ScrollView) rootView.findViewById(R.id.scroll_view);
		orgName = (EditText) rootView.findViewById(R.id.et_org_name);
		orgShortName = (EditText) rootView.findViewById(R.id.et_org_shortname);
		orgTel = (EditText) rootView.findViewById(R.id.et_org_tel);
		orgAdress = (EditText) rootView.findViewById(R.id.et_org_adress);
		orgZipcode = (EditText) rootView.findViewById(R.id.et_org_zipcode);
		orgLicense = (EditText) rootView.findViewById(R.id.et_org_license);
		orgDetail = (EditText) rootView.findViewById(R.id.et_org_intro);
		submit = (Button) rootView.findViewById(R.id.btn_submit);

		tvPovince = (TextView) rootView.findViewById(R.id.tv_province);
		
		tvTown = (TextView) rootView.findViewById(R.id.tv_town);
		
		tvCounty = (TextView) rootView.findViewById(R.id.tv_county);
		
		tvCate01 = (TextView) rootView.findViewById(R.id.tv_cate01);
		
		tvCate02 = (TextView) rootView.findViewById(R.id.tv_cate02);
		orgPic = (ImageView) rootView.findViewById(R.id.org_pic);
		mMapView = (MyMapView) rootView.findViewById(R.id.map);
		update_map = (Button) rootView.findViewById(R.id.update_map);
		
		companyTypeRG = (RadioGroup) rootView.findViewById(R.id.companyTypeRG);
	}
	
	/**
	 * The same listener is attached to all ten views, so it must tell them apart by the clicked
	 * view.
	 */
	public void setClickListener(View.OnClickListener listener) {
		backTV.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		tvPovince.setOnClickListener(listener);
		tvTown.setOnClickListener(listener);
		tvCounty.setOnClickListener(listener);
		tvCate01.setOnClickListener(listener);
		tvCate02.setOnClickListener(listener);
		orgPic.setOnClickListener(listener);
		mMapView.setOnClickListener(listener);
		update_map.setOnClickListener(listener);
	}
	
	public void setFilterCallBack(ShopSetFilterCallBack filterCallBack){
		this.filterCallBack = filterCallBack;
	}
	
	/**
	 * Must run before setMyPosition, because aMap is assigned here and is null until then.
	 */
	public void initMapView(Bundle savedInstanceState){
		mMapView.onCreate(savedInstanceState);
		mMapView.setParentScrollView(parent);
		aMap = mMapView.getMap();
		aMap.getUiSettings().setLogoPosition(0);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);
		// With scroll, zoom, rotate and tilt gestures all off, the map stays where setMyPosition
		// put it, while single taps still reach onMapClick.
		aMap.getUiSettings().setScrollGesturesEnabled(false);
		aMap.getUiSettings().setZoomGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng arg0) {
				// Uses whatever was last passed to setMapClick at the time of the tap.
				listener.onClick();
			}
		});
	}
	private MapClickListener listener;
	public void setMapClick(MapClickListener listener){
		this.listener = listener;
	}
	/**
	 * The camera is first centred on the point and then zoomed to level 14; the marker is created
	 * on the first call and only moved afterwards, so repeated calls keep one marker on the map.
	 */
	public void setMyPosition(double lat, double lng){
		LatLng latLng = new LatLng(lat, lng);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		if(myMarker == null){
			// The icon is built from a drawable scaled to 50 by 60 through the Screen helper.
			BitmapDescriptor bitmap = Screen.getBitmapDescriptorDrawable(context, R.drawable.b_poi_hl, 50, 60);
			myMarker = aMap.addMarker(new MarkerOptions().icon(bitmap).position(latLng));
		}else{
			myMarker.setPosition(latLng);
		}
	}
	/**
	 * choseIdx is the row shown as checked; Android treats -1 as no row checked. Each mode reads
	 * the list as a different element type: strings for "povinces", and getName() of City,
	 * Categorie or BeanSearchCompanyListItem for the others.
	 */
	public void showFilterDialog(final List<?> list, int choseIdx, String title, final String mode) {
		// mode tells which element type the list holds
		CharSequence[] arrys = null;
		if("povinces".equals(mode)){
			List<String> keys = (List<String>) list;
			arrys = new  CharSequence[keys.size()];
			for (int i = 0; i < keys.size(); i++) {
				arrys[i] = keys.get(i);
			}
		}else if("towns".equals(mode)){
			List<City> citys = (List<City>) list;
			arrys = new  CharSequence[citys.size()];
			for (int i = 0; i < citys.size(); i++) {
				arrys[i] = citys.get(i).getName();
			}
		}else if("cate01".equals(mode)){
			List<Categorie> fCateData = (List<Categorie>) list;
			arrys = new  CharSequence[fCateData.size()];
			for (int i = 0; i < fCateData.size(); i++) {
				arrys[i] = fCateData.get(i).getName();
			}
		}else if("cate02".equals(mode)){
			List<Categorie> subCateData = (List<Categorie>) list;
			arrys = new  CharSequence[subCateData.size()];
			for (int i = 0; i < subCateData.size(); i++) {
				arrys[i] = subCateData.get(i).getName();
			}
		}else if("county".equals(mode)){
			List<BeanSearchCompanyListItem> county = (List<BeanSearchCompanyListItem>) list;
			arrys = new  CharSequence[county.size()];
			for (int i = 0; i < county.size(); i++) {
				arrys[i] = county.get(i).getName();
			}
		}
		// Labels are filled in list order, so the row index equals the list index; for example,
		// "towns" with cities A and B, tapping the second row gives which = 1 and list.get(1) is
		// B.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setSingleChoiceItems(arrys, choseIdx,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The FilterModel carries the index, the mode and the original list element, so
				// the callback can tell which dialog answered and what was chosen.
				FilterModel filterModel = new FilterModel();
				filterModel.setIndex(which);
				filterModel.setMode(mode);
				filterModel.setObj(list.get(which));
				filterCallBack.onItemClick(filterModel);
				// The dialog closes only after the callback has returned.
				dialog.dismiss();
			}
		});
		// Cancel has no listener, so it closes the dialog without calling the callback.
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
	 * Changes to the company-type radio group go straight to the caller's listener; this view
	 * keeps no record of the choice.
	 */
	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener checkListener) {
		companyTypeRG.setOnCheckedChangeListener(checkListener);
	}

}
