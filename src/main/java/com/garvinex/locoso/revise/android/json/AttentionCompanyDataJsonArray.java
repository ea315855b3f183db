/*
 * Turns the attention page's JSON reply into an AttAllBean holding followed companies, recommended
 * companies and followed modules. parseAttentionCompanyDataJsonArray walks the top-level keys and
 * hands the entArr, recommend and fun arrays to per-array parsers. Each of those parsers walks
 * every element's keys and copies recognised fields onto a new bean. Besides filling the returned
 * bean, each parsed list also replaces the contents of a matching static list in Config, so other
 * code reading Config sees the latest parse. Unrecognised keys are ignored at every level, and
 * JSON errors reach the caller as JSONException.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.attention.AttAllBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析关注页面返回的json串：企业关注、企业推荐、模块关注
 */
public class AttentionCompanyDataJsonArray {

	public AttentionCompanyDataJsonArray() {
		super();
	}

	/**
	 * Once status is present, a bean is returned even if none of entArr, recommend or fun appear,
	 * and its list fields keep whatever AttAllBean starts with. Malformed text makes the
	 * JSONObject constructor throw JSONException rather than return null.
	 */
	public AttAllBean parseAttentionCompanyDataJsonArray(String jsonStr)
			throws JSONException {
		AttAllBean attAllBean = null;
		if (jsonStr == null)
			return attAllBean;// 返回为空
		JSONObject mAttJSONObject = new JSONObject(jsonStr);
		// 没有status字段时直接返回null
		if (!mAttJSONObject.isNull("status")) {
			attAllBean = new AttAllBean();
			// ----依次获取数据----
			for (Iterator<?> it = mAttJSONObject.keys(); it.hasNext();) {
				String temp_key = (String) it.next();
				// status
				if (temp_key.equals("status")) {
					String str = mAttJSONObject.optString(temp_key);
					// An empty status string leaves the bean's status unset, but the bean itself
					// is still returned.
					if (!TextUtils.isEmpty(str))
						attAllBean.setStatus(str);
					continue;
				}
				// entArr转化的数组,企业关注
				if (temp_key.equals("entArr")) {
					// getJSONArray throws JSONException if entArr holds anything other than an
					// array, and that abandons the whole parse.
					JSONArray jArray = mAttJSONObject.getJSONArray("entArr");
					List<AttentionCompanyDatasBean> listEntArr = parseAttentionCompanyDataJson1(jArray);
					attAllBean.setlAttCompanyAtt(listEntArr);
					// Config.lAttCompanyAtt is cleared and refilled rather than reassigned, so
					// every holder of that list object sees the new contents. If a reply has no
					// entArr, the old contents stay untouched.
					Config.lAttCompanyAtt.clear();
					Config.lAttCompanyAtt.addAll(listEntArr);
					continue;
				}
				// recommend转化的数组，企业推荐
				if (temp_key.equals("recommend")) {
					JSONArray jArray = mAttJSONObject.getJSONArray("recommend");
					// Recommended companies go through the second parser, which maps the same keys
					// to the same setters as parseAttentionCompanyDataJson1.
					List<AttentionCompanyDatasBean> listRecommend = parseAttentionCompanyDataJson2(jArray);
					attAllBean.setlAttCompanyRec(listRecommend);
					// Same clear-then-refill of shared Config state as for entArr, here for the
					// recommendation list.
					Config.lAttCompanyRec.clear();
					Config.lAttCompanyRec.addAll(listRecommend);
					continue;
				}
				// fun转化的数组，模块关注
				if (temp_key.equals("fun")) {
					JSONArray jArray = mAttJSONObject.getJSONArray("fun");
					List<Model> listModel = parseAttentionModuleDataJson(jArray);
					attAllBean.setlAttModuleAtt(listModel);
					Config.lAttModuleAtt.clear();
					Config.lAttModuleAtt.addAll(listModel);
					
				}
			}
		}

		return attAllBean;
	}

	/**
	 * Builds one Model per array element, and each element is cast to JSONObject. An empty object
	 * {} yields no Model, so the result can be shorter than the input array. Values are read with
	 * optInt and optString, so an int field whose value can't be read as a number becomes 0
	 * instead of throwing.
	 */
	private List<Model> parseAttentionModuleDataJson(JSONArray jsonArray)
			throws JSONException {
		List<Model> listModule = new ArrayList<Model>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject tempJObject = (JSONObject) jsonArray.get(i);
			Iterator<?> localIterator = tempJObject.keys();

			if (localIterator.hasNext()) {
				Model tempModel = new Model();
				while (localIterator.hasNext()) {
					String temp_key = (String) localIterator.next();
					if (temp_key.equals("bakUrl")) {
						tempModel.setBakUrl(tempJObject.optString(temp_key));
						continue;
					}
					if (temp_key.equals("butId")) {
						tempModel.setButId(tempJObject.optInt(temp_key));
						continue;
					}

					if (temp_key.equals("dispClientVer")) {
						tempModel.setDispClientVer(tempJObject
								.optString(temp_key));
						continue;
					}
					if (temp_key.equals("icon")) {
						tempModel.setIcon(tempJObject.optString(temp_key));
						continue;
					}

					if (temp_key.equals("id")) {
						tempModel.setId(tempJObject.optInt(temp_key));
						continue;
					}
					// The JSON keys isActive and isShow are stored through setIsActivity and
					// setShow, whose names differ from the keys.
					if (temp_key.equals("isActive")) {
						tempModel.setIsActivity(tempJObject.optInt(temp_key));
						continue;
					}
					if (temp_key.equals("isShow")) {
						tempModel.setShow(tempJObject.optInt(temp_key));
						continue;
					}
					if (temp_key.equals("key")) {
						tempModel.setKey(tempJObject.optString(temp_key));
						continue;
					}
					if (temp_key.equals("mId")) {
						tempModel.setmId(tempJObject.optString(temp_key));
						continue;
					}
					if (temp_key.equals("mName")) {
						tempModel.setmName(tempJObject.optString(temp_key));
						continue;
					}
					if (temp_key.equals("needClientVer")) {
						tempModel.setNeedClientVer(tempJObject
								.optString(temp_key));
						continue;
					}
					if (temp_key.equals("order")) {
						tempModel.setOrder(tempJObject.optInt(temp_key));
						continue;
					}
					if (temp_key.equals("sName")) {
						tempModel.setsName(tempJObject.optString(temp_key));
						continue;
					}
					if (temp_key.equals("url")) {
						tempModel.setUrl(tempJObject.optString(temp_key));
					}

				}
				listModule.add(tempModel);
			}
		}
		return listModule;
	}

	/**
	 * Parses followed companies into AttentionCompanyDatasBean objects, one per non-empty element.
	 * Unlike the module parser, it reads values with getString rather than optString. Any
	 * JSONException raised there ends the whole parse instead of defaulting the field.
	 */
	public List<AttentionCompanyDatasBean> parseAttentionCompanyDataJson1(
			JSONArray jsonArray) throws JSONException {
		List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean = new ArrayList<AttentionCompanyDatasBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject tempJObject = (JSONObject) jsonArray.get(i);
			Iterator<?> localIterator = tempJObject.keys();
			if (localIterator.hasNext()) {
				AttentionCompanyDatasBean attentionCompanyDatasBean = new AttentionCompanyDatasBean();
				while (localIterator.hasNext()) {
					String temp_key = (String) localIterator.next();
					if (temp_key.equals("address")) {
						String tem_address = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setAddress(tem_address);
						continue;
					}
					if (temp_key.equals("grade")) {
						String tem_grade = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setGrade(tem_grade);
						continue;
					}
					if (temp_key.equals("id")) {
						attentionCompanyDatasBean.setId(tempJObject
								.getString(temp_key));
						continue;
					}

					if (temp_key.equals("img")) {
						String ImgUrl = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setImg(ImgUrl);
						continue;
					}

					if (temp_key.equals("isCoupon")) {
						String isCoupon = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setIsCoupon(isCoupon);
						continue;
					}
					if (temp_key.equals("name")) {
						attentionCompanyDatasBean.setName(tempJObject
								.getString(temp_key));
						continue;
					}
					if (temp_key.equals("tel")) {
						attentionCompanyDatasBean.setTel(tempJObject
								.getString(temp_key));
						continue;
					}
					if (temp_key.equals("categorieName")) {
						attentionCompanyDatasBean
								.setCategorieName(tempJObject
										.getString(temp_key));
						continue;
					}
					// coupon_types is treated as text and searched for each digit. For example,
					// "1,4" sets hasDeal and hasTicket, while "2" sets only hasCoupon. Flags are
					// only ever set to true here, so absent digits leave the bean's defaults in
					// place.
					if (temp_key.equals("coupon_types")) {
						String temp_coupons = tempJObject.getString(temp_key);
						if (temp_coupons.contains("1")) {
							attentionCompanyDatasBean.setHasDeal(true);
						}
						if (temp_coupons.contains("2")) {
							attentionCompanyDatasBean.setHasCoupon(true);
						}
						if (temp_coupons.contains("3")) {
							attentionCompanyDatasBean.setHasHotelOder(true);
						}
						if (temp_coupons.contains("4")) {
							attentionCompanyDatasBean.setHasTicket(true);
						}

						continue;
					}
					if(temp_key.equals("isVip")){
						// Only the exact string "0" means not VIP; "1", "2" or an empty string all
						// set VIP to true.
						if(tempJObject.getString(temp_key).equals("0"))
							attentionCompanyDatasBean.setVip(false);
						else
							attentionCompanyDatasBean.setVip(true);
						continue;
					}
					// 优惠券项
					if (temp_key.equals("coupon")) {
						// optJSONArray yields null when coupon isn't an array, and that, like an
						// empty array, produces an empty list rather than a null one.
						JSONArray couponsJSONArray = tempJObject
								.optJSONArray(temp_key);
						List<String> ls = new ArrayList<String>();
						if (couponsJSONArray == null
								|| couponsJSONArray.length() == 0) {

						} else {
							for (int j = 0; j < couponsJSONArray.length(); j++) {
								JSONObject tempJson = (JSONObject) couponsJSONArray
										.get(j);
								if (tempJson == null)
									continue;
								// Only non-empty details texts are collected, so coupons without
								// details are dropped and the list can be shorter than the JSON
								// array.
								if (!TextUtils.isEmpty(tempJson
										.optString("details"))) {
									ls.add(tempJson.optString("details"));
								}
							}
						}
						attentionCompanyDatasBean.setCoupons(ls);
						continue;
					}
					if (temp_key.equals("deal")) {
						attentionCompanyDatasBean.setDeal(tempJObject
								.getString(temp_key));
					}

				}
				// Added after all of the element's keys are read, so a bean is stored even if none
				// of its keys were recognised.
				listAttentionCompanyDatasBean.add(attentionCompanyDatasBean);
			}
		}
		return listAttentionCompanyDatasBean;
	}

	/**
	 * Parses recommended companies with a key mapping that repeats parseAttentionCompanyDataJson1
	 * unchanged. When a key is added or changed, keep the two in step so that followed and
	 * recommended lists are read the same way.
	 */
	public List<AttentionCompanyDatasBean> parseAttentionCompanyDataJson2(
			JSONArray jsonArray) throws JSONException {
		List<AttentionCompanyDatasBean> listAttentionCompanyDatasBean = new ArrayList<AttentionCompanyDatasBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject tempJObject = (JSONObject) jsonArray.get(i);
			Iterator<?> localIterator = tempJObject.keys();
			if (localIterator.hasNext()) {
				AttentionCompanyDatasBean attentionCompanyDatasBean = new AttentionCompanyDatasBean();
				while (localIterator.hasNext()) {
					String temp_key = (String) localIterator.next();
					if (temp_key.equals("address")) {
						String tem_address = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setAddress(tem_address);
						continue;
					}
					if (temp_key.equals("grade")) {
						String tem_grade = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setGrade(tem_grade);
						continue;
					}
					if (temp_key.equals("id")) {
						attentionCompanyDatasBean.setId(tempJObject
								.getString(temp_key));
						continue;
					}

					if (temp_key.equals("img")) {
						String ImgUrl = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setImg(ImgUrl);
						continue;
					}

					if (temp_key.equals("isCoupon")) {
						String isCoupon = tempJObject.getString(temp_key);
						attentionCompanyDatasBean.setIsCoupon(isCoupon);
						continue;
					}
					if (temp_key.equals("name")) {
						attentionCompanyDatasBean.setName(tempJObject
								.getString(temp_key));
						continue;
					}
					if (temp_key.equals("tel")) {
						attentionCompanyDatasBean.setTel(tempJObject
								.getString(temp_key));
						continue;
					}
					if (temp_key.equals("categorieName")) {
						attentionCompanyDatasBean
								.setCategorieName(tempJObject
										.getString(temp_key));
						continue;
					}

					if (temp_key.equals("coupon_types")) {
						// Same digit test as in the followed-company parser: "2,3" turns on
						// hasCoupon and hasHotelOder.
						String temp_coupons = tempJObject.getString(temp_key);
						if (temp_coupons.contains("1")) {
							attentionCompanyDatasBean.setHasDeal(true);
						}
						if (temp_coupons.contains("2")) {
							attentionCompanyDatasBean.setHasCoupon(true);
						}
						if (temp_coupons.contains("3")) {
							attentionCompanyDatasBean.setHasHotelOder(true);
						}
						if (temp_coupons.contains("4")) {
							attentionCompanyDatasBean.setHasTicket(true);
						}

						continue;
					}
					if(temp_key.equals("isVip")){
						// Any value other than exactly "0" marks the company as VIP.
						if(tempJObject.getString(temp_key).equals("0"))
							attentionCompanyDatasBean.setVip(false);
						else
							attentionCompanyDatasBean.setVip(true);
						continue;
					}
					// 优惠券项
					if (temp_key.equals("coupon")) {
						// A non-array or empty coupon value results in an empty coupon list.
						JSONArray couponsJSONArray = tempJObject
								.optJSONArray(temp_key);
						List<String> ls = new ArrayList<String>();
						if (couponsJSONArray == null
								|| couponsJSONArray.length() == 0) {

						} else {
							for (int j = 0; j < couponsJSONArray.length(); j++) {
								JSONObject tempJson = (JSONObject) couponsJSONArray
										.get(j);
								if (tempJson == null)
									continue;
								if (!TextUtils.isEmpty(tempJson
										.optString("details"))) {
									ls.add(tempJson.optString("details"));
								}

							}
						}
						attentionCompanyDatasBean.setCoupons(ls);
						continue;
					}
					if (temp_key.equals("deal")) {
						attentionCompanyDatasBean.setDeal(tempJObject
								.getString(temp_key));
					}
				}
				listAttentionCompanyDatasBean.add(attentionCompanyDatasBean);
			}
		}
		return listAttentionCompanyDatasBean;
	}
}
