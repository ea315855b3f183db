/*
 * Runs the nearby-merchant search and the category load for the near-search screen, passing their
 * results to caller-supplied listeners. getSearchResultData turns an HttpSearchAction into a
 * company-list request on MicrolifeAPIV1. It parses the reply with SearchCompanyListJson and
 * passes the item list, or null, to the listener along with the current tag. A counter shared by
 * all calls makes each reply check that it belongs to the latest request.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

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
import com.garvinex.locoso.revise.android.ui.search.GetAllCategories;
import com.garvinex.locoso.revise.android.ui.search.model.HttpSearchAction;

import java.util.List;

public class NearSearchViewController {
	HttpSearchAction httpSearchAction;
	OnNearSearchDataResultListener listener;
	/**
	 * Opaque value passed back with every getDataSuccess; it is read when the reply arrives, not
	 * when the request was made.
	 */
	Object tag;
	int geoIndex = 0;
	/**
	 * Raised once per getSearchResultData call; each callback compares its captured value against
	 * it to tell whether it is still the newest request.
	 */
	int requestId = 0;
	AMapDataHelper aMapDataHelper = new AMapDataHelper();
	MicrolifeAPIV1 microlifeAPI = new MicrolifeAPIV1();

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * The listener and action are stored in fields; a reply to a search that has been superseded
	 * by a newer one is dropped.
	 */
	public void getSearchResultData(HttpSearchAction httpSearchAction,
			Context context, OnNearSearchDataResultListener listener) {
		this.listener = listener;
		this.httpSearchAction = httpSearchAction;
		final int currentRequest = ++requestId;
		String coupon = "0";
		String deal = "0";
		// Status "1" turns on the coupon flag and "2" the deal flag; an empty or other status
		// leaves both at "0".
		if (!TextUtils.isEmpty(this.httpSearchAction.getStatus())) {
			if (this.httpSearchAction.getStatus().equals("1")) {
				coupon = "1";
			} else if (this.httpSearchAction.getStatus().equals("2")) {
				deal = "1";
			}
		}
		microlifeAPI.getSearchCompanyListDataByHttp(
				this.httpSearchAction.getLat(), this.httpSearchAction.getLng(),
				this.httpSearchAction.getCity(),
				this.httpSearchAction.getCurrentPage(),
				this.httpSearchAction.getOrder(),
				this.httpSearchAction.getCategory(),
				this.httpSearchAction.getSearchKey(),
				new HttpRequestCompletedListener() {

					@Override
					public void httprequestException(
							HttpResponseResultModel httpResponseResultModel) {
						LogUtil.v("getresult", "error");
						// A stale failure is ignored silently, so only the newest request can
						// report getDataError.
						if (currentRequest != requestId) {
							return;
						}
						NearSearchViewController.this.listener.getDataError();

					}

					@Override
					public void httprequestCompleted(
							HttpResponseResultModel httpResponseResultModel,
							boolean alreadyTransactionResult) {
						if (currentRequest != requestId) {
							return;
						}
						// A null model, a failed call, or an empty body is reported through
						// getDataSuccess with a null list, not getDataError; listeners must treat
						// null as no data.
						if (httpResponseResultModel != null
								&& httpResponseResultModel.isIsSucess()
								&& !TextUtils.isEmpty(httpResponseResultModel
										.getResult())) {
							SearchCompanyListJson search = new SearchCompanyListJson();
							// A body that parses to null also yields a null list; otherwise the
							// listener receives the parsed item list.
							BeanSearchCompanyList beanSearchCompanyList = search
									.parseSearchCompanyListJson(
											httpResponseResultModel.getResult(),
											0);
							if (beanSearchCompanyList != null) {
								NearSearchViewController.this.listener.getDataSuccess(
										beanSearchCompanyList
												.getListBeanSearchCompanyListItem(),
										tag);

							} else {
								NearSearchViewController.this.listener.getDataSuccess(null, tag);

							}
						} else {
							NearSearchViewController.this.listener.getDataSuccess(null, tag);

						}

					}
				}, this.httpSearchAction.getCounty(),
				this.httpSearchAction.getCateId(), ""
						+ this.httpSearchAction.getRadius(), "1",
				this.httpSearchAction.getEachSize(), coupon, deal, "",
				this.httpSearchAction.getBooking());

	}

	/**
	 * Each outcome of GetAllCategories is passed straight to the caller's listener: a list goes to
	 * getCategoriesSuccess and no data goes to onNoCategories.
	 */
	public void getAllCategories(final Context context,
			final OnGetAllCategoriesListener listener) {
		new GetAllCategories(context,
				new GetAllCategories.onCategoriesResultListener() {

					@Override
					public void onSuccess(List<BeanSearchMainAll> allcategories) {

						listener.getCategoriesSuccess(allcategories);

					}

					@Override
					public void onNoData() {

						listener.onNoCategories();
					}
				});
	}

	/**
	 * Returns the same list unchanged; the action argument is not read.
	 */
	public List<BeanSearchCompanyListItem> disposeData(
			List<BeanSearchCompanyListItem> data,
			HttpSearchAction httpSearchAction) {
		return data;
	}

	public interface OnGetAllCategoriesListener {
		void getCategoriesSuccess(List<BeanSearchMainAll> allcategories);

		void onNoCategories();
	}

	public interface OnNearSearchDataResultListener {
		void getDataSuccess(List<BeanSearchCompanyListItem> datalist,
				Object tag);

		void getDataError();

	}
}
