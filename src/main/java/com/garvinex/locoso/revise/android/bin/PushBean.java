/*
 * Turns a push-message JSON string into a bean through the static paraseJson, then exposes its
 * fields through plain getters and setters. Parsing reads each known key only when it is present.
 * Unset fields keep their defaults: null for strings, false for private and 0 for level.
 */
package com.garvinex.locoso.revise.android.bin;

import com.garvinex.locoso.revise.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息JSON串
 */
public class PushBean {

	private boolean isprivate;

	private String moduleKey;// ID参考

	private String msgId;// 消息类别参考

	private String parameter;// 参数列表

	private String wapUrl;// url链接

	private String name;

	private String subId;

	// 电话号码
	private String tel;

	/**
	 * paraseJson never fills this field; only setSubmsg sets it.
	 */
	private String submsg;

	private int level = 0;// 优先级别

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public boolean isIsprivate() {
		return isprivate;
	}

	public void setIsprivate(boolean isprivate) {
		this.isprivate = isprivate;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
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

	/**
	 * 解析信息内容
	 * 
	 * @param json
	 *            推送消息JSON串
	 * @return 解析结果，解析失败时为null
	 */
	public static PushBean paraseJson(String json) {
		PushBean pb = null;
		try {
			// A malformed string throws here, before any bean exists, and the method returns null.
			JSONObject jobj = new JSONObject(json);
			pb = new PushBean();
			// These four keys are checked with isNull, which skips a key that is absent or holds
			// JSON null.
			if (!jobj.isNull("cmd")) {
				pb.setModuleKey(jobj.getString("cmd"));
			}
			if (!jobj.isNull("id")) {
				pb.setMsgId(jobj.getString("id"));
			}
			if (!jobj.isNull("para")) {
				pb.setParameter(jobj.getString("para"));
			}
			if (!jobj.isNull("url")) {
				pb.setWapUrl(jobj.getString("url"));
			}
			// From here on only has is checked, so any key that is present is read. A value that
			// cannot be converted, such as a level that is not a number, throws.
			if (jobj.has("tel")) {// 电话号码
				pb.setTel(jobj.getString("tel"));
			}

			if (jobj.has("private")) {// private
				pb.setIsprivate(jobj.getBoolean("private"));
			}

			if (jobj.has("level")) {// 优先级别
				pb.setLevel(jobj.getInt("level"));
			}

			if (jobj.has("name")) {
				pb.setName(jobj.getString("name"));
			}
			if (jobj.has("subId")) {
				pb.setSubId(jobj.getString("subId"));
			}
		} catch (JSONException e) {
			// Any failure discards the partly filled bean, so callers get null rather than half a
			// message.
			LogUtil.e("Pull", "PushBean paraseJson", e);
			pb = null;
		}
		return pb;
	}

	public String getSubmsg() {
		return submsg;
	}

	public void setSubmsg(String submsg) {
		this.submsg = submsg;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}
}
