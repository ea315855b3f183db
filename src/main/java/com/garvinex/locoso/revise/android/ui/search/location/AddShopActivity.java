/*
 * Collects a new shop's details (name, phone, address, region, category, type, map position and
 * logo) and submits them as a CompanyModel through ShopSetController.addShopData. onCreate wires
 * listeners into AddShopView, starts device location and requests province and town data. The city
 * callback preselects a province and town, taking them from an incoming companyModel extra when
 * one is present, then starts a county lookup through GetAreaCode and loads cached categories.
 * Picker dialogs report back through filterCallBack, which updates the index fields and the text
 * and tag of each picker view. getUpdateData later reads those tags, and the indices must stay in
 * step with the lists that the dialogs index into.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.querys.operate.GetAreaCode;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.ui.search.MapSelectedAddress;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.publish.PhotoPickHelper;
import com.garvinex.locoso.revise.android.ui.shop.set.ShopSetAddress;
import com.garvinex.locoso.revise.android.ui.shop.set.model.CityModel;
import com.garvinex.locoso.revise.android.ui.shop.set.model.FilterModel;
import com.garvinex.locoso.revise.android.ui.shop.set.operate.ShopSetController;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 商家入驻编辑界面
 * */

public class AddShopActivity extends BaseActivity {

	public static int SHOP_PICK_MAP = 200;

	/**
	 * Starts empty and is never reassigned here, so getUpdateData sets an empty entity id; the
	 * submit handler then replaces that with entid.
	 */
	private String companyId = "";
	private String cityId;
	/**
	 * Positions into CityModel.getCity_keys() and getProCityList(). They are passed to
	 * showFilterDialog as the current choice and overwritten by filterCallBack. The town dialog
	 * reads the town list at povinceIndex, so this must stay a valid province position.
	 */
	private int povinceIndex = 0;
	private int townIndex = 0;
	private int countyIndex = 0;
	/**
	 * The second-level category dialog indexes the category list with cate01Index, so this must
	 * point into the currently loaded category data.
	 */
	private int cate01Index = 0;
	private int cate02Index = 0;
	/**
	 * Starts at 1, the same code the qiyeRB button sets, and is sent as entinfotype.
	 */
	private int shopTypeIndex = 1;

	/**
	 * Saved before the map picker or address search is launched, and restored on results 116 and
	 * 117 so the form returns to where the user was.
	 */
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Set only by addressSearchResultListener and 0 until then. While both values stay below 1,
	 * each blur of the address field repeats the lookup by address.
	 */
	private double lat ;
	private double lng ;

	private AddShopView mView;
	private ShopSetController mController;
	private PhotoPickHelper pickHelper;
	private LocationHelper locationHelper;
	/**
	 * An empty model by default, replaced by the companyModel extra. cityDataCallBack and
	 * getCateData read it to preselect the town and categories.
	 */
	private CompanyModel tempModel = new CompanyModel();

	/**
	 * Copied onto the model before each submit. It stays null until a success callback, which
	 * assigns it just before finish.
	 */
	private String entid;
	/**
	 * Set from request 112 and compressed to JPEG by getUpdateData at submit.
	 */
	private Bitmap mBitmap;

	/**
	 * Kept in a field so the dialog's own confirm and cancel buttons can dismiss it.
	 */
	AlertDialog cDialog;

	/**
	 * Touching the scroll parent takes focus away from a non-empty address field, which fires
	 * changeListener and may start a lookup by address. Returning false leaves scrolling and other
	 * touch handling unchanged.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!TextUtils.isEmpty(mView.orgAdress.getText().toString())
					&& mView.orgAdress.hasFocus()) {
				mView.orgAdress.clearFocus();
			}
			return false;
		}
	};

	/**
	 * Only moves the map marker to the device position. Errors and the start event are ignored.
	 */
	LocationHelper.OnLocationResult onLocationResult = new LocationHelper.OnLocationResult() {
		@Override
		public void onSuccess(double lat, double lon, String areacode,
				String cityname, String Address) {
			mView.setMyPosition(lat, lon);
		}

		@Override
		public void onError() {

		}
		
		@Override
		public void onStartLocate() {
			
		}

	};

	/**
	 * Parses the returned lat and lon strings. A NumberFormatException leaves that value at 0, so
	 * the marker moves only when both values are valid and above 1.
	 */
	AddShopController.AddressSearchResultListener addressSearchResultListener = new AddShopController.AddressSearchResultListener() {

		@Override
		public void onSuccess(CompanyModel model) {
			if (model != null) {
				String lat = model.getLat();
				double lat1 = 0;
				try {
					lat1 = Double.parseDouble(lat);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String lon = model.getLon();
				double lng1 = 0;
				try {
					lng1 = Double.parseDouble(lon);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Example: "31.2" and "121.4" move the marker; an unparsable lat stays 0, so the
				// marker stays where it is.
				if (lat1 > 1 && lng1 > 1) {
					mView.setMyPosition(lat1, lng1);
				}
				
				// Stored even when 0. A failed lookup therefore keeps lat and lng below 1, and the
				// next blur of the address field tries again.
				AddShopActivity.this.lat = lat1;
				AddShopActivity.this.lng = lng1;
			}
		}

		@Override
		public void onError() {

		}

	};

	/**
	 * Fires when the address field loses focus with both the address and the town filled in and no
	 * coordinates stored yet. A new AddShopController resolves the address text within the town
	 * name and reports to addressSearchResultListener.
	 */
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus
					&& !TextUtils.isEmpty(mView.orgAdress.getText().toString())
					&& !TextUtils.isEmpty(mView.tvTown.getText().toString()) && lat<1 && lng<1) {
				AddShopController addShopController = new AddShopController();
				addShopController
						.setAddressListener(addressSearchResultListener);
				addShopController.getLocationByAddress(mView.orgAdress
						.getText().toString(), AddShopActivity.this, mView.tvTown
						.getText().toString());
			}

		}
	};

	RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only these two buttons set the type, sent as entinfotype: 1 for qiyeRB, 0 for gerenRB,
			// the codes that the shop settings read back.
			switch (checkedId) {
			case R.id.qiyeRB:
				shopTypeIndex = 1;
				break;

			case R.id.gerenRB:
				shopTypeIndex = 0;
				break;
			}
		}
	};

	/**
	 * Dispatches every clickable view in the form. Each picker case checks that its backing list
	 * is loaded before opening a dialog, and shows a toast otherwise.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backTV:
				finish();
				break;
			case R.id.submit:
				// Checks run in order and stop at the first failure: empty phone, phone format by
				// Util.isPhone, empty name, empty address, then zip length.
				String tel = mView.orgTel.getText().toString();
				if (TextUtils.isEmpty(tel)) {
					Toast.makeText(AddShopActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!Util.isPhone(tel)) {
					Toast.makeText(AddShopActivity.this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					CompanyModel model = getUpdateData();
					if (model != null) {
						if (TextUtils.isEmpty(model.getName())) {
							hideProgressDialog();
							showMyToastShort("商家名称不能为空");
							return;
						}

						if (TextUtils.isEmpty(model.getAddress())) {
							hideProgressDialog();
							showMyToastShort("商家地址不能为空");
							return;
						}

						// An empty zip code passes. Example: "12345678901" has 11 characters and
						// is rejected; "100000" is accepted.
						if (!TextUtils.isEmpty(model.getZipcode())
								&& model.getZipcode().length() > 10) {
							hideProgressDialog();
							showMyToastShort("邮政编码不能超过10位");
							return;
						}

						// The progress dialog is shown only after every check passes, and the user
						// can cancel it while addShopData runs.
						showProgressDialog("正在提交数据！");
						setProgressDialogCancelable(true);
						// Replaces the entity id that getUpdateData set; cb receives the outcome.
						model.setEntId(entid);
						mController.addShopData(model, cb);
					} else {
						showMyToastShort("数据为空，不能提交");
					}
				}
				break;
			case R.id.org_pic:
				// chooseImage declares UnsupportedEncodingException, so the call must be wrapped
				// here.
				try {
					chooseImage();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_province:
				// 选择省份
				CityModel cityModel = mView.getCityModel();
				if (cityModel != null) {
					List<String> povinces = cityModel.getCity_keys();

					// The mode string "povinces" is what filterCallBack matches to route the
					// selection back to the province fields.
					mView.showFilterDialog(povinces, povinceIndex, "选择省份",
							"povinces");
				} else {
					showMyToastShort("获取数据失败！");
				}
				break;
			case R.id.tv_town:
				// 选择县市
				CityModel cityModel2 = mView.getCityModel();
				if (cityModel2 != null) {
					// Towns are read from the province list at povinceIndex. The CityModel, the
					// outer list and that inner list must all be non-empty, or a toast is shown
					// instead.
					List<List<City>> povinces = cityModel2.getProCityList();
					if (povinces != null && povinces.size() != 0) {
						List<City> towns = povinces.get(povinceIndex);
						if (towns != null && towns.size() != 0) {
							mView.showFilterDialog(towns, townIndex, "选择县市",
									"towns");
						} else {
							showMyToastShort("获取数据失败！");
						}
					} else {
						showMyToastShort("获取数据失败！");
					}
				} else {
					showMyToastShort("获取数据失败！");
				}

				break;
			case R.id.tv_county:
				// 选择区县
				List<BeanSearchCompanyListItem> county = mView.getCountyList();
				if (county != null && county.size() > 0) {
					mView.showFilterDialog(county, countyIndex, "选择区县",
							"county");
				} else {
					showMyToastShort("获取区县数据失败！");
				}
				break;
			case R.id.tv_cate01:
				// 选择一级分类
				List<Categorie> fCateData = mView.getCateData();
				if (fCateData != null && fCateData.size() > 0) {
					mView.showFilterDialog(fCateData, cate01Index, "选择一级分类",
							"cate01");
				} else {
					showMyToastShort("获取分类数据失败！");
				}
				break;
			case R.id.tv_cate02:
				// 选择二级分类
				List<Categorie> fCateData2 = mView.getCateData();
				if (fCateData2 != null && fCateData2.size() > 0) {
					// Subcategories come from the first-level category at cate01Index.
					List<Categorie> subCateData = fCateData2
							.get(cate01Index).getRyCategories();
					if (subCateData != null && subCateData.size() > 0) {
						mView.showFilterDialog(subCateData, cate02Index,
								"选择二级分类", "cate02");
					} else {
						showMyToastShort("获取分类数据失败！");
					}
				} else {
					showMyToastShort("获取分类数据失败！");
				}

				break;
			case R.id.update_map:
				// Confirming this dialog opens ShopSetAddress; its result comes back as request
				// 117.
				showInputDialog("输入地址进行查询", "请输入地址");
				break;

			default:
				break;
			}
		}

	};

	AddShopView.MapClickListener mapClickListener = new AddShopView.MapClickListener() {

		@Override
		public void onClick() {
			// Saves the scroll position and passes the marker's current coordinates, or 0 and 0
			// when no marker exists, as GLAT and GLNG. The picked point returns as request 116.
			scrollX= mView.parent.getScrollX();
			scrollY = mView.parent.getScrollY();
			Intent intent = new Intent(AddShopActivity.this,MapSelectedAddress.class);
			double glat = 0;
			double glng = 0;
			if (mView.myMarker != null && mView.myMarker.getPosition()!=null) {
				glat = mView.myMarker.getPosition().latitude;
				glng = mView.myMarker.getPosition().longitude;
			}
			intent.putExtra("GLAT", glat);
			intent.putExtra("GLNG", glng);
			startActivityForResult(intent, 116);
		}
	};

	/**
	 * Called once the province and town data arrive. It stores the CityModel in the view, selects
	 * a town, starts the county lookup and then loads the categories.
	 */
	ShopCallBack cityDataCallBack = new ShopCallBack() {

		// 获取成功
		@Override
		public void onSucceed(Object obj) {
			hideProgressDialog();
			CityModel cityModel = (CityModel) obj;

			mView.setCityModel(cityModel);

			// 这里判断如果是添加商家跳转过来的，那么设置默认值，
			if ((tempModel != null && tempModel.getCity() != null)
					|| (tempModel != null && tempModel.getCityid() != null)) {
				String cityId = tempModel.getCityid();
				String cityName = tempModel.getCity();
				List<List<City>> proCityList = cityModel.getProCityList();
				if (proCityList != null && proCityList.size() > 0) {
					for (int i = 0; i < proCityList.size(); i++) {
						List<City> citys = proCityList.get(i);
						if (citys != null && citys.size() > 0) {
							for (int j = 0; j < citys.size(); j++) {
								City city = citys.get(j);
								if (city != null) {
									if (!TextUtils.isEmpty(cityId)
											&& cityId.equals(city.getId())) {
										// 设置区县
										povinceIndex = i;
										townIndex = j;
										
										mView.tvTown.setText(city.getName() + "");
										mView.tvTown.setTag(city);
										// This break leaves only the town loop. The province loop
										// stops below only when townIndex is non-zero, so a match
										// at the first town of a province leaves the scan running
										// through later provinces.
										break;
									} else if (!TextUtils
											.isEmpty(cityName)
											&& city.getName().contains(
													cityName)) {
										// 设置区县
										povinceIndex = i;
										townIndex = j;
										mView.tvTown.setText(city.getName() + "");
										mView.tvTown.setTag(city);
										break;
									}
								}
							}

							if (townIndex != 0) {
								break;
							}
						}
					}
				}

				// The province label follows povinceIndex, which stays 0 when no town matched.
				List<String> povinces = cityModel.getCity_keys();
				if (povinces != null && povinces.size() > 0) {
					mView.tvPovince.setText(povinces.get(povinceIndex));
					mView.tvPovince.setTag(povinces.get(povinceIndex));
				}
			} else {
				// Without a model to restore, the first province and its first town become the
				// defaults.
				if (cityModel.getCity_keys() != null && cityModel.getCity_keys().size() > 0) {
					String povinceName = cityModel.getCity_keys().get(0);
					mView.tvPovince.setText(povinceName + "");
					mView.tvPovince.setTag(povinceName);
				}
				
				if (cityModel.getProCityList() != null
						&& cityModel.getProCityList().size() > 0) {
					List<List<City>> povinces = cityModel.getProCityList();
					if (povinces==null) {
						return;
					}
					List<City> povince = povinces.get(0);
					if (povince == null) {
						return;
					}
					City town =povince.get(0);
					if (town == null) {
						return;
					}
					String townName = town.getName();
					if (!TextUtils.isEmpty(townName)) {
						mView.tvTown.setText(townName + "");
						mView.tvTown.setTag(town);
					}
				}
			}

			// The town tag set by either branch decides which counties are fetched. Without a tag,
			// no county request is made.
			City town = (City) mView.tvTown.getTag();
			if (town != null) {
				new GetAreaCode(town.getId(), countyCallBack);
			}

			// Categories load here as well as from onCreate, so the category labels follow the
			// final preselection.
			getCateData();

		}

		// 获取失败
		@Override
		public void onFail(String result) {
			hideProgressDialog();
			showMyToastShort(result);
		}
	};

	/**
	 * Receives the county list for the chosen town. The county label, tag and index are cleared
	 * first, so a county from the previous town does not stay selected, and the first county
	 * becomes the default.
	 */
	CommonCallBack countyCallBack = new CommonCallBack() {

		@Override
		public void callback(Object object) {
			List<BeanSearchCompanyListItem> countyList = (List<BeanSearchCompanyListItem>) object;
			mView.tvCounty.setText("");
			mView.tvCounty.setTag(null);
			countyIndex = 0;
			if (countyList != null && countyList.size() > 0) {
				mView.setCountyList(countyList);
				BeanSearchCompanyListItem county = countyList.get(0);
				if (county != null) {
					String countyName = county.getName();
					if (!TextUtils.isEmpty(countyName)) {
						mView.tvCounty.setText(countyName);
						mView.tvCounty.setTag(county);
					}
				}
			}
		}
	};

	/**
	 * On success it stores the returned id, reports RESULT_OK to the caller and closes the screen.
	 * onFail expects a String and shows it only if it is non-empty.
	 */
	PostAddShopHelper.PostAddShopCallBack cb = new PostAddShopHelper.PostAddShopCallBack() {

		@Override
		public void onSucess(String entid) {
			hideProgressDialog();
			AddShopActivity.this.entid = entid;
			showMyToastShort("上传成功！");
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onError() {
			hideProgressDialog();
			showMyToastShort("上传失败！");
		}

		@Override
		public void onFail(Object errMsg) {
			hideProgressDialog();
			String resut = (String) errMsg;
			if (!TextUtils.isEmpty(resut)) {
				showMyToastShort(resut);
			}
		}
	};

	/**
	 * Routes a dialog selection by the mode string given to showFilterDialog. Each branch updates
	 * the matching index field and the text and tag of its view.
	 */
	AddShopView.ShopSetFilterCallBack filterCallBack = new AddShopView.ShopSetFilterCallBack() {

		@Override
		public void onItemClick(Object object) {
			FilterModel filterModel = (FilterModel) object;
			if (filterModel != null) {
				String mode = filterModel.getMode();
				int index = filterModel.getIndex();
				if ("povinces".equals(mode)) {
					// A new province resets the town to that province's first town and requests
					// its counties. townIndex itself is left unchanged here.
					povinceIndex = index;
					String povinceName = (String) filterModel.getObj();
					mView.tvPovince.setText(povinceName);
					mView.tvPovince.setTag(povinceName);

					CityModel cityModel = mView.getCityModel();
					List<List<City>> povinces = cityModel.getProCityList();
					if (povinces == null) {
						return;
					}
					List<City> povince = povinces.get(povinceIndex);
					if (povince == null) {
						return;
					}
					City town =povince.get(0);
					if (town == null) {
						return;
					}
					
					String townName = town.getName();
					if (!TextUtils.isEmpty(townName)) {
						mView.tvTown.setText(townName + "");
						mView.tvTown.setTag(town);
					}

					// Clearing the list first makes the county picker show a toast, not the old
					// province's counties, until countyCallBack delivers the new ones.
					mView.setCountyList(null);

					new GetAreaCode(town.getId(), countyCallBack);

				} else if ("towns".equals(mode)) {
					townIndex = index;
					City town = (City) filterModel.getObj();
					if (town != null) {
						String townName = town.getName();
						if (!TextUtils.isEmpty(townName)) {
							mView.tvTown.setText(townName + "");
							mView.tvTown.setTag(town);
						}

						mView.setCountyList(null);
						new GetAreaCode(town.getId(), countyCallBack);
					}
				} else if ("cate01".equals(mode)) {
					// A new first-level category resets the second level to its first subcategory,
					// or clears it when there are none; cate02Index goes back to 0 in both cases.
					cate01Index = index;
					Categorie cate01 = (Categorie) filterModel.getObj();
					if (cate01 != null) {
						String townName = cate01.getName();
						if (!TextUtils.isEmpty(townName)) {
							mView.tvCate01.setText(townName + "");
							mView.tvCate01.setTag(cate01);
						}

						List<Categorie> subcate = cate01.getRyCategories();
						if (subcate != null && subcate.size() > 0) {
							Categorie sub = subcate.get(0);
							String subName = sub.getName();
							if (!TextUtils.isEmpty(subName)) {
								mView.tvCate02.setText(subName + "");
								mView.tvCate02.setTag(sub);
								cate02Index = 0;
							}
						} else {
							mView.tvCate02.setText("");
							mView.tvCate02.setTag(null);
							cate02Index = 0;
						}
					}
				} else if ("cate02".equals(mode)) {
					cate02Index = index;
					Categorie cate02 = (Categorie) filterModel.getObj();
					if (cate02 != null) {
						String townName = cate02.getName();
						if (!TextUtils.isEmpty(townName)) {
							mView.tvCate02.setText(townName + "");
							mView.tvCate02.setTag(cate02);
						}
					}
				} else if ("county".equals(mode)) {
					BeanSearchCompanyListItem county = (BeanSearchCompanyListItem) filterModel.getObj();
					if (county != null) {
						String countyName = county.getName();
						if (!TextUtils.isEmpty(countyName)) {
							// countyIndex changes only when the chosen county has a name, together
							// with the label and tag.
							countyIndex = index;
							mView.tvCounty.setText(countyName + "");
							mView.tvCounty.setTag(county);
						}
					}
				} else if ("shopType".equals(mode)) {
					shopTypeIndex = index;
				}
			} else {
				showMyToastShort("选择失败！");
			}
		}
	};

	/**
	 * The intent model is read before the view exists and before any callback can use tempModel.
	 * The view is built and given every listener before the city request and the location start
	 * can call back into it. The progress dialog opened here is closed by cityDataCallBack.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshop);

		// 获取默认的城市code
		cityId = MicrolifeApplication.getInstance().getCurrentCityId();

		// 商家信息实体类
		if (getIntent().hasExtra("companyModel")) {
			tempModel = (CompanyModel) getIntent().getSerializableExtra(
					"companyModel");
		}

		pickHelper = new PhotoPickHelper(this);
		mView = new AddShopView(this, findViewById(R.id.shop_set_layout));
		mView.setClickListener(listener);
		mView.setOnCheckListener(checkListener);
		mView.setMapClick(mapClickListener);
		mView.setFilterCallBack(filterCallBack);
		// The map view receives the saved state bundle as it is set up.
		mView.initMapView(savedInstanceState);

		locationHelper = new LocationHelper(this);
		locationHelper.setOnLocationResultListener(onLocationResult);
		locationHelper.startLocation(this);

		// 获取城市的省、地区、县数据，并且设置默认值
		showProgressDialog("正在获取数据……");
		setProgressDialogCancelable(true);
		mController = new ShopSetController(this);
		mController.getCityDataPro(cityDataCallBack);
		mView.orgAdress.setOnFocusChangeListener(changeListener);
		mView.parent.setOnTouchListener(touchListener);
		
		// getCateData is deferred through handler instead of being called directly, and runs again
		// once the city data arrives.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				getCateData();
			}
		});
	}
	
	/*
	 * 获取分类数据
	 * 
	 */
	private void getCateData(){
		// 从本地缓存读取分类数据
		DB_Set db = new DB_Set(MicrolifeApplication.getInstance());
		// Reads category JSON cached for cityId and parses it with Gson into SortCategorie. An
		// empty cache, a null parse or an empty list leaves the category views unchanged.
		// Otherwise the categories from tempModel are restored when it holds both levels, and the
		// first category and its first subcategory are used when it does not.
		String cache = db.getSortData(cityId);
		if (!TextUtils.isEmpty(cache)) {
			Gson gson = new Gson();
			SortCategorie sortCategorie = gson.fromJson(cache,
					SortCategorie.class);
			if (sortCategorie != null) {
				List<Categorie> categories = sortCategorie.getAll();
				if (categories != null && categories.size() != 0) {
					mView.setCateData(categories);
					
					// 如果tempModel不为空说明有分类数据，进行数据的初始化
					if (tempModel != null
							&& tempModel.getCategorie() != null && tempModel
							.getCategories() != null) {
						String cate01Id = tempModel
								.getCategorie();
						for (int i = 0; i < categories.size(); i++) {
							Categorie tempCategorie = categories.get(i);
							if (tempCategorie != null) {
								// The first level is matched by id converted to a string, because
								// the model stores it as a string; getUpdateData writes the id
								// back the same way.
								String tempCate01Id = tempCategorie.getId()+"";
								if (!TextUtils.isEmpty(tempCate01Id)
										&& tempCate01Id.equals(cate01Id)) {
									// 找到一级分类，并且显示
									cate01Index = i;
									mView.tvCate01.setText(tempCategorie
											.getName());
									mView.tvCate01
											.setTag(tempCategorie);
									break;
								}
							}
						}

						String cate02Name = tempModel
								.getCategories();
						// When no first-level id matched, cate01Index keeps its earlier value, 0
						// at first, and the name search runs in that category.
						Categorie secondCategorie = categories.get(cate01Index);
						if (secondCategorie != null) {
							List<Categorie> secondCategories = secondCategorie
									.getRyCategories();
							for (int i = 0; secondCategories != null && i < secondCategories.size(); i++) {
								Categorie subCategorie = secondCategories
										.get(i);
								if (subCategorie != null) {
									String tempSubCate02Name = subCategorie
											.getName();
									if (!TextUtils.isEmpty(tempSubCate02Name)
											&& tempSubCate02Name
													.equals(cate02Name)) {
										// 相等，找到,进行显示
										cate02Index = i;
										mView.tvCate02
												.setText(subCategorie
														.getName());
										mView.tvCate02
												.setTag(subCategorie);
										break;
									}
								}
							}
						}
					} else {
						// 否则分类默认为第一个
						Categorie categorie = categories.get(0);
						if (categorie != null) {
							String cateName = categorie.getName();
							if (!TextUtils.isEmpty(cateName)) {
								mView.tvCate01
										.setText(cateName);
								mView.tvCate01
										.setTag(categorie);
							}

							List<Categorie> cates = categorie.getRyCategories();
							if (cates != null && cates.size() > 0) {
								Categorie subCate = cates.get(0);
								if (subCate != null) {
									String subCateName = subCate.getName();
									if (!TextUtils.isEmpty(subCateName)) {
										mView.tvCate02
												.setText(subCateName);
										mView.tvCate02
												.setTag(subCate);
									}
								}
							}
						}
					}
				}
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * 显示输入地址的Dialog
	 */
	private void showInputDialog(String title, String hint) {
		// Builds the address dialog from dialog_input_layout. An empty address only shows a toast
		// and keeps the dialog open; otherwise ShopSetAddress is started with request 117.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_input_layout, null);

		cDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
				.setView(view).create();

		final EditText eText = (EditText) view.findViewById(R.id.editText1);
		eText.setHint(hint);
		view.findViewById(R.id.btnconfir).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String address = eText.getText().toString();
						if (TextUtils.isEmpty(address)) {
							showMyToastShort("请输入地址");
						} else {
							scrollX = mView.parent.getScrollX();
							scrollY = mView.parent.getScrollY();
							String cityName = "";
							// cityName is set to "" just above, so the application's current city
							// name is always used.
							if (TextUtils.isEmpty(cityName)) {
								cityName = MicrolifeApplication.getInstance().getCurrentCityName();
							}
							Intent intent = new Intent(AddShopActivity.this, ShopSetAddress.class);
							intent.putExtra("address", address);
							intent.putExtra("city", cityName);
							startActivityForResult(intent, 117);
							cDialog.dismiss();
						}
					}
				});

		view.findViewById(R.id.btncancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cDialog.dismiss();
					}
				});
		cDialog.show();

	}

	/*
	 * 显示选择图片方式的Dialog
	 */
	public void chooseImage() throws UnsupportedEncodingException {
		// Both options require the external storage state "mounted" before pickHelper starts
		// capture or gallery selection; otherwise a toast explains why nothing happens.
		String[] items = new String[] { "拍照", "从相册选择" };
		new AlertDialog.Builder(this)
				.setTitle("选择相片")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							if ("mounted".equals(Environment
									.getExternalStorageState())) {
								pickHelper.getPicFromCapture();
							} else {
								showMyToastShort("未检测到SD卡，无法进行拍照！");
							}
							break;
						case 1:
							if ("mounted".equals(Environment
									.getExternalStorageState())) {
								pickHelper.getPicFromContent();
							} else {
								showMyToastShort("未检测到SD卡，无法读取照片");
							}
							break;
						}
					}
				}).setNegativeButton("取消", null).show();

	}

	/**
	 * 获取并且组装数据
	 */
	private CompanyModel getUpdateData() {
		// Builds a fresh model from the current state of the form on each call. Empty text fields
		// become "", and tags that were never set give empty ids or names.
		CompanyModel model = new CompanyModel();
		model.setEntId(TextUtils.isEmpty(companyId) ? "" : companyId);
		String name = mView.orgName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		model.setName(name);
		String shortName = mView.orgShortName.getText().toString();
		if (TextUtils.isEmpty(shortName)) {
			shortName = "";
		}
		model.setCname(shortName);

		String tel = mView.orgTel.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			tel = "";
		}
		model.setTel(tel);
		// The city field takes the selected town's id, not a name; with no town tag it is "".
		City city = (City) mView.tvTown.getTag();
		String povinceName = city != null ? city.getId() : "";
		if (TextUtils.isEmpty(povinceName)) {
			povinceName = "";
		}
		model.setCity(povinceName);
		String address = mView.orgAdress.getText().toString();
		if (TextUtils.isEmpty(address)) {
			address = "";
		}
		model.setAddress(address);
		String zipCode = mView.orgZipcode.getText().toString();
		if (TextUtils.isEmpty(zipCode)) {
			zipCode = "";
		}
		model.setZipcode(zipCode);

		String cate01Id = "";
		// The first-level category is sent as its id and the second level as its name, the same
		// keys getCateData uses to restore them.
		Categorie cate01 = (Categorie) mView.tvCate01.getTag();
		if (cate01 != null) {
			cate01Id = cate01.getId() + "";
		}
		if (TextUtils.isEmpty(cate01Id)) {
			cate01Id = "";
		}
		model.setCategorie(cate01Id);
		String cate02Name = "";
		Categorie cate02 = (Categorie) mView.tvCate02.getTag();
		if (cate02 != null) {
			cate02Name = cate02.getName();
		}
		if (TextUtils.isEmpty(cate02Name)) {
			cate02Name = "";
		}
		model.setCategories(cate02Name);

		String license = mView.orgLicense.getText().toString();
		if (TextUtils.isEmpty(license)) {
			license = "";
		}
		model.setLicensesn(license);

		String detail = mView.orgDetail.getText().toString();
		if (TextUtils.isEmpty(detail)) {
			detail = "";
		}
		model.setDetails(detail);

		String myTel = mView.etTel.getText().toString();
		if (TextUtils.isEmpty(myTel)) {
			myTel = "";
		}
		model.setPhone(myTel);

		String myEmail = mView.etEmail.getText().toString();
		// The type is written here and again further down, both times from shopTypeIndex.
		model.setEntinfotype(shopTypeIndex + "");

		if (TextUtils.isEmpty(myEmail)) {
			myEmail = "";
		}
		model.setEmail(myEmail);

		// 这里还有一些没有添加的：
		model.setEnglishname("");
		model.setIntro("");
		model.setBusinessrange("");
		model.setWeb("");
		model.setLegalperson("");
		model.setRegfund("");

		String region = "";
		// The region is the selected county's id, or "" when no county tag is set.
		BeanSearchCompanyListItem county = (BeanSearchCompanyListItem) mView.tvCounty.getTag();
		if (county != null) {
			region = county.getId();
		}
		model.setRegion(region);
		String entinfotype = shopTypeIndex + "";
		model.setEntinfotype(entinfotype);

		// Coordinates come only from the marker, not from the lat and lng fields. A non-positive
		// value is sent as "0". Example: a marker at 31.2, 121.5 gives "31.2" and "121.5"; with no
		// marker both are "0".
		double glat = 0;
		if (mView.myMarker != null && mView.myMarker.getPosition() != null) {
			glat = mView.myMarker.getPosition().latitude;
		}
		if (glat > 0) {
			model.setLat(glat + "");
		} else {
			model.setLat("0");
		}

		double glon = 0;
		if (mView.myMarker!=null && mView.myMarker.getPosition()!=null) {
			glon = mView.myMarker.getPosition().longitude;
		}
		if (glon > 0) {
			model.setLon(glon + "");
		} else {
			model.setLon("0");
		}
		
		// 图片数据压缩成JPEG字节
		if (mBitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			byte[] temp_pic = out.toByteArray();
			model.setLogo(temp_pic);
		}

		return model;
	}

	/**
	 * Results are handled only for RESULT_OK or the result code 215. Other results, including a
	 * cancel, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode != RESULT_OK) && (resultCode != 215)) {
			return;
		} else {
			Log.i("MicroLife", "requestCode == " + requestCode);
			switch (requestCode) {
			case 111:
				// 拍照成功
				pickHelper.doCropPhoto();
				break;
			case 112:
				// 得到图片
				Bundle extras = data.getExtras();
				Bitmap bitmap;
				if (extras.containsKey("data")) {
					bitmap = (Bitmap) extras.get("data");
					if (bitmap != null) {
						mBitmap = bitmap;
					}
				}

				if (extras.containsKey("uri")) {
					// Uri 转换成Bitmap
					Uri uri = (Uri) extras.get("uri");
					if (uri != null) {
						ContentResolver resolver = getContentResolver();
						try {
							mBitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				if (mBitmap != null) {
					mView.orgPic.setImageBitmap(mBitmap);
				}
				break;
			case 116:
				// The marker moves only when both coordinates are above 1. The returned address
				// fills the field only when it is empty, so text already typed is kept.
				double lat = data.getDoubleExtra("GLAT", 0);
				double lng = data.getDoubleExtra("GLNG", 0);
				if (lat > 1 && lng > 1) {
					mView.setMyPosition(lat, lng);
				}
				String address="";
				if (data.hasExtra("Address")) {
					address = data.getStringExtra("Address");
				}
				if (!TextUtils.isEmpty(address) && mView.orgAdress.getText().length()==0) {
					mView.orgAdress.setText(address);
				}
				mView.parent.scrollTo(scrollX, scrollY);
				break;
			case 117:
				// 地址搜索返回数据
				if (data != null && data.hasExtra("searchModel")) {
					CompanyModel model = (CompanyModel) data
							.getSerializableExtra("searchModel");
					if (model != null) {
						String lat2 = model.getLat();
						double lat1 = 0;
						try {
							lat1 = Double.parseDouble(lat2);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						String lon = model.getLon();
						double lng1 = 0;
						try {
							lng1 = Double.parseDouble(lon);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (lat1 > 1 && lng1 > 1) {
							mView.setMyPosition(lat1, lng1);
						}
						
						if (!TextUtils.isEmpty(model.getAddress()) && mView.orgAdress.getText().length()==0) {
							mView.orgAdress.setText(model.getAddress());
						}
						mView.parent.scrollTo(scrollX, scrollY);
					}
				}
				break;
			}
		}
	}

}
