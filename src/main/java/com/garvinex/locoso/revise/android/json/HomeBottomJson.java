/*
 * Copies the eight known string fields of one home-bottom JSON object into a BeanHomeBottom that
 * the caller supplies. HomeBottomJsonArray calls it once per array entry, each time with a fresh
 * bean.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanHomeBottom;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBottomJson {
	/**
	 * Keys are trimmed before matching and unknown ones are ignored. Fields with no matching key
	 * keep the bean's current values, so a reused bean would carry old values over.
	 */
	public void parseHomeBottomJson(JSONObject jsonItem, BeanHomeBottom beanHomeBottom) throws JSONException {
		Iterator<?> it = jsonItem.keys();
		while (it.hasNext()) {
			String temp_key = (String) it.next();
			if (temp_key != null)
				temp_key = temp_key.trim();
			{
				if ("click".equals(temp_key)) {
					beanHomeBottom.setClick(jsonItem.getString(temp_key));
				} else if ("desc".equals(temp_key)) {
					beanHomeBottom.setDesc(jsonItem.getString(temp_key));
				} else if ("dispClientVer".equals(temp_key)) {
					beanHomeBottom.setDispClientVer(jsonItem.getString(temp_key));
				} else if ("isShow".equals(temp_key)) {
					beanHomeBottom.setIsShow(jsonItem.getString(temp_key));
				} else if ("key".equals(temp_key)) {
					beanHomeBottom.setKey(jsonItem.getString(temp_key));
				} else if ("needClientVer".equals(temp_key)) {
					beanHomeBottom.setNeedClientVer(jsonItem.getString(temp_key));
				} else if ("url".equals(temp_key)) {
					beanHomeBottom.setUrl(jsonItem.getString(temp_key));
				} else if ("version".equals(temp_key)) {
					beanHomeBottom.setVersion(jsonItem.getString(temp_key));
				}
			}

		}

	}
}
