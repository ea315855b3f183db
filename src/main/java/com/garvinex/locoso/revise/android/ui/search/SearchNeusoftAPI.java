package com.garvinex.locoso.revise.android.ui.search;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;

/**
 * The Neusoft company search, which the search screens ask beside the app's own server. Both
 * calls block: run them off the main thread. They give the answer's text, a JSON object with
 * "status" ("OK" when companies were found) and "results" (the companies), or "" when the
 * request failed.
 */
public class SearchNeusoftAPI {

	/**
	 * Address of the Neusoft search service.
	 */
	public static final String NEUSOFT_URL = "http://neusoft.search.example/search/";

	/**
	 * Companies in a city matching a key and/or a category code, optionally in one district.
	 * 
	 * @param searchType the kind of search the search page runs (its STATUS: 0, 1 or 2)
	 * @param cityCode  area code of the city searched
	 * @param keyword   words to look for, may be ""
	 * @param category  category code (raw/search_type), may be ""
	 * @param county    district code (raw/district), "" for the whole city
	 * @param order     "0" by relevance
	 * @param page      page wanted, from 1
	 * @param pageSize  companies a page
	 * @param clientCityCode area code of the city the user is in
	 */
	public String sendRequest(int searchType, String cityCode, String keyword, String category,
			String county, String order, int page, int pageSize, String clientCityCode) {
		// Every string argument passes through nz, so a null is sent as an empty value instead of
		// throwing here.
		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("searchType", String.valueOf(searchType));
		ps.addParameters("cityCode", nz(cityCode));
		ps.addParameters("keyword", nz(keyword));
		ps.addParameters("category", nz(category));
		ps.addParameters("county", nz(county));
		ps.addParameters("order", nz(order));
		// Paging, the client city and the platform are added last, the same way for both searches.
		addCommon(ps, page, pageSize, clientCityCode);
		// The base ends in "/", so this gives ".../search/list". The "around" call works the same
		// way.
		return get(NEUSOFT_URL + "list", ps);
	}

	/**
	 * Companies within radius metres of a point, optionally matching a key and/or a category
	 * code.
	 * 
	 * @param cityCode  area code of the city searched
	 * @param keyword   words to look for, may be ""
	 * @param category  category code (raw/search_type), may be ""
	 * @param status    "1" companies with coupons, "2" with deals, anything else all
	 * @param page      page wanted, from 1
	 * @param pageSize  companies a page
	 * @param clientCityCode area code of the city the user is in
	 * @param radius    metres around the point
	 * @param lng       longitude of the point
	 * @param lat       latitude of the point
	 */
	public String sendR(String cityCode, String keyword, String category, String status, int page,
			int pageSize, String clientCityCode, String radius, String lng, String lat) {
		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("cityCode", nz(cityCode));
		ps.addParameters("keyword", nz(keyword));
		ps.addParameters("category", nz(category));
		ps.addParameters("status", nz(status));
		// radius, lng and lat are passed as text exactly as given. Nothing checks that they are
		// numbers or in range.
		ps.addParameters("radius", nz(radius));
		ps.addParameters("lng", nz(lng));
		ps.addParameters("lat", nz(lat));
		addCommon(ps, page, pageSize, clientCityCode);
		return get(NEUSOFT_URL + "around", ps);
	}

	/**
	 * page and pageSize are not checked, so 0 or negative values are sent unchanged.
	 */
	private void addCommon(HttpRequestParameters ps, int page, int pageSize, String clientCityCode) {
		ps.addParameters(Constants.PAGE_PARAM, String.valueOf(page));
		ps.addParameters(Constants.PAGE_SIZE_PARAM, String.valueOf(pageSize));
		ps.addParameters(Constants.CLIENT_CITY_CODE_PARAM, nz(clientCityCode));
		ps.addParameters(Constants.PLATFORM_PARAM, Constants.PLATFORM_TYPE);
	}

	/**
	 * Only null is changed. Blank and whitespace strings pass through as they are.
	 */
	private static String nz(String value) {
		return value == null ? "" : value;
	}

	private String get(String url, HttpRequestParameters ps) {
		HttpResponseResultModel response = new HttpGetRequest(ps, url).getResponse(false);
		// A null response, a failed request and a null body all give "", so callers can't tell
		// these cases apart.
		if (response != null && response.isIsSucess() && response.getResult() != null) {
			return response.getResult();
		}
		return "";
	}
}
