/*
 * Turns a pulled push message's JSON text into a bean and, as a side effect, records the message
 * id as the last id seen for the current city. parsePullData reads the JSON, stores the id through
 * savePullIdToSD when external storage is mounted or through savePullIdToSP otherwise, then copies
 * the known keys into a new instance. Both stores hold the same text, a run of "cityId#lastId&"
 * entries with one per city, and the shared static app field supplies the current city id and the
 * saved-string store.
 */
package com.garvinex.locoso.revise.android.service;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PullDataInfoWo116114 {
	/**唯一id*/
	private String id;
	/**推送类型**/
	private String cmd;
	
	/**推送标题**/
	private String title;
	
	/**后续操作url**/
	private String url;
	
	/**url参数**/
	private String para;
	
	/** 失效时间  **/
	private String endTime;
	
	/**
	 * Copied from the JSON key "name"; stays null when the key is absent.
	 */
	private String name;
	
	/**
	 * Copied from the JSON key "subId"; stays null when the key is absent.
	 */
	private String subId;
	
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPara() {
		return para;
	}
	public void setPara(String para) {
		this.para = para;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Application instance cached on first use by either save method and then shared by both;
	 * nothing here resets it.
	 */
	public static MicrolifeApplication app = null;
	/**
	 * 解析接口
	 * @param retu
	 * @param lastid
	 * @return
	 */
	public static PullDataInfoWo116114 parsePullData(String retu, String lastid) {
		// Stays null for empty input, invalid JSON, or an object without a non-empty id, cmd or
		// title.
		PullDataInfoWo116114 pullDataInfo = null;
		if (!TextUtils.isEmpty(retu)) {
			try {
				JSONObject jsonObject = new JSONObject(retu);
				//说明数据格式不对，为空的情况是数据接口本身返回异常
				if (TextUtils.isEmpty(jsonObject.optString("id"))) {
					return null;
				}
				// The id is stored before cmd and title are checked, so a message that is rejected
				// just below still advances the city's last id.
				if (!isSDCardExists()) {
					savePullIdToSP(jsonObject);
				}
				else {
					savePullIdToSD(jsonObject);
				}
				//说明数据格式不对，为空的情况是数据接口本身返回异常
				if (TextUtils.isEmpty(jsonObject.optString("cmd"))) {
					return null;
				}
				if (TextUtils.isEmpty(jsonObject.optString("title"))) {
					return null;
				}
				// Only the eight known keys are copied and any other key is ignored; a known key
				// missing from the JSON leaves its field null. The id check above guarantees at
				// least one key here.
				Iterator<?> sIterator = jsonObject.keys();
				if (sIterator.hasNext()) {
					pullDataInfo = new PullDataInfoWo116114();
					while (sIterator.hasNext()) {
						String tempKey = (String)sIterator.next();
						if ("cmd".equals(tempKey)) {
							pullDataInfo.setCmd(""+jsonObject.optString(tempKey));
							
						}
						else if ("id".equals(tempKey)) {
							pullDataInfo.setId(""+jsonObject.optString(tempKey));
						}
						else if ("url".equals(tempKey)) {
							pullDataInfo.setUrl(""+jsonObject.optString(tempKey));
						}
						else if ("para".equals(tempKey)) {
							pullDataInfo.setPara(""+jsonObject.optString(tempKey));
						}
						else if ("endTime".equals(tempKey)) {
							pullDataInfo.setEndTime(""+jsonObject.optString(tempKey));
						}
						else if ("title".equals(tempKey)) {
							pullDataInfo.setTitle(""+jsonObject.optString(tempKey));
						}
						else if ("name".equals(tempKey)) {
							pullDataInfo.setName(""+jsonObject.optString(tempKey));
						}
						else if ("subId".equals(tempKey)) {
							pullDataInfo.setSubId(""+jsonObject.optString(tempKey));
						}
					}
				}
			} catch (JSONException e) {
				// Invalid JSON fails in the constructor, before anything is stored, and the method
				// returns null.
				e.printStackTrace();
				pullDataInfo = null;
			}
		}
		return pullDataInfo;
	}
	
	private static void savePullIdToSD(JSONObject jsonObject) {
		// Same path that PullEngine.getPullData reads the last ids from, so both must change
		// together.
		String fileName = getSDPath() + "/" + Config.PULL_DIR + "lastidpull.txt";
		String fileDir = getSDPath() + "/" + Config.PULL_DIR;
		File file = new File(fileName);
		// A failure to create the file is ignored and the read below goes ahead regardless.
		if (!file.exists()) {
			try {
				Log.e("TJD", "FILE IS NOT EXISTS");
			    file.createNewFile();
			} catch (Exception e) {
			}
		}
		String str = "";
		MicrolifeApplication.getInstance().getApplicationContext();
		str = FileUtils.readSDFile(fileName);
		if (app == null) {
			app = MicrolifeApplication.getInstance();
		}
		// Three cases follow: an empty store gets a single entry, a stored entry for the current
		// city is replaced, and any other store gets a new entry appended.
		if (!TextUtils.isEmpty(str)) {
			// The city id is matched only as the start of an entry, so an id contained in
			// another city's entry or last id does not count as present.
			if (("&" + str).contains("&" + app.getCurrentCityId() + "#")) {
				//拿出每条的lastid
				if (str.contains("&")) {
					// Splitting on "&" and dropping empty pieces turns "12#500&34#77&" into
					// ["12#500", "34#77"].
					String[] arr = str.split("&");
					List<String> ls = new ArrayList<String>();
					if (arr != null) {
						for (int i = 0; i < arr.length; i++) {
							if (!TextUtils.isEmpty(arr[i])) {
								ls.add(arr[i]);
							}
						}
					}
					for (int i = 0; i < ls.size(); i++) {
						String subStr = ls.get(i);
					    if (TextUtils.isEmpty(subStr)) {
					    	continue;
					    }
					    else {
					    	if (subStr.contains("#")) {
								String[] subArr = subStr.split("#");
								// Only entries that split into exactly two parts are matched; an
								// entry such as "34#" splits into one element, is left as it is,
								// and then nothing is written.
								if (subArr != null && subArr.length == 2) {
									if (subArr[0].equals(app.getCurrentCityId())) {
										// The entry is rebuilt from the city id and the new id.
										String str1 = subArr[0] + "#" + jsonObject.optString("id");
										if(TextUtils.isEmpty(str1)) {
											str1 = "";
										}
										// Worked example: with city 34 and new id 90, "34#77" is
										// removed and "34#90" appended, so the file becomes
										// "12#500&34#90&". The updated entry moves to the end, and
										// removing inside the loop is harmless because the loop
										// breaks right after.
										ls.remove(i);
										ls.add(str1);
										StringBuffer sb = new StringBuffer();
										for (int j = 0; j < ls.size(); j++) {
											sb.append(ls.get(j)+"&");
										}
										FileUtils.writeSDFile(fileDir, fileName, sb.toString());
										Log.e("TJD", "22存的str1 = " + str1);
										break;
									}
								}
							}
					    }
					}
				}
			}
			else {
				StringBuffer sb = new StringBuffer();
				sb.append(str);
				// Appends after the existing text, e.g. "12#500&" becomes "12#500&34#90&".
				sb.append(app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
				String str1 = sb.toString();
			    if(TextUtils.isEmpty(str1)) {
			    	str1 = "";
				}
				FileUtils.writeSDFile(fileDir, fileName, str1);
				Log.e("TJD", "22存的str2 = " + sb.toString());
			}
		}
		else {
			// With city 34 and id 90 the file becomes "34#90&".
			String str1 = app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&";
			if(TextUtils.isEmpty(str1)) {
				str1 = "";
			}
			FileUtils.writeSDFile(fileDir, fileName, str1);
			Log.e("TJD", "22存的str3 = " + app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
		}
	}
	
	/**
	 * Same three-case update as savePullIdToSD, but the text lives in the application's saved
	 * strings under Config.PULL_LASTID, which PullEngine.getPullData reads when no external
	 * storage is mounted.
	 */
	private static void savePullIdToSP(JSONObject jsonObject) {
		String str = "";
		if (app == null) {
			app = MicrolifeApplication.getInstance();
		}
		str = app.getSaveString(Config.PULL_LASTID);
		if (!TextUtils.isEmpty(str)) {
			if (("&" + str).contains("&" + app.getCurrentCityId() + "#")) {
				//拿出每条的lastid
				if (str.contains("&")) {
					String[] arr = str.split("&");
					List<String> ls = new ArrayList<String>();
					if (arr != null) {
						for (int i = 0; i < arr.length; i++) {
							if (!TextUtils.isEmpty(arr[i])) {
								ls.add(arr[i]);
							}
						}
					}
					for (int i = 0; i < ls.size(); i++) {
						String subStr = ls.get(i);
					    if (TextUtils.isEmpty(subStr)) {
					    	continue;
					    }
					    else {
					    	if (subStr.contains("#")) {
								String[] subArr = subStr.split("#");
								if (subArr != null && subArr.length == 2) {
									if (subArr[0].equals(app.getCurrentCityId())) {
										String str1 = subArr[0] + "#" + jsonObject.optString("id");
										if(TextUtils.isEmpty(str1)) {
											str1 = "";
										}
										ls.remove(i);
										ls.add(str1);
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
			}
			else {
				StringBuffer sb = new StringBuffer();
				sb.append(str);
				sb.append(app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
				app.setSaveString(Config.PULL_LASTID, sb.toString());
				Log.e("TJD", "存的str2 = " + sb.toString());
			}
		}
		else {
			app.setSaveString(Config.PULL_LASTID, app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
			Log.e("TJD", "存的str3 = " + app.getCurrentCityId()+"#"+jsonObject.optString("id")+"&");
		}
	}
	
	public static boolean isSDCardExists() {
		// Any state other than mounted, such as read-only or removed, sends ids to the
		// saved-string store instead of the file.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	}
	
	public static String getSDPath(){ 
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.toString(); 
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	
}
