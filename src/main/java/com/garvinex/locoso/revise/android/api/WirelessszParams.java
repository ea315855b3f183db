/*
 * Holds the string keys used to name request parameters, plus four integer codes, all as public
 * static final constants with no methods or state. Each value is a compile-time constant, so Java
 * copies it into every class that reads it, and a changed value only reaches callers once they are
 * recompiled. Several keys share one string: "city", "type", "area", "username", "password" and
 * "newpassword" each back two constants. In a map or form keyed by these strings the later put
 * replaces the earlier, so such a pair cannot carry two separate values in one request.
 */
package com.garvinex.locoso.revise.android.api;

/**
 * The class has only constants and the implicit public no-argument constructor, so callers reach
 * it through static references; creating or extending it adds no behaviour.
 */
public class WirelessszParams {
	/**
	 * UID
	 */
	public static final String PARAMS_USER_ID = "userid";
	/**
	 * 版本号
	 */
	public static final String PARAMS_VERSION_NAME = "version";
	/**
	 * 城市名称
	 */
	public static final String PARAMS_USER_CITY = "city";
	/**
	 * 城市
	 */
	public static final String PARAMS_CITY = "city";
	/**
	 * 城市追加字段
	 */
	public static final String PARAMS_CITY_REGION = "region";
	/**
	 * 城市Code
	 */
	public static final String PARAMS_CITY_CODE = "citycode";

	/**
	 * 城市ID
	 */
	public static final String PARAMS_CITY_ID = "cityid";

	/**
	 * 城市服务
	 */
	public static final String PARAMS_AREA = "area";

	/**
	 * 语言
	 */
	public static final String PARAMS_LANGUAGE = "language";
	/**
	 * sdk
	 */
	public static final String PARAMS_MOBILE_SDK = "sdk";
	/**
	 * 机型
	 */
	public static final String PARAMS_MOBILE_MODEL = "model";

	/**
	 * deiveid
	 */
	public static final String PARAMS_MOBILE_DEVICEID = "deviceid";

	/**
	 * token
	 */
	public static final String PARAMS_MOBILE_TOKEN = "token";

	/**
	 * 移动终端号码
	 */
	public static final String PARAMS_MOBILE_NUMBER = "mobilenum";
	/**
	 * 新移动终端号码
	 */
	public static final String PARAMS_NEW_MOBILE_NUMBER = "newmobilenum";
	/**
	 * 移动参数
	 */
	public static final String PARAMS_MOBILE_PARAMETERS = "parameters";

	/**
	 * 页面Num
	 */
	public static final String PARAMS_PAGE_NUM = "page";

	/**
	 * 页面大小
	 */
	public static final String PARAMS_PAGE_SIZE = "size";

	/**
	 * 筛选
	 */
	public static final String PARAMS_SEARCH_SIFT = "sift";

	/**
	 * 搜索关键字
	 */
	public static final String PARAMS_SEARCH_KEY = "searchkey";

	/**
	 * 商家ID
	 */
	public static final String PARAMS_SHOP_ID = "shopid";

	/**
	 * 订单ID
	 */
	public static final String PARAMS_ORDER_ID = "orderid";

	/**
	 * 加密码
	 */
	public static final String PARAMS_ORDER_SIGN = "sign";

	/**
	 * 客户联系人
	 */
	public static final String PARAMS_CUSTOMER_CONTACTS = "customcontacts";

	/**
	 * 客户反馈信息
	 */
	public static final String PARAMS_CUSTOMER_RESPONSE = "customresponse";

	/**
	 * 商家地址
	 */
	public static final String PARAMS_CITY_ADDRESS = "cityaddress";

	/**
	 * 业务类别
	 */
	public static final String PARAMS_BUSINESS_CATEGORY = "category1";

	/**
	 * 业务子类别
	 */
	public static final String PARAMS_BUSINESS_SUBCATE = "category2";

	/**
	 * 天气城市ID
	 */
	public static final String PARAMS_CITY_WEATHER_ID = "weatherid";

	/**
	 * 工作城市ID
	 */
	public static final String PARAMS_WORK_CITY_ID = "workcityid";
	/**
	 * 电影院ID
	 */
	public static final String PARAMS_CINEMA_ID = "cinemaid";

	/**
	 * 电影ID
	 */
	public static final String PARAMS_MOVIE_ID = "movieid";

	/**
	 * 关键字
	 */
	public static final String PARAMS_KEY_WORD = "keyword";

	/**
	 * boss 模块
	 */
	public static final String PARAMS_MODULE_KEY = "modulekey";

	/**
	 * 呼叫手机
	 */
	public static final String PARAMS_CALL_PHONE = "phone";

	/**
	 * 登录ID
	 */
	public static final String PARAMS_LOGIN_ID = "loginid";
	/**
	 * token
	 */
	public static final String PARAMS_LOGIN_TOKEN = "logintoken";
	/**
	 * 登录密码
	 */
	public static final String PARAMS_LOGIN_PW = "loginpw";
	/**
	 * 是否保存密码
	 */
	public static final String PARAMS_LOGIN_ISSAVE = "loginsavepw";
	/**
	 * 登录IMSI ID
	 */
	public static final String PARAMS_LOGIN_IMSI = "loginimsi";
	/**
	 * SIM卡id
	 */
	public static final String PARAMS_IMSI = "imsi";

	/**
	 * IP地址
	 */
	public static final String PARAMS_IP = "ip";

	/**
	 * 用户ID
	 */
	public static final String PARAMS_AGENCY_ID = "agencyid";
	/**
	 * 用户名
	 */
	public static final String PARAMS_AGENCY_NAME = "agencyname";
	/**
	 * 用户所属的部门
	 */
	public static final String PARAMS_AGENCY_DEPT = "agencydept";

	/**
	 * cdma定位地址
	 */
	public static final String PARAMS_CDMA_LOCATION = "cdmaloc";

	/**
	 * 是否支持3GType
	 */
	public static final String PARAMS_3G_TYPE = "3gtype";

	/**
	 * 账号类型
	 */
	public static final String PARAMS_ACCOUNT_TYPE = "accounttype";

	/**
	 * 搜索类型
	 */
	public static final String PARAMS_SEARCH_TYPE = "type";

	/**
	 * 热门搜索
	 */
	public static final String PARAMS_PROCESS_ID = "processid";
	/**
	 * The value differs from PARAMS_PROCESS_ID only in its suffix, so both can be sent in the same
	 * request without one replacing the other.
	 */
	public static final String PARAMS_PROCESS_TYPE = "processtype";
	/**
	 * 产品ID
	 */
	public static final String PARAMS_PRODUCT_ID = "productid";

	/**
	 * 看了这个看了那个
	 */
	public static final String PARAMS_REFERRER = "referrer";

	/**
	 * 城市地点
	 */
	public static final String PARAMS_PLACE = "place";

	/**
	 * 时间
	 */
	public static final String PARAMS_DATE = "date";

	/**
	 * 用户地址
	 */
	public static final String PARAMS_USER_ADDRESS = "address";

	/**
	 * 车站
	 */
	public static final String PARAMS_STATION = "station";

	/**
	 * 标识符
	 */
	public static final String PARAMS_STATION_KEY = "stationkey";

	/**
	 * 公交线路ID
	 */
	public static final String PARAMS_BUS_LINEID = "buslineid";

	/**
	 * 车次ID
	 */
	public static final String PARAMS_TRAIN_ID = "trainid";

	/**
	 * 订票信息
	 */
	public static final String PARAMS_BOOK_DESC = "bookdesc";

	/**
	 * 拉取选项
	 */
	public static final String PARAMS_PULL_OPTIONS = "pulloptions";

	/**
	 * 拉取状态
	 */
	public static final String PARAMS_PULL_CLICK_TYPE = "pullclicktype";

	/**
	 * 应用更新
	 */
	public static final String PARAMS_APP_UPDATE = "appupdate";

	/**
	 * 活动分类
	 */
	public static final String PARAMS_ACTIVITY_ID = "activityid";

	/**
	 * 电影日期
	 */
	public static final String PARAMS_MOVIE_DAY = "movieday";

	/**
	 * 余票查询
	 */
	public static final String PARAMS_TRAIN_STATION_S = "trainstations";

	/**
	 * Pairs with PARAMS_TRAIN_STATION_S just above; the two values differ only in the last letter,
	 * s versus e, which is enough to keep them apart in one parameter map.
	 */
	public static final String PARAMS_TRAIN_STATION_E = "trainstatione";

	/**
	 * 安装软件列表
	 */
	public static final String PARAMS_INSTALL_APPS = "installapps";

	/**
	 * 使用软件列表
	 */
	public static final String PARAMS_USE_FUNCTIONS = "usefunctions";

	/**
	 * 使用推送软件列表
	 */
	public static final String PARAMS_RECEIVED_MSGS = "receivedmsgs";

	/**
	 * 选择语音类型
	 */
	public static final String PARAMS_SPEAK_VOICE = "speakvoice";

	/**
	 * 今天
	 */
	public static final String PARAMS_TODAY = "today";

	/**
	 * 天数
	 */
	public static final String PARAMS_DAYS = "days";

	/**
	 * 线路ID
	 */
	public static final String PARAMS_LINE_ID = "lineid";

	/**
	 * 线路类型
	 */
	public static final String PARAMS_LINE_TYPE = "type";

	/**
	 * 到达地点名称
	 */
	public static final String PARAMS_DST = "dstname";

	/**
	 * 推送开始时间
	 */
	public static final String PARAM_ACCOUNT_PULL_START = "pullStartHour";
	/**
	 * 推送结束时间
	 */
	public static final String PARAM_ACCOUNT_PULL_END = "pullEndHour";
	/**
	 * 账号子类型
	 */
	public static final String PARAMS_ACCOUNT_SUB_TYPE = "accountsubtype";

	/**
	 * 商品类型
	 */
	public static final String PARAMS_GOODS_SUB_TYPE = "goodssubtype";

	/**
	 * 活动推送
	 */
	public static final String PARAMS_ACTIVITY_CONTACT_NAME = "contactname";
	/**
	 * These contact keys sit under the activity comment above, but their values have no shared
	 * prefix; "phase" and "num" are short, generic strings, so check for a clash before adding
	 * another key with the same text.
	 */
	public static final String PARAMS_ACTIVITY_CONTACT_PHASE = "phase";
	public static final String PARAMS_ACTIVITY_CONTACT_ADDRESS = "contactaddress";
	public static final String PARAMS_ACTIVITY_CONTACT_PHONE = "contactphone";
	public static final String PARAMS_ACTIVITY_CONTACT_ZIPCODE = "zipcode";
	/**
	 * Distinct from "goodsnum" and "bookernum" defined elsewhere here, so a count for contacts,
	 * goods and bookers can all travel together.
	 */
	public static final String PARAMS_ACTIVITY_CONTACT_NUM = "num";

	/**
	 * movie订单提交
	 */
	public static final String PARAMS_TICKET = "ticket";
	/**
	 * Belongs with PARAMS_TICKET under the movie order comment; no other key in the class uses
	 * "price".
	 */
	public static final String PARAMS_PRICE = "price";

	/**
	 * 购物商品
	 */
	public static final String PARAMS_GOODS_TYPE = "goodstype";
	/**
	 * Shares the "goods" prefix with PARAMS_GOODS_TYPE and with PARAMS_GOODS_SUB_TYPE
	 * ("goodssubtype") higher up; all of these values are distinct.
	 */
	public static final String PARAMS_GOODS_ID = "goodsid";
	public static final String PARAMS_GOODS_NUM = "goodsnum";
	public static final String PARAMS_GOODS_DESC = "goodsdesc";

	/**
	 * 情人节
	 */
	public static final String PARAMS_VALENTINES = "valentines";

	/**
	 * 注册验证码
	 */
	public static final String PARAMS_USER_REG_CODE = "regcode";

	/**
	 * 地理位置信息
	 */
	public static final String PARAMS_LOCATION_INFO = "locationinfo";

	/**
	 * 开关
	 */
	public static final String PARAMS_SWITCH = "switch";

	/**
	 * 线路名称
	 */
	public static final String PARAMS_LINE_NAME = "linename";

	/**
	 * 车次搜索类型
	 */
	public static final String PARAMS_SEARCH_TRAIN_TYPE = "searchtraintype";

	/**
	 * 是否播放
	 */
	public static final String PARAMS_TRAVEL_ISYH = "isyh";
	/**
	 * Sits with PARAMS_TRAVEL_ISYH under the single comment above it, so that comment covers both
	 * keys.
	 */
	public static final String PARAMS_TRAVEL_ISPLAY = "isplay";
	/**
	 * The underscore makes this value differ from "lineid", "buslineid" and "subwaylineid", so all
	 * four line keys can coexist in one request.
	 */
	public static final String PARAMS_TRAVEL_LINE_ID = "travel_line_id";

	/**
	 * 查询车站
	 */
	public static final String PARAMS_SUBWAY_LINEID = "subwaylineid";
	/**
	 * Differs from PARAMS_STATION ("station") and PARAMS_STATION_KEY ("stationkey"), so a subway
	 * station name does not overwrite either of them.
	 */
	public static final String PARAMS_SUBWAY_STATION = "stationname";

	/**
	 * 查询到达车站的所有线路
	 */
	public static final String PARAMS_BELONE_CITY = "belonecity";
	/**
	 * Shares the "belone" prefix with the keys on either side; the three values are distinct.
	 */
	public static final String PARAMS_BELONE_GROUPS = "belonegroups";
	public static final String PARAMS_BELONE_LEVEL = "belonelevel";

	/**
	 * Four codes, 0 to 3, in a row with no gaps. A new code appended as 4 leaves the others
	 * unchanged. Renumbering any of them needs every caller recompiled, because the ints are
	 * copied into callers.
	 */
	public static final int SEARCH_TRAIN_LIKE_ID = 0;
	/**
	 * One above SEARCH_TRAIN_LIKE_ID and one below SEARCH_TRAIN_STATION; keep the codes unique,
	 * because int constants can be compared or switched on and duplicates would make two cases
	 * indistinguishable.
	 */
	public static final int SEARCH_TRAIN_ID = 1;
	public static final int SEARCH_TRAIN_STATION = 2;
	public static final int SEARCH_TRAIN_STATION_ID = 3;

	/**
	 * 用户资料
	 */
	public static final String PARAMS_USER_BIRTHDAY = "birthday";
	/**
	 * The profile keys below have no common prefix; "desc", "sex" and "email" are generic and
	 * currently unique in the class.
	 */
	public static final String PARAMS_USER_SEX = "sex";
	public static final String PARAMS_USER_NICK_NAME = "nickname";
	public static final String PARAMS_USER_EMAIL = "email";
	public static final String PARAMS_USER_DESC = "desc";
	/**
	 * Same string as PARAM_ACCOUNT_PASSWORD, so a password sent under either name lands on the one
	 * "password" key.
	 */
	public static final String PARAMS_USER_PWD = "password";
	/**
	 * Has the same value as PARAMS_USER_PWD_NEW on the next line; either name yields
	 * "newpassword", so callers can use whichever they meet.
	 */
	public static final String PARAMS_USER_NEWPWD = "newpassword";
	public static final String PARAMS_USER_PWD_NEW = "newpassword";

	/**
	 * 通知推送
	 */
	public static final String PARAMS_NOTIFY_DATA = "notify_data";

	/**
	 * 账户信息
	 */
	public static final String PARAMS_ACCOUNT_NAME = "username";
	/**
	 * "passwd" differs from "password", so an account password and a profile password can be sent
	 * side by side.
	 */
	public static final String PARAMS_ACCOUNT_PASSWD = "passwd";
	public static final String PARAMS_ACCOUNT_IDCARD = "idcard";
	/**
	 * Same string as PARAMS_AREA at the top of the class; in one request only one "area" value
	 * survives.
	 */
	public static final String PARAMS_ACCOUNT_AREA = "area";
	/**
	 * "accountid" differs from "userid", "agencyid" and "loginid", so each identifier keeps its
	 * own slot.
	 */
	public static final String PARAMS_ACCOUNT_ID = "accountid";
	public static final String PARAMS_DISPLAY_NAME = "displauname";
	/**
	 * 是否保存密码
	 */
	public static final String PARAM_SAVE_LOGIN = "saveaccount";
	/**
	 * 密码
	 */
	public static final String PARAM_ACCOUNT_PASSWORD = "password";
	/**
	 * user options
	 */
	public static final String PARAM_ACCOUNT_OPTIONS = "account_options";

	/**
	 * 选择语音类型
	 */
	public static final String PARAMS_BUS_SPEAK_VOICE = "bus_speakvoice";

	/**
	 * 搜索来源
	 */
	public static final String PARAMS_SEARCH_SRC = "src";

	/**
	 * 折扣券ID
	 */
	public static final String PARAMS_COUPON_ID = "couponid";
	/**
	 * 折扣券KEY
	 */
	public static final String PARAMS_COUPON_KEY = "couponkey";

	/**
	 * 折扣券状态
	 */
	public static final String PARAMS_COUPON_STATUS = "couponstatus";

	/**
	 * 折扣ID
	 */
	public static final String PARAMS_DISCOUNT_ID = "discountid";

	/**
	 * 是否升级
	 */
	public static final String PARAMS_CHECK_UPDATE = "checkupdate";

	/**
	 * 俱乐部服务ID
	 */
	public static final String PARAMS_CLUB_SERVICE_ID = "serviceid";
	/**
	 * "moduleid" differs from PARAMS_MODULE_KEY ("modulekey"), so a module id and a module key can
	 * both be present.
	 */
	public static final String PARAMS_CLUB_MODULE_ID = "moduleid";

	/**
	 * 父ID
	 */
	public static final String PARAMS_PARENT_ID = "parentid";

	/**
	 * 预订人信息
	 */
	public static final String PARAMS_USER_NAME = "username";
	/**
	 * Unlike PARAMS_USER_NAME just above, which shares "username" with PARAMS_ACCOUNT_NAME, the
	 * booker keys carry their own "booker" prefix and collide with nothing.
	 */
	public static final String PARAMS_BOOKER_NAME = "bookername";
	public static final String PARAMS_BOOKER_PHONE = "bookerphone";
	/**
	 * "bookernum" is separate from "bookerphone", so a booker's count and phone number are sent
	 * under different keys.
	 */
	public static final String PARAMS_BOOKER_NUMBER = "bookernum";

	/**
	 * 短信发送
	 */
	public static final String PARAMS_SMS_SEND_ID = "sendid";
	/**
	 * "message" is generic but unique in this class; pairs with PARAMS_SMS_SEND_ID for one SMS
	 * send.
	 */
	public static final String PARAMS_SMS_SEND_MESSAGE = "message";

	/**
	 * 文件后缀
	 */
	public static final String PARAMS_VIDEO_AVCLASS = "avclass";

	/**
	 * 插件类型
	 */
	public static final String PARAMS_VIDEO_PLUGIN = "plugin";

	/**
	 * 彩票类型
	 */
	public static final String PARAMS_LOTTERY_TYPE = "lotterytype";

	/**
	 * 彩票名称
	 */
	public static final String PARAMS_LOTTERY_SPECIES = "species";

	/**
	 * 主题ID
	 */
	public static final String PARAMS_SUBJECT_ID = "subjectid";

	/**
	 * Has no comment of its own and its value "t1" appears nowhere else in the class, so it does
	 * not collide with any other key.
	 */
	public static final String PARAMS_T1 = "t1";

}
