/*
 * Turns a pushed JSON message into a PullBean and records the last message id received for the
 * current city. parseData checks for an id and saves it, either to a text file on external storage
 * or to the application's saved strings. It then requires a cmd and copies the known keys into the
 * bean. Both stores use the same text format: one entry per city, each "cityId#msgId" followed by
 * "&". The application instance is cached in the shared static app field the first time a save
 * method finds it null.
 */
package com.garvinex.locoso.revise.android.service;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.FileUtils;
import com.garvinex.locoso.revise.android.util.FunctionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePullData {
	
	/**
	 * Filled lazily by either save method; both read the current city id and the saved strings
	 * through it.
	 */
	public static MicrolifeApplication app = null;
	
	/**
	 * 解析推送下来的数据并做一系列处理(返回处理后的PullBean)
	 */
	public static PullBean parseData(String retu) {
		PullBean pullBean = null;

		// An empty or null payload returns null without touching storage.
		if (TextUtils.isEmpty(retu))
			return pullBean;
		// The id is stored before the cmd check, so a message with an id but no cmd is still
		// recorded as the city's last id, yet null is returned.
		try {
			JSONObject jsonObject = new JSONObject(retu);
			// 看是否有id字段
			if (TextUtils.isEmpty(jsonObject.optString("id"))) {	// 当没有指定msgId的情况下,认为服务器返回的数据是错误的！
				return null;
			}
			
			// 保存id到对应文件
			if(!isSDCardExists()){
				savePullIdToSP(jsonObject);
			}else{
				savePullIdToSD(jsonObject);
			}
			
			if (TextUtils.isEmpty(jsonObject.optString("cmd"))) {	// 当没有指定执行的cmd的情况下,认为服务器返回的数据是错误的！
				return null;
			}
			pullBean = parse(jsonObject);
			if (pullBean != null) {
				// Only a bean built here gets the receive time, status 0 and the raw JSON as its
				// body; the parse overloads leave these unset.
				pullBean.setTime(FunctionUtil.getDateString(FunctionUtil.getDateStringCN(new Date())));
				pullBean.setStatu(0);
				pullBean.setMsgBody(retu);
			}
		} catch (JSONException e) {
			// A malformed payload is only logged, and null is returned.
			e.printStackTrace();
		}
		return pullBean;
	}
	
	public static PullBean parse(String content) {
		PullBean bean = null;
		if (TextUtils.isEmpty(content))
			return bean;
		try {
			JSONObject object = new JSONObject(content);
			bean = parse(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * json数据转为pullBean
	 */
	public static PullBean parse(JSONObject jsonObject) {
		PullBean pullBean = null;
		if (jsonObject != null) {
			Iterator<?> keys = jsonObject.keys(); // 获取jsonObject中的键
			// An object with no keys yields null rather than an empty bean. Unknown keys are
			// skipped, and missing ones leave the bean's defaults.
			if (keys.hasNext()) {
				pullBean = new PullBean();
				while (keys.hasNext()) {
					String tempKey = (String) keys.next();
					if ("cmd".equals(tempKey)) { // 推送过来的指令字符串
						pullBean.setCmd("" + jsonObject.optString(tempKey));
					} else if ("id".equals(tempKey)) { // 推送过来消息的ID号
						pullBean.setMsgId("" + jsonObject.optString(tempKey));
					} else if ("url".equals(tempKey)) { // 页面访问链接
						pullBean.setUrl("" + jsonObject.optString(tempKey));
					} else if ("para".equals(tempKey)) { // 跳转页面所用的数据
						pullBean.setPara("" + jsonObject.optString(tempKey));
					} else if ("endTime".equals(tempKey)) { // 消息结束时间
						pullBean.setEndTime("" + jsonObject.optString(tempKey));
					} else if ("title".equals(tempKey)) { // 消息标题
						pullBean.setTitle("" + jsonObject.optString(tempKey));
					} else if ("name".equals(tempKey)) {
						pullBean.setName("" + jsonObject.optString(tempKey));
					} else if ("subId".equals(tempKey)) {
						pullBean.setSubId("" + jsonObject.optString(tempKey));
					} else if ("tel".equals(tempKey)) {
						pullBean.setTel("" + jsonObject.optString(tempKey));
					} else if ("private".equals(tempKey)) {
						// "private" and "level" are read with optBoolean and optInt, so a value
						// that can't be read as that type becomes false or 0 instead of throwing.
						pullBean.setIsprivate(jsonObject.optBoolean(tempKey));
					} else if ("level".equals(tempKey)) {
						pullBean.setLevel(jsonObject.optInt(tempKey));
					}
				}
			}
		}
		return pullBean;
	}
	
	/**
	 * 保存消息id到SD卡文件,每个城市一项,格式为 城市id#消息id&
	 */
	private static void savePullIdToSD(JSONObject jsonObject) {
		// The file lives in Config.PULL_DIR under the external storage root. A failed create is
		// swallowed, and reading continues regardless.
		String path = getSDPath() + "/" + Config.PULL_DIR + "lastidpull.txt";
		String rootPath = getSDPath() + "/" + Config.PULL_DIR;
		File f = new File(path);
		if (!f.exists()) {
			// 文件不存在时创建文件
			try {
				Log.e("TJD", "FILE IS NOT EXISTS");
				f.createNewFile();
			} catch (Exception e) {
			}
		} 

		MicrolifeApplication.getInstance().getApplicationContext();
		
		String str = FileUtils.readSDFile(path);
		if(app == null){
			app = MicrolifeApplication.getInstance(); 
		}
		if(!TextUtils.isEmpty(str)){
			//存在当前城市id
			if(("&" + str).contains("&" + app.getCurrentCityId() + "#")){
				//存在多个城市id
				if(str.contains("&")){
					// Empty pieces from the split are dropped before the entry for the current
					// city is looked up.
					String[] s1 = str.split("&");
					List<String> ls = new ArrayList<String>();
					if(s1!=null){
						for (int i = 0; i < s1.length; i++) {
							if(!TextUtils.isEmpty(s1[i])){
								ls.add(s1[i]);
							}
						}
					}
					
					for (int i = 0; i < ls.size(); i++) {
						String s2 = ls.get(i);
						if(!TextUtils.isEmpty(s2)){
							if(s2.contains("#")){
								String[] s3 = s2.split("#");
								if(s3!=null && s3.length==2){
									if(s3[0].equals(app.getCurrentCityId())){
										// The entry is rebuilt from the city id and the new id.
										String replace = s3[0] + "#" + jsonObject.optString("id");
										if(TextUtils.isEmpty(replace)){
											replace = "";
										}
										
										// The matching entry is removed and the new one appended,
										// so it moves to the end: "1#5&2#7&" with city 1 and id 9
										// becomes "2#7&1#9&". Only the first match is rewritten,
										// then the loop stops.
										ls.remove(i);
										ls.add(replace);
										StringBuffer sb = new StringBuffer();
										for (int j = 0; j < ls.size(); j++) {
											sb.append(ls.get(j)+"&");
										}
										
										FileUtils.writeSDFile(rootPath, path, sb.toString());
										Log.e("TJD", "22存的str1 = " + replace);
										break;
									}
								}
							}
						}
						
					}
						
				}
				
			}else{
				//未存在当前城市id
				StringBuffer sb = new StringBuffer();
				// A city not yet present gets its entry appended to the end of the stored text.
				sb.append(str);
				sb.append(app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
				String s1 = sb.toString();
				if(TextUtils.isEmpty(s1)){
					s1 = "";
				}
				FileUtils.writeSDFile(rootPath, path, s1);
				Log.e("TJD", "22存的str2 = " + sb.toString());
			}
		}else{
			// With nothing stored yet, the text becomes just this city's entry, for example
			// "3#42&".
			String str1 = app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&";
			if(TextUtils.isEmpty(str1)){
				str1 = "";
			}
			FileUtils.writeSDFile(rootPath, path, str1);
			Log.e("TJD", "22存的str3 = " + app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
		}
	}
	
	/**
	 * Makes the same update as savePullIdToSD, but on the string saved under Config.PULL_LASTID in
	 * the application instead of a file.
	 */
	private static void savePullIdToSP(JSONObject jsonObject) {
		if(app == null){
			app = MicrolifeApplication.getInstance(); 
		}
		
		String str = app.getSaveString(Config.PULL_LASTID);
		if(!TextUtils.isEmpty(str)){
			//存在当前城市id
			if(("&" + str).contains("&" + app.getCurrentCityId() + "#")){
				//存在多个城市id
				if(str.contains("&")){
					String[] s1 = str.split("&");
					List<String> ls = new ArrayList<String>();
					if(s1!=null){
						for (int i = 0; i < s1.length; i++) {
							if(!TextUtils.isEmpty(s1[i])){
								ls.add(s1[i]);
							}
						}
					}
					
					for (int i = 0; i < ls.size(); i++) {
						String s2 = ls.get(i);
						if(!TextUtils.isEmpty(s2)){
							if(s2.contains("#")){
								String[] s3 = s2.split("#");
								if(s3!=null && s3.length==2){
									if(s3[0].equals(app.getCurrentCityId())){
										String replace = s3[0] + "#" + jsonObject.optString("id");
										if(TextUtils.isEmpty(replace)){
											replace = "";
										}
										
										ls.remove(i);
										ls.add(replace);
										StringBuffer sb = new StringBuffer();
										for (int j = 0; j < ls.size(); j++) {
											sb.append(ls.get(j)+"&");
										}
										app.setSaveString(Config.PULL_LASTID, sb.toString());
										break;
									}
								}
							}
						}
						
					}
						
				}
				
			}else{
				//未存在当前城市id
				StringBuffer sb = new StringBuffer();
				sb.append(str);
				sb.append(app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
				app.setSaveString(Config.PULL_LASTID, sb.toString());
				Log.e("TJD", "存的str2 = " + sb.toString());
			}
		}else{
			app.setSaveString(Config.PULL_LASTID, app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
			Log.e("TJD", "存的str3 = " + app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
		}
	}
	
	public static boolean isSDCardExists() {
		// True only when external storage is fully mounted. A read-only mount reports a different
		// state, so the saved-string store is used then.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getSDPath() {
		File sdDir = null;
		sdDir = Environment.getExternalStorageDirectory();
		return sdDir.toString();
	}
}
