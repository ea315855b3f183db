/*
 * Collects integer message codes, grouped into numeric blocks by feature: 1000s for general
 * search, 2000s for route planning, 3000s for reverse geocoding, 5000s for paging, 6000s for bus
 * lines, 7000s for loading states, 8000s for location and data loading, and 9000s for uploads. It
 * also holds the UTF-8 charset name and request parameter names. The codes are plain ints with
 * nothing tying them together, so a new code must take a value not already used in this class.
 */
package com.garvinex.locoso.revise.android.ui.voice;

public class Constants {

	public final static int THREAD_INTERRUPT = 8003;// 中断线程进行的操作
	
	public static final int LOCATION_COMPLETE = 8000;//定位结束
	public static final int LOCATION_FAILURE = 8001;//定位失败
	public static final int POISEARCH = 1000;
	public static final int ERROR = 1001;
	public static final int FIRST_LOCATION = 1002;
	
	public static final int TIMEOUT = 1003;
	//搜索常量
	public static final int POISEARCH_NEXT = 5000;// poi查询下一页
	public static final int LOADING_DATA_COMPLETE =5001;//加载数据成功
	//路线规划常量
	public static final int ROUTE_START_SEARCH = 2000;// 起点检索常量
	public static final int ROUTE_END_SEARCH = 2001;// 终点检索常量
	public static final int ROUTE_SEARCH_RESULT = 2002;// 路线检索结果
	public static final int ROUTE_SEARCH_ERROR = 2004;// 路线规划搜索出错
	//反地址解析常量
	public static final int REOCODER_RESULT = 3000;// 反地址解析成功
	public static final int REOCODER_FAILURE = 3001;// 反地址解析失败

	public static final int DIALOG_LAYER = 4000;

	public static final int DATA_SEARCH = 8002;
	public static final int DATA_SEARCH_SETOUT = 8004;

	public static final int BUSLINE_RESULT = 6000;

	public static final int BUSLINE_DETAIL_RESULT = 6001;

	public static final int BUSLINE_ERROR_RESULT = 6002;
	public static final String CHARSET = "UTF-8";
	public static final int INIT_DATA_COMPLETE = 8005;
	public static final String SESSION_ID_PARAM = "sessionid";
	public static final String CLIENT_CITY_CODE_PARAM = "clientCityCode";
	public static final String API_SIGN_PARAM = "api_md5";
	public static final String API_KEY_PARAM = "api_key";

	public static final String PLATFORM_PARAM = "platform";
	public static final String PLATFORM_TYPE = "android";
	/**
	 * The page-size key goes out as "pageNum", not "pageSize", and PAGE_PARAM is a separate key,
	 * so mixing the two up changes the request.
	 */
	public static final String PAGE_SIZE_PARAM = "pageNum";
	public static final String PAGE_PARAM = "page";
	
	public static final int LOADING_COMPLETE = 7000;// 定位成功
	/**
	 * This is a different code from LOCATION_FAILURE (8001), although both carry the same comment,
	 * so a handler must test for the code it was actually sent.
	 */
	public static final int LOADING_FAILURE = 7001;// 定位失败
	public static final int LOADING_LOCAL = 7002;// 正在定位...
	public static final int LOADING_GAODE = 7003;// 连接高德
	public static final int LOADING_NEUSOFT = 7004;// 连接东软
	
	public static final int SEND_SUCCESS = 9000;// 数据上传成功
	public static final int SEND_FAILURE = 9001;//数据上传失败
	public static final int SEND_COMMENT  = 9002;	//点击评论
	public static final int SEND_IMAGE = 9003;//点击照片
	public static final int SEND_IMAGE_SUCCESS = 9004;//发送照片	
	public static final int IMAGE_LOADING = 9005;//正在加载图片
	public static final int IMAGE_LOADING_SUCCESS = 9006;//成功加载图片
	public static final int SUBMIT_FAILL = 9007;//提交失败

}
