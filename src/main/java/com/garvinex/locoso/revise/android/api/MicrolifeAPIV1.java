package com.garvinex.locoso.revise.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.framework.network.ParametersNameValuePair;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.DeviceUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.MD5;
import com.garvinex.locoso.revise.android.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the app's own API host (MICROLIF_URL): accounts, follows, company search and
 * details, categories, comments, corrections, push settings, credits and the merchant pages.
 * Every request is a GET of "http://" + MICROLIF_URL + path carrying the caller's parameters,
 * the public parameters (addPublic) and the signature (addMd5Parma). Methods that take a
 * listener return at once and answer on the main thread; the others block and must run off the
 * main thread, returning the answer's text, or null when no answer came.
 */
public class MicrolifeAPIV1 {

	/** Host of the app's API, without scheme. */
	public static final String MICROLIF_URL = "v1.api.directory.example";

	/** Address of the push (pull) server, which is the API host. */
	public static final String WO118114_PULL_SERVER = "http://" + MICROLIF_URL;

	/** Address of the home data (首页数据) of the current city, as HomeDataJson reads it. */
	public static final String HOME_DATA_URL = "http://" + MICROLIF_URL + "/fun/fun-home.action";

	private static final String TAG = "MicroLife";

	/**
	 * This key is sent as api_key and is itself covered by the signature.
	 */
	private static final String API_KEY = "YOUR_API_KEY";

	/**
	 * The secret is never sent. It only ends the text hashed for api_md5, so the server must hold
	 * the same value.
	 */
	private static final String API_SECRET = "YOUR_API_SECRET";

	/** Product id sent with every request. */
	private static final String PRODUCT_ID = "101";

	/** Failure code of the follow methods when no readable answer came. */
	private static final int NO_ANSWER = 0;

	// ====================== public parameters and signature

	/**
	 * Adds the parameters every request carries: city, versions, source, product, device and
	 * market, and, for a logged-in user, the account id and session.
	 */
	public static void addPublic(HttpRequestParameters ps) {
		// This overload uses the application for the login lookup; the overload below takes any
		// context.
		addPublic(ps, MicrolifeApplication.getInstance());
	}

	private static void addPublic(HttpRequestParameters ps, Context context) {
		// Pairs are added in publicParams' order. That order does not affect the signature, which
		// sorts.
		for (String[] pair : publicParams(context)) {
			ps.addParameters(pair[0], pair[1]);
		}
	}

	/**
	 * Adds the same public parameters as addPublic to a multipart form, as text parts.
	 */
	public static void addPublic_Entity(MultipartEntity mpEntity) {
		try {
			for (String[] pair : publicParams(MicrolifeApplication.getInstance())) {
				mpEntity.addPart(pair[0], new StringBody(pair[1], Charset.forName("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			// StringBody is always given UTF-8, which every Java platform supports. A failure here
			// would keep the parts added so far and drop the rest.
			e.printStackTrace();
		}
	}

	private static List<String[]> publicParams(Context context) {
		List<String[]> list = new ArrayList<String[]>();
		// The city always comes from the application, whatever context is passed.
		list.add(new String[] { "cityId", nz(MicrolifeApplication.getInstance().getCurrentCityId()) });
		list.add(new String[] { "version", Config.VERSION });
		list.add(new String[] { "src", Config.SRC });
		list.add(new String[] { "productid", PRODUCT_ID });
		list.add(new String[] { "deviceid", nz(DeviceUtil.getDeviceID(context)) });
		list.add(new String[] { "market", nz(Util.getAppOrigin(context)) });
		list.add(new String[] { "versonModule", Config.MODE_VERSION });
		// Login state is read through the passed context. A logged-out request carries no account
		// parameters at all.
		DB_User db_User = new DB_User(context);
		if (db_User.isLogin()) {
			// Both spellings go out with the same value, and both enter the signature.
			list.add(new String[] { "casid", nz(db_User.getLoginCasid()) });
			list.add(new String[] { "casId", nz(db_User.getLoginCasid()) });
			list.add(new String[] { "sessionId", nz(db_User.getAccounterSessionId()) });
		}
		return list;
	}

	/**
	 * The signature of a parameter set: every "name=value" sorted, joined and followed by the
	 * secret, as an MD5.
	 */
	public String getSortedParamsString(HttpRequestParameters ps) {
		// A null set signs as "" rather than throwing.
		if (ps == null) {
			return "";
		}
		List<String> list = new ArrayList<String>();
		for (ParametersNameValuePair p : ps.getParameters()) {
			// Names and values are joined as they are, not URL-encoded. A null value would read
			// "null"; params and nz prevent that by sending "".
			list.add(p.getName() + "=" + p.getValue());
		}
		// Sorting uses the whole "name=value" text, code unit by code unit and case-sensitive, so
		// the order of adding never matters. For example, {version=3, cityId=5} hashes
		// "cityId=5version=3" followed by the secret, and "casId=..." sorts before "casid=..."
		// because 'I' comes before 'i'.
		Collections.sort(list);
		StringBuilder joined = new StringBuilder();
		for (String s : list) {
			joined.append(s);
		}
		return MD5.getMD5(joined.toString() + API_SECRET);
	}

	/**
	 * Adds api_key, then api_md5, the signature of everything added so far; call it last.
	 */
	public void addMd5Parma(HttpRequestParameters ps) {
		// api_key is added first, so it is signed too. api_md5 is added after its value is taken,
		// so it never signs itself. Parameters added after this call are left out of the
		// signature. Calling this twice adds a second pair that also signs the first api_md5.
		ps.addParameters("api_key", API_KEY);
		ps.addParameters("api_md5", getSortedParamsString(ps));
	}

	/**
	 * The parameters encoded as a query, without the leading "?".
	 */
	public String getParameters(HttpRequestParameters ps) {
		return ps.getRequsetString();
	}

	// ====================== account

	/** 登录: user is a user name, phone number or email. */
	public void login(String user, String password, HttpRequestCompletedListener listener) {
		// Login goes through request, so a login sent while a user is logged in also carries that
		// user's casid and session.
		request("/user/user-login.action", params("username", user, "password", password), listener);
	}

	/** 退出登录 */
	public void loginOut(String sessionId, HttpRequestCompletedListener listener) {
		request("/user/user-logout.action", params("sessionId", sessionId), listener);
	}

	/** 注册: registType 0 user name, 1 email, 2 phone. */
	public void register(String user, String password, String registType,
			HttpRequestCompletedListener listener) {
		request("/user/user-register.action", params("username", user, "password", password,
				"registType", registType), listener);
	}

	/**
	 * 获取验证码: sends a code to user by mode ("phone" or "email"); type 1 binding, 2 reset or
	 * unbinding, 3 registration.
	 */
	public String getVerifCode(String user, String mode, String type) {
		return requestSync("/user/user-getVerifCode.action", params("user", user, "mode", mode,
				"type", type));
	}

	/** 校验验证码 sent to user for the same type as getVerifCode. */
	public String verificationcode(String user, String code, String type) {
		return requestSync("/user/user-checkVerifCode.action", params("user", user, "code", code,
				"type", type));
	}

	/** 重设密码 of the account bound to phone or email (one of them empty). */
	public String resetPass(String phone, String email, String newPassword) {
		return requestSync("/user/user-resetPass.action", params("mobile", phone, "email", email,
				"newpassword", newPassword));
	}

	/** 修改密码 of account casId, checked against its old password. */
	public String newUpdatePass(String casId, String oldPassword, String newPassword) {
		return requestSync("/user/user-updatePass.action", params("casId", casId,
				"password", oldPassword, "newpassword", newPassword));
	}

	/** 绑定 a phone or an email (the other null) to account casId. */
	public String bound(String casId, String phone, String email) {
		return requestSync("/user/user-bound.action", params("casId", casId, "mobile", phone,
				"email", email));
	}

	/** 解绑 the phone or the email (the other null) of the logged-in account. */
	public String unbound(String phone, String email) {
		return requestSync("/user/user-unbound.action", params("mobile", phone, "email", email));
	}

	/** 已有账户绑定: ties the third-party account (type, accountId, token) to an existing user. */
	public String tpAccountBind(String username, String password, String nickName, String type,
			String accountId, String accessToken) {
		return requestSync("/user/user-tpAccountBind.action", params("username", username,
				"password", password, "nickname", nickName, "type", type, "accountId", accountId,
				"accessToken", accessToken));
	}

	/** 新账户绑定: registers username and ties the third-party account to it. */
	public String tpRegisterBind(String username, String password, String nickName, String type,
			String registType, String accountId, String accessToken) {
		return requestSync("/user/user-tpRegisterBind.action", params("username", username,
				"password", password, "nickname", nickName, "type", type, "registType", registType,
				"accountId", accountId, "accessToken", accessToken));
	}

	/**
	 * Tells the server which device (its push token) the logged-in account uses, so pushes reach
	 * it. Blocks.
	 */
	public void setTokenToServer(Context context, String casId, String type, String sessionId) {
		// The union token and the push token are read at call time; a null one goes out empty.
		HttpRequestParameters ps = params("casId", casId, "type", type, "sessionId", sessionId,
				"token", MicrolifeApplication.getInstance().getUnionToken(),
				"pushToken", MicrolifeApplication.getInstance().getPushToken());
		// The public parameters come from the given context. The call then goes to
		// requestSyncSigned rather than requestSync, because requestSync would add them a second
		// time and sign both copies.
		addPublic(ps, context);
		// The answer is dropped, and a failed send goes unreported.
		requestSyncSigned("/user/user-setToken.action", ps);
	}

	// ====================== push settings and messages

	/** 获取推送设置 of this device. */
	public void getPushSet(HttpRequestCompletedListener listener) {
		request("/pull/pull-getPushSet.action",
				params("token", MicrolifeApplication.getInstance().getUnionToken()), listener);
	}

	/** 保存推送设置: each switch "Y" or "N", timePeriod "start-end" in hours. */
	public String doSendSetToServer(String weather, String coupon, String surprise, String company,
			String movie, String travel, String wap, String token, String timePeriod) {
		return requestSync("/pull/pull-setPushSet.action", params("weather", weather,
				"coupon", coupon, "surprise", surprise, "company", company, "movie", movie,
				"travel", travel, "wap", wap, "token", token, "timePeriod", timePeriod));
	}

	/** Records that push message msgId was read; the answer is not awaited. */
	public void recordPullClick(String msgId) {
		request("/pull/pull-click.action", params("msgId", msgId), null);
	}

	// ====================== follows (关注)

	/** 模块列表 of the city, the modules a user can follow. */
	public String getAttentionDatasByHttp(String cityName) {
		return requestSync("/ents/att-findModule.action", params("cityName", cityName));
	}

	/** 关注: the followed companies, recommended companies and followed modules. Blocks. */
	public String getAttentionCompanyDatasByHttp(Context context, String cityId) {
		// As in setTokenToServer, the public parameters are added only once, through context.
		HttpRequestParameters ps = params("cityId", cityId);
		addPublic(ps, context);
		return requestSyncSigned("/ents/att-findAtt.action", ps);
	}

	/** The same list as getAttentionCompanyDatasByHttp(Context, String), answered to listener. */
	public void getAttentionCompanyDatasByHttp(String cityId, HttpRequestCompletedListener listener) {
		// Same path and answer as the blocking form, but here the public parameters come from the
		// application.
		request("/ents/att-findAtt.action", params("cityId", cityId), listener);
	}

	/**
	 * 添加关注 of a company (type "1", id the company) or a module (type "2", id its button id).
	 * 
	 * @return the answer's status: 1 done, -4 already followed, -3 bad account, -11 login
	 *         expired; 0 when no readable answer came
	 */
	public int setAttentionCompanyDatasByHttp(Context context, String id, String type, String name) {
		HttpRequestParameters ps = params("id", id, "type", type, "name", name);
		addPublic(ps, context);
		// statusOf gives NO_ANSWER (0) for a failed send, a non-JSON answer, or a status that is
		// not an integer.
		return statusOf(requestSyncSigned("/ents/att-addAtt.action", ps));
	}

	/**
	 * 取消关注, as setAttentionCompanyDatasByHttp.
	 * 
	 * @return the answer's status: 1 done, -3 not followed, -11 login expired; 0 when no
	 *         readable answer came
	 */
	public int cancelAttentionCompanyDatasByHttp(Context context, String id, String type) {
		HttpRequestParameters ps = params("id", id, "type", type);
		addPublic(ps, context);
		return statusOf(requestSyncSigned("/ents/att-cancelAtt.action", ps));
	}

	/** Counts one action of kind type (view, call, follow...) on a company; not awaited. */
	public void doRecordCompanyCount(int type, String companyId) {
		HttpRequestParameters ps = params("type", String.valueOf(type), "id", companyId);
		request("/ents/ent-count.action", ps, null);
	}

	// ====================== companies

	/**
	 * 商家详情 by id, or by telephone number, or by a list of ids (idStr); context (may be null)
	 * is the one whose logged-in user is sent.
	 */
	public void getCompanyDetailByID(Context context, String id, String tel, String idStr,
			HttpRequestCompletedListener listener) {
		HttpRequestParameters ps = params("id", id, "tel", tel, "idStr", idStr);
		// A null context falls back to the application; the city is the application's either way.
		addPublic(ps, context != null ? context : MicrolifeApplication.getInstance());
		// requestSigned is used because the public parameters are already in.
		requestSigned("/ents/ent-findEntInfo.action", ps, listener);
	}

	/** 点评商户详情 of the review-site business id. */
	public void getDzDetail(String id, HttpRequestCompletedListener listener) {
		request("/dz/dz-business.action", params("id", id), listener);
	}

	/** 点评 of the review-site business id. */
	public void getDzComment(String id, HttpRequestCompletedListener listener) {
		request("/dz/dz-reviews.action", params("id", id), listener);
	}

	/**
	 * 纠错 of company id: each xxxError "1" when that field is wrong, detail the user's words,
	 * mobile and email the sender, name to categorie the corrected values, actionType the kind of
	 * report (1 duplicate, 2 closed, 3 false, 4 illegal).
	 */
	public String setCorrection(String id, String nameError, String logoError, String addressError,
			String telError, String locationError, String otherError, String detail, String mobile,
			String email, String name, String address, String tel, String location, String categorie,
			int actionType) {
		// Every field is sent, unused ones as "", and actionType as its decimal number.
		HttpRequestParameters ps = params("id", id, "nameError", nameError, "logoError", logoError,
				"addressError", addressError, "telError", telError, "locationError", locationError,
				"otherError", otherError, "detail", detail, "mobile", mobile, "email", email,
				"name", name, "address", address, "tel", tel, "location", location,
				"categorie", categorie, "actionType", String.valueOf(actionType));
		return requestSync("/ents/ent-correction.action", ps);
	}

	/** 我的纠错, one page. */
	public void getMyCorrection(String casId, int pageIndex, int pageSize,
			HttpRequestCompletedListener listener) {
		request("/ents/ent-myCorrection.action", pageOf(casId, pageIndex, pageSize), listener);
	}

	/** 我添加的商户, one page. */
	public void getAppendShopData(int pageIndex, int pageSize, HttpRequestCompletedListener listener) {
		HttpRequestParameters ps = params("pageIndex", String.valueOf(pageIndex),
				"pageSize", String.valueOf(pageSize));
		request("/ents/entwho-myEntInfo.action", ps, listener);
	}

	/**
	 * 商家搜索: companies of city around lat/lng within radius metres, filtered by category name
	 * or cateId, county, keyword and the coupon/deal flags ("1" only those with one), sorted by
	 * order; type 1 the search screens, 2 the number query. page counts from 1.
	 */
	public void getSearchCompanyListDataByHttp(String lat, String lng, String city, int page,
			String order, String category, String keyword, HttpRequestCompletedListener listener,
			String county, String cateId, String radius, String type, String pageSize, String coupon,
			String deal, String limit) {
		request("/ents/ent-search.action", searchOf(lat, lng, city, page, order, category, keyword,
				county, cateId, radius, type, pageSize, coupon, deal, limit), listener);
	}

	/** The search above, booking 1 keeping companies that take bookings. */
	public void getSearchCompanyListDataByHttp(String lat, String lng, String city, int page,
			String order, String category, String keyword, HttpRequestCompletedListener listener,
			String county, String cateId, String radius, String type, String pageSize, String coupon,
			String deal, String limit, int booking) {
		HttpRequestParameters ps = searchOf(lat, lng, city, page, order, category, keyword, county,
				cateId, radius, type, pageSize, coupon, deal, limit);
		// booking is added before request, which signs last, so it is covered by the signature.
		ps.addParameters("booking", String.valueOf(booking));
		request("/ents/ent-search.action", ps, listener);
	}

	/** The search above, blocking; returns the answer's text. */
	public String getSearchCompanyListDataByHttp(String lat, String lng, String city, int page,
			String order, String category, String keyword, String county, String cateId,
			String radius, String type, String pageSize, String coupon, String deal) {
		// limit goes out as "" rather than being left out.
		return requestSync("/ents/ent-search.action", searchOf(lat, lng, city, page, order, category,
				keyword, county, cateId, radius, type, pageSize, coupon, deal, ""));
	}

	/** The search above, blocking, at most limit companies. */
	public String getSearchCompanyListDataByHttp(String lat, String lng, String city, int page,
			String order, String category, String keyword, String county, String cateId,
			String radius, String type, String pageSize, String coupon, String deal, String limit) {
		return requestSync("/ents/ent-search.action", searchOf(lat, lng, city, page, order, category,
				keyword, county, cateId, radius, type, pageSize, coupon, deal, limit));
	}

	/**
	 * 分类商家搜索: the search by category tree (the category and its sub-categories), same
	 * parameters and answer as the search.
	 */
	public void getSearchCompanyListDataByHttpFener(String lat, String lng, String city, int page,
			String order, String category, String keyword, HttpRequestCompletedListener listener,
			String county, String cateId, String radius, String type, String pageSize, String coupon,
			String deal, String limit, int booking) {
		HttpRequestParameters ps = searchOf(lat, lng, city, page, order, category, keyword, county,
				cateId, radius, type, pageSize, coupon, deal, limit);
		ps.addParameters("booking", String.valueOf(booking));
		request("/ents/ent-searchFener.action", ps, listener);
	}

	/** 联想: companies whose names start with what the user typed so far. Blocks. */
	public String getSearchCompanyListDataAuto(String lat, String lng, String city, int page,
			String order, String category, String keyword, String county, String cateId,
			String radius, String type, String pageSize, String coupon, String deal, String limit) {
		return requestSync("/ents/ent-searchAuto.action", searchOf(lat, lng, city, page, order,
				category, keyword, county, cateId, radius, type, pageSize, coupon, deal, limit));
	}

	private static HttpRequestParameters searchOf(String lat, String lng, String city, int page,
			String order, String category, String keyword, String county, String cateId,
			String radius, String type, String pageSize, String coupon, String deal, String limit) {
		// page is turned into text here, while pageSize already is text. Empty filters go out as
		// "" rather than being left out.
		return params("lat", lat, "lng", lng, "city", city,
				"pageIndex", String.valueOf(page), "order", order, "category", category,
				"keyword", keyword, "county", county, "cateId", cateId, "radius", radius,
				"type", type, "pageSize", pageSize, "coupon", coupon, "deal", deal, "limit", limit);
	}

	// ====================== cities and areas

	/** 区县 of the current city. */
	public void getCityArea(HttpRequestCompletedListener listener) {
		// Even an empty set gets the public parameters and the signature, so the city sent is the
		// public cityId.
		request("/city/city-area.action", new HttpRequestParameters(), listener);
	}

	/** 区县 of city cityId. */
	public void getCityAreaById(String cityId, HttpRequestCompletedListener listener) {
		request("/city/city-area.action", params("id", cityId), listener);
	}

	/** 城市列表, grouped by initial letter. */
	public void getSupperCity(HttpRequestCompletedListener listener) {
		request("/city/city-superCity.action", new HttpRequestParameters(), listener);
	}

	/** 城市列表, grouped by province. Blocks. */
	public String getProCity() {
		return requestSync("/city/city-proCity.action", new HttpRequestParameters());
	}

	// ====================== categories

	/** 搜索分类 of the current city. */
	public void getSearchMainCategory(HttpRequestCompletedListener listener) {
		request("/cate/cate-main.action", new HttpRequestParameters(), listener);
	}

	/** 查询分类, the categories of the number query. */
	public void getQueryMainCategory(HttpRequestCompletedListener listener) {
		request("/cate/cate-query.action", new HttpRequestParameters(), listener);
	}

	/** 推荐分类 */
	public void getRecommenCategory(HttpRequestCompletedListener listener) {
		request("/cate/cate-recommend.action", new HttpRequestParameters(), listener);
	}

	/** 优惠分类 */
	public void getPrefer(HttpRequestCompletedListener listener) {
		request("/cate/cate-prefer.action", new HttpRequestParameters(), listener);
	}

	// ====================== comments

	/** 评论列表 of topic (or of param, the company or advert, within module modulekey). */
	public void getComment(String topic, String type, String reviewerid, String modulekey,
			String param, HttpRequestCompletedListener listener) {
		request("/comment/comment-list.action", params("topic", topic, "type", type,
				"reviewerid", reviewerid, "modulekey", modulekey, "param", param), listener);
	}

	/**
	 * 发表评论 on param (company or advert) within module modulekey, blocking.
	 * 
	 * @return the answer's status, "1" when it was taken; "" when no readable answer came
	 */
	public String doCommitComment(String content, String reviewer, String reviewerid,
			String isanno, String type, String modulekey, String param, String topic, float grade) {
		HttpRequestParameters ps = commentOf(content, reviewer, reviewerid, isanno, type, modulekey,
				param, topic, grade, "");
		return statusTextOf(requestSync("/comment/comment-comment.action", ps));
	}

	/** 发表评论 with a rating and the price paid, answered to listener. */
	public void doCommitComment(String content, String reviewer, String reviewerid, String isanno,
			String type, String modulekey, String param, String topic, float grade,
			HttpRequestCompletedListener listener, String price) {
		request("/comment/comment-comment.action", commentOf(content, reviewer, reviewerid, isanno,
				type, modulekey, param, topic, grade, price), listener);
	}

	private static HttpRequestParameters commentOf(String content, String reviewer,
			String reviewerid, String isanno, String type, String modulekey, String param,
			String topic, float grade, String price) {
		return params("content", content, "reviewer", reviewer,
				"reviewerid", reviewerid, "isanno", isanno, "type", type, "modulekey", modulekey,
				"param", param, "topic", topic, "grade", String.valueOf(grade), "price", price);
	}

	/**
	 * 回复评论 parentid (written by atwho/atwhoid), blocking.
	 * 
	 * @return the answer's status, "1" when it was taken; "" when no readable answer came
	 */
	public String doReplayComment(String content, String topic, String reviewer, String reviewerid,
			String atwho, String atwhoid, String parentid, String isanno) {
		HttpRequestParameters ps = params("content", content, "topic", topic, "reviewer", reviewer,
				"reviewerid", reviewerid, "atwho", atwho, "atwhoid", atwhoid, "parentid", parentid,
				"isanno", isanno);
		return statusTextOf(requestSync("/comment/comment-reply.action", ps));
	}

	/** 赞/踩 (autitude) of comment commentid by reviewerid. Blocks; returns the answer's text. */
	public String doCommitAutitude(String commentid, String autitude, String reviewerid) {
		return requestSync("/comment/comment-autitude.action", params("commentid", commentid,
				"autitude", autitude, "reviewerid", reviewerid));
	}

	/** 我的评论, one page. */
	public void getMyComment(String casId, int pageIndex, int pageSize,
			HttpRequestCompletedListener listener) {
		request("/comment/comment-myComment.action", pageOf(casId, pageIndex, pageSize), listener);
	}

	// ====================== deals, adverts, lottery, air tickets, recharge

	/** 团购/优惠 of company entid; type "1" group deals, "2" coupons. */
	public void getDeal(String entid, String type, HttpRequestCompletedListener listener) {
		request("/deal/deal-list.action", params("entId", entid, "type", type), listener);
	}

	/** 团购详情 of deal id. */
	public void getDetailById(String id, HttpRequestCompletedListener listener) {
		request("/deal/deal-detail.action", params("id", id), listener);
	}

	/** 广告详情 of advert adid. */
	public void getADDetail(String adid, HttpRequestCompletedListener listener) {
		request("/ad/ad-detail.action", params("id", adid), listener);
	}

	/** 彩票列表 */
	public void getLotteryList(HttpRequestCompletedListener listener) {
		request("/lottery/lottery-list.action", new HttpRequestParameters(), listener);
	}

	/** 开奖公告: fetches the notice address a lottery item names, as it is. */
	public void getLotteryNotice(String requestUrl, HttpRequestCompletedListener listener) {
		// Neither parameters nor a signature are added. The address is fetched exactly as the
		// lottery item gives it, not from the API host.
		HttpGetRequest httpGet = new HttpGetRequest(null, requestUrl);
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/** 特价机票 from start to end (city names, empty for any), one page. */
	public void getAirTicketList(String pageIndex, String pageSize, String start, String end,
			HttpRequestCompletedListener listener) {
		request("/airticket/airticket-list.action", params("pageIndex", pageIndex,
				"pageSize", pageSize, "start", start, "end", end), listener);
	}

	/**
	 * 充值记录 of the logged-in user: type the order status to show ("" all), length orders from
	 * start (the last id seen, "" from the newest).
	 */
	public void getRechargeHistory(String type, String chargetype, int length, String start,
			HttpRequestCompletedListener listener) {
		HttpRequestParameters ps = params("type", type, "chargetype", chargetype,
				"length", String.valueOf(length), "start", start);
		request("/recharge/recharge-history.action", ps, listener);
	}

	/** Applies method ("delete", "close") to recharge order id. */
	public void doRechargeHistory(String method, String id, HttpRequestCompletedListener listener) {
		request("/recharge/recharge-operate.action", params("method", method, "id", id), listener);
	}

	/**
	 * The address of the web page that pays recharge order id again (mall mallid, account mid,
	 * recharge type); nothing is sent.
	 */
	public String doRechargeByWeb(String mallid, String mid, String id, String type) {
		HttpRequestParameters ps = params("mallid", mallid, "mid", mid, "id", id, "type", type);
		// The returned address already holds the public parameters, api_key and api_md5, as they
		// are at this call.
		addPublic(ps);
		addMd5Parma(ps);
		return url("/recharge/recharge-web.action") + "?" + getParameters(ps);
	}

	/** App推荐的充值: the recharge types with their prices, and the pay types. */
	public void getRechargeTypes(HttpRequestCompletedListener listener) {
		request("/recharge/recharge-types.action", new HttpRequestParameters(), listener);
	}

	/** Places a recharge order of type rechargetype for account, unpaid until it is paid. */
	public void doRechargeOrder(String rechargetype, String amount, String paytype, String account,
			HttpRequestCompletedListener listener) {
		request("/recharge/recharge-order.action", params("rechargetype", rechargetype,
				"amount", amount, "paytype", paytype, "account", account), listener);
	}

	// ====================== app recommendations

	/** 分类 page: its ads and categories. */
	public void getAppClassify(HttpRequestCompletedListener listener) {
		request("/app/app-classify.action", new HttpRequestParameters(), listener);
	}

	/**
	 * One page of apps of a category ("" any) whose name holds keyword ("" any), by sort type
	 * (0 总排行, 1 按好评, 2 按最新, 3 下载量).
	 */
	public void getAppList(String category, int type, String keyword, int pageIndex, int pageSize,
			HttpRequestCompletedListener listener) {
		request("/app/app-list.action", params("category", category, "type", String.valueOf(type),
				"keyword", keyword, "pageIndex", String.valueOf(pageIndex),
				"pageSize", String.valueOf(pageSize)), listener);
	}

	/** One app, by its id. */
	public void getAppDetail(String id, HttpRequestCompletedListener listener) {
		request("/app/app-detail.action", params("aId", id), listener);
	}

	/** The words the app search offers. */
	public void getAppHotWords(HttpRequestCompletedListener listener) {
		request("/app/app-hotword.action", new HttpRequestParameters(), listener);
	}

	// ====================== feedback, services, credits

	/** 意见反馈 with the sender's mobile and email. Blocks. */
	public String doFeedback(Context context, String content, String mobile, String email) {
		HttpRequestParameters ps = params("content", content, "mobile", mobile, "email", email);
		addPublic(ps, context);
		return requestSyncSigned("/feedback/feedback-add.action", ps);
	}

	/** 我的反馈, one page. */
	public void getMyFeedData(int pageIndex, int pageSize, HttpRequestCompletedListener listener) {
		HttpRequestParameters ps = params("pageIndex", String.valueOf(pageIndex),
				"pageSize", String.valueOf(pageSize));
		request("/feedback/feedback-list.action", ps, listener);
	}

	/**
	 * 首页数据 of the current city (the public cityId): its modules, adverts, city and settings,
	 * from HOME_DATA_URL.
	 */
	public void getHomeData(HttpRequestCompletedListener listener) {
		// Only the public parameters and the signature go out; the city comes from the public
		// cityId.
		HttpRequestParameters ps = new HttpRequestParameters();
		addPublic(ps);
		addMd5Parma(ps);
		// HOME_DATA_URL is the same address url("/fun/fun-home.action") would give. Unlike
		// request, this send writes no log line.
		HttpRequestHelper helper = new HttpRequestHelper(new HttpGetRequest(ps, HOME_DATA_URL));
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 业务定制: the services a city offers, from the module's own address modeUrl, or from the
	 * API host when the module names none. Blocks.
	 */
	public String getServiceCustomization(String modeUrl, String cityName) {
		HttpRequestParameters ps = params("cityName", cityName);
		addPublic(ps);
		addMd5Parma(ps);
		// A null or empty modeUrl falls back to the API host. Otherwise the same signed parameters
		// go to modeUrl, used as it is.
		String address = TextUtils.isEmpty(modeUrl) ? url("/fun/fun-services.action") : modeUrl;
		return get(address, ps);
	}

	/** 积分: the user's credit and one page of its history. */
	public void getCreditData(String pageIndex, String pageSize, HttpRequestCompletedListener listener) {
		request("/credit/credit-info.action", params("pageIndex", pageIndex,
				"pageSize", pageSize), listener);
	}

	/** 积分规则 */
	public void getCreditRulesData(HttpRequestCompletedListener listener) {
		request("/credit/credit-rules.action", new HttpRequestParameters(), listener);
	}

	/** Credits the user for actionKey ("share", "recommend"); not awaited. */
	public void setCreditData(String actionKey) {
		request("/credit/credit-add.action", params("actionKey", actionKey), null);
	}

	// ====================== merchant pages

	/** 发布记录 of the merchant's own company, one page. */
	public void getPubHisData(String pageIndex, String pageSize, HttpRequestCompletedListener listener) {
		request("/ents/att-findPrivilege.action", params("pageIndex", pageIndex,
				"pageSize", pageSize), listener);
	}

	/** 发布记录 of company companyId, one page. */
	public void getOtherPubHisData(String pageIndex, String pageSize, String companyId,
			HttpRequestCompletedListener listener) {
		// This uses the same path as getPubHisData; only id tells another company's list apart
		// from the merchant's own.
		request("/ents/att-findPrivilege.action", params("pageIndex", pageIndex,
				"pageSize", pageSize, "id", companyId), listener);
	}

	/** 删除优惠 id. */
	public void deletePrivilege(String id, HttpRequestCompletedListener listener) {
		request("/ents/att-deletePrivilege.action", params("id", id), listener);
	}

	/** 挂机短信 of the merchant: the message types, phone numbers and texts. */
	public void querySmsContent(HttpRequestCompletedListener listener) {
		request("/ents/att-findSmsContent.action", new HttpRequestParameters(), listener);
	}

	/** 修改挂机短信 of message type for phone tel. */
	public void editSmsContent(String type, String tel, String content,
			HttpRequestCompletedListener listener) {
		request("/ents/att-updateSmsContent.action", params("type", type, "tel", tel,
				"content", content), listener);
	}

	// ====================== sending

	private static String url(String path) {
		// Plain http, with host and path joined as given, so path must start with "/".
		return "http://" + MICROLIF_URL + path;
	}

	private static HttpRequestParameters pageOf(String casId, int pageIndex, int pageSize) {
		// For a logged-in user, publicParams adds casId again, so such a request carries two casId
		// pairs, both signed.
		return params("casId", casId, "pageIndex", String.valueOf(pageIndex),
				"pageSize", String.valueOf(pageSize));
	}

	/** Adds the public parameters and the signature, then sends in the background. */
	private void request(String path, HttpRequestParameters ps, HttpRequestCompletedListener listener) {
		// Public parameters come first and the signature last; anything added after addMd5Parma
		// would be unsigned.
		addPublic(ps);
		requestSigned(path, ps, listener);
	}

	private void requestSigned(String path, HttpRequestParameters ps,
			HttpRequestCompletedListener listener) {
		// Callers must already have added every other parameter, the public ones included.
		addMd5Parma(ps);
		HttpGetRequest httpGet = new HttpGetRequest(ps, url(path));
		LogUtil.d(TAG, "[Request] " + httpGet.getRequestUrl());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/** Adds the public parameters and the signature, then sends on this thread. */
	private String requestSync(String path, HttpRequestParameters ps) {
		addPublic(ps);
		return requestSyncSigned(path, ps);
	}

	/**
	 * Same contract as requestSigned, but this one blocks.
	 */
	private String requestSyncSigned(String path, HttpRequestParameters ps) {
		addMd5Parma(ps);
		return get(url(path), ps);
	}

	private static String get(String address, HttpRequestParameters ps) {
		LogUtil.d(TAG, "[Request] " + address);
		HttpResponseResultModel model = new HttpGetRequest(ps, address).getResponse(false);
		// A failed request, whatever its cause, gives null, which callers read as no answer.
		return model.isIsSucess() ? model.getResult() : null;
	}

	/** The "status" of an answer as a number; NO_ANSWER when there is none. */
	private static int statusOf(String answer) {
		try {
			// trim lets " 1" parse. For example, {"status":"-4"} gives -4, while a missing, empty
			// or non-integer status such as "1.0" gives NO_ANSWER.
			return Integer.parseInt(statusTextOf(answer).trim());
		} catch (NumberFormatException e) {
			// NO_ANSWER is 0, which is none of the statuses the follow methods document.
			return NO_ANSWER;
		}
	}

	/** The "status" of an answer as text; "" when the answer is missing or not JSON. */
	private static String statusTextOf(String answer) {
		if (TextUtils.isEmpty(answer)) {
			return "";
		}
		try {
			// optString turns a numeric status such as 1 into "1", and a missing one into "". The
			// answer must be a JSON object; an array or any other text throws and gives "".
			return new JSONObject(answer).optString("status");
		} catch (JSONException e) {
			return "";
		}
	}

	/** Parameters from name, value pairs; a null value is sent empty. */
	private static HttpRequestParameters params(String... namesAndValues) {
		HttpRequestParameters ps = new HttpRequestParameters();
		// Names and values alternate. An odd count makes the last name read past the end, which
		// throws ArrayIndexOutOfBoundsException. Only values go through nz; a null name is passed
		// on as it is.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// For example, params("id", null) gives the pair id with value "".
			ps.addParameters(namesAndValues[i], nz(namesAndValues[i + 1]));
		}
		return ps;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
