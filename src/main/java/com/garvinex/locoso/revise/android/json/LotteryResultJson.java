/*
 * Parses two lottery responses with org.json: an info object gated on status, holding a
 * disclaimer, a message and a list of lottery entries, and an array of notices gated on Code.
 * Parse failures are printed and turned into a null result instead of being thrown.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.ui.lottery.LotteryInfo;
import com.garvinex.locoso.revise.android.ui.lottery.LotteryItemInfo;
import com.garvinex.locoso.revise.android.ui.lottery.LotteryNoticeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryResultJson {

	public LotteryInfo parseLotteryInfos(String jsonStr) {

		// Text that is not valid JSON ends in the catch and returns null, as does any status other
		// than 1 from the private overload.
		LotteryInfo lotteryInfo = null;
		JSONObject jsonRoot = null;
		try {
			jsonRoot = new JSONObject(jsonStr);
			lotteryInfo = parseLotteryInfos(jsonRoot);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lotteryInfo;
	}

	private LotteryInfo parseLotteryInfos(JSONObject jsonRoot) {

		LotteryInfo lotteryInfo = null;
		// optInt falls back to -1 when status is missing or not a number, so only a status of 1
		// lets parsing continue.
		int status = jsonRoot.optInt("status", -1);
		if (status != 1) {
			return null;
		}
		lotteryInfo = new LotteryInfo();
		Iterator<?> iterator = jsonRoot.keys();
		String temp_key;												
		while (iterator.hasNext()) {
			temp_key = ((String) iterator.next()).trim();
			if ("config".equals(temp_key)) {
				JSONObject config = jsonRoot.optJSONObject(temp_key);
				if (config.has("disclaimer")) {
					lotteryInfo.setDisclaimer(config.optString("disclaimer"));
				}

			} else if ("message".equals(temp_key)) {
				lotteryInfo.setMessage(jsonRoot.optString(temp_key));
			} else if ("dataList".equals(temp_key)) {

				// The list is set whenever a dataList key exists, so an empty or non-array value
				// still gives an empty list rather than null; each entry's fields default to the
				// empty string through optString.
				List<LotteryItemInfo> lotteryList = new ArrayList<LotteryItemInfo>();
				JSONArray datalistArray = jsonRoot.optJSONArray(temp_key);

				if (null != datalistArray && datalistArray.length() > 0) {
					for (int i = 0; i < datalistArray.length(); i++) {
						JSONObject jsonObject = datalistArray.optJSONObject(i);
						LotteryItemInfo item = new LotteryItemInfo();
						item.setName(jsonObject.optString("name"));
						item.setIcon(jsonObject.optString("icon"));
						item.setWapUrl(jsonObject.optString("wapUrl"));
						item.setAppUrl(jsonObject.optString("appUrl"));
						item.setUrlScheme(jsonObject.optString("urlScheme"));
						item.setAnnounceUrl(jsonObject.optString("announceUrl"));
						item.setCreatetime(jsonObject.optString("createtime"));
						item.setUpdatetime(jsonObject.optString("updatetime"));

						lotteryList.add(item);
					}
				}

				lotteryInfo.setLotteryList(lotteryList);
			}
		}

		return lotteryInfo;
	}

	//获取彩票公告信息
	public List<LotteryNoticeInfo> parseLotteryNotice(String jsonStr) {
		List<LotteryNoticeInfo> lotteryNoticeList = null;
		try {
			JSONObject jsonRoot = new JSONObject(jsonStr);
			// Only a Code of 0 builds a list; any other or missing Code returns null.
			int code = jsonRoot.optInt("Code", -1);
			if (code == 0) {
				// Data is read as text and parsed again, so it may hold either an array or a
				// string containing array text; a missing Data gives the empty string, which new
				// JSONArray rejects, ending in the catch with a null result.
				String data = jsonRoot.optString("Data");
				JSONArray array = new JSONArray(data);
				if (null != array) {
					lotteryNoticeList = new ArrayList<LotteryNoticeInfo>();
					for (int i = 0; i < array.length(); i++) {
						LotteryNoticeInfo notice = new LotteryNoticeInfo();
						notice.setId(array.optJSONObject(i).optString("ID"));
						notice.setUrl(array.optJSONObject(i).optString("Url"));
						notice.setTitle(array.optJSONObject(i).optString("Title"));
						lotteryNoticeList.add(notice);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lotteryNoticeList;
	}
}
