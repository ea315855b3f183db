package com.garvinex.locoso.revise.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.json.MainpageCategorie;
import com.garvinex.locoso.revise.android.model.AreaData;
import com.garvinex.locoso.revise.android.model.CMSData;
import com.garvinex.locoso.revise.android.model.CityData;
import com.garvinex.locoso.revise.android.model.RecommendCompany;
import com.garvinex.locoso.revise.android.model.SearchResultCompany;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

/**
 * The client of the directory host (Constants.COMPANY_LOCOSO_*): cities, the CMS blocks of the
 * home, nearby and category pages, the category tree, areas and company lists. Requests go
 * through RequestManager's Volley queue and are read by Gson (GDYPRequest) into the model
 * classes; answers come on the main thread. Each answer is also kept in DB_Set under the key its
 * getters read (the category tree per city id, the CMS blocks per city name...), and when a
 * request fails the kept copy is answered instead, if there is one.
 */
public class YNLocosoAPI {

	/** The directory host's API root, which Constants' COMPANY_LOCOSO_* addresses share. */
	private static final String HOST = "http://a1.directory.example/v1/";

	/**
	 * Each root already ends in a query with act=..., so param adds "&" before the next parameter.
	 */
	private static final String CMS = HOST + "cms.action?act=getlist";

	private static final String RECOMMEND = HOST + "company.action?act=getrecommend";

	private static final String AREA = HOST + "area.action?act=getlist";

	private static YNLocosoAPI instance;

	/**
	 * One Gson writes answers into DB_Set and reads them back from it, so a kept copy is read with
	 * the same mapping that wrote it.
	 */
	private final Gson gson = new Gson();

	private YNLocosoAPI() {
	}

	/**
	 * Synchronized so that two threads asking at once share one instance.
	 */
	public static synchronized YNLocosoAPI getInstance() {
		if (instance == null) {
			instance = new YNLocosoAPI();
		}
		return instance;
	}

	/** 城市列表 */
	public void getCitys(Response.Listener<CityData> listener, Response.ErrorListener errorListener) {
		send(Constants.COMPANY_LOCOSO_CITYID, CityData.class, DB_Set.CITY_LIST_STRING, listener,
				errorListener);
	}

	/** 首页 CMS blocks of city cityName, one list "data" + key for each key (1100, 1200...). */
	public void getHomeCMSData(String cityName, Response.Listener<CMSData> listener,
			Response.ErrorListener errorListener, String... keys) {
		send(cmsUrl(cityName, keys), CMSData.class, DB_Set.HOME_CMS_STRING + cityName, listener,
				errorListener);
	}

	/** 附近 CMS blocks, as getHomeCMSData. */
	public void getNearbyCMSData(String cityName, Response.Listener<CMSData> listener,
			Response.ErrorListener errorListener, String... keys) {
		send(cmsUrl(cityName, keys), CMSData.class, DB_Set.NEARBY_CMS_STRING + cityName, listener,
				errorListener);
	}

	/** 分类 CMS blocks, as getHomeCMSData. */
	public void getSortCMSData(String cityName, Response.Listener<CMSData> listener,
			Response.ErrorListener errorListener, String... keys) {
		send(cmsUrl(cityName, keys), CMSData.class, DB_Set.SORT_CMS_STRING + cityName, listener,
				errorListener);
	}

	/** 推荐商家 of city cityId: rows companies from position start. */
	public void getHomeRecommendMerchant(String cityId, int start, int rows,
			Response.Listener<RecommendCompany> listener, Response.ErrorListener errorListener) {
		StringBuilder url = new StringBuilder(RECOMMEND);
		param(url, "cityid", cityId);
		param(url, "start", String.valueOf(start));
		param(url, "rows", String.valueOf(rows));
		// There is no cacheKey here, so a failed recommend list always goes to errorListener.
		send(url.toString(), RecommendCompany.class, null, listener, errorListener);
	}

	/** 分类: the category tree of city cityId, from its top level. */
	public void getSortCategorie(String cityId, Response.Listener<SortCategorie> listener,
			Response.ErrorListener errorListener) {
		// The tree is always asked from its top level, id "0". A null cityId is sent as an empty
		// value.
		String url = Constants.COMPANY_LOCOSO_CATE.replace("#ID#", "0").replace("#CITYID#",
				Uri.encode(nz(cityId)));
		send(url, SortCategorie.class, DB_Set.SORT_STRING + cityId, listener, errorListener);
	}

	/** 首页分类: the same tree, as the home's category pager reads it. */
	public void getMainpageCategorie(String cityId, Response.Listener<MainpageCategorie> listener,
			Response.ErrorListener errorListener) {
		String url = Constants.COMPANY_LOCOSO_CATE.replace("#ID#", "0").replace("#CITYID#",
				Uri.encode(nz(cityId)));
		// This answer is not kept, so its failures reach errorListener even when getSortCategorie
		// has kept the same tree.
		send(url, MainpageCategorie.class, null, listener, errorListener);
	}

	/** 区域 (districts) of city cityId. */
	public void getAreaList(String cityId, Response.Listener<AreaData> listener,
			Response.ErrorListener errorListener) {
		StringBuilder url = new StringBuilder(AREA);
		param(url, "cityid", cityId);
		send(url.toString(), AreaData.class, DB_Set.AREA_LIST_STRING + cityId, listener,
				errorListener);
	}

	/**
	 * 商家列表 of city cityId/cityName, filtered by region, category name or cateId, keyword and
	 * isvip ("1" only VIPs), around lat/lon within radius metres, sorted by order; page counts
	 * from 1, pageSize companies a page.
	 */
	public void getCompanyList(String cityId, String cityName, String region, int type,
			String category, String cateId, String keyword, String lat, String lon, String radius,
			int page, int pageSize, String isvip, String order,
			Response.Listener<SearchResultCompany> listener, Response.ErrorListener errorListener) {
		// Every parameter is sent even when it is null, as an empty value such as "region=".
		StringBuilder url = new StringBuilder(Constants.COMPANY_LOCOSO_COMS);
		param(url, "cityid", cityId);
		param(url, "cityname", cityName);
		param(url, "region", region);
		param(url, "type", String.valueOf(type));
		param(url, "category", category);
		param(url, "cateid", cateId);
		param(url, "keyword", keyword);
		param(url, "lat", lat);
		param(url, "lon", lon);
		param(url, "radius", radius);
		param(url, "page", String.valueOf(page));
		param(url, "pagesize", String.valueOf(pageSize));
		param(url, "isvip", isvip);
		param(url, "order", order);
		send(url.toString(), SearchResultCompany.class, null, listener, errorListener);
	}

	private static String cmsUrl(String cityName, String... keys) {
		StringBuilder url = new StringBuilder(CMS);
		param(url, "cityname", cityName);
		// Keys are joined with commas, which Uri.encode turns into %2C: keys "1100" and "1200"
		// give "keys=1100%2C1200". With no keys the value is empty.
		param(url, "keys", TextUtils.join(",", keys));
		return url.toString();
	}

	/** Appends "&name=value" (value encoded) to url. */
	private static void param(StringBuilder url, String name, String value) {
		// No "&" is added after one that is already there. For example, "cms.action?act=getlist"
		// with cityname "Foo" gives "...getlist&cityname=Foo".
		if (url.charAt(url.length() - 1) != '&') {
			url.append('&');
		}
		// A null value becomes an empty one ("name="), never the text "null".
		url.append(name).append('=').append(Uri.encode(nz(value)));
	}

	/**
	 * Sends a GET of url read into clazz. With a cacheKey, a successful answer is kept in DB_Set
	 * and a failed one is answered from the kept copy when there is one.
	 */
	private <T> void send(String url, final Class<T> clazz, final String cacheKey,
			final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
		GDYPRequest<T> request = new GDYPRequest<T>(Request.Method.GET, url, null, clazz,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						// A null answer is not kept, so an older kept copy stays in place.
						if (cacheKey != null && response != null) {
							db().setSaveString(cacheKey, gson.toJson(response));
						}
						listener.onResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Without a cacheKey there is nothing to fall back on, and the error
						// always goes to errorListener.
						T kept = cacheKey == null ? null : kept(cacheKey, clazz);
						if (kept != null) {
							// The kept copy reaches the plain listener, so a caller cannot tell an
							// old answer from a new one.
							listener.onResponse(kept);
						} else {
							errorListener.onErrorResponse(error);
						}
					}
				});
		// This throws IllegalStateException when RequestManager.init has not run.
		RequestManager.addRequest(request);
	}

	private <T> T kept(String cacheKey, Class<T> clazz) {
		String json = db().getSaveString(cacheKey, null);
		// When nothing is kept, whether null or empty, there is no fallback.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Each call makes a new DB_Set on the application instance.
	 */
	private static DB_Set db() {
		return new DB_Set(MicrolifeApplication.getInstance());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
