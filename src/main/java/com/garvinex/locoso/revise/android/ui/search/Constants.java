/*
 * Holds integer message codes and request parameter names for the search screens. The codes are
 * grouped by thousands: 1000s for search and location start, 2000s for routes, 3000s for reverse
 * geocoding, 4000 for the dialog layer, 5000s for paging, 6000s for bus lines, 7000s for loading,
 * 8000s for location and data search, and 9000s for sending. Every code is distinct, so all of
 * them can share one switch.
 */
package com.garvinex.locoso.revise.android.ui.search;

public class Constants {
	// 加载数据完成
	public final static int LOADING_COMPLETE = 7000; 
	// 加载失败
	public final static int LOADING_FAILURE = 7001; 
	//加载 - 本地 
	public final static int LOADING_LOCAL = 7002;
	//加载 - 高德
	public final static int LOADING_GAODE = 7003; 
	//加载 - 东软 
	public final static int LOADING_NEUSOFT = 7004; 
	//加载数据完成
	public final static int LOADING_DATA_COMPLETE = 5001;
	//下一页 
	public final static int POISEARCH_NEXT = 5000;
	//poi搜索返回
	public final static int POISEARCH = 1000;
	
	/**
	 * General error code, next to the POI search reply code 1000.
	 */
	public final static int ERROR = 1001 ; 
	
	public final static int FIRST_LOCATION = 1002;
	
	public final static int TIMEOUT = 1003;
	
	//重地址编码返回
	public final static int REOCODER_RESULT = 3000;
	//重地址编码失败
	public final static int REOCODER_FAILURE = 3001 ;
	
	//进行意图开始搜索
	public final static int ROUTE_START_SEARCH = 2000 ;
	//终点搜索返回
	public final static int ROUTE_END_SEARCH = 2001;
	//路线结果页
	public final static int ROUTE_SEARCH_RESULT = 2002;
	//路线错误
	public final static int ROUTE_SEARCH_ERROR = 2004;
	
	/**
	 * Bus line result, detail and error codes, numbered consecutively from 6000.
	 */
	public final static int BUSLINE_RESULT = 6000 ; 
	public final static int BUSLINE_DETAIL_RESULT  = 6001;
	public final static int BUSLINE_ERROR_RESULT = 6002;
	
	/**
	 * Location completion and failure codes; the data search codes continue from 8002.
	 */
	public final static int LOCATION_COMPLETE = 8000;
	public final static int LOCATION_FAILURE = 8001;
	
	//内容数据搜索
	public final static int DATA_SEARCH = 8002;
	
	public final static int THREAD_INTERRUPT = 8003;
	
	public final static int INIT_DATA_COMPLETE = 8005;
	
	//内容数据出发地搜索
	public final static int DATA_SEARCH_SETOUT = 8004;
	
	/**
	 * Send, upload and image loading codes run from 9000 to 9007 in sequence.
	 */
	public final static int SEND_SUCCESS = 9000;
	
	public final static int SEND_FAILURE = 9001;
	
	public final static int SEND_COMMENT = 9002;
	
	public final static int SEND_IMAGE = 9003;
	
	public final static int SEND_IMAGE_SUCCESS = 9004;
	
	public final static int IMAGE_LOADING = 9005;
	
	public final static int IMAGE_LOADING_SUCCESS = 9006;
	
	public final static int SUBMIT_FAILL = 9007;
	
	//弹出Dialog对话框
	public final static int DIALOG_LAYER = 4000 ;
	
	/** 请求中PageSize参数 */
	public static final String PAGE_SIZE_PARAM = "pageNum";
	/** 请求中Page参数 */
	public static final String PAGE_PARAM = "page";
	/** 请求中区域编码参数 */
	public static final String CLIENT_CITY_CODE_PARAM = "clientCityCode";
	/** 请求中Session参数 */
	public static final String SESSION_ID_PARAM = "sessionid";
	/** 请求中SignKey参数 */
	public static final String API_KEY_PARAM = "api_key";
	/** 请求中MD5参数 */
	public static final String API_SIGN_PARAM = "api_md5";
	/** 请求中platform参数 */
	public static final String PLATFORM_PARAM = "platform";
	/** 请求中平台名称参数 */
	public static final String PLATFORM_TYPE = "android";
	/** 编码 */
	public static final String CHARSET = "UTF-8";
	
}
