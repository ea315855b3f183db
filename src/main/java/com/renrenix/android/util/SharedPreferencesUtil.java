/*
 * Wraps one named private SharedPreferences store: the constructor opens it and keeps a single
 * editor that save and remove reuse, each committing at once, while read goes straight to the
 * store.
 */
package com.renrenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	/**
	 * 表示当前SP中的存储的是仅允许本应用程序进行读写操作
	 */
	private final static int MODE = Context.MODE_PRIVATE;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPreferencesUtil(Context mAct, String SP_NAME) {
		sp = mAct.getSharedPreferences(SP_NAME, MODE);
		editor = sp.edit();
	}
    /**
     * 清空sharedpreferences中的所有数据
     */
	public void remove() {
		editor.clear();
		editor.commit();
	}

	public boolean save(String KEY, String VALUE) {
		editor.putString(KEY, VALUE);
		return editor.commit();
	}

	public String read(String KEY) {
		return sp.getString(KEY, null);
	}

}
