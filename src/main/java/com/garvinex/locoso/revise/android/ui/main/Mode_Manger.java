/*
 * Turns a map of string fields, selected by its "key" entry, into navigation: most types build an
 * explicit Intent with extras and start an activity, some only show a toast, and an unknown type
 * shows an upgrade toast. startModesActivity handles in-app destinations. startApksActivity
 * launches another app, either by package and class after checking that the activity is exported,
 * or through a scheme URI. Neither method returns anything, and failures reach the user only as
 * toasts. The scan destination alone uses startActivityForResult with QUEST_CODE, so its result
 * comes back to the calling activity's onActivityResult under that code.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.garvinex.framework.zxing.CaptureActivity;
import com.garvinex.locoso.revise.android.activity.HeartActivity;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.airticket.AirTicketListActivity;
import com.garvinex.locoso.revise.android.ui.company.DealsDetails;
import com.garvinex.locoso.revise.android.ui.company.common.CommonDetails;
import com.garvinex.locoso.revise.android.ui.main.aboutus.AboutUsActivity;
import com.garvinex.locoso.revise.android.ui.main.aboutus.CodeActivity;
import com.garvinex.locoso.revise.android.ui.others.BusinessActivity;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonSpace;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonVerifyPasswordV2;
import com.garvinex.locoso.revise.android.ui.person.personspace.SendViewActivity;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.ui.preferential.Preferentially;
import com.garvinex.locoso.revise.android.ui.search.CategoryNearbyActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.train.TrainActivity;
import com.garvinex.locoso.revise.android.ui.weather.WeatherActivity;
import com.garvinex.locoso.revise.android.ui.weather.WeatherFCActivity;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Has only static members and keeps no state; each call works only from the Context and the map
 * passed in.
 */
public class Mode_Manger {

	/**
	 * Request code for the scan capture launch (210 in decimal), which the calling activity
	 * receives back with the result.
	 */
	public static final int QUEST_CODE = 0xd2;

	/**
	 * Tests modes.get("key") against a chain of string comparisons where the first match wins; the
	 * other entries (url, param, title, subId, type, loadType and so on) are read only by the
	 * branch that needs them.
	 */
	public static void startModesActivity(Context context,
			Map<String, String> modes) {
		// The map must hold a non-null "key", because type is dereferenced below with no null
		// check and a missing key throws NullPointerException.
		String type = modes.get("key");
		if (type.equalsIgnoreCase("coupon")) {// 优惠
			String url = modes.get("url");
			// Only a non-empty http or https URL, as URLUtil.isNetworkUrl judges it, opens in the
			// web page activity; any other value is treated as a detail id.
			if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
				Intent it = new Intent();
				it.putExtra("param_wap_url", url);
				it.putExtra("title", "优惠信息");
				it.setClass(context, SitesWapPageActivity.class);
				context.startActivity(it);
			} else {
				String id = modes.get("param");
				// When param is empty the trimmed url text becomes the id, so a bare id sent in
				// url still reaches the detail screen; for example url " 123 " with no param gives
				// detailId "123".
				if (TextUtils.isEmpty(id) && url != null) {
					id = url.trim();
				}
				Intent it = new Intent();
				it.putExtra("param_wap_url", url);
				it.putExtra("title", "优惠信息");
				it.putExtra("detailId", id);
				it.setClass(context, CommonDetails.class);
				context.startActivity(it);
			}
		} else if (type.equalsIgnoreCase("weather")) {// 天气
			Intent intent = new Intent(context, WeatherFCActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("train")) {// 火车
			Intent intent = new Intent(context, TrainActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("wap")) {// wap
			String url = modes.get("url");
			String title = modes.get("title");
			// An empty or missing url starts nothing, and a missing title is replaced by a fixed
			// default caption.
			if (!TextUtils.isEmpty(url)) {
				Intent it = new Intent();

				it.putExtra("param_wap_url", url);
				if (TextUtils.isEmpty(title)) {
					title = "本地搜";
				}
				it.putExtra("title", title);

				it.setClass(context, SitesWapPageActivity.class);
				context.startActivity(it);
			}
		} else if (type.equalsIgnoreCase("movie")) {// 电影
		} else if (type.equalsIgnoreCase("travel")) {
		} else if (type.equalsIgnoreCase("surprise")) {
		} else if (type.equals("near")) {
			// This branch compares with equals, so unlike the others it is case-sensitive, and
			// "Near" matches nothing and ends at the unknown-type toast.
			Intent intent = new Intent(context, CategoryNearbyActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("company")) {// 企业
			Intent it = new Intent();
			String id = modes.get("param");
			String title = modes.get("title");
			String sub_id = modes.get("subId");

			// Optional extras are copied only when their key is present; the "" + prefix turns a
			// null value under a present key into the text "null".
			if (modes.containsKey("entTel")) {
				it.putExtra("entTel", "" + modes.get("entTel"));
			}
			if (modes.containsKey("idStr")) {
				it.putExtra("idStr", "" + modes.get("idStr"));
			}
			if (title != null) {
				it.putExtra("title", "" + title);
			}
			// param is passed as CompanyDetail only when it has non-blank text.
			if (id != null && !"".equals(id.trim())) {
				it.putExtra("CompanyDetail", "" + id);
			}

			// A non-blank subId selects the common detail screen with that id; otherwise the shop
			// detail screen opens with whatever company extras were set above.
			if (sub_id != null && !"".equals(sub_id.trim())) {

				it.putExtra("detailId", sub_id);
				it.setClass(context, CommonDetails.class);
			} else {
				it.setClass(context, ShopDetailActivity.class);
			}
			context.startActivity(it);
		} else if (type.equalsIgnoreCase("weather")) {// 天气
			Intent it = new Intent();
			String wid = modes.get("param");
			if (TextUtils.isEmpty(wid)) {
				wid = MicrolifeApplication.getInstance()
						.getCurrentCityWeatherId();
			}
			if (!TextUtils.isEmpty(wid)) {
				it.putExtra("weatherid", wid);
			}
			it.setClass(context, WeatherActivity.class);
			context.startActivity(it);
		} else if (type.equalsIgnoreCase("voice")) {

			// These types are recognised but only show a short toast instead of opening a screen.
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("scenic")) {// 景点
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("voice_guide")) {// 语音导游
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("scenicspot_ticket")) {// 景点和门票
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("store")) {// 附近门店
		} else if (type.equalsIgnoreCase("surprise")) {// 门店惊喜
		} else if (type.equalsIgnoreCase("116114business")) {// 商户中心
			Intent intent = new Intent(context, BusinessActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("recharge")) {// 充值
		} else if (type.equalsIgnoreCase("knapsack")) {// 背包
		} else if (type.equalsIgnoreCase("hotels")) {// 酒店
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("recharge")) {// 话费充值
		} else if (type.equalsIgnoreCase("lottery")) {// 奖券
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("yxtenglish")) {
			try {
                // Targets a fixed activity in another installed package; if that app is absent,
                // startActivity throws ActivityNotFoundException, which is caught and printed, so
                // the user sees nothing.
                ComponentName componentName =
                        new ComponentName("org.zywx.wbpalmstar.widgetone.uex11147643",
                                "org.zywx.wbpalmstar.engine.EBrowserActivity"); 
                Intent intent = new Intent(); 
                intent.setComponent(componentName); 
                context.startActivity(intent); 
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else if (type.equalsIgnoreCase("game")) {// 游戏
			Toast.makeText(context, "该功能暂未开通", Toast.LENGTH_SHORT).show();
		} else if (type.equalsIgnoreCase("follow")) {// 关注
			Intent intent = new Intent(context, HeartActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("person")) {// 个人
			Intent intent = new Intent(context, PersonSpace.class);
			// BACK_URL is passed as an empty string, as it is for the merchant and preferential
			// screens below.
			intent.putExtra(Config.BACK_URL, "");
			context.startActivity(intent);

		} else if (type.equalsIgnoreCase("login")) {
			// 其它地方跳转登陆
			Intent intent = new Intent(context, PersonBangding.class);
			String loadType = modes.get("loadType");
			if (TextUtils.isEmpty(loadType)) {
				// loadType falls back to a fixed value, so the bind screen always receives one.
				loadType = "mianAttention";
			}
			intent.putExtra("loadType", loadType);
			context.startActivity(intent);

		} else if (type.equalsIgnoreCase("118114business")) {// 商户
			Intent intent = new Intent(context, BusinessActivity.class);

			intent.putExtra(Config.BACK_URL, "");
			context.startActivity(intent);

		} else if (type.equalsIgnoreCase("querynumber")) {// 号码查询
		} else if (type.equalsIgnoreCase("preferential")) {// 优惠

			Intent intent = new Intent(context, Preferentially.class);
			intent.putExtra(Config.BACK_URL, "");
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("messagecenter")) {// 消息盒子
		} else if (type.equalsIgnoreCase("airticket")) {// 机票

			Intent intent = new Intent(context, AirTicketListActivity.class);
			context.startActivity(intent);

		} else if (type.equalsIgnoreCase("about")) {// 关于
			Intent intent = new Intent(context, AboutUsActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("set")) {// 设置
		} else if (type.equalsIgnoreCase("sharecode")) {// 二维码

			context.startActivity(new Intent(context, CodeActivity.class));
		} else if (type.equalsIgnoreCase("richscan")) {// 扫一扫
				Intent intent = new Intent(context, CaptureActivity.class);
				// The context must be an Activity here, or the cast throws ClassCastException; the
				// scan result returns to that activity under QUEST_CODE.
				Activity a = (Activity) context;
				a.startActivityForResult(intent, QUEST_CODE);			
		} else if (type.equalsIgnoreCase("share")) {
			// 分享下载的应用
			String content = (new DB_Set(context)).getRecommendMessage();
			// The share text comes from the recommendation message stored through DB_Set, while
			// share_url and creditFlag are fixed values.
			Intent intent = new Intent();
			intent.setClass(context, ShareAllGird.class);
			intent.putExtra("share_txt",  content);
			intent.putExtra("share_url",
					"http://m.appsite.example/pages/yn/down/yn_download.jsp");
			intent.putExtra("creditFlag", "2");
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("set_pull")) {// push设置
			Intent intent = new Intent(context, SendViewActivity.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("register")) {
			Intent intent = new Intent(context, PersonBangding.class);
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("binding")) {
			Intent intent = new Intent(context, PersonVerifyPasswordV2.class);
			intent.putExtra("mode", "phone");
			intent.putExtra("type", "bound");
			context.startActivity(intent);
		} else if (type.equalsIgnoreCase("shopCoupons")) {
			String url = modes.get("url");
			// Uses the same URL test as the coupon branch; the non-URL path opens the deals screen
			// keyed by a shop id.
			if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
				Intent it = new Intent();
				it.putExtra("param_wap_url", url);
				it.putExtra("title", "商家优惠");
				it.setClass(context, SitesWapPageActivity.class);
				context.startActivity(it);
			} else {
				String shop_id = modes.get("param");
				String counp_type = modes.get("type");
				Log.e("counp_type", "" + counp_type);
				// The coupon type defaults to "1" when absent; the raw value is logged first, so a
				// missing type logs "null".
				if (TextUtils.isEmpty(counp_type)) {
					counp_type = "1";
				}
				// If both param and url are null, shop_id stays null and the "" + prefix below
				// sends the text "null" as CompanyId.
				if (TextUtils.isEmpty(shop_id) && url != null) {
					shop_id = url.trim();
				}

				Intent it = new Intent();
				it.putExtra("param_wap_url", url);
				it.putExtra("title", "优惠信息");
				it.putExtra("type", counp_type);
				it.putExtra("CompanyId", "" + shop_id);
				it.setClass(context, DealsDetails.class);
				context.startActivity(it);
			}

		}

		else {
			// Any type not matched above, including a misspelled one, ends here with an
			// upgrade-needed toast rather than an exception.
			String pushtip = "详细信息需要升级最新版本！";
			Toast.makeText(context, pushtip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * cls takes priority and scheme is used only when cls is empty; with neither set, a toast
	 * reports that no launch module is configured.
	 */
	public static void startApksActivity(Context context,
			Map<String, String> modes) {
		String pkg = modes.get("pkg");
		String cls = modes.get("cls");
		String scheme = modes.get("scheme");
		LogUtil.i("MicroLife", "pkg = " + pkg + "\n" + "cls = " + cls + "\n"
				+ "scheme = " + scheme);
		if (!TextUtils.isEmpty(cls)) {
			try {
				// A null pkg with a non-empty cls makes the ComponentName constructor throw, and
				// getActivityInfo throws NameNotFoundException for a package or class that is not
				// installed; both end in the catch with the error toast.
				ComponentName componentName = new ComponentName(pkg, cls);
				ActivityInfo info = context.getPackageManager()
						.getActivityInfo(componentName, 0);
				// An installed activity that is not exported is refused before startActivity is
				// tried.
				if (info == null || !info.exported) {
					Toast.makeText(context, "错误模块!", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.setComponent(componentName);
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "错误模块!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(scheme)) {
			String url = scheme;
			try {
				// The scheme text is parsed as a URI and opened with ACTION_VIEW; if no app
				// handles it, the thrown exception is caught and the same error toast shown.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "错误模块!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "未配置正确的启动模块!", Toast.LENGTH_SHORT).show();
		}
	}

	private static String getNumberStr(String parame) {
		if (TextUtils.isEmpty(parame)) {
			return null;
		} else {
			String regEx = "[^0-9]"; // 期中[^0-9]表示除数字之外的所有字符。
			Pattern p = Pattern.compile(regEx);
			String str = p.matcher(parame).replaceAll("").trim();
			return str;
		}
	}
}
