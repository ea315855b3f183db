/*
 * Sends a shop's profile to the server and loads the province/city and category data that a
 * shop-editing screen needs. addShopData and updataShopData copy each CompanyModel field twice:
 * into an HttpRequestParameters set used only to compute the api_md5 value, and into the multipart
 * body that is actually posted, with an optional logo. City data moves from a server fetch into
 * the DB_City cache. A separate worker thread reads that cache, or a bundled asset when the cache
 * is empty, parses it and posts the result to the shared Handler, which calls the stored callback.
 * That Handler binds to the constructing thread's Looper, so the controller must be built on a
 * thread that has one, such as the main thread.
 */
package com.garvinex.locoso.revise.android.ui.shop.set.operate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.bin.City;
import com.garvinex.locoso.revise.android.bin.HomeData;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_City;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.json.ArrayCityJson;
import com.garvinex.locoso.revise.android.json.SearchMainCategoryJsonArray;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.ui.search.GetAllCategories;
import com.garvinex.locoso.revise.android.ui.search.location.PostAddShopHelper;
import com.garvinex.locoso.revise.android.ui.shop.callback.ShopCallBack;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.publish.PostPhotoHelper;
import com.garvinex.locoso.revise.android.ui.shop.set.model.CityModel;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.ReadAssets;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家Controller
 */

public class ShopSetController {

	private MicrolifeApplication microlifeApplication;
	private HomeData homeData;
	private MicrolifeAPIV1 mApiv1;
	/**
	 * City callback stored by getCityDataPro and read by the handler's city branches; it is null
	 * until that method has run.
	 */
	private ShopCallBack callBack;
	/**
	 * Category callback stored by getCateData and read by the handler's cateDataOk branch.
	 */
	private ShopCallBack cateCallBack;
	private SharedPreferences settings;

	private Context context;
	/**
	 * Holds the helper from the most recent updataShopData call; each call replaces it.
	 */
	private PostPhotoHelper postHelper;
	/**
	 * Holds the helper from the most recent addShopData call; each call replaces it.
	 */
	private PostAddShopHelper postAddShopHelper;

	public ShopSetController(Context context) {
		// The context is kept for the DB_User lookups, the preference file, the asset read and the
		// post helpers.
		this.context = context;
		settings = context.getSharedPreferences("ACTIVITY_DATA", 0);

		microlifeApplication = MicrolifeApplication.getInstance();
		mApiv1 = new MicrolifeAPIV1();
		// Created once here, so the server-fetch thread and the cache-read thread share one
		// DB_City instance.
		db_City = new DB_City(context);
	}

	public void addShopData(final CompanyModel model, PostAddShopHelper.PostAddShopCallBack pc) {
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			// The add endpoint is the default; a non-empty entId switches to the update endpoint
			// and adds an entid part. For example, entId "" posts to addEntInfo, while entId "123"
			// posts to updateEntInfo with entid=123.
			String path = "http://" + MicrolifeAPIV1.MICROLIF_URL + "/ents/entwho-addEntInfo.action?";
			if (!TextUtils.isEmpty(model.getEntId())) {
				mpEntity.addPart("entid", new StringBody(model.getEntId(), Charset.forName("UTF-8")));
				path = "http://" + MicrolifeAPIV1.MICROLIF_URL + "/ents/entwho-updateEntInfo.action?";
			}
			HttpRequestParameters ps = new HttpRequestParameters();
			// Each lookup creates a fresh DB_User. A null casId becomes "" so that both the signed
			// set and the StringBody parts get an empty value rather than null.
			String casId = new DB_User(context).getLoginCasid();
			if (casId == null) {
				casId = "";
			}
			ps.addParameters("casId", casId);
			ps.addParameters("casid", casId);

			// The same null-to-empty rule applies to the session id. It is sent under both
			// spellings, in ps and in the body.
			String sessionid = new DB_User(context).getAccounterSessionId();
			if (new DB_User(context).getAccounterSessionId() == null) {
				sessionid = "";
			}
			ps.addParameters("sessionid", sessionid);
			ps.addParameters("sessionId", sessionid);

			ps.addParameters("name", model.getName());
			ps.addParameters("cname", model.getCname());
			ps.addParameters("tel", model.getTel());
			ps.addParameters("city", model.getCity());
			ps.addParameters("address", model.getAddress());
			ps.addParameters("zipcode", model.getZipcode());
			ps.addParameters("categorie", model.getCategorie());
			ps.addParameters("categories", model.getCategories());
			ps.addParameters("licensesn", model.getLicensesn());
			ps.addParameters("details", model.getDetails());
			ps.addParameters("englishname", model.getEnglishname());
			ps.addParameters("businessrange", model.getBusinessrange());
			ps.addParameters("web", model.getWeb());
			ps.addParameters("legalperson", model.getLegalperson());
			ps.addParameters("regfund", model.getRegfund());
			ps.addParameters("glat", model.getLat());
			ps.addParameters("glng", model.getLon());
			ps.addParameters("region", model.getRegion());
			ps.addParameters("entinfotype", model.getEntinfotype());
			ps.addParameters("email", model.getEmail());
			ps.addParameters("mobile", model.getPhone());
			// api_key is put into ps so that it is covered by the api_md5 value, just like the
			// model fields.
			ps.addParameters("api_key", "YOUR_API_KEY");
			// entid goes into ps only when present, matching the conditional part added above, so
			// the signed set and the posted set hold the same fields.
			if (!TextUtils.isEmpty(model.getEntId())) {
				ps.addParameters("entid", model.getEntId());
			}

			// These parts mirror the ps entries field for field. api_md5 is computed from ps
			// alone, so any field posted here but not added to ps is not covered by it.
			mpEntity.addPart("casId", new StringBody(casId, Charset.forName("UTF-8")));
			mpEntity.addPart("casid", new StringBody(casId, Charset.forName("UTF-8")));
			mpEntity.addPart("sessionId", new StringBody(sessionid, Charset.forName("UTF-8")));
			mpEntity.addPart("sessionid", new StringBody(sessionid, Charset.forName("UTF-8")));
			mpEntity.addPart("name", new StringBody(model.getName(), Charset.forName("UTF-8")));
			mpEntity.addPart("cname", new StringBody(model.getCname(), Charset.forName("UTF-8")));
			mpEntity.addPart("tel", new StringBody(model.getTel(), Charset.forName("UTF-8")));
			mpEntity.addPart("city", new StringBody(model.getCity(), Charset.forName("UTF-8")));
			mpEntity.addPart("address", new StringBody(model.getAddress(), Charset.forName("UTF-8")));
			mpEntity.addPart("zipcode", new StringBody(model.getZipcode(), Charset.forName("UTF-8")));
			mpEntity.addPart("categorie", new StringBody(model.getCategorie(), Charset.forName("UTF-8")));
			mpEntity.addPart("categories", new StringBody(model.getCategories(), Charset.forName("UTF-8")));
			mpEntity.addPart("licensesn", new StringBody(model.getLicensesn(), Charset.forName("UTF-8")));
			mpEntity.addPart("details", new StringBody(model.getDetails(), Charset.forName("UTF-8")));
			mpEntity.addPart("englishname", new StringBody(model.getEnglishname(), Charset.forName("UTF-8")));
			mpEntity.addPart("businessrange", new StringBody(model.getBusinessrange(), Charset.forName("UTF-8")));
			mpEntity.addPart("web", new StringBody(model.getWeb(), Charset.forName("UTF-8")));
			mpEntity.addPart("legalperson", new StringBody(model.getLegalperson(), Charset.forName("UTF-8")));
			mpEntity.addPart("regfund", new StringBody(model.getRegfund(), Charset.forName("UTF-8")));
			mpEntity.addPart("glat", new StringBody(model.getLat(), Charset.forName("UTF-8")));
			mpEntity.addPart("glng", new StringBody(model.getLon(), Charset.forName("UTF-8")));
			mpEntity.addPart("region", new StringBody(model.getRegion(), Charset.forName("UTF-8")));
			mpEntity.addPart("entinfotype", new StringBody(model.getEntinfotype(), Charset.forName("UTF-8")));
			mpEntity.addPart("email", new StringBody(model.getEmail(), Charset.forName("UTF-8")));
			mpEntity.addPart("mobile", new StringBody(model.getPhone(), Charset.forName("UTF-8")));
			mpEntity.addPart("api_key", new StringBody("YOUR_API_KEY", Charset.forName("UTF-8")));

			// Computed only after every ps entry has been added; entries added to ps later would
			// not be reflected in the posted api_md5 part.
			String api_md5_result = mApiv1.getSortedParamsString(ps);

			mpEntity.addPart("api_md5", new StringBody(api_md5_result, Charset.forName("UTF-8")));

			// The logo is optional: a null image posts no logo part. When present, the bytes are
			// always sent under the file name icon.jpg, whatever their format.
			byte[] img = model.getLogo();
			if (img != null) {
				ContentBody cbFile = new ByteArrayBody(img, "icon.jpg");
				mpEntity.addPart("logo", cbFile);
			}
			// pc goes to the helper. Exceptions thrown by post are caught and printed, so the
			// caller learns of failures only through pc, if at all.
			postAddShopHelper = new PostAddShopHelper(context, mpEntity, pc);
			try {
				postAddShopHelper.post(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always posts to the att-updateEntInfo endpoint and sends the id as entId in both ps and the
	 * body. Unlike addShopData, casId and sessionid are used exactly as DB_User returns them.
	 */
	public void updataShopData(final CompanyModel model, PostPhotoHelper.PostPhotoHelperCallback cb) {
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			HttpRequestParameters ps = new HttpRequestParameters();
			String casId = new DB_User(context).getLoginCasid();
			ps.addParameters("casId", casId);
			ps.addParameters("casid", casId);

			String sessionid = new DB_User(context).getAccounterSessionId();
			ps.addParameters("sessionid", sessionid);
			ps.addParameters("sessionId", sessionid);

			ps.addParameters("entId", model.getEntId());
			ps.addParameters("name", model.getName());
			ps.addParameters("cname", model.getCname());
			ps.addParameters("tel", model.getTel());
			ps.addParameters("city", model.getCity());
			ps.addParameters("address", model.getAddress());
			ps.addParameters("zipcode", model.getZipcode());
			ps.addParameters("categorie", model.getCategorie());
			ps.addParameters("categories", model.getCategories());
			ps.addParameters("licensesn", model.getLicensesn());
			ps.addParameters("details", model.getDetails());
			ps.addParameters("englishname", model.getEnglishname());
			ps.addParameters("businessrange", model.getBusinessrange());
			ps.addParameters("web", model.getWeb());
			ps.addParameters("legalperson", model.getLegalperson());
			ps.addParameters("regfund", model.getRegfund());
			ps.addParameters("glat", model.getLat());
			ps.addParameters("glng", model.getLon());
			ps.addParameters("region", model.getRegion());
			ps.addParameters("entinfotype", model.getEntinfotype());
			ps.addParameters("email", model.getEmail());
			ps.addParameters("mobile", model.getPhone());
			ps.addParameters("api_key", "YOUR_API_KEY");

			mpEntity.addPart("casId", new StringBody(casId, Charset.forName("UTF-8")));
			mpEntity.addPart("casid", new StringBody(casId, Charset.forName("UTF-8")));
			mpEntity.addPart("sessionId", new StringBody(sessionid, Charset.forName("UTF-8")));
			mpEntity.addPart("sessionid", new StringBody(sessionid, Charset.forName("UTF-8")));
			mpEntity.addPart("entId", new StringBody(model.getEntId(), Charset.forName("UTF-8")));
			mpEntity.addPart("name", new StringBody(model.getName(), Charset.forName("UTF-8")));
			mpEntity.addPart("cname", new StringBody(model.getCname(), Charset.forName("UTF-8")));
			mpEntity.addPart("tel", new StringBody(model.getTel(), Charset.forName("UTF-8")));
			mpEntity.addPart("city", new StringBody(model.getCity(), Charset.forName("UTF-8")));
			mpEntity.addPart("address", new StringBody(model.getAddress(), Charset.forName("UTF-8")));
			mpEntity.addPart("zipcode", new StringBody(model.getZipcode(), Charset.forName("UTF-8")));
			mpEntity.addPart("categorie", new StringBody(model.getCategorie(), Charset.forName("UTF-8")));
			mpEntity.addPart("categories", new StringBody(model.getCategories(), Charset.forName("UTF-8")));
			mpEntity.addPart("licensesn", new StringBody(model.getLicensesn(), Charset.forName("UTF-8")));
			mpEntity.addPart("details", new StringBody(model.getDetails(), Charset.forName("UTF-8")));
			mpEntity.addPart("englishname", new StringBody(model.getEnglishname(), Charset.forName("UTF-8")));
			mpEntity.addPart("businessrange", new StringBody(model.getBusinessrange(), Charset.forName("UTF-8")));
			mpEntity.addPart("web", new StringBody(model.getWeb(), Charset.forName("UTF-8")));
			mpEntity.addPart("legalperson", new StringBody(model.getLegalperson(), Charset.forName("UTF-8")));
			mpEntity.addPart("regfund", new StringBody(model.getRegfund(), Charset.forName("UTF-8")));
			mpEntity.addPart("glat", new StringBody(model.getLat(), Charset.forName("UTF-8")));
			mpEntity.addPart("glng", new StringBody(model.getLon(), Charset.forName("UTF-8")));
			mpEntity.addPart("region", new StringBody(model.getRegion(), Charset.forName("UTF-8")));
			mpEntity.addPart("entinfotype", new StringBody(model.getEntinfotype(), Charset.forName("UTF-8")));
			mpEntity.addPart("email", new StringBody(model.getEmail(), Charset.forName("UTF-8")));
			mpEntity.addPart("mobile", new StringBody(model.getPhone(), Charset.forName("UTF-8")));
			mpEntity.addPart("api_key", new StringBody("YOUR_API_KEY", Charset.forName("UTF-8")));

			String api_md5_result = mApiv1.getSortedParamsString(ps);

			mpEntity.addPart("api_md5", new StringBody(api_md5_result, Charset.forName("UTF-8")));

			// As in addShopData, a null logo means no logo part, and otherwise the bytes go out as
			// icon.jpg.
			byte[] img = model.getLogo();
			if (img != null) {
				ContentBody cbFile = new ByteArrayBody(img, "icon.jpg");
				mpEntity.addPart("logo", cbFile);
			}
			// cb goes to the helper. Exceptions from post are caught and printed here rather than
			// passed to the caller.
			postHelper = new PostPhotoHelper(context, mpEntity, cb);
			try {
				String path = "http://" + MicrolifeAPIV1.MICROLIF_URL + "/ents/att-updateEntInfo.action?";
				postHelper.post(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the client-wide parameters (city, version, platform, device and market) to a
	 * caller-owned ps. The login fields are added only when DB_User reports a logged-in user, and
	 * here the session id uses only the sessionId spelling.
	 */
	public void addPublic(HttpRequestParameters ps) {
		DB_User db_User = new DB_User(context);
		String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
		String cityId = MicrolifeApplication.getInstance().getCurrentCityId();
		ps.addParameters("cityId", cityId);
		ps.addParameters("version", Config.VERSION);
		ps.addParameters("src", "android");
		ps.addParameters("deviceid", deviceID);
		ps.addParameters("market", ""+Util.getAppOrigin(context));
		if (new DB_User(context).isLogin()) {
			ps.addParameters("casid", db_User.getLoginCasid());
			ps.addParameters("casId", db_User.getLoginCasid());
			ps.addParameters("sessionId", db_User.getAccounterSessionId());
		}
	}

	/**
	 * Adds the same common values as addPublic, but as multipart parts, for requests sent as
	 * multipart bodies.
	 */
	public void addPublic_Entity(MultipartEntity mpEntity) {
		DB_User db_User = new DB_User(context);
		String deviceID = DeviceUtil.getDeviceID(MicrolifeApplication.getInstance());
		String cityId = MicrolifeApplication.getInstance().getCurrentCityId();

		try {
			mpEntity.addPart("cityId", new StringBody(cityId, Charset.forName("UTF-8")));
			mpEntity.addPart("version", new StringBody(Config.VERSION, Charset.forName("UTF-8")));
			mpEntity.addPart("src", new StringBody("android", Charset.forName("UTF-8")));
			mpEntity.addPart("deviceid", new StringBody(deviceID, Charset.forName("UTF-8")));
			mpEntity.addPart("market", new StringBody(""+Util.getAppOrigin(context), Charset.forName("UTF-8")));
			// Login parts are added only for a logged-in user, mirroring addPublic. An encoding
			// failure stops at the first part that throws and leaves earlier parts in place.
			if (new DB_User(context).isLogin()) {
				mpEntity.addPart("casid", new StringBody(db_User.getLoginCasid(), Charset.forName("UTF-8")));
				mpEntity.addPart("casId", new StringBody(db_User.getLoginCasid(), Charset.forName("UTF-8")));
				mpEntity.addPart("sessionId", new StringBody(db_User.getAccounterSessionId(), Charset.forName("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message codes shared by the worker threads and the handler; the No values report failure and
	 * the Ok values carry a parsed result in msg.obj.
	 */
	private static final int cityDataNo = 10;
	private static final int cityDataOk = 11;
	private static final int cateDataNo = 20;
	private static final int cateDataOk = 22;

	/**
	 * Runs on the Looper of the thread that built the controller, so callbacks are delivered there
	 * rather than on the worker threads that send the messages.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case cityDataOk:
				// msg.obj is the CityModel that getLocalCityData parsed; it is handed to callBack
				// as is.
				CityModel cityModel = (CityModel) msg.obj;
				callBack.onSucceed(cityModel);
				break;
			case cityDataNo:
				// On failure, the callback receives the message string through onSucceed. A new
				// server fetch then starts so the cache may be filled for a later load.
				callBack.onSucceed("获取城市数据失败！");
				getCityDataFormServer();
				break;
			case cateDataOk:
				// msg.obj is cast to the category list without a check, hence the suppressed
				// unchecked warning.
				List<BeanSearchMainAll> bAlls = (List<BeanSearchMainAll>) msg.obj;
				cateCallBack.onSucceed(bAlls);
				break;
			case cateDataNo:

				break;
			default:
				break;
			}
		}
	};

	DB_City db_City;

	/**
	 * The callback must be stored before the threads start, because the handler reads the field.
	 * The server fetch and the cache read run at the same time, so the callback gets whatever the
	 * cache or asset holds when it is read, while the server result only lands in the cache.
	 */
	public void getCityDataPro(ShopCallBack callBack) {
		this.callBack = callBack;
		getCityDataFormServer();
		getLocalCityData();
	}

	/**
	 * This thread sends no message. It writes the cache only when the response is non-empty and
	 * isRightJsonStr accepts it, so a failed or rejected fetch leaves the previous cache
	 * untouched.
	 */
	private void getCityDataFormServer() {
		new Thread() {
			public void run() {
				String result = mApiv1.getProCity();
				if (!TextUtils.isEmpty(result) && isRightJsonStr(result)) {
					db_City.setProCitys(result);
				}
			}
		}.start();
	}

	/**
	 * Source order is the cached string first, then the bundled super_pro_city asset. Each run
	 * sends exactly one message: cityDataOk with a model, or cityDataNo when both sources are
	 * empty or parsing yields null.
	 */
	private void getLocalCityData() {
		new Thread() {
			public void run() {
				String result = db_City.getProCitys();
				if (TextUtils.isEmpty(result)) {
					// No cached data yet, fall back to the bundled asset
					result = new ReadAssets().readAssetsDataV2(context, "super_pro_city");
					if (!TextUtils.isEmpty(result)) {
						CityModel model = parseCityData(result);
						if (model != null) {
							Message msg = handler.obtainMessage();
							msg.obj = model;
							msg.what = cityDataOk;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(cityDataNo);
						}
					} else {
						handler.sendEmptyMessage(cityDataNo);
					}
				} else {
					CityModel model = parseCityData(result);
					if (model != null) {
						Message msg = handler.obtainMessage();
						msg.obj = model;
						msg.what = cityDataOk;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(cityDataNo);
					}
				}
			}
		}.start();
	}

	/**
	 * Parses result with one ArrayCityJson and reads the keys from that same instance right after
	 * getProCityList. It returns null when either list is null or empty, or when parsing throws.
	 */
	private CityModel parseCityData(String result) {
		CityModel model = null;
		ArrayCityJson tempArrayCityJson = new ArrayCityJson();
		try {
			List<List<City>> proCityList = tempArrayCityJson.getProCityList(result);
			List<String> city_keys = tempArrayCityJson.getKeysCity();
			if (proCityList != null && proCityList.size() > 0 && city_keys != null && city_keys.size() > 0) {
				model = new CityModel();
				// The first entry of each list is dropped. For example, 35 keys and 35 province
				// lists become 34 each, taken from indexes 1 to 34. A single-entry list leaves an
				// empty but non-null model. subList returns views backed by the parsed lists.
				model.setCity_keys(city_keys.subList(1, city_keys.size()));
				model.setProCityList(proCityList.subList(1, proCityList.size()));
			} else {
				model = null;
			}
		} catch (JSONException e) {
			// A malformed string yields null, which getLocalCityData turns into cityDataNo.
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	/**
	 * The callback is also stored in the field for the handler's category branch.
	 */
	public void getCateData(final ShopCallBack cateCallBack) {
		this.cateCallBack = cateCallBack;

		GetAllCategories task = new GetAllCategories(context, new CommonCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void callback(Object object) {
				// The result goes straight to cateCallBack, cast to a category list, without
				// passing through the handler, so it runs on whatever thread GetAllCategories uses
				// to invoke the callback.
				cateCallBack.onSucceed((List<BeanSearchMainAll>) object);
			}
		});

	}

	/**
	 * Returns a non-empty list or null. Null input, a JSONException and an empty or null parse
	 * result all collapse to null, so callers need only a null check.
	 */
	private List<BeanSearchMainAll> parseCateData(String result) {
		List<BeanSearchMainAll> list = null;
		try {
			if (result != null) {
				SearchMainCategoryJsonArray arrayCategoryJson = new SearchMainCategoryJsonArray();
				list = arrayCategoryJson.parseSearchMainCategoryJson(result);
				if (list != null && list.size() > 0) {

				} else {
					list = null;
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 返回的是否是Json数据
	 */
	private boolean isRightJsonStr(String str) {
		// Returns true only when str parses as a JSON object whose status is "1". For example,
		// {"status":"1"} gives true, {"status":"0"} or a missing status gives false, and a JSON
		// array or plain text throws JSONException, which is printed and gives false.
		boolean isRight = false;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject obj = new JSONObject(str);
				if (obj.has("status")) {
					if ("1".equals(obj.getString("status"))) {
						isRight = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isRight;
	}
}
