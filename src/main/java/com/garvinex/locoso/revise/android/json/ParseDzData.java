/*
 * Parses review listings from two response shapes into ReviewBean lists. parseResult picks the
 * shape by its top-level key. A "reviews" array goes through parseBean, which marks each bean with
 * src 1. Otherwise a "list" array goes through getCommentsData, which marks src 0. Each parser
 * maps its own field names onto the same bean setters, so both shapes expose text, time and
 * nickname alike.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.ReviewBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseDzData {

	/**
	 * Returns null for a null or empty string or JSON that cannot be parsed. Otherwise it returns
	 * a list, which is empty when neither key is present or the array is empty. When both keys
	 * exist, only "reviews" is read. A null bean from getCommentsData is still added, so entries
	 * may be null.
	 */
	public static List<ReviewBean> parseResult(String string) {
		if (TextUtils.isEmpty(string))
			return null;
		try {
			JSONObject obj = new JSONObject(string);
			List<ReviewBean> list = new ArrayList<ReviewBean>();
			if (obj.has("reviews")) {
				JSONArray array = obj.optJSONArray("reviews");
				if (array != null && array.length() > 0)
					for (int i = 0; i < array.length(); i++) {
						// getJSONObject throws when an element is not an object, which discards
						// the whole list and returns null through the catch below.
						JSONObject object = array.getJSONObject(i);
						ReviewBean parseBean = parseBean(object);
						list.add(parseBean);
					}
			}else if (obj.has("list")) {
				JSONArray array = obj.optJSONArray("list");
				if (array != null && array.length() > 0)
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ReviewBean parseBean = getCommentsData(object);
						list.add(parseBean);
					}
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ReviewBean parseBean(JSONObject obj) {
		if (obj == null)
			return null;
		ReviewBean bean = new ReviewBean();
		bean.setSrc(1);
		Iterator keys = obj.keys();
		while (keys.hasNext()) {
			String tempKey = (String) keys.next();
			// Keys are matched by suffix with endsWith, not by equality, so a key such as
			// "dp_review_id" also sets the review id.
			if (tempKey.endsWith("review_id")) {
				// 用户点评Id
				String review_id = obj.optString(tempKey);
				bean.setReview_id(review_id);
			} else if (tempKey.endsWith("user_nickname")) {
				// 用户名
				String user_nickname = obj.optString(tempKey);
				bean.setUser_nickname(user_nickname);
			} else if (tempKey.endsWith("created_time")) {
				// 点评时间
				String created_time = obj.optString(tempKey);
				bean.setCreated_time(created_time);
			} else if (tempKey.endsWith("text_excerpt")) {
				// 点评文本
				String text_excerpt = obj.optString(tempKey);
				bean.setText_excerpt(text_excerpt);
			} else if (tempKey.endsWith("review_rating")) {
				// 点评满意度
				String review_rating = obj.optString(tempKey);
				// A missing or non-numeric rating makes optString give "" or text, and
				// Float.parseFloat then throws NumberFormatException. It is caught here, so the
				// rating stays unset and the rest of the review is still parsed.
				try {
					bean.setReview_rating(Float.parseFloat(review_rating));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (tempKey.endsWith("rating_img_url")) {
				// 点评满意度图标
				String rating_img_url = obj.optString(tempKey);
				bean.setRating_img_url(rating_img_url);
			} else if (tempKey.endsWith("rating_s_img_url")) {
				// 点评满意度缩小图标
				String rating_s_img_url = obj.optString(tempKey);
				bean.setRating_s_img_url(rating_s_img_url);
			} else if (tempKey.endsWith("review_url")) {
				// 点评Url
				String review_url = obj.optString(tempKey);
				bean.setReview_url(review_url);
			} else if (tempKey.endsWith("product_rating")) {
				// 产品分数
				int product_rating = obj.optInt(tempKey);
				bean.setProduct_rating(product_rating);
			} else if (tempKey.endsWith("decoration_rating")) {
				// 装修分数
				int decoration_rating = obj.optInt(tempKey);
				bean.setDecoration_rating(decoration_rating);
			} else if (tempKey.endsWith("service_rating")) {
				// 服务分数
				int service_rating = obj.optInt(tempKey);
				bean.setService_rating(service_rating);
			}
		}
		return bean;

	}

	/**
	 * Unlike parseBean, keys here are trimmed and matched exactly. Any exception while filling the
	 * bean is caught and turns the result into null rather than a partly filled bean.
	 */
	public static ReviewBean getCommentsData(JSONObject obj) {
		if (obj == null)
			return null;
		Log.i("MircoLife", "obj = " + obj);
		ReviewBean bean = null;
		try {
			bean = new ReviewBean();
			 bean.setSrc(0);
			Iterator keys = obj.keys();
			while (keys.hasNext()) {
				String tempKey = (String) keys.next();
				tempKey = tempKey.trim();
				if (tempKey.equals("against")) {
					// 反对数
					String against = obj.optString(tempKey);
					bean.setAgainst(against);
				} else if (tempKey.equals("atWho")) {
					// 微博中@谁
					String atWho = obj.optString(tempKey);
					bean.setAtWho(atWho);
				} else if (tempKey.equals("atWhoId")) {
					// 微博中@谁的id
					String atWhoId = obj.optString(tempKey);
					bean.setAtWhoId(atWhoId);
				} else if (tempKey.equals("autitude")) {
					String autitude = obj.optString(tempKey);
					bean.setAutitude(autitude);
				} else if (tempKey.equals("content")) {
					// 点评内容
					String  text_excerpt = obj.optString(tempKey);
					bean.setText_excerpt(text_excerpt);
				} else if (tempKey.equals("createTime")) {
					// 微博发表时间
					String created_time = obj.optString(tempKey);
					bean.setCreated_time(created_time);
				} else if (tempKey.equals("forwardNum")) {
					// 转发数
					String forwardNum = obj.optString(tempKey);
					bean.setForwardNum(forwardNum);
				} else if (tempKey.equals("id")) {
					// 微博点评id，不保存
				} else if (tempKey.equals("imageUrl")) {
					// 微博照片地址
					String imgUrl = obj.optString(tempKey);
					bean.setImgUrl(imgUrl);
				} else if (tempKey.equals("isAnno")) {
					// 是否为匿名
					String isAnno = obj.optString(tempKey);
					bean.setIsAnno(isAnno);
				} else if (tempKey.equals("parentId")) {
					// 微博点评父id
					String parentId = obj.optString(tempKey);
					bean.setParentId(parentId);
				} else if (tempKey.equals("reviewer")) {
					// 点评人昵称
					String user_nickname = obj.optString(tempKey);
					bean.setUser_nickname(user_nickname);
				} else if (tempKey.equals("reviewerId")) {
					// 点评人id
					String review_id = obj.optString(tempKey);
					bean.setReview_id(review_id);
				} else if (tempKey.equals("status")) {
					// 点评状态，不保存
				} else if (tempKey.equals("support")) {
					// 支持数
					String support = obj.optString(tempKey);
					bean.setSupport(support);
				} else if (tempKey.equals("topicId")) {
					// 微博话题id
					String topicId = obj.optString(tempKey);
					bean.setTopicId(topicId);
				} else if (tempKey.equals("grade")) {
					String grade = obj.optString(tempKey);
					bean.setGrade(grade);
				} else if (tempKey.equals("price")) {
					String price = obj.optString(tempKey);
					bean.setPrice(price);
				} 
			}

		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

}
