/*
 * Runs AMap POI searches through one shared PoiSearch instance and, for the category search, sorts
 * the returned POIs into NearCategory groups. Search(String, ...) resets paging and datas, then
 * the listener built in initListeoer turns each page into BeanCompanyDetailInfo entries and asks
 * for the next page until the page count is reached. The other two search methods pass results to
 * a listener the caller supplies, so only the category search fills datas. curpage, query and
 * poiSearch are shared by all three searches, and each search sets curpage back to 0. The getters
 * hand out datas and BResult themselves, not copies.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.NearCategory;
import com.garvinex.locoso.revise.android.ui.querys.mode.QueryBean;
import com.garvinex.locoso.revise.android.ui.search.model.HttpSearchAction;

import java.util.ArrayList;
import java.util.List;

public class PSearch {
	private CameraUpdateFactory mMapController;
	private PoiSearch poiSearch;
	private int cnt = 0;
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query query; // Poi查询条件类
	private int curpage = 0;
	/**
	 * One NearCategory per distinct POI type description, added in the order the first valid POI
	 * of each type arrives; each group holds at most 50 companies.
	 */
	private List<NearCategory> datas = new ArrayList<NearCategory>();
	/**
	 * This list is only cleared or refilled in place, never replaced, so a reference taken from
	 * getBResult keeps showing the current contents.
	 */
	private List<BeanSearchCompanyListItem> BResult = new ArrayList<BeanSearchCompanyListItem>();
	 private PoiSearch.OnPoiSearchListener poiSearchListeoer;
	private Context Mcontext;
	/**
	 * The listener is built once here and reused by every category search; the PoiSearch itself is
	 * created on the first search.
	 */
	public PSearch(Context context) {
		this.Mcontext = context;
		initListeoer();
	}
	public void initListeoer(){
		poiSearchListeoer = new PoiSearch.OnPoiSearchListener() {
			
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				// 按类型分组保存结果，每类最多50条
				if (rCode == 0) {
					// Each result is one page and is grouped once. The next page is then requested
					// until curpage reaches getPageCount().
						
		        		try{
		        			
               				List<PoiItem> poiItems = result.getPois();
               			
               				if (poiItems != null && poiItems.size() > 0) {
               					for(int j=0;j< poiItems.size() ;j++){
               						// A POI with a null or empty snippet, which becomes the
               						// address, is skipped before any group lookup.
               						if(poiItems.get(j).getSnippet()!=null&&!poiItems.get(j).getSnippet().equals("")){
               							boolean id =false;
               							for(int i=0;i<datas.size();i++){
                               	    			// A match needs the same type description and a
                               	    			// non-empty tel, snippet and title. If any of those
                               	    			// three is empty, no group matches, id stays false,
                               	    			// and the check below rejects the POI too, so it is
                               	    			// dropped.
                               	    			if(poiItems.get(j).getTypeDes().equals(datas.get(i).getCategory())&&!TextUtils.isEmpty(poiItems.get(j).getTel())&&!TextUtils.isEmpty(poiItems.get(j).getSnippet())&&!TextUtils.isEmpty(poiItems.get(j).getTitle())){
                               	    				id = true;
                               	    				// A full group drops the POI without a message. id
                               	    				// is already true, so no second group is made for
                               	    				// that type, and the 51st match of a type is
                               	    				// discarded.
                               	    				if(!(datas.get(i).getCompanyDatas().size() >= 50)){
                               	    					
                               	    				List<BeanCompanyDetailInfo> companyDatas  = datas.get(i).getCompanyDatas();
                                   	    				NearCategory nearCategory = new NearCategory();
                                   	    				BeanCompanyDetailInfo bean = new  BeanCompanyDetailInfo();
                                   	    				// The b and g coordinate pairs get the same latitude
                                   	    				// and longitude, and grade, image and coupon get the
                                   	    				// same fixed values for every entry.
                                   	    				bean.setbLat(poiItems.get(j).getLatLonPoint().getLatitude());
                               							bean.setbLng(poiItems.get(j).getLatLonPoint().getLongitude());
                               							bean.setgLat(poiItems.get(j).getLatLonPoint().getLatitude());
                               							bean.setgLng(poiItems.get(j).getLatLonPoint().getLongitude());
                               							bean.setTel(poiItems.get(j).getTel());
                               							bean.setGrade(4.5);
                               							bean.setAddress(poiItems.get(j).getSnippet());
                               							bean.setImg("null");
                               							bean.setName(poiItems.get(j).getTitle());
                               							String Intro = poiItems.get(j).getTypeDes();
                               							// Intro keeps the text after the last '-'. For
                               							// "A-B-C" it is "C". If there is no '-', it is the
                               							// whole text.
                               							bean.setIntro(Intro.substring(Intro.lastIndexOf("-") + 1, Intro.length()));
                               							bean.setIsCoupon(0);
                               							companyDatas.add(bean);
                               							nearCategory.setCategory(datas.get(i).getCategory());
                               							nearCategory.setCompanyDatas(companyDatas);
                               							
                               							// The group is replaced by a new NearCategory
                               							// holding the same list at the same index, so the
                               							// order of groups in datas does not change.
                               							datas.remove(i);
                               							datas.add(i, nearCategory); 
                               	    				}
                               							  // The scan ends at the first matching group, whether
                               							  // or not the POI was added.
                               							  break;
                               	    			}
                               	    		}
                               	    		// A new group is added at the end of datas, with the
                               	    		// full type description as its category.
                               	    		if(!id){
                               	    			if(!TextUtils.isEmpty(poiItems.get(j).getTel())&&!TextUtils.isEmpty(poiItems.get(j).getSnippet())&&!TextUtils.isEmpty(poiItems.get(j).getTitle())){
                   	    		    			List<BeanCompanyDetailInfo> companyDatas =  new ArrayList<BeanCompanyDetailInfo>();
                   	    		    			NearCategory nearCategory = new NearCategory();
                   	    		    			BeanCompanyDetailInfo bean = new  BeanCompanyDetailInfo();
                   	    		    			bean.setbLat(poiItems.get(j).getLatLonPoint().getLatitude());
                           							bean.setbLng(poiItems.get(j).getLatLonPoint().getLongitude());
                           							bean.setgLat(poiItems.get(j).getLatLonPoint().getLatitude());
                           							bean.setgLng(poiItems.get(j).getLatLonPoint().getLongitude());
                           							bean.setTel(poiItems.get(j).getTel());
                           							bean.setGrade(4.5);
                           							bean.setAddress(poiItems.get(j).getSnippet());
                           							bean.setImg("null");
                           							bean.setName(poiItems.get(j).getTitle());
                           							String Intro = poiItems.get(j).getTypeDes();
                           							bean.setIntro(Intro.substring(Intro.lastIndexOf("-") + 1, Intro.length()));
                           							Log.v(Intro.substring(Intro.lastIndexOf("-") + 1, Intro.length())+"                1", "1212121");
                           							bean.setIsCoupon(0);
                           							companyDatas.add(bean);
                           							nearCategory.setCategory(poiItems.get(j).getTypeDes());
                           							nearCategory.setCompanyDatas(companyDatas);
                           							datas.add(nearCategory);
                               	    		    		}
                               	    			}
                               							
               						}
               						  
	        					}
               				}
               				
	        		}catch(Exception e){
	        			// Any failure, such as a null type or location, skips the rest of this
	        			// page's items, and the next page is still requested.
	        			e.printStackTrace();
	        		}
	        		
				// Paging only goes on after a successful page; any rCode other than 0 ends the
				// chain with no further request.
				curpage++;
					if (curpage < result.getPageCount()) {
						// The next request reuses the query that came back with this result and
						// changes only its page number, so keyword, type and area stay as Search
						// set them.
						PoiSearch.Query nextQuery = result.getQuery();
						nextQuery.setPageNum(curpage);
						poiSearch.setQuery(nextQuery);
						poiSearch.searchPOIAsyn();
					}
					
			}
			}

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
				
			}
		};
	}
	/**
	 * limits is the radius of a circular bound around lat and lng; 0 means the search has no
	 * bound.
	 */
	public void Search(String BigType , double lat, double lng,
			int limits, String AreaCode ) {
		// A zero longitude forces limits to 0, so the search runs without a bound.
		if(lng == 0 || lng == 0){
			limits = 0;
		}
		curpage = 0 ;
		// Clearing datas drops the previous groups before new pages arrive; a list already taken
		// from getBeanCompanyDetailInfo still belongs to an old group.
		datas.clear();
		try {
			query = new PoiSearch.Query(BigType, "餐厅+购物+运动场馆+银行+学校+生活服务", AreaCode); 
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(curpage);
			// Only the first query reaches the PoiSearch constructor. Later queries are passed
			// to the existing instance through setQuery.
			if (poiSearch == null) {
				poiSearch = new PoiSearch(Mcontext, query);
			}
			poiSearch.setQuery(query);
			// A bound set by an earlier call is cleared when limits is 0.
			if(limits != 0){
				poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
						lat, lng), limits));
			} else {
				poiSearch.setBound(null);
			}

			// The listener is set again on each call because the other two search methods replace
			// it on the shared instance.
			poiSearch.setOnPoiSearchListener(poiSearchListeoer);
			poiSearch.searchPOIAsyn();
		} catch (Exception e) {
			ToastUtil.show(Mcontext, "搜索出现异常");
			e.printStackTrace();
		}
	}

	/**
	 * Searches by county, key and category text, from the first page. It always returns null,
	 * results go only to searchListener, and errors are swallowed.
	 */
	public List<QueryBean> gaodeSearch(HttpSearchAction action ,PoiSearch.OnPoiSearchListener searchListener ) {
		curpage = 0;
		try {
			// The keyword is county name, search key and category joined with no separator, and
			// the type argument is empty, unlike the category search.
			query = new PoiSearch.Query(action.getCountyName() + action.getSearchKey() + action.getCategory(), "", action.getAreaCode());
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(curpage);
			if (poiSearch == null) {
				poiSearch = new PoiSearch(Mcontext, query);
			}
			poiSearch.setQuery(query);
			// The caller's listener replaces this class's listener, so datas is not filled and no
			// automatic paging happens for this search.
			poiSearch.setOnPoiSearchListener(searchListener);
			poiSearch.searchPOIAsyn();
		} catch (Exception e) {
		}
		
		return null;
		
	}
	
	
	
	
	/**
	 * Unlike the category search, this neither clears datas nor clears the bound: when lat is 0,
	 * setBound is skipped and a bound from an earlier call is not replaced.
	 */
	public void Search(double lat, double lng,
			int limits, String CountyName, String keywords,String Type, String areaCode, Handler handler ,String cate ,PoiSearch.OnPoiSearchListener SearchListeners) {
		Log.v("LOG", Type);
		curpage = 0;
		BResult.clear();
		try {
			query = new PoiSearch.Query(CountyName+keywords+Type, "", areaCode);
			// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示搜索区域
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(curpage);
			if (poiSearch == null) {
				poiSearch = new PoiSearch(Mcontext, query);
			}
			poiSearch.setQuery(query);
			if (lat != 0) {
				poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), limits));
			}
			poiSearch.setOnPoiSearchListener(SearchListeners);
			poiSearch.searchPOIAsyn();
		} catch (Exception e) {
			if (handler != null) {
				// An exception while building or starting the search is sent to the handler as
				// message 7003 only when a handler is given; otherwise it is dropped.
				handler.sendEmptyMessage(7003);
			}
		}
	}

	

	/**
	 * Returns the list of the first group whose category equals Type, so changes to it show up in
	 * datas, or null when no group matches; a null Type throws.
	 */
	public List<BeanCompanyDetailInfo> getBeanCompanyDetailInfo(String Type){
		List<BeanCompanyDetailInfo> companyDatas = null ;
		for(int i = 0 ; i < datas.size(); i++){
			if(Type.equals(datas.get(i).getCategory())){
				companyDatas = datas.get(i).getCompanyDatas();
				break;
			}
		}
		return companyDatas ;
	}

	/**
	 * Returns the same code whatever City is.
	 */
	private String getAreaCode(String City) {
		return "0512" ;
		
	}
	/**
	 * Maps a type code to a label mostly by its first two characters. The tests run in a fixed
	 * order, so exact codes win over their prefix: "0801" gets the sport label before the "08"
	 * rule, and "0711" gets the beauty label before the "07" rule. Codes not covered get the other
	 * label, and codes shorter than two characters throw.
	 */
	private String getType(String Type){
		return Type.substring(0, 2).equals("05")?"美食":Type.equals("0801")?"运动":Type.substring(0, 2).equals("08")||Type.substring(0, 2).equals("11")?"娱乐":Type.substring(0, 2).equals("06")?"购物":Type.equals("0711")?"丽人":Type.substring(0, 2).equals("07")||Type.substring(0, 2).equals("12")?"生活":Type.substring(0, 2).equals("10")?"酒店":Type.substring(0, 2).equals("03")||Type.substring(0, 2).equals("01")||Type.substring(0, 2).equals("02")?"爱车":"其它";
	}

	public List<BeanSearchCompanyListItem> getBResult() {
		return BResult;
	}

	/**
	 * Copies into the existing list rather than replacing it; a null argument leaves the list
	 * empty.
	 */
	public void setBResult(List<BeanSearchCompanyListItem> Result) {
		BResult.clear();
		if(Result !=null){
			BResult.addAll(Result);
		}
	}
	
	/**
	 * Returns datas itself, which the next category search clears.
	 */
	public List<NearCategory> getResult(){
		return datas ;
	}
	
	public void clearResult(){
		BResult.clear();
	}
	/**
	 * Counts only the first matching group; the result is 0 both when no group matches and when
	 * the group is empty.
	 */
	public int getSize(String Type){
		int size = 0 ;
		for(int i = 0; i < datas.size(); i++){
			if(Type.equals(datas.get(i).getCategory())){
				size = datas.get(i).getCompanyDatas().size();
				break;
			}
		}
		return size;
	}
	/**
	 * Keeps an item only if no later item has the same name and exactly equal b coordinates, so
	 * the last copy of each duplicate survives and order is kept. For [A, B, A] with both A at one
	 * point, the result is [B, A]. The check is quadratic, and a null name throws.
	 */
	public List<BeanCompanyDetailInfo> setToEliminate( List<BeanCompanyDetailInfo> data){ 
		List<BeanCompanyDetailInfo> bean = new ArrayList<BeanCompanyDetailInfo>();
		for(int i = 0 ;i < data.size(); i++){
			boolean id = false ;
			for(int j= i+1 ; j< data.size(); j++){
				if(data.get(i).getName().equals(data.get(j).getName())&&data.get(i).getbLat() == data.get(j).getbLat()&&data.get(i).getbLng() == data.get(j).getbLng()){
						id = true ;
				}
			}
			if(!id)
				bean.add(data.get(i));
		}
		return bean ;
	}
	
}
