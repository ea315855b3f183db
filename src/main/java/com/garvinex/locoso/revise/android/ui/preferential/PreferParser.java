/*
 * Turns the server's JSON reply for the preferential categories into a list of Preferen items.
 * getParse checks the envelope and hands the first entry's category array to parseArray, which
 * maps each object's fields onto a new item.
 */
package com.garvinex.locoso.revise.android.ui.preferential;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferParser {

    public List<Preferen> getParse(String result) {
        List<Preferen> list = null;
        // Returns null rather than an empty list when the text is empty, status is not "1", "all"
        // is missing or empty, or any step throws, for example when the "ryCategories" array is
        // missing.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!TextUtils.isEmpty(jsonObject.optString("status"))) {
                    if ("1".equals(jsonObject.optString("status"))) {
                        JSONArray array = jsonObject.optJSONArray("all");
                        if (array != null && array.length() > 0) {
                            // The expected shape is
                            // {"status":"1","all":[{"ryCategories":[{"id":..,"name":..,"PId":..}]}]},
                            // and only the first element of "all" is read.
                            JSONArray arrList = array.optJSONObject(0)
                                    .optJSONArray("ryCategories");
                            list = parseArray(arrList);

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public List<Preferen> parseArray(JSONArray jsonArray) {
        List<Preferen> list = new ArrayList<Preferen>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Preferen pre = new Preferen();
            for (Iterator<?> ite = jsonObject.keys(); ite.hasNext(); ) {
                // Keys are trimmed before matching, so " name" still sets the name. Any other key
                // is ignored.
                String tempKey = ((String) ite.next()).trim();
                if (tempKey.equals("id")) {
                    pre.setId(jsonObject.optString(tempKey));
                } else if (tempKey.equals("name")) {
                    pre.setName(jsonObject.optString(tempKey));
                } else if (tempKey.equals("PId")) {
                    pre.setPid(jsonObject.optString(tempKey));
                }
            }
            list.add(pre);
        }
        return list;
    }
}
