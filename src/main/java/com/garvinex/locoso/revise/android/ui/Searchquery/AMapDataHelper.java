/*
 * Runs an asynchronous AMap keyword search for points of interest, optionally limited to a circle
 * around a coordinate. Each result page is turned into BeanSearchCompanyListItem objects for an
 * OnAMapDataResultListener. getAMapData builds and stores the query, the search and the listener;
 * nextButton reuses them to fetch another page, so it works only after a first search has
 * returned. A search ends in onSuccess with at least one item, or in onError.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;

import java.util.ArrayList;
import java.util.List;

public class AMapDataHelper {
    /**
     * Kept between calls so nextButton can change the page and search again.
     */
    PoiSearch.Query query;

    /**
     * Set on each returned page; nextButton reads its page count.
     */
    private PoiResult poiResult; // poi返回的结果
    PoiSearch poiSearch = null;
    /**
     * Replaced on every getAMapData call, so later pages go to the most recent listener.
     */
    private OnAMapDataResultListener listener;

    public interface OnAMapDataResultListener {
        void onSuccess(List<BeanSearchCompanyListItem> list);

        void onError();
    }

    public void getAMapData(double lan, double lon, int limits, String County, String keywords,
                            String category, String AreaCode, int curpage, OnAMapDataResultListener list, final Context context) {
        listener = list;
        try {
            // 构造 PoiSearch 对象，并设置监听
            Log.v("query", County + keywords + category);
            // The keyword is county, keywords and category joined without separators, with an
            // empty type and AreaCode as the city.
            query = new PoiSearch.Query(County + keywords + category, "", AreaCode);
            // Ten items per page, starting from the first page.
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);// 设置查第一页
            poiSearch = new PoiSearch(context, query);
            // 设置周边搜索的中心点以及区域
            if (lan != 0) {
                // A latitude of exactly 0 means no position: the bound is skipped and the keyword
                // search covers the area code instead of a circle of radius limits around the
                // point.
                poiSearch.setBound(new PoiSearch.SearchBound(
                        new LatLonPoint(lan, lon), limits));// 设置周边搜索的中心点以及半径
                // 周边搜索
            }

            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiItemDetailSearched(PoiItemDetail arg0,
                                                    int arg1) {
                }

                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    List<BeanSearchCompanyListItem> listItems = new ArrayList<BeanSearchCompanyListItem>();
                    if (result != null) {
                        try {
                            poiResult = result;
                            List<PoiItem> poiItems = result.getPois(); // 取得当前页的poiitem数据，页数从数字0开始
                            if (poiItems != null && poiItems.size() > 0) {
                                for (int j = 0; j < poiItems.size(); j++) {
                                    // Items without a snippet, which serves as the address, are
                                    // skipped, so a page of 10 can yield fewer beans or none.
                                    if (poiItems.get(j).getSnippet() != null
                                            && !poiItems.get(j).getSnippet()
                                            .equals("")) {
                                        BeanSearchCompanyListItem bean = new BeanSearchCompanyListItem();
                                        bean.setbLat(poiItems.get(j)
                                                .getLatLonPoint().getLatitude());
                                        bean.setbLng(poiItems.get(j)
                                                .getLatLonPoint()
                                                .getLongitude());
                                        bean.setAddress(poiItems.get(j)
                                                .getSnippet());
                                        // The distance is stored as its decimal text.
                                        bean.setDistance(""
                                                + poiItems.get(j).getDistance());
                                        bean.setName(poiItems.get(j).getTitle());
                                        bean.setImg("null");
                                        bean.setTel(poiItems.get(j).getTel());
                                        String Intro = poiItems.get(j)
                                                .getTypeDes();
                                        // The source is fixed at 1 for every bean built from this
                                        // search.
                                        bean.setSrc(1);
                                        bean.setIntro(Intro);
                                        listItems.add(bean);
                                    }
                                }

                            }
                            // A page whose items were all skipped is reported as an error, the
                            // same as a missing result.
                            if (listItems.size() > 0) {
                                listener.onSuccess(listItems);
                            } else {
                                LogUtil.v("geo", "PoiResult.size ==0");
                                listener.onError();
                            }
                        } catch (Exception e) {
                            // If the exception comes after items were collected, for example from
                            // inside onSuccess, no onError follows.
                            if (listItems.size() <= 0) {
                                listener.onError();
                            }
                        }


                    } else {
                        LogUtil.v("geo", "PoiResult==null");
                        listener.onError();
                    }
                }

            });
            // Returns at once; results arrive in onPoiSearched.
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (Exception e) {
            // Failures while building the search are reported synchronously, on the caller's
            // thread.
            listener.onError();
        }

    }

    /**
     * Requests page id with the stored query, and the result goes to the listener from the last
     * getAMapData call.
     */
    public void nextButton(int id) {

        if (query != null && poiSearch != null && poiResult != null) {
            Log.v("ddd ", "页数  " + poiResult.getPageCount());
            // Accepts 0 <= id < pageCount - 1. With 5 pages, ids 0 through 3 start a search, and 4
            // or a negative id calls onError.
            if (poiResult.getPageCount() - 1 > id && id >= 0) {
                query.setPageNum(id);// 设置要查的页
                poiSearch.searchPOIAsyn();
            } else {
                listener.onError();
            }
        } else {
            listener.onError();
        }

    }
}
