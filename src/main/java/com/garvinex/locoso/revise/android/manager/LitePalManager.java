/*
 * Stores and reads push messages through LitePal's DataSupport, keyed by each message's msgid
 * string. Saving first removes any earlier rows with the same msgid, so saves made here leave one
 * row per msgid. The query, delete and read-flag methods filter on that same column.
 */
package com.garvinex.locoso.revise.android.manager;

import android.content.ContentValues;

import com.garvinex.locoso.revise.android.model.PushMsg;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LitePalManager {
	
	
	/**
	 * Returns the saved row's id, or -1 when the message is null or the save reports failure. A
	 * missing reach time is filled with the current time.
	 */
	public static int savePushMsg(PushMsg pushmsg){
		int id = -1;
		if(pushmsg != null){
			if(pushmsg.getMsgreachtime()==null){
				pushmsg.setMsgreachtime(new Date());
			}
			List<PushMsg> msglist = queryPushMsgByMsgid(pushmsg.getMsgid());
			if(msglist != null && msglist.size()>0){
				deletePushMsgByMsgid(pushmsg.getMsgid());
			}
			boolean issuccess = pushmsg.save();
			if(issuccess){
				id = pushmsg.getId();
			}
		}
		return id;
	}
	
	public static  List<PushMsg> queryPushMsgByMsgid(String msgid){
		List<PushMsg> pushMsglist = DataSupport.where("msgid = ?", msgid).find(PushMsg.class);
		return pushMsglist;
	}
	
	public static int deletePushMsgByMsgid(String msgid){
		int deleteCount = DataSupport.deleteAll(PushMsg.class, "msgid = ?", msgid);
		return deleteCount;
	}
	
	public static int deleteAllPushMsg(){
		int deleteCount = DataSupport.deleteAll(PushMsg.class);
		return deleteCount;
	}
	
	public static List<PushMsg> queryPushMsgs(int pageindex , int pagesize){
		// Pages are zero-based, newest id first: pageindex 2 with pagesize 10 skips 20 rows and
		// returns rows 21 to 30.
		List<PushMsg> pushMsglist = DataSupport.limit(pagesize).order("id desc").offset(pageindex * pagesize).find(PushMsg.class);
		return pushMsglist;
	}
	
	public static void updatePushMsgRead(PushMsg pushmsg){
		String msgid = pushmsg.getMsgid();
		ContentValues values = new ContentValues();
		values.put("hasRead", true);
		DataSupport.updateAll(PushMsg.class, values , "msgid = ?", msgid);
	}
}
