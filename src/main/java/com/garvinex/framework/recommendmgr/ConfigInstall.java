package com.garvinex.framework.recommendmgr;

/**
 * app配置默认值
 */
public class ConfigInstall
{

	/**引流下载地址前缀**/
	// its address is the setting app.fixed.ip, 203.0.113.10 unless set
	public static final String INSTALLBACK_HOST_ADDR = "http://" + System.getProperty("app.fixed.ip", "203.0.113.10") + ":8080/apprelease2/";

	//SP 文件名
	public static final String PREFS_NAME = "recommendinfo";

	// SP 文件key
	public static final String PREFS_VALUE = "recommendpeople";

	/**推广渠道的渠道号**/
	public static final String PUSH_VERSION = "1";
	/**
	 * assets文件名
	 */
	public static final String ASSETS_FILE_NAME = "recommand.cfg";
	
	/**
	 * Charset used to encode the saved record when it is written to external storage.
	 */
	public static final String CHARSET = "UTF-8";
}
