/*
 * Loads category JSON, parses it into BeanSearchMainAll lists and passes each list to whichever
 * callbacks were supplied. Every constructor first checks a saved string in the application. If
 * the string exists it is parsed and delivered right away, and the server request only refreshes
 * the saved copy. If it is empty, refresh is set to true and the server response, or a bundled
 * asset on failure, is delivered instead. The SearchCommonCallBack constructor uses its own key
 * and the query-category endpoint.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.ProgressDialog;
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
	private ProgressDialog progressDialog;
	List<BeanSearchMainAll> listbBeanSearchMainAll;
	Context context;
	CommonCallBack commonCallBack;
	SearchCommonCallBack searchCommonCallBack;
	/**
	 * True only when no saved copy existed at construction; only then are network results, or
	 * asset fallbacks, delivered to callbacks.
	 */
	Boolean refresh = false;
	MicrolifeAPIV1 api;
	onCategoriesResultListener listener;
	public interface onCategoriesResultListener{
		public void onNoData();
		public void onSuccess(List<BeanSearchMainAll> result);
	}
	
	
	/**
	 * The only constructor that supplies a progress dialog; hideProgressDialog closes it once the
	 * request settles.
	 */
	public GetAllCategories(ProgressDialog dialog,Context context,CommonCallBack callBack){
		progressDialog=dialog;
		this.context = context;
		this.commonCallBack = callBack;
		if (TextUtils
				.isEmpty(MicrolifeApplication
						.getInstance()
						.getSaveString(
								"categories"))) {
			refresh = true;
			// With an empty cache, the asset is delivered at once and the server result is
			// delivered again later, so callbacks can fire twice.
			setDataToView(getDataFromAsset("searchmaincategory"));
			getSearchMainCategoryDatas();
		} else {
			setDataToView(MicrolifeApplication
					.getInstance()
					.getSaveString(
							"categories"));
			refresh = false;
			getSearchMainCategoryDatas();
		}
	}
	
	public GetAllCategories(Context context,CommonCallBack callBack){
		this.context = context;
		this.commonCallBack = callBack;
		if (TextUtils
				.isEmpty(MicrolifeApplication
						.getInstance()
						.getSaveString(
								"categories"))) {
			refresh = true;
			setDataToView(getDataFromAsset("searchmaincategory"));
			getSearchMainCategoryDatas();
		} else {
			setDataToView(MicrolifeApplication
					.getInstance()
					.getSaveString(
							"categories"));
			refresh = false;
			getSearchMainCategoryDatas();
		}
	}
	
	/**
	 * With an empty cache, this constructor shows no asset first, so nothing is delivered until
	 * the network answers.
	 */
	public GetAllCategories(Context context,onCategoriesResultListener listener){
		this.listener = listener;
		this.context = context;
		if (TextUtils
				.isEmpty(MicrolifeApplication
						.getInstance()
						.getSaveString(
								"categories"))) {
			LogUtil.v("category","getSearchMainCategoryDatas()");
			refresh = true;
			getSearchMainCategoryDatas();
		} else {
			setDataToView(MicrolifeApplication
					.getInstance()
					.getSaveString(
							"categories"));
			refresh = false;
			getSearchMainCategoryDatas();
			LogUtil.v("category","getSaveString");
		}
		
	}
	
	/**
	 * Reads and writes the "categories1" key but still parses with the same
	 * SearchMainCategoryJsonArray parser.
	 */
	public GetAllCategories(Context context,SearchCommonCallBack searchCommonCallBack){
		this.context = context;
		this.searchCommonCallBack = searchCommonCallBack;
		if (TextUtils
				.isEmpty(MicrolifeApplication
						.getInstance()
						.getSaveString(
								"categories1"))) {
			refresh = true;
			getQueryMainCategoryDatas();
		} else {
			setDataToView(MicrolifeApplication
					.getInstance()
					.getSaveString(
							"categories1"));
			refresh = false;
			getQueryMainCategoryDatas();
		}
	}
	
	public void hideProgressDialog()
    {
        // Safe to call whether or not a dialog was supplied, and whether or not it is still
        // showing.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
	
	private void getQueryMainCategoryDatas() {
		if (api == null) {
			api = new MicrolifeAPIV1();
		}
		api.getQueryMainCategory(new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel result) {
				hideProgressDialog();
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel response,boolean isfrommcache) {
				// A successful response is always saved for the next construction, even when it is
				// not delivered now.
				if (response != null && response.isIsSucess()) {
					String result = response.getResult();
					MicrolifeApplication
							.getInstance()
							.setSaveString(
									"categories1",
									result);
					hideProgressDialog();
					if (refresh) {
						setDataToView(result);
					} 
				}else {
					if (refresh) {
						String result = getDataFromAsset("search");
						setDataToView(result);
					}
				}
			}
		});
	}
	
	private void getSearchMainCategoryDatas() {
		if (api == null) {
			api = new MicrolifeAPIV1();
		}
		api.getSearchMainCategory(new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel result) {
				hideProgressDialog();
				// When a request throws and nothing was cached, the bundled asset is delivered so
				// callers still receive a list.
				if (refresh) {
					setDataToView(getDataFromAsset("searchmaincategory"));
				}
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel response,boolean isfrommcache) {
				if (response != null && response.isIsSucess()) {
					String result = response.getResult();
					MicrolifeApplication
							.getInstance()
							.setSaveString(
									"categories",
									result);
					hideProgressDialog();
					if (refresh) {
						setDataToView(result);
					} 
				}else {
					hideProgressDialog();
					if (refresh) {
						String result = getDataFromAsset("searchmaincategory");
						setDataToView(result);
					}
				}
			}
		});
	}
	
	/**
	 * Ignores a null result. A non-empty list goes to every non-null callback. An empty list sends
	 * onNoData to the listener, or, when there is no listener, re-parses the "searchmaincategory"
	 * asset. A JSON error also re-parses that asset.
	 */
	protected void setDataToView(String result) {
		
		if (result != null) {
			try {
				listbBeanSearchMainAll = new SearchMainCategoryJsonArray()
						.parseSearchMainCategoryJson(result);
				if (listbBeanSearchMainAll!=null && listbBeanSearchMainAll.size()!=0) {						
					if (commonCallBack!=null) {
						commonCallBack.callback(listbBeanSearchMainAll);
					} 
					if (searchCommonCallBack!=null) {
						searchCommonCallBack.searchCommonCall(listbBeanSearchMainAll);
					}
					if (listener!=null) {
						listener.onSuccess(listbBeanSearchMainAll);
					}
				}else {
					if (listener!=null) {
						listener.onNoData();
					}else {
						setDataToView(getDataFromAsset("searchmaincategory"));
					}
				}
			} catch (JSONException e) {
				setDataToView(getDataFromAsset("searchmaincategory"));
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the named bundled asset through ReadAssets.
	 */
	protected String getDataFromAsset(String fileName) {
		return new ReadAssets().readAssetsDataV2(context, fileName);
	}
}
