/*
 * Sends a download-count request for an app id and signs request parameters. The signature is an
 * MD5 of every parameter written as name=value, sorted and joined, with a secret appended, and it
 * is added as api_md5. It covers only the parameters present when addMd5Parma runs, so that call
 * must come after all others are added.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.ParametersNameValuePair;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadCounter {

	/**
	 * 统计下载次数
	 * 
	 * @param listener
	 */
	public static void addDownloadCount(HttpRequestCompletedListener listener,
			String id) {

		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("aId", id + "");
		// Comes after aId is added so the id is part of the signature.
		addMd5Parma(ps);
		String path = "http://" + MicrolifeAPIV1.MICROLIF_URL
				+ "/app/count.action";
		HttpGetRequest httpGet = new HttpGetRequest(ps, path);

		LogUtil.v("url", httpGet.getRequestUrl() + httpGet.getRequestBody());
		HttpRequestHelper helper = new HttpRequestHelper(httpGet);
		helper.setHttpRequestCompletedListener(listener);
		helper.startHttpRequest(false);
	}

	/**
	 * 添加md5验证
	 * 
	 * @param ps
	 */
	public static void addMd5Parma(HttpRequestParameters ps) {
		// api_key，md5
		ps.addParameters("api_key", "YOUR_API_KEY");
		String api_md5_result = getSortedParamsString(ps);
		ps.addParameters("api_md5", api_md5_result);
	}

	/**
	 * 根据字母表排序参数
	 * 
	 * @param ps
	 * @return 字符串
	 */
	public static String getSortedParamsString(HttpRequestParameters ps) {
		String result = "";
		List<String> list = new ArrayList<String>();

		// A null parameter set yields an empty string rather than a hash.
		if (ps == null) {
			result = "";
		} else {
			for (ParametersNameValuePair p : ps.getParameters()) {
				list.add(p.getName() + "=" + p.getValue());
			}
			// Sorting uses plain string order; for example, aId=7 and api_key=K join as
			// aId=7api_key=K before the secret is appended and the result hashed.
			Collections.sort(list);
			for (String s : list) {
				result += s;
			}
			result = MD5.getMD5(result + "YOUR_API_SECRET");
		}
		return result;
	}
}
