/*
 * Fetches the attention data for the current city through the API and reports the outcome to one
 * listener, either as a parsed AttAllBean or as an error. The listener must be set with
 * setResultListener before getData runs, because each callback path calls it without a null check.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.json.AttentionCompanyDataJsonArray;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import org.json.JSONException;

/**
 * @ClassName AttentionController
 * @Description 关注controller
 */
public class AttentionController {

    MicrolifeAPIV1 apiv1 = new MicrolifeAPIV1();

    /**
     * 回调
     */
    AttentionResultListener listener;

    public void setResultListener(AttentionResultListener listener) {
        this.listener = listener;
    }

    /**
     * 接口
     */
    public interface AttentionResultListener {
        public void onError();

        public void onSuccess(AttAllBean attBean);
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The city id is read from the application at call time, so each request uses whichever
        // city is current then.
        apiv1.getAttentionCompanyDatasByHttp(
                MicrolifeApplication.getInstance()
                        .getCurrentCityId(), new HttpRequestCompletedListener() {

                    @Override
                    public void httprequestException(
                            HttpResponseResultModel response) {
                        // A request exception reaches the listener as a bare onError, with no
                        // detail passed on.
                        listener.onError();

                    }

                    @Override
                    public void httprequestCompleted(
                            HttpResponseResultModel httpResponseResultModel,
                            boolean isFromCache) {
                        // Success needs a non-null response, a true success flag and a non-empty
                        // result string; anything else falls through to onError. The isFromCache
                        // flag is not checked, so cached and fresh results are handled alike.
                        if (httpResponseResultModel != null
                                && httpResponseResultModel.isIsSucess()
                                && !TextUtils
                                .isEmpty(httpResponseResultModel
                                        .getResult())) {
                            try {
                                AttAllBean attBean = new AttentionCompanyDataJsonArray()
                                        .parseAttentionCompanyDataJsonArray(
                                                httpResponseResultModel
                                                        .getResult());
                                // A null bean from the parser also counts as failure.
                                if (attBean != null) {
                                    listener.onSuccess(attBean);
                                } else {
                                    listener.onError();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON ends in onError too, and the exception itself is
                                // dropped.
                                listener.onError();
                            }
                        } else {
                            listener.onError();
                        }
                    }
                });
    }

}
