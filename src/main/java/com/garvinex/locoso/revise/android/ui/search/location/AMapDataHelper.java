/*
 * Runs an AMap POI keyword search and hands the results to a caller's listener as
 * BeanSearchCompanyListItem lists. getAMapData builds the query and the PoiSearch, attaches one
 * callback and starts the first page. nextButton reuses that same query and PoiSearch to fetch
 * another page, so its results arrive through the same callback and reach the listener stored by
 * the last getAMapData call. The callback keeps the latest PoiResult, which nextButton needs for
 * the page count.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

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
	 * Shared between getAMapData and nextButton; nextButton only changes its page number.
	 */
	PoiSearch.Query query;
	PoiSearch poiSearch = null;
    private PoiResult poiResult; // poi返回的结果
	private OnAMapDataResultListener listener;
	public void getAMapData(double lat, double lon,int limits,String County,String keywords,String category, String AreaCode,int curpage, OnAMapDataResultListener list,Context context){
		this.listener = list;
		try {

			Log.v("query", County+keywords+category);
			// The three strings are joined with no separator into one keyword, e.g. County "A",
			// keywords "cafe" and category "" give "Acafe"; AreaCode is passed as the query's city
			// argument.
			query = new PoiSearch.Query(County+keywords+category, "",AreaCode);
			query.setPageSize(10);
			query.setPageNum(0);
			poiSearch = new PoiSearch(context,query);

			// A latitude of exactly 0 is taken as no position, so the search gets no circular
			// bound; otherwise it covers a circle of radius limits around (lat, lon).
			if (lat != 0)
				poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat,lon), limits));//设置周边搜索的中心点以及区域

			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				public void onPoiItemDetailSearched(PoiItemDetail poiItem,
						int arg1) {
				}

				public void onPoiSearched(PoiResult result, int rCode) {
					 List<BeanSearchCompanyListItem> listItems  = new ArrayList<BeanSearchCompanyListItem>();
					if (result != null) {// 搜索poi的结果
						try {
							poiResult = result;
							List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据
							if (poiItems != null && poiItems.size() > 0) {

								for (int j = 0; j < poiItems.size(); j++) {
									// POIs with a null or empty snippet are skipped, so a page of
									// 10 POIs can yield fewer than 10 items.
									if (poiItems.get(j).getSnippet() != null && !poiItems.get(j).getSnippet().equals("")) {

										BeanSearchCompanyListItem bean = new BeanSearchCompanyListItem();
										bean.setbLat(poiItems.get(j).getLatLonPoint().getLatitude());
										bean.setbLng(poiItems.get(j).getLatLonPoint().getLongitude());
										bean.setAddress(poiItems.get(j).getSnippet());
										bean.setDistance(poiItems.get(j).getDistance()+"");
										bean.setName(poiItems.get(j).getTitle());
										// Img is set to the literal text "null", not to a null
										// reference, and src is 1 for every item built here.
										bean.setImg("null");
										bean.setTel(poiItems.get(j).getTel());

										String Intro = poiItems.get(j).getTypeDes();

										bean.setSrc(1);

										bean.setIntro(Intro);
										listItems.add(bean);
								}
								}
							}

							// An empty list after filtering is reported through onError, not as a
							// successful empty result.
							if(listItems.size()>0){
								listener.onSuccess(listItems);
							}else {
								LogUtil.v("geo", "PoiResult.size ==0");
								listener.onError();
							}

						    } catch (Exception e) {
							    // On an exception, the error is reported only if no item had been
							    // collected yet.
							    if(listItems.size()<=0){
								listener.onError();
							  }
						}
					} else {
						LogUtil.v("geo", "PoiResult==null");
						listener.onError();
					}
				}
			});
		poiSearch.searchPOIAsyn();

		} catch (Exception e) {
			// Failures while building or starting the search go to the listener stored at the top
			// of this method.
			listener.onError();

		}


	}
	public interface OnAMapDataResultListener {
		void onSuccess(List<BeanSearchCompanyListItem> list);
		void onError();
	}

	/**
	 * id is a zero-based page number. Only ids from 0 to getPageCount()-1 are accepted; for
	 * example, with 5 pages only 0..4 search. The results reach the same listener set by the last
	 * getAMapData call.
	 */
	public void nextButton(int id)
	{
		if(query!= null && poiSearch != null && poiResult != null){
			Log.v("ddd ", "页数  "+poiResult.getPageCount());
			if(poiResult.getPageCount()>id && id>=0)
			{
				query.setPageNum(id);
				poiSearch.searchPOIAsyn();
			}
			else {
				listener.onError();
			}
		}else {
			listener.onError();
		}

	}
}
