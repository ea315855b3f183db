/*
 * Static JSON parsers that turn credit server responses into model objects for CreditController.
 * parseResult checks the top-level status and, on "1", fills a CreditData from the "integral"
 * object via paseIntegral and the "details" array via parseItems. Any other status keeps only the
 * "message". parseListBeanRulesAQs builds one BeanRulesAQ per element of a rules response's
 * "integral" array with parseBeanRulesAQ. The parsers walk each object's keys and match names, so
 * unknown keys are ignored and missing ones leave fields unset.
 */
package com.garvinex.locoso.revise.android.ui.person.credit.operate;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanRulesAQ;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanTable;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditData;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditInfData;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseData {
	/**
	 * 解析数据
	 */
	public static CreditData parseResult(String content){
		try {
			// A null content yields null; non-JSON content throws JSONException here, is caught
			// below, and yields null.
			if(content == null){
				return null;
			}
			JSONObject tempObj = new JSONObject(content);
			// A missing or JSON-null "status" skips all parsing and ends at the final return null;
			// for example {"message":"x"} yields null, not an error object.
			if(!tempObj.isNull("status")){
				String status = tempObj.getString("status");
				CreditData data = new CreditData();
				if("1".equals(status)){
					//表示成功
					data.setStatus("1");
					CreditInfData info = null;
					List<CreditItemData> items = null;
					// If "integral" is present but not an object, or "details" is not an array,
					// the get call throws and the whole response is parsed as null.
					Iterator<?> keys = tempObj.keys();
					while (keys.hasNext()) {
						String tempkey = (String) keys.next();
						if(tempkey.equals("integral")){
							JSONObject integralJSONObject = tempObj.getJSONObject(tempkey);
							info = paseIntegral(integralJSONObject);
							if(info != null){
								data.setInfo(info);
							}
						}else if(tempkey.equals("details")){
							JSONArray detailsJsonArray = tempObj.getJSONArray(tempkey);
							items = parseItems(detailsJsonArray);
							// An empty "details" array, or a null from parseItems, leaves items
							// unset on data rather than setting an empty list.
							if(items != null && items.size() > 0){
								data.setItems(items);
							}
						}
					}
				}else{
					//其他,表示出现异常
					data.setStatus(status);
					String message = "";
					Iterator<?> keys = tempObj.keys();
					while (keys.hasNext()) {
						String tempkey = (String) keys.next();
						// If no "message" key exists, the error message is never set on data.
						if(tempkey.equals("message")){
							message = tempObj.optString(tempkey);
							data.setErrorMessage(message);
						}
					}
				}
				// Returned for any present status, whether or not the expected keys were found.
				return data;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析CreditInfData
	 */
	private static CreditInfData paseIntegral(JSONObject object){
		// Returns null only for a null object; every recognised key is copied through optString,
		// so a numeric amount such as 12.5 is stored as the string "12.5".
		CreditInfData info = null;
		if(object != null){
			info = new CreditInfData();
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String tempkey = (String) keys.next();
				if(tempkey.equals("iconUrl")){
					String iconUrl = object.optString(tempkey);
					info.setIconUrl(iconUrl);
				}else if(tempkey.equals("name")){
					String name = object.optString(tempkey);
					info.setName(name);
				}else if(tempkey.equals("createname")){
					String createname = object.optString(tempkey);
					info.setCreatename(createname);
				}else if(tempkey.equals("createtime")){
					String createtime = object.optString(tempkey);
					info.setCreatetime(createtime);
				}else if(tempkey.equals("casid")){
					String casid = object.optString(tempkey);
					info.setCasid(casid);
				}else if(tempkey.equals("cityid")){
					String cityid = object.optString(tempkey);
					info.setCityid(cityid);
				}else if(tempkey.equals("amount")){
					String amount = object.optString(tempkey);
					info.setAmount(amount);
				}else if(tempkey.equals("expensescore")){
					String expensescore = object.optString(tempkey);
					info.setExpensescore(expensescore);
				}else if(tempkey.equals("state")){
					String state = object.optString(tempkey);
					info.setState(state);
				}else if(tempkey.equals("updatetime")){
					String updatetime = object.optString(tempkey);
					info.setUpdatetime(updatetime);
				}else if(tempkey.equals("updatename")){
					String updatename = object.optString(tempkey);
					info.setUpdatename(updatename);
				}
				
			}
		}
		return info;
	}
	
	/**
	 * 解析CreditItemData
	 */
	private static List<CreditItemData> parseItems(JSONArray array){
		// Returns null for a null array; if any element is not an object, the catch below discards
		// the whole list, and parseResult then leaves items unset.
		List<CreditItemData> items = null;
		if(array != null){
			items = new ArrayList<CreditItemData>();
			for (int i = 0; i < array.length(); i++) {
				CreditItemData item = new CreditItemData();
				try {
					JSONObject obj = array.getJSONObject(i);
					Iterator<?> keys = obj.keys();
					while (keys.hasNext()) {
						String tempkey = (String) keys.next();
						if(tempkey.equals("id")){
							String id = obj.optString(tempkey);
							item.setId(id);
						}else if(tempkey.equals("actionkey")){
							String actionkey = obj.optString(tempkey);
							item.setActionkey(actionkey);
						}else if(tempkey.equals("score")){
							// optInt turns a numeric string such as "5" into 5 and anything it
							// cannot convert into 0.
							int score = obj.optInt(tempkey);
							item.setScore(score);
						}else if(tempkey.equals("createtime")){
							String createtime = obj.optString(tempkey);
							item.setCreatetime(createtime);
						}else if(tempkey.equals("expiration")){
							String expiration = obj.optString(tempkey);
							item.setExpiration(expiration);
						}
					}
					// Added only after all of the element's keys are read, so each item appears
					// once in array order.
					items.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}else{
			items = null;
		}
		return items;
	}
	
	/**
	 * 解析 List<BeanRulesAQ> 实例
	 */
	public static List<BeanRulesAQ> parseListBeanRulesAQs(String content){
		// Null or empty content returns null without attempting a parse.
		List<BeanRulesAQ> list = null;
		if(!TextUtils.isEmpty(content)){
			try {
				JSONObject beanRulesAQObj = new JSONObject(content);
				// A missing "integral" key, a non-array value or an empty array all leave list
				// null, so a returned list is never empty.
				if(!beanRulesAQObj.isNull("integral")){
					JSONArray beanRulesAQArray = beanRulesAQObj.optJSONArray("integral");
					if(beanRulesAQArray != null && beanRulesAQArray.length() > 0){
						list = new ArrayList<BeanRulesAQ>();
						for (int i = 0; i < beanRulesAQArray.length(); i++) {
							// A non-object element throws here, and the catch then discards every
							// element parsed so far.
							JSONObject tempBeanRulesAQObj = beanRulesAQArray.getJSONObject(i);
							BeanRulesAQ beanRulesAQ = parseBeanRulesAQ(tempBeanRulesAQObj);
							if(beanRulesAQ != null){
								list.add(beanRulesAQ);
							}
						}
					}
				}
			} catch (JSONException e) {
				list = null;
				if(Config.DEBUG){
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * 解析 BeanRulesAQ 实例
	 */
	public static BeanRulesAQ parseBeanRulesAQ(JSONObject tempBeanRulesAQObj){
		// Returns null only for null input; otherwise a BeanRulesAQ is returned even if none of
		// its keys match.
		BeanRulesAQ aq = null;
		if(tempBeanRulesAQObj != null){
			Iterator<?> keys = tempBeanRulesAQObj.keys();
			aq = new BeanRulesAQ();
			while (keys.hasNext()) {
				String tempkey = (String) keys.next();
				// Both "answer" as an array and "table" call setTables, so when both are present
				// the key the iterator reaches last decides which rows are kept.
				if(tempkey.equals("question")){
					String question = tempBeanRulesAQObj.optString(tempkey);
					aq.setQuestion(question);
				}else if(tempkey.equals("answer")){
					try {
						// The "answer" value is either plain text or an array of table rows; a
						// value of any other type, such as a number, is ignored.
						Object object = tempBeanRulesAQObj.get(tempkey);
						if(object instanceof String){
							String answer = tempBeanRulesAQObj.optString(tempkey);
							aq.setAnswer(answer);
						}else if(object instanceof JSONArray){
							JSONArray tableArray = tempBeanRulesAQObj.optJSONArray(tempkey);
							if(tableArray != null && tableArray.length() > 0){
								List<BeanTable> tables = new ArrayList<BeanTable>();
								for (int j = 0; j < tableArray.length(); j++) {
									BeanTable table = new BeanTable();
									// A row that is not an object still adds an empty BeanTable,
									// so the table keeps one entry per array element.
									try {
										JSONObject tableObj = tableArray.getJSONObject(j);
										Iterator<?> tabKeys = tableObj.keys();
										while (tabKeys.hasNext()) {
											String tabKey = (String) tabKeys.next();
											if(tabKey.equals("colum1")){
												String colum1 = tableObj.optString(tabKey);
												table.setColum1(colum1);
											}else if(tabKey.equals("colum2")){
												String colum2 = tableObj.optString(tabKey);
												table.setColum2(colum2);
											}
										}
									} catch (JSONException e) {
										if(Config.DEBUG){
											e.printStackTrace();
										}
									}
									tables.add(table);
								}
								aq.setTables(tables);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(tempkey.equals("table")){
					// optJSONArray returns null for a non-array value, so a "table" holding text
					// or an empty array leaves the tables unset.
					JSONArray tableArray = tempBeanRulesAQObj.optJSONArray(tempkey);
					if(tableArray != null && tableArray.length() > 0){
						List<BeanTable> tables = new ArrayList<BeanTable>();
						for (int j = 0; j < tableArray.length(); j++) {
							BeanTable table = new BeanTable();
							try {
								JSONObject tableObj = tableArray.getJSONObject(j);
								Iterator<?> tabKeys = tableObj.keys();
								while (tabKeys.hasNext()) {
									String tabKey = (String) tabKeys.next();
									if(tabKey.equals("colum1")){
										String colum1 = tableObj.optString(tabKey);
										table.setColum1(colum1);
									}else if(tabKey.equals("colum2")){
										String colum2 = tableObj.optString(tabKey);
										table.setColum2(colum2);
									}
								}
							} catch (JSONException e) {
								if(Config.DEBUG){
									e.printStackTrace();
								}
							}
							tables.add(table);
						}
						aq.setTables(tables);
					}
				}
			}
		}
		return aq;
	}
}
