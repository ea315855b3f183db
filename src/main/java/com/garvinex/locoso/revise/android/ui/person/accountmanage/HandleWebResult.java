/*
 * Turns an HTML page or fragment into a PersonAccountBean by taking the plain text of its body and
 * passing it, as JSON, to ParseAccounterJSON.parseAccountJSON.
 */
package com.garvinex.locoso.revise.android.ui.person.accountmanage;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.PersonAccountBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HandleWebResult {
	public static PersonAccountBean handleResult(String data) {
		Document doc = Jsoup.parseBodyFragment(data);
		Element body = doc.body();
		// Jsoup's text() drops the markup and collapses whitespace, so JSON wrapped in HTML tags
		// reaches the parser as bare text.
		String jsonBody = body.text();
		// the body carries session ids and access tokens, so only its length is logged
		Log.e("TJD", "jsonBody length == " + jsonBody.length());
		PersonAccountBean bean = null;
		// Empty body text returns null without parsing; otherwise the result is whatever
		// parseAccountJSON returns, which may itself be null.
		if (!TextUtils.isEmpty(jsonBody)) {
			Log.e("TJD", "11");
			String content = jsonBody;
			ParseAccounterJSON parseAccounterJSON = new ParseAccounterJSON();
			bean = parseAccounterJSON.parseAccountJSON(content);
		}
		return bean;
	}
}
