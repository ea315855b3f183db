/*
 * Maps one JSON object onto a BeanPros by walking its keys and calling the setter for each
 * recognised name; other keys are ignored. The string overload parses the text and hands the
 * result to the object overload.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.BeanPros;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanProsJson {
	/**
	 * A null string gives null, while malformed text throws JSONException from the JSONObject
	 * constructor.
	 */
	public BeanPros readJsonObject(String json_str) throws JSONException {
		if (json_str == null)
			return null;
		JSONObject jsonObject = new JSONObject(json_str);
		return readJsonObject(jsonObject);
	}

	public BeanPros readJsonObject(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		Iterator<?> localIterator = jsonObject.keys();
		String temp_key;
		BeanPros tempBeanPros = new BeanPros();
		while (localIterator.hasNext()) {
			// Keys are trimmed before matching, so " id " is treated like "id".
			temp_key = ((String) localIterator.next()).trim();
			if ("id".equals(temp_key)) {
				// id and grade are read with getInt and throw JSONException when the value can't
				// be read as an int; every other field is read as a string.
				tempBeanPros.setId(jsonObject.getInt(temp_key));
				continue;
			}
			if ("name".equals(temp_key)) {
				tempBeanPros.setName(jsonObject.getString(temp_key));
				continue;
			}
			if ("img".equals(temp_key)) {
				tempBeanPros.setImg(jsonObject.getString(temp_key));
				continue;
			}
			if ("intro".equals(temp_key)) {
				tempBeanPros.setIntro(jsonObject.getString(temp_key));
				continue;
			}
			if ("price".equals(temp_key)) {
				tempBeanPros.setPrice(jsonObject.getString(temp_key));
				continue;
			}
			if ("des".equals(temp_key)) {
				tempBeanPros.setDes(jsonObject.getString(temp_key));
				continue;
			}
			if ("tel".equals(temp_key)) {
				tempBeanPros.setTel(jsonObject.getString(temp_key));
				continue;
			}
			if ("grade".equals(temp_key)) {
				tempBeanPros.setGrade(jsonObject.getInt(temp_key));
				continue;
			}
			if ("rebate".equals(temp_key)) {
				tempBeanPros.setRebate(jsonObject.getString(temp_key));
				continue;
			}
			if ("sDate".equals(temp_key)) {
				tempBeanPros.setsDate(jsonObject.getString(temp_key));
				continue;
			}
			if ("eDate".equals(temp_key)) {
				tempBeanPros.seteDate(jsonObject.getString(temp_key));
				continue;
			}
			if ("status".equals(temp_key)) {
				tempBeanPros.setStatus(jsonObject.getString(temp_key));
				continue;
			}
		}
		// A bean is returned even when no key matched, with its fields left at their defaults.
		return tempBeanPros;
	}
}
