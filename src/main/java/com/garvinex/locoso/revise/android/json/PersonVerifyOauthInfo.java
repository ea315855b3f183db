/*
 * Turns a verification response into an AccountWithStatus. The top-level status picks the outcome,
 * and only a status of "1" goes on to copy the userInfo fields into the account through
 * readJsonObject.
 */
package com.garvinex.locoso.revise.android.json;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.AccountWithStatus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonVerifyOauthInfo
{
	public AccountWithStatus parsePersonVerifyOauthInfo(String jsonString)
			throws JSONException
	{
		AccountWithStatus account;
		// Empty or null input returns null before any parsing. Malformed text makes the JSONObject
		// constructor throw JSONException to the caller.
		if (TextUtils.isEmpty(jsonString))
		{
			return null;
		}
		JSONObject baseObject = new JSONObject(jsonString);
		if (!baseObject.isNull("status"))
		{
			account = new AccountWithStatus();
		} else
		{
			return null;
		}
		String status = baseObject.optString("status");
		// Only "1", "-1" and "2" give an account; any other status returns null, so callers see
		// the same null as for a missing status.
		if (status.equals("1"))
		{
			account.setStatus("1");
			JSONObject jsonObject = baseObject.optJSONObject("userInfo");
			readJsonObject(jsonObject, account);
		} else if (status.equals("-1"))
		{
			account.setStatus("-1");
		} else if (status.equals("2"))
		{
			account.setStatus("2");
		} else
		{
			return null;
		}
		return account;
	}

	/**
	 * 将UserInfo的信息存入Account中
	 * 
	 * @param jsonObject
	 * @param accounter
	 * @throws JSONException
	 */
	public void readJsonObject(JSONObject jsonObject, AccountWithStatus accounter)
			throws JSONException
	{
		// A missing userInfo object leaves the account holding only its status. Keys are trimmed
		// before matching and unknown keys are ignored; note that "city" is stored through
		// setDeviceId.
		if (jsonObject != null)
		{
			Iterator<?> iterator = jsonObject.keys();
			String temp_key;
			while (iterator.hasNext())
			{
				temp_key = ((String) iterator.next()).trim();
				if ("UName".equals(temp_key))
				{
					accounter.setName(jsonObject.getString(temp_key));
				} else if ("city".equals(temp_key))
				{
					accounter.setDeviceId(jsonObject.getString(temp_key));
				} else if ("mobile".equals(temp_key))
				{
					accounter.setPhoneNumber(jsonObject.getString(temp_key));
				} else if ("perSign".equals(temp_key))
				{
					accounter.setPerSign(jsonObject.getString(temp_key));
				} else if ("sex".equals(temp_key))
				{
					accounter.setSex(jsonObject.getString(temp_key));
				}else if ("uId".equals(temp_key))
				{
					accounter.setId(jsonObject.getString(temp_key));
				}
			}
		}
	}

}
