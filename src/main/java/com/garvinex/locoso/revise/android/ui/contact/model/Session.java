/*
 * Keeps the signed-in user's name, password and session ID in a process-wide singleton, alongside
 * two key-value stores. userData lives only in memory, while save writes persistUserData into one
 * SharedPreferences string and initialize reads it back. login and logout write the name and
 * session ID immediately. initialize should run before clear, because clear uses the preferences
 * that initialize sets. login, logout and save instead fall back to the APPSET preferences of the
 * given context.
 */
package com.garvinex.locoso.revise.android.ui.contact.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * session会话管理
 * 
 */
public class Session {

	private static final String APP_SET = "APPSET";
	private static final String PREF_PREFIX = "mlbs.session.";

	private static Session instance;

	// 用户姓名
	private String userName;
	// 用户密码
	private String userPass;
	// 用户登录session_id
	private String sessionId;
	// 内部存储，app退出数据丢失
	private Map<String, Object> userData = new HashMap<String, Object>();
	// 单独持久化存储
	private Map<String, String> persistUserData = new HashMap<String, String>();

	private SharedPreferences prefs;

	/**
	 * Lazily creates the single instance; synchronized so two threads cannot each create their own
	 * session.
	 */
	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Login state depends only on userName, so a session ID alone does not count as logged in.
	 */
	public boolean isLogin() {
		return getUserName() != null;
	}


	public void setUserData(String key, Object obj) {
		userData.put(key, obj);
	}

	public Object getUserData(String key) {
		return userData.get(key);
	}

	public Object removeUserData(String key) {
		return userData.remove(key);
	}

	public void setPersistUserData(String key, String value) {
		persistUserData.put(key, value);
	}

	public String getPersistUserData(String key) {
		return persistUserData.get(key);
	}

	public String removePersistUserData(String key) {
		return persistUserData.remove(key);
	}

	/** 用户会话信息 */
	public void login(String userName, String userPass, String sessionId, Context context) {
		this.userName = userName;
		this.userPass = userPass;
		this.sessionId = sessionId;
		// Persists the name and session ID right away. The password stays in memory only, because
		// saveToPreference removes its stored key.
		saveToPreference(context);
	}

	public void logout(Context context) {
		this.userName = null;
		this.userPass = null;
		this.sessionId = null;
		
		saveToPreference(context);
	}

	public void clear() {
		userData.clear();
		persistUserData.clear();

		Editor editor = prefs.edit();
		editor.remove(PREF_PREFIX + "persistUserData");
		editor.commit();
	}

	/**
	 * Puts parsed entries into the existing map without clearing it, so in-memory entries under
	 * other keys remain.
	 */
	public synchronized void initialize(SharedPreferences prefs) {
		this.prefs = prefs;
		
		userName = prefs.getString(PREF_PREFIX + "userName", null);
		userPass = prefs.getString(PREF_PREFIX + "userPass", null);
		sessionId = prefs.getString(PREF_PREFIX + "sessionId", null);
		
		String userData = prefs.getString(PREF_PREFIX + "persistUserData", "");
		if (!"".equals(userData)) {
			String[] lines = userData.split("__LINE__");
			for (String line : lines) {
				if (!"".equals(line)) {
					// Example: the stored text a__FIELD__1__LINE__b__FIELD____LINE__ gives the
					// lines a__FIELD__1 and b__FIELD__. The second splits to just [b] because
					// split drops trailing empty strings, so b maps to null.
					String[] fileds = line.split("__FIELD__");
					if (fileds.length > 1) {
						persistUserData.put(fileds[0], fileds[1]);
					} else {
						persistUserData.put(fileds[0], null);
					}
				}
			}
		}
	}

	private synchronized void saveToPreference(Context context) {
		if(prefs == null) {
			prefs = context.getSharedPreferences(APP_SET, Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putString(PREF_PREFIX + "userName", userName);
		editor.remove(PREF_PREFIX + "userPass");
		editor.putString(PREF_PREFIX + "sessionId", sessionId);
		editor.commit();
	}

	public synchronized void save(Context context) {
		// Serializes each entry as key__FIELD__value__LINE__ and stores the whole map under one
		// key, the format initialize parses.
		StringBuffer strBuf = new StringBuffer();
		Set<Entry<String, String>> set = persistUserData.entrySet();
		for (Entry<String, String> item : set) {
			strBuf.append(item.getKey())
					.append("__FIELD__")
					.append(item.getValue()).append("__LINE__");
		}

		if (prefs == null) {
			prefs = context.getSharedPreferences(APP_SET, Context.MODE_PRIVATE);
		}
		
		Editor editor = prefs.edit();
		editor.putString(PREF_PREFIX + "persistUserData", strBuf.toString());
		editor.commit();
	}
}
