/*
 * Fetches nearby companies from MicrolifeAPIV1 and reports them to a Handler. Each response item
 * becomes a BeanCompanyDetailInfo and is filed in allData under its category and then its name, so
 * a repeated name within a category replaces the earlier entry. allData keeps growing across
 * requests until setClearData empties it. Results go out as message 5001 carrying allData itself,
 * or as 1001 on a request error, a parse failure or an empty allData.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyList;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.NearCategory;
import com.garvinex.locoso.revise.android.json.NearCategoryArrayJson;
import com.garvinex.locoso.revise.android.json.SearchCompanyListJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: nearSearch
 */
public class NearSearchData {

	private Context MContext;

	private Handler handler;

	/**
	 * The last parsed list of raw items, replaced on every successful parse.
	 */
	private List<BeanSearchCompanyListItem> LocaData = new ArrayList<BeanSearchCompanyListItem>();;

	/**
	 * The same map object is handed to the handler in each 5001 message, so the receiver sees
	 * later additions and clears.
	 */
	private Map<String,Map<String,BeanCompanyDetailInfo>> allData = new HashMap<String,Map<String,BeanCompanyDetailInfo>>();//保存数据，key:分类
	/**
	 * The search radius sent by both lookups; only setData changes it.
	 */
	private int distance = 2000;// 默认距离为2000

	/**
	 * Defaults kept until setData replaces them. startShopPoints sends its own coordinate
	 * arguments instead of these fields.
	 */
	private double locationLat = 39.90403, locationLon = 116.407525;

	private String cityName;

	public NearSearchData(Context context, Handler handler) {
		MContext = context;
		this.handler = handler;
	}

	public void setClearData() {
		allData.clear();
	}

	/**
	 * Of these values, the rest of this class reads only distance (both lookups) and cityName (the
	 * private lookup).
	 */
	public void setData(double locationLat, double locationLon,
			String cityName, int distance) {
		Log.v("dd  " + cityName, "cc " + cityName);
		this.locationLat = locationLat;
		this.locationLon = locationLon;
		this.cityName = cityName;
		this.distance = distance;
	}
	/**
	 * amount为一次最大加载量,默认为20
	 */
	public void startShopPoints(String cityName, double mLat, double mLon,String amount,String Order,int Index, String categorie
			, String MAPKey ,String cID,String coupon,String deal) {
			// Coordinates are sent as their decimal strings. The radius comes from the distance
			// field, not from an argument.
			MicrolifeAPIV1 tempMicrolifeAPI = new MicrolifeAPIV1();
			tempMicrolifeAPI.getSearchCompanyListDataByHttp(mLat + "", mLon + "", cityName, Index, Order, categorie, MAPKey , new HttpRequestCompletedListener() {

				@Override
				public void httprequestException(HttpResponseResultModel tempHttpResponseResultModel) {
					// A request failure is reported as 1001 with no payload.
					handler.sendMessage(Message.obtain(handler, 1001));
				}

				@Override
				public void httprequestCompleted(
						HttpResponseResultModel tempHttpResponseResultModel, boolean isloadMoreData) {
					String result = tempHttpResponseResultModel.getResult();
					// A leading byte-order mark would break JSON parsing, so it is dropped first.
					if (null != result && result.startsWith("\ufeff")) {
						result = result.substring(1);
					}
					try {
						BeanSearchCompanyList bean = new SearchCompanyListJson().parseSearchCompanyListJson(result,0); 
    						// LocaData is replaced before items are filed, so getListData reflects
    						// this response even if a later item fails.
    						LocaData = bean.getListBeanSearchCompanyListItem();
    						if (LocaData != null) {
    				    		for (int i = 0; i < LocaData.size(); i++) {    							
    				    			BeanSearchCompanyListItem beanSearch = LocaData.get(i);
    								if (beanSearch != null) {
    								   // Both branches build the same bean; one adds it to the
    								   // existing category map, the other creates that map. The
    								   // grade is parsed only when non-empty, and a malformed
    								   // grade throws into the catch below, which stops the loop
    								   // and sends 1001.
    								   if (allData.containsKey(beanSearch.getCategorie())) {
    									   BeanCompanyDetailInfo beanCompany = new BeanCompanyDetailInfo();
    					    				beanCompany.setName(beanSearch.getName());
    							    		beanCompany.setgLat(beanSearch.getbLat());
    							    		beanCompany.setgLng(beanSearch.getbLng());
    							    		beanCompany.setTel(beanSearch.getTel());
    							    		if (!TextUtils.isEmpty(beanSearch.getGrade())) beanCompany.setGrade(Float.parseFloat(beanSearch.getGrade()));
    							    		beanCompany.setAddress(beanSearch.getAddress());
    							    		beanCompany.setImg(beanSearch.getImg());
    							    		beanCompany.setName(beanSearch.getName());
    							    		beanCompany.setIntro(beanSearch.getIntro());
    							    		beanCompany.setCategorie(beanSearch.getCategorie());
    							    		beanCompany.setIsCoupon(0);
    							    		beanCompany.setId(beanSearch.getId());
    							    		allData.get(beanSearch.getCategorie()).put(beanSearch.getName(), beanCompany);
        								} else {
        									BeanCompanyDetailInfo beanCompany = new BeanCompanyDetailInfo();
        									beanCompany.setName(beanSearch.getName());
        							    	beanCompany.setgLat(beanSearch.getbLat());
        							    	beanCompany.setgLng(beanSearch.getbLng());
        							    	beanCompany.setTel(beanSearch.getTel());
        							    	if (!TextUtils.isEmpty(beanSearch.getGrade())) beanCompany.setGrade(Float.parseFloat(beanSearch.getGrade()));
        							    	beanCompany.setAddress(beanSearch.getAddress());
        							    	beanCompany.setImg(beanSearch.getImg());
        							    	beanCompany.setName(beanSearch.getName());
        							    	beanCompany.setIntro(beanSearch.getIntro());
        							    	beanCompany.setCategorie(beanSearch.getCategorie());
        							    	beanCompany.setIsCoupon(0);
    							    		beanCompany.setId(beanSearch.getId());	
								    		Map<String, BeanCompanyDetailInfo> map = new HashMap<String, BeanCompanyDetailInfo>();
								    		map.put(beanSearch.getName(), beanCompany);
								    		allData.put(beanSearch.getCategorie(), map);
    								}
    								}
    							}
    						}
    					// Because allData accumulates, an empty response still sends 5001 when
    					// earlier requests left data; 1001 is sent only when nothing has been
    					// collected.
    					if (allData != null && allData.size()>0) {
							Message msg = new Message();
							msg.obj = allData;
							msg.what = 5001;
							handler.sendMessage(msg);
						}  else {
							handler.sendMessage(Message.obtain(handler, 1001));
						}
					} catch (Exception e) {
						// Any exception during parsing or filing ends in 1001.
						e.printStackTrace();
						handler.sendMessage(Message.obtain(handler, 1001));
					}
				

				}
			},"",cID,distance + "",
					"1", amount,coupon,deal,"");
	}

	/**
	 * Returns null rather than an empty list when nothing was parsed.
	 */
	public List<BeanSearchCompanyListItem> getListData() {
		if ((LocaData != null) && LocaData.size() > 0) {
			return LocaData;
		}
		return null;
	}

	/**
	 * Runs synchronously, merges one category of results into allData, and sends 5001 in every
	 * case, even after an exception. cityName must be set through setData first. Its last
	 * character is dropped only when it contains "市"; otherwise an empty name is passed to
	 * getCityCode.
	 */
	private void getNeusoftData(double locationLat2, double locationLon2) {
		SearchNeusoftAPI tempSearchNeusoftAPI = new SearchNeusoftAPI();
		String cityn = "";
		if (cityName.contains("市")) {
			cityn = cityName.substring(0, cityName.length() - 1);
		}
		String reqResult = new SearchNeusoftReadRaw().getCityCode(cityn, MContext.getResources());
		try {
			String lat = locationLat2 + "";
			String lon = locationLon2 + "";
			// A latitude string shorter than 7 characters or a longitude string shorter than 8
			// gets one "1" appended, so "39.9" becomes "39.91". Longer strings are sent unchanged.
			if (lat.length() < 7) {
				lat = lat + "1";
			}
			if (lon.length() < 8) {
				lon = lon + "1";
			}
			String recRaw = tempSearchNeusoftAPI.sendR(reqResult, "", "", "3", 1, 20, reqResult, distance + "", lon, lat);
			if (!TextUtils.isEmpty(recRaw)) {
				NearCategoryArrayJson tempNearCategoryArrayJson = new NearCategoryArrayJson();
				NearCategory selfDatas = tempNearCategoryArrayJson.getNeusoft(recRaw);
				Map<String, BeanCompanyDetailInfo> map = new HashMap<String, BeanCompanyDetailInfo>();
				if (selfDatas != null) {
					// A new category gets a fresh name map. An existing category has entries
					// merged in, and repeated names are replaced.
					if (!allData.containsKey(selfDatas.getCategory())) {
						List<BeanCompanyDetailInfo> bean = selfDatas.getCompanyDatas();
						for (int i = 0; i < bean.size(); i++) {
							map.put(bean.get(i).getName(), bean.get(i));
						}
						allData.put(selfDatas.getCategory(), map);
					} else {	// 该分类下可能有了一些数据
						List<BeanCompanyDetailInfo> bean = selfDatas.getCompanyDatas();
						for (int i = 0; i < bean.size(); i++) {
							allData.get(selfDatas.getCategory()).put(bean.get(i).getName(), bean.get(i));
						}
					}
				}
			}
			Message msg = new Message();
			msg.obj = allData;
			msg.what = 5001;
			handler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = allData;
			msg.what = 5001;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}


	/**
	 * Unlike the response loop, this keeps the first bean for a repeated name. The new map is used
	 * only when the category is missing.
	 */
	private void setDate(String cate, BeanCompanyDetailInfo data) {
		Map<String, BeanCompanyDetailInfo> map = new HashMap<String, BeanCompanyDetailInfo>();
		if (!allData.containsKey(cate)) {
			map.put(data.getName(), data);
			allData.put(cate, map);
		} else {
			Map<String, BeanCompanyDetailInfo> map1 = allData.get(cate);
			if (!map1.containsKey(data.getName())) {
				allData.get(cate).put(data.getName(), data);
			}
		}
	}

	/**
	 * Always "20", the default page size that callers can pass as startShopPoints' amount.
	 */
	public String getAmount() {
		return "20";
	}

}
