/*
 * Runs one company search on the server and reports the parsed list, or null, to a CommonCallBack,
 * with a 60-second timeout. The constructor creates handler on the calling thread and calls
 * getData, which schedules timerTask and sends the request. Whichever comes first, the response or
 * the timer, sets isLocalReturned and calls dataScreen, and isTimeUp stops a late response from
 * reporting a second time. getGeoData separately runs an AMap POI search for page 1 and then calls
 * dataScreen again.
 */
package com.garvinex.locoso.revise.android.ui.querys.operate;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPI;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.querys.util.ParseResult;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.ui.search.PSearch;
import com.garvinex.locoso.revise.android.ui.search.model.HttpSearchAction;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuerysGetResult {
	MicrolifeAPIV1 api;
	HttpSearchAction httpSearchAction;
	Context context;
	CommonCallBack callBack;
	MicrolifeAPI microlifeAPI = new MicrolifeAPI();
	String coupon = "0";
	String deal = "0";
	
	/**
	 * This is set only from a successfully parsed server response; it stays null after a timeout,
	 * a failure or an empty body, and dataScreen passes it on as it is.
	 */
	private List<BeanSearchCompanyListItem> LocalData;
	private boolean isTimeUp = false;
	/**
	 * Gates dataScreen: nothing is reported until the server path or the timer has set it.
	 */
	private Boolean isLocalReturned = false;
	private Handler handler;
	Timer timer = new Timer();
	// gives up waiting for the server after the timeout and returns what is available
	TimerTask timerTask = new TimerTask(){
		public void run() {
			// Posting through handler runs the timeout on the constructing thread rather than on
			// the Timer's own thread.
			handler.post(new Runnable() { 
				public void run() {
					isTimeUp = true;
					LogUtil.i("MicroLife", "time up");		
					isLocalReturned = true;
					dataScreen();
				}
			}); 
		}		
	};
	
	public QuerysGetResult(Context context,HttpSearchAction httpSearchAction,CommonCallBack commonCallBack){
		this.httpSearchAction = httpSearchAction;
		this.callBack = commonCallBack;
		this.context = context;
		handler = new Handler();
		getData();
	}
	private void getData(){
		
		// 60000 ms is 60 s; a cancel from either response listener stops the task before it runs.
		timer.schedule(timerTask, 60000);
		
		if(api ==null)api = new MicrolifeAPIV1();
		Log.v("county", httpSearchAction.getCounty());
		// The argument order matters: location, city, page, order, category and key come first,
		// then after the listener come county, category id, radius as text, and the coupon and
		// deal values "0".
		api.getSearchCompanyListDataByHttp(httpSearchAction.getLat(), httpSearchAction.getLng(),
				httpSearchAction.getCity(),
				httpSearchAction.getCurrentPage(), httpSearchAction.getOrder(),
				httpSearchAction.getCategory(),
				httpSearchAction.getSearchKey(), new HttpRequestCompletedListener() {

					@Override
					public void httprequestException(HttpResponseResultModel response) {
						LogUtil.v("getresult", "error");
						if (!isTimeUp){
							timerTask.cancel();
							timer.cancel();
							isLocalReturned = true;
							dataScreen();
						}
					}

					@Override
					public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel, boolean isResult) {
						// A response not marked successful is ignored, so the timer later reports
						// null after 60 s.
						if (httpResponseResultModel!=null&&httpResponseResultModel.isIsSucess()) {
							if (!isTimeUp){
								timerTask.cancel();
								timer.cancel();
								String result = httpResponseResultModel.getResult();
								LogUtil.v("result", result);
								try {
									if(!TextUtils.isEmpty(result)){
										// A null list still ends the wait, and any exception from
										// parsing is handled like an empty reply.
										List<BeanSearchCompanyListItem> bean = ParseResult.parse(1, result);
										if (bean!=null) {
											LogUtil.v("getresult", "bean!=null，size = "+bean.size());
											LocalData = bean;
											isLocalReturned = true;
											dataScreen();
										}else{
											LogUtil.v("getresult", "bean == null");
											isLocalReturned = true;
											dataScreen();
										}
									}else{
											isLocalReturned = true;
											dataScreen();
									}
								 
								} catch (Exception e) {
									LogUtil.v("getresult", "jsonexception");
									isLocalReturned = true;
									dataScreen();
									e.printStackTrace();
								}
							}
						}
					}
				},httpSearchAction.getCounty(),httpSearchAction.getCateId(),httpSearchAction.getRadius()+"","2",httpSearchAction.getEachSize(),coupon,deal,"");
	}
	public void getGeoData(Context context){
		// Only page 1 starts the POI search; later pages just call dataScreen, which reports
		// LocalData once the server path has finished.
		if (httpSearchAction.getCurrentPage()==1) {
			goGaode();
		}else {
			Log.v("getgaode", "page!=1");dataScreen();
		}
	}
	private void goGaode(){

		PSearch pSearch = new PSearch(context);
		pSearch.gaodeSearch(httpSearchAction, new PoiSearch.OnPoiSearchListener(){
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				final List<BeanSearchCompanyListItem> BeanSearchCompanyListItems = new ArrayList<BeanSearchCompanyListItem>();
				try {
					final List<PoiItem> poiItems = result.getPois();
					if (poiItems!=null&&poiItems.size()>0) {
						for (int j = 0; j < poiItems.size(); j++) {
							// POIs that lack a snippet or a phone number are skipped.
							if((poiItems.get(j).getSnippet()==null)||(poiItems.get(j).getSnippet().equals(""))){
								
							}else{Log.v("1"+poiItems.get(j).getSnippet()+"1", "地址");
								
								if (!TextUtils.isEmpty(poiItems.get(j).getTel())){
									
									BeanSearchCompanyListItem bean = new BeanSearchCompanyListItem();
									bean.setName(poiItems.get(j).getTitle());
									List<String> list = new ArrayList<String>();
									String phone = poiItems.get(j).getTel();
									Log.i("MicroLife", "GaoDe phone = " + phone);
									// Multiple numbers are joined with commas, so "111;222"
									// becomes "111,222" and is stored as a single list entry.
									if(phone.contains(";")){
										phone = phone.replaceAll(";", ",");
									}
									list.add(phone);
									bean.setPhone(list);
									
									
									BeanSearchCompanyListItems.add(bean);
								}
							}
						}
					}
						if (BeanSearchCompanyListItems!=null&&BeanSearchCompanyListItems.size()>0) {

						}
					// This is reached after the loop; an exception, for example from a null
					// result, skips this call and nothing is reported.
					dataScreen();
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
				
			}
		});
		return;
	}
	private void dataScreen(){
		if (isLocalReturned) {
			callBack.callback(LocalData);
		}
	}
}
