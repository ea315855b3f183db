/*
 * Sends one merchant-list search at a time and hands its result to a listener. getSearchResultData
 * stores the listener and search action, numbers the request, turns the action's status into
 * coupon and deal flags, and passes everything to MicrolifeAPIV1 with an anonymous callback. That
 * callback checks its captured number against requestId before it reads the listener and tag
 * fields. getAllCategories is a separate path that passes the category list from GetAllCategories
 * to its own listener.
 */
package com.garvinex.locoso.revise.android.ui.Searchquery;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyList;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.json.SearchCompanyListJson;
import com.garvinex.locoso.revise.android.ui.search.model.HttpSearchAction;

import java.util.List;

/**
 * Holds the listener, search action and tag of the latest request only; a reply to a request
 * that a newer one has replaced is dropped.
 */
public class NearSearchViewController {
	/**
	 * Overwritten by each search; the callbacks read this field when a reply arrives, not the
	 * value passed in at call time.
	 */
	OnNearSearchDataResultListener listener;
	int geoIndex;
	/**
	 * Starts at 0, so the first search is numbered 1.
	 */
	int requestId = 0;
	/**
	 * Read when a reply arrives, so a setTag call made while a request is in flight changes the
	 * tag that reply carries.
	 */
	Object tag;
	HttpSearchAction httpSearchAction;
	AMapDataHelper aMapDataHelper;
	MicrolifeAPIV1 microlifeAPI;
	public NearSearchViewController(){
		geoIndex = 0;
		aMapDataHelper = new AMapDataHelper();
		microlifeAPI = new MicrolifeAPIV1();
		
	}
	public void setTag(Object tag){
		this.tag = tag;
	}
	public Object getTag(){
		return this.tag;
	}
	/**
	 * 按搜索条件请求商家列表
	 * @param httpSearchAction
	 * @param context
	 * @param listener
	 */
	public void getSearchResultData(HttpSearchAction httpSearchAction,Context context, OnNearSearchDataResultListener listener){
		this.listener = listener;
		this.httpSearchAction = httpSearchAction;
		// Pre-increment gives this call its own number; it is final so the anonymous callback can
		// capture it.
		final int currentRequest = ++requestId;
		// Status "1" sets coupon to "1" and status "2" sets deal to "1"; an empty or any other
		// status leaves both "0", so at most one flag becomes "1".
		String coupon = "0";
		String deal = "0";
		if(!TextUtils.isEmpty(this.httpSearchAction.getStatus())){
			if (this.httpSearchAction.getStatus().equals("1")) {
				coupon = "1";
			}else if (this.httpSearchAction.getStatus().equals("2")) {
				deal = "1";
			}
		}
		
	
		// The int radius becomes a string by concatenation, so 2000 is sent as "2000"; the
		// arguments after the callback go by position, so their order must match the API method's
		// parameters.
		microlifeAPI.getSearchCompanyListDataByHttpFener(this.httpSearchAction.getLat(), this.httpSearchAction.getLng(),
				this.httpSearchAction.getCity(), this.httpSearchAction.getCurrentPage(), 
				this.httpSearchAction.getOrder(), this.httpSearchAction.getCategory(), 
				this.httpSearchAction.getSearchKey(),
				new HttpRequestCompletedListener() {

					@Override
					public void httprequestException(
							HttpResponseResultModel response) {
						LogUtil.v("getresult", "error");
						if (currentRequest != requestId) {
							return;
						}
						// Only the exception path reaches getDataError.
						NearSearchViewController.this.listener.getDataError();
					}

					@Override
					public void httprequestCompleted(
							HttpResponseResultModel httpResponseResultModel,
							boolean fromCache) {
						if (currentRequest != requestId) {
							return;
						}
						// A null, unsuccessful or empty response is reported through
						// getDataSuccess with a null list rather than getDataError, so the
						// listener must accept a null list.
						if (httpResponseResultModel!=null&&httpResponseResultModel.isIsSucess()&&!TextUtils.isEmpty(httpResponseResultModel.getResult())) {
							SearchCompanyListJson searchCompanyListJson = new SearchCompanyListJson();
							BeanSearchCompanyList bean = searchCompanyListJson.parseSearchCompanyListJson(httpResponseResultModel.getResult(), 0);
							// A null bean from the parser is also passed on as a null list.
							if(bean!=null){
								NearSearchViewController.this.listener.getDataSuccess(bean.getListBeanSearchCompanyListItem(), tag);
							}else {
								NearSearchViewController.this.listener.getDataSuccess(null, tag);
							}
						}else {
							NearSearchViewController.this.listener.getDataSuccess(null, tag);
						}

					}
				},this.httpSearchAction.getCounty(),this.httpSearchAction.getCateId(),this.httpSearchAction.getRadius()+"","1",
				this.httpSearchAction.getEachSize(), coupon,deal,"",this.httpSearchAction.getBooking());
	}
	public List<BeanSearchCompanyListItem> disposeData(List<BeanSearchCompanyListItem> listData,HttpSearchAction httpSearchAction){
			return listData;
	}
	/**
	 * No failure callback is given to GetAllCategories, so this listener is only called on
	 * success.
	 */
	public void getAllCategories(Context context,final OnGetAllCategoriesListener listener){
		new GetAllCategories(context, new GetAllCategories.onCategoriesResultListener() {
			
			@Override
			public void onSuccess(List<BeanSearchMainAll> listMainAll) {
				listener.getCategoriesSuccess(listMainAll);
			}
		});
	}
	public interface OnNearSearchDataResultListener{
		public void getDataSuccess(List<BeanSearchCompanyListItem> beanCompanyListItems,Object rTag);
		public void getDataError();
	}
	public interface OnGetAllCategoriesListener{
		public void getCategoriesSuccess(List<BeanSearchMainAll> beanSearchMainAll);
	}
}
