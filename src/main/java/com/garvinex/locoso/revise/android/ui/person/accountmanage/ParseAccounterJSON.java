/*
 * Copies JSON text from account responses into the bean classes PersonAccountBean,
 * PersonAccountInfo, OtherUser and LocalUser. Each method builds a JSONObject from the string,
 * walks its keys, and copies only recognised keys into setters, reading every value with
 * optString; unknown keys are ignored. No state is kept between calls. The two static parsers
 * handle a single nested object each, with the same keys parseAccountInfo reads for otherUsers
 * entries and localUser, except that paserLocalUser ignores facepath. Text that does not parse as
 * a JSON object yields null from all four methods, after a stack trace is printed.
 */
package com.garvinex.locoso.revise.android.ui.person.accountmanage;

import com.garvinex.locoso.revise.android.bin.LocalUser;
import com.garvinex.locoso.revise.android.bin.OtherUser;
import com.garvinex.locoso.revise.android.bin.PersonAccessTokenWo;
import com.garvinex.locoso.revise.android.bin.PersonAccountBean;
import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAccounterJSON {
	/**
	 * A bean comes back only for status "-1", carrying just that status, or for status "1" with a
	 * userInfo object; for example {"status":"0"} or a response with no status leaves the bean
	 * null and returns null.
	 */
	public PersonAccountBean parseAccountJSON(String jsonBody) {
		PersonAccountBean personAccountBean = null;
		try {
			// 先获取status及nickname、sessionid、accountid
			JSONObject jsonObject = new JSONObject(jsonBody);
			// optString gives an empty string when status is absent, so the equals checks below
			// never see null.
			String status = jsonObject.optString("status");
			if (status.equals("-1")) {
				personAccountBean = new PersonAccountBean();
				personAccountBean.setStatus("-1");
			} else if (status.equals("1")) {
				JSONObject jsonObj = jsonObject.optJSONObject("userInfo");
				if (jsonObj == null) {
					return null;
				}
				personAccountBean = new PersonAccountBean();
				// 设置状态为成功
				personAccountBean.setStatus("1");
				// Keys are matched case-sensitively, so UName and username are separate keys
				// filling separate setters.
				Iterator<?> iterator = jsonObj.keys();
				while (iterator.hasNext()) {
					String tempKey = (String) iterator.next();
					if (tempKey.equals("UName")) {
						String uName = jsonObj.optString(tempKey);
						personAccountBean.setUName(uName);
					} else if (tempKey.equals("nickname")) {
						String nickname = jsonObj.optString(tempKey);
						personAccountBean.setNickname(nickname);
					} else if (tempKey.equals("mobile")) {
						String mobile = jsonObj.optString(tempKey);
						personAccountBean.setMobile(mobile);
					} else if (tempKey.equals("perSign")) {
						String perSign = jsonObj.optString(tempKey);
						personAccountBean.setPerSign(perSign);
					} else if (tempKey.equals("sex")) {
						String sex = jsonObj.optString(tempKey);
						personAccountBean.setSex(sex);
					} else if (tempKey.equals("email")) {
						String email = jsonObj.optString(tempKey);
						personAccountBean.setEmail(email);
					} else if (tempKey.equals("type")) {
						String type = jsonObj.optString(tempKey);
						personAccountBean.setType(type);
					} else if (tempKey.equals("accessToken")) {
						// If accessToken is not an object, getJSONObject throws; this inner catch
						// swallows it, so the token is skipped while the remaining userInfo keys
						// are still copied.
						try {
							JSONObject jsAccessToken = jsonObj.getJSONObject(tempKey);
							if (jsAccessToken != null) {
								Iterator<?> iteratorToken = jsAccessToken.keys();
								PersonAccessTokenWo accessTokenWo = new PersonAccessTokenWo();
								while (iteratorToken.hasNext()) {
									String aKey = (String) iteratorToken.next();
									// Token keys follow the login-type digits listed in
									// LoginConfig: "0" local, "1" QQ, "2" Sina; any other key,
									// such as "3", is dropped.
									if (aKey.equals("0")) {
										accessTokenWo.setLocalToken(jsAccessToken.optString(aKey));
									} else if (aKey.equals("1")) {
										accessTokenWo.setQqToken(jsAccessToken.optString(aKey));
									} else if (aKey.equals("2")) {
										accessTokenWo.setSinaToken(jsAccessToken.optString(aKey));
									}
								}
								if (accessTokenWo != null) {
									personAccountBean.setAccessToken(accessTokenWo);
								}
							}
						} catch (Exception e) {
						}
					} else if (tempKey.equals("accountId")) {
						String accountId = jsonObj.optString(tempKey);
						personAccountBean.setAccountId(accountId);
					} else if (tempKey.equals("casId")) {
						String casId = jsonObj.optString(tempKey);
						personAccountBean.setCasId(casId);
					} else if (tempKey.equals("sessionId")) {
						String sessionId = jsonObj.optString(tempKey);
						personAccountBean.setSessionId(sessionId);
					} else if (tempKey.equals("identity")) {
						String identity = jsonObj.optString(tempKey);
						personAccountBean.setIdentity(identity);
					} else if (tempKey.equals("username")) {
						String username = jsonObj.optString(tempKey);
						personAccountBean.setUsername(username);
					} else if (tempKey.equals("uId")) {
						String uId = jsonObj.optString(tempKey);
						personAccountBean.setUid(uId);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return personAccountBean;

	}

	/**
	 * Returns null on malformed JSON, a missing userInfo, or a localUser or otherUsers that is
	 * not an object or array.
	 */
	public PersonAccountInfo parseAccountInfo(String Result) {
		JSONObject jsonObject;
		PersonAccountInfo accountInfo = null;
		try {
			jsonObject = new JSONObject(Result);

			// The bean is created before userInfo is required, so a missing userInfo throws and
			// the catch below sets accountInfo back to null instead of returning an empty bean.
			accountInfo = new PersonAccountInfo();

			JSONObject jsonObj = jsonObject.getJSONObject("userInfo");
			// 解析数据
			Iterator<?> iterator = jsonObj.keys();
			while (iterator.hasNext()) {

				String tempKey = (String) iterator.next();

				// bingding and the other top-level keys are kept as raw strings; localUser and
				// otherUsers are the only nested structures parsed.
				if (tempKey.equals("casId")) {
					String casId = jsonObj.optString(tempKey);
					accountInfo.setCasId(casId);
				} else if (tempKey.equals("bingding")) {
					String bingding = jsonObj.optString(tempKey);
					accountInfo.setBingding(bingding);
				} else if (tempKey.equals("sessionId")) {
					String sessionId = jsonObj.optString(tempKey);
					accountInfo.setSessionId(sessionId);
				} else if (tempKey.equals("localUser")) {
					// Unlike paserLocalUser, this block also reads facepath.
					JSONObject localObj = jsonObj.getJSONObject(tempKey);
					LocalUser localUser = new LocalUser();
					Iterator<?> localKeys = localObj.keys();
					while (localKeys.hasNext()) {
						String localKey = (String) localKeys.next();
						if (localKey.equals("email")) {
							String email = localObj.optString(localKey);
							localUser.setEmail(email);
						} else if (localKey.equals("facepath")) {
							String facepath = localObj.optString(localKey);
							localUser.setFacepath(facepath);
						} else if (localKey.equals("identity")) {
							String identity = localObj.optString(localKey);
							localUser.setIdentity(identity);
						} else if (localKey.equals("mobile")) {
							String mobile = localObj.optString(localKey);
							localUser.setMobile(mobile);
						} else if (localKey.equals("nickname")) {
							String nickname = localObj.optString(localKey);
							localUser.setNickname(nickname);
						} else if (localKey.equals("perSign")) {
							String perSign = localObj.optString(localKey);
							localUser.setPerSign(perSign);
						} else if (localKey.equals("sex")) {
							String sex = localObj.optString(localKey);
							localUser.setSex(sex);
						} else if (localKey.equals("type")) {
							String type = localObj.optString(localKey);
							localUser.setType(type);
						} else if (localKey.equals("username")) {
							String username = localObj.optString(localKey);
							localUser.setUsername(username);
						}
					}
					accountInfo.setLocalUser(localUser);
				} else if (tempKey.equals("otherUsers")) {
					// A single element that is not an object makes getJSONObject(i) throw and
					// discards the whole result, not just that entry; an empty array gives an
					// empty list.
					JSONArray otherArray = jsonObj.getJSONArray(tempKey);
					List<OtherUser> otherUsers = new ArrayList<OtherUser>();
					for (int i = 0; i < otherArray.length(); i++) {
						JSONObject otherObj = otherArray.getJSONObject(i);
						OtherUser otherUser = new OtherUser();
						Iterator<?> localKeys = otherObj.keys();
						while (localKeys.hasNext()) {
							String otherkey = (String) localKeys.next();
							if (otherkey.equals("accessDate")) {
								String accessDate = otherObj.optString(otherkey);
								otherUser.setAccessDate(accessDate);
							} else if (otherkey.equals("accessToken")) {
								String accessToken = otherObj
										.optString(otherkey);
								otherUser.setAccessToken(accessToken);
							} else if (otherkey.equals("accountId")) {
								String accountId = otherObj.optString(otherkey);
								otherUser.setAccountId(accountId);
							} else if (otherkey.equals("partName")) {
								String partName = otherObj.optString(otherkey);
								otherUser.setPartName(partName);
							} else if (otherkey.equals("type")) {
								String type = otherObj.optString(otherkey);
								otherUser.setType(type);
							}
						}
						// Each element is added even when it has no recognised keys, so the list
						// has one OtherUser for every array element, in array order.
						otherUsers.add(otherUser);
					}
					accountInfo.setOtherUsers(otherUsers);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			accountInfo = null;
		}
		// Null after any JSONException; otherwise fields stay unset for every key absent from
		// userInfo.
		return accountInfo;
	}

	/**
	 * Reads one linked-account object with the same five keys as the otherUsers entries in
	 * parseAccountInfo. It returns null only when the text does not parse as a JSON object; an
	 * object with none of the keys gives an OtherUser whose fields are all unset.
	 */
	public static OtherUser parseOtherUser(String result) {
		JSONObject otherObj;
		OtherUser otherUser = null;
		try {
			otherObj = new JSONObject(result);
			otherUser = new OtherUser();
			Iterator<?> localKeys = otherObj.keys();
			while (localKeys.hasNext()) {
				String otherkey = (String) localKeys.next();
				if (otherkey.equals("accessDate")) {
					String accessDate = otherObj.optString(otherkey);
					otherUser.setAccessDate(accessDate);
				} else if (otherkey.equals("accessToken")) {
					String accessToken = otherObj.optString(otherkey);
					otherUser.setAccessToken(accessToken);
				} else if (otherkey.equals("accountId")) {
					String accountId = otherObj.optString(otherkey);
					otherUser.setAccountId(accountId);
				} else if (otherkey.equals("partName")) {
					String partName = otherObj.optString(otherkey);
					otherUser.setPartName(partName);
				} else if (otherkey.equals("type")) {
					String type = otherObj.optString(otherkey);
					otherUser.setType(type);
				}
			}
		} catch (JSONException e) {
			// The user is created only after the constructor succeeds, so after this catch
			// otherUser is still null.
			e.printStackTrace();
		}
		return otherUser;
	}

	/**
	 * 解析本地登录用户数据
	 */
	public static LocalUser paserLocalUser(String result) {
		// Null only when the text does not parse as a JSON object; facepath is not among the keys
		// read, so this method never sets it on the user it returns.
		LocalUser localUser = null;
		try {
			JSONObject localObj = new JSONObject(result);
			localUser = new LocalUser();
			Iterator<?> localKeys = localObj.keys();
			while (localKeys.hasNext()) {
				String localKey = (String) localKeys.next();
				if (localKey.equals("email")) {
					String email = localObj.optString(localKey);
					localUser.setEmail(email);
				} else if (localKey.equals("identity")) {
					String identity = localObj.optString(localKey);
					localUser.setIdentity(identity);
				} else if (localKey.equals("mobile")) {
					String mobile = localObj.optString(localKey);
					localUser.setMobile(mobile);
				} else if (localKey.equals("nickname")) {
					String nickname = localObj.optString(localKey);
					localUser.setNickname(nickname);
				} else if (localKey.equals("perSign")) {
					String perSign = localObj.optString(localKey);
					localUser.setPerSign(perSign);
				} else if (localKey.equals("sex")) {
					String sex = localObj.optString(localKey);
					localUser.setSex(sex);
				} else if (localKey.equals("type")) {
					String type = localObj.optString(localKey);
					localUser.setType(type);
				} else if (localKey.equals("username")) {
					String username = localObj.optString(localKey);
					localUser.setUsername(username);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return localUser;
	}
}
