/*
 * Turns a JSON reply about SMS data into an SmsModelNew. The reply must have a non-null "status".
 * Any status other than "1" yields a model holding only that status and an optional "message". A
 * status of "1" makes the parser walk every top-level key, filling "typeList" and "telList" as
 * string lists and "smsList" as SmsNew objects. Empty input, a missing status or any JSONException
 * gives null instead of a model, so callers must check for null.
 */
package com.garvinex.locoso.revise.android.ui.shop.operate;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.ui.shop.model.SmsModelNew;
import com.garvinex.locoso.revise.android.ui.shop.model.SmsNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseShopJson {

    public SmsModelNew parseSmsJson(String content) {
        SmsModelNew smsModel = null;
        // TextUtils.isEmpty covers both null and "", and the method then returns the still-null
        // smsModel.
        if (TextUtils.isEmpty(content)) {
            return smsModel;
        } else {
            smsModel = new SmsModelNew();
            try {
                JSONObject contentObj = new JSONObject(content);
                // isNull is true both for an absent key and for an explicit JSON null, so
                // {"status":null} also leads to the null return below.
                if (!contentObj.isNull("status")) {
                	// optString turns numbers into text, so {"status":1} and {"status":"1"} both
                	// reach the success branch.
                	String status = contentObj.optString("status");

                	// Example: {"status":"0","message":"busy"} gives a model with status "0", msg
                	// "busy" and no lists set.
                	if(!"1".equals(status)){
                    	smsModel.setStatus(status);
                    	if(!contentObj.isNull("message")) {
                    		String msg = contentObj.optString("message");
                    		smsModel.setMsg(msg);
                    	}
                	}else {
                		smsModel.setStatus("1");
                        // Keys are handled one at a time and each list key is independent, so
                        // their order in the reply does not matter. Unknown keys are ignored, and
                        // an absent list key leaves its setter uncalled.
                        Iterator<?> keys = contentObj.keys();
                        while (keys.hasNext()) {
                            String tempKey = (String) keys.next();
                            if (tempKey.equals("typeList")) {
                                JSONArray typeArray = contentObj.optJSONArray(tempKey);
                                List<String> typeList = new ArrayList<String>();
                                // optJSONArray returns null when the value is not an array, and in
                                // that case an empty list is still set.
                                if (typeArray != null && typeArray.length() > 0) {
                                    for (int i = 0; i < typeArray.length(); i ++) {
                                        String name = typeArray.optString(i);
                                        typeList.add(name);
                                    }
                                }
                                smsModel.setTypeList(typeList);
                            } else if (tempKey.equals("telList")) {
                                JSONArray telArray = contentObj.optJSONArray(tempKey);
                                List<String> telList = new ArrayList<String>();
                                if (telArray != null && telArray.length() > 0) {
                                    for (int i = 0; i < telArray.length(); i ++) {
                                        String tel = telArray.optString(i);
                                        telList.add(tel);
                                    }
                                }
                            smsModel.setTelList(telList);
                            } else if (tempKey.equals("smsList")) {
                            	
                                JSONArray smsArray = contentObj.optJSONArray(tempKey);
                                List<SmsNew> smsList = new ArrayList<SmsNew>();
                                if (smsArray != null && smsArray.length() > 0) {
                                    for (int i = 0; i < smsArray.length(); i ++) {
                                        JSONObject smsObject = smsArray.optJSONObject(i);
                                        // Only the four known fields of each entry are copied.
                                        // Other keys are skipped, and a missing one leaves its
                                        // SmsNew setter uncalled.
                                        Iterator<?> smsKeys = smsObject.keys();
                                        SmsNew sms = new SmsNew();
                                        while (smsKeys.hasNext()) {
                                            String smsKey = (String) smsKeys.next();
                                            if (smsKey.equals("type")) {
                                                // getString can throw JSONException, which aborts
                                                // the whole parse so the method returns null rather
                                                // than a partial model.
                                                String type = smsObject.getString(smsKey);
                                                sms.setType(type);
                                            } else if (smsKey.equals("tel")) {
                                                String tel = smsObject.getString(smsKey);
                                                sms.setTel(tel);
                                            } else if (smsKey.equals("content")) {
                                                String con = smsObject.getString(smsKey);
                                                sms.setContent(con);
                                            } else if (smsKey.equals("status")) {
                                                String sta = smsObject.getString(smsKey);
                                                sms.setStatus(sta);
                                            }
                                        }
                                        smsList.add(sms);
                                    }
                                }
                                smsModel.setSmsList(smsList);
                            }
                        }
                }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return smsModel;
    }
}
