/*
 * Fills a caller-supplied Model from one JSON object by walking its keys, trimming each, and
 * calling the setter whose name matches. Keys outside the fixed set are skipped. Most values are
 * read as strings. Order, isShow, isActive, butId and login are read as ints, so a non-numeric
 * value there throws JSONException, except for login, where the failure is swallowed.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Model;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelJson {
	
	/***
	 * 给Model对象，赋值
	 * @param jsonObject
	 * @param model
	 * @throws JSONException
	 */
	public void readJsonObject (JSONObject jsonObject,Model model) throws JSONException{
		Iterator keys = jsonObject.keys();

		while (keys.hasNext()) {
			String temp_key = (String) keys.next();
			temp_key = temp_key.trim();
			if ("mId".equals(temp_key)) {
				model.setmId(jsonObject.getString(temp_key));
			}
			else if ("lcon".equals(temp_key)) {
				model.setIcon(jsonObject.getString(temp_key));
			}
			else if ("order".equals(temp_key)) {
				model.setOrder(jsonObject.getInt(temp_key));
			}
			else if ("bakUrl".equals(temp_key)) {
				model.setBakUrl(jsonObject.getString(temp_key));
			}
			else if ("dispClientVer".equals(temp_key)) {
				model.setDispClientVer(jsonObject.getString(temp_key));
			}
			else if ("mName".equals(temp_key)) {
				model.setmName(jsonObject.getString(temp_key));
			}
			else if ("needClientVer".equals(temp_key)) {
				model.setNeedClientVer(jsonObject.getString(temp_key));
			}
			else if ("url".equals(temp_key)) {
				model.setUrl(jsonObject.getString(temp_key));
			}
			else if ("key".equals(temp_key)) {
				model.setKey(jsonObject.getString(temp_key));
			}
			else if ("version".equals(temp_key)) {
				model.setVersion(jsonObject.getString(temp_key));
			}
			else if ("isShow".equals(temp_key)) {
				model.setShow(jsonObject.getInt(temp_key));
			}
			else if ("mSpell".equals(temp_key)) {
				model.setmSpell(jsonObject.getString(temp_key));
			}
			else if ("sName".equals(temp_key)) {
				model.setsName(jsonObject.getString(temp_key));
			}else if ("isActive".equals(temp_key)) {
				model.setIsActivity(jsonObject.getInt(temp_key));
			}else if ("butId".equals(temp_key)) {
				model.setButId(jsonObject.getInt(temp_key));
			}else if ("isApk".equals(temp_key)) {
				model.setIsApk(jsonObject.getString(temp_key));
			}else if ("apkName".equals(temp_key)) {
				model.setApkName(jsonObject.getString(temp_key));
			}else if ("apkUrl".equals(temp_key)) {
				model.setApkUrl(jsonObject.getString(temp_key));
			} 
			else if ("pkg".equals(temp_key)) {
				model.setPkgName(jsonObject.getString(temp_key));
			} 
			else if ("cls".equals(temp_key)) {
				model.setClsName(jsonObject.getString(temp_key));
			} 
			else if ("scheme".equals(temp_key)) {
				model.setScheme(jsonObject.getString(temp_key));
			}
			else if ("login".equals(temp_key)) {
				// A login value that cannot be read as an int is ignored here rather than ending
				// the whole parse, and the model's login is left unchanged.
				try {
					model.setLogin(jsonObject.getInt(temp_key));
				} catch (Exception e) {
				}
			}
			
		}
		
	}
}
