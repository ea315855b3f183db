/*
 * Builds GET requests to a single shop endpoint for login, company details, traffic counts, and
 * reading or setting an SMS record. Each method creates a fresh parameter set and fills in
 * act-specific values. It then joins the endpoint to the base URL fixed by the constructor and
 * hands the caller's listener to a new HttpRequestHelper before starting it. Results therefore
 * reach the caller only through that HttpRequestCompletedListener. An instance holds nothing but
 * the base URL, so one object can serve any number of calls.
 */
package com.garvinex.locoso.revise.android.ui.shop;

import android.util.Log;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;

public class ShopAPIV1 {
	private final static String DOMIN = MicrolifeAPIV1.MICROLIF_URL
			+ "/ry-web/api";
	private final static String VERSION = "/v1/";
	private final static String ACTION_LOGIN = "shop.action";

	private final static String ACTION_SHOP = "shop.action";

	private String mUrl = "";

	public ShopAPIV1() {
		mUrl = "http://" + DOMIN + VERSION;
	}

	public ShopAPIV1(String domin, String version, boolean useOAuth) {
		mUrl = "http://" + domin + version;
	}

	/**
	 * 登录 shop.action参数 act=login&username=test&password=123456&verify=XXX
	 * 
	 * @param username
	 * @param password
	 * @param listener
	 */
	public void login(String username, String password,
			HttpRequestCompletedListener listener) {
		// Every request in this class goes to shop.action; the act parameter, together with type
		// where present, selects the operation.
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("act", "login");
		ps.addParameters("username", username);
		ps.addParameters("password", password);
		ps.addParameters("verify", "XXX");

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		// 请求参数含密码，只记录地址
		Log.e("url", httpGet.getRequestUrl());
		helper.startHttpRequest(false);
	}

	/**
	 * 获取商户详情 shop.action参数 act=detail&type=company&id=3&session=XXX&verify=XXX
	 * 
	 * @param id
	 * @param session
	 * @param listener
	 */
	public void getMyCompany(long id, String session,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("act", "detail");
		ps.addParameters("type", "company");
		// Concatenating with "" turns the long into its decimal text, for example 3 becomes "3".
		ps.addParameters("id", id + "");
		// String concatenation turns a null session into the literal text "null" rather than
		// leaving the parameter out.
		ps.addParameters("session", session + "");
		ps.addParameters("verify", "XXX");

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 获取流量统计
	 * 
	 * @param id
	 * @param session
	 * @param type
	 * @param listener
	 */
	public void getCountList(long id, String session, String type,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("act", "getcountlist");
		ps.addParameters("id", id + "");
		ps.addParameters("type", type);
		ps.addParameters("session", session + "");
		ps.addParameters("verify", "XXX");

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 获取最近短信
	 * 
	 * @param smsid
	 * @param listener
	 */
	public void getRecentSms(long smsid, HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		// Unlike the company and count requests, no session is sent; the sms id alone selects the
		// record.
		ps.addParameters("act", "detail");
		ps.addParameters("type", "sms");
		ps.addParameters("id", smsid + "");
		ps.addParameters("verify", "XXX");

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 修改
	 * 
	 * @param smsid
	 * @param listener
	 */
	public void modifySmsContent(long smsid,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		// Shares type=sms and the id parameter with getRecentSms; only the act value differs.
		ps.addParameters("act", "set");
		ps.addParameters("type", "sms");
		ps.addParameters("id", smsid + "");
		ps.addParameters("verify", "XXX");

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 拼接API url
	 * 
	 * @param requestUrl
	 * @return
	 */
	private String fullURL(String requestUrl) {
		return mUrl + requestUrl;
	}

	/**
	 * 验证是否结果数据包
	 * 
	 * @param result
	 * @return
	 */
	public boolean isResultPackage(String result) {
		boolean isPackage = false;

		return isPackage;
	}
}
