/*
 * Turns JSON responses into DealsInfo objects: either a list of deals from a "results" array or a
 * single deal from a "results" object. Both entry points first require the top-level "status" to
 * be the string "1" and return null otherwise. Each deal object then goes to parse, which copies
 * fields by matching the end of each key. Exceptions from most fields are not caught here and
 * reach the caller.
 */
package com.garvinex.locoso.revise.android.ui.company;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsingDealsInfo {

	/**
	 * 解析列表返回的参数
	 */
	public List<DealsInfo> parsingDeals(String Data) throws Exception {
		List<DealsInfo> DataList = new ArrayList<DealsInfo>();
		JSONObject obj = new JSONObject(Data);
		String status = obj.optString("status");
		// Any status other than "1", including a missing one read as empty by optString, gives
		// null without touching "results".
		if (!("1".equals(status))) {
			DataList = null;
		} else {
			JSONArray jsonArray = obj.getJSONArray("results");
			if (jsonArray != null) {
				// An exception while parsing any one element ends the whole call, so no partial
				// list is returned.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject bject = jsonArray.getJSONObject(i);
					DealsInfo deals = parse(bject);
					if (deals != null) {
						DataList.add(deals);
					}
				}
			}
			// An empty array, for example "results":[], also ends as null, so callers get the same
			// value for an empty result and a failed status.
			if (DataList == null || DataList.size() <= 0) {
				DataList = null;
			}
		}
		return DataList;
	}

	/**
	 * 解析得到的团购详细信息
	 */
	public DealsInfo parseDealsInfo(String Data) throws Exception {
		JSONObject object = new JSONObject(Data);
		// Delegating sends a raw string and an already parsed object through the same status
		// check.
		return parseDealsInfo(object);
	}

	public DealsInfo parseDealsInfo(JSONObject obj) throws Exception {
		DealsInfo info = null;
		String status = obj.optString("status");
		if (!("1".equals(status))) {
			info = null;
		} else {
			JSONObject jsonObject = obj.optJSONObject("results");
			info = parse(jsonObject);
		}
		return info;
	}

	private DealsInfo parse(JSONObject jsonObject) throws Exception {
		DealsInfo deals = new DealsInfo();
		// Each key is tested against the suffixes in order and only the first match applies, so
		// order matters. "deal_id" is caught before the generic "id" branch and goes to SetDealId,
		// not SetID. Keys that match no suffix are ignored.
		Iterator<?> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String tempKey = (String) keys.next();
			// A key ending in "cityId" is the deal's city, which DealsInfo does not keep.
			if (tempKey.endsWith("cityId")) {
			} else if (tempKey.endsWith("deal_id")) {
				deals.SetDealId(jsonObject.getString(tempKey));// deal_id
			} else if (tempKey.endsWith("current_price")) {
				deals.SetCurrentPrice(jsonObject.getString(tempKey));// 现价
			} else if (tempKey.endsWith("description")) {
				deals.SetDescription(jsonObject.getString(tempKey));// 描述
			} else if (tempKey.endsWith("details")) {
				deals.SetDetails(jsonObject.getString(tempKey));// 详情
			} else if (tempKey.endsWith("id")) {
				deals.SetID(jsonObject.getString(tempKey));// ID
			} else if (tempKey.endsWith("image_url") && !tempKey.endsWith("s_image_url")) {
				deals.SetImageUrl(jsonObject.getString(tempKey));// 图片
			} else if (tempKey.endsWith("is_popular")) {
				deals.SetisPopular(jsonObject.getInt(tempKey));// 是否是热推
			} else if (tempKey.endsWith("is_refundable")) {
				deals.SetisRefundable(jsonObject.getInt(tempKey));
			} else if (tempKey.endsWith("is_reservation_required")) {
				deals.SetisReservation(jsonObject.getInt(tempKey));// 是否需要提前预约
			} else if (tempKey.endsWith("list_price")) {
				deals.SetPrice(jsonObject.getString(tempKey));// 原价
			} else if (tempKey.endsWith("notice")) {
				deals.SetNotice(jsonObject.getString(tempKey));// 提示
			} else if (tempKey.endsWith("publish_date")) {
				deals.SetPublishDate(jsonObject.getString(tempKey));// 发布日期
			} else if (tempKey.endsWith("purchase_count")) {
				deals.SetPurchaseCount(jsonObject.getString(tempKey));// 购买数量
			} else if (tempKey.endsWith("purchase_deadline")) {
				deals.SetPurchaseDeadline(jsonObject.getString(tempKey));// 过期日期
			} else if (tempKey.endsWith("s_image_url")) {
				deals.SetsImageUrl(jsonObject.getString(tempKey));// 小图片
			} else if (tempKey.endsWith("title")) {
				deals.SetTitle(jsonObject.getString(tempKey));// 名字
			} else if (tempKey.endsWith("deal_url")) {
				// Failures for deal_url and data_from are only logged, so a bad value leaves that
				// one field unset and the rest of the deal still parses.
				try {
					deals.setDealUrl(jsonObject.getString(tempKey));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (tempKey.endsWith("data_from")) {
				try {
					deals.setDataFrom(String.valueOf(jsonObject
							.getInt("data_from")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (tempKey.endsWith("deal_h5_url")) {
				deals.setH5Url(jsonObject.getString(tempKey));
			} else if (tempKey.endsWith("type")) {
				deals.setType(jsonObject.getString(tempKey));
			}
		}
		return deals;
	}
}
