/*
 * Loads the category data for the query screens from a saved copy, the server or the bundled
 * querysmaincategory asset, and passes the parsed lists to a CommonCallBack. getLocalData parses
 * category trees on a worker thread and hands them back through handler, which stores them in
 * MicrolifeApplication. getRecommenCategory runs on its own with a separate callback: it serves
 * the saved recommenCate text, or fetches that text and saves it.
 */
package com.garvinex.locoso.revise.android.ui.querys.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.json.SearchMainCategoryJsonArray;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.util.AppUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.util.ReadAssets;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;

public class QuerysGetAllCategories {
	MicrolifeAPIV1 api;
	Context context;
	CommonCallBack commonCallBack;
	List<BeanSearchMainAll> listbBeanSearchMainAll ;
	/**
	 * When true, a successful getLocalData also passes the trees to commonCallBack; when false,
	 * they are only stored in the application.
	 */
	private boolean needRefresh = false;
	public QuerysGetAllCategories(Context context){
		this.context = context;
	}
	public QuerysGetAllCategories(Context context,CommonCallBack commonCallBack,boolean needRefresh){
		this.context = context;
		this.commonCallBack = commonCallBack;
		this.needRefresh = needRefresh;
	}
	private void getSearchMainCategoryDatas() {
		if (api == null) {
			api = new MicrolifeAPIV1();
		}
		// A failed or unsuccessful response parses the bundled asset instead; a network exception
		// also shows a toast after that data has been delivered.
		api.getSearchMainCategory( new HttpRequestCompletedListener() {

					@Override
					public void httprequestException(HttpResponseResultModel response) {
						String result = getDataFromAsset("querysmaincategory");
						setDataToView(result);
						Toast.makeText(context, "联网失败!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel, boolean isResult) {
						String result = null;
						if(httpResponseResultModel !=null && httpResponseResultModel.isIsSucess()){
							try {
								// When isResult is set, the body is read from the response stream;
								// otherwise the text is already in getResult. An IOException
								// leaves result null, which setDataToView ignores, so no callback
								// follows.
								if(isResult){
									InputStream inputStream = httpResponseResultModel.getInputStream();
									result = AppUtil.getStringByinput(inputStream);
								} else {
									result = httpResponseResultModel.getResult();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}		
							setDataToView(result);
						} else {
							result = getDataFromAsset("querysmaincategory");
							setDataToView(result);
						}
					}

				});

	}
	/**
	 * A null or empty parse, or a JSONException, swaps in the asset text and calls this method
	 * again with it. Only a non-empty list reaches commonCallBack, and a null result does nothing.
	 */
	protected void setDataToView(String result) {
		if(result != null){
			try {
				SearchMainCategoryJsonArray searchMainJson = new SearchMainCategoryJsonArray();
				listbBeanSearchMainAll = searchMainJson.parseSearchMainCategoryJson(result);
				if (listbBeanSearchMainAll==null||listbBeanSearchMainAll.size() == 0) {
					result = getDataFromAsset("querysmaincategory");
					setDataToView(result);
				}else {
					commonCallBack.callback(listbBeanSearchMainAll);
				}
			} catch (JSONException e) {
				result = getDataFromAsset("querysmaincategory");
				setDataToView(result);
				e.printStackTrace();
			}
		}
	}
 	/**
 	 * This uses the no-argument Handler constructor, so it posts to the Looper of the thread that
 	 * builds this object; that thread must therefore have a Looper, such as the main thread.
 	 */
 	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<BeanCateTree> lists = (List<BeanCateTree>) msg.obj;
				// Message what 1 carries a non-empty list, which is stored globally before the
				// optional callback; what 0 means the text parsed to nothing and always reports
				// null.
				MicrolifeApplication.getInstance().querysAllCategory = lists;
				if(needRefresh){
					commonCallBack.callback(lists);
				}
				
				break;
			case 0:
				commonCallBack.callback(null);
				break;
			default:
				break;
			}
		}
	};
	
	public void getLocalData() {
		new Thread() {
			public void run() {
				String cacheKey = "querysmaincategory";
				
				String string = MicrolifeApplication.getInstance().getSaveString(cacheKey) ;
				// The saved copy comes first, and the asset is read only when nothing is saved. If
				// both are empty, no message is sent and no callback happens.
				if(TextUtils.isEmpty(string)) string = getDataFromAsset("querysmaincategory");

				if(!TextUtils.isEmpty(string)){
					List<BeanCateTree> lists = parseResult(string);
					if (lists != null) {
						LogUtil.d("MicroLife", "get local succeed !! ");
						Message msg = handler.obtainMessage();
						msg.obj =lists;
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(0);
					}
				}						
			}
		}.start();
	}
	
	private List<BeanCateTree> parseResult(String content) {
		if(TextUtils.isEmpty(content))
		{
			return null;
		}else{

			SearchMainCategoryJsonArray tmpSearchMainJson = new SearchMainCategoryJsonArray();
			List<BeanCateTree> trees = tmpSearchMainJson.parseCateTrees(content);
			
			// Turns an empty list into null, so getLocalData treats it as a failure.
			return trees!=null&&trees.size()>0?trees:null;
		}
	}
	protected String getDataFromAsset(String string) {
		return new ReadAssets().readAssetsDataV2(context, string);
	}
	
	public void getRecommenCategory(final CommonCallBack rCallBack){
		// A non-empty saved string is parsed without contacting the server; if it no longer
		// parses, the caller gets null and the saved value stays as it is.
		String recommenCate = MicrolifeApplication.getInstance().getSaveString("recommenCate");
		if(!TextUtils.isEmpty(recommenCate)){
			SearchMainCategoryJsonArray tmpSearchMainJson = new SearchMainCategoryJsonArray();
			List<BeanSearchMainAll> listTrees = tmpSearchMainJson.parseRecommenCategory(recommenCate);
			if(listTrees!=null){
				rCallBack.callback(listTrees);
			}else{
				rCallBack.callback(null);
			}
		}else{
		
			if (api == null) {
				api = new MicrolifeAPIV1();
			}
			api.getRecommenCategory(new HttpRequestCompletedListener() {
					
				@Override
				public void httprequestException(HttpResponseResultModel response) {
					rCallBack.callback(null);
				}
					
				@Override
				public void httprequestCompleted(HttpResponseResultModel model, boolean isResult) {
					String result = model.getResult();
					if(TextUtils.isEmpty(result)){
						rCallBack.callback(null);
					}else{
						LogUtil.i("MicroLife", "getRecommenCate server result = "+result);
						SearchMainCategoryJsonArray tmpSearchMainJson = new SearchMainCategoryJsonArray();
						List<BeanSearchMainAll> listTrees = tmpSearchMainJson.parseRecommenCategory(result);
						if(listTrees!=null){
							rCallBack.callback(listTrees);
							// The text is saved only after a successful parse and after the
							// callback, so later calls serve it without a request.
							MicrolifeApplication.getInstance().setSaveString("recommenCate", result);
						}else{
							rCallBack.callback(null);
						}		
					}	
				}
			});
		}	
	}
}
