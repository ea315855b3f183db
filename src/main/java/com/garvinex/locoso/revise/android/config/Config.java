/*
 * Holds app-wide settings and shared state as public statics: feature switches, server base
 * addresses, cache and download paths, preference and extra key names, login and share codes, and
 * lists of attention data. Every field is static and none is guarded by a lock, so whatever was
 * assigned last is what every reader sees. Fields set from method calls, such as TEST_NET_URL,
 * SDFLAG and SDPATH, are computed once when the class first loads and do not follow later changes.
 */
package com.garvinex.locoso.revise.android.config;

import android.media.MediaPlayer;
import android.os.Environment;

import com.renrenix.android.util.SharedPreferencesUtil;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.HomeBottomAttentionAllDatasBean;
import com.garvinex.locoso.revise.android.bin.Model;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.List;

public class Config {
		// ====================== For Test
        public static boolean DEBUG = false;
        /**
         * These switches are plain mutable statics, not final constants, so they can be flipped at
         * runtime and the compiler cannot fold them out of the code that checks them.
         */
        public static boolean TEST_MODE = false;
        public static boolean PUSH_MODE = false;//云推送
        public static boolean PHONE_PUSH_MODE = false;//mobile push
        public static boolean FILE_LOG = false;
        public static String API_TAG= "api";
        
        /**
         * The host comes from MicrolifeAPIV1.MICROLIF_URL and is joined with the scheme and path
         * once, when this constant is initialised.
         */
        public static final String CALL_PUSH_URL = "http://" +MicrolifeAPIV1.MICROLIF_URL + "/ents/ent!findBusiness.action";
        
        /**
         * The host is read from the system property app.fixed.ip, and the literal is used when
         * that property is unset; port 8084 is then appended.
         */
        public static final String TEST_NET_URL = "http://" + System.getProperty("app.fixed.ip", "203.0.113.10") + ":8084";
        /**
         * Starts as an empty string, so it must be assigned before it is used as a request base.
         */
        public static String  NET_URL ="";
        public static final String TAG = "microlife";
		public static String TAG_MARKET = "raiyi";
		
		//本机版本号
		public static String VERSION = "3.0.1";// 现在正在使用的版本
        //整个数据统一版本号
        public static String MODE_VERSION = "3.0.1";
        
        public static String APP_TAG = "ynlocoso";
        public static String APP_ADAPTER_TAG = "ynlocoso";
        public static String APP_TEST_TAG = "ynlocoso";
		
		/**
		 * As a compile-time constant it is copied into the classes that use it, so changing it
		 * means recompiling them.
		 */
		public static final int PUBLISH = 0;
		public static boolean isPiao;
		public static int piaoa = 0; // 更多风景点内，是否已经在景点列表添加“微信导览”的景点
		public static int GROUPID = 0; // 微信导览，栏目开始的位置

		public static String CITY_ID = "0512";
		public static String CITY_NAME;

		public static String GPSSPOT;
		public static String SCENICNAME;
		public static String SPOTNAME;
		public static String SCENICID;
		public static String SPOTID;
		public static String SPOTIMAGEURL;
		/**
		 * These are boxed Doubles that stay null until a location is stored, so unboxing them
		 * before then throws NullPointerException.
		 */
		public static Double lng;// 经度
		public static Double lat;// 纬度
		public static final int GPSTIMELIMIT = 1000;

		public static boolean BENWANGYUDING = true;// true：官网预订  false 景区预订
		
	    public static final String PROTECT_ID = "101"; // 协议版本
	    
		public static int APPID = 161;
		public static final String SRC = "android";  
		
		// 记录投放点发送线程的状态
		public static boolean isNeedRefresh = false;
		public static boolean isCityChange = false;
		public final static String NUMBER = "10600000000";
        public static final String MIDDLE_IMAGE_URL = "http://images.media.example/MiddleImage/";
		/**
		 * 2 × 60 × 60 × 1000 = 7,200,000 milliseconds. The long literals keep the multiplication
		 * in long arithmetic.
		 */
		public static final long DEFAULT_TIME = 2L * 60L * 60L * 1000L;// 默认缓存2小时
		public static final String URL_NEW_BASE_XML = "http://scenic.portal.example/ClientByPhone/201303/xml";
		public static final String URL_NEW_BASE03 = "http://scenic.portal.example/ClientByPhone/201303/json";
		public static final String URL_NEW_BASE04 = "http://scenic.portal.example/ClientByPhone/1_2";
		public static final String URL_NEW_BASE_SCENIC = "http://scenic.portal.example";
		public static final String URL_NEW_BASE = "http://scenic.portal.example";
		public static final String URL_NEW_BASE_JINGDIAN = "http://jingdian.portal.example";
		public static final String AREAPATH = "/ClientByPhone/ScenicMappth/ScenicPrivinfoNew.xml";

		public static final String ERRORMP3 = "http://v.media.example/error.mp3";
		/**
		 * One MediaPlayer slot for the whole app, null until something assigns it; any code can
		 * replace or reuse the same instance through it.
		 */
		public static MediaPlayer player;

		public static String USERID;
		
		public static final int gridRow = 4;
		public static final int pageCount = 30;
		public static final int CONNTIMEOUT = 8000;
		public static final int READTIMEOUT = 8000;
		public static String CLICKICONMID;//从主页点击的图标mid
		
        /**
         * Same value as DEFAULT_TIME, 7,200,000 milliseconds, kept as its own constant.
         */
        public static final long TWO_HOUR = 2L * 60L * 60L * 1000L;
		
		// 微激中缓存文件夹名称
		public static final String APP_DIR = "microlife" + "/cache/";
		public static final String CACHE_IMAGE = APP_DIR + "image_thumbs";
		public static final String FILE_DOWNLOAD = "download";
		public static final String FILE_PATH_LOG = "log";
		public static final String ISLOGIN_KEY = "is_login_key_flag";

		/**
		 * Null until assigned, so code reading the login flag through it depends on that
		 * assignment happening first.
		 */
		public static SharedPreferencesUtil PREFERENCESLOGIN;
		public static String scenicticket;
		// 门票的名称
		public static String scenicticketname;// 门票名称
		public static final String PUSH_PARAMS = "push_params";
		public static final String PUSH_PARAMS_SUBJECT = "push_subject";
		
		// =================================WeiboShareInfo===================================
		public static final String QQ_WEIBO_SHARE_INFOS = "qq_weibo_share_infos";
		public static final String SHARE_TXT = "share_txt";
		public static final String SHARE_PIC = "share_pic";
		public static final String SHARE_WHICH = "share_which";
		public static final String SHARE_IMGURL = "share_imgurl";
		public static final String SHARE_TITLE = "share_title";
		public static final String SHARE_URL = "share_url";
		
		// =================================票ID
		public static String ticket_piao_id;
		// =================================下载部分

		public static boolean isPauseDIY;
		public static boolean isPause;
		public static boolean isStop;// 下载停止
		public static boolean isComplete;// 下载完成

		/** view点击触发的id **/
		public static String CALLAWARESET = "callawareset";
		/** send消息发送的msgid **/
		public static String SENDSET = "sendset";
		public static String TRAFFIC_FLAG = "traffic_flag";// 流量包名称
		
		public static String ADDETAIL_ID="addetail_id";
		public static String ADDETAIL_URL="addetail_url";
		public static String ADDETAIL_KEY="addetail_key";
		public static String ADDETAIL_NAME="addetail_name";
		public static String ADDETAIL_MESSAGE="addetail_message";
		
		//=================================返回键信息
		public static String PULL_LASTID = "pull_lastid";//记录在根界面点返回键的消息
		public static int MAXPROGRESS;
		public static int PROGRESS;// 进度条装载的图像大小
		
		public static String BACK_URL = "back_url";
		
		public static String ATTENTION_USER_COMPANY = "attention_company";   //记录用户标记过的企业信息
		public static String SAVED_MODULE_ATTENTION_DATAS = "attention_module_datas";  //记录显示过的数据，用来对比新的数据，，看有没有新的  对应HomeBottomAttentionAllDatasBean
		public static String ATTENTION_USER_DATA = "attention_sp";                     //记录点击的数据，用来更新icon状态
		public static String ATTENTION_REC_COMPANY = "attention_rec_company";
		public static String ATTENTION_ATT_COMPANY = "attention_att_company";
		/**
		 * These lists are created when the class loads, so they start empty rather than null. The
		 * fields are not final, so other code may still replace them, and ArrayList offers no
		 * protection against concurrent changes.
		 */
		public static List<AttentionCompanyDatasBean> lAttCompanyRec = new ArrayList<AttentionCompanyDatasBean>();  //所有的被关注标志的站点信息
		public static List<AttentionCompanyDatasBean> lAttCompanyAtt = new ArrayList<AttentionCompanyDatasBean>();
		public static List<Model> lAttModuleAtt = new ArrayList<Model>();  //存放有角标数据的module集合 
		public static List<HomeBottomAttentionAllDatasBean> lAttAllModule = new ArrayList<HomeBottomAttentionAllDatasBean>();  //存放 有角标的 所有 module集合
		public static String NEED_REFRESH_FLAG = "need_refresh_flag";
		public static String MSG_ACHIEVE_FLAG = "msg_achieve_flag";
		/**
		 * The login style codes "1" to "3" and the login type codes below reuse the same strings,
		 * so a value should only be compared within its own group.
		 */
		public static String LOGIN_QQWEIBO_STYLE = "1";
		public static String LOGIN_SINAWEIBO_STYLE = "2";
		public static String LOGIN_KAIXIN_STYLE = "3";
		public static String LOGIN_USER_INFO = "login_user_info";        //保存　 昵称 token 
		/**
		 * Same string as LOGIN_QQWEIBO_STYLE; the two only differ by which field the caller
		 * compares against.
		 */
		public static String LOGIN_CREATE_TYPE = "1";                    //以登陆方式登陆时，需要创建用户
		public static String LOGIN_BINDING_TYPE = "2";                   //以账户登陆时，只需要登陆即可
		public static String IS_FIRST_START = "TAG_FIRST_START";
		public static String PERSON_ACCOUNT_DATA = "person_account_data";//	个人中心的账户信息
		public static String WEATHER_INFO = "weather_info";				 //	个人中心的天气信息
		/**
		 * Relative like APP_DIR, giving "microlife/pull/" beneath whatever root the caller
		 * prefixes.
		 */
		public static String PULL_DIR = "microlife"+"/pull/";			 //	消息推送在手机sd里卡存储的路径
		/**
		 * Stays null until authorization fills it; the two token strings start empty rather than
		 * null.
		 */
		public static OAuthV2 oAuthV2 = null;//腾讯微博授权认证
		public static String TENCENT_TOKEN = "";//腾讯微博授权token 
		public static String SINA_TOKEN = "";//新浪微博授权token 
		
		//=============================登陆后的活动发生变化  为登陆中心使用
		public static boolean LOGIN_ACTION_CHANGED = false;   
		/**
		 * Fallback screen size of 480 × 800 that holds until real dimensions are written here.
		 */
		public static int deviceWidth = 480;
		public static int deviceHeight = 800;
	
	/**
	 * Checked once at class load: storage mounted or removed afterwards does not change this
	 * value.
	 */
	public static boolean SDFLAG = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//是否有sd卡
	/**
	 * Appending a String converts the File to its path text, which is followed by a fixed
	 * subfolder; like SDFLAG, it is fixed at class load.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/Unicom";
	public static int CHARABLENUM = 120;//聊天界面，消息列表中显示的消息的最大字节数
	
	public static String mobilePath;
}
