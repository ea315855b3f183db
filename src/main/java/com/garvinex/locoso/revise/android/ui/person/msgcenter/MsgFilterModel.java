/*
 * Holds one company's group of pulled messages for the message center: its company id, a message
 * key, the list of PullBean entries and the count of unread messages under that company.
 */
package com.garvinex.locoso.revise.android.ui.person.msgcenter;

import com.garvinex.locoso.revise.android.service.PullBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息实体过滤器
 */
public class MsgFilterModel {
	String companyId;// 公司id
     String msgKey;// 消息key
     List<PullBean> msgInfos=null;// 消息信息内容
     int unReadNum=0;// 该公司下未读消息数量

     
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getMsgKey() {
		return msgKey;
	}
	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}
	public List<PullBean> getMsgInfos() {
		return msgInfos;
	}
	public void setMsgInfos(List<PullBean> msgInfos) {
		this.msgInfos = msgInfos;
	}
	
	/**
	 * Creates the list on first use, so callers can add entries without calling setMsgInfos first;
	 * passing null to setMsgInfos lets the next add start a fresh list.
	 */
	public void addMsgInfos(PullBean msgInfo){
		if(msgInfos==null){
			msgInfos=new ArrayList<PullBean>();
		}
		msgInfos.add(msgInfo);
	}
	public int getUnReadNum() {
		return unReadNum;
	}
	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
     
}
