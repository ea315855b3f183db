/*
 * Edits a shop's profile, or fills one in for a new shop, and submits it to the server. onCreate
 * asks ShopSetController for the province and city tree, and only when that arrives does
 * cityDataCallBack read the incoming model through setData. It then picks the province and town,
 * and from the town it fetches counties and categories. Each choice made in a filter dialog is
 * kept twice: as an index field that preselects the dialog next time, and as the tag of its
 * TextView, which getUpdateData reads when building the model to send. The map marker, the scroll
 * position and the logo bitmap survive trips to the map, address search and photo screens, and are
 * restored in onActivityResult.
 */
package com.garvinex.locoso.revise.android.ui.shop.set;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.customview.FullScreenImageView;
import com.garvinex.locoso.revise.android.ui.querys.operate.GetAreaCode;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.ui.search.MapSelectedAddress;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.publish.PhotoPickHelper;
import com.garvinex.locoso.revise.android.ui.shop.publish.PostPhotoHelper;
import com.garvinex.locoso.revise.android.ui.shop.set.model.CityModel;
import com.garvinex.locoso.revise.android.ui.shop.set.model.FilterModel;
import com.garvinex.locoso.revise.android.ui.shop.set.operate.ShopSetController;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ShopSetActivity extends BaseActivity {

	public static int SHOP_PICK_MAP = 200;

	private ShopSetView mView;
	private ShopSetController mController;
	private Bitmap mBitmap;
	private PhotoPickHelper pickHelper;

	/**
	 * Stays empty unless an incoming model supplies an id; getUpdateData sends it as the entity
	 * id.
	 */
	private String companyId = "";
	/**
	 * These indexes preselect the rows of the filter dialogs; povinceIndex also picks which city
	 * list the town dialog shows, and cate01Index picks which sub-list the second-level dialog
	 * shows.
	 */
	private int povinceIndex = 0;
	private int townIndex = 0;
	private int countyIndex = 0;
	private int cate01Index = 0;
	private int cate02Index = 0;

	/**
	 * Saved before leaving for another screen and restored by scrollTo once the result comes back,
	 * so the form reopens where the user was.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	/**
	 * Holds the incoming model, or this empty one when none is passed. It decides between the edit
	 * and add branches, and it supplies the fields the screen does not show when getUpdateData
	 * builds the model to submit.
	 */
	private CompanyModel tempModel = new CompanyModel();;

	/**
	 * Starts at 1, the value checkListener gives qiyeRB, and changes only through that listener;
	 * getUpdateData sends it as entinfotype.
	 */
	private int shopTypeIndex = 1;
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it.
	 */
	AlertDialog cDialog;

	/**
	 * 初始化activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_set);
		pickHelper = new PhotoPickHelper(this);

		mView = new ShopSetView(this, findViewById(R.id.shop_set_layout));

		// 编辑商店的点击事件处理
		mView.setClickListener(listener);
		// 设置商店类型的选择事件
		mView.setOnCheckedChangeListener(checkListener);

		// 设置进入地图界面
		mView.setMapClick(mapClickListener);

		mView.setFilterCallBack(filterCallBack);

		// The map view gets the saved state here and is driven through its lifecycle by onResume,
		// onPause, onSaveInstanceState and onDestroy below.
		mView.initMapView(savedInstanceState);

		// The dialog stays up until cityDataCallBack hides it, on success or failure.
		showProgressDialog("正在获取数据……");
		setProgressDialogCancelable(true);

		mController = new ShopSetController(this);
		// City data is loaded first because setData and the county lookup both depend on the city
		// lists being in the view.
		mController.getCityDataPro(cityDataCallBack);
	}

	/**
	 * 接收数据然后填充控件内容
	 */
	private void setData(Intent intent) {
		if (intent.hasExtra("companyModel")) {
			CompanyModel model = (CompanyModel) intent
					.getSerializableExtra("companyModel");
			tempModel = model;
			if (model != null) {
				
				// Posting defers the category request until after setData returns, and tempModel
				// is read when the runnable runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						getCateData(tempModel.getCityid());
					}
				});

				// 商店的id
				companyId = model.getId() + "";
				// 商店地址
				mView.orgAdress.setText(TextUtils.isEmpty(model.getAddress()) ? ""
						: model.getAddress());
				// 商店电话
				mView.orgTel.setText(TextUtils.isEmpty(model.getTel()) ? ""
						: model.getTel());
				// 商店名称
				mView.orgName.setText(TextUtils.isEmpty(model.getName()) ? ""
						: model.getName());

				mView.orgShortName
						.setText(TextUtils.isEmpty(model.getCname()) ? ""
								: model.getCname());

				// "0" checks gerenRB and "1" checks qiyeRB. Checking a radio button fires
				// checkListener, so shopTypeIndex follows; any other value leaves both unchanged.
				String engType = model.getEntinfotype();
				if ("0".equals(engType)) {
					mView.companyTypeRG.check(R.id.gerenRB);
				} else if ("1".equals(engType)) {
					mView.companyTypeRG.check(R.id.qiyeRB);
				}

				mView.orgZipcode.setText(TextUtils.isEmpty(model.getZipcode()) ? ""
						: model.getZipcode());

				mView.orgLicense.setText(TextUtils.isEmpty(model.getLicensesn()) ? ""
						: model.getLicensesn());

				mView.orgDetail.setText(TextUtils.isEmpty(model.getDetails()) ? ""
						: model.getDetails());

				String lat = model.getLat();
				String lng = model.getLon();
				double glat = 0;
				double glng = 0;
				if (!TextUtils.isEmpty(lat)) {
					glat = Double.parseDouble(lat);
				}
				if (!TextUtils.isEmpty(lng)) {
					glng = Double.parseDouble(lng);
				}

				// The marker moves only when both values are positive. For "30.5" and "114.3" it
				// is placed at that point; a missing value parses as 0 and the map keeps its
				// default.
				if (glat > 0 && glng > 0) {
					mView.setMyPosition(glat, glng);
				}

				// 商店图片
				String picUrl = model.getImage();
				if (!TextUtils.isEmpty(picUrl)) {
					if(picUrl.startsWith("http://")){
						
						loadImage(picUrl);
						
					}else {
						picUrl = "http://files.example/fileserver/diskaccess.do?id=" + picUrl;
						loadImage(picUrl);
					}
				}
			}
		}
	}

	/**
	 * 设置筛选对话框的回调
	 */
	public void setFilterCallBack(ShopSetView.ShopSetFilterCallBack filterCallBack) {
		// Only the field is replaced; the view keeps the callback object that onCreate handed to
		// it.
		this.filterCallBack = filterCallBack;
	}

	/**
	 * 弹出输入框 让用户搜索地址信息
	 */
	private void showInputDialog(String title, String hint) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_layout, null);
		cDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
				.setView(view).create();// 创建对话框
		final EditText eText = (EditText) view.findViewById(R.id.editText1);
		eText.setHint(hint);
		view.findViewById(R.id.btnconfir).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = eText.getText().toString();
				// An empty entry only shows a toast, and the dialog stays open.
				if (TextUtils.isEmpty(address)) {
					showMyToastShort("请输入地址");
				} else {
					// The scroll position is saved so that the result for request 117 can restore
					// it.
					scrollX = mView.parent.getScrollX();
					scrollY = mView.parent.getScrollY();
					
					// The search city comes from the town chosen on the form, falling back to the
					// application's current city when no town is tagged or its name is empty.
					City queryCity = (City) mView.tvTown.getTag();
					String cityName = "";
					if(queryCity != null){
						cityName = queryCity.getName();
					}
					if(TextUtils.isEmpty(cityName)){
						cityName = MicrolifeApplication.getInstance().getCurrentCityName();
					}
					
					hideInput();
					Intent intent = new Intent(ShopSetActivity.this, ShopSetAddress.class);
					intent.putExtra("address", address);
					intent.putExtra("city", cityName);
					// Request 117 is handled in onActivityResult, which reads the "searchModel"
					// extra.
					startActivityForResult(intent, 117);
					cDialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cDialog.dismiss();
			}
		});
		cDialog.show();
	}

	/**
	 * 根据市的id获取分类信息
	 */
	private void getCateData(String cityId) {

		// On a Volley error nothing happens, and the category fields keep whatever they showed.
		YNLocosoAPI.getInstance().getSortCategorie(cityId, new Response.Listener<SortCategorie>() {
			@Override
			public void onResponse(SortCategorie sortCategorie) {

				if (sortCategorie != null && sortCategorie != null) {
					List<Categorie> categories = sortCategorie.getAll();
					// An empty result returns before setCateData, so the category dialogs later
					// report failure.
					if (categories == null || categories.size() == 0) {
						return;
					}

					mView.setCateData(categories);

					// Edit branch: the first level is matched by id and the second level by name,
					// the same forms in which getUpdateData sends them back.
					if (tempModel != null && tempModel.getCategorie() != null && tempModel.getCategories() != null) {
						String cate01Id = tempModel.getCategorie(); // 分类01的id
						// For example, a stored category "12" against ids 5, 12 and 20 gives
						// cate01Index 1. With no match, cate01Index keeps its earlier value, which
						// is 0 at first.
						for (int i = 0; i < categories.size(); i++) {
							Categorie tempCategorie = categories.get(i);
							if (tempCategorie != null) {
								String tempCate01Id = "" + tempCategorie.getId();

								if (!TextUtils.isEmpty(tempCate01Id) && tempCate01Id.equals(cate01Id)) {
									cate01Index = i;

									mView.tvCate01.setText(tempCategorie.getName());
									mView.tvCate01.setTag(tempCategorie);
									break;
								}
							}
						}

						String cate02Name = tempModel.getCategories(); // 二级分类的名称
						// The second-level search runs inside whichever first-level entry
						// cate01Index points to, matched or not.
						Categorie secondCategorie = categories.get(cate01Index);
						if (secondCategorie != null) {
							List<Categorie> secondCategories = secondCategorie.getRyCategories();

							// secondCategories may be null, as in the default branch below.
							for (int i = 0; secondCategories != null && i < secondCategories.size(); i++) {
								Categorie subCategorie = secondCategories.get(i);
								if (subCategorie != null) {
									String tempSubCate02Name = subCategorie.getName();

									if (!TextUtils.isEmpty(tempSubCate02Name) && tempSubCate02Name.equals(cate02Name)) {
										cate02Index = i;

										mView.tvCate02.setText(subCategorie.getName());
										mView.tvCate02.setTag(subCategorie);
										break;
									}
								}
							}
						}
					} else {

						// Add branch: the first category and its first subcategory are
						// preselected, leaving both indexes at their current values.
						Categorie categorie = categories.get(0);
						if (categorie != null) {
							String cateName = categorie.getName();
							if (!TextUtils.isEmpty(cateName)) {
								mView.tvCate01.setText(cateName);
								mView.tvCate01.setTag(categorie);
							}

							List<Categorie> cates = categorie.getRyCategories();
							if (cates != null && cates.size() > 0) {
								Categorie subCate = cates.get(0);
								if (subCate != null) {
									String subCateName = subCate.getName();
									if (!TextUtils.isEmpty(subCateName)) {
										mView.tvCate02.setText(subCateName);
										mView.tvCate02.setTag(subCate);
									}
								}
							}
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * 开启图片下载
	 */
	private void loadImage(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			// The image loader puts the picture into orgPic; mBitmap is set only on success, and
			// it is what gets uploaded and shown full screen.
			ImageloadMgr.from(this).displayImage(mView.orgPic, imgUrl, 0,
					Integer.valueOf(0), new ImageloadMgr.OnImageLoadListener() {

						@Override
						public void onSuccess(Bitmap bitmap, ImageRef imageRef) {
							mBitmap = bitmap;
						}

						@Override
						public void onError(ImageView imageView, Integer index) {
							// On a load error the app icon is shown, but mBitmap is left unset so
							// a later submit does not upload the icon as the logo.
							Drawable drawable = getResources().getDrawable(R.drawable.icon);
							BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
							mView.orgPic.setImageBitmap(bitmapDrawable.getBitmap());
						}
					});
		}
	}

	/**
	 * 获取当前商店信息，然后发送到后台更新这个商店的信息
	 */
	private CompanyModel getUpdateData() {
		// A new model is built on every call from the current views and tags, with null or empty
		// text turned into "", so the method never returns null.
		CompanyModel model = new CompanyModel();

		model.setEntId(TextUtils.isEmpty(companyId) ? "" : companyId);

		String name = mView.orgName.getText().toString();
		name = TextUtils.isEmpty(name) ? "" : name;
		model.setName(name);

		String shortName = mView.orgShortName.getText().toString();
		shortName = TextUtils.isEmpty(shortName) ? "" : shortName;
		model.setCname(shortName);

		String tel = mView.orgTel.getText().toString();
		tel = TextUtils.isEmpty(tel) ? "" : tel;
		model.setTel(tel);

		// The selected town's id, not a name, is stored through setCity.
		City city = (City) mView.tvTown.getTag();
		String povinceName = city != null ? city.getId() : "";
		povinceName = TextUtils.isEmpty(povinceName) ? "" : povinceName;
		model.setCity(povinceName);

		String address = mView.orgAdress.getText().toString();
		address = TextUtils.isEmpty(address) ? "" : address;
		model.setAddress(address);

		String zipCode = mView.orgZipcode.getText().toString();
		zipCode = TextUtils.isEmpty(zipCode) ? "" : zipCode;
		model.setZipcode(zipCode);

		String cate01Id = ""; // 一级分类的id
		// The first level is sent as its id and the second level as its name, matching how
		// getCateData restores them.
		Categorie cate01 = (Categorie) mView.tvCate01.getTag();
		if (cate01 != null) {
			cate01Id = cate01.getId() + "";
		}
		cate01Id = TextUtils.isEmpty(cate01Id) ? "" : cate01Id;
		model.setCategorie(cate01Id);

		String cate02Name = ""; // 二级分类的名称
		Categorie cate02 = (Categorie) mView.tvCate02.getTag();
		if (cate02 != null) {
			cate02Name = cate02.getName();
		}
		cate02Name = TextUtils.isEmpty(cate02Name) ? "" : cate02Name;
		model.setCategories(cate02Name);

		String license = mView.orgLicense.getText().toString();
		license = TextUtils.isEmpty(license) ? "" : license;
		model.setLicensesn(license);

		String detail = mView.orgDetail.getText().toString();
		detail = TextUtils.isEmpty(detail) ? "" : detail;
		model.setDetails(detail);

		// 英文名称
		String englishname = tempModel.getEnglishname();
		englishname = TextUtils.isEmpty(englishname) ? "" : englishname;
		model.setEnglishname(englishname);

		// 精 简
		String intro = tempModel.getIntro();
		intro = TextUtils.isEmpty(intro) ? "" : intro;
		model.setIntro(intro);

		// 业务范围
		String businessrange = tempModel.getBusinessrange();
		businessrange = TextUtils.isEmpty(businessrange) ? "" : businessrange;
		model.setBusinessrange(businessrange);

		// 网址
		String web = tempModel.getWebsite();
		web = TextUtils.isEmpty(web) ? "" : web;
		model.setWeb(web);

		// 法人代表
		String legalperson = tempModel.getLegalperson();
		legalperson = TextUtils.isEmpty(legalperson) ? "" : legalperson;
		model.setLegalperson(legalperson);

		// 注册资金
		String regfund = tempModel.getRegfund();
		regfund = TextUtils.isEmpty(regfund) ? "" : regfund;
		model.setRegfund(regfund);

		// 区域id
		String region = "";
		// The region is the tagged county's id, or "" when no county has been tagged yet.
		BeanSearchCompanyListItem county = (BeanSearchCompanyListItem) mView.tvCounty.getTag();
		if (county != null) {
			region = county.getId();
		}
		model.setRegion(region);

		// The switch has only a default branch, so this block runs for every shop type.
		switch (shopTypeIndex) {
		default:
			model.setEntinfotype(shopTypeIndex + "");
			model.setEmail("");
			model.setPhone("");

			double glat = 0;
			if (mView.myMarker != null && mView.myMarker.getPosition() != null) {
				glat = mView.myMarker.getPosition().latitude;
			}
			// Coordinates that are not positive are sent as "0". A marker at 30.52, 114.31 gives
			// "30.52" and "114.31".
			if (glat > 0) {
				model.setLat(glat + "");
			} else {
				model.setLat("0");
			}

			double glon = 0;
			if (mView.myMarker != null && mView.myMarker.getPosition() != null) {
				glon = mView.myMarker.getPosition().longitude;
			}
			if (glon > 0) {
				model.setLon(glon + "");
			} else {
				model.setLon("0");
			}

			Bitmap bitmap = mBitmap;
			// With no bitmap, setLogo is not called at all.
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The logo is sent as full-quality JPEG bytes of whatever bitmap is current,
				// whether it came from the image loader or the cropper.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				byte[] temp_pic = out.toByteArray();
				model.setLogo(temp_pic);
			}

			break;

		}

		return model;
	}

	/**
	 * 处理返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK and code 215 pass. A cancelled pick or map screen returns here, and the
		// form is left as it was.
		if (resultCode != RESULT_OK && resultCode != 215) {
			return;
		}

		Log.i("MicroLife", "requestCode == " + requestCode);
		switch (requestCode) {
		// 拍照或选图之后进行裁剪
		case 111:
			// After a capture or album pick, the helper starts the crop, whose result comes back
			// as 112.
			pickHelper.doCropPhoto();
			break;

		// 直接从活动中调用图片裁剪的时候获取的结果码
		case 112:
			Bundle extras = data.getExtras(); // 获得拍的照片或者获取到的相册图片数据
			Bitmap bitmap = null;

			// The cropped image arrives either as a bitmap in "data" or as a "uri" that is decoded
			// through MediaStore. A failed decode leaves bitmap null, and the current picture is
			// kept.
			if (extras != null && extras.containsKey("data")) {
				bitmap = (Bitmap) extras.get("data");

			} else if (extras != null && extras.containsKey("uri")) {
				Uri uri = (Uri) extras.get("uri");
				if (uri != null) {
					ContentResolver resolver = this.getContentResolver(); // 获得内容解析者
					try {
						bitmap = MediaStore.Images.Media.getBitmap(resolver, uri); // 获得uri的bitmap
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (bitmap != null) {
				// The cropped bitmap replaces mBitmap, so it becomes the uploaded logo and the
				// full-screen picture.
				mBitmap = bitmap;
				mView.orgPic.setImageBitmap(bitmap);
			}

			mView.parent.scrollTo(scrollX, scrollY);
			break;

		// 通过选址获取到的结果
		case 116:
			// These extras are written by the map picker started with 116. Both values must exceed
			// 1, so the default 0, 0 leaves the marker where it is.
			double lat = data.getDoubleExtra("GLAT", 0);
			double lng = data.getDoubleExtra("GLNG", 0);
			if (lat > 1 && lng > 1) {
				// 设置图钉位置
				mView.setMyPosition(lat, lng);
			}
			mView.parent.scrollTo(scrollX, scrollY);
			break;

		// 通过输入框输入地址信息来查询地图接收到的信息
		case 117:
			if (data != null) {
				if (data.hasExtra("searchModel")) {
					CompanyModel model = (CompanyModel) data.getSerializableExtra("searchModel");
					if (model != null) {
						// Text that cannot be parsed stays 0, and the check below then ignores it.
						String lat1 = model.getLat();
						double lat2 = 0;
						try {
							lat2 = Double.parseDouble(lat1);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						String lon1 = model.getLon();
						double lon2 = 0;
						try {
							lon2 = Double.parseDouble(lon1);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (lat2 > 1 && lon2 > 1) {
							// 设置图钉位置
							mView.setMyPosition(lat2, lon2);
						}

						mView.parent.scrollTo(scrollX, scrollY);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The address field's window token identifies the window whose soft keyboard is hidden.
		imm.hideSoftInputFromWindow(mView.orgAdress.getWindowToken(), 2);
	}

	/**
	 * 获取城市信息
	 */
	ShopCallBack cityDataCallBack = new ShopCallBack() {
		@Override
		public void onSucceed(Object obj) {

			// setData must run before the matching below, because it replaces tempModel with the
			// incoming model.
			hideProgressDialog();

			setData(getIntent());

			CityModel cityModel = (CityModel) obj;
			mView.setCityModel(cityModel);

			// Edit branch: taken when the model has a city name or a city id. The city is matched
			// by exact id first, and otherwise by the city's name containing the stored name.
			if ((tempModel != null && tempModel.getCity() != null)
					|| (tempModel != null && tempModel.getCityid() != null)) { // 编辑数据

				String cityId = tempModel.getCityid();
				String cityName = tempModel.getCity();

				List<List<City>> proCityList = cityModel.getProCityList();
				if (proCityList != null && proCityList.size() > 0) {
					for (int i = 0; i < proCityList.size(); i++) {
						List<City> citys = proCityList.get(i);
						if (citys == null || citys.size() <= 0) {
							continue;
						}
						for (int j = 0; j < citys.size(); j++) {
							City city = citys.get(j);
							if (city != null) {
								if (!TextUtils.isEmpty(cityId) && cityId.equals(city.getId())) {
									povinceIndex = i;
									townIndex = j;
									mView.tvTown.setText("" + city.getName());
									mView.tvTown.setTag(city);
									break;
								} else {
									if (!TextUtils.isEmpty(cityName) && city.getName().contains(cityName)) {
										povinceIndex = i;
										townIndex = j;
										mView.tvTown.setText("" + city.getName());
										mView.tvTown.setTag(city);
										break;
									}
								}
							}
						}
						// The outer scan stops only once a match has set townIndex to a non-zero
						// value.
						if (townIndex != 0) {
							break;
						}
					}
				}

				// City_keys and proCityList are parallel lists, so the province label is taken at
				// the same povinceIndex as the matched city.
				List<String> povinces = cityModel.getCity_keys();
				if (povinces != null && povinces.size() > 0) {
					mView.tvPovince.setText(povinces.get(povinceIndex));
					mView.tvPovince.setTag(povinces.get(povinceIndex));
				}

			} else { // 申请数据
				// Add branch: the first province and its first town are chosen, and categories for
				// that town are fetched here. In the edit branch they are fetched by the runnable
				// that setData posts.
				if (cityModel.getCity_keys() != null && cityModel.getCity_keys().size() > 0) {
					String povinceName = cityModel.getCity_keys().get(0);
					mView.tvPovince.setText(povinceName + "");
					mView.tvPovince.setTag(povinceName);
				}

				if (cityModel.getProCityList() != null && cityModel.getProCityList().size() > 0) {
					List<List<City>> povinces = cityModel.getProCityList();
					if (povinces == null) {
						return;
					}
					List<City> povince = povinces.get(0);
					if (povince == null) {
						return;
					}

					City town = povince.get(0);
					if (town == null) {
						return;
					}
					getCateData(town.getId());
					String townName = town.getName();
					if (!TextUtils.isEmpty(townName)) {
						mView.tvTown.setText(townName + "");
						mView.tvTown.setTag(town);
					}
				}
			}

			// Whichever town ended up tagged drives the county lookup; its result reaches
			// countyCallBack.
			City town = (City) mView.tvTown.getTag();
			if (town != null) {
				new GetAreaCode(town.getId(), countyCallBack);
			}
		}

		@Override
		public void onFail(String result) {
			hideProgressDialog();
			showMyToastShort(result);
		}
	};

	/**
	 * 获取区县信息成功之后在回调
	 */
	CommonCallBack countyCallBack = new CommonCallBack() {

		@Override
		@SuppressWarnings("unchecked")
		public void callback(Object object) {
			List<BeanSearchCompanyListItem> countyList = (List<BeanSearchCompanyListItem>) object;
			// A null or empty list leaves the county field untouched.
			if (countyList != null && countyList.size() > 0) {

				mView.setCountyList(countyList);
				// Every non-matching row resets the choice to the first county, and a matching row
				// overrides that and stops. For region "7" with ids 3 and 7, index 0 is set first,
				// then index 1.
				if (tempModel != null && tempModel.getRegion() != null) { // 编辑当前店铺的信息
					String countyId = tempModel.getRegion();
					for (int i = 0; i < countyList.size(); i++) {
						BeanSearchCompanyListItem county = countyList.get(i);
						if (county != null) {
							String cId = county.getId();
							// countyId is non-null here; a model without a region takes the add branch.
							if (countyId.equals(cId)) {

								countyIndex = i;
								mView.tvCounty.setText(county.getName());
								mView.tvCounty.setTag(county);
								break;
							} else {
								countyIndex = 0;
								mView.tvCounty.setText(countyList.get(0).getName());
								mView.tvCounty.setTag(countyList.get(0));
							}
						}
					}

				} else { // 添加
					// Add branch: the first county is preselected.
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
		}
	};

	/**
	 * map页面在activity中的生命周期处理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs these lifecycle calls forwarded from the activity.
		mView.mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mView.mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image loader is released along with the map when the activity is destroyed.
		ImageloadMgr.from(this).destoryLoader();
		mView.mMapView.onDestroy();
	}

	/**
	 * 提交店铺信息的结果回调
	 */
	PostPhotoHelper.PostPhotoHelperCallback cb = new PostPhotoHelper.PostPhotoHelperCallback() {

		@Override
		public void onSucess(String imgUrl) {
			hideProgressDialog();
			showMyToastShort("上传成功！");
			// Success closes the screen; both failure paths keep it open so the user can submit
			// again.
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
			// errMsg is cast to String, and an empty message shows no toast.
			String resut = (String) errMsg;
			if (!TextUtils.isEmpty(resut)) {
				showMyToastShort(resut);
			}
		}
	};

	/**
	 * 编辑店铺中点击控件的事件处理
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cate01: // 一级分类
				List<Categorie> fCateData = mView.getCateData();
				if (fCateData != null && fCateData.size() > 0) {
					// Each mode string passed to showFilterDialog must match a branch in
					// filterCallBack, where the chosen item comes back.
					mView.showFilterDialog(fCateData, cate01Index, "选择一级分类", "cate01");
				} else {
					showMyToastShort("获取分类数据失败！");
				}
				break;

			case R.id.tv_cate02: // 二级分类
				List<Categorie> fCateData2 = mView.getCateData();
				if (fCateData2 != null && fCateData2.size() > 0) {
					// The sub-list is taken from cate01Index, so that index must point into the
					// current category list.
					List<Categorie> subCateData = fCateData2.get(cate01Index).getRyCategories();
					if (subCateData != null && subCateData.size() > 0) {
						mView.showFilterDialog(subCateData, cate02Index, "选择二级分类", "cate02");
					} else {
						showMyToastShort("获取分类数据失败！");
					}
				} else {
					showMyToastShort("获取分类数据失败！");
				}
				break;

			case R.id.tv_province: { // 省份的调用选择按钮
				CityModel cityModel = mView.getCityModel();
				if (cityModel != null) {
					List<String> povinces = cityModel.getCity_keys();
					mView.showFilterDialog(povinces, povinceIndex, "选择省份", "povinces");

				} else {
					showMyToastShort("获取数据失败！");
				}
				break;
			}

			case R.id.tv_town: // 县市的选择按钮

				CityModel cityModel2 = mView.getCityModel();
				if (cityModel2 != null) {
					List<List<City>> povinces = cityModel2.getProCityList();

					if (povinces == null || povinces.size() == 0) {
						showMyToastShort("获取数据失败！");
						return;
					}

					// The town dialog lists only the cities of the province at povinceIndex.
					List<City> towns = povinces.get(povinceIndex);

					if (towns == null || towns.size() == 0) {
						showMyToastShort("获取数据失败！");
						return;
					}

					mView.showFilterDialog(towns, townIndex, "选择县市", "towns");
				} else {
					showMyToastShort("获取数据失败！");
				}
				break;

			case R.id.tv_county: // 区县的选择按钮

				List<BeanSearchCompanyListItem> county = mView.getCountyList();
				if (county != null && county.size() > 0) {
					mView.showFilterDialog(county, countyIndex, "选择区县", "county");
				} else {
					showMyToastShort("获取区县数据失败！");
				}

				break;

			case R.id.org_pic: // 点击图片的时候切换图片

				// The scroll is saved here because the photo flow returns through
				// onActivityResult, which restores it.
				scrollX = mView.parent.getScrollX();
				scrollY = mView.parent.getScrollY();

				try {
					chooseImage();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			case R.id.update_map: // 地图的更新按钮
				showInputDialog("输入地址进行查询", "请输入地址");
				break;

			case R.id.btn_submit: // 点击事件

				// The progress dialog is hidden by cb once the controller reports back.
				showProgressDialog("正在提交数据！");
				CompanyModel model = getUpdateData();
				if (model != null) {
					mController.updataShopData(model, cb);
				} else {
					showMyToastShort("数据为空，不能提交");
				}
				break;

			case R.id.backTV: // 返回
				hideInput();
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 修改位置信息
	 */
	ShopSetView.MapClickListener mapClickListener = new ShopSetView.MapClickListener() {
		@Override
		public void onClick() {
			scrollX = mView.parent.getScrollX();
			scrollY = mView.parent.getScrollY();

			Intent intent = new Intent(ShopSetActivity.this, MapSelectedAddress.class);

			double glat = 0;
			double glng = 0;
			// The current marker position, or 0, 0 when there is none, seeds the picker, and
			// request 116 brings the new position back.
			if (mView.myMarker != null && mView.myMarker.getPosition() != null) {
				glat = mView.myMarker.getPosition().latitude;
				glng = mView.myMarker.getPosition().longitude;
			}
			intent.putExtra("GLAT", glat);
			intent.putExtra("GLNG", glng);

			startActivityForResult(intent, 116);
		}
	};

	/**
	 * 选择企业和个人的事件点击处理
	 */
	RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			// gerenRB gives 0 and qiyeRB gives 1, the same entinfotype values setData maps onto
			// these buttons.
			case R.id.gerenRB:
				shopTypeIndex = 0;
				break;

			case R.id.qiyeRB:
				shopTypeIndex = 1;
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 筛选对话框选中某一项之后的处理
	 */
	ShopSetView.ShopSetFilterCallBack filterCallBack = new ShopSetView.ShopSetFilterCallBack() {
		@Override
		public void onItemClick(Object object) {
			FilterModel filterModel = (FilterModel) object;
			if (filterModel == null) {
				showMyToastShort("选择失败！");
				return;
			}

			// The mode is the string that the click listener passed to showFilterDialog; the index
			// is the row chosen, stored for the next dialog.
			String mode = filterModel.getMode();
			int index = filterModel.getIndex();
			if ("povinces".equals(mode)) { // 省份
				povinceIndex = index;
				String povinceName = (String) filterModel.getObj();
				mView.tvPovince.setText(povinceName);
				mView.tvPovince.setTag(povinceName);

				// 切换省份后默认选中第一个县市
				CityModel cityModel = mView.getCityModel();
				List<List<City>> povinces = cityModel.getProCityList();
				if (povinces != null) {
					List<City> povince = povinces.get(povinceIndex);
					if (povince != null) {
						City town = povince.get(0);
						if (town != null) {
							String townName = town.getName();
							if (!TextUtils.isEmpty(townName)) {
								mView.tvTown.setText(townName + "");
								mView.tvTown.setTag(town);
							}
							mView.setCountyList(null);
							new GetAreaCode(town.getId(), countyCallBack);
						}
					}
				}
			} else if ("towns".equals(mode)) { // 县市
				townIndex = index;
				City town = (City) filterModel.getObj();
				if (town != null) {
					String townName = town.getName();
					if (!TextUtils.isEmpty(townName)) {
						mView.tvTown.setText(townName + "");
						mView.tvTown.setTag(town);
					}
					// The county list is cleared before the new lookup so the county dialog cannot
					// show the old town's counties.
					mView.setCountyList(null);
					new GetAreaCode(town.getId(), countyCallBack);
				}
			} else if ("cate01".equals(mode)) { // 一级分类
				cate01Index = index;
				Categorie cate01 = (Categorie) filterModel.getObj();
				if (cate01 != null) {
					String cateName = cate01.getName();
					if (!TextUtils.isEmpty(cateName)) {
						mView.tvCate01.setText(cateName + "");
						mView.tvCate01.setTag(cate01);
					}

					// 切换一级分类后默认选中第一个二级分类
					List<Categorie> subcate = cate01.getRyCategories();
					if (subcate != null && subcate.size() > 0) {
						Categorie sub = subcate.get(0);
						String subName = sub.getName();
						if (!TextUtils.isEmpty(subName)) {
							mView.tvCate02.setText(subName + "");
							mView.tvCate02.setTag(sub);
						}
					}
				}
			} else if ("cate02".equals(mode)) { // 二级分类
				cate02Index = index;
				Categorie cate02 = (Categorie) filterModel.getObj();
				if (cate02 != null) {
					String cateName = cate02.getName();
					if (!TextUtils.isEmpty(cateName)) {
						mView.tvCate02.setText(cateName + "");
						mView.tvCate02.setTag(cate02);
					}
				}
			} else if ("county".equals(mode)) { // 区县
				BeanSearchCompanyListItem county = (BeanSearchCompanyListItem) filterModel.getObj();
				if (county != null) {
					String countyName = county.getName();
					if (!TextUtils.isEmpty(countyName)) {
						// The index is stored only when the county has a name, so the field, tag
						// and index change together.
						countyIndex = index;
						mView.tvCounty.setText(countyName + "");
						mView.tvCounty.setTag(county);
					}
				}
			}
		}
	};

	/**
	 * 从拍照或者剪切的对话框选择事件
	 */
	public void chooseImage() throws UnsupportedEncodingException {
		String[] items = { "拍照", "相册选择", "查看大图" };
		new AlertDialog.Builder(this).setTitle("选择相片").setIcon(android.R.drawable.ic_dialog_info)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Options 0 and 1 require mounted external storage, and the helper's
						// result returns to onActivityResult as request 111.
						case 0: // 拍照获取图片
							String state = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								pickHelper.getPicFromCapture();
							} else {
								showMyToastShort("未检测到SD卡，无法进行拍照！");
							}
							break;

						case 1: // 从内容提供者获取图片
							String state1 = Environment.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state1)) {
								pickHelper.getPicFromContent();
							} else {
								showMyToastShort("未检测到SD卡，无法读取照片");
							}
							break;

						case 2: // 显示大图
							// mBitmap is set only by a successful image load or crop, so before
							// either this shows a toast.
							if (mBitmap != null) {
								FullScreenImageView fullScreenImageView = new FullScreenImageView();
								fullScreenImageView.show(ShopSetActivity.this, mBitmap,
										findViewById(R.id.shop_set_layout));
							} else {
								showMyToastShort("图片获取失败！");
							}
							break;

						default:
							break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
