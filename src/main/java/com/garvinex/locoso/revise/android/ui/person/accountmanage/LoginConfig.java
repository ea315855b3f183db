/*
 * Holds constants for login: the two extra keys, string tags for local, registration and
 * third-party logins, integer request and result codes, and the TPLogin enum of third-party
 * providers, each with a key, a display name and an index.
 */
package com.garvinex.locoso.revise.android.ui.person.accountmanage;

/**
 * 登录时标识
 * 
 */
public class LoginConfig {
	public static final String PARAM_WAP_WHERE = "param_wap_where";
	public static final String PARAM_WAP_WHICH = "param_wap_which";

	// 数据类型0：本地账号,1:腾讯QQ,2:新浪,3:支付宝
	public static final String LOGIN_LOCAL = "local";// 本地账号登录
	public static final String LOGIN_REGIST = "regist";// 注册
	public static final String LOGIN_TP_SINA = "tp_sina";// 新浪
	public static final String LOGIN_TP_QQ = "tp_qq";// QQ登陆

	public static final String LOGIN_TP_RENREN = "tp_renren";// 人人网登陆
	public static final String LOGIN_TP_QQWEIBO = "tp_qqweibo";// QQ微博登陆
	public static final String LOGIN_TP_QZONE = "tp_qzone";// QQ空间登陆

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID"; // QQ应用的AppID
	public static final int REQUEST_TP_LOGIN = 121;

	public static final int REQUEST_LOGIN_OK = 215;
	public static final int REQUEST_LOGIN_FAIL = 216;
	public static final int SHOP_LOGIN_OK = 3011;

	/**
	 * Each provider's key is a string digit and its index is the same digit as an int, so index 2
	 * and key "2" both belong to TP_SINAWEIBO.
	 */
	public enum TPLogin {
		TP_QQ("1", "QQ", 1), TP_SINAWEIBO("2", "新浪", 2), TP_ALIPAY("3", "支付宝", 3);

		private String key;
		private String name;
		private int index;

		TPLogin(String key, String name, int index) {
			this.key = key;
			this.name = name;
			this.index = index;
		}

		public String getKey() {
			return key;
		}

		public String getName() {
			return name;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Counts every declared constant, three as the enum is written.
		 */
		public static int getCount() {
			return TPLogin.values().length;
		}

		/**
		 * Scans values() linearly; an index with no provider, such as 0 or 4, returns null, so
		 * callers must check the result before use.
		 */
		public static TPLogin getItem(int index) {
			for (TPLogin item : TPLogin.values()) {
				if (item.getIndex() == index) {
					return item;
				}
			}
			return null;
		}
	}
}
