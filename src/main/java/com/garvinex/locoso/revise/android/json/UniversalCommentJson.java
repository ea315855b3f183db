/*
 * Turns a comment-list response string into a list of UniversalCommentBean.
 * parseUniversalCommentJson checks that the top-level "status" is the string "1", reads the "list"
 * array and passes each element to parseTempComment. That method returns null for items whose own
 * integer status is not 1, and those items are dropped from the result.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.UniversalCommentBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversalCommentJson {
	/**
	 * Returns null for empty or null input, a missing or non-"1" status, or a null "list". Returns
	 * an empty list when "list" is empty or every item is filtered. For example,
	 * {"status":"1","list":[{"status":1},{"status":0}]} yields a list holding one bean.
	 */
	public List<UniversalCommentBean> parseUniversalCommentJson(String dataJson) throws JSONException{
		if (!TextUtils.isEmpty(dataJson)) {
			JSONObject jsonObject = new JSONObject(dataJson);
			// 判断是否请求成功
			if (!jsonObject.isNull("status")
					&& jsonObject.getString("status").equals("1")) {
				if (jsonObject.isNull("list")) {
					return null;
				}
				// 获取数组对象
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int lens = jsonArray.length();
				List<UniversalCommentBean> lstComments = new ArrayList<UniversalCommentBean>();
				for (int i = 0; i < lens; i++) {
					// The cast means an element that is not a JSON object raises
					// ClassCastException rather than JSONException.
					JSONObject objectItem = (JSONObject) jsonArray.get(i);
					UniversalCommentBean bean = parseTempComment(objectItem);
					if (bean != null) {
						lstComments.add(bean);
					}
				}
				return lstComments;
			} 
		}
		return null;
	
	}
	
	/**
	 * Returns null for an item whose status is missing, JSON null or not 1. Otherwise it fills the
	 * bean from each recognised key and leaves unknown keys unused.
	 */
	private UniversalCommentBean parseTempComment(JSONObject objectItem) throws JSONException{
		UniversalCommentBean bean = new UniversalCommentBean();
		// isNull is checked first, so getInt is never called on a missing status, which would
		// throw.
		if (objectItem.isNull("status")||objectItem.getInt("status") != 1) {
			bean = null;
			return bean;
		} else {
			// 遍历所有节点
			Iterator<?> it = objectItem.keys();
			while (it.hasNext()) {
				// Keys here are compared exactly, with no trimming.
				String key = (String) it.next();
				if (key.equals("against")) {
					// 反对数
					bean.setAgainst(objectItem.getInt(key));
				} else if (key.equals("atWho")) {
					// 被@的人
					bean.setAtWho(objectItem.getString(key));
				} else if (key.equals("atWhoId")) {
					// 被@人的Id
					bean.setAtWhoId(objectItem.getString(key));
				} else if (key.equals("autitude")) {
					// 支持态度
					bean.setAutitude(objectItem.getInt(key));
				} else if (key.equals("content")) {
					// 评论内容
					bean.setContent(objectItem.getString(key));
				} else if (key.equals("createTime")) {
					// 评论的创建时间
					bean.setCreateTime(objectItem.getString(key));
				} else if (key.equals("forwardNum")) {
					// 转发数
					bean.setForwardNum(objectItem.getInt(key));
				} else if (key.equals("id")) {
					// 评论id
					bean.setId(objectItem.getInt(key));
				} else if (key.equals("isAnno")) {
					// 是否匿名
					bean.setIsAnno(objectItem.getInt(key));
				} else if (key.equals("parentId")) {
					// 父id
					bean.setParentId(objectItem.getInt(key));
				} else if (key.equals("reviewer")) {
					// 评论者
					bean.setReviewer(objectItem.getString(key));
				} else if (key.equals("reviewerId")) {
					// 评论者id
					bean.setReviewerId(objectItem.getString(key));
				} else if (key.equals("status")) {
					// 评论状态
					bean.setStatus(objectItem.getInt(key));
				} else if (key.equals("support")) {
					// 顶
					bean.setSupport(objectItem.getInt(key));
				} else if (key.equals("topicId")) {
					// 主题id
					bean.setTopicId(objectItem.getInt(key));
				}
			}
		}
		return bean;
	}
}
