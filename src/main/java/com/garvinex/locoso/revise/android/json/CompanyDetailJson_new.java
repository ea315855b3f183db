/*
 * Turns JSON response strings into the app's shop beans. It handles two formats: the company
 * detail object behind the two String entry points that return BeanCompanyDetailInfo, and the
 * business listing behind parseDZShopDetailInfo. Each public String method screens out null, empty
 * and "null" input. It then builds a JSONObject and passes it to a key-by-key parser, which hands
 * nested objects and arrays to the smaller helpers further down. The class keeps no fields, so
 * every call builds fresh beans and calls can run in any order. Parsers walk keys in the JSON
 * object's own iteration order, and where two keys feed one field the later key wins.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanDataFroms;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.bin.CBean;
import com.garvinex.locoso.revise.android.bin.ReviewBean;
import com.garvinex.locoso.revise.android.bin.ShopImage;
import com.garvinex.locoso.revise.android.ui.search.DZShopDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; each method reads only its arguments and returns newly built beans, or null when
 * the input is unusable.
 */
public class CompanyDetailJson_new {

	/**
	 * 解析搜索详细信息数据_new
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public BeanCompanyDetailInfo parseCompanyDetailJson(String result) throws JSONException {
		BeanCompanyDetailInfo bI = null;
		// The literal text "null" is rejected like an empty string, so a body of null returns null
		// instead of failing in the JSONObject constructor.
		if ((null != result) && (!(result.equals(""))) && (!(result.equals("null")))) {
			// Malformed text throws JSONException here, and it propagates to the caller;
			// parseShopDetailInfo is the variant that swallows it.
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject != null) {
				// Delegates to the private overload, which itself returns null when the object has
				// no usable "id".
				bI = parseCompanyDetailJson(jsonObject);
			}

		}
		return bI;
	}

	/**
	 * 解析搜索详细信息数据_new
	 * 
	 * @param result
	 * @return
	 */
	public BeanCompanyDetailInfo parseShopDetailInfo(String result) {
		BeanCompanyDetailInfo bI = null;
		// Same guard and delegation as parseCompanyDetailJson(String), but any JSONException from
		// parsing or from the typed getters below ends in a null result.
		if ((null != result) && (!(result.equals(""))) && (!(result.equals("null")))) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject != null) {
					bI = parseCompanyDetailJson(jsonObject);
				}
			} catch (JSONException e) {
				// bI is assigned only after the private parser returns, so an exception leaves it
				// null and null is returned.
				e.printStackTrace();
			}
		}
		return bI;
	}

	/**
	 * 解析点评网搜索详细信息数据_new
	 * 
	 * @param result
	 * @return
	 */
	public DZShopDetailInfo parseDZShopDetailInfo(String result) {
		DZShopDetailInfo bI = null;
		if ((null != result) && (!(result.equals(""))) && (!(result.equals("null")))) {
			// The bean exists before parsing starts, so a parse failure must reset it to null
			// below; otherwise a half-filled object would be returned.
			bI = new DZShopDetailInfo();
			try {
				// 将返回的json数据转换为json对象
				JSONObject obj = new JSONObject(result);
				// Keys are trimmed before comparison, so a key sent as " status " still matches;
				// keys that match no branch are ignored.
				Iterator<?> it = obj.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					String filteredKey = key.trim();

					if (filteredKey.equals("status")) {
						bI.setStatus(obj.optString(filteredKey));
					} else if (filteredKey.equals("total_count")) {
						// optInt yields 0 when the value is absent or not numeric, so a missing
						// count reads as zero rather than failing.
						bI.setTotal_count(obj.optInt(filteredKey));
					} else if (filteredKey.equals("count")) {
						bI.setCount(obj.optInt(filteredKey));
					} else if (filteredKey.equals("businesses")) {
						// Each element of "businesses" becomes its own DZShopDetailInfo, nested
						// inside the top-level one that carries status and counts.
						JSONArray arrays = obj.optJSONArray(filteredKey);
						bI.setBusinesses(parseDZBussiness(arrays));
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Discards the partly filled bean so callers see only null or a fully walked
				// object.
				bI = null;
			}
		}
		return bI;
	}

	/**
	 * 解析点评网列表信息（结果为List<DZShopDetailInfo>）
	 * 
	 * @param arrays
	 * @return
	 */
	private List<DZShopDetailInfo> parseDZBussiness(JSONArray arrays) {
		// Builds one bean per array element, in array order; an element with no recognised keys
		// still adds an empty bean, so the list length always equals the array length.
		List<DZShopDetailInfo> list = new ArrayList<DZShopDetailInfo>();
		for (int i = 0; i < arrays.length(); i++) {
			JSONObject obj = arrays.optJSONObject(i);
			DZShopDetailInfo bs = new DZShopDetailInfo();
			Iterator<?> it = obj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String filteredKey = key.trim();
				if (filteredKey.equals("business_id")) {
					bs.setBusiness_id(obj.optInt(filteredKey));
				} else if (filteredKey.equals("name")) {
					bs.setName(obj.optString(filteredKey));
				} else if (filteredKey.equals("branch_name")) {
					bs.setBranch_name(obj.optString(filteredKey));
				} else if (filteredKey.equals("address")) {
					bs.setAddress(obj.optString(filteredKey));
				} else if (filteredKey.equals("telephone")) {
					bs.setTelephone(obj.optString(filteredKey));
				} else if (filteredKey.equals("branch_name")) {
					bs.setBranch_name(obj.optString(filteredKey));
				} else if (filteredKey.equals("city")) {
					bs.setCity(obj.optString(filteredKey));
				} else if (filteredKey.equals("regions")) {
					JSONArray a_regions = obj.optJSONArray(filteredKey);
					// The string array is sized to the JSON array, and each slot is filled with
					// optString of the matching index; for example ["A","B"] yields a two-element
					// array.
					String[] regions = new String[a_regions.length()];
					for (int j = 0; j < a_regions.length(); j++) {
						regions[j] = a_regions.optString(j);
					}
					bs.setRegions(regions);
				} else if (filteredKey.equals("categories")) {
					JSONArray cates = obj.optJSONArray(filteredKey);
					// Categories are copied the same way as regions, index for index into a String
					// array of equal length.
					String[] temp_cate = new String[cates.length()];
					for (int j = 0; j < cates.length(); j++) {
						temp_cate[j] = cates.optString(j);
					}
					bs.setCategories(temp_cate);
				} else if (filteredKey.equals("latitude")) {
					// optDouble returns NaN for a non-numeric value, so coordinates and grades can
					// be NaN rather than throwing.
					bs.setLatitude(obj.optDouble(filteredKey));
				} else if (filteredKey.equals("longitude")) {
					bs.setLongitude(obj.optDouble(filteredKey));
				} else if (filteredKey.equals("avg_rating")) {
					bs.setAvg_rating(obj.optDouble(filteredKey));
				} else if (filteredKey.equals("rating_img_url")) {
					bs.setRating_img_url(obj.optString(filteredKey));
				} else if (filteredKey.equals("rating_s_img_url")) {
					bs.setRating_s_img_url(obj.optString(filteredKey));
				} else if (filteredKey.equals("product_grade")) {
					bs.setProduct_grade(obj.optDouble(filteredKey));
				} else if (filteredKey.equals("decoration_grade")) {
					bs.setDecoration_grade(obj.optDouble(filteredKey));
				} else if (filteredKey.equals("service_grade")) {
					bs.setService_grade(obj.optDouble(filteredKey));
				} else if (filteredKey.equals("review_count")) {
					bs.setReview_count(obj.optInt(filteredKey));
				} else if (filteredKey.equals("avg_price")) {
					bs.setAvg_price(obj.optInt(filteredKey));
				} else if (filteredKey.equals("business_url")) {
					bs.setBusiness_url(obj.optString(filteredKey));
				} else if (filteredKey.equals("photo_url")) {
					bs.setPhoto_url(obj.optString(filteredKey));
				} else if (filteredKey.equals("s_photo_url")) {
					bs.setS_photo_url(obj.optString(filteredKey));
				} else if (filteredKey.equals("has_coupon")) {
					// has_coupon and has_deal are kept as int flags via optInt, so an absent or
					// non-numeric value becomes 0.
					bs.setHas_coupon(obj.optInt(filteredKey));
				} else if (filteredKey.equals("coupon_id")) {
					bs.setCoupon_id(obj.optInt(filteredKey));
				} else if (filteredKey.equals("coupon_description")) {
					bs.setCoupon_description(obj.optString(filteredKey));
				} else if (filteredKey.equals("coupon_url")) {
					bs.setCoupon_url(obj.optString(filteredKey));
				} else if (filteredKey.equals("has_deal")) {
					bs.setHas_deal(obj.optInt(filteredKey));
				} else if (filteredKey.equals("deal_count")) {
					bs.setDeal_count(obj.optInt(filteredKey));
				} else if (filteredKey.equals("deals")) {
					// Deals reuse the DZShopDetailInfo type, with only the id, description and url
					// fields filled by parseDeals.
					bs.setDeals(parseDeals(obj.optJSONArray(filteredKey)));
				}
			}
			list.add(bs);
		}

		return list;
	}

	/**
	 * 解析团购列表信息（结果为List<DZShopDetailInfo>）
	 * 
	 * @param arrays
	 * @return
	 */
	private List<DZShopDetailInfo> parseDeals(JSONArray arrays) {
		// One bean per deal element, in order; only "id", "description" and "url" are read, and
		// every other key is skipped.
		List<DZShopDetailInfo> list = new ArrayList<DZShopDetailInfo>();
		for (int i = 0; i < arrays.length(); i++) {

			JSONObject obj = arrays.optJSONObject(i);
			DZShopDetailInfo bs = new DZShopDetailInfo();
			Iterator<?> it = obj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String filteredKey = key.trim();
				if (filteredKey.equals("id")) {
					// The deal id is kept as a string here, while business_id above is read with
					// optInt.
					bs.setId(obj.optString(filteredKey));
				} else if (filteredKey.equals("description")) {
					bs.setDescription(obj.optString(filteredKey));
				} else if (filteredKey.equals("url")) {
					bs.setUrl(obj.optString(filteredKey));
				}
			}
			list.add(bs);
		}

		return list;
	}

	/**
	 * 解析搜索详细信息
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private BeanCompanyDetailInfo parseCompanyDetailJson(JSONObject jsonObject) throws JSONException {
		BeanCompanyDetailInfo bI = null;
		// isNull is true both for a missing "id" and for a JSON null, and either case makes the
		// whole detail result null.
		if (jsonObject.isNull("id")) {
			bI = null;
		} else {
			bI = new BeanCompanyDetailInfo();
			List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
			// The typed getters below (getString, getDouble, getInt, getJSONObject, getJSONArray)
			// throw JSONException on a missing or mistyped value, which aborts the whole parse.
			Iterator<?> it = jsonObject.keys();
			while (it.hasNext()) {

				String key = (String) it.next();
				String filteredKey = key.trim();

				if (filteredKey.equals("BLatLng")) {
					bI.setBLatLng(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("CName")) {
					bI.setCName(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("GLatLng")) {
					bI.setGLatLng(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("address") || filteredKey.equals("busAddress")) {
					bI.setAddress(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("categorie")) {
					bI.setCategorie(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("categories")) {
					bI.setCategories(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("coupon_types")) {
					bI.setCoupon_types(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("city")) {
					bI.setCity(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("cityName")) {
					// cityName uses optString, so unlike its neighbours a bad value here cannot
					// abort the parse.
					bI.setCityName(jsonObject.optString(filteredKey));
				} else if (filteredKey.equals("dataFrom")) {
					// dataFrom is skipped here
				} else if (filteredKey.equals("dataFroms")) {
					// dataFroms
					JSONArray array = jsonObject.optJSONArray(filteredKey);
					// Entries are grouped into lists keyed by their b_type string, and the map is
					// stored only when the array is non-empty.
					if (array != null && array.length() > 0) {
						HashMap<String, List<BeanDataFroms>> map = new HashMap<String, List<BeanDataFroms>>();
						for (int i = 0; i < array.length(); i++) {

							JSONObject obj = array.optJSONObject(i);
							BeanDataFroms beanf = new BeanDataFroms();
							beanf.setTitle(obj.optString("title"));
							beanf.setSub_title(obj.optString("sub_title"));
							beanf.setB_type(obj.optString("b_type"));
							beanf.setF_type(obj.optString("f_type"));
							// f_data carries a second JSON document encoded as a string, which is
							// parsed separately for data_from, o_id, num and url.
							if (!TextUtils.isEmpty(obj.optString("f_data"))) {
								String data = obj.optString("f_data");
								// A malformed f_data string throws JSONException here and ends the
								// whole detail parse, not just this entry.
								JSONObject json = new JSONObject(data);
								beanf.setData_from(json.optString("data_from"));
								// For b_type "9" the entry's o_id also becomes the detail's oId; a
								// top-level "oId" key writes the same field, and whichever comes
								// later wins.
								if ("9".equals(obj.optString("b_type"))) {
									bI.setoId(json.optString("o_id"));
								}
								beanf.setO_id(json.optString("o_id"));
								beanf.setNum(json.optString("num"));
								beanf.setUrl(json.optString("url"));

							}
							// Appends to an existing group or starts a new one; for example,
							// entries with b_type "1", "1" and "9" give {"1":[first, second],
							// "9":[third]}.
							if (map.get(obj.optString("b_type")) != null) {
								List<BeanDataFroms> l = map.get(obj.optString("b_type"));
								l.add(beanf);
								map.put(obj.optString("b_type"), l);
							} else {
								List<BeanDataFroms> l = new ArrayList<BeanDataFroms>();
								l.add(beanf);
								map.put(obj.optString("b_type"), l);
							}
						}
						// This replaces any map already stored, including one created by the "web"
						// branch if that key was visited earlier.
						bI.setDataFromMap(map);
					}

				} else if (filteredKey.equals("web")) {
					// A non-empty "web" string becomes a synthetic BeanDataFroms whose title is
					// the web value, filed under b_type "70".
					List<BeanDataFroms> l = new ArrayList<BeanDataFroms>();
					BeanDataFroms beanf = new BeanDataFroms();
					if (!TextUtils.isEmpty(jsonObject.optString(filteredKey))) {
						beanf.setTitle(jsonObject.optString(filteredKey));
						beanf.setB_type("70");
						l.add(beanf);
						HashMap<String, List<BeanDataFroms>> map = null;
						// The existing dataFromMap is reused when present, so the web entry joins
						// the dataFroms groups only when "web" comes after "dataFroms" in key
						// order.
						if (bI.getDataFromMap() != null) {
							map = bI.getDataFromMap();
						} else {
							map = new LinkedHashMap<String, List<BeanDataFroms>>();
						}

						// put replaces any list already under "70", so only one web entry is kept.
						map.put(beanf.getB_type(), l);
						bI.setDataFromMap(map);
					}

				} else if (filteredKey.equals("businessIssue")) {
					bI.setBusinessIssue(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("details")) {
					bI.setDetails(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("email")) {
					bI.setEmail(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("grade")) {
					// getDouble throws if grade is absent or not convertible to a number, which
					// fails the whole parse.
					bI.setGrade(jsonObject.getDouble(filteredKey));

				} else if (filteredKey.equals("id")) {
					bI.setId(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("img") || filteredKey.equals("imageUrl")) {
					bI.setImg(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("insertTime")) {
					bI.setInsertTime(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("intro")) {
					bI.setIntro(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("isCoupon")) {
					// isCoupon and isVip are read with getInt, so a non-numeric value aborts the
					// parse.
					bI.setIsCoupon(jsonObject.getInt(filteredKey));

				} else if (filteredKey.equals("isVip")) {
					bI.setVip(jsonObject.getInt(filteredKey));
				} else if (filteredKey.equals("latLng")) {
					bI.setLatLng(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("mobile")) {
					bI.setMobile(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("name") || filteredKey.equals("customerName")) {
					bI.setName(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("dataFrom")) {
					bI.setFrom(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("oId")) {
					bI.setoId(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("operUser")) {
					bI.setOperUser(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("options")) {
					bI.setOptions(jsonObject.optString(filteredKey));
				} else if (filteredKey.equals("regions")) {
					bI.setRegions(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("ryEntGrades")) {
					bI.setRyEntGrades(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("tel") || filteredKey.equals("traderPhone")) {
					bI.setTel(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("gLat") || filteredKey.equals("latitude")) {
					bI.setgLat(jsonObject.getDouble(filteredKey));
				} else if (filteredKey.equals("gLng") || filteredKey.equals("longitude")) {
					bI.setgLng(jsonObject.getDouble(filteredKey));
				} else if (filteredKey.equals("bLat") || filteredKey.equals("latitude")) {
					bI.setbLat(jsonObject.getDouble(filteredKey));
				} else if (filteredKey.equals("bLng") || filteredKey.equals("longitude")) {
					bI.setbLng(jsonObject.getDouble(filteredKey));
				} else if (filteredKey.equals("webSite")) {
					// Writes the raw website value to the error log before storing it.
					Log.e("webSite", "" + jsonObject.getString(filteredKey));
					bI.setWebSite(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("isAtt")) {
					bI.setIsAtt(jsonObject.getString(filteredKey));
				} else if (filteredKey.equals("categorieName")) {
					bI.setCategorieName(jsonObject.getString(filteredKey));
				} else {
					JSONArray jsonArray;
					// "ticketCoupon" passes through this catch-all without effect, as does any key
					// not listed below.
					if (!filteredKey.equals("ticketCoupon")) {
						 if (filteredKey.equals("dpgroup")) {
							// getJSONObject throws if dpgroup is not an object; a non-null bean
							// from perseCData is the only case that sets the field.
							JSONObject dpGroupJsonObject = jsonObject.getJSONObject(filteredKey);
							CBean dpgroup = perseCData(dpGroupJsonObject);
							// perseCData returns null when it catches an exception, and in that
							// case the detail's previous dpgroup value is left as it was.
							if (dpgroup != null) {
								bI.setDpgroup(dpgroup);
							}

						} else if (filteredKey.equals("dpcoupon")) {
							JSONObject dpCopuonJsonObject = jsonObject.getJSONObject(filteredKey);
							CBean dpcopuon = perseCData(dpCopuonJsonObject);

							if (dpcopuon != null) {
								bI.setDpcoupon(dpcopuon);
							}

						} else if (filteredKey.equals("dpcouponnum")) {
							// optInt with a default of 0 means a missing or non-numeric count is
							// stored as zero.
							bI.setDpcouponnum(jsonObject.optInt(filteredKey, 0));

						} else if (filteredKey.equals("dpgroupnum")) {
							bI.setDpgroupnum(jsonObject.optInt(filteredKey, 0));
						} else if (filteredKey.equals("hotCategorie")) {
							// An empty hotCategorie array leaves the field unset, because the
							// helper would return null for it anyway.
							jsonArray = jsonObject.getJSONArray(filteredKey);
							if (jsonArray != null && jsonArray.length() > 0) {
								List<BeanSearchMainAll> m = parseSearchMainCategoryJsonSpecialItem(jsonArray);
								bI.setHotCategorie_Data(m);
							}

						} else if (filteredKey.equals("ryEntProducts")) {
							// Each product element is mapped by perseImage; getJSONObject(i)
							// throws if an element is not an object, and the list is stored only
							// when the array has items.
							List<ShopImage> listShop = new ArrayList<ShopImage>();
							jsonArray = jsonObject.getJSONArray(filteredKey);
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObj = jsonArray.getJSONObject(i);
									ShopImage shop = perseImage(jsonObj);
									listShop.add(shop);
								}
								bI.setListShop(listShop);
							}
						} else if (filteredKey.equals("commentlist")) {
							List<ReviewBean> comments = new ArrayList<ReviewBean>();
							// optJSONArray gives null for an absent or non-array value, which
							// leaves the comment list empty.
							JSONArray comment_array = jsonObject.optJSONArray(filteredKey);
							// Logs the raw comment array at info level under the "MicroLife" tag.
							Log.i("MicroLife", "sfsadf  = " + comment_array);
							if (comment_array != null && comment_array.length() > 0) {
								for (int i = 0; i < comment_array.length(); i++) {
									JSONObject obj = comment_array.getJSONObject(i);
									ReviewBean bean = getCommentsData(obj);
									comments.add(bean);
								}
							}
							// comments was created above and is never null here, so an absent or
							// empty array still stores an empty list.
							if (comments != null) {
								bI.setComments(comments);
							}
						}  else if(filteredKey.equals("recommend")){
							// recommend is ignored
						} else if (filteredKey.equals("promotions")) {
							// promotions and promotionsUrl use getString, so a missing value
							// aborts the parse.
							bI.setPromotions(jsonObject.getString(filteredKey));
						} else if (filteredKey.equals("promotionsUrl")) {
							bI.setPromotionsUrl(jsonObject.getString(filteredKey));

						}
					}
				}
			}

		}
		return bI;
	}

	/**
	 * 解析商品信息
	 * 
	 * @param jArray
	 * @return
	 * @throws JSONException
	 */
	private List<HashMap<String, String>> getJsonRyEntProducts(JSONArray jArray) throws JSONException {
		List<HashMap<String, String>> listMap;
		// A null or empty array yields null rather than an empty list.
		if ((jArray == null) || (jArray.length() == 0)) {
			listMap = null;
		} else {
			listMap = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The cast throws ClassCastException if an element is not a JSON object;
				// JSONException is the only exception this method declares.
				JSONObject tempJObject = (JSONObject) jArray.get(i);

				Iterator<?> keys2 = tempJObject.keys();
				while (keys2.hasNext()) {
					String tempKey2 = (String) keys2.next();
					// Every value is stored as its string form, so nested objects or numbers
					// become text in the map.
					String tempValue = tempJObject.getString(tempKey2);
					map.put(tempKey2, tempValue);
				}
				listMap.add(map);
			}
		}
		return listMap;
	}

	/**
	 * 解析热门分类
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	private List<BeanSearchMainAll> parseSearchMainCategoryJsonSpecialItem(JSONArray jsonArray) throws JSONException {
		List<BeanSearchMainAll> list;
		int len = jsonArray.length();

		// An empty array yields null, matching getJsonRyEntProducts; the hotCategorie caller never
		// passes an empty array.
		if (len > 0) {
			list = new ArrayList<BeanSearchMainAll>();
			for (int j = 0; j < len; j++) {

				BeanSearchMainAll beanSearchMainAllItem = new BeanSearchMainAll();

				JSONObject jsonObjectItemItem = (JSONObject) jsonArray.get(j);

				Iterator<?> it = jsonObjectItemItem.keys();
				String tempKeyItem;

				while (it.hasNext()) {
					// Keys are compared untrimmed here, unlike the other parsers in this class.
					tempKeyItem = (String) it.next();

					if (tempKeyItem.equals("PId")) {
						beanSearchMainAllItem.setPId(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("ddip")) {
						// The wire key "ddip" fills the Ddid field.
						beanSearchMainAllItem.setDdid(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("id")) {
						beanSearchMainAllItem.setId(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("isCoup")) {
						beanSearchMainAllItem.setIsCoup(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("isHot")) {
						beanSearchMainAllItem.setIsHot(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("isNear")) {
						beanSearchMainAllItem.setIsNear(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("name")) {
						beanSearchMainAllItem.setName(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("ryCategorie")) {
						beanSearchMainAllItem.setRyCategorie(jsonObjectItemItem.getString(tempKeyItem));
					} else if (tempKeyItem.equals("ryCategories")) {
						// ryCategories is ignored
					}

				}

				// Every element adds a bean, even one with no recognised keys.
				list.add(beanSearchMainAllItem);
			}
		} else {
			list = null;
		}
		return list;
	}

	/**
	 * 解析图片信息
	 * 
	 * @param obj
	 * @return
	 */
	public ShopImage perseImage(JSONObject obj) {

		ShopImage bean = null;
		try {

			// A null object yields null without entering the key loop.
			if (obj == null) {
				return bean;
			}
			Iterator<?> keys = obj.keys();
			bean = new ShopImage();
			while (keys.hasNext()) {
				String key = (String) keys.next();

				// Only "image" and "pro_name" are read, and "pro_name" is stored as the image
				// title.
				if (key.equals("image")) {
					bean.setImage(obj.optString(key));
				} else if (key.equals("pro_name")) {
					bean.setTitle(obj.optString(key));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while reading discards the partial bean and returns null.
			bean = null;
		}
		return bean;

	}

	/**
	 * 解析团购详细数据
	 * 
	 * @param obj
	 * @return
	 */
	public CBean perseCData(JSONObject obj) {

		CBean bean = null;
		try {

			// A null object returns null, so the dpgroup and dpcoupon callers leave their field
			// untouched.
			if (obj == null) {
				return bean;
			}
			Iterator<?> keys = obj.keys();

			bean = new CBean();
			while (keys.hasNext()) {
				String key = (String) keys.next();

				// Every key and its string value are logged at error level before matching,
				// including keys that are then ignored.
				Log.e("[key,value]", '[' + key + ',' + obj.optString(key) + ']');
				if (key.equals("deal_id")) {
					String deal_id = obj.optString(key);
					bean.setDeal_id(deal_id);
				} else if (key.equals("title")) {
					String title = obj.optString(key);
					bean.setTitle(title);
				} else if (key.equals("description")) {
					String description = obj.optString(key);
					bean.setDescription(description);
				} else if (key.equals("list_price")) {
					// Prices use optDouble, so a non-numeric value becomes NaN instead of
					// throwing.
					double list_price = obj.optDouble(key);
					bean.setList_price(list_price);
				} else if (key.equals("current_price")) {
					double current_price = obj.optDouble(key);
					bean.setCurrent_price(current_price);
				} else if (key.equals("id")) {
					// The deal id is read as a long; a non-numeric value gives 0 through optLong.
					long id = obj.optLong(key);
					bean.setId(id);
				} else if (key.equals("purchase_count")) {
					int purchase_count = obj.optInt(key);
					bean.setPurchase_count(purchase_count);
				} else if (key.equals("publish_date")) {
					String publish_date = obj.optString(key);
					bean.setPublish_date(publish_date);
				} else if (key.equals("details")) {
					String details = obj.optString(key);
					bean.setDetails(details);
				} else if (key.equals("purchase_deadline")) {
					String purchase_deadline = obj.optString(key);
					bean.setPurchase_deadline(purchase_deadline);
				} else if (key.equals("image_url")) {
					String image_url = obj.optString(key);
					bean.setImage_url(image_url);
				} else if (key.equals("s_image_url")) {
					String s_image_url = obj.optString(key);
					bean.setS_image_url(s_image_url);
				} else if (key.equals("is_popular")) {
					int is_popular = obj.optInt(key);
					bean.setIs_popular(is_popular);
				} else if (key.equals("is_reservation_required")) {
					int is_reservation_required = obj.optInt(key);
					bean.setIs_reservation_required(is_reservation_required);
				} else if (key.equals("is_refundable")) {
					int is_refundable = obj.optInt(key);
					bean.setIs_refundable(is_refundable);
				} else if (key.equals("notice")) {
					String notice = obj.optString(key);
					bean.setNotice(notice);
				} else if (key.equals("deal_url")) {
					String deal_url = obj.optString(key);
					bean.setDeal_url(deal_url);
				} else if (key.equals("deal_h5_url")) {
					String deal_h5_url = obj.optString(key);
					bean.setDeal_h5_url(deal_h5_url);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during mapping yields null, and the detail parser then skips setting
			// the field.
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析评论
	 * 
	 * @param obj
	 * @return
	 */
	public ReviewBean getCommentsData(JSONObject obj) {
		ReviewBean bean = null;
		try {
			// A null object returns null, so the commentlist loop adds a null element for it.
			if (obj == null) {
				return bean;
			}

			bean = new ReviewBean();
			// The source flag is set to 0 before any key is read, so every comment built here
			// carries that value.
			bean.setSrc(0);
			Iterator<?> keys = obj.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String filteredKey = key.trim();
				// Keys are trimmed before matching. The keys "id" and "status" are recognised but
				// store nothing, and unknown keys are ignored.
				if (filteredKey.equals("against")) {
					bean.setAgainst(obj.optString(filteredKey));
				} else if (filteredKey.equals("atWho")) {
					bean.setAtWho(obj.optString(filteredKey));
				} else if (filteredKey.equals("atWhoId")) {
					bean.setAtWhoId(obj.optString(filteredKey));
				} else if (filteredKey.equals("autitude")) {
					bean.setAutitude(obj.optString(filteredKey));
				} else if (filteredKey.equals("content")) {
					// Several wire names map to differently named fields: content to text_excerpt,
					// createTime to created_time, reviewer to user_nickname and reviewerId to
					// review_id.
					bean.setText_excerpt(obj.optString(filteredKey));
				} else if (filteredKey.equals("createTime")) {
					bean.setCreated_time(obj.optString(filteredKey));
				} else if (filteredKey.equals("forwardNum")) {
					bean.setForwardNum(obj.optString(filteredKey));
				} else if (filteredKey.equals("id")) {
				} else if (filteredKey.equals("imageUrl")) {
					bean.setImgUrl(obj.optString(filteredKey));
				} else if (filteredKey.equals("isAnno")) {
					bean.setIsAnno(obj.optString(filteredKey));
				} else if (filteredKey.equals("parentId")) {
					bean.setParentId(obj.optString(filteredKey));
				} else if (filteredKey.equals("reviewer")) {
					bean.setUser_nickname(obj.optString(filteredKey));
				} else if (filteredKey.equals("reviewerId")) {
					bean.setReview_id(obj.optString(filteredKey));
				} else if (filteredKey.equals("status")) {
				} else if (filteredKey.equals("support")) {
					bean.setSupport(obj.optString(filteredKey));
				} else if (filteredKey.equals("topicId")) {
					bean.setTopicId(obj.optString(filteredKey));
				} else if (filteredKey.equals("grade")) {
					bean.setGrade(obj.optString(filteredKey));
				} else if (filteredKey.equals("price")) {
					bean.setPrice(obj.optString(filteredKey));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the partial comment and returns null in its place.
			bean = null;
		}
		return bean;
	}
}
