/*
 * Builds an Accounter from the "userInfo" object inside JSON text, copying six known keys as
 * strings. A missing or JSON-null userInfo gives null, and malformed text throws JSONException.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.Accounter;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccounterJson {
	public Accounter getAccounter(String content) throws JSONException {
		Accounter accounter = null;
		JSONObject jsonRoot = new JSONObject(content);
		// The Accounter is created only when userInfo exists, so a non-null result always went
		// through readJsonObject.
		if (!jsonRoot.isNull("userInfo")) {
			accounter = new Accounter();
			JSONObject secondObject = jsonRoot.getJSONObject("userInfo");
			readJsonObject(secondObject, accounter);
		}
		return accounter;
	}

	public void readJsonObject(JSONObject jsonObject, Accounter accounter)
			throws JSONException {
		Iterator itr;
		// A null object leaves the given accounter unchanged.
		if (jsonObject != null) {
			itr = jsonObject.keys();
			while (itr.hasNext()) {
				String temp_key = (String) itr.next();
				// Keys are trimmed before matching, and matching is case-sensitive, so "uId"
				// matches but "uid" does not.
				temp_key = temp_key.trim();
				if ("UName".equals(temp_key)) {
					accounter.setName(jsonObject.getString(temp_key));
					continue;
				}
				if ("city".equals(temp_key)) {
					// The "city" value is written through setDeviceId.
					accounter.setDeviceId(jsonObject.getString(temp_key));
					continue;
				}
				if ("mobile".equals(temp_key)) {
					accounter.setPhoneNumber(jsonObject.getString(temp_key));
					continue;
				}
				if ("perSign".equals(temp_key)) {
					accounter.setPerSign(jsonObject.getString(temp_key));
					continue;
				}
				if ("sex".equals(temp_key)) {
					accounter.setSex(jsonObject.getString(temp_key));
					continue;
				}
				if ("uId".equals(temp_key)) {
					accounter.setId(jsonObject.getString(temp_key));
					continue;
				}
			}
		}
	}
}
