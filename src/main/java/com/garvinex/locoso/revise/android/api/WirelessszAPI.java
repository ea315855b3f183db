/*
 * Holds the dot-separated command strings for a remote service, along with a base address, a token
 * string and an MD5 hex helper. Single-segment prefix constants such as BUSINESS, LOTTERY or
 * CONTROL end with a dot and equal the leading segment of the commands in their group.
 * EncoderByMd5 hashes a string and passes the 16-byte digest to bytes2Hex, which builds its
 * 32-character lowercase hexadecimal form. The class holds only constants and static methods, so
 * there is no shared mutable state and no call order to follow.
 */
package com.garvinex.locoso.revise.android.api;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Several constants here hold identical strings under different names, so the value, not the name,
 * decides which command is meant.
 */
public class WirelessszAPI
{
  /**
   * Base HTTP address of the service; being private, it is visible only inside this class.
   */
  private static final String SERVER_URL = "http://res.cityservice.example/city-service/service";
  public static final String TOKEN = "YOUR_TOKEN_HERE";
  /**
   * Holds the literal cmd; the CMD_ constants below are dot-separated values, each beginning with
   * a lowercase group segment such as business, user or control.
   */
  public static final String PARAMS_CMD = "cmd";
  /**
   * The pull.data group has just these two commands and no prefix constant of its own.
   */
  public static final String CMD_PULL_DATA_NORMAL = "pull.data.normal";
  public static final String CMD_PULL_DATA_WEATHER = "pull.data.weather";
  /**
   * Every value that begins with business. matches this prefix, so a startsWith check against it
   * would match all of them, including CMD_COUPON_USERLIST, CMD_POPULAR_SEARCH, CMD_OBTAIN_COUPON
   * and the CMD_TTCOUPON_ and CMD_DDCOUPON_ names declared far below.
   */
  public static final String BUSINESS = "business.";
  public static final String CMD_BUSINESS_SHOP_CITY = "business.shop.city";
  public static final String CMD_BUSINESS_LIST_SHOPS = "business.shops";
  public static final String CMD_BUSINESS_LIST_HOT = "business.hot";
  public static final String CMD_BUSINESS_LIST_BY_SHOP = "business.by.shop";
  public static final String CMD_BUSINESS_LIST_DETAIL = "business.detail";
  public static final String CMD_BUSINESS_NAVIGATE = "business.navigate";
  public static final String CMD_BUSINESS_SHOP_SEARCH = "business.shop.search";
  public static final String CMD_BUSINESS_SHOP_CATEGORY1 = "business.shop.category1";
  public static final String CMD_BUSINESS_SHOP_CATEGORY2 = "business.shop.category2";
  public static final String CMD_BUSINESS_SHOP_REGION = "business.shop.region";
  public static final String CMD_BUSINESS_SHOP_AREA = "business.shop.area";
  public static final String CMD_BUSINESS_SHOP_BY_REGION_CATEGORY = "business.shop.by.region.category";
  /**
   * Holds the same string as CMD_BUSINESS_SHOP_COUPON_BY_REGION_CATEGORY further down, so both
   * names send one identical command, and editing one value does not change the other.
   */
  public static final String CMD_BUSINESS_REGION_CATE = "business.shop.coupon.by.region.category";
  public static final String CMD_BUSINESS_SHOP_BY_CHART = "business.shop.by.chart";
  public static final String CMD_BUSINESS_SHOP_INFO = "business.shop.info";
  public static final String CMD_BUSINESS_SHOP_BY_ID = "business.shop.by.id";
  public static final String CMD_BUSINESS_SHOP_CHART = "business.shop.chart";
  public static final String CMD_BUSINESS_SHOP_COLLECTION_ADD = "business.shop.collection.add";
  public static final String CMD_BUSINESS_SHOP_COLLECTION_CATEGORY = "business.shop.collection.category";
  public static final String CMD_BUSINESS_SHOP_COLLECTION_LIST = "business.shop.collection.list";
  public static final String CMD_BUSINESS_SHOP_COLLECTION_REMOVE = "business.shop.collection.remove";
  public static final String CMD_BUSINESS_SHOP_COMMENT_ADD = "business.shop.comment.add";
  public static final String CMD_BUSINESS_SHOP_COMMENT_LIST = "business.shop.comment.list";
  public static final String CMD_BUSINESS_SHOP_COMPLETE_WORDS = "business.shop.complete.word";
  public static final String CMD_BUSINESS_SHOP_COUPON_BY_HOT = "business.shop.coupon.hot";
  public static final String CMD_BUSINESS_SHOP_COUPON_SEARCH = "business.shop.coupon.search";
  public static final String CMD_BUSINESS_SHOP_COUPON_BY_ID = "business.shop.coupon.by.id";
  public static final String CMD_BUSINESS_SHOP_COUPON_BY_REGION_CATEGORY = "business.shop.coupon.by.region.category";
  public static final String CMD_BUSINESS_SHOP_COUPON_BY_TIME = "business.shop.coupon.time";
  public static final String CMD_BUSINESS_SHOP_FEEDBACK_ADD = "business.shop.feedback.add";
  public static final String CMD_BUSINESS_SHOP_IMAGE_GROUP = "business.shop.image.group";
  public static final String CMD_BUSINESS_SHOP_IMAGE_RECOMMEND = "business.shop.image.list";
  public static final String CMD_BUSINESS_SHOP_IMAGE_UPLOAD = "business.shop.image.upload";
  public static final String CMD_BUSINESS_SHOP_DISTANCE = "business.shop.by.distance";
  public static final String CMD_BUSINESS_SHOP_ADD = "business.shop.add";
  /**
   * User commands start with user., but CMD_COUPON_USERLIST and the two coupon constants after it
   * carry business. values despite sitting in this run.
   */
  public static final String CMD_USER_LOGIN = "user.login";
  public static final String CMD_COUPON_USERLIST = "business.coupon.by.user";
  public static final String CMD_COUPON_STATUS = "business.coupon.status.update";
  public static final String CMD_COUPON_USER_DETAIL = "business.coupon.by.user.detail";
  public static final String CMD_USER_STATUS = "user.login.status";
  public static final String CMD_USER_LOGOUT = "user.logout";
  public static final String CMD_USER_REGISTER = "user.reg";
  public static final String CMD_USER_EXT_INFO = "user.ext.info";
  public static final String CMD_USER_PW_RESET = "user.password.reset";
  /**
   * These values begin with control. and so match the CONTROL prefix declared further down;
   * CMD_TRAFFIC_MODULE_SUB also begins with control. although its name says traffic.
   */
  public static final String CMD_CONTROL_GET_CITY_CONFIG = "control.city.config";
  public static final String CMD_CONTROL_MODULES_ADVERT = "control.city.modules.advert";
  public static final String CMD_TRAFFIC_MODULE_SUB = "control.module.sub";
  public static final String CMD_CONTROL_MOBILE_INFO = "control.mobile.info";
  public static final String CMD_BIND_MOBILE = "control.bind.mobile";
  public static final String CMD_CONTROL_SAVE_ACCESS_LOG = "control.accesslog.save";
  public static final String CMD_PUSH_TOKEN_CHECK = "push.token.check";
  public static final String CMD_NAVIGATE_LIST_WEB = "navigate.web";
  public static final String CMD_COMMON_LIST_HOT_CITY = "common.hot.city";
  public static final String CMD_NUMBER_ATTRIBUTION = "common.number.attribution";
  public static final String CMD_COMMON_LOCATION_INFO = "common.location.info";
  /**
   * Prefix for the three lottery commands that follow.
   */
  public static final String LOTTERY = "lottery.";
  public static final String CMD_LOTTERY_LIST_RECENT = "lottery.recent";
  public static final String CMD_LOTTERY_LIST_BY_TYPE = "lottery.by.type";
  public static final String CMD_LOTTERY_LIST_BY_TYPE_SEASON = "lottery.by.season";
  /**
   * Prefix shared by the common. commands, which appear both before and after this declaration.
   */
  public static final String COMMON = "common.";
  public static final String CMD_COMMON_LIST_SUPPORT_CITY = "common.support.city";
  /**
   * These five club commands, and the two club constants at the end of the class, have no prefix
   * constant.
   */
  public static final String CMD_CLUB_INFO = "tianyiclub.info";
  public static final String CMD_CLUB_USER_STATUS = "tianyiclub.user.status";
  public static final String CMD_CLUB_ADD = "tianyiclub.user.add";
  public static final String CMD_CLUB_SERVICE_MODULE = "tianyiclub.module.service";
  public static final String CMD_CLUB_SERVICE_DETIAL = "tianyiclub.module.service.detail";
  public static final String CMD_USER_SMS_REG = "user.sms.send";
  public static final String CMD_COMMON_CRASH_LOG = "common.crash.log";
  public static final String CMD_WEATHER_INFO = "weather.info";
  public static final String CMD_COMMON_PULL_CLICK_LOG = "common.pull.click.log";
  public static final String CMD_HOTLINE_SEARCH = "hotline.search";
  public static final String CMD_HOTLINE_LIST_TYPE = "hotline.list.type";
  public static final String CMD_TRAFFIC_TRAIN_LIST = "traffic.train";
  public static final String CMD_TRAFFIC_SUBWAY = "traffic.subway.list";
  public static final String CMD_TRAFFIC_SUBWAY_STATION = "traffic.subway.station";
  public static final String CMD_FILE_UPLOAD = "file.upload";
  public static final String CMD_ACTIVITY_FLOW_STATUS = "activity.flow.status";
  public static final String CMD_ACTIVITY_FLOW_APPLY = "activity.flow.apply";
  public static final String CMD_FLOWCARD_APPLY = "activity.flow.card.apply";
  public static final String CMD_TRAFFIC_COACH_PARAM = "traffic.coach.search.param";
  public static final String CMD_TRAFFIC_COACH_RESULT = "traffic.coach.search.result";
  public static final String CMD_WEATHER_CURRENT_INFO = "weather.current.info";
  public static final String CMD_WEATHER_CALENDAR_DATE = "weather.calendar.date";
  public static final String CMD_WEATHER_CALENDAR_MONTH = "weather.calendar.month";
  public static final String CMD_PROCESS_DETIAL = "process.get.detail";
  public static final String CMD_PROCESS_TYPE = "process.list.type";
  public static final String CMD_PROCESS_SEARCH = "process.search";
  public static final String CMD_POPULAR_CATEGORY = "business.shop.hot.category";
  /**
   * Same string as CMD_BUSINESS_SHOP_SEARCH, so both names refer to one command.
   */
  public static final String CMD_POPULAR_SEARCH = "business.shop.search";
  /**
   * These five bus commands begin with their own segment rather than traffic., so they do not
   * share the leading segment of the other CMD_TRAFFIC_ commands.
   */
  public static final String CMD_TRAFFIC_BUS_CHANGE = "changshubus.search.route";
  public static final String CMD_TRAFFIC_BUS_LINE = "changshubus.search.line";
  public static final String CMD_TRAFFIC_BUS_STATION = "changshubus.search.station";
  public static final String CMD_TRAFFIC_BUS_LISTLINE = "changshubus.list.line";
  public static final String CMD_TRAFFIC_BUS_LIST_STATION = "changshubus.list.station";
  public static final String CMD_CONTROL_GET_MOBILE_NUMBER = "control.mobile.number";
  /**
   * Covers CMD_WEATHER_INFO and the three CMD_WEATHER_ constants above; pull.data.weather does not
   * start with weather., so this prefix does not match CMD_PULL_DATA_WEATHER.
   */
  public static final String WEATHER = "weather.";
  public static final String CMD_MOVIE_SEARCH_CINEMA_INFO = "movie.cinema.info";
  public static final String CMD_MOVIE_SEARCH_MOVIE_INFO = "movie.info";
  public static final String CMD_MOVIE_SEARCH_SCHEDULE_INFO = "movie.schedule.info";
  /**
   * Prefix for the three movie commands just above.
   */
  public static final String MOVIE = "movie.";
  public static final String CMD_ELECTRIC_CHARGE = "electric.charge";
  public static final String CMD_WATER_CHARGE = "water.charge";
  public static final String CMD_CALL_LOAG_ADD = "activity.call.log.add";
  public static final String CMD_ASTRO_LIST = "astro.list";
  /**
   * Matches every control. value, CMD_TRAFFIC_MODULE_SUB among them.
   */
  public static final String CONTROL = "control.";
  public static final String CMD_USER_TITLE_INTEGRAL = "user.title.integral";
  public static final String CMD_CONTROL_GET_SUPER_CONFIG = "control.super.config";
  public static final String CMD_COMMON_GET_MY_AWARD = "common.my.award";
  public static final String CMD_COMMON_LIST_CITY_BY_NAME = "common.list.city";
  public static final String CMD_COMMON_LIST_MY_MSG = "common.my.msg";
  public static final String CMD_COMMON_GET_MSG_BY_ID = "common.msg.by.id";
  public static final String CMD_COLLECT_REFERRER = "collect.referrer";
  public static final String CMD_COLLECT_WEB_DOWNLOAD = "collect.web.download";
  public static final String CMD_COLLECT_MOBILE_INFO = "collect.mobile.info";
  public static final String CMD_COLLECT_CUSTOMER_RESPONSE = "collect.customer.response";
  public static final String CMD_COLLECT_FUNCTION_USED = "collect.function.used";
  public static final String CMD_USER_CHANGE_PW = "user.password.change";
  public static final String CMD_USER_NUM_UPDATE = "user.mobilenum.update";
  /**
   * Prefix for the five collect. commands above and the two CMD_COLLECT_ constants declared later.
   */
  public static final String COLLECT = "collect.";
  public static final String CMD_ACTIVITY_TEMPLATE_APPLY = "activity.template.apply.add";
  public static final String CMD_ACTIVITY_TEMPLATE = "activity.template.by.id";
  /**
   * Matches every activity. value in the class, including CMD_CALL_LOAG_ADD and
   * CMD_FLOWCARD_APPLY, whose names do not start with ACTIVITY.
   */
  public static final String ACTIVITY = "activity.";
  public static final String CMD_VIDEO_LIST = "video.list";
  public static final String CMD_GALLERY_LIST = "gallery.list";
  public static final String CMD_SOFTWARE_LIST_TYPE = "software.type";
  public static final String CMD_SOFTWARE_LIST_HOT = "software.hot";
  public static final String CMD_SOFTWARE_LIST_TOP = "software.top";
  public static final String CMD_SOFTWARE_LIST_BY_TYPE = "software.by.type";
  /**
   * Prefix for the four software commands above and CMD_SOFTWARE_SEARCH below.
   */
  public static final String SOFTWARE = "software.";
  public static final String CMD_SOFTWARE_SEARCH = "software.search";
  public static final String CMD_SHARE_MODULE_LOG = "share.module.log";
  /**
   * The travel commands have no prefix constant of their own.
   */
  public static final String CMD_TRAVEL_LIST_LINE = "travel.line";
  public static final String CMD_TRAVEL_LIST_TYPE = "travel.type";
  public static final String CMD_TRAVEL_BOOK_LINE = "travel.book.line";
  public static final String CMD_TRAVEL_ADVERT = "travel.advert";
  public static final String CMD_TRAVEL_CALL_LOG = "travel.call.log";
  public static final String CMD_TRAVEL_LINE_DETAIL = "travel.line.detail";
  public static final String CMD_TRAVEL_RECOMMAND_AGENCY = "travel.recommand.agency";
  public static final String CMD_TRAVEL_RECOMMAND_LINE = "travel.recommand.line";
  /**
   * Prefix for the four account commands that follow.
   */
  public static final String ACCOUNT = "account.";
  public static final String CMD_ACCOUNT_BIND = "account.bind";
  public static final String CMD_ACCOUNT_LIVING_LIST = "account.living.list";
  public static final String CMD_ACCOUNT_LIVING_BIND = "account.living.bind";
  public static final String CMD_ACCOUNT_LIVING_DEL = "account.living.del";
  /**
   * These six names without the CMD_ prefix each hold exactly the same string as the CMD_ constant
   * below with the matching suffix, so either name yields the same command.
   */
  public static final String ALIPAY_GOODS_LIST = "alipay.goods.list";
  public static final String ALIPAY_GET_ORDER = "alipay.get.order";
  public static final String ALIPAY_ORDER_LIST = "alipay.order.list";
  public static final String ALIPAY_ORDER_DETAIL = "alipay.order.detail";
  public static final String ALIPAY_ORDER_DELETE = "alipay.order.delete";
  public static final String ALIPAY_GOODS_LIST_WITH_TYPE = "alipay.goods.with.sub.type.list";
  public static final String CMD_ALIPAY_GET_ORDER = "alipay.get.order";
  public static final String CMD_ALIPAY_GOODS_LIST = "alipay.goods.list";
  public static final String CMD_ALIPAY_GOODS_SUB_TYPE_LIST = "alipay.goods.sub.type.list";
  public static final String CMD_ALIPAY_GOODS_TYPE_LIST = "alipay.goods.type.list";
  public static final String CMD_ALIPAY_GOODS_WITH_SUB_TYPE_LIST = "alipay.goods.with.sub.type.list";
  public static final String CMD_ALIPAY_ORDER_CONFIRM = "alipay.order.confirm";
  public static final String CMD_ALIPAY_ORDER_DELETE = "alipay.order.delete";
  public static final String CMD_ALIPAY_ORDER_DETAIL = "alipay.order.detail";
  public static final String CMD_ALIPAY_ORDER_LIST = "alipay.order.list";
  public static final String CMD_COLLECT_MARKET_INSTALL = "collect.market.install";
  public static final String CMD_COLLECT_MOBILE_PARAMETER = "collect.mobile.parameter";
  /**
   * Despite their names, these coupon constants carry business. values and fall under the BUSINESS
   * prefix.
   */
  public static final String CMD_TTCOUPON_BRAND_INFO = "business.brand.info";
  public static final String CMD_TTCOUPON_COUPON_INFO = "business.coupon.info";
  public static final String CMD_TTCOUPON_BRAND_LIST = "business.brand.list";
  public static final String CMD_DDCOUPON_COLLECTION_ADD = "business.ddcoupons.collection.add";
  public static final String CMD_OBTAIN_COUPON = "business.coupon.generate";
  public static final String CMD_RESERVED_FUND = "reserved.fund";
  public static final String CMD_USER_CUMULATION = "user.used.cumulation";
  public static final String CMD_ACTIVITY_HOT_LIST = "activity.hot.list";
  public static final String CMD_ACTIVITY_MOVIE_TICKET_APPLY = "activity.movie.ticket.apply";
  public static final String CMD_ACTIVITY_PHOTO_PRINT_ADD = "activity.photo.print.add";
  public static final String CMD_ACTIVITY_PHOTO_PRINT_UPDATE = "activity.photo.print.update";
  public static final String CMD_ACTIVITY_PHOTO_PRINT_LIST = "activity.photo.print.list";
  /**
   * Two more club commands, again with no prefix constant.
   */
  public static final String CMD_CLUB_SERVICE_ACTIVITY = "tianyiclub.service.activity";
  public static final String CMD_CLUB_SERVICE_ACTIVITY_DETAIL = "tianyiclub.service.activity.detail";

  /**
   * Returns the lowercase hex MD5 of the string's bytes, or an empty string for null or empty
   * input, so a non-empty input always gives 32 characters; the bytes come from getBytes(), so the
   * platform default charset decides the digest of non-ASCII text.
   */
  public static String EncoderByMd5(String str)
  {
    // TextUtils.isEmpty is true for both null and zero length, so neither reaches the digest.
    if (TextUtils.isEmpty(str))
      return "";
    MessageDigest md5 = null;
    try
    {
      // MD5 always produces a 16-byte digest, whatever the input length.
      md5 = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    // The digest instance is local to this call, so each call starts from a fresh state; digest()
    // completes the hash over all bytes fed by update.
    md5.update(str.getBytes());
    return bytes2Hex(md5.digest());
  }

  /**
   * Turns each byte into two lowercase hex characters in array order, so n bytes give 2n
   * characters and an empty array gives an empty string.
   */
  private static String bytes2Hex(byte[] bytes)
  {
    String hex = "";
    // The loop header has no condition; the length check at the top of the body is the only exit
    // and returns the string once every byte has been appended.
    for (int i = 0; ; i++)
    {
      if (i >= bytes.length)
        return hex;
      // Masking with 0xFF maps the signed byte to 0..255 before conversion: byte -1 becomes 255
      // and prints ff, not ffffffff.
      String digits = Integer.toHexString(0xFF & bytes[i]);
      // Values below 16 give a single digit, so a 0 goes first: byte 10 becomes 0a, which keeps
      // every byte at exactly two characters.
      if (digits.length() == 1)
        hex = new StringBuilder(String.valueOf(hex)).append("0").toString();
      // Each pass builds a new string; the first byte ends up leftmost.
      hex = new StringBuilder(String.valueOf(hex)).append(digits).toString();
    }
  }
}
