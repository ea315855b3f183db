/*
 * Holds the app's shared constants: server base addresses and endpoint templates, key strings for
 * passing extras between screens, push messages and saved settings, feature flags, and numeric
 * codes. Final constants are fixed, but the fields without final (the mode flags, PRODUCT_ID, IP,
 * FULL_APP_PATH and the hospital_* and personal_* URLs) can be reassigned at runtime by any
 * caller. Every URL built as IP plus a suffix is concatenated once, when the class initializes, so
 * later assigning IP changes none of them.
 */
package com.garvinex.locoso.revise.android.api;

/**
 * 无线城市全局变量
 * DEBUG_MODE:测试模式\调试模式
 * PUSH_MODE:是否启动消息推送
 * ALLWAYS_PUSH_MODE:持久在线,弹消息框 true:弹,false:后台
 * 
 * MARKET_VERSION：判断是否为应用市场或者客户端版本
 * 
 */

public class Constants {
    
	/**
	 * Base address for images; callers add the image path to it.
	 */
	public static final String MLBS_IMAGE_SERVER = "http://image.picserver.example";
	
	//默认查询公交在线的地址
	public static final String BUS_SEARCH_URL = "http://m.sz-map.com/";
	
	//彩票资讯地址
	public static final String RAFFLE_ZX_URL = "http://www.sz.js.cn/3g/lottery/";
	
	/**
	 * Page listing the selectable cities.
	 */
	public static final String HTTP_SUPPERCITY = "http://res.citysite.example/WirelessSZ/city/citys.html";
	
	//页面间传递参数
	public static final String PARAM_A = "param_a";
	/**
	 * Extra keys for the values handed from one screen to the next; sender and receiver must use
	 * the same constant.
	 */
	public static final String PARAM_B = "param_b";
	public static final String PARAM_C = "param_c";
	public static final String PARAM_WAP_URL = "param_wap_url";
	public static final String PARAM_WAP_TITLE = "param_wap_title";
    public static final String PARAM_WAP_PROXY = "param_wap_proxy";
	
    /**
     * Keys for the fields a push message carries; PULL_TAG and SERVICE_TAG are tag strings rather
     * than extra keys.
     */
    public static final String PULL_MSG = "pull_msg";//push消息内容
    public static final String PULL_TAG = "Pull";
    public static final String PULL_WAP_URL = "pull_wap_url";//push推广广告
    public static final String PULL_END_TIME = "pull_end_time";//push结束时间
    public static final String PULL_MSG_ID = "pull_msg_id";//push推送消息ID
    public static final String PULL_CODE = "pull_code";//push推送消息类型
    public static final String PULL_PARAMS = "pull_params";//推送附加参数
    
    public static final String SERVICE_TAG = "BackService";
    
    public static final String ACTIVITY_FROM= "activity_from";
	
	//保存的城市id
	public static final String SAVE_AREA_ID = "CityID";
	
	//保存选择的城市名字
	public static final String SAVE_SELECT_AREA = "CityName";
	
    //保存的手机号
    public static final String SAVE_MOBILE_NUM = "mobile_number";

	/*
	 * PRODUCT_ID:产品ID
	 * 
	 * TEST_MODE:测试模式
	 */
	public static String PRODUCT_ID = "100"; 
	
	/**
	 * This flag and the three below it are not final, so their values can be switched while the
	 * app runs; readers see the last value assigned.
	 */
	public static boolean TEST_MODE = false;
	
	public static boolean DEBUG_MODE = true;
	
	public static boolean PUSH_MODE = false;
	
	public static boolean ALLWAYS_PUSH_MODE = false;
	
	public static boolean MOBILEFLOW_MODE = false;
	
	/**
	 * Final, unlike the mode flags above, so it cannot be switched at runtime.
	 */
	public static final boolean SUPPORT_CARD_PASS = false;
	
	//清除了各项数据的版本号
	public static final int DATA_EMPTY = 0;
	
	//数据异常版本号
	public static final int DATA_ERROR = -1;
	
	//普通版本号，开启了所有功能
	public static final int DATA_FINISH = 1;
	
	/**
	 * Final and false, so any code that branches on it always takes the non-market path.
	 */
	public static final boolean MARKET_VERSION = false;
	
    //APP_OCON_INFO_URL:The application ocon URL
    public static final String APP_OCON_INFO_URL = "http://res.citysite.example/WirelessSZ/applications/icons/%d.jpg";
    
	//APP_IMAGE_INFO_URL:The application 大图
	public static final String APP_IMAGE_INFO_URL = "http://res.citysite.example/WirelessSZ/applications/images/%d.jpg";
	
	/**
	 * Screen-type codes run from 20 to 26 with no gaps, so a code can be range-checked as 20 to
	 * 26.
	 */
	public static final int FILM_SCREEN_NORMAL = 20;	
	public static final int FILM_SCREEN_3D = 21;
	public static final int FILM_SCREEN_IMAX = 22;
	public static final int FILM_SCREEN_IMAX_3D = 23;	
	public static final int FILM_SCREEN_DIGITAL = 24;		
	public static final int FILM_SCREEN_DIGITAL_3D = 25;	
	public static final int FILM_SCREEN_VIP = 26;
    	
    //模块列表URL
	public static final String HTTP_MODULE_LIST = "http://res.citysite.example/WirelessSZ/city/100_%1$s.html";

    //社区通广告
    public static final String SAUARE_ADVERT_URL = "http://res.citysite.example/WirelessSZ/living/advert.xml";
    
    /**
     * Ends with "?", so callers append the whole query string.
     */
    public static final String COMPANY_LOCOSO_SEARCH = "http://a1.directory.example/v1/search?";
    //cityid接口
    public static final String COMPANY_LOCOSO_CITYID = "http://a1.directory.example/v1/city.action?act=getlist&id=10892";
    /**
     * Callers replace the #ID# and #CITYID# tokens with text replacement before use; a token left
     * in place is sent literally.
     */
    public static final String COMPANY_LOCOSO_CATE = "http://a1.directory.example/v1/cate.action?act=getlist&type=id&id=#ID#&cityid=#CITYID#";
    /**
     * Ends with "&", so callers append further key=value pairs.
     */
    public static final String COMPANY_LOCOSO_COMS = "http://a1.directory.example/v1/company.action?act=getlist&";
    /**
     * The #COMID# token must be replaced with the company id.
     */
    public static final String COMPANY_LOCOSO_COMPANY = "http://a1.directory.example/v1/company.action?act=getmodel&type=company&id=#COMID#";
    /**
     * Ends with "id=", so the company id is appended directly.
     */
    public static final String COMPANY_LOCOSO_PRODUCT = "http://a1.directory.example/v1/product.action?act=getlist&type=company&id=";

    public static final String SAUARE_DETAIL_URL = "http://board.classifieds.example/android_api_info_detail.jsp";

    public static final String SAUARE_SEARCH_LIST_URL = "http://board.classifieds.example/android_api_list_info.jsp";

    public static final String SAUARE_MULU_URL = "http://board.classifieds.example/common/type.txt";

    /**
     * Base for board images; relative image paths are appended to it.
     */
    public static final String SAUARE_IMAGE_URL = "http://board.classifieds.example/";

    /**
     * This and the register endpoint below take their parameters from the caller, not in the URL.
     */
    public static final String SAUARE_VALID_URL = "http://board.classifieds.example/valid.jsp";
    public static final String SAUARE_REG_URL = "http://board.classifieds.example/android_api_reg_user.jsp";

    //验证登录信息接口
    public static final String SAUARE_CHK_URL = "http://board.classifieds.example/android_api_chk_user.jsp";

    //退出接口
    public static final String SAUARE_GOOUT_URL = "http://board.classifieds.example/android_api_logout.jsp";

    //我的发布
    public static final String SAUARE_MYINF_URL = "http://board.classifieds.example/android_api_my_info.jsp";
       
    //天气列表保存
    public static final String WEATHER_CITIES = "Weather_cities";

    //首选上班城市
    public static final String WORK_CITYID = "work_cityid";
    /**
     * Tag strings, distinct from the extra and setting keys above.
     */
    public static final String WEATHER_TAG = "Weather";
    public static final String MOVIE_TAG = "Movie";

    //模块名
    public static final String MODULE_NAME = "module_name";

    //模块id
    public static final String MODULE_ID = "module_id";

    //模块url
    public static final String MODULE_URL = "module_url";
    
    /**
     * Root that SERVER_URL builds on; HTTP_HOST repeats its host part, so the two must change
     * together.
     */
    public static final String HTTP_WIRELESS_DATA_ROOT = "http://res.citysite.example";

	//交通主页查询参数
	public static final String TRAIN_DEFAULT = "train_default";
    
	public static final String HTTP_HOST = "res.citysite.example";
    
    
	/**
	 * Scheme and path kept apart so a URL can be assembled from scheme, HTTP_HOST and HTTP_PATH.
	 */
	public static final String HTTP_SCHEME = "http";
	public static final String HTTP_PATH = "/city-service/service";
    /**
     * Concatenated once at class load: root plus "/city-service/service".
     */
    public static final String SERVER_URL = HTTP_WIRELESS_DATA_ROOT + HTTP_PATH;

    /**
     * Page size of 20; the rowsPerPage=20 inside hospital_doc_search_url is written separately and
     * does not follow changes to this value.
     */
    public static final int PAGE_SIZE = 20;
    
    /**
     * Type codes 1 and 2 tell nearby results apart from sorted ones.
     */
    public static final int NEARBY_TYPE = 1;
    
    public static final int SORT_TYPE = 2;
	
    /**
     * Keys for passing a city id, name and address between screens.
     */
    public static final String CITYID = "cityid";
    
	public static final String CITYNAME = "cityname";
    
    public static final String CITY_ADDRESS = "city_address";
    
    public static final String ACCOUNT_TYPE = "com.kerui.aclient.sync";
    
    /**
     * Key name for the shortcut marker.
     */
    public static final String SHORT_CUT = "SHORT_CUT";
    
    /**
     * Directory name for packages kept ready to install.
     */
    public static final String PREPARED_APKS_DIR = "apks";
    
    
    public static final String SPDATASTORE = "microlife_sp";
    
    /**
     * Has no initializer, so it is null until some code assigns it; read it only after that
     * assignment.
     */
    public static String FULL_APP_PATH;
    
    public static final String APP_TAG = "WirelessCity";
    
    //默认路径,"/cache"和"/downloads"分别是缓存路径和下载路径
    public static final String APP_DIR = "WirelessSZ";
    /**
     * Suffixes appended to the app directory; each starts with "/".
     */
    public static final String APP_CACHE = "/cache";
    public static final String DOWNLOAD_PATH = "/downloads";
    public static final String MOVIE_INFO_PATH = "/movies";
    public static final String MOVIE_IMAGE_INFO_PATH = "/movies/images";
    /**
     * Same as MOVIE_IMAGE_INFO_PATH plus LOCAL_MOVIES_IMAGE_NAME; String.format with the int 7
     * gives "/movies/images/7.jpg".
     */
    public static final String LOCAL_MOVIES_IMAGE_INFO_URL = "/movies/images/%d.jpg";
    public static final String LOCAL_MOVIES_IMAGE_NAME = "/%d.jpg";
    
    
    
    //接口服务器地址
    public static String IP  = "http://www.hotline.example:7080/";
    
    /**
     * Uses IP's initial value, which works only because IP is declared above; static fields
     * initialize in text order.
     */
    public static final String GET_CITY = IP+ "uniweb/json/tellib/allAreaName.action";
	
	/**
	 * Ends with "t.keyword=", so the search keyword is appended as it stands.
	 */
	public static final String GET_NUMBER_INFO = IP+ "uniweb/json/tellib/search.action?t.keyword=";
	
	// 获取天气
	public static final String GET_WEATHER = IP+ "uniweb/json/longtop/weather.action?t.fromCity=";
	
	// 获取所有城市
	public static final String FLIGHT_ALL_CITY = IP + "uniweb/json/longtop/baseData.action?method=getAllCitys&onlyChina=true";
	
	// 获取航空公司
	public static final String GET_CARRIERS = IP + "uniweb/json/longtop/baseData.action?method=getCarriers&onlyChina=true";
	
	//航班搜索结果页面
	public static final String QUERY_TICKET = IP + "uniweb/json/longtop/tkt.action?boardCity=";

	//返程航班搜索结果页面
	public static final String RE_QUERY_TICKET = IP + "uniweb/json/longtop/tkt2.action?&boardCity=";
	
	//航班动态
	public static final String DYNAMIC_RESULT_NUMBER = IP + "uniweb/json/longtop/flightStatus.action?t.flightNo=";

	//获取选座页面
	public static final String GET_ONLINE = IP + "uniweb/json/longtop/selectAirWap.action";

	//分享
	public static final String SHARE_RESULT  = "share_result";
	//保存取消动作
	public static final String SHARE_CANCEL = "share_cancel";
	//保存失败动作
	public static final String SHARE_FAIL = "share_fail";
	//保存成功动作
	public static final String SHARE_SUCCESS = "share_success";
	//设置返回码
	public static final int SHARE_REQUESTCODE = 111;
	
	
	/**
	 * Not final, so each hospital URL can be reassigned on its own; each holds IP's value from
	 * class load.
	 */
	public static String hospital_information_url = IP + "uniweb/json/hospital/aquireHospitalList.action";	//医院信息url
	public static String hospital_dep_url = IP + "uniweb/json/hospital/aquireHosDeptList.action?hospitalID=";	//科室信息url
	public static String hospital_doc_url = IP + "uniweb/json/hospital/aquireDocList.action?ghtHosID=";	//医生信息url
	public static String hospital_sendver_url = IP + "uniweb/json/hospital/sendVCode.action?g.smsNumber=";	//发短信地址url
	public static String hospital_lock_url = IP + "uniweb/json/hospital/lock.action?g.smsVCode=";	//锁号url
	
	/**
	 * Ends with "?", so the caller supplies the whole query.
	 */
	public static final String AQUIRE_SCHRES_BY_SPEC =IP + "uniweb/json/hospital/aquireSchResBySpec.action?";
	/**
	 * Fixes rowsPerPage at 20 and sends toPageNum empty; the start date is appended after
	 * "outp_date_start=".
	 */
	public static String hospital_doc_search_url = IP + "uniweb/json/hospital/aquireSchedulingResourceList.action?rowsPerPage=20&pageAction=nextpage&toPageNum=&outp_date_start=";	//查询号源
	/**
	 * The order id is appended; cancel and submit use the same "g.orderId=" ending.
	 */
	public static String hospital_cancel_url = IP + "uniweb/json/hospital/cancelOrder.action?g.orderId=";	//取消号源url
	public static String hospital_sub_url = IP + "uniweb/json/hospital/submitOrder.action?g.orderId=";	//提交url
	
	/**
	 * Each personal URL ends in its first parameter name and "="; callers append that value, then
	 * any other "&key=value" pairs.
	 */
	public static String personal_get_psd = IP + "uniweb/json/note/getPwBySms.action?smsNumber=";	//用户登录--获取密码url
	public static String personal_changeneckname = IP + "uniweb/json/note/modifyusername.action?t.usr=";	//用户登录--改别名url
	public static String personal_login = IP + "uniweb/json/note/login.action?loginNumber=";	//用户登录--登录url
	public static String personal_query = IP + "uniweb/json/note/query.action?queryNumber=";	//用户登录--查询url
	public static String personal_reg = IP + "uniweb/json/note/reg.action?t.usr=";	//用户登录--注册url
	public static String personal_changepwd = IP + "uniweb/json/note/modifypass.action?t.usr=";	//用户登录--密码修改url
	
	/**
	 * The area and popular-movie lists take no parameters; search and detail append one value.
	 */
	public static final String MOVIE_GET_AREA = IP + "uniweb/json/movie/allArea.action";
	public static final String MOVIE_GET_POPMOVIE = IP + "uniweb/json/movie/popMovie.action";
	public static final String MOVIE_SEARCH = IP + "uniweb/json/movie/search.action?t.areaName=";
	public static final String MOVIE_DETAIL = IP + "uniweb/json/movie/detail.action?t.recodeId=";
	
}
