/*
 * Turns server JSON into BeanCompanyDetailInfo objects. getCommentsDate builds one bean per entry
 * of a top-level "list" array. The two parseCompanyDetailJson overloads fill a single bean from a
 * company object; the String overload screens out blank input, then hands the parsed object to the
 * JSONObject overload. Each parser walks the object's own keys and matches exact, trimmed key
 * names, so unknown keys are skipped, and two alias keys for one field leave whichever came later.
 * Nested coupon and product arrays are unpacked inline into lists on the same bean.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.CompanyCouponBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailJson {
	/**
	 * Returns null for empty or null input or an empty "list" array. Returns an empty list when
	 * the object has no "list" key, and one bean per array entry otherwise. Because the list is
	 * created before parsing starts, a JSONException part way through is printed and the beans
	 * collected so far are returned rather than null.
	 */
	public List<BeanCompanyDetailInfo> getCommentsDate(String data) {
		List<BeanCompanyDetailInfo> bean = null;

		if (!TextUtils.isEmpty(data)) {
			bean = new ArrayList<BeanCompanyDetailInfo>();
			try {
				JSONObject allObject = new JSONObject(data);
				if (allObject != null && allObject.has("list")) {
					JSONArray listArray = allObject.getJSONArray("list");
					if (listArray != null && listArray.length() > 0) {
						for (int i = 0; i < listArray.length(); i++) {
							BeanCompanyDetailInfo itemBean = new BeanCompanyDetailInfo();
							// Each entry must be a JSON object: a failed cast throws
							// ClassCastException, which the JSONException catch below does not
							// handle.
							JSONObject object = (JSONObject) listArray.get(i);
							Iterator<?> keyIterator = object.keys();
							while (keyIterator.hasNext()) {
								String key = (String) keyIterator.next();
								// Keys are trimmed first, so " content" still matches "content".
								key = key.trim();
								// Every field is read with optString, so numeric or boolean values
								// are stored as their text form.
								if (key.equals("against")) {
									itemBean.setagainst(object.optString(key));
								} else if (key.equals("atWho")) {
									itemBean.setatWho(object.optString(key));
								} else if (key.equals("atWhoId")) {
									itemBean.setatWhoId(object.optString(key));
								} else if (key.equals("autitude")) {
									itemBean.setautitude(object.optString(key));
								} else if (key.equals("content")) {
									itemBean.setcontent(object.optString(key));
								} else if (key.equals("createTime")) {
									itemBean.setcreateTime(object.optString(key));
								} else if (key.equals("forwardNum")) {
									itemBean.setforwardNum(object.optString(key));
								} else if (key.equals("id")) {
									// A comment's "id" goes through setCommentsId, keeping it
									// apart from setId, which parseCompanyDetailJson uses for the
									// company id.
									itemBean.setCommentsId(object.optString(key));
								} else if (key.equals("imageUrl")) {
									itemBean.setimageUrl(object.optString(key));
								} else if (key.equals("isAnno")) {
									itemBean.setisAnno(object.optString(key));
								} else if (key.equals("parentId")) {
									itemBean.setparentId(object.optString(key));
								} else if (key.equals("reviewer")) {
									itemBean.setreviewer(object.optString(key));
								} else if (key.equals("reviewerId")) {
									itemBean.setreviewerId(object.optString(key));
								} else if (key.equals("status")) {
									itemBean.setstatus(object.optString(key));
								} else if (key.equals("support")) {
									itemBean.setsupport(object.optString(key));
								} else if (key.equals("topicId")) {
									itemBean.settopicId(object.optString(key));
								}
							}
							bean.add(itemBean);
						}
					} else {
						bean = null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Fills a fresh bean from the recognised keys of jsonItem; absent keys leave the bean's
	 * defaults in place. Most fields use getString, getDouble or getInt, so a value of the wrong
	 * type throws JSONException out of the whole method and the partly filled bean is lost. Only
	 * the "coupon" branch catches its own errors.
	 */
	public BeanCompanyDetailInfo parseCompanyDetailJson(JSONObject jsonItem) throws JSONException {
		BeanCompanyDetailInfo companyDetailInfo = new BeanCompanyDetailInfo();
		List<String> lsCoupon = new ArrayList<String>();
		Iterator<?> it = jsonItem.keys();
		while (it.hasNext()) {
			String temp_key = (String) it.next();
			if (temp_key != null)
				temp_key = temp_key.trim();
			{
				if (temp_key.equals("BLatLng")) {
					companyDetailInfo.setBLatLng(jsonItem.getString(temp_key));
				} else if (temp_key.equals("CName")) {
					companyDetailInfo.setCName(jsonItem.getString(temp_key));
				} else if (temp_key.equals("coupon")) {
					try {
						// optJSONArray gives null when the value is missing or not an array, and
						// that case is handled like an empty array: setCoupons still receives an
						// empty list.
						JSONArray jsCoupon = jsonItem.optJSONArray(temp_key);
						lsCoupon = new ArrayList<String>();
						if (jsCoupon == null || jsCoupon.length() == 0) {
							
						} else {
							for (int i = 0; i < jsCoupon.length(); i++) {
								JSONObject tempCoupon = (JSONObject) jsCoupon.get(i);
								if(tempCoupon != null){
									// Only non-empty "details" texts are kept. For example,
									// entries {"details":"10% off"}, {"details":""} and {} yield a
									// one-element list.
									if(!TextUtils.isEmpty(tempCoupon.optString("details"))){
										lsCoupon.add(tempCoupon.optString("details"));
									}
								}
							}
						}
						companyDetailInfo.setCoupons(lsCoupon);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (temp_key.equals("GLatLng")) {
					companyDetailInfo.setGLatLng(jsonItem.getString(temp_key));
				} else if (temp_key.equals("address") || temp_key.equals("busAddress")) {
					companyDetailInfo.setAddress(jsonItem.getString(temp_key));
				} else if (temp_key.equals("categorie")) {
					companyDetailInfo.setCategorie(jsonItem.getString(temp_key));
				} else if (temp_key.equals("categories")) {
					companyDetailInfo.setCategories(jsonItem.getString(temp_key));
				} else if (temp_key.equals("city")) {
					companyDetailInfo.setCity(jsonItem.getString(temp_key));
				} else if (temp_key.equals("cityName")) {
					companyDetailInfo.setCityName(jsonItem.optString(temp_key));
				} else if (temp_key.equals("dataFrom")) {

				} else if (temp_key.equals("details")) {
					companyDetailInfo.setDetails(jsonItem.getString(temp_key));
				} else if (temp_key.equals("email")) {
					companyDetailInfo.setEmail(jsonItem.getString(temp_key));
				} else if (temp_key.equals("grade")) {
					companyDetailInfo.setGrade(Double.valueOf(jsonItem.getDouble(temp_key)));
				} else if (temp_key.equals("id")) {
					companyDetailInfo.setId(jsonItem.getString(temp_key));
				} else if (temp_key.equals("img") || temp_key.equals("imageUrl")) {
					companyDetailInfo.setImg(jsonItem.getString(temp_key));
				} else if (temp_key.equals("insertTime")) {
					companyDetailInfo.setInsertTime(jsonItem.getString(temp_key));
				} else if (temp_key.equals("intro")) {
					companyDetailInfo.setIntro(jsonItem.getString(temp_key));
				} else if (temp_key.equals("isCoupon")) {
					companyDetailInfo.setIsCoupon(jsonItem.getInt(temp_key));
				} else if (temp_key.equals("isVip")) {
					companyDetailInfo.setVip(jsonItem.getInt(temp_key));
				} else if (temp_key.equals("latLng")) {
					companyDetailInfo.setLatLng(jsonItem.getString(temp_key));
				} else if (temp_key.equals("mobile")) {
					companyDetailInfo.setMobile(jsonItem.getString(temp_key));
				} else if (temp_key.equals("name") || temp_key.equals("customerName")) {
					companyDetailInfo.setName(jsonItem.getString(temp_key));
				} else if (temp_key.equals("oId")) {

				} else if (temp_key.equals("operUser")) {
					companyDetailInfo.setOperUser(jsonItem.getString(temp_key));
				} else if (temp_key.equals("regions")) {
					companyDetailInfo.setRegions(jsonItem.getString(temp_key));
				} else if (temp_key.equals("ryEntCoupons")) {
					// Unlike "coupon", a missing or empty array here leaves the coupon list unset
					// rather than storing an empty one.
					JSONArray jArrayEntCoupons = jsonItem.optJSONArray(temp_key);
					if (jArrayEntCoupons == null || jArrayEntCoupons.length() == 0) {

					} else {
						JSONObject jObjectEntCoupons;
						Iterator<?> itC;
						List<CompanyCouponBean> lsCoupons = new ArrayList<CompanyCouponBean>();
						CompanyCouponBean ccBean;
						for (int j = 0; j < jArrayEntCoupons.length(); j++) {
							// Entries must be JSON objects, or the cast throws ClassCastException
							// out of the method.
							jObjectEntCoupons = (JSONObject) jArrayEntCoupons.get(j);
							if (jObjectEntCoupons != null) {
								itC = jObjectEntCoupons.keys();
								ccBean = new CompanyCouponBean();
								while (itC.hasNext()) {
									String tempKeyC = (String) itC.next();
									// Coupon keys are matched without trimming and read with
									// optString, so a non-string value is kept as text.
									if (tempKeyC.equals("dataFrom")) {
										ccBean.setDataFrom(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("details")) {
										ccBean.setDetails(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("endTime")) {
										ccBean.setEndTime(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("id")) {
										ccBean.setId(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("img")) {
										ccBean.setImg(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("insertTime")) {
										ccBean.setInsertTime(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("isShow")) {
										ccBean.setIsShow(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("isVirtual")) {
										ccBean.setIsVirtual(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("oId")) {
										ccBean.setoId(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("ryEntInfo")) {
										ccBean.setRyEntInfo(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("ryId")) {
										ccBean.setRyId(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("smsInfo")) {
										ccBean.setSmsInfo(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("spare1")) {
										ccBean.setSpare1(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("spare2")) {
										ccBean.setSpare2(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("startTime")) {
										ccBean.setStartTime(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("type")) {
										ccBean.setType(jObjectEntCoupons.optString(tempKeyC));
									} else if (tempKeyC.equals("url")) {
										ccBean.setUrl(jObjectEntCoupons.optString(tempKeyC));
									}
								}
								// One CompanyCouponBean is added per object entry, in array order.
								lsCoupons.add(ccBean);
							}
						}
						companyDetailInfo.setRyEntCoupons(lsCoupons);
					}
				} else if (temp_key.equals("ryEntGrades")) {
					companyDetailInfo.setRyEntGrades(jsonItem.getString(temp_key));
				} else if (temp_key.equals("tel") || temp_key.equals("traderPhone")) {
					companyDetailInfo.setTel(jsonItem.getString(temp_key));
				} else if (temp_key.equals("gLat") || temp_key.equals("latitude")) {
					// Besides "gLat", the key "latitude" is handled by this branch because it is
					// tested before the "bLat" branch. "longitude" likewise sets gLng.
					companyDetailInfo.setgLat(jsonItem.getDouble(temp_key));
				} else if (temp_key.equals("gLng") || temp_key.equals("longitude")) {
					companyDetailInfo.setgLng(jsonItem.getDouble(temp_key));
				} else if (temp_key.equals("bLat") || temp_key.equals("latitude")) {
					companyDetailInfo.setbLat(jsonItem.getDouble(temp_key));
				} else if (temp_key.equals("bLng") || temp_key.equals("longitude")) {
					Log.v(jsonItem.getDouble(temp_key) + "==", "==" + jsonItem.getDouble(temp_key));
					companyDetailInfo.setbLng(jsonItem.getDouble(temp_key));
				} else if (temp_key.equals("webSite")) {
					Log.e("webSite", jsonItem.getString(temp_key));
					companyDetailInfo.setWebSite(jsonItem.getString(temp_key));
				} else if (temp_key.equals("isAtt")) {
					companyDetailInfo.setIsAtt(jsonItem.getString(temp_key));
				} else if (temp_key.equals("categorieName")) {
					companyDetailInfo.setCategorieName(jsonItem.getString(temp_key));
				}
				else if (temp_key.equals("ticketCoupon")) {

				} else if (temp_key.equals("hotCategorie")) {

				} else if (temp_key.equals("commentlist")) {

				} else if (temp_key.equals("recommend")) {

				} else if (temp_key.equals("ryEntProducts")) {
					// setProducts is called even when the array is missing or empty, giving an
					// empty list in that case.
					List<HashMap<String, String>> lProducts = new ArrayList<HashMap<String, String>>();
					JSONArray jArrayProducts = jsonItem.optJSONArray(temp_key);
					if (jArrayProducts == null || jArrayProducts.length() == 0) {

					} else {
						JSONObject tempJObject;
						for (int k = 0; k < jArrayProducts.length(); k++) {
							HashMap<String, String> mapTemp = new HashMap<String, String>();
							tempJObject = (JSONObject) jArrayProducts.get(k);
							Iterator<?> it1 = tempJObject.keys();
							while (it1.hasNext()) {
								String tempKey1 = (String) it1.next();
								// Each product becomes a map of all its keys to getString values,
								// so numbers and nested values are stored as text.
								mapTemp.put(tempKey1, tempJObject.getString(tempKey1));
							}
							lProducts.add(mapTemp);
						}
					}
					companyDetailInfo.setProducts(lProducts);
				}
			}
		}
		return companyDetailInfo;
	}

	/**
	 * Returns null without parsing for null, "" or the literal "null". These are compared
	 * untrimmed, unlike in HomeBottomJsonArray. Malformed JSON throws JSONException to the caller.
	 */
	public BeanCompanyDetailInfo parseCompanyDetailJson(String strJson) throws JSONException {
		BeanCompanyDetailInfo companydetailInfo = null;
		if (strJson == null || strJson.equals("") || strJson.equals("null")) {
			return companydetailInfo;
		}
		JSONObject jsonObject = new JSONObject(strJson);
		if (jsonObject != null) {
			companydetailInfo = parseCompanyDetailJson(jsonObject);
		}
		return companydetailInfo;
	}

}
