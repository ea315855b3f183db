/*
 * Converts an InstallbackResponseBean to and from JSON under the keys "ret" and "retmsg"; parse
 * builds the bean from text, and toJson stringifies the object that toJSONObject builds.
 */
package com.garvinex.framework.recommendmgr.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallbackResponseBeanParser {

    /**
     * 解析JSON
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public InstallbackResponseBean parse(String json) throws JSONException {
        InstallbackResponseBean newbean = null;
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json) == false) {
            JSONObject jo = new JSONObject(json);

            // Both keys must be present, else null is returned even for well-formed JSON.
            if (jo.has("ret") && jo.has("retmsg")) {
                newbean = new InstallbackResponseBean();
                int tmpInt = jo.getInt("ret");
                newbean.setRet(tmpInt);
                String tmpString = jo.getString("retmsg");
                newbean.setRetmsg(tmpString);
            }
        }

        return newbean;
    }

    /**
     * 生成JSON对象
     *
     * @param bean
     * @return
     */
    public JSONObject toJSONObject(InstallbackResponseBean bean) {
        JSONObject jo = null;
        // A null bean gives a null object, so toJson needs a non-null bean.
        if (bean == null)
            return jo;
        jo = new JSONObject();
        try {
            jo.put("ret", bean.getRet());
            // A null retmsg leaves the key out, and parse returns null for that output because it
            // requires both keys.
            if (bean.getRetmsg() != null)
                jo.put("retmsg", bean.getRetmsg());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * 生成JSON字符串
     *
     * @param bean
     * @return
     */
    public String toJson(InstallbackResponseBean bean) {
        return toJSONObject(bean).toString();
    }
}
