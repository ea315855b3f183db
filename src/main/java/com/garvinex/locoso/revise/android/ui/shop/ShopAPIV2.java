/*
 * Sends signed GET requests to the shop backend for login, company details, traffic counts,
 * reading and changing the hang-up SMS, the followed-company list, and publishing offers. Every
 * request method follows the same order. It fills in method-specific parameters including api_key,
 * adds the shared public parameters through MicrolifeAPIV1.addPublic, and computes api_md5 over
 * everything present before appending it. It then builds the URL and starts an HttpRequestHelper
 * that reports to the caller's listener. The first five methods call garvinex.action under the
 * instance base URL, told apart by the method parameter; the last two call ents/ action paths
 * under the root returned by fullURL2.
 */
package com.garvinex.locoso.revise.android.ui.shop;

import android.util.Log;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.ParametersNameValuePair;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopAPIV2 {
	private final static String TAG = "ShopAPIV2";
	private final static String DOMIN2 = MicrolifeAPIV1.MICROLIF_URL;
	private final static String DOMIN = DOMIN2 + "/shop";
	private final static String VERSION = "/v1/";
	private final static String VERSION2 = "/";
	private final static String ACTION_LOGIN = "garvinex.action";

	private final static String DOMIN3 = "10.99.1.38:8080/ry-web";
	private String mUrl = "";

	/**
	 * API_KEY is sent as api_key in every request, while API_SECRET is never sent; it is only
	 * appended to the sorted parameter string before hashing.
	 */
	String API_KEY = "YOUR_API_KEY";
	String API_SECRET = "YOUR_API_SECRET";

	public ShopAPIV2() {
		mUrl = "http://" + DOMIN + VERSION2;
	}

	public ShopAPIV2(String domin, String version, boolean useOAuth) {
		mUrl = "http://" + domin + version;
	}

	/**
	 * 登录 garvinex.action参数 api_key&api_md5&method=login&username=&password=
	 * 
	 * @param username
	 * @param password
	 * @param listener
	 */
	public void login(String username, String password,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("method", "login");
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("username", username);
		ps.addParameters("password", password);

		// Public parameters must be added before signing so that api_md5 covers them; any
		// parameter added after getSortedParamsString is left out of the signature.
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		// The signature is appended only after hashing, so api_md5 never covers itself.
		ps.addParameters("api_md5", api_md5_result);

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		// 请求参数含密码，只记录地址
		Log.i("MicroLife", "ShopAPIV2 >> login(登录) --> "
				+ httpGet.getRequestUrl());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 获取商户详情 garvinex.action参数 sessionid=XXX&参数
	 * 
	 * @param sessionid
	 * @param listener
	 */
	public void getMyCompany(String sessionid,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("method", "getTrader");
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("sessionid", sessionid);
		ps.addParameters("isCas", "1");
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		Log.i("MicroLife", "ShopAPIV2 >> getMyCompany(获取企业信息) --> "
				+ httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 获取流量统计 garvinex.action参数
	 * api_key&api_md5&method=流量方法&sessionid=XXX&isCas=1
	 * 
	 * @param sessionid
	 * @param type
	 * @param listener
	 */
	public void getCountList(String sessionid, String type,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		// The caller's type becomes the method name itself, so callers pass the backend method
		// name directly.
		ps.addParameters("method", type);
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("sessionid", sessionid);
		ps.addParameters("isCas", "1");
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		LogUtil.d("MicroLife", "ShopAPIV2 >> getCountList(流量统计) -->"
				+ httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 获得最近短信
	 * 
	 * @param sessionid
	 * @param listener
	 */
	public void getRecentSms(String sessionid,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("method", "getSmsContent");
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("sessionid", sessionid);
		ps.addParameters("isCas", "1");
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		LogUtil.d("MicroLife", "ShopAPIV2 >> getRecentSms(获取挂机短信) -->"
				+ httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 修改挂机短信
	 * 
	 * @param sessionid
	 * @param message
	 * @param listener
	 */
	public void modifySmsContent(String sessionid, String message,
			HttpRequestCompletedListener listener) {
		String requestUrl = ACTION_LOGIN;

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("method", "submitSmsContent");
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("sessionid", sessionid);
		// The message text enters the signed string exactly as passed, so it is covered by api_md5
		// like every other parameter.
		ps.addParameters("message", message);
		ps.addParameters("isCas", "1");
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL(requestUrl));
		LogUtil.d("MicroLife", "ShopAPIV2 >> modifySmsContent(修改挂机短信) -->"
				+ httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 关注企业列表
	 * 
	 * @param curPage
	 * @param limit
	 * @param companyid
	 * @param listener
	 */
	public void getConcernlist(String curPage, String limit,
			String companyid, HttpRequestCompletedListener listener) {

		// This endpoint takes no method parameter; paging comes from pageIndex and pageSize, which
		// are passed through as strings without any checks.
		String requestUrl = "ents/att-findEntInfo.action";

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("id", companyid);
		ps.addParameters("pageIndex", curPage);
		ps.addParameters("pageSize", limit);
		ps.addParameters("isCas", "1");
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);

		// fullURL2 ignores mUrl, so these ents/ calls always go to the MICROLIF_URL root even when
		// the three-argument constructor set another host.
		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL2(requestUrl));
		LogUtil.d("MicroLife",
				"ShopAPIV2 >> att-findEntInfo(获取关注列表) -->"
						+ httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 发布优惠\公告\活动信息
	 * 
	 * @param sessionid
	 * @param companyid
	 * @param cId
	 * @param type
	 * @param msg
	 * @param listener
	 */
	public void publishContent(String sessionid, String companyid,
			String cId, String type, String msg,
			HttpRequestCompletedListener listener) {

		String requestUrl = "ents/att-publishPrivilege.action";

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("api_key", API_KEY);
		// Here the session id is sent under the name token rather than sessionid.
		ps.addParameters("token", sessionid);
		ps.addParameters("id", companyid);
		ps.addParameters("cId", cId);
		ps.addParameters("type", type);
		ps.addParameters("msg", msg);
		ps.addParameters("isCas", "1");
		MicrolifeAPIV1.addPublic(ps);
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);

		HttpGetRequest httpGet = new HttpGetRequest(ps, fullURL2(requestUrl));
		LogUtil.d("MicroLife",
				"ShopAPIV2 >> publishContent(发布优惠) -->"
						+ httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 参数排序后拼接，加上密钥生成MD5签名
	 */
	private String getSortedParamsString(HttpRequestParameters ps) {
		String result = "";
		List<String> list = new ArrayList<String>();
		String paramsString = "";
		// A null parameter set returns an empty signature without hashing anything.
		if (ps == null) {
			paramsString = "";
		} else {
			for (ParametersNameValuePair p : ps.getParameters()) {
				list.add(p.getName() + "=" + p.getValue());
			}

			// The sort orders whole "name=value" strings by their characters, case-sensitive; for
			// example, method=login, api_key=K and username=u become
			// "api_key=Kmethod=loginusername=u".
			Collections.sort(list);

			for (String s : list) {
				paramsString += s;
			}

			// The secret is appended after the last pair with no separator, and the combined
			// string is hashed by MD5.getMD5.
			result = MD5.getMD5(paramsString + API_SECRET);
		}
		return result;
	}

	/**
	 * 拼接API url
	 * 
	 * @param requestUrl
	 * @return
	 */
	private String fullURL(String requestUrl) {
		// Each URL built for the garvinex.action calls is also printed to standard output.
		System.out.println(mUrl);

		return mUrl + requestUrl;
	}

	/**
	 * 拼接API url
	 * 
	 * @param requestUrl
	 * @return
	 */
	private String fullURL2(String requestUrl) {
		String result = "http://" + DOMIN2 + VERSION2 + requestUrl;
		System.out.println(result);

		return result;
	}

	private String fullURL3(String requestUrl) {
		String result = "http://" + DOMIN3 + VERSION2 + requestUrl;
		System.out.println(result);

		return result;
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
