/*
 * Holds one push item read from JSON whose fields sit under a "PullData" object: message text,
 * module key, parameter, web url, end time and a numeric message id. It also has a notify id that
 * parsing never sets.
 */
package com.garvinex.locoso.revise.android.service;

import com.garvinex.locoso.revise.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PullDataInfo {
	private int msgId;
	
	private String message;
	private String moduleKey;
	private String parameter;
	private String wapUrl;
	private String endTime;
	
	private int notifyId;
	
	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	/**
	 * Returns a new object even when parsing fails. A JSONException is only logged, so the caller
	 * gets whatever fields were set before the failure, not null.
	 */
	public static PullDataInfo parsePullData(String str){
		PullDataInfo pullInfo = null;
		
		try {
			pullInfo = new PullDataInfo();
			
			JSONObject jsonObject = new JSONObject(str);
			JSONObject pullObject = jsonObject.getJSONObject("PullData");
			
			// msg and moduleKey are required: getString throws if either is missing, which also
			// skips the optional fields below.
			pullInfo.setMessage(pullObject.getString("msg"));
			pullInfo.setModuleKey(pullObject.getString("moduleKey"));
			
			if(!pullObject.isNull("parameter")){
				pullInfo.setParameter(pullObject.getString("parameter"));
			}
			
			if(!pullObject.isNull("wapUrl")){
				pullInfo.setWapUrl(pullObject.getString("wapUrl"));
			}
			
			if(!pullObject.isNull("endTime")){
				pullInfo.setEndTime(pullObject.getString("endTime"));
			}
			
			// Without an id, the message id stays 0.
			if(!pullObject.isNull("id")){
				pullInfo.setMsgId(pullObject.getInt("id"));
			}
			
		} catch (JSONException e) {
			LogUtil.e("Pull", e.toString());
		}
		
		return pullInfo;
	}
}
