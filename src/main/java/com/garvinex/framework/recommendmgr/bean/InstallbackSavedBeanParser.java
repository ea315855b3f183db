/*
 * Converts an InstallbackSavedBean to and from JSON, keeping recommendpeople as text and handing
 * the nested response to InstallbackResponseBeanParser. toJSONObject writes the response as a
 * nested object. parse reads it back with getString, which yields that object's JSON text for the
 * inner parser to parse again.
 */
package com.garvinex.framework.recommendmgr.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallbackSavedBeanParser {

    /**
     * 解析JSON
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public InstallbackSavedBean parse(String json) throws JSONException {
        InstallbackSavedBean newbean = null;
        if (TextUtils.isEmpty(json) == false) {
            // Any non-empty input yields a bean even when neither key is present, so null comes
            // back only for null or empty text.
            newbean = new InstallbackSavedBean();
            JSONObject jo = new JSONObject(json);

            if (jo.has("recommendpeople")) {
                String tmpString = jo.getString("recommendpeople");
                newbean.setRecommendpeople(tmpString);
            }

            if (jo.has("response")) {
                String tmpJson = jo.getString("response");
                InstallbackResponseBeanParser tmpBeanparser = new InstallbackResponseBeanParser();
                InstallbackResponseBean respBean = tmpBeanparser.parse(tmpJson);
                // When the nested text lacks ret or retmsg the inner parser returns null and
                // response stays unset.
                if (respBean != null) {
                    newbean.setResponse(respBean);
                }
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
    public JSONObject toJSONObject(InstallbackSavedBean bean) {
        JSONObject jo = null;
        if (bean == null)
            return jo;
        jo = new JSONObject();
        try {

            if (bean.getRecommendpeople() != null)
                jo.put("recommendpeople", bean.getRecommendpeople());

            if (bean.getResponse() != null) {
                InstallbackResponseBeanParser tmpBeanparser = new InstallbackResponseBeanParser();
                JSONObject tmpjo = tmpBeanparser.toJSONObject(bean.getResponse());
                // Stored as an object rather than a string; the inner toJSONObject cannot return
                // null here because the response was checked just above.
                jo.put("response", tmpjo);
            }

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
    public String toJson(InstallbackSavedBean bean) {
        return toJSONObject(bean).toString();
    }
}
