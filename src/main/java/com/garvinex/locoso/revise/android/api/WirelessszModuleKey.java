/*
 * Holds string keys for the app's modules, each a lowercase word, plus four type values for the
 * notice-message module; the class contains only constants.
 */
package com.garvinex.locoso.revise.android.api;

/**
 * Constant names do not always echo their values, for example MODULE_KEY_WISH is blessing and
 * MODULE_KEY_SHOP is shopnavigate, so comparisons must use the string.
 */
public class WirelessszModuleKey
{
	// 规划-天翼会
	public static final String MODULE_KEY_TYCLUB = "tyclub";
	// 黄页
	public static final String MODULE_KEY_SITES = "sites";
	// 广发消息
	public static final String MODULE_KEY_NOTICEMSG = "noticemsg";
	/**
	 * These four are type values for notice messages, not module keys; person and rechargecenter
	 * differ from the module keys personalcenter and chargecenter, so they do not match each
	 * other.
	 */
	public static final String NOTICEMSG_TYPE_DIALOG = "dialog";
	public static final String NOTICEMSG_TYPE_TITLE = "title";
	public static final String NOTICEMSG_TYPE_PERSON = "person";
	public static final String NOTICEMSG_TYPE_RECHARGE = "rechargecenter";
	// 生活
	public static final String MODULE_KEY_LIVING = "living";
	// 消息中心
	public static final String MODULE_KEY_MESSAGE_CENTER = "messagecenter";
	// 充值中心
	public static final String MODULE_KEY_CHARGECENTER = "chargecenter";
	// 我
	public static final String MODULE_KEY_PERSONCENTER = "personalcenter";
	// 活动
	public static final String MODULE_KEY_MARKET = "market";
	// 流量卡申请
	public static final String MODULE_KEY_APPFLOW = "appflow";
	// 新闻
	public static final String MODULE_KEY_NEWS = "news";
	// 新闻频道
	public static final String MODULE_KEY_NEWSCHENNEL = "newschannel";
	// 星座
	public static final String MODULE_KEY_ASTRO = "astro";
	// 天气
	public static final String MODULE_KEY_WEATHER = "weather";
	// 医药急救
	public static final String MODULE_KEY_MEDICINE = "medicine";
	// 优惠券
	public static final String MODULE_KEY_DISCOUNT = "discount";
	// 电影
	public static final String MODULE_KEY_MOVIE = "movie";
	// 抽奖
	public static final String MODULE_KEY_RAFFLE = "raffle";
	// 留言祝福
	public static final String MODULE_KEY_WISH = "blessing";
	// 交通
	public static final String MODULE_KEY_TRAFFIC = "traffic";
	// 导航
	public static final String MODULE_KEY_SHOP = "shopnavigate";
	// 周边信息
	public static final String MODULE_KEY_SEARCH = "search";
	// 活动广场
	public static final String MODULE_KEY_SQUARE = "square";
	// 流程办事
	public static final String MODULE_KEY_WORKPROCESS = "workprocess";
	/**
	 * Its value also appears as a middle segment of the business.ddcoupons.collection.add command.
	 */
	public static final String MODULE_KEY_DDCOUPON = "ddcoupons";
	// 直播
	public static final String MODULE_KEY_DIRECTSEED = "directseeding";
	// 社区
	public static final String MODULE_KEY_FORUM = "forum";
	// 爱印
	public static final String MODULE_KEY_LOVEPRINT = "loveprint";
	// 热点活动
	public static final String MODULE_KEY_HOTACTIVITY = "hotactivity";
	// 热点专题
	public static final String MODULE_KEY_POPULAR = "popularlist";
	// 旅游出行
	public static final String MODULE_KEY_TRAVEL = "travel";
	// 公共号码查询
	public static final String MODULE_KEY_HOTLINE = "hotline";
	// 归属地
	public static final String MODULE_KEY_NUMATTR = "numattribution";
	
	/**
	 * Key for the main page, with no label comment.
	 */
	public static final String MODULE_KEY_MAINPAGE = "mainpage";
	
	/**
	 * Key with the value phonenum, distinct from the numattribution key above.
	 */
	public static final String MODULE_KEY_PHONENUM = "phonenum";
}
