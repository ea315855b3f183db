/*
 * Maps a JSON string onto a PushMsg with Gson, matching by field name.
 */
package com.garvinex.locoso.revise.android.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garvinex.locoso.revise.android.model.PushMsg;

public class PushMsgParser {
	/**
	* 解析json字符串为 PushMsg对象
	* @param jsonPushMsg json字符串
	* @return PushMsg对象
	*/
	public static PushMsg parsePushMsg(String jsonPushMsg){
		Gson gson=new Gson();		
		PushMsg pushMsg=null;
		try {
			pushMsg=gson.fromJson(jsonPushMsg,PushMsg.class);
		} catch (JsonSyntaxException e) {	}
		return pushMsg;	
	}
}
