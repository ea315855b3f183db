/*
 * Turns JSON text into an ADDetailBean, but only when its "status" field reads "1". Empty text, a
 * missing status or any other status value gives null. Malformed text throws JSONException to the
 * caller.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.ADDetailBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ADDetailJson {
	/**
	 * <p>
	 * 功能描述:解析返回广告详情json{@link ADDetailBean}
	 * </p>
	 * 
	 * @param String
	 *            content 输入参数
	 * @return {@link ADDetailBean}解析不成功返回null{@link ADDetailBean}
	 */
	public ADDetailBean parseADDetailJson(String content) throws JSONException {
		// Stays null for null or empty content, and that null is what the final return passes
		// back.
		ADDetailBean tempDetailBean = null;
		if (!TextUtils.isEmpty(content)) {
			JSONObject jsonObject = new JSONObject(content);
			// A missing or JSON-null status returns null; getString turns a numeric 1 into "1",
			// which passes, while "01" or "0" are rejected.
			if (!jsonObject.isNull("status")) {
				String tempStas = jsonObject.getString("status");
				if (!tempStas.equals("1")) {
					return null;
				}
			} else {
				return null;
			}
			// status is known to be present here, so the iterator has at least one key and the
			// bean gets created.
			Iterator itr = jsonObject.keys();
			if (itr.hasNext()) {
				tempDetailBean = new ADDetailBean();
			} else {
				return tempDetailBean;
			}

			// Keys are matched exactly and case-sensitively; unknown keys are ignored, and
			// getString stores numbers or booleans as text, including status itself.
			while (itr.hasNext()) {
				String temp_key = (String) itr.next();
				if ("click".equals(temp_key)) {
					tempDetailBean.setClick(jsonObject.getString(temp_key));
				} else if ("disClientVersion".equals(temp_key)) {
					tempDetailBean.setDisClientVersion(jsonObject
							.getString(temp_key));
				} else if ("id".equals(temp_key)) {
					tempDetailBean.setId(jsonObject.getString(temp_key));
				} else if ("img".equals(temp_key)) {
					tempDetailBean.setImg(jsonObject.getString(temp_key));
				} else if ("intro".equals(temp_key)) {
					tempDetailBean.setIntro(jsonObject.getString(temp_key));
				} else if ("mKey".equals(temp_key)) {
					tempDetailBean.setmKey(jsonObject.getString(temp_key));
				} else if ("name".equals(temp_key)) {
					tempDetailBean.setName(jsonObject.getString(temp_key));
				} else if ("needClientVersion".equals(temp_key)) {
					tempDetailBean.setNeedClientVersion(jsonObject.getString(
							temp_key));
				} else if ("url".equals(temp_key)) {
					tempDetailBean.setUrl(jsonObject.getString(temp_key));
				} else if ("status".equals(temp_key)) {
					tempDetailBean.setStatus(jsonObject
							.getString(temp_key));
				}
			}
		}
		return tempDetailBean;
	}
}
