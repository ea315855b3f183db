/*
 * Keeps the IDs of followed companies as one string in the app's saved-string store under
 * Config.ATTENTION_ATT_COMPANY, each ID followed by '#'. getLocalAttedCoDatas splits that string
 * into a list and saveAttedCoChangeToSP joins a list back into it. addAttCo and removeAttCo each
 * read the list, change it, and write the whole string back, so stored "a#b#" reads as [a, b].
 */
package com.garvinex.locoso.revise.android.ui.attention;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 取关和增加关注的方法
 */
public class GetLocalAttedCoDatas {

	/**
	 * Removes the first matching ID; an empty stored list returns at once without writing
	 * anything.
	 */
	public static void removeAttCo(String comId) {

		List<String> ls = GetLocalAttedCoDatas.getLocalAttedCoDatas();

		if (ls == null || ls.size() == 0) {
			return;// 需要添加错误状态机
		}

		boolean isSucc = ls.remove(comId);// 取关,移除

		// Writes back only when an ID was actually removed; removing "a" from "a#b#" stores "b#",
		// and removing the last ID stores "", which reads back as an empty list.
		if (isSucc) {
			String attedStr = GetLocalAttedCoDatas.saveAttedCoChangeToSP(ls);
			Log.e("TJD", "remATTCO = " + attedStr);
			MicrolifeApplication.getInstance().setSaveString(Config.ATTENTION_ATT_COMPANY, "" + attedStr);// 更新SP
		} else {// 需要添加错误状态机
			return;
		}
	}

	/**
	 * Empty IDs are ignored, new IDs go to the front, and an ID already present leaves the stored
	 * string untouched.
	 */
	public static void addAttCo(String comId) {

		if (TextUtils.isEmpty(comId)) {
			return;// 需要添加错误状态机
		}

		List<String> ls = GetLocalAttedCoDatas.getLocalAttedCoDatas();

		if (ls == null || ls.size() == 0) {

			// With nothing stored yet the string is just the ID plus '#', e.g. "x#", which reads
			// back as [x].
			MicrolifeApplication.getInstance().setSaveString(Config.ATTENTION_ATT_COMPANY, comId + "#");
		} else {
			boolean isExist = false;
			for (int i = 0; i < ls.size(); i++) {
				if (ls.get(i).equals(comId)) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				// With stored "a#b#", adding "c" gives [c, a, b] and saves "c#a#b#".
				ls.add(0, comId);// 压入第一位

				String attedStr = GetLocalAttedCoDatas.saveAttedCoChangeToSP(ls);

				Log.e("TJD", "addATTCO = " + attedStr);

				MicrolifeApplication.getInstance().setSaveString(Config.ATTENTION_ATT_COMPANY, "" + attedStr);// 更新SP
			} else {// 需要添加错误状态机
				return;
			}

		}

	}

	/**
	 * 从SP中获取缓存的已关注的店铺ID列表
	 */
	public static List<String> getLocalAttedCoDatas() {

		List<String> ls = new ArrayList<String>();

		/* 从缓存中获取上次的数据 */
		MicrolifeApplication mApp = MicrolifeApplication.getInstance();
		String strSaved = mApp.getSaveString(Config.ATTENTION_ATT_COMPANY);

		Log.e("TJD", "00_GetATTCO = " + strSaved);
		String[] arr = null;

		// A stored string with no '#' at all yields an empty list.
		if (!TextUtils.isEmpty(strSaved) && strSaved.contains("#")) {

			// Collapsing "##" drops the empty entry a doubled separator would give; split also
			// drops the trailing empty piece, so "a##b#" becomes [a, b].
			strSaved = strSaved.replace("##", "#");

			arr = strSaved.split("#");

			if (arr != null && arr.length != 0) {
				for (int i = 0; i < arr.length; i++) {
					ls.add(arr[i]);
				}
			}
		}
		return ls;
	}

	/**
	 * 改变已经关注的店铺ID对应的字符串
	 */
	public static String saveAttedCoChangeToSP(List<String> ls) {

		// Returns null only for a null list; an empty list gives "".
		StringBuffer sb = null;
		String result = null;
		if (ls != null) {
			sb = new StringBuffer();
			for (int i = 0; i < ls.size(); i++) {
				sb.append(ls.get(i) + "#");
			}
			result = "" + sb.toString();
		}

		return result;
	}
}
