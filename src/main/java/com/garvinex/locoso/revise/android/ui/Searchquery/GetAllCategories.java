/*
 * Loads the main search categories from three sources: a cached JSON string saved under
 * "categoriesss", the network, and the bundled asset "searchmaincategory1". A constructor parses
 * cached data first when there is any, and always requests fresh data. Each successful response is
 * saved to the cache. The refresh flag decides whether the network result is also delivered now or
 * only kept for the next run. Parsed lists go to each callback that is non-null.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.json.SearchMainCategoryJsonArray;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.controller.SearchCommonCallBack;
import com.garvinex.locoso.revise.android.util.ReadAssets;

import java.util.List;

import org.json.JSONException;

public class GetAllCategories {

    public interface onCategoriesResultListener {
        void onSuccess(List<BeanSearchMainAll> beanSearchMainCategory1s);
    }

    /**
     * The last parsed list, replaced on each successful setDataToView.
     */
    List<BeanSearchMainAll> listbBeanSearchMainAll;
    Context context;
    MicrolifeAPIV1 api;
    /**
     * True only when no cached data existed at construction; then the network response, or the
     * asset on failure, is delivered to the callbacks.
     */
    Boolean refresh = false;
    onCategoriesResultListener listener;
    CommonCallBack commonCallBack;
    SearchCommonCallBack searchCommonCallBack;

    /**
     * With a cache, the cached list is delivered at once and the network reply only refreshes the
     * cache. Without one, the asset list is delivered at once and the network list is delivered
     * again when it arrives, so the callback can fire twice.
     */
    public GetAllCategories(Context context, CommonCallBack commonCallBack) {
        this.context = context;
        this.commonCallBack = commonCallBack;
        if (!TextUtils.isEmpty(MicrolifeApplication.getInstance().getSaveString("categoriesss"))) {
            setDataToView(MicrolifeApplication.getInstance().getSaveString("categoriesss"));
            refresh = false;
            getSearchMainCategoryDatas();
        } else {
            refresh = true;
            setDataToView(getDataFromAsset("searchmaincategory1"));
            getSearchMainCategoryDatas();
        }
    }

    /**
     * Unlike the other constructor, an empty cache delivers nothing until the network replies or
     * fails, and the asset list is used only on failure.
     */
    public GetAllCategories(Context context, onCategoriesResultListener listener) {

        this.listener = listener;

        this.context = context;
        if (!TextUtils.isEmpty(MicrolifeApplication.getInstance().getSaveString("categoriesss"))) {
            setDataToView(MicrolifeApplication.getInstance().getSaveString("categoriesss"));
            refresh = false;
            getSearchMainCategoryDatas();
            LogUtil.v("category", "getSaveString");
        } else {
            LogUtil.v("category", "getSearchMainCategoryDatas()");
            refresh = true;
            getSearchMainCategoryDatas();
        }
    }

    /* 获取分类 */
    private void getSearchMainCategoryDatas() {

        if (api == null) {
            api = new MicrolifeAPIV1();
        }
        api.getPrefer(new HttpRequestCompletedListener() {

            @Override
            public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
                if (refresh) {
                    String result = getDataFromAsset("searchmaincategory1");
                    setDataToView(result);
                    if (context != null) {
                    }
                }
            }

            @Override
            public void httprequestCompleted(
                    HttpResponseResultModel httpResponseResultModel, boolean isStream) {
                if (httpResponseResultModel != null
                        && httpResponseResultModel.isIsSucess()) {
                    String result = httpResponseResultModel.getResult();
                    // Saved before parsing, so the cache holds whatever text the server returned.
                    MicrolifeApplication.getInstance().setSaveString(
                            "categoriesss", result);
                    if (refresh) {
                        setDataToView(result);
                    }
                } else {

                    if (refresh) {
                        String result = getDataFromAsset("searchmaincategory1");
                        setDataToView(result);
                    }
                }
            }
        });

    }

    /**
     * Parses the JSON and delivers the list. An empty list or a JSONException reparses the bundled
     * asset instead. A null string returns without calling anyone.
     */
    protected void setDataToView(String result) {
        if (result == null) {
            return;
        }
        try {
            listbBeanSearchMainAll = new SearchMainCategoryJsonArray().parseSearchMainCategoryJson(result);

            if (listbBeanSearchMainAll == null
                    || listbBeanSearchMainAll.size() == 0) {
                setDataToView(getDataFromAsset("searchmaincategory1"));
                return;
            }
            if (commonCallBack != null) {
                commonCallBack.callback(listbBeanSearchMainAll);
            }
            if (searchCommonCallBack != null) {
                searchCommonCallBack.searchCommonCall(listbBeanSearchMainAll);
            }

            if (listener != null) {
                listener.onSuccess(listbBeanSearchMainAll);
            }
        } catch (JSONException e) {
            setDataToView(getDataFromAsset("searchmaincategory1"));
            e.printStackTrace();

        }
    }

    /* 获取本地数据源 */
    protected String getDataFromAsset(String string) {
        return new ReadAssets().readAssetsDataV2(context, string);
    }
}
