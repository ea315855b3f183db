/*
 * Converts between JSON strings and bean lists for search results and category listings. parse
 * reads a payload whose "data" key holds an array and builds company beans by matching key
 * suffixes. set writes a reduced subset of bean fields back into that same shape, so stored
 * history can be fed to parse again. parseCategroy does the same suffix matching over a
 * "categorie" array. Each parser returns null, not a partial list, when the input is empty or any
 * JSONException occurs; parse also clears the application's stored query history when "data" is
 * absent or null.
 */
package com.garvinex.locoso.revise.android.ui.querys.util;

import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.querys.mode.CategoryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseResult {
    /**
     * Builds one bean per element of the "data" array. Every bean records src as 2 when 2 is
     * passed and as 1 for any other value, so callers reading history pass 2. Returns null on
     * empty input, missing data or malformed JSON; an empty data array yields an empty list.
     */
    public static List<BeanSearchCompanyListItem> parse(int src,  String parseStr) {
        if (TextUtils.isEmpty(parseStr)) {
    		return null;
    	}
        JSONObject jsonObject = null;
        JSONArray array = null;
        List<BeanSearchCompanyListItem>result = null;
        try {
            jsonObject = new JSONObject(parseStr);

            // isNull is true both for a missing key and for a JSON null, and in either case the
            // stored query history is wiped as a side effect, even when the string being parsed is
            // that history.
            if(jsonObject.isNull("data")){
            	MicrolifeApplication.getInstance().setQueryHistory("");
            	return null;
            }
           
            array = jsonObject.optJSONArray("data");
            result = new ArrayList<BeanSearchCompanyListItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tempObj = array.getJSONObject(i);
                BeanSearchCompanyListItem bean = new BeanSearchCompanyListItem();
                if (2 == src) {
                	bean.setSrc(2);
				}else {
					bean.setSrc(1);
				}
                @SuppressWarnings("rawtypes")
                Iterator it = tempObj.keys();
                String tempKey = null;
                // Keys are matched by suffix in this order and the first hit wins, so "shop_name"
                // sets the name and "shop_id" the id. Keys matching no suffix, other than the
                // exact keys grade, coupon_types and img, are ignored.
                while (it.hasNext()) {
                    tempKey = (String) it.next();
                    if (tempKey.endsWith("name")) {
                        String name = tempObj.optString(tempKey);
                        bean.setName(name);
                        continue;
                    }
                    if (tempKey.endsWith("is_recd")) {
                        int is_recd = tempObj.optInt(tempKey);
                        bean.setIs_recd(is_recd);
                        continue;
                    }
                    if (tempKey.endsWith("id")) {
                        String id = tempObj.optString(tempKey);
                        bean.setId(id);
                        continue;
                    }
                    if (tempKey.endsWith("phone")) {
                        // The phone value is read as a JSON array and each element is turned into
                        // a string with optString, so numeric entries become their decimal text.
                        JSONArray phones = tempObj.optJSONArray(tempKey);
                        List<String> allPhone = new ArrayList<String>();
                        for (int j = 0; j < phones.length(); j++) {
                            String phoneNum = phones.optString(j);
                            allPhone.add(phoneNum);
                        }
                        bean.setPhone(allPhone);
                        continue;
                    }
                    if (tempKey.endsWith("address")) {
                        String address = tempObj.optString(tempKey);
                        bean.setAddress(address);
                        continue;
                    }
                    if (tempKey.endsWith("lat")) {
                        double lat = tempObj.optDouble(tempKey);
                        bean.setgLat(lat);
                        continue;
                    }
                    if (tempKey.endsWith("lng")) {
                        double lng = tempObj.optDouble(tempKey);
                        bean.setgLng(lng);
                        continue;
                    }
                    if (tempKey.equals("grade")) {
                    	bean.setGrade(tempObj.optString(tempKey));
                    	continue;
                    }
                    if (tempKey.equals("coupon_types")) {
                    	String coupon_types=tempObj.optString(tempKey);
                    	// coupon_types is scanned as a string for the digits 1 to 5. With "1,3"
                    	// the bean gets tuangou and hotel set, while the coupon value is left
                    	// untouched because only a "2" sets it to 1.
                    	if (coupon_types.contains("1")) {
                    		bean.setTuangou(true);
						}
                    	if (coupon_types.contains("2")) {
                    		bean.setCoupon(1);
						}
                    	if (coupon_types.contains("3")) {
                    		bean.setHasHotel(true);
						}
                    	if (coupon_types.contains("4")||coupon_types.contains("5")) {
                    		bean.setHasTicket(true);
						}
                    	
                    }
					if (tempKey.equals("img")) {
						bean.setImg(tempObj.optString(tempKey));
					}
                }
                result.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
    /**
     * Serializes only name, id, address and non-empty phone lists, turning nulls into empty
     * strings. Coordinates, grade, coupon flags and img are dropped, so parsing the result back
     * gives beans carrying just those fields plus the src that parse sets. For one bean named A
     * with no id and phones [1], data holds one object with name A, empty id and address, and
     * phone [1]. Returns an empty string for a null or empty list or on any JSONException.
     */
    public static String set(List<BeanSearchCompanyListItem>lastBeans){
    	if (lastBeans==null||lastBeans.size()==0) {
    		return "";
    	}
    	JSONObject aObject=new JSONObject();
    	JSONArray array=new JSONArray();
    	for (int i = 0; i < lastBeans.size(); i++) {
    		JSONObject object=new JSONObject();
    		BeanSearchCompanyListItem b=lastBeans.get(i);
    		try {
    			object.put("name", b.getName()==null?"":b.getName());
    			object.put("id", b.getId()==null?"":b.getId());
    			object.put("address", b.getAddress()==null?"":b.getAddress());
    			List<String> allPhone=b.getPhone();
    			JSONArray phoneArray=new JSONArray();
    			// The phone key is omitted entirely when the list is null or empty, rather than
    			// being written as an empty array.
    			if (allPhone!=null&&allPhone.size()>0) {
    				for (int j = 0; j < allPhone.size(); j++) {
    					phoneArray.put(allPhone.get(j));
    				}
    				object.put("phone", phoneArray);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
    		array.put(object);
    	}
    	try {
			aObject.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
    	Log.i("MicroLife", "savelast String = " + aObject.toString());
    	return aObject.toString();
    }
    
    
    /**
     * Reads the "categorie" array; returns null for empty input, bad JSON or no such array.
     */
    public static List<CategoryBean> parseCategroy(String parseStr) {
        if (TextUtils.isEmpty(parseStr)) {
    		return null;
    	}
        JSONObject jsonObject = null;
        JSONArray array = null;
        List<CategoryBean> result = null;
        try {
            jsonObject = new JSONObject(parseStr);
            array = jsonObject.optJSONArray("categorie");
            if (array == null) {
                return null;
            }
            result = new ArrayList<CategoryBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tempObj = array.getJSONObject(i);
                CategoryBean item = new CategoryBean();
                @SuppressWarnings("rawtypes")
                Iterator it = tempObj.keys();
                String tempKey = null;
                while (it.hasNext()) {
                    tempKey = (String) it.next();
                    // Suffix checks are case-sensitive and ordered, so a key like parentPId goes
                    // to PId and a plain id goes to id. Each key lands in at most one setter,
                    // unmatched keys are skipped, and every value is kept as a string, including
                    // the is-flags.
                    if (tempKey.endsWith("PId")) {
                        String pId = tempObj.optString(tempKey);
                        item.setPId(pId);
                        continue;
                    }
                    if (tempKey.endsWith("ddId")) {
                        String ddid = tempObj.optString(tempKey);
                        item.setDdid(ddid);
                        continue;
                    }
                    if (tempKey.endsWith("id")) {
                        String id = tempObj.optString(tempKey);
                        item.setId(id);
                        continue;
                    }
                    if (tempKey.endsWith("img")) {
                        String img = tempObj.optString(tempKey);
                        item.setImg(img);
                        continue;
                    }
                    if (tempKey.endsWith("isCoup")) {
                        String isCoup = tempObj.optString(tempKey);
                        item.setIsCoup(isCoup);
                        continue;
                    }
                    if (tempKey.endsWith("isHot")) {
                        String isHot = tempObj.optString(tempKey);
                        item.setIsHot(isHot);
                        continue;
                    }
                    if (tempKey.endsWith("isNear")) {
                        String isNear = tempObj.optString(tempKey);
                        item.setIsNear(isNear);
                        continue;
                    }
                    if (tempKey.endsWith("isQuery")) {
                        String isQuery = tempObj.optString(tempKey);
                        item.setIsQuery(isQuery);
                        continue;
                    }
                    if (tempKey.endsWith("name")) {
                        String name = tempObj.optString(tempKey);
                        item.setName(name);
                        continue;
                    }
                    if (tempKey.endsWith("ryCategorie")) {
                        String ryCategorie = tempObj.optString(tempKey);
                        item.setRyCategorie(ryCategorie);
                        continue;
                    }
                }
                // An item is added even if none of its keys matched, leaving its fields at
                // CategoryBean's defaults.
                result.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
